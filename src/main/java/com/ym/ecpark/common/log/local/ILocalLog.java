/*
 * Defines the local log: start its thread, write entries with or without a tag, stop it, and clear
 * old or all logs, optionally with a callback.
 */
package com.ym.ecpark.common.log.local;

/**
 * 本地日志读写接口
 */
public interface ILocalLog {

    /**
     * 开启日志线程
     */
    void start();

    void stop();

    void writeLog(String content);

    void writeLog(String tag, String content);

    /**
     * 清理超过保存天数的日志
     */
    void clearOverdueLog();

    void clearOverdueLog(OnLogClearListener listener);

    void clearAllLog();

    void clearAllLog(OnLogClearListener listener);
}
