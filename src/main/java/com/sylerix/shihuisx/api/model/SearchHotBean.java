/*
 * One hot search keyword.
 */
package com.sylerix.shihuisx.api.model;

/**
 * 热门搜索词
 */
public class SearchHotBean {
    private String keyword;

    public String getKeyword() {
        return keyword;
    }
}
