package com.ym.ecpark.common.framework.network;

/**
 * Result of a request made through BaseLogicManager.requestHttp.
 */
public interface IRetrofitCallBack<T> {

    void onRetrofitSuccess(T result);

    void onRetrofitError(NetworkError error);
}
