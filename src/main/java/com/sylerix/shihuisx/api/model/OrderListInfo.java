/*
 * One row of the order list, a lighter form of OrderDetailInfo that shares its status codes, money
 * and coupon fields but carries no goods lines.
 */
package com.sylerix.shihuisx.api.model;

/**
 * 订单列表项
 */
public class OrderListInfo {
    private String id;
    private String orderCode;
    //1：待发货 2：配送中 3：待支付 4：已完成 -1：已取消
    private int orderStatus;
    private String createTime;
    //商品件数
    private String containGoodsNum;
    private String goodsMoney;
    //商品图片，"@"分隔
    private String orderLogo;
    private String realPayMoney;
    //0：未绑定优惠券 1：已绑定
    private int isGoToPay;
    private String couponId;
    private String couponMoney;

    public String getId() {
        return id;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getContainGoodsNum() {
        return containGoodsNum;
    }

    public String getGoodsMoney() {
        return goodsMoney;
    }

    public String getOrderLogo() {
        return orderLogo;
    }

    public String getRealPayMoney() {
        return realPayMoney;
    }

    public int getIsGoToPay() {
        return isGoToPay;
    }

    public String getCouponId() {
        return couponId;
    }

    public String getCouponMoney() {
        return couponMoney;
    }
}
