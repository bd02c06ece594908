/*
 * Two home-page indicators stored as ints, unread messages and coupon availability, defaulting to
 * 0 and 1 until a setter or parser overwrites them.
 */
package com.sylerix.shihuisx.api.model;

public class MsgAndCouponBean {
    //未读消息
    private int messageIsRead = 0;
//    0：无新消息 1：有新消息

    //有无优惠券
    private int couponCount = 1;
//    0：无优惠券 1：有优惠券

    public int getMessageIsRead() {
        return messageIsRead;
    }

    public void setMessageIsRead(int messageIsRead) {
        this.messageIsRead = messageIsRead;
    }

    public int getCouponCount() {
        return couponCount;
    }

    public void setCouponCount(int couponCount) {
        this.couponCount = couponCount;
    }
}
