package com.ym.ecpark.common.webview;

import android.view.View;

/**
 * Load progress and scroll changes of a CustomWebView.
 */
public interface OnCustomWebViewExtentListener {

    /**
     * @return true when the listener shows this progress itself, so the web view's progress bar
     * stays hidden
     */
    boolean onWebViewProgress(View v, int newProgress);

    void onCustomScrollChange(View v, int l, int t, int oldl, int oldt);
}
