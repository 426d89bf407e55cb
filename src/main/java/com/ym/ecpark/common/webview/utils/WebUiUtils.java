package com.ym.ecpark.common.webview.utils;

import android.content.Context;

/**
 * Screen measures used by the web view components.
 */
public class WebUiUtils {

    /** The screen height in pixels. */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
