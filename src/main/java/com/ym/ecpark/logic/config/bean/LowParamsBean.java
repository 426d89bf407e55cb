/*
 * The device parameters, sent as the JSON "lp" header, whose keys follow these field names.
 * Compared with HighParamsBean it adds screen size, model, platform, OS version and brand, and
 * shares only openUuid.
 */
package com.ym.ecpark.logic.config.bean;

import com.ym.ecpark.logic.base.bean.BaseBean;

/**
 * Parameters sent as the "lp" header: the device's, which do not change.
 */
public class LowParamsBean extends BaseBean {
    private String openUuid;
    private int screenWidth;
    private int screenHeight;
    private String deviceModel;
    /**
     * The update-check test expects 1 here, the same value as the separate "platform" header.
     */
    private int platform;
    private String systemVersion;
    private String brand;

    public void setOpenUuid(String openUuid) {
        this.openUuid = openUuid;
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

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }
}
