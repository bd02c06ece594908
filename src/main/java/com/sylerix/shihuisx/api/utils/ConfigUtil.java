/*
 * Keeps the app's settings in one private SharedPreferences file and offers typed save and read
 * helpers over it. A single lazily created instance opens that file from the application object,
 * so MyApplication.Instance() must already be available when getInstance() is first called. Every
 * write goes through apply(), which updates the in-memory copy at once and writes to disk in the
 * background. saveLoginData and saveSysConfigData copy fields from server beans onto SpCode keys
 * through saveString and saveBoolean, and clear() wipes every stored key.
 */
package com.sylerix.shihuisx.api.utils;

import android.content.Context;
import android.content.SharedPreferences;

import cn.jpush.android.api.JPushInterface;

import com.sylerix.shihuisx.api.app.MyApplication;
import com.sylerix.shihuisx.api.model.SysConfigBean;
import com.sylerix.shihuisx.api.model.UserInforBean;

import java.util.List;

/**
 * description: sharePreferences统一管理工具类
 */
public class ConfigUtil {
    public static final String NOTIFY_URL = "http://api.example/order/callback/alipay";
    /**
     * Authority passed to FileProvider.getUriForFile in FileUtil.openApkFile; it has to equal the
     * authority the provider is registered under, or that call fails.
     */
    public static final String fileProvider="com.sylerix.shihuisx.api.fileProvider";
    public static final String WEBSITE_NODE="5001";
    public static final String API_ADDRESS="http://api.example/";
    /**
     * Name of the preferences file; changing it would leave every earlier stored value behind in
     * the old file.
     */
    private static final String CABINET_CONFIG = "sh_api_Config";
    private SharedPreferences mPref;

    /**
     * Holder idiom: the JVM initializes this nested class on the first read of INSTANCE, so the
     * constructor runs once, on first use, even with concurrent callers.
     */
    private static class ConfigUtilHolder {
        private final static ConfigUtil INSTANCE = new ConfigUtil();
    }

    private ConfigUtil() {
        // MODE_PRIVATE limits the file to this app's own user id.
        mPref = MyApplication.Instance().getSharedPreferences(CABINET_CONFIG, Context.MODE_PRIVATE);
    }

    public static ConfigUtil getInstance() {
        return ConfigUtilHolder.INSTANCE;
    }

    /**
     * 保存一个字符数据
     *
     * @param key
     * @param data
     */
    public void saveString(String key, String data) {
        SharedPreferences.Editor editor = mPref.edit();
        editor.putString(key, data);
        // apply() returns nothing and reports no failure; a getString right after still sees the
        // new value through the in-memory map.
        editor.apply();
    }

    public String getString(String key) {
        // A missing key yields the empty string, so callers cannot tell an absent key from a
        // stored empty value.
        return mPref.getString(key, "");
    }

    public String getString(String key, String defaultStr) {
        return mPref.getString(key, defaultStr);
    }

    /**
     * ；保存一个整型变量
     *
     * @param key
     * @param data
     */
    public void saveInteger(String key, int data) {
        SharedPreferences.Editor editor = mPref.edit();
        editor.putInt(key, data);
        editor.apply();
    }

    public int getInteger(String key) {
        // A missing key yields 0.
        return mPref.getInt(key, 0);
    }

    /**
     * ；保存一个布尔型变量
     *
     * @param key
     * @param data
     */
    public void saveBoolean(String key, boolean data) {
        SharedPreferences.Editor editor = mPref.edit();
        editor.putBoolean(key, data);
        editor.apply();
    }

    public boolean getBoolean(String key) {
        // A missing key yields false, which is also what the login flag reads after clear().
        return mPref.getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean bool) {
        return mPref.getBoolean(key, bool);
    }

    /**
     * 保存登录用户信息
     *
     * @param login
     */
    public void saveLoginData(UserInforBean login) {
        // If getShopInfo() returns null the method throws before writing anything; if only
        // getCuserInfo() is null, all shop fields are already saved when it throws at the user id
        // line.
        UserInforBean.ShopInfoBean shopInfoBean = login.getShopInfo();
        UserInforBean.CuserInfoBean userInfo = login.getCuserInfo();
        //用户商铺信息
        getInstance().saveString(SpCode.shopId, shopInfoBean.getId() + "");
        getInstance().saveString(SpCode.shopName, shopInfoBean.getShopName() );
        getInstance().saveString(SpCode.faceImg, shopInfoBean.getFaceImgUrl());
        getInstance().saveString(SpCode.shopLinkMan, shopInfoBean.getLinkMan() );
        getInstance().saveString(SpCode.shopLinkTel, shopInfoBean.getLinkTel() );
        getInstance().saveString(SpCode.shopGrade, shopInfoBean.getShopGrade());
        getInstance().saveString(SpCode.shopExp, shopInfoBean.getExp());
        getInstance().saveString(SpCode.invitationCode, shopInfoBean.getInvitationCode());
        getInstance().saveString(SpCode.invitedCode, shopInfoBean.getInvitedCode() );
        getInstance().saveString(SpCode.staffId, shopInfoBean.getStaffId() );
        getInstance().saveString(SpCode.staffName, shopInfoBean.getStaffName() );
        getInstance().saveString(SpCode.websiteName, shopInfoBean.getWebsiteName() );
        getInstance().saveString(SpCode.websiteNode, shopInfoBean.getWebsiteNode());
        getInstance().saveString(SpCode.staffTel, shopInfoBean.getStaffTel() );
        //用户基本信息
        getInstance().saveString(SpCode.userId, userInfo.getId() + "");
        getInstance().saveString(SpCode.userMobile, userInfo.getMobile()+"");
        getInstance().saveString(SpCode.password, userInfo.getPassword());

        // The login flag is set only after every other field is written, so an exception earlier
        // in the method leaves it unchanged.
        getInstance().saveString(SpCode.tokenId, login.getTokenId());
        getInstance().saveBoolean(SpCode.isLogin, true);

        //存手机号
        JPushInterface.setAlias(MyApplication.Instance(), 1, userInfo.getMobile());
    }


    /**
     * 实体柜系统配置信息
     *
     * @param list
     */
    public void saveSysConfigData(List<SysConfigBean> list) {
        // Each bean is matched by its paramCode; codes with no branch are skipped, and when a code
        // repeats, the later bean's value overwrites the earlier one. A null list, or a bean whose
        // paramCode is null, throws.
        for (SysConfigBean bean : list) {
            if (bean.getParamCode().equals("default_dispatch_money")) {
                //默认配送点配送费（元）
                getInstance().saveString(SpCode.default_dispatch_money, bean.getParamValue());
            } else if (bean.getParamCode().equals("default_post_cost")) {
                //默认运费（元）
                getInstance().saveString(SpCode.default_post_cost, bean.getParamValue());
            } else if (bean.getParamCode().equals("place_order_start_time")) {
                //下单时间-开始（时）
                getInstance().saveString(SpCode.place_order_start_time, bean.getParamValue());
            } else if (bean.getParamCode().equals("place_order_end_time")) {
                //下单时间-结束（时）
                getInstance().saveString(SpCode.place_order_end_time, bean.getParamValue());
            } else if (bean.getParamCode().equals("cannot_cancel_order_time")) {
                //不可取消订单时间
                getInstance().saveString(SpCode.cannot_cancel_order_time, bean.getParamValue());
            } else if (bean.getParamCode().equals("app_warm_prompt")) {
                //商家App温馨提示卡片内容
                getInstance().saveString(SpCode.app_warm_prompt, bean.getParamValue());
            } else if (bean.getParamCode().equals("dispatch_show_day_count")) {
                //仅能查看今天开始往后N天订单
                getInstance().saveString(SpCode.dispatch_show_day_count, bean.getParamValue());
            } else if (bean.getParamCode().equals("shop_expand_day")) {
                //常规续期天数
                getInstance().saveString(SpCode.shop_expand_day, bean.getParamValue());
            } else if (bean.getParamCode().equals("about_us_desc")) {
                //继-关于我们-基本信息
                getInstance().saveString(SpCode.about_us_desc, bean.getParamValue());
            } else if (bean.getParamCode().equals("official_website_http")) {
                //官方网站site
                getInstance().saveString(SpCode.official_website_http, bean.getParamValue());
            } else if (bean.getParamCode().equals("app_share_desc")) {
                //分享
                getInstance().saveString(SpCode.app_share_desc, bean.getParamValue());
            } else if (bean.getParamCode().equals("app_qrcode_ios_url")) {
                //app-文件下载
                getInstance().saveString(SpCode.app_qrcode_ios_url, bean.getParamValue());
            } else if (bean.getParamCode().equals("app_qrcode_android_url")) {
                //app-文件下载
                getInstance().saveString(SpCode.app_qrcode_android_url, bean.getParamValue());
            } else if (bean.getParamCode().equals("alipay_account")) {
                // The Alipay settings arrive as ordinary config strings and are stored under their
                // matching SpCode keys like the other entries.
                getInstance().saveString(SpCode.alipay_account, bean.getParamValue());
            } else if (bean.getParamCode().equals("alipay_rsa_alipay_public")) {
                getInstance().saveString(SpCode.alipay_rsa_alipay_public, bean.getParamValue());
            } else if (bean.getParamCode().equals("alipay_rsa_private")) {
                getInstance().saveString(SpCode.alipay_rsa_private, bean.getParamValue());
            } else if (bean.getParamCode().equals("alipay_partner")) {
                getInstance().saveString(SpCode.alipay_partner, bean.getParamValue());
            } else if (bean.getParamCode().equals("alipay_app_id")) {
                getInstance().saveString(SpCode.alipay_app_id, bean.getParamValue());
            } else if (bean.getParamCode().equals("customer_service_tel")) {
                getInstance().saveString(SpCode.customer_service_tel, bean.getParamValue());
            } else if (bean.getParamCode().equals("customer_service_time")) {
                getInstance().saveString(SpCode.customer_service_time, bean.getParamValue());
            }
        }
    }

    /**
     * 清除所有缓存
     */
    public void clear() {
        // Removes every key in the file, not only the login fields, so system config values have
        // to be saved again after this.
        SharedPreferences.Editor editor = mPref.edit();
        editor.clear();
        editor.apply();
    }
}
