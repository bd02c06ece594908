/*
 * Turns a home-page click, given as an integer type plus a link string, into a screen change. Type
 * 1 hands the link to a category listener. Type 2 opens goods details with the link as the goods
 * id. Type 3 opens a web page with the link as its URL. Type 4 opens coupon taking, or the login
 * screen when the user is not logged in. The listener is called without a null check, so
 * setToCategoryListener must run before any category jump.
 */
package com.sylerix.shihuisx.api.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.sylerix.shihuisx.api.ui.activity.AdWebViewActivity;
import com.sylerix.shihuisx.api.ui.activity.GoodsDetailsActivity;
import com.sylerix.shihuisx.api.ui.activity.coupon.CouponTakeActivity;
import com.sylerix.shihuisx.api.ui.activity.login.LoginToPwdActivity;
import com.sylerix.shihuisx.api.utils.ConfigUtil;
import com.sylerix.shihuisx.api.utils.SpCode;

/**
 * 首页数据跳转管理类
 */

public class HomeJumpManager {

    /**
     * The context passed to the constructor both builds every Intent and starts every activity
     * opened here.
     */
    private Context context;

    public HomeJumpManager(Context context) {
        this.context = context;
    }

    /**
     * Stays null until setToCategoryListener is called; types 1 and the single-argument jump then
     * throw NullPointerException.
     */
    private JumpToCategoryListener toCategoryListener;

    /**
     * 页面跳转
     */
    public void jump(int type, String linkUrl, String title) {
        // Other type values, such as 0 or 5, match no branch and only reach the log line.
        if (type == 1) {// 跳转至分类界面
            toCategoryListener.toCategory(linkUrl);
        } else if (type == 2) {// 跳转至商品详情界面
            if (!TextUtils.isEmpty(linkUrl)) {
                Intent intent = new Intent(context, GoodsDetailsActivity.class);
                // For type 2 the link string itself is the goods id, for example a product id
                // string rather than a URL.
                intent.putExtra("goodsId", linkUrl);
                context.startActivity(intent);
            }
        } else if (type == 3) {// 跳转至H5广告界面
            // For type 3, linkUrl carries the page URL. Nothing opens when linkUrl is empty.
            if (!TextUtils.isEmpty(linkUrl)) {
                Intent intent = new Intent(context, AdWebViewActivity.class);
                // The title is passed through unchecked, so a null title reaches the web screen as
                // null.
                Bundle bundle = new Bundle();
                bundle.putString("url", linkUrl);
                bundle.putString("title", title);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        } else if (type == 4) {// 跳转至优惠券界面
            // Reads the stored login flag; when it is false, the login screen opens instead and
            // the coupon screen is not opened.
            if (!ConfigUtil.getInstance().getBoolean(SpCode.isLogin)) {// 未登录需要先登录
                context.startActivity(new Intent(context, LoginToPwdActivity.class));
                // Returning here skips the log line, so a logged-out coupon click is the one case
                // that is never logged.
                return;
            }
            Intent intent = new Intent(context, CouponTakeActivity.class);// 跳转至优惠券页面
            context.startActivity(intent);
        }
        // Runs after types 1 to 3, after a logged-in type 4 and after unknown types, including
        // when an empty link opened nothing.
        Log.e("shihui--首页点击事件：", type + "," + linkUrl);
    }

    /**
     * 跳转至分类界面
     */
    public void jump(String categoryId) {
        // Same as jump with type 1, for callers that already know the target is a category.
        toCategoryListener.toCategory(categoryId);
    }

    /**
     * 跳转至分类监听器
     */
    public interface JumpToCategoryListener {

        void toCategory(String categoryId);
    }


    /**
     * Replaces any earlier listener; passing null makes later category jumps throw.
     */
    public void setToCategoryListener(JumpToCategoryListener toCategoryListener) {
        this.toCategoryListener = toCategoryListener;
    }
}
