/*
 * One top-level goods category: a code paired with its display name.
 */
package com.sylerix.shihuisx.api.model;

/**
 * 商品一级分类
 */
public class GoodsFirstLevelBean {
    private String typeCode;
    private String typeName;

    public String getTypeCode() {
        return typeCode;
    }

    public String getTypeName() {
        return typeName;
    }
}
