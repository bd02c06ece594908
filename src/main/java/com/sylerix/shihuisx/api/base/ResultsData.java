/*
 * Generic response envelope holding a status code, status text and one payload of type T, readable
 * through getters only.
 */
package com.sylerix.shihuisx.api.base;

/**
 * 接口返回的统一外壳：statusCode 为 "100000" 时成功，data 为数据
 */
public class ResultsData<T> {
    private String statusCode;
    private String statusStr;
    private T data;

    public String getStatusCode() {
        return statusCode;
    }

    public String getStatusStr() {
        return statusStr;
    }

    public T getData() {
        return data;
    }
}
