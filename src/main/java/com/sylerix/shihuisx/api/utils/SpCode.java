/*
 * Key strings for values stored in and read from the app's shared preferences through ConfigUtil.
 * Each value equals its constant's name.
 */
package com.sylerix.shihuisx.api.utils;

/**
 * SharedPreferences 的键名（值即常量名）
 */
public class SpCode {
    /**
     * Keys are kept in alphabetical order. A new key must not reuse an existing string, or two
     * settings would read and overwrite one stored value.
     */
    public static final String about_us_desc = "about_us_desc";
    public static final String alipay_account = "alipay_account";
    public static final String alipay_app_id = "alipay_app_id";
    public static final String alipay_partner = "alipay_partner";
    public static final String alipay_rsa_alipay_public = "alipay_rsa_alipay_public";
    public static final String alipay_rsa_private = "alipay_rsa_private";
    public static final String app_qrcode_android_url = "app_qrcode_android_url";
    public static final String app_qrcode_ios_url = "app_qrcode_ios_url";
    public static final String app_share_desc = "app_share_desc";
    public static final String app_warm_prompt = "app_warm_prompt";
    public static final String cannot_cancel_order_time = "cannot_cancel_order_time";
    public static final String couponCount = "couponCount";
    public static final String customer_service_tel = "customer_service_tel";
    public static final String customer_service_time = "customer_service_time";
    public static final String default_dispatch_money = "default_dispatch_money";
    public static final String default_post_cost = "default_post_cost";
    public static final String dispatch_show_day_count = "dispatch_show_day_count";
    public static final String faceImg = "faceImg";
    public static final String historyDatas = "historyDatas";
    public static final String hotData = "hotData";
    public static final String invitationCode = "invitationCode";
    public static final String invitedCode = "invitedCode";
    public static final String isFirst = "isFirst";
    public static final String isLogin = "isLogin";
    public static final String messageIsRead = "messageIsRead";
    public static final String official_website_http = "official_website_http";
    public static final String password = "password";
    public static final String place_order_end_time = "place_order_end_time";
    public static final String place_order_start_time = "place_order_start_time";
    public static final String shopExp = "shopExp";
    public static final String shopGrade = "shopGrade";
    public static final String shopId = "shopId";
    public static final String shopLinkMan = "shopLinkMan";
    public static final String shopLinkTel = "shopLinkTel";
    public static final String shopName = "shopName";
    public static final String shop_expand_day = "shop_expand_day";
    public static final String staffId = "staffId";
    public static final String staffName = "staffName";
    public static final String staffTel = "staffTel";
    /**
     * AppUpdateView reads this value and passes it to ApiDownLoad with each installer download.
     */
    public static final String tokenId = "tokenId";
    public static final String userId = "userId";
    public static final String userMobile = "userMobile";
    public static final String websiteName = "websiteName";
    /**
     * The registration test stores a site value here before opening the register screen.
     */
    public static final String websiteNode = "websiteNode";
}
