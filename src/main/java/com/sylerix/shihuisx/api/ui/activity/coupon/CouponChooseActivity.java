/*
 * Lets the user pick a coupon for one order and hands the choice back to the screen that started
 * it. The caller must put "OrderCode" and "CouponId" (an integer in string form) into the intent
 * extras, and initView reads them before loadData fetches that order's coupons. The current coupon
 * id goes to the adapter along with the list. A choice stores the new id and amount in the
 * launching intent, returns RESULT_OK and finishes.
 */
package com.sylerix.shihuisx.api.ui.activity.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.sylerix.shihuisx.api.R;
import com.sylerix.shihuisx.api.base.BaseActivity;
import com.sylerix.shihuisx.api.https.ApiManager;
import com.sylerix.shihuisx.api.model.CouponBean;
import com.sylerix.shihuisx.api.ui.adapter.CouponChooseAdapter;

import java.util.List;

/**
 * Description: 选择订单优惠券
 */

public class CouponChooseActivity extends BaseActivity {

    private LinearLayout ll_no_coupon;
    private ListView lv_coupon;

    private CouponChooseAdapter adapter;
    private String orderCode;
    /**
     * Holds -1 only until initView replaces it with the value from the extras.
     */
    private int couponId = -1;


    @Override
    public View setCreateView() {
        return View.inflate(this, R.layout.activity_coupon, null);
    }

    @Override
    protected void initView() {
        setTitle("选择优惠券");
        orderCode = getIntent().getExtras().getString("OrderCode");
        // CouponId arrives as a String, so "12" becomes 12; a missing or non-numeric value makes
        // parseInt throw NumberFormatException.
        couponId = Integer.parseInt(getIntent().getExtras().getString("CouponId"));
        ll_no_coupon = findViewById(R.id.ll_no_coupon);
        lv_coupon = findViewById(R.id.lv_coupon);
        adapter = new CouponChooseAdapter(this);
        lv_coupon.setAdapter(adapter);

        adapter.setChooseClickListener(new CouponChooseAdapter.ChooseClickListener() {
            @Override
            public void onChoose(int cId, String money) {
                couponId = cId;
                // Reuses the incoming intent, so the result still carries OrderCode, while
                // "CouponId" is overwritten with the chosen id as an int.
                Intent intent = getIntent();
                Bundle bundle = new Bundle();
                bundle.putInt("CouponId", couponId);
                bundle.putString("CouponMoney", money);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();

            }
        });
    }


    @Override
    public void loadData() {
        getList();
    }

    private void setDataView(List<CouponBean> couponBeans) {
        if (couponBeans.size() == 0) {
            ll_no_coupon.setVisibility(View.VISIBLE);
            lv_coupon.setVisibility(View.GONE);
        } else {
            ll_no_coupon.setVisibility(View.GONE);
            lv_coupon.setVisibility(View.VISIBLE);
        }
        // The current couponId is passed together with the list, so the adapter has both on every
        // refresh.
        adapter.setData(couponBeans, couponId);
    }


    public void getList() {
        ApiManager.getOrderCoupon(orderCode, new ApiManager.ReadDataCallBack<List<CouponBean>>() {
            @Override
            public void onRequestSuccess(List<CouponBean> couponBeans) {
                setDataView(couponBeans);
            }

            @Override
            public void onRequestFail(String msg) {
                showToast(msg);
            }
        });
    }
}
