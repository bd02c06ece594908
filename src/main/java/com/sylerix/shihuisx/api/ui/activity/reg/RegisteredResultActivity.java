/*
 * Shown after a successful registration: it displays the customer-service number stored in
 * ConfigUtil under SpCode.customer_service_tel, and tapping tv_call dials that same number through
 * DisplayUtils.callPhone. loadData does nothing.
 */
package com.sylerix.shihuisx.api.ui.activity.reg;

import android.view.View;
import android.widget.TextView;

import com.sylerix.shihuisx.api.R;
import com.sylerix.shihuisx.api.base.BaseActivity;
import com.sylerix.shihuisx.api.ui.activity.MainActivity;
import com.sylerix.shihuisx.api.utils.ConfigUtil;
import com.sylerix.shihuisx.api.utils.DisplayUtils;
import com.sylerix.shihuisx.api.utils.SpCode;

public class RegisteredResultActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_service_time, tv_call;

    @Override
    public View setCreateView() {
        return View.inflate(this, R.layout.activity_registered_result, null);
    }

    @Override
    protected void initView() {
        setTitle("注册成功");
        tv_service_time = findViewById(R.id.tv_service_time);
        tv_call = findViewById(R.id.tv_call);

        tv_service_time.setText("服务热线："+ConfigUtil.getInstance().getString(SpCode.customer_service_tel));
        tv_call.setOnClickListener(this);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                // Back opens MainActivity rather than returning to the registration form, which
                // finished itself before opening this screen.
                startActvity(MainActivity.class);
                break;
            case R.id.tv_call:
                DisplayUtils.callPhone(RegisteredResultActivity.this, ""+ConfigUtil.getInstance().getString(SpCode.customer_service_tel));
                break;
        }
    }
}
