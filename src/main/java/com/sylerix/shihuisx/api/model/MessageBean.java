/*
 * Push message record: title, description and creation time, the time kept as a string.
 */
package com.sylerix.shihuisx.api.model;

/**
 * 推送消息
 */
public class MessageBean {
    private String msgTitle;
    private String description;
    private String createTime;

    public String getMsgTitle() {
        return msgTitle;
    }

    public String getDescription() {
        return description;
    }

    public String getCreateTime() {
        return createTime;
    }
}
