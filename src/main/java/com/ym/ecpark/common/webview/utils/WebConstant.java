/*
 * Holds the web view log tag and two numeric source codes.
 */
package com.ym.ecpark.common.webview.utils;

public class WebConstant {

    public static final String TAG = "CustomWebView";

    public static int SOURCE_URL = 101;

    public int SOURCE_JSON = 100;

}
