/*
 * One site: a node code with its display name; the same pair appears on the logged-in shop.
 */
package com.sylerix.shihuisx.api.model;

/**
 * 站点
 */
public class WebsiteBean {
    private String websiteNode;
    private String websiteName;

    public String getWebsiteNode() {
        return websiteNode;
    }

    public String getWebsiteName() {
        return websiteName;
    }
}
