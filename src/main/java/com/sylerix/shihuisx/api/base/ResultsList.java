/*
 * Same envelope as ResultsData, except the payload is a List of T; getData returns null if the
 * field was never set.
 */
package com.sylerix.shihuisx.api.base;

import java.util.List;

/**
 * 接口返回的统一外壳，data 为列表
 */
public class ResultsList<T> {
    private String statusCode;
    private String statusStr;
    private List<T> data;

    public String getStatusCode() {
        return statusCode;
    }

    public String getStatusStr() {
        return statusStr;
    }

    public List<T> getData() {
        return data;
    }
}
