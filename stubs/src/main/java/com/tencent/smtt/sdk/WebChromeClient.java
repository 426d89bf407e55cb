// Stand-in for the Tencent X5 SDK's WebChromeClient: the stand-in WebView forwards the platform
// android.webkit.WebChromeClient callbacks here, passing itself as the view.
package com.tencent.smtt.sdk;

public class WebChromeClient {

    public void onProgressChanged(WebView view, int newProgress) {
    }
}
