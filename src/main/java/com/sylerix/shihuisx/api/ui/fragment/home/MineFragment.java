/*
 * Shows the shop's account area of the home screen and sends each tap to the matching screen. Each
 * time the fragment resumes, it re-reads the login flag from ConfigUtil. When signed in, it fills
 * the name, phone and avatar from stored values and requests the message and coupon counts;
 * otherwise it shows the login prompt. The request callback writes the counts back to ConfigUtil,
 * and showMsgAndCoupon then reads them from there, so stored config is the only path from the
 * network to the view. Most entries check the same flag at click time and fall back to the
 * password login screen.
 */
package com.sylerix.shihuisx.api.ui.fragment.home;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylerix.shihuisx.api.R;
import com.sylerix.shihuisx.api.base.BaseFragment;
import com.sylerix.shihuisx.api.https.ApiManager;
import com.sylerix.shihuisx.api.manager.CustomerServiceManager;
import com.sylerix.shihuisx.api.model.MsgAndCouponBean;
import com.sylerix.shihuisx.api.ui.activity.MessageActivity;
import com.sylerix.shihuisx.api.ui.activity.ShopDetailsActivity;
import com.sylerix.shihuisx.api.ui.activity.address.AddressManagerActivity;
import com.sylerix.shihuisx.api.ui.activity.coupon.CouponActivity;
import com.sylerix.shihuisx.api.ui.activity.login.LoginToPwdActivity;
import com.sylerix.shihuisx.api.ui.activity.order.OrderListActivity;
import com.sylerix.shihuisx.api.ui.activity.settings.SettingsActivity;
import com.sylerix.shihuisx.api.ui.widget.RoundedImageView;
import com.sylerix.shihuisx.api.utils.ConfigUtil;
import com.sylerix.shihuisx.api.utils.SpCode;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * One listener instance serves every registered view, and onClick tells them apart by view id.
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {

  /**
   * onResume makes exactly one of rl_login and rl_need_login visible, depending on the stored
   * login flag.
   */
  private RelativeLayout rl_need_login, rl_login, rl_message;
  private LinearLayout ll_goto_login;
  private LinearLayout ll_info,
      ll_all_orders,
      ll_order_notdeliver,
      ll_order_distributed,
      ll_order_notpay,
      ll_order_ok,
      ll_coupon,
      ll_address,
      ll_customer_service,
      ll_settings;
  private RoundedImageView iv_head;
  /**
   * tv_unRead is a badge shown or hidden from the stored unread value, and tv_coupon holds the
   * coupon summary text.
   */
  private TextView tv_unRead, tv_name, tv_phone, tv_coupon;

  @Override
  public View setCreateView() {
    // Inflated with a null root, so the layout's root params are not resolved against a parent at
    // this point.
    return View.inflate(getActivity(), R.layout.fragment_mine, null);
  }

  @Override
  protected void initView(View view) {
    setShowTitle(false);
    rl_need_login = view.findViewById(R.id.rl_need_login);
    ll_goto_login = view.findViewById(R.id.ll_goto_login);
    rl_login = view.findViewById(R.id.rl_login);
    rl_message = view.findViewById(R.id.rl_message);
    tv_unRead = view.findViewById(R.id.tv_unRead);
    ll_info = view.findViewById(R.id.ll_info);
    iv_head = view.findViewById(R.id.iv_head);
    tv_name = view.findViewById(R.id.tv_name);
    tv_phone = view.findViewById(R.id.tv_phone);
    tv_coupon = view.findViewById(R.id.tv_coupon);
    ll_all_orders = view.findViewById(R.id.ll_all_orders);
    ll_order_notdeliver = view.findViewById(R.id.ll_order_notdeliver);
    ll_order_distributed = view.findViewById(R.id.ll_order_distributed);
    ll_order_notpay = view.findViewById(R.id.ll_order_notpay);
    ll_order_ok = view.findViewById(R.id.ll_order_ok);
    ll_coupon = view.findViewById(R.id.ll_coupon);
    ll_address = view.findViewById(R.id.ll_address);
    ll_customer_service = view.findViewById(R.id.ll_customer_service);
    ll_settings = view.findViewById(R.id.ll_settings);
    // Every click from these views arrives at onClick below.
    ll_goto_login.setOnClickListener(this);
    rl_message.setOnClickListener(this);
    ll_info.setOnClickListener(this);
    iv_head.setOnClickListener(this);
    ll_all_orders.setOnClickListener(this);
    ll_order_notdeliver.setOnClickListener(this);
    ll_order_distributed.setOnClickListener(this);
    ll_order_notpay.setOnClickListener(this);
    ll_order_ok.setOnClickListener(this);
    ll_coupon.setOnClickListener(this);
    ll_address.setOnClickListener(this);
    ll_customer_service.setOnClickListener(this);
    ll_settings.setOnClickListener(this);
  }

  @Override
  public void loadData() {}

  @Override
  public void onResume() {
    super.onResume();
    // The flag is read fresh on every resume, so logging in or out in another activity shows up
    // when the user comes back here.
    if (ConfigUtil.getInstance().getBoolean(SpCode.isLogin)) {
      rl_login.setVisibility(View.VISIBLE);
      rl_need_login.setVisibility(View.GONE);
      tv_name.setText(ConfigUtil.getInstance().getString(SpCode.shopName));
      tv_phone.setText(ConfigUtil.getInstance().getString(SpCode.shopLinkTel));
      // The avatar URL comes from stored config. If loading fails, the default goods icon is
      // shown, and the decoded image is cached on disk.
      Glide.with(getActivity())
          .load(ConfigUtil.getInstance().getString(SpCode.faceImg))
          .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
          .error(R.mipmap.default_icon_goods)
          .into(iv_head);
      // Counts are fetched only when signed in, and the badge and coupon text change later, when
      // the request returns.
      getMsgAndCoupon();
    } else {
      rl_login.setVisibility(View.GONE);
      rl_need_login.setVisibility(View.VISIBLE);
      // Clears the coupon text so a count from the earlier session does not stay visible after
      // logout.
      tv_coupon.setText("");
    }
  }

  @Override
  public void onClick(View view) {
    // All cases except ll_goto_login and ll_info check the login flag at click time and open the
    // login screen instead when it is false.
    switch (view.getId()) {
      case R.id.ll_goto_login:
        gotoLogin();
        break;
      case R.id.rl_message:
        if (ConfigUtil.getInstance().getBoolean(SpCode.isLogin)) {
          startActvity(MessageActivity.class);
        } else {
          gotoLogin();
        }
        break;
      case R.id.ll_info:
        startActvity(ShopDetailsActivity.class);
        break;
      case R.id.ll_all_orders:
        if (ConfigUtil.getInstance().getBoolean(SpCode.isLogin)) {
          Intent allorder = new Intent(getActivity(), OrderListActivity.class);
          // All orders uses chooseIndex 0, and the next four cases pass 1, 2, 3 and 4 in the order
          // ll_order_notdeliver, ll_order_distributed, ll_order_notpay and ll_order_ok.
          allorder.putExtra("chooseIndex", 0);
          startActivity(allorder);
        } else {
          gotoLogin();
        }
        break;
      case R.id.ll_order_notdeliver:
        if (ConfigUtil.getInstance().getBoolean(SpCode.isLogin)) {
          Intent ordernd = new Intent(getActivity(), OrderListActivity.class);
          ordernd.putExtra("chooseIndex", 1);
          startActivity(ordernd);
        } else {
          gotoLogin();
        }
        break;
      case R.id.ll_order_distributed:
        if (ConfigUtil.getInstance().getBoolean(SpCode.isLogin)) {
          Intent orderdd = new Intent(getActivity(), OrderListActivity.class);
          orderdd.putExtra("chooseIndex", 2);
          startActivity(orderdd);
        } else {
          gotoLogin();
        }
        break;
      case R.id.ll_order_notpay:
        if (ConfigUtil.getInstance().getBoolean(SpCode.isLogin)) {
          Intent ordernp = new Intent(getActivity(), OrderListActivity.class);
          ordernp.putExtra("chooseIndex", 3);
          startActivity(ordernp);
        } else {
          gotoLogin();
        }
        break;
      case R.id.ll_order_ok:
        if (ConfigUtil.getInstance().getBoolean(SpCode.isLogin)) {
          Intent orderok = new Intent(getActivity(), OrderListActivity.class);
          orderok.putExtra("chooseIndex", 4);
          startActivity(orderok);
        } else {
          gotoLogin();
        }
        break;
      case R.id.ll_coupon:
        if (ConfigUtil.getInstance().getBoolean(SpCode.isLogin)) {
          startActvity(CouponActivity.class);
        } else {
          gotoLogin();
        }
        break;
      case R.id.ll_address:
        if (ConfigUtil.getInstance().getBoolean(SpCode.isLogin)) {
          startActvity(AddressManagerActivity.class);
        } else {
          gotoLogin();
        }
        break;
      case R.id.ll_customer_service:
        if (ConfigUtil.getInstance().getBoolean(SpCode.isLogin)) {
          chooseCustomerService();
        } else {
          gotoLogin();
        }
        break;
      case R.id.ll_settings:
        if (ConfigUtil.getInstance().getBoolean(SpCode.isLogin)) {
          startActvity(SettingsActivity.class);
        } else {
          gotoLogin();
        }
        break;
    }
  }

  /**
   * Shared fallback for every guarded entry, so all of them send the user to the same password
   * login screen.
   */
  private void gotoLogin() {
    startActvity(LoginToPwdActivity.class);
  }

  private void chooseCustomerService() {
    // 联系客服
    CustomerServiceManager customerServiceManager = new CustomerServiceManager(getActivity());
    // builder() is called first, and each setAccount call then supplies a label and a phone number
    // read from config.
    customerServiceManager.builder();
    // The label wraps the stored staff name, so a staffName of A gives 业务经理（A).
    customerServiceManager.setAccount1(
        "业务经理（" + ConfigUtil.getInstance().getString(SpCode.staffName) + ")",
        "" + ConfigUtil.getInstance().getString(SpCode.staffTel));
    customerServiceManager.setAccount2(
        "售后客服", "" + ConfigUtil.getInstance().getString(SpCode.customer_service_tel));
  }

  private void showMsgAndCoupon() {
    // A positive stored value shows the unread badge, while zero or a negative value hides it.
    int messageIsRead = ConfigUtil.getInstance().getInteger(SpCode.messageIsRead);
    if (messageIsRead > 0) {
      tv_unRead.setVisibility(View.VISIBLE);
    } else {
      tv_unRead.setVisibility(View.GONE);
    }
    // For example, a stored count of 3 renders 3张可用, and 0 falls through to 暂无可用.
    int couponCount = ConfigUtil.getInstance().getInteger(SpCode.couponCount);
    if (couponCount > 0) {
      tv_coupon.setText(couponCount + "张可用");
    } else {
      tv_coupon.setText("暂无可用");
    }
  }

  private void getMsgAndCoupon() {
    // Each result is saved before showMsgAndCoupon runs, because that method reads the counts back
    // from ConfigUtil rather than from the bean.
    ApiManager.getMsgAndCoupon(
        new ApiManager.ReadDataCallBack<MsgAndCouponBean>() {
          @Override
          public void onRequestSuccess(MsgAndCouponBean msgAndCouponBean) {
            ConfigUtil.getInstance()
                .saveInteger(SpCode.messageIsRead, msgAndCouponBean.getMessageIsRead());
            ConfigUtil.getInstance()
                .saveInteger(SpCode.couponCount, msgAndCouponBean.getCouponCount());
            showMsgAndCoupon();
          }

          @Override
          public void onRequestFail(String errorMsg) {
            // On failure only a toast appears, and the stored counts, the badge and the coupon
            // text all keep their previous state.
            showToast(errorMsg);
          }
        });
  }
}
