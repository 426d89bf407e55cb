package com.ym.ecpark.logic.user.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.ym.ecpark.common.framework.foundation.ApplicationHolder;
import com.ym.ecpark.common.utils.JsonUtil;
import com.ym.ecpark.logic.user.bean.UserInfo;

/**
 * Keeps the signed-in user as JSON in SharedPreferences, so it survives a restart.
 */
public class UserModel {
    private static final String PREFS_NAME = "user_info";
    private static final String KEY_USER_INFO = "user_info";

    private SharedPreferences getPreferences() {
        return ApplicationHolder.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Null when no user is stored.
     */
    public UserInfo getUserInfo() {
        return JsonUtil.fromJson(getPreferences().getString(KEY_USER_INFO, null), UserInfo.class);
    }

    /**
     * A null user is stored as "", which getUserInfo reads back as null.
     */
    public void setUserInfo(UserInfo userInfo) {
        getPreferences().edit().putString(KEY_USER_INFO, JsonUtil.toJson(userInfo, UserInfo.class)).apply();
    }

    public void clearUserInfo() {
        getPreferences().edit().remove(KEY_USER_INFO).apply();
    }
}
