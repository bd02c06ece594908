/*
 * Login result: a token string plus the shop and the account the user signed in with, each a
 * nested static class read through getters only.
 */
package com.sylerix.shihuisx.api.model;

/**
 * 登录用户信息
 */
public class UserInforBean {
    private String tokenId;
    private ShopInfoBean shopInfo;
    private CuserInfoBean cuserInfo;

    public String getTokenId() {
        return tokenId;
    }

    public ShopInfoBean getShopInfo() {
        return shopInfo;
    }

    public CuserInfoBean getCuserInfo() {
        return cuserInfo;
    }

    /**
     * Shop data as of login, including grade, experience, invitation codes, assigned staff contact
     * and site; websiteName and websiteNode match the two fields of WebsiteBean.
     */
    public static class ShopInfoBean {
        private String id;
        private String shopName;
        private String faceImgUrl;
        private String linkMan;
        private String linkTel;
        /**
         * shopGrade and exp are strings, so compare or sort them only after parsing.
         */
        private String shopGrade;
        private String exp;
        private String invitationCode;
        private String invitedCode;
        //业务经理
        private String staffId;
        private String staffName;
        private String staffTel;
        private String websiteName;
        private String websiteNode;

        public String getId() {
            return id;
        }

        public String getShopName() {
            return shopName;
        }

        public String getFaceImgUrl() {
            return faceImgUrl;
        }

        public String getLinkMan() {
            return linkMan;
        }

        public String getLinkTel() {
            return linkTel;
        }

        public String getShopGrade() {
            return shopGrade;
        }

        public String getExp() {
            return exp;
        }

        public String getInvitationCode() {
            return invitationCode;
        }

        public String getInvitedCode() {
            return invitedCode;
        }

        public String getStaffId() {
            return staffId;
        }

        public String getStaffName() {
            return staffName;
        }

        public String getStaffTel() {
            return staffTel;
        }

        public String getWebsiteName() {
            return websiteName;
        }

        public String getWebsiteNode() {
            return websiteNode;
        }
    }

    /**
     * The signed-in account, kept apart from the shop since a shop can hold several accounts, as
     * ShopDetailBean lists them.
     */
    public static class CuserInfoBean {
        private String id;
        private String mobile;
        //MD5 后的密码
        private String password;

        public String getId() {
            return id;
        }

        public String getMobile() {
            return mobile;
        }

        public String getPassword() {
            return password;
        }
    }
}
