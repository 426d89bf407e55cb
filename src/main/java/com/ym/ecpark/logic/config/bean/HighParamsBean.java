/*
 * The per-request parameters, set field by field and sent as the JSON "hp" header. The
 * update-check test reads "version" back from that JSON, so field names act as JSON keys and
 * renaming one changes what the server receives.
 */
package com.ym.ecpark.logic.config.bean;

import com.ym.ecpark.logic.base.bean.BaseBean;

/**
 * Parameters sent as the "hp" header: the ones that change from request to request.
 */
public class HighParamsBean extends BaseBean {
    private String requestId;
    private String openUuid;
    /**
     * This is the app version, the same value the update check sends as appVer; the OS version
     * goes in LowParamsBean's systemVersion instead.
     */
    private String version;
    private String osCountry;
    private String osLanguage;
    private String channel;
    private double latitude;
    private double longitude;
    private String networkType;
    /**
     * A long that stays 0 until setLastLoginTime is called.
     */
    private long lastLoginTime;

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setOpenUuid(String openUuid) {
        this.openUuid = openUuid;
    }

    public void setVersion(String version) {
        this.version = version;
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

    public void setLastLoginTime(long lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }
}
