/*
 * Log tags shared across the app, one per area: common, network, web view, push and event
 * tracking. All of them start with sxcgm_.
 */
package com.ym.ecpark.logic.common.bean;

public class YmTagConstant {
    /**
     * Log调试tag
     */
    // 通用Tag
    public static final String TAG_COMMON = "sxcgm_log";
    // 网络访问
    public static final String TAG_NET = "sxcgm_http";
    // webView展示
    public static final String TAG_WEBVIEW = "sxcgm_webview";
    // 第三方统一推送
    public static final String TAG_PUSH = "sxcgm_push";
    // 热力图事件跟踪
    public static final String TAG_TRACK = "sxcgm_track";

}
