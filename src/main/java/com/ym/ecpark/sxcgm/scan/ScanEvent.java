/*
 * Carries a scan outcome that ScanActivity posts on EventBus. It holds the type string passed to
 * BaseEvent, the decoded or placeholder code, the caller's source type and a numeric response
 * code. ScanActivity sends type SCAN_SUCCESSFUL with 200 and the scanned text, or SCAN_TIMEOUT
 * with 401 and code "0".
 */
package com.ym.ecpark.sxcgm.scan;

import com.ym.ecpark.common.event.BaseEvent;

/**
 * 描述：扫码状态通知
 */
public class ScanEvent extends BaseEvent {

    /**
     * 扫码成功
     */
    public static final String SCAN_SUCCESSFUL = "scan_successful";
    /**
     * 扫码超时
     */
    public static final String SCAN_TIMEOUT = "scan_timeout";
    /**
     * 扫码成功
     */
    public static final int RESPONSE_CODE_SUCCESS = 200;
    /**
     * 扫码超时
     */
    public static final int RESPONSE_CODE_TIMEOUT = 401;
    /**
     * 扫码异常
     */
    public static final int RESPONSE_CODE_ABNORMAL = 402;

    /**
     * 扫码取消
     */
    public static final int RESPONSE_CODE_CANCEL = 999;

    /**
     * The decoded text on success, or "0" on timeout.
     */
    private String code;
    /**
     * Copied from ScanActivity's SCAN_SOURCE_TYPE extra, so subscribers can match the event to
     * their own request.
     */
    private int sourceType;
    /**
     * Stays 0 until setResponseCode is called.
     */
    private int responseCode;

    public ScanEvent(String type) {
        super(type);
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }
}
