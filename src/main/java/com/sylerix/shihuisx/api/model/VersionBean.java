/*
 * Version check reply: version text, an update prompt flag, a download address and release notes,
 * all strings.
 */
package com.sylerix.shihuisx.api.model;

/**
 * 版本信息
 */
public class VersionBean {
    private String version;
    //"1"：提示更新
    private String isShow;
    // 安装包下载地址
    private String url;
    // 更新说明
    private String content;

    public String getVersion() {
        return version;
    }

    public String getIsShow() {
        return isShow;
    }

    public String getUrl() {
        return url;
    }

    public String getContent() {
        return content;
    }
}
