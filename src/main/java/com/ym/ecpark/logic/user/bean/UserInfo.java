/*
 * A plain bean of three strings with getters and setters. UserModel stores it as JSON, and once it
 * is set through the user manager, its token goes out as the "token" header of later requests.
 */
package com.ym.ecpark.logic.user.bean;

import com.ym.ecpark.logic.base.bean.BaseBean;

/**
 * The signed-in user, as an H5 page sends it in login_native's "userInfo".
 */
public class UserInfo extends BaseBean {
    private String userId;
    private String account;
    private String token;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
