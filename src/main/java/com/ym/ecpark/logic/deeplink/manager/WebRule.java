/*
 * Gson-mapped web link rule holding an intercept type, a link type, a title and an address, read
 * from the intercept_type, wapp_type, wapp_title and wapp_url keys.
 */
package com.ym.ecpark.logic.deeplink.manager;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * When a key is absent from the JSON, the two ints stay 0 and the two strings stay null; the
 * wapp_url key has the same text as DeepLinkConstant.KEY_WAPP_URL.
 */
public class WebRule implements Serializable {
    /**
     * 全局拦截类型
     */
    @SerializedName("intercept_type")
    private int webInterceptType;
    /**
     * 外链类型
     */
    @SerializedName("wapp_type")
    private int webType;
    /**
     * 外链对象标题
     */
    @SerializedName("wapp_title")
    private String webTitle;
    /**
     * 外链地址
     */
    @SerializedName("wapp_url")
    private String webUrl;

    public int getWebInterceptType() {
        return webInterceptType;
    }

    public void setWebInterceptType(int webInterceptType) {
        this.webInterceptType = webInterceptType;
    }

    public int getWebType() {
        return webType;
    }

    public void setWebType(int webType) {
        this.webType = webType;
    }

    public String getWebTitle() {
        return webTitle;
    }

    public void setWebTitle(String webTitle) {
        this.webTitle = webTitle;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    @Override
    public String toString() {
        return "WebRule{" +
                "webInterceptType=" + webInterceptType +
                ", webType=" + webType +
                ", webTitle='" + webTitle + '\'' +
                ", webUrl='" + webUrl + '\'' +
                '}';
    }
}
