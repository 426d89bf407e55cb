/*
 * A plain holder for the common request parameters, written through setters only and never read
 * back here, so whatever consumes it has to go by its fields. Its fields are those of
 * HighParamsBean and LowParamsBean together, without lastLoginTime and brand, and with appId
 * added.
 */
package com.ym.ecpark.logic.config.bean;

import com.ym.ecpark.logic.base.bean.BaseBean;

/**
 * The full set of common request parameters (CommonParamsHelper.getParams).
 */
public class CommonParamsBean extends BaseBean {
    private String requestId;
    /**
     * Neither header bean has an appId field.
     */
    private int appId;
    private int platform;
    /**
     * Spelled openUdid here, while both header beans have openUuid instead, so copying between
     * them means mapping the two names by hand.
     */
    private String openUdid;
    private String version;
    private String systemVersion;
    private int screenWidth;
    private int screenHeight;
    private String deviceModel;
    private String osCountry;
    private String osLanguage;
    private String channel;
    /**
     * These are doubles that default to 0.0, so a bean whose location was never set carries 0,0
     * rather than an absent value.
     */
    private double latitude;
    private double longitude;
    private String networkType;

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public void setOpenUdid(String openUdid) {
        this.openUdid = openUdid;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setOsCountry(String osCountry) {
        this.osCountry = osCountry;
    }

    public void setOsLanguage(String osLanguage) {
        this.osLanguage = osLanguage;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }
}
