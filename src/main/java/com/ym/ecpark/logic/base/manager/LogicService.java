/*
 * Gives every caller one LogicService and, through it, one instance of each manager. State a
 * manager holds, such as the stored user the tests set and clear, is therefore shared across the
 * app.
 */
package com.ym.ecpark.logic.base.manager;

import com.ym.ecpark.logic.config.manager.ConfigManager;
import com.ym.ecpark.logic.javascript.manager.JavaScriptManager;
import com.ym.ecpark.logic.push.manager.PushLogicManager;
import com.ym.ecpark.logic.user.manager.UserManager;

/**
 * Holds the app's logic managers, each created on first use and kept for the app's life.
 */
public class LogicService {
    /**
     * Volatile, so a thread that sees it non-null outside the lock also sees the fully built
     * object. The second null check under the class lock stops two first callers from each
     * creating one.
     */
    private static volatile LogicService sInstance;
    private UserManager mUserManager;
    private ConfigManager mConfigManager;
    private JavaScriptManager mJavaScriptManager;
    private PushLogicManager mPushLogicManager;

    public static LogicService getInstance() {
        if (sInstance == null) {
            synchronized (LogicService.class) {
                if (sInstance == null) {
                    sInstance = new LogicService();
                }
            }
        }
        return sInstance;
    }

    /**
     * Synchronized on the instance, so two threads asking at once cannot each build a manager. The
     * four getters share that one lock.
     */
    public synchronized UserManager getUserManager() {
        if (mUserManager == null) {
            mUserManager = new UserManager();
        }
        return mUserManager;
    }

    public synchronized ConfigManager getConfigManager() {
        if (mConfigManager == null) {
            mConfigManager = new ConfigManager();
        }
        return mConfigManager;
    }

    public synchronized JavaScriptManager getJavaScriptManager() {
        if (mJavaScriptManager == null) {
            mJavaScriptManager = new JavaScriptManager();
        }
        return mJavaScriptManager;
    }

    public synchronized PushLogicManager getPushLogicManager() {
        if (mPushLogicManager == null) {
            mPushLogicManager = new PushLogicManager();
        }
        return mPushLogicManager;
    }
}
