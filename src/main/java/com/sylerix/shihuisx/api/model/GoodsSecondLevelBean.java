/*
 * One second-level goods category: a code paired with its display name, the same shape as the
 * first level.
 */
package com.sylerix.shihuisx.api.model;

/**
 * 商品二级分类
 */
public class GoodsSecondLevelBean {
    private String typeCode;
    private String typeName;

    public String getTypeCode() {
        return typeCode;
    }

    public String getTypeName() {
        return typeName;
    }
}
