/*
 * Shop profile with contact details, address, verification state, experience, invitation code and
 * the accounts that belong to the shop.
 */
package com.sylerix.shihuisx.api.model;

import java.util.List;

/**
 * 店铺详情
 */
public class ShopDetailBean {
    private String shopName;
    private String linkMan;
    private String linkTel;
    private String address;
    //1：已认证 0：待认证 其他：未通过
    private int authStatus;
    private String desc;
    //经验值
    private String exp;
    private String invitationCode;
    //店铺下的账号
    private List<CuserInfoListBean> cuserInfoList;

    public String getShopName() {
        return shopName;
    }

    public String getLinkMan() {
        return linkMan;
    }

    public String getLinkTel() {
        return linkTel;
    }

    public String getAddress() {
        return address;
    }

    public int getAuthStatus() {
        return authStatus;
    }

    public String getDesc() {
        return desc;
    }

    public String getExp() {
        return exp;
    }

    public String getInvitationCode() {
        return invitationCode;
    }

    public List<CuserInfoListBean> getCuserInfoList() {
        return cuserInfoList;
    }

    /**
     * One account of the shop; isMain and status are int flags where only the value 1 carries the
     * meaning noted on each.
     */
    public static class CuserInfoListBean {
        //1：主账号
        private int isMain;
        private String mobile;
        //1：启用
        private int status;

        public int getIsMain() {
            return isMain;
        }

        public String getMobile() {
            return mobile;
        }

        public int getStatus() {
            return status;
        }
    }
}
