/*
 * Routes log calls to the console logger and to the configured local log writer, using one
 * process-wide LogConfig. init() must run first: until it stores a non-null config, every logging,
 * start, stop and clear call returns without doing anything. Each level method prints through
 * LogUtil. It also writes to the local log when the file log level is not OFF and is at or below
 * that method's level. File writes are skipped while local logging is disabled.
 */
package com.ym.ecpark.common.log.manager;

import android.content.Context;

import com.ym.ecpark.common.log.local.ILocalLog;
import com.ym.ecpark.common.log.local.OnLogClearListener;
import com.ym.ecpark.common.log.utils.LogUtil;

public class LogHelper {

    private LogConfig mConfig;
    private Context mContext;

    /**
     * Created lazily in getInstance(); every caller shares it and therefore shares its config.
     */
    private static LogHelper sInstance;

    private LogHelper() {

    }

    public static LogHelper getInstance() {

        if (sInstance == null) {
            synchronized (LogHelper.class) {
                if (sInstance == null) {
                    sInstance = new LogHelper();
                }
            }
        }
        return sInstance;
    }

    /**
     * The config is stored before the null check, so init(null) drops an earlier config and turns
     * later calls into no-ops. The console threshold is passed to LogUtil, and then the local log
     * is started or stopped to match isLocalLogEnable().
     */
    public void init(LogConfig config) {

        mConfig = config;
        if (config == null) {
            return;
        }
        mContext = config.getContext();
        LogUtil.setLogLevel(config.getLogLevel());

        if (mConfig.isLocalLogEnable()) {
            startLocalLog();
        } else {
            stopLocalLog();
        }
    }

    public void startLocalLog() {

        if (mConfig == null) {
            return;
        }
        ILocalLog localLog = mConfig.getLocalLog();
        if (localLog == null) {
            return;
        }
        localLog.start();
    }

    public void stopLocalLog() {

        if (mConfig == null) {
            return;
        }
        ILocalLog localLog = mConfig.getLocalLog();
        if (localLog == null) {
            return;
        }
        localLog.stop();
    }

    public void v(String tag, String msg) {

        if (mConfig == null) {
            return;
        }

        LogUtil.v(tag, msg);

        // Example: with a file level of INFO (4), this test is 4 <= 2 and fails, so v() is not
        // written; i(), w(), e() and wtf() pass because 4 is at or below 4, 5, 6 and 7.
        if (mConfig.getFileLogLevel() != LogConfig.LOG_LEVEL_OFF
                && mConfig.getFileLogLevel() <= LogConfig.LOG_LEVEL_VERBOSE) {
            writeLocalLog(tag, msg);
        }
    }

    public void d(String tag, String msg) {

        if (mConfig == null) {
            return;
        }

        LogUtil.d(tag, msg);

        if (mConfig.getFileLogLevel() != LogConfig.LOG_LEVEL_OFF
                && mConfig.getFileLogLevel() <= LogConfig.LOG_LEVEL_DEBUG) {
            writeLocalLog(tag, msg);
        }
    }

    public void i(String tag, String msg) {

        if (mConfig == null) {
            return;
        }

        LogUtil.i(tag, msg);

        if (mConfig.getFileLogLevel() != LogConfig.LOG_LEVEL_OFF
                && mConfig.getFileLogLevel() <= LogConfig.LOG_LEVEL_INFO) {
            writeLocalLog(tag, msg);
        }
    }

    public void w(String tag, String msg) {

        if (mConfig == null) {
            return;
        }

        LogUtil.w(tag, msg);

        if (mConfig.getFileLogLevel() != LogConfig.LOG_LEVEL_OFF
                && mConfig.getFileLogLevel() <= LogConfig.LOG_LEVEL_WARN) {
            writeLocalLog(tag, msg);
        }
    }

    public void e(String tag, String msg) {

        if (mConfig == null) {
            return;
        }

        LogUtil.e(tag, msg);

        if (mConfig.getFileLogLevel() != LogConfig.LOG_LEVEL_OFF
                && mConfig.getFileLogLevel() <= LogConfig.LOG_LEVEL_ERROR) {
            writeLocalLog(tag, msg);
        }
    }

    public void wtf(String tag, String msg) {

        if (mConfig == null) {
            return;
        }

        LogUtil.wtf(tag, msg);

        if (mConfig.getFileLogLevel() != LogConfig.LOG_LEVEL_OFF
                && mConfig.getFileLogLevel() <= LogConfig.LOG_LEVEL_WTF) {
            writeLocalLog(tag, msg);
        }
    }

    /**
     * 本地日志输出
     */
    public void writeLocalLog(String tag, String content) {

        // Bypasses the file level filter used by v() to wtf(); it only needs a config with local
        // logging enabled and a local log present.
        ILocalLog localLog = getEnabledLocalLog();
        if (localLog == null) {
            return;
        }
        localLog.writeLog(tag, content);
    }

    public void writeLocalLog(String content) {

        // Writes under the local log's default tag.
        ILocalLog localLog = getEnabledLocalLog();
        if (localLog == null) {
            return;
        }
        localLog.writeLog(content);
    }

    /**
     * The configured local log, or null when there is no config or local logging is disabled.
     */
    private ILocalLog getEnabledLocalLog() {

        if (mConfig == null) {
            return null;
        }
        if (!mConfig.isLocalLogEnable()) {
            return null;
        }
        return mConfig.getLocalLog();
    }

    public LogConfig getConfig() {

        return mConfig;
    }

    public void clearOverdueLocalLog() {

        clearOverdueLocalLog(null);
    }

    /**
     * Unlike the write methods, this does not check isLocalLogEnable(), so old logs can be cleared
     * while local logging is off. A null listener is passed through as is.
     */
    public void clearOverdueLocalLog(OnLogClearListener listener) {

        if (mConfig == null) {
            return;
        }
        ILocalLog localLog = mConfig.getLocalLog();
        if (localLog == null) {
            return;
        }
        localLog.clearOverdueLog(listener);
    }

    public void clearAllLocalLog() {

        clearAllLocalLog(null);
    }

    public void clearAllLocalLog(OnLogClearListener listener) {

        if (mConfig == null) {
            return;
        }
        ILocalLog localLog = mConfig.getLocalLog();
        if (localLog == null) {
            return;
        }
        localLog.clearAllLog(listener);
    }


}
