/*
 * One success callback and one failure callback that carries a code and message.
 */
package com.ym.ecpark.common.log.local;

/**
 * 日志清理结果回调（主线程）
 */
public interface OnLogClearListener {

    void onLogClearSuccess();

    void onLogClearFailed(int code, String message);
}
