/*
 * Shows the order code and paid amount from the OrderCode and OrderMoney extras, which
 * OrderGotoPayActivity sets after a successful payment. The button opens MainActivity with the
 * home extra set to "category" and finishes this page, so it is not left on the back stack.
 */
package com.sylerix.shihuisx.api.ui.activity.order;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sylerix.shihuisx.api.R;
import com.sylerix.shihuisx.api.base.BaseActivity;
import com.sylerix.shihuisx.api.ui.activity.MainActivity;

/**
 * 支付结果页
 */

public class PayResultActivity extends BaseActivity {

    private TextView codenumber;
    private TextView ordermoney;

    @Override
    public View setCreateView() {
        return View.inflate(this, R.layout.activity_pay_result, null);
    }

    @Override
    protected void initView() {
        setTitle("支付结果");
        codenumber = findViewById(R.id.codenumber);
        ordermoney = findViewById(R.id.ordermoney);
        // A missing extra yields null, which setText shows as empty text.
        codenumber.setText(getIntent().getStringExtra("OrderCode"));
        ordermoney.setText(getIntent().getStringExtra("OrderMoney"));
        findViewById(R.id.btn_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PayResultActivity.this, MainActivity.class);
                intent.putExtra("home","category");
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void loadData() {

    }
}
