/*
 * Shows the user's coupons in a list fetched by ApiManager.getCouponList, and swaps in an
 * empty-state layout when that list has no items. initView builds the adapter and its choose
 * callback before loadData runs the request. The success callback passes the list to setDataView,
 * which decides which view is visible and then feeds the adapter. Choosing a coupon opens
 * MainActivity with the "home" extra set to "category".
 */
package com.sylerix.shihuisx.api.ui.activity.coupon;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.sylerix.shihuisx.api.R;
import com.sylerix.shihuisx.api.base.BaseActivity;
import com.sylerix.shihuisx.api.https.ApiManager;
import com.sylerix.shihuisx.api.model.CouponBean;
import com.sylerix.shihuisx.api.ui.activity.MainActivity;
import com.sylerix.shihuisx.api.ui.adapter.CouponAdapter;

import java.util.List;

/**
 * Description: 优惠券管理
 */

public class CouponActivity extends BaseActivity {


    private LinearLayout ll_no_coupon;
    private ListView lv_coupon;

    private CouponAdapter adapter;


    @Override
    public View setCreateView() {
        return View.inflate(this, R.layout.activity_coupon, null);
    }

    @Override
    protected void initView() {
        setTitle("优惠券");
        ll_no_coupon = findViewById(R.id.ll_no_coupon);
        lv_coupon = findViewById(R.id.lv_coupon);
        // The adapter is created once and kept in a field because setDataView reuses it on every
        // load.
        adapter = new CouponAdapter(this);
        lv_coupon.setAdapter(adapter);
        adapter.setChooseClickListener(new CouponAdapter.ChooseClickListener() {
            @Override
            public void onChoose() {
                Intent intent = new Intent(CouponActivity.this, MainActivity.class);
                // Passes "home" = "category" to MainActivity; this screen is not finished, so Back
                // returns to it.
                intent.putExtra("home", "category");
                startActivity(intent);
            }
        });

    }

    @Override
    public void loadData() {
        getList();
    }


    private void setDataView(List<CouponBean> couponBeans) {
        // An empty list (size 0) shows ll_no_coupon and hides the list; the adapter still receives
        // the empty list below.
        if (couponBeans.size() == 0) {
            ll_no_coupon.setVisibility(View.VISIBLE);
            lv_coupon.setVisibility(View.GONE);
        } else {
            ll_no_coupon.setVisibility(View.GONE);
            lv_coupon.setVisibility(View.VISIBLE);
        }
        adapter.setData(couponBeans);
    }


    public void getList() {
        ApiManager.getCouponList(new ApiManager.ReadDataCallBack<List<CouponBean>>() {
            @Override
            public void onRequestSuccess(List<CouponBean> couponBeans) {
                setDataView(couponBeans);
            }

            @Override
            public void onRequestFail(String msg) {
                // On failure only the message is shown, and both views keep their current
                // visibility and rows.
                showToast(msg);
            }
        });
    }
}
