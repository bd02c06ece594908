/*
 * Lists coupons that can be claimed and lets the user claim one. getList loads them from
 * getOnlineCoupon, keeps them in couponTakeBeans and gives them to the adapter. A claim tap
 * reports the row position and coupon id to changeStatus, which posts the claim. On success it
 * sets that row's on/off flag to false and gives the same list to the adapter again so the row
 * redraws. Unlike the other coupon screens, no empty-state view is toggled.
 */
package com.sylerix.shihuisx.api.ui.activity.coupon;

import android.view.View;
import android.widget.ListView;

import com.sylerix.shihuisx.api.R;
import com.sylerix.shihuisx.api.base.BaseActivity;
import com.sylerix.shihuisx.api.https.ApiManager;
import com.sylerix.shihuisx.api.model.CouponTakeBean;
import com.sylerix.shihuisx.api.ui.adapter.CouponTakeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 领取优惠券
 */

public class CouponTakeActivity extends BaseActivity {

    private ListView lv_coupon;

    private CouponTakeAdapter adapter;

    /**
     * Replaced by each loaded list; changeStatus indexes it with the adapter's row position, so it
     * must be the same list the adapter shows.
     */
    private List<CouponTakeBean> couponTakeBeans = new ArrayList<>();


    @Override
    public View setCreateView() {
        return View.inflate(this, R.layout.activity_coupon, null);
    }

    @Override
    protected void initView() {
        setTitle("领券中心");
        lv_coupon = findViewById(R.id.lv_coupon);
        adapter = new CouponTakeAdapter(this);
        lv_coupon.setAdapter(adapter);
        adapter.setCouponTakeListener(new CouponTakeAdapter.CouponTakeListener() {
            @Override
            public void CouponTakeClick(View view, int position, int couponId) {
                changeStatus(position, couponId);
            }
        });
    }

    @Override
    public void loadData() {
        getList();

    }

    private void getList() {
        ApiManager.getOnlineCoupon(new ApiManager.ReadDataCallBack<List<CouponTakeBean>>() {
            @Override
            public void onRequestSuccess(List<CouponTakeBean> ctbs) {
                // keep the loaded list so a taken coupon can be updated by position
                couponTakeBeans = ctbs;
                adapter.setData(couponTakeBeans);
            }

            @Override
            public void onRequestFail(String msg) {
                showToast(msg);
            }
        });
    }

    private void changeStatus(final int position, int id) {
        // The coupon id is sent as a string, e.g. 7 becomes "7".
        ApiManager.getTakeCoupon(id + "", new ApiManager.ReadDataCallBack<CouponTakeBean>() {
            @Override
            public void onRequestSuccess(CouponTakeBean couponTakeBean) {
                showToast("领取成功");
                // Only the tapped row changes locally; the list is not fetched again from the
                // server.
                couponTakeBeans.get(position).setOnOff(false);
                adapter.setData(couponTakeBeans);
            }

            @Override
            public void onRequestFail(String msg) {
                showToast(msg);
            }
        });


    }
}
