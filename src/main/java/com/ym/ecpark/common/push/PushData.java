/*
 * Mutable bean with no logic of its own apart from toString. Only title, content and url have
 * getters. The other fields are only set here and are read back only through toString. String
 * fields stay null until they are set, and target stays 0.
 */
package com.ym.ecpark.common.push;

/**
 * 推送数据: a JPush custom message as PushLogicManager.parseJpushData reads it (title and
 * description at the top, the rest from "custom_content").
 */
public class PushData {
    private String title;
    private String content;
    private String url;
    /**
     * An int, so an unset target cannot be told apart from an explicit 0.
     */
    private int target;
    private String msgId;
    private String param;
    private String type;
    private String type2;
    private String businessId;
    private String userId;
    private String sound;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTarget(int target) {
        this.target = target;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setType2(String type2) {
        this.type2 = type2;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    @Override
    public String toString() {
        // Null fields print as the text null, for example title='null', because string
        // concatenation converts null that way.
        return "PushData{title='" + title + "', content='" + content + "', url='" + url
                + "', target=" + target + ", msgId='" + msgId + "', param='" + param
                + "', type='" + type + "', type2='" + type2 + "', businessId='" + businessId
                + "', userId='" + userId + "', sound='" + sound + "'}";
    }
}
