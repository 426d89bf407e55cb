/*
 * The version-check answer, built from the server's JSON on top of BaseResponseBean's fields (the
 * test's answer also carries "isSuccess") and read through getters only. The flag fields are plain
 * ints, compared with the coded values noted on them.
 */
package com.ym.ecpark.logic.config.bean;

import com.ym.ecpark.logic.base.bean.BaseResponseBean;

/**
 * Answer of the version check.
 */
public class UpdateInfoBean extends BaseResponseBean {

    /**
     * 1－有新版本；0－已是最新版本
     */
    private int isNew;

    /**
     * 1－强制更新
     */
    private int updateType;

    /**
     * 更新内容
     */
    private String content;

    /**
     * 1－应用市场下载；2－浏览器打开downLoadUrl
     */
    private int downloadType;

    private String downLoadUrl;

    public int getIsNew() {
        return isNew;
    }

    public int getUpdateType() {
        return updateType;
    }

    public String getContent() {
        return content;
    }

    public int getDownloadType() {
        return downloadType;
    }

    public String getDownLoadUrl() {
        return downLoadUrl;
    }
}
