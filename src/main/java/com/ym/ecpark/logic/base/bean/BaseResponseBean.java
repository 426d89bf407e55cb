/*
 * Base response object recording whether a call succeeded, its business result string and an error
 * message. The setters fill these fields in and the getters read them back. Until it is set, an
 * instance reports failure, with an empty result and the network error message.
 */
package com.ym.ecpark.logic.base.bean;

public class BaseResponseBean extends BaseBean {

    /**
     * Default for msg in every new response, so a response whose message was never set reads as a
     * network problem.
     */
    public static final String ERROR_NET_MESSAGE = "网络不给力，请稍后尝试";
    /**
     * 成功失败标识，true－成功；false－失败；
     */
    protected boolean isSuccess = false;
    /**
     * 返回的业务字符串，或者null
     */
    protected String result = "";
    /**
     * 错误信息
     */
    protected String msg = ERROR_NET_MESSAGE;

    public void setResponseCode(boolean responseCode) throws Exception {
        this.isSuccess = responseCode;
    }

    public void setResponseResult(String response) throws Exception {
        this.result = response;
    }

    public void setResponseMessage(String message) throws Exception {
        this.msg = message;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public String getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "BaseResponse{" +
                "isSuccess=" + isSuccess +
                ", result='" + result + '\'' +
                ", msg='" + msg + '\'' +
                '}';
    }
}
