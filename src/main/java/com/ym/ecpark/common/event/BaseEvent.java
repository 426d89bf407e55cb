/*
 * Carries a string type tag for an event, with named constants for the tags in use. The tag is set
 * at construction and can be replaced later through the setter.
 */
package com.ym.ecpark.common.event;

public class BaseEvent {
    /**
     * 用户登录/注销
     */
    public final static String USER_LOGIN_EVENT = "USER_LOGIN_EVENT";
    public final static String USER_LOGOUT_EVENT = "USER_LOGOUT_EVENT";
    public final static String BIND_WX_EVENT = "BIND_WX_EVENT";
    public final static String REFRESH_VIP_LEVEL = "REFRESH_VIP_LEVEL";
    public final static String HOME_MESSAGE_EVENT = "HOME_MESSAGE_EVENT";
    public final static String USER_OBD_EVENT = "USER_OBD_EVENT";
    public final static String REFRESH_USER_INFO = "REFRESH_USER_INFO";
    private String type;

    public BaseEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
