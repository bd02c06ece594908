/*
 * Shows one order's details and its payment popup, and lets the user cancel, delete or pay
 * depending on the order's status code. BaseFragment calls setCreateView, initView and loadData;
 * initView must have built the main views and the popup before loadData toggles buttons, and
 * before getOrderInfo's callback fills them through showDetailData. showDetailData also sets
 * orderRealMoney and then either shows the coupon already bound by the server or fetches the
 * usable coupons through getOrderCoupon. Coupon choice goes out to CouponChooseActivity under
 * request code 100 and comes back through onActivityResult. The payment path signs an order
 * string, runs the payment SDK off the main thread and returns its result to mHandler.
 */
package com.sylerix.shihuisx.api.ui.fragment.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.sylerix.shihuisx.api.R;
import com.sylerix.shihuisx.api.alipay.OrderInfoUtil2_0;
import com.sylerix.shihuisx.api.alipay.PayResult;
import com.sylerix.shihuisx.api.base.BaseFragment;
import com.sylerix.shihuisx.api.https.ApiManager;
import com.sylerix.shihuisx.api.model.CouponBean;
import com.sylerix.shihuisx.api.model.OrderDetailInfo;
import com.sylerix.shihuisx.api.ui.activity.coupon.CouponChooseActivity;
import com.sylerix.shihuisx.api.ui.activity.order.PayResultActivity;
import com.sylerix.shihuisx.api.ui.adapter.OrderDetailsAdapter;
import com.sylerix.shihuisx.api.ui.widget.AlertDialog;
import com.sylerix.shihuisx.api.ui.widget.MyListView;
import com.sylerix.shihuisx.api.utils.ConfigUtil;
import com.sylerix.shihuisx.api.utils.DisplayUtils;
import com.sylerix.shihuisx.api.utils.SpCode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OrderDetailsFragment extends BaseFragment {
    private TextView tv_order_status_desc;
    private TextView tv_account_name;
    private TextView tv_account_mobile;
    private TextView tv_account_time;
    private TextView tv_account_address;
    private MyListView lv_orderDetails;
    private TextView tv_goods_money;
    private TextView tv_real_pay_money;
    private TextView tv_order_updateSome_money;
    private TextView tv_order_discount_money;
    private TextView tv_cost_money;
    private TextView tv_coupon_money;
    private TextView tv_order_code;
    private TextView tv_order_time;
    private TextView tv_delivery_time;
    private TextView tv_payment_time;
    private TextView tv_payment_method;
    private TextView tv_del_order;
    private TextView tv_goto_pay;
    private TextView tv_cancel_order;

    private PopupWindow pop;
    private LinearLayout ll_pop_area;
    private LinearLayout ll_choose_coupon;
    private TextView tv_coupon_count;
    private ImageView iv_choose_ali;
    private ImageView iv_choose_wx;
    private TextView tv_coupon_after_money;
    private LinearLayout ll_goto_pay;


    /**
     * Empty string means no coupon is selected; goToChooseCoupon sends it as "0", and
     * getOrderCoupon, onActivityResult or a bound coupon from the server overwrite it.
     */
    private String couponId = "";
    private String couponMoney = "";

    /**
     * Changed only by the two payment icons in the popup, and read by changepayWayView to swap
     * their icons.
     */
    private int payWay = 2; //1：微信  2：支付宝

    /**
     * Copied from the server in showDetailData; when it is 1 the bound coupon is shown and
     * goToChooseCoupon refuses to open the chooser.
     */
    private int isGoToPay = 0;//0:未绑定优惠券  1：已绑定优惠券
    private String orderInfoId;
    private String orderCode;
    private String orderRealMoney;          //实际应付金额
    private String orderShouldMoney;          //商品原价金额

    /**
     * Set by the argument constructor and again in onCreate from getActivity(), so after the page
     * is rebuilt it still points at the host activity.
     */
    private Context context;
    private int orderStatus;//1：待发货  2：配送中  3：待支付  4：已完成  -1：已取消

    /**
     * Stays empty until getOrderCoupon succeeds, so opening the chooser before then shows the
     * no-coupon toast.
     */
    private List<CouponBean> couponBeans = new ArrayList<>();

    /**
     * Android rebuilds the page through this constructor, after a rotation for one; onCreate then
     * takes the order from the arguments.
     */
    public OrderDetailsFragment() {
    }

    /**
     * Stores the values in fields and in the arguments Bundle; onCreate reads them back from the
     * Bundle, which is what is still there after the system rebuilds the fragment.
     */
    public OrderDetailsFragment(int orderStatus, String orderInfoId, String orderCode, Context context) {
        this.orderStatus = orderStatus;
        this.context = context;
        this.orderInfoId = orderInfoId;
        this.orderCode = orderCode;
        Bundle arguments = new Bundle();
        arguments.putInt("orderStatus", orderStatus);
        arguments.putString("orderInfoId", orderInfoId);
        arguments.putString("orderCode", orderCode);
        setArguments(arguments);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderStatus = getArguments().getInt("orderStatus");
        orderInfoId = getArguments().getString("orderInfoId");
        orderCode = getArguments().getString("orderCode");
        context = getActivity();
    }

    /**
     * Inflates with a null parent, so the layout's root layout params are not applied against a
     * container.
     */
    @Override
    public View setCreateView() {
        return View.inflate(getActivity(), R.layout.fragment_order_details, null);
    }

    /**
     * Views only become clickable here; the delete, pay and cancel buttons are made visible later
     * in loadData according to orderStatus.
     */
    @Override
    protected void initView(View view) {
        setShowTitle(false);
        tv_order_status_desc = view.findViewById(R.id.tv_order_status_desc);
        tv_account_name = view.findViewById(R.id.tv_account_name);
        tv_account_mobile = view.findViewById(R.id.tv_account_mobile);
        tv_account_time = view.findViewById(R.id.tv_account_time);
        tv_account_address = view.findViewById(R.id.tv_account_address);
        tv_goods_money = view.findViewById(R.id.tv_goods_money);
        tv_order_updateSome_money = view.findViewById(R.id.tv_order_updateSome_money);
        tv_order_discount_money = view.findViewById(R.id.tv_order_discount_money);
        tv_cost_money = view.findViewById(R.id.tv_cost_money);
        tv_coupon_money = view.findViewById(R.id.tv_coupon_money);
        tv_real_pay_money = view.findViewById(R.id.tv_real_pay_money);
        tv_order_code = view.findViewById(R.id.tv_order_code);
        tv_order_time = view.findViewById(R.id.tv_order_time);
        tv_delivery_time = view.findViewById(R.id.tv_delivery_time);
        tv_payment_time = view.findViewById(R.id.tv_payment_time);
        tv_payment_method = view.findViewById(R.id.tv_payment_method);


        tv_del_order = view.findViewById(R.id.tv_del_order);
        tv_del_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delOrder();
            }
        });
        tv_goto_pay = view.findViewById(R.id.tv_goto_pay);
        tv_goto_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any view in the window works as the anchor; Gravity.CENTER with zero offsets
                // centres the full-screen popup.
                pop.showAtLocation(tv_account_name, Gravity.CENTER, 0, 0);
            }
        });
        tv_cancel_order = view.findViewById(R.id.tv_cancel_order);
        tv_cancel_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog(context).builder().setCanceledOnTouchOutside(false).setTitle(context.getString(R.string.app_name)).setMsg("确认取消订单？").setNegativeButton("否", R.color.gray, null).setPositiveButton("是", R.color.main_color, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        cancelOrder();
                    }
                }).show();
            }
        });
        lv_orderDetails = view.findViewById(R.id.lv_orderDetails);
        initPayView();
    }

    /**
     * Reads the payment settings from ConfigUtil again on each load, because the static
     * initializers below ran once when the class loaded and could hold values stored before
     * settings were saved.
     */
    @Override
    public void loadData() {
        APPID = ConfigUtil.getInstance().getString(SpCode.alipay_app_id);
        PARTNER = ConfigUtil.getInstance().getString(SpCode.alipay_partner);
        RSA_PRIVATE = ConfigUtil.getInstance().getString(SpCode.alipay_rsa_private);
        NOTIFY_URL = "http://pay-callback.example/order/callback/alipay";

        // Status picks the one action button shown: 1 gets cancel, 3 gets pay, 4 and -1 get
        // delete, and 2 gets none.
        if (orderStatus == 1) {
            tv_order_status_desc.setText("订单已提交，待发货");
            tv_cancel_order.setVisibility(View.VISIBLE);
        } else if (orderStatus == 2) {
            tv_order_status_desc.setText("仓库已发货，配送中");
        } else if (orderStatus == 3) {
            tv_order_status_desc.setText("待支付");
            tv_goto_pay.setVisibility(View.VISIBLE);
        } else if (orderStatus == 4) {
            tv_order_status_desc.setText("订单已完成");
            tv_del_order.setVisibility(View.VISIBLE);
        } else if (orderStatus == -1) {
            tv_order_status_desc.setText("订单已取消");
            tv_del_order.setVisibility(View.VISIBLE);
        }

        getOrderInfo();
    }

    /**
     * Request code 100 is the one goToChooseCoupon uses; a cancelled chooser leaves the current
     * selection unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            Bundle extras = data.getExtras();
            // The chooser returns the coupon id as an int, so it is turned into text to match the
            // string form kept in couponId.
            couponId = "" + extras.getInt("CouponId");
            couponMoney = "" + extras.getString("CouponMoney");
            tv_coupon_count.setText("已选¥" + couponMoney);
            // Total after coupon is the order total minus the coupon, e.g. orderRealMoney "50.00"
            // and CouponMoney "5" give 45.0 before formatDoule.
            tv_coupon_after_money.setText(DisplayUtils.formatDoule("" + (Double.parseDouble(orderRealMoney) - Double.parseDouble(couponMoney))));
        }
    }


    /**
     * Builds the payment popup once per view creation; tv_coupon_count and tv_coupon_after_money
     * live in it and are written by showDetailData, getOrderCoupon and onActivityResult.
     */
    private void initPayView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_goto_pay, null);
        // The popup fills the whole window, so taps outside the content land on the root view,
        // whose listener below dismisses it.
        pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable lets the popup take key events such as Back while it is open.
        pop.setFocusable(true);
        ll_pop_area = view.findViewById(R.id.ll_pop_area);
        ll_choose_coupon = view.findViewById(R.id.ll_choose_coupon);
        tv_coupon_count = view.findViewById(R.id.tv_coupon_count);
        iv_choose_ali = view.findViewById(R.id.iv_choose_ali);
        iv_choose_wx = view.findViewById(R.id.iv_choose_wx);
        tv_coupon_after_money = view.findViewById(R.id.tv_coupon_after_money);
        ll_goto_pay = view.findViewById(R.id.ll_goto_pay);
        ll_choose_coupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToChooseCoupon();
            }
        });
        iv_choose_ali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payWay = 2;
                changepayWayView();
            }
        });
        iv_choose_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payWay = 1;
                changepayWayView();
            }
        });
        ll_goto_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (payWay == 2) {
                    showToast("敬请期待");
                } else {
                    showToast("敬请期待");
                }
            }
        });
        // Swallows clicks on the content area so they don't dismiss the popup
        ll_pop_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pop.isShowing()) {
                    pop.dismiss();
                }
            }
        });
    }

    /**
     * The selected method gets icon_choose_b and the other icon_choose_a; any payWay other than 1
     * or 2 leaves both icons as they were.
     */
    private void changepayWayView(){
        if(payWay == 2){
            iv_choose_ali.setImageResource(R.mipmap.icon_choose_b);
            iv_choose_wx.setImageResource(R.mipmap.icon_choose_a);
        }else if(payWay == 1){
            iv_choose_ali.setImageResource(R.mipmap.icon_choose_a);
            iv_choose_wx.setImageResource(R.mipmap.icon_choose_b);
        }
    }

    /**
     * Only opens the chooser when no coupon is bound and at least one usable coupon was loaded;
     * the result returns through onActivityResult.
     */
    private void goToChooseCoupon() {
        if (isGoToPay == 0) {
            if(couponBeans.size() == 0){
                showToast("当前订单暂无可用优惠券");
            }else {
                Intent intent = new Intent(getActivity(), CouponChooseActivity.class);
                intent.putExtra("OrderCode", orderCode);
                // Passes the current selection so the chooser can mark it; "0" stands for no
                // coupon.
                intent.putExtra("CouponId", couponId.equals("") ? "0" : couponId);
                startActivityForResult(intent, 100);
            }
        } else {
            showToast("当前已绑定优惠券，不能更换");
        }
    }

    /**
     * Fills every section of the page from the server reply; null money fields fall back to zero
     * text instead of failing in formatDoule.
     */
    private void showDetailData(OrderDetailInfo data) {
        tv_account_name.setText(data.getCustomName());
        tv_account_mobile.setText(data.getCustomMobile());
        tv_account_address.setText(data.getReceiveAddress());
        tv_account_time.setText(data.getCustomDispatchTime());

        // The adapter gets the status from the reply rather than the orderStatus field, so the
        // rows follow the server's view of the order.
        lv_orderDetails.setAdapter(new OrderDetailsAdapter(data.getOrderStatus(), data.getOrderDetailList(), getActivity()));

        tv_goods_money.setText("¥" + DisplayUtils.formatDoule(data.getGoodsMoney()));
        tv_real_pay_money.setText("¥" + DisplayUtils.formatDoule(data.getRealPayMoney()));
        if (data.getUpdateSomeMoney() == null) {
            tv_order_updateSome_money.setText("¥0.00");
        } else {
            // A leading minus is moved in front of the currency sign, e.g. "-3.5" shows as "-¥3.5"
            // and "2" as "¥2"; the value itself is not passed through formatDoule.
            tv_order_updateSome_money.setText(data.getUpdateSomeMoney().startsWith("-") ? data.getUpdateSomeMoney().substring(0, 1) + "¥" + data.getUpdateSomeMoney().substring(1) : "¥" + data.getUpdateSomeMoney());
        }
        if (data.getGoodsDiscountMoney() == null) {
            tv_order_discount_money.setText("-¥0.00");
        } else {
            // Discounts always show with a minus: "1.2" becomes "-¥1.2" and "-1.2" also becomes
            // "-¥1.2".
            tv_order_discount_money.setText(data.getGoodsDiscountMoney().startsWith("-") ?

                    data.getGoodsDiscountMoney().substring(0, 1) + "¥" + data.getGoodsDiscountMoney().substring(1)

                    : "-¥" + data.getGoodsDiscountMoney());
        }
        if (data.getPostFree() == null) {
            tv_cost_money.setText("¥0.00");
        } else {
            tv_cost_money.setText("¥" + DisplayUtils.formatDoule(data.getPostFree()));
        }

        if (data.getCouponMoney() == null) {
            tv_coupon_money.setText("-¥0.00");
        } else {
            tv_coupon_money.setText("-¥" + DisplayUtils.formatDoule(data.getCouponMoney()));
        }
        // Dates are filled in by stage: delivery time from status 2 on, payment time and method
        // only for completed orders; cancelled and waiting orders show "--".
        if (orderStatus == 1) {//订单待配送
            tv_order_code.setText(data.getOrderCode());
            tv_order_time.setText(data.getCreateTime());
            tv_delivery_time.setText("--");
            tv_payment_time.setText("--");
            tv_payment_method.setText("--");
        } else if (orderStatus == 2) {//订单配送中
            tv_order_code.setText(data.getOrderCode());
            tv_order_time.setText(data.getCreateTime());
            tv_delivery_time.setText(data.getReadyGoodsTime());
            tv_payment_time.setText("--");
            tv_payment_method.setText("--");
        } else if (orderStatus == 3) {//待付款
            tv_order_code.setText(data.getOrderCode());
            tv_order_time.setText(data.getCreateTime());
            tv_delivery_time.setText(data.getReadyGoodsTime());
            tv_payment_time.setText("--");
            tv_payment_method.setText("--");
        } else if (orderStatus == 4) {//订单完成
            tv_order_code.setText(data.getOrderCode());
            tv_order_time.setText(data.getCreateTime());
            tv_delivery_time.setText(data.getReadyGoodsTime());
            tv_payment_time.setText(data.getPayTime());
            // Method codes 1 to 3 map to text; any other code leaves the method view with its
            // layout text, and a null method here would throw.
            if (data.getPayMethod().equals("1")) {
                tv_payment_method.setText("微信");
            } else if (data.getPayMethod().equals("2")) {
                tv_payment_method.setText("支付宝");
            } else if (data.getPayMethod().equals("3")) {
                tv_payment_method.setText("现金支付");
            }
        } else if (orderStatus == -1) {//订单取消
            tv_order_code.setText(data.getOrderCode());
            tv_order_time.setText(data.getCreateTime());
            tv_delivery_time.setText("--");
            tv_payment_time.setText("--");
            tv_payment_method.setText("--");
        }
        orderShouldMoney = data.getShouldPayMoney();
        // Assigns orderRealMoney inside the call, so the total before any coupon is shown and
        // stored before getOrderCoupon needs it for subtraction.
        tv_coupon_after_money.setText(DisplayUtils.formatDoule(orderRealMoney = data.getRealPayMoney()));

        // A bound coupon (1) is shown as fixed; otherwise the usable coupons are loaded and the
        // first one is preselected.
        isGoToPay = data.getIsGoToPay();
        if (isGoToPay == 1) {
            couponId = data.getCouponId() == null ? "" : data.getCouponId();
            couponMoney = data.getCouponMoney();
            tv_coupon_count.setText("已绑定：¥" + DisplayUtils.formatDoule(couponMoney));
        }else {

            getOrderCoupon();
        }
    }

    /**
     * Fetches the order by orderInfoId; a failure only shows the message, and the page keeps its
     * layout placeholders.
     */
    public void getOrderInfo() {
        ApiManager.getOrderDetails(orderInfoId, new ApiManager.ReadDataCallBack<OrderDetailInfo>() {
            @Override
            public void onRequestSuccess(OrderDetailInfo data) {
                showDetailData(data);
            }

            @Override
            public void onRequestFail(String msg) {
                showToast(msg);
            }
        });
    }

    /**
     * On success the host activity is given result code 200 and closed, so the calling screen
     * learns the order changed; the returned data is not used.
     */
    private void cancelOrder() {
        ApiManager.cancelOrder(orderInfoId, new ApiManager.ReadDataCallBack<OrderDetailInfo>() {
            @Override
            public void onRequestSuccess(OrderDetailInfo data) {
                showToast("订单取消成功");
                getActivity().setResult(200, new Intent());
                getActivity().finish();

            }

            @Override
            public void onRequestFail(String msg) {
                showToast(msg);
            }
        });
    }

    /**
     * Same success handling as cancelOrder: result code 200 and the host activity closes.
     */
    private void delOrder() {
        ApiManager.delOrder(orderInfoId, new ApiManager.ReadDataCallBack<String>() {
            @Override
            public void onRequestSuccess(String data) {
                showToast("订单删除成功");
                getActivity().setResult(200, new Intent());
                getActivity().finish();
            }

            @Override
            public void onRequestFail(String msg) {
                showToast(msg);
            }
        });
    }

    /**
     * Loads coupons by orderCode rather than orderInfoId, the same key passed to the chooser.
     */
    public void getOrderCoupon() {
        ApiManager.getOrderCoupon(orderCode, new ApiManager.ReadDataCallBack<List<CouponBean>>() {
            @Override
            public void onRequestSuccess(List<CouponBean> list) {
                couponBeans = list;
                if(couponBeans.size() == 0){
                    tv_coupon_count.setText("暂无可用优惠券");
                }else {
                    // The first coupon in the list is preselected, and the after-coupon total is
                    // recomputed from orderRealMoney.
                    couponId = ""+couponBeans.get(0).getId();
                    couponMoney = ""+couponBeans.get(0).getCouponMoney();
                    tv_coupon_count.setText("已选¥"+couponMoney);
                    // Same subtraction as onActivityResult, e.g. 30.00 minus a 10 coupon gives
                    // 20.0 before formatting.
                    tv_coupon_after_money.setText(DisplayUtils.formatDoule(""+(Double.parseDouble(orderRealMoney) - Double.parseDouble(couponMoney))));
                }
            }

            @Override
            public void onRequestFail(String msg) {
                showToast(msg);
            }
        });
    }

    /**
     * Sends the current couponId to the server, re-renders with the returned order so
     * orderRealMoney holds the amount to charge, and only then starts the payment.
     */
    private void goToPay() {
        ApiManager.gotoPay(orderInfoId, couponId, new ApiManager.ReadDataCallBack<OrderDetailInfo>() {
            @Override
            public void onRequestSuccess(OrderDetailInfo data) {
                showDetailData(data);
                payToAli();
            }

            @Override
            public void onRequestFail(String msg) {
                showToast(msg);
            }
        });
    }

    //=======================支付宝支付


    // 商户PID
    public static String PARTNER = ConfigUtil.getInstance().getString(SpCode.alipay_partner);
    // 商户私钥，pkcs8格式
    public static String RSA_PRIVATE = ConfigUtil.getInstance().getString(SpCode.alipay_rsa_private);
    /**
     * Message codes for mHandler; payToAli posts SDK_PAY_FLAG with the raw SDK result string in
     * obj.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;
    // APPID
    public static String APPID = ConfigUtil.getInstance().getString(SpCode.alipay_app_id);
    // 支付宝服务器主动通知商户服务器里指定的页面http/https路径。
    public static String NOTIFY_URL = "http://pay-callback.example/order/callback/alipay";


    /**
     * Builds the order parameters from the static APPID and NOTIFY_URL plus orderCode and
     * orderRealMoney, signs them with RSA_PRIVATE, and hands the string to the SDK on a new
     * thread.
     */
    public void payToAli() {

        // 订单
        boolean rsa2 = (RSA_PRIVATE.length() > 0);
        // rsa2 is true whenever a private key is configured, and the same flag goes to both the
        // parameter map and the signer so the declared sign type matches the signature.
        Map<String, String> params = OrderInfoUtil2_0.buildOrderParamMap(APPID, NOTIFY_URL, "示例商品", "商品" + orderCode, orderRealMoney, orderCode, rsa2);
        String orderParam = OrderInfoUtil2_0.buildOrderParam(params);

        String sign = OrderInfoUtil2_0.getSign(params, RSA_PRIVATE, rsa2);
        // The signed request is the encoded parameters followed by "&" and the signature part.
        final String orderInfo = orderParam + "&" + sign;

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(getActivity());
                // pay blocks until the payment flow ends, which is why it runs on its own thread.
                String result = alipay.pay(orderInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // The result is posted back instead of touching views here, since this runs on the
                // worker thread.
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }


    /**
     * Created without a Looper, so it binds to the thread that builds the fragment, which is where
     * view and toast work happens.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResult parses the raw result string into its status and result fields.
                    PayResult payResult = new PayResult((String) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        showToast("支付成功");
                        // Only the 9000 status opens the result page, carrying the order code and
                        // the amount that was charged.
                        Intent intent = new Intent(getActivity(), PayResultActivity.class);
                        intent.putExtra("OrderCode", orderCode);
                        intent.putExtra("OrderMoney", orderRealMoney);
                        startActivity(intent);

                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        showToast("支付结果确认中");

                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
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
