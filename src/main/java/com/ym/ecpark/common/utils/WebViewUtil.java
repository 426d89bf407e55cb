package com.ym.ecpark.common.utils;

import android.content.Context;

import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebStorage;
import com.tencent.smtt.sdk.WebView;

/**
 * Clears what the web pages left behind (used at logout).
 */
public class WebViewUtil {

    /** Drops the web view cache, disk files included. The cache is shared by all web views. */
    public static void clearX5WebViewCache(Context context) {
        new WebView(context).clearCache(true);
    }

    public static void clearX5WebViewCookies(Context context) {
        CookieManager.getInstance().removeAllCookies(null);
    }

    /** Clears the local storage (and other web storage) of every origin. */
    public static void clearLocalStorage() {
        WebStorage.getInstance().deleteAllData();
    }
}
