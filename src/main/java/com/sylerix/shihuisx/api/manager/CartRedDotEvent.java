/*
 * Immutable event carrying a single count, set once in the constructor.
 */
package com.sylerix.shihuisx.api.manager;

/**
 * 购物车角标事件（EventBus），携带购物车商品总件数
 */
public class CartRedDotEvent {
    private int totalCount;

    public CartRedDotEvent(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
