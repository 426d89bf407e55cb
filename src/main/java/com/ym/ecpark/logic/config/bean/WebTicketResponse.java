/*
 * Response carrying a user ticket and its expiry time in addition to the base success flag, result
 * and message. Until set, the ticket is empty and the expiry is zero.
 */
package com.ym.ecpark.logic.config.bean;

import com.ym.ecpark.logic.base.bean.BaseResponseBean;

public class WebTicketResponse extends BaseResponseBean {

    /**
     * 用户ticket，访问WEB端功能必须携带该参数
     */
    private String userTicket = "";

    /**
     * ticket 过期时间
     */
    private long expiresTime = 0L;

    public String getUserTicket() {
        return userTicket;
    }

    public void setUserTicket(String userTicket) {
        this.userTicket = userTicket;
    }

    public long getExpiresTime() {
        return expiresTime;
    }

    public void setExpiresTime(long expiresTime) {
        this.expiresTime = expiresTime;
    }
}
