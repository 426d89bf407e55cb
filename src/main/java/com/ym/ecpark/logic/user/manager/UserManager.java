/*
 * Keeps the current user's UserInfo in memory, mirrored by UserModel, which supplies the saved
 * value when the manager is constructed. setUserInfo stores the info in both places and passes the
 * user ID to CrashManager. The token and ID getters return null while no user is held. logout
 * clears the X5 web cache, cookies, local storage and the web-ticket cache, then drops the user
 * info and flags the main activity's WebView to clear its history.
 */
package com.ym.ecpark.logic.user.manager;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ym.ecpark.common.crash.CrashManager;
import com.ym.ecpark.common.framework.foundation.ApplicationHolder;
import com.ym.ecpark.common.framework.logic.BaseLogicManager;
import com.ym.ecpark.common.helper.WebTicketHelper;
import com.ym.ecpark.common.utils.WebViewUtil;
import com.ym.ecpark.logic.user.bean.UserInfo;
import com.ym.ecpark.logic.user.model.UserModel;

public class UserManager extends BaseLogicManager {
    private UserInfo mUserInfo = null;
    private UserModel mUserModel;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public UserManager() {
        mUserModel = new UserModel();
        // Saved user info is loaded at construction, so getUserId can return a value before any
        // login in this session.
        mUserInfo = mUserModel.getUserInfo();
    }

    public UserInfo getUserInfo() {
        return mUserInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        mUserInfo = userInfo;
        mUserModel.setUserInfo(userInfo);
        // Runs after mUserInfo is assigned so the crash reporter is tagged with the new user's ID.
        // A null user or an empty ID leaves the crash user ID unchanged.
        resolveUserId();
    }

    private void resolveUserId() {
        if (mUserInfo == null) {
            return;
        }

        String userId = mUserInfo.getUserId();

        if (!TextUtils.isEmpty(userId)) {
            CrashManager.getInstance().setUserId(userId);
        }
    }

    /**
     * Clears the saved copy and the in-memory copy, after which getToken and getUserId return
     * null.
     */
    public void clearUserInfo() {
        mUserModel.clearUserInfo();
        mUserInfo = null;
    }

    public String getToken() {
        if (mUserInfo != null) {
            return mUserInfo.getToken();
        }

        return null;
    }

    public String getUserId() {
        if (mUserInfo != null) {
            return mUserInfo.getUserId();
        }

        return null;
    }

    public void logout() {
        WebViewUtil.clearX5WebViewCache(ApplicationHolder.getContext());
        WebViewUtil.clearX5WebViewCookies(ApplicationHolder.getContext());
        WebViewUtil.clearLocalStorage();
        WebTicketHelper.getInstance(ApplicationHolder.getContext()).clearCache();
        clearUserInfoAndHistory();
    }

    public void clearUserInfoAndHistory() {
        clearUserInfo();
        // The main activity or its WebView can be absent, for example before the browser is built.
        // In that case only the user info is cleared.
        if (ApplicationHolder.getMainActivity() != null && ApplicationHolder.getMainActivity().getWebView() != null) {
            ApplicationHolder.getMainActivity().getWebView().setNeedClearHistory(true);
        }
    }
}
