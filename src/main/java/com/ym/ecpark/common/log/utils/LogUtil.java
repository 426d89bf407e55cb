/*
 * Static wrappers around Log, gated by one process-wide threshold. Each method compares the
 * threshold with its own LogConfig level and prints only when the threshold is not above it.
 */
package com.ym.ecpark.common.log.utils;

import android.util.Log;

import com.ym.ecpark.common.log.manager.LogConfig;

/**
 * 控制台日志：只输出级别不低于设定级别的日志（级别数值见LogConfig）
 */
public class LogUtil {

    /**
     * Starts at verbose, so every method prints until setLogLevel changes the threshold.
     */
    private static int sLogLevel = LogConfig.LOG_LEVEL_VERBOSE;

    public static void setLogLevel(int logLevel) {
        sLogLevel = logLevel;
    }

    public static void v(String tag, String msg) {
        if (sLogLevel <= LogConfig.LOG_LEVEL_VERBOSE) {
            Log.v(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (sLogLevel <= LogConfig.LOG_LEVEL_DEBUG) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (sLogLevel <= LogConfig.LOG_LEVEL_INFO) {
            Log.i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (sLogLevel <= LogConfig.LOG_LEVEL_WARN) {
            Log.w(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (sLogLevel <= LogConfig.LOG_LEVEL_ERROR) {
            Log.e(tag, msg);
        }
    }

    public static void wtf(String tag, String msg) {
        if (sLogLevel <= LogConfig.LOG_LEVEL_WTF) {
            // Depending on system settings, Log.wtf may end the process, so this gate also
            // controls that.
            Log.wtf(tag, msg);
        }
    }
}
