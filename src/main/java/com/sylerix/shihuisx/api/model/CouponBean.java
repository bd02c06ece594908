/*
 * Coupon record with getters only; the amount, threshold and end time are strings as received, not
 * numbers or dates.
 */
package com.sylerix.shihuisx.api.model;

/**
 * 优惠券
 */
public class CouponBean {
    private int id;
    private String couponName;
    private String couponMoney;
    //满多少可用
    private String leastOrderMoney;
    private String endTime;

    public int getId() {
        return id;
    }

    public String getCouponName() {
        return couponName;
    }

    public String getCouponMoney() {
        return couponMoney;
    }

    public String getLeastOrderMoney() {
        return leastOrderMoney;
    }

    public String getEndTime() {
        return endTime;
    }
}
