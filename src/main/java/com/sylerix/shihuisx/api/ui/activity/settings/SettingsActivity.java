/*
 * Settings menu. onClick routes each row by view id to change password, about us, a
 * ProtocolActivity page (type 1, 2 or 3 with a matching title), the clear-cache dialog, or logout.
 * The cache size label is filled from DataCleanManager when the view is built and refreshed after
 * clearing. Logout calls the server, and on either outcome wipes stored config, resets the login
 * flags, removes the JPush alias and returns to MainActivity.
 */
package com.sylerix.shihuisx.api.ui.activity.settings;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.sylerix.shihuisx.api.R;
import com.sylerix.shihuisx.api.app.MyApplication;
import com.sylerix.shihuisx.api.base.BaseActivity;
import com.sylerix.shihuisx.api.https.ApiManager;
import com.sylerix.shihuisx.api.manager.DataCleanManager;
import com.sylerix.shihuisx.api.ui.activity.MainActivity;
import com.sylerix.shihuisx.api.ui.widget.AlertDialog;
import com.sylerix.shihuisx.api.utils.ConfigUtil;
import com.sylerix.shihuisx.api.utils.SpCode;

//系统设置
public class SettingsActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_change_password, ll_clear, ll_about_us, ll_protocol, ll_privacy_policy, ll_sale_rules;
    private TextView tv_logout, tv_clear_number;


    @Override
    public View setCreateView() {
        return View.inflate(this, R.layout.activity_settings, null);
    }

    @Override
    protected void initView() {
        setTitle("系统设置");
        ll_change_password = findViewById(R.id.ll_change_password);
        ll_clear = findViewById(R.id.ll_clear);
        ll_about_us = findViewById(R.id.ll_about_us);
        ll_protocol = findViewById(R.id.ll_protocol);
        ll_sale_rules = findViewById(R.id.ll_sale_rules);
        ll_privacy_policy = findViewById(R.id.ll_privacy_policy);
        tv_logout = findViewById(R.id.tv_logout);
        tv_clear_number = findViewById(R.id.tv_clear_number);
        ll_change_password.setOnClickListener(this);
        ll_clear.setOnClickListener(this);
        ll_about_us.setOnClickListener(this);
        ll_protocol.setOnClickListener(this);
        ll_sale_rules.setOnClickListener(this);
        ll_privacy_policy.setOnClickListener(this);
        tv_logout.setOnClickListener(this);

        // If measuring the cache throws, the stack trace is printed and the label keeps whatever
        // the layout gave it.
        try {
            tv_clear_number.setText(DataCleanManager.getTotalCacheSize(getApplicationContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View v) {
        // Only the ids registered in initView reach here; any other id matches no case and does
        // nothing.
        switch (v.getId()) {
            case R.id.ll_change_password://修改密码
                startActvity(ChangePasswordActivity.class);
                break;

            case R.id.ll_clear://清除缓存
                clearDialog();
                break;
            case R.id.ll_about_us://关于我们
                startActvity(AboutUsActivity.class);
                break;
            case R.id.ll_protocol://用户协议
                // The type extra selects the document in ProtocolActivity and the title extra
                // becomes that screen's title. Both are needed, since ProtocolActivity reads them
                // from getExtras().
                Intent intent1 = new Intent();
                intent1.putExtra("type", 1);
                intent1.putExtra("title", "用户协议");
                startActvity(intent1, ProtocolActivity.class);
                break;
            case R.id.ll_sale_rules://售后规则
                Intent intent2 = new Intent();
                intent2.putExtra("type", 2);
                intent2.putExtra("title", "售后规则");
                startActvity(intent2, ProtocolActivity.class);
                break;
            case R.id.ll_privacy_policy://隐私政策
                Intent intent3 = new Intent();
                intent3.putExtra("type", 3);
                intent3.putExtra("title", "隐私政策");
                startActvity(intent3, ProtocolActivity.class);
                break;
            case R.id.tv_logout://退出登录
                logOut();
                break;
        }

    }

    private void clearDialog() {
        // Tapping outside is disabled, and the negative button is given no listener. Only the
        // positive button clears the cache.
        new AlertDialog(this).builder().setCanceledOnTouchOutside(false)
                .setMsg("确定清除缓存吗？")
                .setNegativeButton("取消", R.color.gray, null)
                .setPositiveButton("确定", R.color.main_color, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The cache is cleared inside the click handler, then runOnUiThread queues
                        // the size re-read, label update and toast on the main thread.
                        DataCleanManager.clearAllCache(getApplicationContext());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    tv_clear_number.setText(DataCleanManager.getTotalCacheSize(getApplicationContext()));
                                    showToast("清除完成");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }).show();
    }

    //退出登录
    private void logOut() {
        ApiManager.logOut(new ApiManager.ReadDataCallBack<String>() {
            @Override
            public void onRequestSuccess(String msg) {

                showToast("退出成功");

                // After clearing config and resetting both flags, the JPush alias is deleted and
                // MainActivity is started. Unlike the logout in ChangePasswordActivity, the
                // activity stack is not cleared here; only this screen finishes.
                ConfigUtil.getInstance().clear();
                ConfigUtil.getInstance().saveBoolean(SpCode.isLogin, false);
                ConfigUtil.getInstance().saveBoolean(SpCode.isFirst, false);

                //极光推送清除别名
                JPushInterface.deleteAlias(MyApplication.Instance(), 1);

                startActvity(MainActivity.class);
                finish();

            }

            @Override
            public void onRequestFail(String e) {
                showToast(e);

                // Failure runs the same local sign-out, so the device is logged out and the alias
                // removed even if the server call fails.
                ConfigUtil.getInstance().clear();
                ConfigUtil.getInstance().saveBoolean(SpCode.isLogin, false);
                ConfigUtil.getInstance().saveBoolean(SpCode.isFirst, false);

                //极光推送清除别名
                JPushInterface.deleteAlias(MyApplication.Instance(), 1);

                startActvity(MainActivity.class);
                finish();
            }
        });

    }


}
