package com.ym.ecpark.common.framework.network;

import com.ym.ecpark.logic.base.bean.BaseResponseBean;

/**
 * A failed request: the HTTP code or the server's error with its message, or a network failure,
 * which carries the common network error text.
 */
public class NetworkError {
    private int mErrorCode;
    private String mErrorMessage;

    public NetworkError(int code, String message) {
        mErrorCode = code;
        mErrorMessage = message;
    }

    public NetworkError(Throwable throwable) {
        mErrorMessage = BaseResponseBean.ERROR_NET_MESSAGE;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }
}
