/*
 * Full order record: status, times, payment method, buyer details, the money breakdown and one
 * OrderDetailListBean per goods line. Every amount is a string, so sums or comparisons need
 * parsing first.
 */
package com.sylerix.shihuisx.api.model;

import java.util.List;

/**
 * 订单详情
 */
public class OrderDetailInfo {
    private String id;
    private String orderCode;
    //1：待发货 2：配送中 3：待支付 4：已完成 -1：已取消
    private int orderStatus;
    private String createTime;
    //配送时间
    private String readyGoodsTime;
    private String payTime;
    //1：微信 2：支付宝 3：现金支付
    private String payMethod;
    private String customName;
    private String customMobile;
    private String receiveAddress;
    private String customDispatchTime;
    /**
     * goodsMoney, shouldPayMoney and realPayMoney are separate amounts as sent; nothing here
     * derives one from another.
     */
    private String goodsMoney;
    private String shouldPayMoney;
    private String realPayMoney;
    //调整金额，可为负（以"-"开头）
    private String updateSomeMoney;
    private String goodsDiscountMoney;
    //运费
    private String postFree;
    private String couponMoney;
    private String couponId;
    //0：未绑定优惠券 1：已绑定
    private int isGoToPay;
    private List<OrderDetailListBean> orderDetailList;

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

    public String getReadyGoodsTime() {
        return readyGoodsTime;
    }

    public String getPayTime() {
        return payTime;
    }

    public String getPayMethod() {
        return payMethod;
    }

    public String getCustomName() {
        return customName;
    }

    public String getCustomMobile() {
        return customMobile;
    }

    public String getReceiveAddress() {
        return receiveAddress;
    }

    public String getCustomDispatchTime() {
        return customDispatchTime;
    }

    public String getGoodsMoney() {
        return goodsMoney;
    }

    public String getShouldPayMoney() {
        return shouldPayMoney;
    }

    public String getRealPayMoney() {
        return realPayMoney;
    }

    public String getUpdateSomeMoney() {
        return updateSomeMoney;
    }

    public String getGoodsDiscountMoney() {
        return goodsDiscountMoney;
    }

    public String getPostFree() {
        return postFree;
    }

    public String getCouponMoney() {
        return couponMoney;
    }

    public String getCouponId() {
        return couponId;
    }

    public int getIsGoToPay() {
        return isGoToPay;
    }

    public List<OrderDetailListBean> getOrderDetailList() {
        return orderDetailList;
    }

    /**
     * One goods line: logo, name, the whole* price and size, the count bought and the after*
     * figures noted below; buyCount is the only int.
     */
    public static class OrderDetailListBean {
        private String goodsLogo;
        private String goodsName;
        //整件价格
        private String wholeGgguoPrice;
        private String wholePriceSize;
        private int buyCount;
        private String priceUnit;
        //实际单价、实际重量、实际金额
        private String afterWholePriceUnit;
        private String afterWholePriceSize;
        private String afterCostMoney;

        public String getGoodsLogo() {
            return goodsLogo;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getWholeGgguoPrice() {
            return wholeGgguoPrice;
        }

        public String getWholePriceSize() {
            return wholePriceSize;
        }

        public int getBuyCount() {
            return buyCount;
        }

        public String getPriceUnit() {
            return priceUnit;
        }

        public String getAfterWholePriceUnit() {
            return afterWholePriceUnit;
        }

        public String getAfterWholePriceSize() {
            return afterWholePriceSize;
        }

        public String getAfterCostMoney() {
            return afterCostMoney;
        }
    }
}
