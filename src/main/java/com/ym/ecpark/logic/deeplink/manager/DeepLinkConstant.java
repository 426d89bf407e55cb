/*
 * Shared string constants for deep-link handling: the accepted URL schemes, the host that routes
 * to a web page, and the query key that carries that page's address.
 */
package com.ym.ecpark.logic.deeplink.manager;

public class DeepLinkConstant {
    // 协议头
    public static final String SCHEME_SELF_PROJECT = "sx";
    public static final String SCHEME_SELF_PROJECT_FULL = SCHEME_SELF_PROJECT + "://";
    public static final String SCHEME_HTTP = "http";
    public static final String SCHEME_HTTPS = "https";
    // 旧版跳转h5
    public static final String HOST_TYPE_WEB_OLD = "open.control.native";
    // key
    public static final String KEY_WAPP_URL = "wapp_url";
}
