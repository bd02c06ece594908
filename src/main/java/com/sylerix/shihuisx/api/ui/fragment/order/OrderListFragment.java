/*
 * Shows one status-filtered, paged list of orders and a full-screen popup for paying a chosen
 * order with a coupon, plus an Alipay flow. getOrderList asks the server for page currentPageNo,
 * and setDataView appends the result to orders, toggles the empty view and records whether the
 * last page was reached. Pull-to-refresh, onResume, cancel and delete restart from page 1, and
 * load-more advances one page. Opening the popup copies the order's id, code and amount into
 * shared fields, which the coupon chooser, the price label and payToAli later read. payToAli signs
 * the order, runs the blocking SDK call on a worker thread and hands the result to mHandler.
 */
package com.sylerix.shihuisx.api.ui.fragment.order;

import android.app.Activity;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alipay.sdk.app.PayTask;
import com.sylerix.shihuisx.api.R;
import com.sylerix.shihuisx.api.alipay.OrderInfoUtil2_0;
import com.sylerix.shihuisx.api.alipay.PayResult;
import com.sylerix.shihuisx.api.base.BaseFragment;
import com.sylerix.shihuisx.api.base.ResultsListToPagination;
import com.sylerix.shihuisx.api.https.ApiManager;
import com.sylerix.shihuisx.api.model.CouponBean;
import com.sylerix.shihuisx.api.model.OrderDetailInfo;
import com.sylerix.shihuisx.api.model.OrderListInfo;
import com.sylerix.shihuisx.api.ui.activity.coupon.CouponChooseActivity;
import com.sylerix.shihuisx.api.ui.activity.order.OrderDetailsActivity;
import com.sylerix.shihuisx.api.ui.activity.order.PayResultActivity;
import com.sylerix.shihuisx.api.ui.adapter.OrderListAdapter;
import com.sylerix.shihuisx.api.utils.ConfigUtil;
import com.sylerix.shihuisx.api.utils.DisplayUtils;
import com.sylerix.shihuisx.api.utils.SpCode;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/***
 * 订单列表
 */
public class OrderListFragment extends BaseFragment {

    private RelativeLayout ll_no_data;
    private XRecyclerView rv_order;

    private OrderListAdapter adapter;
    private List<OrderListInfo> orders = new ArrayList<>();
    /**
     * Status filter sent with every list request; initView fills it from the fragment arguments.
     */
    private String orderStatus = "";
    /**
     * Copied from the server's last-page flag on each loaded page; while true, load-more requests
     * nothing.
     */
    private boolean isLast = false;
    /**
     * Set once a pull-to-refresh starts a load, so the list callbacks know to end the refresh
     * indicator.
     */
    private boolean isRefresh = false;
    private boolean isLoadMore = false;
    /**
     * Page numbers start at 1; both values go to the server as strings.
     */
    private int currentPageNo = 1;
    private int currentPageSize = 10;
    private PopupWindow pop;
    private LinearLayout ll_pop_area, ll_goto_pay,ll_choose_coupon;
    private List<CouponBean> couponBeans = new ArrayList<>();
    private TextView tv_coupon_count;
    private String couponId = "", couponMoney = "";
    /**
     * 2 selects the iv_choose_ali icon (the default), 1 selects the iv_choose_wx icon;
     * changepayWayView redraws from this value.
     */
    private int payWay = 2;
    /**
     * Copied from the order when the popup opens: 1 means a coupon is already bound and cannot be
     * changed, 0 lets the user pick one.
     */
    private int isGoToPay = 0;
    private ImageView iv_choose_ali, iv_choose_wx;
    private TextView tv_coupon_after_money;
    /**
     * orderRealMoney, orderInfoId and orderCode belong to the order whose popup was opened last;
     * the coupon, price and Alipay steps all read them.
     */
    private String orderRealMoney;
    private String orderInfoId;
    private String orderCode;
    
    @Override
    public View setCreateView() {
        return View.inflate(getActivity(), R.layout.fragment_order_list, null);
    }

    @Override
    protected void initView(View view) {
        // The fragment must be created with an arguments bundle; getArguments() returning null
        // would throw here.
        orderStatus = getArguments().getString("orderStatus");
        setShowTitle(false);
        ll_no_data = view.findViewById(R.id.ll_no_data);
        rv_order = view.findViewById(R.id.rv_order);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_order.setLayoutManager(manager);
        rv_order.setRefreshProgressStyle(22);
        rv_order.setLoadingMoreProgressStyle(7);
        rv_order.setArrowImageView(R.drawable.iconfont_downgrey);
        rv_order.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Clears the list and goes back to page 1 before fetching, so the response
                // replaces rather than extends the shown orders.
                orders.clear();
                adapter.notifyDataSetChanged();
                currentPageNo = 1;
                getOrderList();
                isRefresh = true;
            }

            @Override
            public void onLoadMore() {
                // On the last page nothing is requested; the indicator is closed after one second
                // so it does not keep spinning.
                if (isLast) {
                    showToast("当前已经没有更多数据了");
                    rv_order.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            rv_order.loadMoreComplete();
                        }
                    }, 1000);
                } else {
                    // The page is advanced before the request; onRequestFail steps it back so the
                    // same page is asked for again.
                    currentPageNo++;
                    getOrderList();
                    isLoadMore = true;
                }
            }
        });
        adapter = new OrderListAdapter(getActivity(), orders);
        rv_order.setAdapter(adapter);
        adapter.setItemClickListener(new OrderListAdapter.ItemClickListener() {
            @Override
            public void onDetail(int position) {
                Intent OrderDetailsIntent = new Intent(getActivity(), OrderDetailsActivity.class);
                OrderDetailsIntent.putExtra("OrderInfoId", "" + orders.get(position).getId());
                OrderDetailsIntent.putExtra("OrderCode", orders.get(position).getOrderCode());
                OrderDetailsIntent.putExtra("OrderStatus", orders.get(position).getOrderStatus());
                // Request code 726 is matched in onActivityResult when the detail screen returns.
                startActivityForResult(OrderDetailsIntent, 726);
            }

            @Override
            public void onDel(int position) {
                delOrder("" + orders.get(position).getId());
            }

            @Override
            public void onCancel(int position) {
                cancelOrder("" + orders.get(position).getId());
            }

            @Override
            public void gotoPay(int position) {
                // Copies this order's fields into the shared payment fields, which later steps
                // read.
                OrderListInfo orderListInfo = orders.get(position);
                orderInfoId = "" + orderListInfo.getId();
                orderCode = orderListInfo.getOrderCode();
                orderRealMoney = orderListInfo.getRealPayMoney();
                tv_coupon_after_money.setText(DisplayUtils.formatDoule(orderRealMoney));
                isGoToPay = orderListInfo.getIsGoToPay();
                // With isGoToPay 1 the order's own coupon is shown and kept; otherwise
                // getOrderCoupon fetches the usable coupons and preselects the first.
                if (isGoToPay == 1) {
                    couponId = orderListInfo.getCouponId() != null ? orderListInfo.getCouponId() : "";
                    couponMoney = orderListInfo.getCouponMoney();
                    tv_coupon_count.setText("已绑定：¥" + DisplayUtils.formatDoule(couponMoney));
                } else {
                    getOrderCoupon();
                }
                // The popup is shown at once; coupon text from getOrderCoupon is filled in later,
                // when that request returns.
                pop.showAtLocation(rv_order, Gravity.CENTER, 0, 0);//显示popwindow
            }
        });
        // Must run before any gotoPay click, since it creates pop and the text views gotoPay
        // writes to.
        initPayView();
    }

    @Override
    public void loadData() {
        // Rereads the Alipay settings from ConfigUtil into the static fields, replacing the values
        // set when the class loaded.
        APPID=ConfigUtil.getInstance().getString(SpCode.alipay_app_id);
        PARTNER=ConfigUtil.getInstance().getString(SpCode.alipay_partner);
        RSA_PRIVATE=ConfigUtil.getInstance().getString(SpCode.alipay_rsa_private);
        NOTIFY_URL="http://api.store.example/order/callback/alipay";
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also runs on first display, so the initial load starts here from page 1 with an empty
        // list.
        orders.clear();
        currentPageNo = 1;
        getOrderList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the detail screen only rereads the payment settings; the list itself is
        // reloaded by onResume when the fragment resumes.
        if (requestCode == 726) {
            loadData();
        } else if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            Bundle extras = data.getExtras();
            couponId = "" + extras.getInt("CouponId");
            couponMoney = "" + extras.getString("CouponMoney");
            tv_coupon_count.setText("已选¥" + couponMoney);
            tv_coupon_after_money.setText(DisplayUtils.formatDoule("" + (Double.parseDouble(orderRealMoney) - Double.parseDouble(couponMoney))));
        }
    }

    private void initPayView() {
        View contentView = LayoutInflater.from(getActivity())
                .inflate(R.layout.view_goto_pay, null);
        // Full-screen and focusable, so the popup takes all touches and the back key while shown.
        pop = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setFocusable(true);
        ll_pop_area = contentView.findViewById(R.id.ll_pop_area);
        ll_choose_coupon = contentView.findViewById(R.id.ll_choose_coupon);
        tv_coupon_count = contentView.findViewById(R.id.tv_coupon_count);
        iv_choose_ali = contentView.findViewById(R.id.iv_choose_ali);
        iv_choose_wx = contentView.findViewById(R.id.iv_choose_wx);
        tv_coupon_after_money = contentView.findViewById(R.id.tv_coupon_after_money);
        ll_goto_pay = contentView.findViewById(R.id.ll_goto_pay);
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
        ll_goto_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both payment choices only show the same toast; this button sends no payment
                // request.
                if (payWay == 2) {
                    showToast("敬请期待");
                } else {
                    showToast("敬请期待");
                }
            }
        });
        // The empty listener consumes taps on the panel, so they do not reach contentView's
        // listener and close the popup.
        ll_pop_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // A tap on the area around the panel closes the popup.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pop.isShowing()) {
                    pop.dismiss();
                }
            }
        });
    }

    private void changepayWayView() {
        // The chosen method gets icon_choose_b and the other one icon_choose_a; payWay values
        // other than 1 or 2 leave the icons unchanged.
        if (payWay == 2) {
            iv_choose_ali.setImageResource(R.mipmap.icon_choose_b);
            iv_choose_wx.setImageResource(R.mipmap.icon_choose_a);
        } else if (payWay == 1) {
            iv_choose_ali.setImageResource(R.mipmap.icon_choose_a);
            iv_choose_wx.setImageResource(R.mipmap.icon_choose_b);
        }
    }

    private void goToChooseCoupon() {
        // A coupon can be chosen only when none is bound and the fetched list is non-empty; the
        // chooser gets the current coupon id, or "0" when none is set.
        if (isGoToPay == 0) {
            if (couponBeans.size() == 0) {
                showToast("当前订单暂无可用优惠券");
            } else {
                Intent orderCouponIntent = new Intent(getActivity(), CouponChooseActivity.class);
                orderCouponIntent.putExtra("OrderCode", orderCode);
                orderCouponIntent.putExtra("CouponId", couponId.equals("") ? "0" : couponId);
                startActivityForResult(orderCouponIntent, 100);
            }
        } else {
            showToast("当前已绑定优惠券，不能更换");
        }
    }

    private void setDataView(ResultsListToPagination<OrderListInfo> resultsList) {
        // Taken from every page, so a later page can end paging even after an earlier one did not.
        isLast = resultsList.isLastPage();
        List<OrderListInfo> list = resultsList.getList();
        // The empty view is decided only on page 1; an empty later page just appends nothing.
        if (currentPageNo == 1) {
            if (list.size() == 0) {
                ll_no_data.setVisibility(View.VISIBLE);
                rv_order.setVisibility(View.GONE);
            } else {
                ll_no_data.setVisibility(View.GONE);
                rv_order.setVisibility(View.VISIBLE);
            }
        }
        // Appends to the list; callers that start again at page 1 clear orders first so that pages
        // are not shown twice.
        orders.addAll(resultsList.getList());
        adapter.notifyDataSetChanged();
    }

    private void getOrderList() {
        // Sends the filter, page and page size as strings; both callbacks end whichever pull
        // indicator started the load.
        ApiManager.getOrderList(orderStatus, currentPageNo + "", currentPageSize + "", new ApiManager.ReadDataCallBack<ResultsListToPagination<OrderListInfo>>() {
            @Override
            public void onRequestSuccess(ResultsListToPagination<OrderListInfo> resultsList) {
                setDataView(resultsList);
                if (isRefresh) {
                    rv_order.refreshComplete();
                }
                if (isLoadMore) {
                    rv_order.loadMoreComplete();
                }
            }

            @Override
            public void onRequestFail(String errMsg) {
                showToast(errMsg);
                // A failed load-more asks for the same page again next time.
                if (currentPageNo > 1) {
                    currentPageNo--;
                }
                if (isRefresh) {
                    rv_order.refreshComplete();
                }
                if (isLoadMore) {
                    rv_order.loadMoreComplete();
                }
            }
        });
    }


    private void cancelOrder(String id) {
        ApiManager.cancelOrder(id, new ApiManager.ReadDataCallBack<OrderDetailInfo>() {
            @Override
            public void onRequestSuccess(OrderDetailInfo orderDetailInfo) {
                showToast("订单取消成功");
                // Also rereads the Alipay settings before the list is reloaded.
                loadData();
                // The list is read again from page 1, so the order shows its new status.
                orders.clear();
                adapter.notifyDataSetChanged();
                currentPageNo = 1;
                getOrderList();

            }

            @Override
            public void onRequestFail(String errMsg) {
                showToast(errMsg);
            }
        });
    }

    private void delOrder(String id) {
        ApiManager.delOrder(id, new ApiManager.ReadDataCallBack<String>() {
            @Override
            public void onRequestSuccess(String result) {
                showToast("订单删除成功");
                // Same settings reread as after a cancel.
                loadData();
                // The list is read again from page 1, so the deleted order leaves it.
                orders.clear();
                adapter.notifyDataSetChanged();
                currentPageNo = 1;
                getOrderList();
            }

            @Override
            public void onRequestFail(String errMsg) {
                showToast(errMsg);

            }
        });
    }

    /**
     * 获取订单可用优惠券
     */
    public void getOrderCoupon() {
        ApiManager.getOrderCoupon(orderCode, new ApiManager.ReadDataCallBack<List<CouponBean>>() {
            @Override
            public void onRequestSuccess(List<CouponBean> orderCoupons) {
                // Replaces the coupon list with the server's list, which goToChooseCoupon checks
                // before opening the chooser.
                couponBeans = orderCoupons;
                if (couponBeans.size() == 0) {
                    tv_coupon_count.setText("暂无可用优惠券");
                } else {
                    // Preselects the first coupon; e.g. an order of 50.00 with a first coupon
                    // worth 5 shows formatDoule("45.0") as the amount to pay.
                    couponId = ""+couponBeans.get(0).getId();
                    couponMoney = ""+couponBeans.get(0).getCouponMoney();
                    tv_coupon_count.setText("已选¥" + couponMoney);
                    tv_coupon_after_money.setText(DisplayUtils.formatDoule("" + (Double.parseDouble(orderRealMoney)-Double.parseDouble(couponMoney))));
                }
            }

            @Override
            public void onRequestFail(String errMsg) {
                showToast(errMsg);
            }
        });
    }

    private void goToPay() {
        // Sends the order id and the chosen coupon id (empty when none) and takes the amount to
        // pay from the server's reply before starting Alipay.
        ApiManager.gotoPay(orderInfoId, couponId, new ApiManager.ReadDataCallBack<OrderDetailInfo>() {
            @Override
            public void onRequestSuccess(OrderDetailInfo orderInfo) {
                orderRealMoney = orderInfo.getRealPayMoney();
                tv_coupon_after_money.setText(DisplayUtils.formatDoule(orderRealMoney));
                payToAli();
            }

            @Override
            public void onRequestFail(String errMsg) {
                showToast(errMsg);
            }
        });
    }

    //***************支付宝支付
    /**
     * 商户PID
     */
    public static String PARTNER = ConfigUtil.getInstance().getString(SpCode.alipay_partner);
    /**
     * 商户私钥
     */
    public static String RSA_PRIVATE = ConfigUtil.getInstance().getString(SpCode.alipay_rsa_private);
    /**
     * 回调地址
     */
    public static String NOTIFY_URL =  "http://api.store.example/order/callback/alipay";
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;
    /**
     * The static Alipay fields start from ConfigUtil when the class loads, and loadData overwrites
     * them with the current values.
     */
    public static String APPID = ConfigUtil.getInstance().getString(SpCode.alipay_app_id);
    /**
     * Created on the thread that builds the fragment, so the payment result posted from the worker
     * thread is handled there and can show toasts and start screens.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // Parses the SDK's raw result string; 9000 opens PayResultActivity with the
                    // order code and amount, 8000 only reports that confirmation is pending, and
                    // any other value counts as a failure and is logged.
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showToast("支付成功");
                        Intent intent = new Intent(getActivity(), PayResultActivity.class);
                        intent.putExtra("OrderCode", orderCode);
                        intent.putExtra("OrderMoney", orderRealMoney);
                        startActivity(intent);
                    } else {
                        // “8000”代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            showToast("支付结果确认中");

                        } else {
                            // 其他值判断为支付失败
                            showToast("支付失败");
                            Log.e("订单支付","返回状态"+resultStatus);
                        }
                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    // Shows the check result carried in msg.obj.
                    showToast("检查结果为：" + msg.obj);
                    break;
                }
                default:
                    break;
            }
        }
    };

    public void payToAli() {
        // rsa2 is true whenever a private key is configured; it is passed to both the parameter
        // builder and the signer.
        boolean rsa2 = (RSA_PRIVATE.length() > 0);
        Map<String, String> params = OrderInfoUtil2_0.buildOrderParamMap(APPID, NOTIFY_URL, "优选商品", "商品" + orderCode, orderRealMoney, orderCode, rsa2);
        String orderParam = OrderInfoUtil2_0.buildOrderParam(params);
        String sign = OrderInfoUtil2_0.getSign(params, RSA_PRIVATE, rsa2);
        // The string sent to the SDK is the encoded order parameters, then "&", then the signature
        // part built from the same map.
        final String orderInfo = orderParam + "&" + sign;
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // PayTask.pay blocks until the user finishes, so it runs on this worker thread;
                // true asks the SDK to show its loading view.
                PayTask alipay = new PayTask(getActivity());
                String result = alipay.pay(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // The result goes back through mHandler, since toasts and startActivity in
                // handleMessage must not run on this worker thread.
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
    //************支付宝支付end
}
