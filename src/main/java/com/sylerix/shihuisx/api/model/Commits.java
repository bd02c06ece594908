/*
 * Goods line to submit, holding a goods id and a count; it has setters but no getters.
 */
package com.sylerix.shihuisx.api.model;

/**
 * 提交的商品（转成 JSON 作为 goodsList）
 */
public class Commits {
    private int goodsId;
    private int count;

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
