package com.ym.ecpark.common.webview.bean;

/**
 * What WebWidget opens: the page address and the browser type.
 */
public class BrowserParams {

    private String browserUrl;
    private int browserType;

    public String getBrowserUrl() {
        return browserUrl;
    }

    public void setBrowserUrl(String browserUrl) {
        this.browserUrl = browserUrl;
    }

    public void setBrowserType(int browserType) {
        this.browserType = browserType;
    }
}
