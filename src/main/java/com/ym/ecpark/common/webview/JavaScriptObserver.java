package com.ym.ecpark.common.webview;

/**
 * Receives the messages a page sends through CustomWebView's JavaScript interface, on the main
 * thread.
 */
public interface JavaScriptObserver {

    /**
     * @param webView   the web view the message came from
     * @param jscontent the JSON string the page sent, {"path": ..., "params": {...}}
     */
    void parseJavaScript(CustomWebView webView, String jscontent);
}
