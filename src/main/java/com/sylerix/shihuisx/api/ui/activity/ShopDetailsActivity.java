/*
 * Shows a shop's details. loadData sends one request, and on success showDetail fills the text
 * fields and binds a ShopAdapter to the returned sub-account list. On failure only a toast is
 * shown and the fields keep their layout defaults.
 */
package com.sylerix.shihuisx.api.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.sylerix.shihuisx.api.R;
import com.sylerix.shihuisx.api.base.BaseActivity;
import com.sylerix.shihuisx.api.https.ApiManager;
import com.sylerix.shihuisx.api.model.ShopDetailBean;
import com.sylerix.shihuisx.api.ui.adapter.ShopAdapter;
import com.sylerix.shihuisx.api.ui.widget.MyListView;

/**
 * 门店详情
 */
public class ShopDetailsActivity extends BaseActivity {
    private TextView tv_store_name, tv_account, tv_phone, tv_address, tv_status, tv_exp, tv_code, tv_desc;
    private MyListView lv_sub_account;
    private ShopAdapter adapter;

    @Override
    public View setCreateView() {
        return View.inflate(this, R.layout.activity_firm_detail, null);
    }

    @Override
    protected void initView() {
        setTitle("个人信息");
        tv_store_name = findViewById(R.id.tv_store_name);
        tv_account = findViewById(R.id.tv_account);
        tv_phone = findViewById(R.id.tv_phone);
        tv_address = findViewById(R.id.tv_address);
        tv_status = findViewById(R.id.tv_status);
        tv_desc = findViewById(R.id.tv_desc);
        tv_exp = findViewById(R.id.tv_exp);
        tv_code = findViewById(R.id.tv_code);

        lv_sub_account = findViewById(R.id.lv_sub_account);
    }

    @Override
    public void loadData() {
        getFirmDetail();
    }

    private void showDetail(ShopDetailBean detailBean) {
        tv_store_name.setText(detailBean.getShopName());
        tv_account.setText(detailBean.getLinkMan());
        tv_phone.setText(detailBean.getLinkTel());
        tv_address.setText(detailBean.getAddress());
        String status;
        // Auth status 1 shows as verified, 0 as pending, and any other value as not passed.
        if (detailBean.getAuthStatus() == 1) {
            status = "已认证";
        } else if (detailBean.getAuthStatus() == 0) {
            status = "待认证";
        } else {
            status = "未通过";
        }
        tv_status.setText(status);
        tv_desc.setText(detailBean.getDesc());
        // Appending an empty string turns the value into text, so a numeric value is not taken as
        // a string resource id by setText.
        tv_exp.setText(detailBean.getExp() + "");
        tv_code.setText(detailBean.getInvitationCode());

        // Each call builds a new adapter over the list returned in the response.
        adapter = new ShopAdapter(this, detailBean.getCuserInfoList());
        lv_sub_account.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    //门店详情接口
    private void getFirmDetail() {
        ApiManager.shopDetails(new ApiManager.ReadDataCallBack<ShopDetailBean>() {
            @Override
            public void onRequestSuccess(ShopDetailBean detailBean) {
                showDetail(detailBean);
            }

            @Override
            public void onRequestFail(String msg) {
                showToast(msg);
            }
        });
    }
}
