/*
 * Builds Retrofit services against the configured API base URL and turns their asynchronous
 * replies into success or error callbacks. It also offers helpers that build request payloads. The
 * body helpers wrap the caller's key/value pairs in a JSON object under a data key, alongside a
 * seconds timestamp, while the map helper builds a plain string map instead. Observer and thread
 * helpers come from the parent class.
 */
package com.ym.ecpark.common.framework.logic;

import com.ym.ecpark.common.framework.network.IRetrofitCallBack;
import com.ym.ecpark.common.framework.network.NetworkError;
import com.ym.ecpark.logic.base.bean.BaseResponseBean;
import com.ym.ecpark.logic.base.manager.LogicService;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BaseLogicManager extends BaseProtocolLogicManager {
    private static final String KEY_DATA = "data";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_X_TIME = "x-time";

    /**
     * Uses the shared Retrofit from HttpClientHelper, so the configured base URL only takes effect
     * if no Retrofit has been built yet or it was cleared.
     */
    protected <T> T createService(Class<T> clazz) {
        return HttpClientHelper.getInstance().getBaseRetrofit(LogicService.getInstance().getConfigManager().getApiUrl()).create(clazz);
    }


    /**
     * Does nothing when either argument is null. On HTTP 200, a body whose isSuccess is true goes
     * to onRetrofitSuccess, and a body reporting failure becomes error code 1001 with its message.
     * Any other HTTP code becomes an error with that code and message, and transport failures wrap
     * the Throwable.
     */
    protected <T extends BaseResponseBean> void requestHttp(Call<T> call, final IRetrofitCallBack callback) {
        if (call == null || callback == null) {
            return;
        }
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                Request request = call.request();
                if (request == null) {
                    return;
                }
                if (response.code() == 200) {
                    // If a 200 reply has no body, neither callback fires.
                    if (response.body() != null && response.body() instanceof BaseResponseBean) {
                        T responseModel = response.body();
                        if (responseModel.isSuccess()) {
                            callback.onRetrofitSuccess(responseModel);
                        } else {
                            NetworkError error = new NetworkError(1001, responseModel.getMsg());
                            callback.onRetrofitError(error);
                        }
                    }
                } else {
                    NetworkError error = new NetworkError(response.code(), response.message());
                    callback.onRetrofitError(error);
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                callback.onRetrofitError(new NetworkError(t));
            }
        });
    }

    protected String createNullDataRequestBody() {
        JSONObject reObject = new JSONObject();
        JSONObject baseDataJson = new JSONObject();
        try {
            // The timestamp is in seconds, not milliseconds: 1234567 ms gives "1234".
            baseDataJson.put(KEY_X_TIME, String.valueOf(System.currentTimeMillis() / 1000));
            reObject.put(KEY_DATA, baseDataJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return reObject.toString();
    }

    /**
     * Values are put in order, so a repeated name keeps its last value, and x-time is added after
     * them, overwriting any caller-supplied x-time. Returns null if a JSONException occurs, while
     * a length mismatch throws instead.
     */
    protected String createRequestBody(String[] params, Object... paramValues) {
        try {
            JSONObject reObject = new JSONObject();
            JSONObject baseDataJson = new JSONObject();
            if (params != null && paramValues != null) {
                if (params.length != paramValues.length) {
                    throw new IllegalArgumentException("params.length must == paramValues.length");
                }
                int size = params.length;
                for (int i = 0; i < size; ++i) {
                    baseDataJson.put(params[i], paramValues[i]);
                }
            }
            baseDataJson.put(KEY_X_TIME, String.valueOf(System.currentTimeMillis() / 1000));
            reObject.put(KEY_DATA, baseDataJson);
            return reObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    protected Map<String, String> createRequestMap(String[] params, String... paramValues) {
        Map<String, String> map = new HashMap<>();
        if (params != null && paramValues != null) {
            if (params.length != paramValues.length) {
                throw new IllegalArgumentException("params.length must == paramValues.length");
            }
            int size = params.length;
            for (int i = 0; i < size; ++i) {
                map.put(params[i], paramValues[i]);
            }
        }
        return map;
    }
}
