/*
 * Loads an order by the id in its Intent, shows the amount to pay, and picks or shows a coupon
 * before payment. getOrderInfo fills orderDetailInfo and orderRealMoney. showDetailData then
 * either keeps the coupon already bound to the order or calls getOrderCoupon, which preselects the
 * first coupon and subtracts its value; the coupon picker result in onActivityResult does the same
 * subtraction. goToPay settles the order on the server with couponId and refreshes the amount.
 * payToAli then signs the order parameters and runs the Alipay PayTask on a worker thread, and
 * mHandler handles the result on the main thread.
 */
package com.sylerix.shihuisx.api.ui.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.sylerix.shihuisx.api.R;
import com.sylerix.shihuisx.api.alipay.OrderInfoUtil2_0;
import com.sylerix.shihuisx.api.alipay.PayResult;
import com.sylerix.shihuisx.api.base.BaseActivity;
import com.sylerix.shihuisx.api.https.ApiManager;
import com.sylerix.shihuisx.api.model.CouponBean;
import com.sylerix.shihuisx.api.model.OrderDetailInfo;
import com.sylerix.shihuisx.api.ui.activity.coupon.CouponChooseActivity;
import com.sylerix.shihuisx.api.utils.ConfigUtil;
import com.sylerix.shihuisx.api.utils.DisplayUtils;
import com.sylerix.shihuisx.api.utils.SpCode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @Describe 立即支付
 **/

public class OrderGotoPayActivity extends BaseActivity {

    // 商户PID
    public static String PARTNER = ConfigUtil.getInstance().getString(SpCode.alipay_partner);
    // 商户私钥
    public static String RSA_PRIVATE = ConfigUtil.getInstance().getString(SpCode.alipay_rsa_private);
    // 支付宝应用ID
    public static String APPID = ConfigUtil.getInstance().getString(SpCode.alipay_app_id);
    // 支付宝异步回调地址
    public static String NOTIFY_URL = "http://api.store.example/order/callback/alipay";
    /**
     * Message.what values switched on by mHandler; payToAli posts SDK_PAY_FLAG.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;
    private LinearLayout ll_choose_coupon;
    private TextView tv_coupon_count;
    private ImageView iv_choose_ali;
    private ImageView iv_choose_wx;
    private LinearLayout ll_alipay;
    private LinearLayout ll_wxpay;
    private LinearLayout ll_goto_pay;
    /**
     * Coupons usable for this order, replaced by the list from getOrderCoupon; goToChooseCoupon
     * opens the picker only when this list is non-empty.
     */
    private List<CouponBean> couponBeans = new ArrayList<>();
    /**
     * Selected coupon id kept as text, where empty means none. It goes to the picker as "0" when
     * empty and to gotoPay as it stands.
     */
    private String couponId = "";
    private String couponMoney = "";
    private String orderCode;
    private String orderRealMoney;
    private String orderInfoId;
    /**
     * 2 selects the Alipay option and 1 the wx option, as set by the two icon listeners;
     * changepayWayView leaves the icons alone for any other value.
     */
    private int payWay = 2;
    private TextView tv_coupon_after_money;
    private OrderDetailInfo orderDetailInfo;
    /**
     * Copied from the server by showDetailData. At 1 a coupon is already bound and cannot be
     * changed; at 0 the user may pick one.
     */
    private int isGoToPay = 0;

    @Override
    public View setCreateView() {
        return View.inflate(this, R.layout.activity_order_goto_pay, null);
    }

    @Override
    protected void initView() {
        ll_choose_coupon = findViewById(R.id.ll_choose_coupon);
        tv_coupon_count = findViewById(R.id.tv_coupon_count);
        iv_choose_ali = findViewById(R.id.iv_choose_ali);
        iv_choose_wx = findViewById(R.id.iv_choose_wx);
        ll_goto_pay = findViewById(R.id.ll_goto_pay);
        tv_coupon_after_money = findViewById(R.id.tv_coupon_after_money);
        ll_choose_coupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToChooseCoupon();
            }
        });
        iv_choose_ali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payWay = 2;
                changepayWayView();
            }
        });
        iv_choose_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payWay = 1;
                changepayWayView();
            }
        });

        // Both branches show the same toast, so the selected payWay does not change what this
        // button does.
        ll_goto_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 支付功能暂未开放
                if (payWay == 2) {
                    showToast("敬请期待");
                } else {
                    showToast("敬请期待");
                }
            }
        });
    }

    @Override
    public void loadData() {
        // Re-reads the Alipay settings into the static fields on every load, so values stored in
        // ConfigUtil after the class was first loaded are in place before payToAli uses them.
        APPID = ConfigUtil.getInstance().getString(SpCode.alipay_app_id);
        PARTNER = ConfigUtil.getInstance().getString(SpCode.alipay_partner);
        RSA_PRIVATE = ConfigUtil.getInstance().getString(SpCode.alipay_rsa_private);
        NOTIFY_URL = "http://api.store.example/order/callback/alipay";
        orderInfoId = getIntent().getStringExtra("OrderInfoId");
        orderCode = getIntent().getStringExtra("OrderCode");
        getOrderInfo();
    }
    /**
     * Request code 100 is the coupon picker started by goToChooseCoupon; any other code, or a
     * result other than RESULT_OK, leaves the selection unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                if (resultCode == Activity.RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    // The picker returns the id as an int and the amount as a String, and both are
                    // kept as text; a missing CouponId becomes "0" because getInt defaults to 0.
                    couponId = ""+bundle.getInt("CouponId");
                    couponMoney = ""+bundle.getString("CouponMoney");
                    tv_coupon_count.setText("已选¥" + couponMoney);
                    // The amount after discount is the order amount minus the coupon. For example,
                    // orderRealMoney "50" and couponMoney "8.5" give 41.5, which
                    // DisplayUtils.formatDoule then formats. Both strings must parse as numbers,
                    // so getOrderInfo must already have set orderRealMoney.
                    tv_coupon_after_money.setText(DisplayUtils.formatDoule("" + (Double.parseDouble(orderRealMoney) - Double.parseDouble(couponMoney))));
                }
                break;
            default:
                break;
        }
    }

    /**
     * 改变支付方式布局
     */
    private void changepayWayView() {
        // The chosen method's icon gets icon_choose_b and the other gets icon_choose_a.
        if (payWay == 2) {
            iv_choose_ali.setImageResource(R.mipmap.icon_choose_b);
            iv_choose_wx.setImageResource(R.mipmap.icon_choose_a);
        } else if (payWay == 1) {
            iv_choose_ali.setImageResource(R.mipmap.icon_choose_a);
            iv_choose_wx.setImageResource(R.mipmap.icon_choose_b);
        }
    }

    /**
     * 选择优惠券功能
     */
    private void goToChooseCoupon() {
        // A coupon bound on the server (isGoToPay 1) cannot be swapped. Otherwise the picker opens
        // only if getOrderCoupon found at least one coupon, and it receives the order code and the
        // current coupon id.
        if (isGoToPay == 0) {
            if (couponBeans.size() == 0) {
                showToast("当前订单暂无可用优惠券");
            } else {
                Intent intent = new Intent(OrderGotoPayActivity.this, CouponChooseActivity.class);
                intent.putExtra("OrderCode", orderCode);
                intent.putExtra("CouponId", couponId.equals("") ? "0" : couponId);
                startActivityForResult(intent, 100);
            }
        } else {
            showToast("当前已绑定优惠券，不能更换");
        }
    }

    /**
     * Must run after orderDetailInfo and orderRealMoney are set, because the success path of
     * getOrderCoupon subtracts the coupon from orderRealMoney.
     */
    private void showDetailData() {
        isGoToPay = orderDetailInfo.getIsGoToPay();
        if (isGoToPay == 1) {
            // A bound coupon's id may come back null; it is stored as an empty string so that the
            // equals check in goToChooseCoupon still works.
            couponId = orderDetailInfo.getCouponId() == null ? "" : orderDetailInfo.getCouponId();
            couponMoney = orderDetailInfo.getCouponMoney();
            tv_coupon_count.setText("已绑定：¥" + DisplayUtils.formatDoule(couponMoney));
        } else {
            // With no bound coupon, the available coupons are fetched and the first one is
            // preselected.
            getOrderCoupon();
        }
    }

    /**
     * Called from loadData. Each success overwrites the cached order and shows the undiscounted
     * amount until showDetailData or a coupon choice changes it.
     */
    public void getOrderInfo() {
        ApiManager.getOrderDetails(orderInfoId, new ApiManager.ReadDataCallBack<OrderDetailInfo>() {
            @Override
            public void onRequestSuccess(final OrderDetailInfo orderdetailinfo) {
                orderDetailInfo = orderdetailinfo;
                orderRealMoney = orderDetailInfo.getRealPayMoney();
                tv_coupon_after_money.setText(orderRealMoney);
                showDetailData();
            }

            @Override
            public void onRequestFail(String e) {
                showToast(e);
            }
        });
    }

    public void getOrderCoupon() {
        ApiManager.getOrderCoupon(orderCode, new ApiManager.ReadDataCallBack<List<CouponBean>>() {
            @Override
            public void onRequestSuccess(final List<CouponBean> couponlist) {
                couponBeans = couponlist;
                // An empty list shows a notice and leaves couponId as it was.
                if (couponBeans.size() == 0) {
                    tv_coupon_count.setText("暂无可用优惠券");
                } else {
                    // The first coupon in the server's list becomes the default, so the server's
                    // ordering decides the default discount.
                    couponId = "" + couponBeans.get(0).getId();
                    couponMoney = "" + couponBeans.get(0).getCouponMoney();
                    tv_coupon_count.setText("已选¥" + couponMoney);
                    tv_coupon_after_money.setText(DisplayUtils.formatDoule("" + (Double.parseDouble(orderRealMoney) - Double.parseDouble(couponMoney))));
                }
            }

            @Override
            public void onRequestFail(String e) {
                showToast(e);
            }
        });
    }

    /**
     * Sends the order id with the selected coupon and takes RealPayMoney from the reply as the
     * amount to charge. showDetailData runs again, so a coupon now bound on the server locks the
     * picker.
     */
    private void goToPay() {
        ApiManager.gotoPay(orderInfoId, couponId, new ApiManager.ReadDataCallBack<OrderDetailInfo>() {
            @Override
            public void onRequestSuccess(final OrderDetailInfo orderdetailinfo) {
                orderDetailInfo = orderdetailinfo;
                orderRealMoney = orderDetailInfo.getRealPayMoney();
                tv_coupon_after_money.setText(orderRealMoney);
                showDetailData();
                // payToAli reads orderRealMoney, so it is called only after that field is updated
                // from the server reply.
                payToAli();
            }

            @Override
            public void onRequestFail(String e) {
                showToast(e);
            }
        });
    }

    public void payToAli() {
        // A non-empty private key selects RSA2 signing. The same flag goes into both the parameter
        // map and getSign, so the declared sign type matches the signature.
        boolean rsa2 = (RSA_PRIVATE.length() > 0);
        Map<String, String> params = OrderInfoUtil2_0.buildOrderParamMap(APPID, NOTIFY_URL, "拾汇商品", "商品" + orderCode, orderRealMoney, orderCode, rsa2);
        String orderParam = OrderInfoUtil2_0.buildOrderParam(params);
        String sign = OrderInfoUtil2_0.getSign(params, RSA_PRIVATE, rsa2);
        // The SDK gets the encoded order parameters followed by the sign part, joined with '&'.
        final String payInfo = orderParam + "&" + sign;
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(OrderGotoPayActivity.this);
                // PayTask.pay blocks until the Alipay flow ends, which is why this runs on
                // payThread rather than the main thread.
                String result = alipay.pay(payInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Built as a field with the no-argument constructor, so it is bound to the thread that creates
     * the activity, the main looper. handleMessage can therefore update views and start activities
     * after the worker thread posts the result.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 不在本地处理订单状态
                        showToast("支付成功");
                        // Passes the order code and the charged amount to PayResultActivity, then
                        // finishes so that Back does not return to this payment page.
                        Intent intent = new Intent(OrderGotoPayActivity.this, PayResultActivity.class);
                        intent.putExtra("OrderCode", orderCode);
                        intent.putExtra("OrderMoney", orderRealMoney);
                        startActivity(intent);
                        finish();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        showToast("支付结果确认中");
                    } else {
                        // Any status other than the two checked above counts as a failure, and the
                        // raw status is logged.
                        showToast("支付失败");
                        Log.e("订单支付", "返回状态" + resultStatus);
                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    showToast("检查结果为：" + msg.obj);
                    break;
                }
                default:
                    break;
            }
        }
    };
}
