/*
 * Holds one text body for an agreement or rule page.
 */
package com.sylerix.shihuisx.api.model;

/**
 * 协议、规则文本
 */
public class ProtocolBean {
    private String desc;

    public String getDesc() {
        return desc;
    }
}
