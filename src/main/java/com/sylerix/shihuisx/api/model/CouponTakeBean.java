/*
 * Coupon offered for claiming, with string amounts like CouponBean plus a claim flag. onOff is the
 * only field with a setter, so an item's claim state can change in place while the other fields
 * stay as loaded.
 */
package com.sylerix.shihuisx.api.model;

/**
 * 领券中心的优惠券
 */
public class CouponTakeBean {
    private int id;
    private String modelName;
    private String modelMoney;
    private String leastOrderMoney;
    private String endTime;
    //true：可领取 false：已领取
    private boolean onOff;

    public int getId() {
        return id;
    }

    public String getModelName() {
        return modelName;
    }

    public String getModelMoney() {
        return modelMoney;
    }

    public String getLeastOrderMoney() {
        return leastOrderMoney;
    }

    public String getEndTime() {
        return endTime;
    }

    public boolean isOnOff() {
        return onOff;
    }

    public void setOnOff(boolean onOff) {
        this.onOff = onOff;
    }
}
