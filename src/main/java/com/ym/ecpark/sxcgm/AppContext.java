/*
 * Application entry point that prepares shared services before any activity runs.
 * attachBaseContext installs MultiDex, then onCreate runs init, which stores the context in
 * ApplicationHolder, hooks DialogManager into activity lifecycles, starts crash reporting,
 * configures logging by build kind and begins X5 web-engine setup. Crash reporting is tagged at
 * once with the user ID that UserManager loaded from saved data. The X5 setup completes through
 * callbacks that only write log lines.
 */
package com.ym.ecpark.sxcgm;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import com.garnotro.DialogManager;
import com.tencent.smtt.sdk.QbSdk;
import com.ym.ecpark.common.crash.CrashManager;
import com.ym.ecpark.common.framework.foundation.ApplicationHolder;
import com.ym.ecpark.common.log.manager.LogConfig;
import com.ym.ecpark.common.log.manager.LogHelper;
import com.ym.ecpark.logic.base.manager.LogicService;
import com.ym.ecpark.logic.common.bean.YmTagConstant;

public class AppContext extends MultiDexApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        init();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install runs in attachBaseContext so secondary dex files are loaded before
        // onCreate and anything after it needs their classes.
        MultiDex.install(this);
    }

    private void init() {
        // The context is stored first so code reached from the later steps that calls
        // ApplicationHolder.getContext finds this instance.
        initContext();
        DialogManager.getInstance().registerActivityLifecycle(this);
        initCrashManager();
        initLogHelper();
        initX5WebView();
    }

    private void initCrashManager() {
        CrashManager.getInstance().init();

        // Reading the user ID here also creates UserManager, which loads the saved UserInfo. An
        // empty ID leaves crash reports untagged until setUserInfo runs at login.
        String userId = LogicService.getInstance().getUserManager().getUserId();

        if (!TextUtils.isEmpty(userId)) {
            CrashManager.getInstance().setUserId(userId);
        }
    }

    private void initContext() {
        ApplicationHolder.setContext(this);
    }

    // 初始化日志管理类
    private void initLogHelper() {
        // Release builds turn console logging off and keep encrypted log files for 4 days. Other
        // builds log from VERBOSE and keep plain files for 5 days.
        if (LogicService.getInstance().getConfigManager().isRelease()) {
            LogConfig.LogConfigBuilder builder = new LogConfig.LogConfigBuilder(
                    getApplicationContext())
                    .setBuildType(BuildConfig.BUILD_TYPE)
                    .setLogLevel(LogConfig.LOG_LEVEL_OFF)
                    .setFileLogLevel(LogConfig.LOG_LEVEL_OFF)
                    .setLocalLogEnable(true)
                    .setNeedEncrypt(true)
                    .setUserId("")
                    .setLogSaveDay(4);
            LogHelper.getInstance().init(builder.create());
        } else {
            LogConfig.LogConfigBuilder builder = new LogConfig.LogConfigBuilder(
                    getApplicationContext())
                    .setBuildType(BuildConfig.BUILD_TYPE)
                    .setLogLevel(LogConfig.LOG_LEVEL_VERBOSE)
                    .setFileLogLevel(LogConfig.LOG_LEVEL_OFF)
                    .setLocalLogEnable(true)
                    .setNeedEncrypt(false)
                    .setUserId("")
                    .setLogSaveDay(5);
            LogHelper.getInstance().init(builder.create());
        }
        // Runs after whichever branch initialized LogHelper, so it always operates on a configured
        // logger.
        LogHelper.getInstance().clearOverdueLocalLog();
    }

    private void initX5WebView() {
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean b) {
                LogHelper.getInstance().i(YmTagConstant.TAG_COMMON, "AppContext onViewInitFinished success = " + b);
            }

            @Override
            public void onCoreInitFinished() {
                LogHelper.getInstance().i(YmTagConstant.TAG_COMMON, "AppContext onCoreInitFinished ");
            }
        };
        // Setup of the X5 environment continues after this call. Its outcome is only logged
        // through the two callbacks, and the boolean is logged as the success flag.
        QbSdk.initX5Environment(getApplicationContext(), cb);
    }
}
