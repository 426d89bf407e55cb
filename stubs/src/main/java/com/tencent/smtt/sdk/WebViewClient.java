// Stand-in for the Tencent X5 SDK's WebViewClient: the stand-in WebView forwards the platform
// android.webkit.WebViewClient callbacks here, passing itself as the view.
package com.tencent.smtt.sdk;

public class WebViewClient {

    /** Returns true when the app handled the url itself; false lets the web view load it. */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onPageFinished(WebView view, String url) {
    }
}
