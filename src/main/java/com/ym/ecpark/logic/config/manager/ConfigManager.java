/*
 * Supplies the home URL, the API base URL and the release flag, and runs the version update check.
 * checkUpdate builds a call through the ApiConfig Retrofit service obtained from createService. It
 * hands that call to requestHttp, inherited from BaseLogicManager, and relays the outcome to the
 * listener.
 */
package com.ym.ecpark.logic.config.manager;

import android.text.TextUtils;

import com.ym.ecpark.common.framework.foundation.ApplicationHolder;
import com.ym.ecpark.common.framework.logic.BaseLogicManager;
import com.ym.ecpark.common.framework.network.IRetrofitCallBack;
import com.ym.ecpark.common.framework.network.NetworkError;
import com.ym.ecpark.common.utils.SystemUtil;
import com.ym.ecpark.logic.common.bean.YmConstant;
import com.ym.ecpark.logic.config.bean.UpdateInfoBean;
import com.ym.ecpark.logic.config.protocol.ApiConfig;

import retrofit2.Call;

public class ConfigManager extends BaseLogicManager {

    public String getHomeUrl() {
        return "http://home.example";
    }

    /**
     * Every API call goes to the JVM system property sxcgm.api.url when it is set, else to
     * YmConstant.BASE_URL; isRelease always returns false.
     */
    public String getApiUrl() {
        return System.getProperty("sxcgm.api.url", YmConstant.BASE_URL);
    }

    public boolean isRelease() {
        return false;
    }

    /**
     * Sends the installed version name and package name. With an empty version name, it returns
     * before any request, so the listener gets no callback at all. A successful response with a
     * null body also produces no callback. Any error is passed on as long as the listener is
     * non-null.
     */
    public void checkUpdate(final CheckUpdateListener listener) {
        String versionName = SystemUtil.getVersionName(ApplicationHolder.getContext());
        if (TextUtils.isEmpty(versionName)) {
            return;
        }

        Call<UpdateInfoBean> call = createService(ApiConfig.class).
                checkUpdate(versionName,
                        SystemUtil.getPackageName(ApplicationHolder.getContext()));

        requestHttp(call, new IRetrofitCallBack<UpdateInfoBean>() {
            @Override
            public void onRetrofitSuccess(UpdateInfoBean result) {
                if (listener != null && result != null) {
                    listener.onCheckUpdateSuccess(result);
                }
            }

            @Override
            public void onRetrofitError(NetworkError error) {
                if (listener != null) {
                    listener.onCheckUpdateFailed(error);
                }
            }
        });
    }
}
