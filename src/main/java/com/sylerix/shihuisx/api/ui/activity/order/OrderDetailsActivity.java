package com.sylerix.shihuisx.api.ui.activity.order;

import android.util.Log;
import android.view.View;

import com.sylerix.shihuisx.api.R;
import com.sylerix.shihuisx.api.base.BaseActivity;
import com.sylerix.shihuisx.api.ui.fragment.order.OrderDetailsFragment;

/**
 * @Describe 订单详情界面
 **/

public class OrderDetailsActivity extends BaseActivity {
    /**
     * OrderStatus comes in from the Intent as an int. It falls back to -1 when the extra is
     * absent, and is passed on to the fragment unchanged.
     */
    private int OrderStatus;
    private String OrderCode;
    private String OrderInfoId;

    @Override
    public View setCreateView() {
        return View.inflate(this, R.layout.activity_order_details, null);
    }

    @Override
    protected void initView() {
        OrderStatus = getIntent().getIntExtra("OrderStatus", -1);
        OrderCode = getIntent().getStringExtra("OrderCode");
        OrderInfoId = getIntent().getStringExtra("OrderInfoId");
        Log.e("App---订单ID",OrderInfoId);
        Log.e("App---订单编号",OrderCode);

        Log.e("App---得到的订单状态",OrderStatus + "");
        // replace() clears whatever is in R.id.content, so the details fragment is the only one
        // there. It takes status, id and code in that order. A page rebuilt after a rotation
        // already holds the fragment Android restored.
        if (getSupportFragmentManager().findFragmentById(R.id.content) == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content, new OrderDetailsFragment(OrderStatus,
                    OrderInfoId,OrderCode,OrderDetailsActivity.this)).commit();
        }
    }

    @Override
    public void loadData() {

    }
}
