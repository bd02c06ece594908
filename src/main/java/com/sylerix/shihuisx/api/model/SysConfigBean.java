/*
 * One configuration entry: a parameter code paired with its value, both strings.
 */
package com.sylerix.shihuisx.api.model;

/**
 * 系统配置项
 */
public class SysConfigBean {
    private String paramCode;
    private String paramValue;

    public String getParamCode() {
        return paramCode;
    }

    public String getParamValue() {
        return paramValue;
    }
}
