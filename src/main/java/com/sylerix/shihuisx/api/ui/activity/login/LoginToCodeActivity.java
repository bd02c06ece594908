/*
 * Logs a user in with a phone number and an SMS code. Tapping send checks the number and asks
 * ApiManager.sendMsg for a code; on success it starts a Handler countdown that keeps the send
 * button disabled. Tapping login checks both fields and calls loginToDynamic, whose success saves
 * the returned user data through ConfigUtil, opens MainActivity and finishes. The countdown and
 * the handler share the time field, and onDestroy stops the countdown. Other taps switch to
 * password login, open registration or show the agreement pages.
 */
package com.sylerix.shihuisx.api.ui.activity.login;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylerix.shihuisx.api.R;
import com.sylerix.shihuisx.api.base.BaseActivity;
import com.sylerix.shihuisx.api.https.ApiManager;
import com.sylerix.shihuisx.api.model.UserInforBean;
import com.sylerix.shihuisx.api.ui.activity.MainActivity;
import com.sylerix.shihuisx.api.ui.activity.reg.RegisteredActivity;
import com.sylerix.shihuisx.api.ui.activity.settings.ProtocolActivity;
import com.sylerix.shihuisx.api.utils.ConfigUtil;
import com.sylerix.shihuisx.api.utils.DisplayUtils;

/**
 * Description: 验证码登录
 */

public class LoginToCodeActivity extends BaseActivity implements View.OnClickListener {


    private EditText et_account_phone, et_code;
    private ImageView iv_account_phone_clean;

    private View view_account_phone, view_account_code;
    private TextView tv_send_code;

    private TextView tv_login, tv_goto_pwd, tv_apply_account;
    private TextView tv_protocol, tv_protocol2;



    @Override
    public View setCreateView() {
        return View.inflate(this, R.layout.activity_login_code, null);
    }

    @Override
    protected void initView() {
        setShowTitle(false);
        et_account_phone = findViewById(R.id.et_account_phone);
        iv_account_phone_clean = findViewById(R.id.iv_account_phone_clean);
        view_account_phone = findViewById(R.id.view_account_phone);
        et_code = findViewById(R.id.et_code);
        tv_send_code = findViewById(R.id.tv_send_code);
        view_account_code = findViewById(R.id.view_account_code);
        tv_login = findViewById(R.id.tv_login);
        tv_goto_pwd = findViewById(R.id.tv_goto_pwd);
        tv_apply_account = findViewById(R.id.tv_apply_account);
        tv_protocol = findViewById(R.id.tv_protocol);
        tv_protocol2 = findViewById(R.id.tv_protocol2);



        // The clear icon is visible only while the phone field holds at least one character.
        et_account_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.toString().length() > 0) {
                    iv_account_phone_clean.setVisibility(View.VISIBLE);
                } else {
                    iv_account_phone_clean.setVisibility(View.GONE);
                }
            }
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // The underline view below the phone field shows main_color while the field has focus and
        // gray otherwise.
        et_account_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            /**
             * 输入框焦点发生改变的时候，就会调用onFocusChange方法。
             * 第一个参数v：哪个输入框对象
             * 第二个参数hasFocus：true表示该输入框获取焦点，false表示失去焦点
             */
            public void onFocusChange(View v, boolean hasFocus) {
                //判断有没有获取焦点
                if (hasFocus) {
                    view_account_phone.setBackgroundColor(getResources().getColor(R.color.main_color));
                } else {
                    view_account_phone.setBackgroundColor(getResources().getColor(R.color.gray));
                }
            }
        });
        // Same focus rule for the code field and its own underline view.
        et_code.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            /**
             * 输入框焦点发生改变的时候，就会调用onFocusChange方法。
             * 第一个参数v：哪个输入框对象
             * 第二个参数hasFocus：true表示该输入框获取焦点，false表示失去焦点
             */
            public void onFocusChange(View v, boolean hasFocus) {
                //判断有没有获取焦点
                if (hasFocus) {
                    view_account_code.setBackgroundColor(getResources().getColor(R.color.main_color));
                } else {
                    view_account_code.setBackgroundColor(getResources().getColor(R.color.gray));
                }
            }
        });


        // This activity is the single click listener for every tappable view; onClick tells them
        // apart by view id.
        iv_account_phone_clean.setOnClickListener(this);
        tv_send_code.setOnClickListener(this);
        tv_login.setOnClickListener(this);
        tv_goto_pwd.setOnClickListener(this);
        tv_apply_account.setOnClickListener(this);
        tv_protocol.setOnClickListener(this);
        tv_protocol2.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_account_phone_clean:
                // Emptying the field fires the text watcher, which hides the clear icon again.
                et_account_phone.setText("");
                break;
            case R.id.tv_send_code:
                // The input is trimmed, so spaces around the number do not make the phone check
                // fail.
                String s = et_account_phone.getText().toString().trim();
                // A request is made only for a number that passes DisplayUtils.isPhoneNumber;
                // otherwise the phone prompt string is shown.
                if (DisplayUtils.isPhoneNumber(s)) {
                    sendCode(s);

                }else{
                    showToast(getResources().getString(R.string.input_phone_number_prompt));
                }
                break;
            case R.id.tv_login:
                String phone = et_account_phone.getText().toString().trim();
                String code = et_code.getText().toString().trim();
                // Checks run in order, phone first and then a non-empty code; the first failure
                // shows its prompt and returns without a request.
                if (!DisplayUtils.isPhoneNumber(phone)) {
                    showToast(getResources().getString(R.string.input_phone_number_prompt));
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    showToast(getResources().getString(R.string.input_sms_code_prompt));
                    return;
                }
                loginToCode(phone, code);
                break;
            case R.id.tv_goto_pwd:
                // Finishes after opening password login, so the two login screens replace each
                // other instead of stacking up.
                startActvity(LoginToPwdActivity.class);
                finish();
                break;
            case R.id.tv_apply_account:
                startActvity(RegisteredActivity.class);
                break;
            case R.id.tv_protocol:
                // ProtocolActivity receives a "type" number and a page title: 1 with the user
                // agreement title here, and 3 with the privacy policy title in the next case.
                Intent intent = new Intent();
                intent.putExtra("type", 1);
                intent.putExtra("title", "用户服务协议");
                startActvity(intent, ProtocolActivity.class);
                break;
            case R.id.tv_protocol2:
                Intent intent2 = new Intent();
                intent2.putExtra("type", 3);
                intent2.putExtra("title", "隐私政策");
                startActvity(intent2, ProtocolActivity.class);
                break;
        }
    }

    /**
     * Nothing is loaded up front; the screen acts only on user input.
     */
    @Override
    public void loadData() {

    }


    /**
     * Seconds left in the countdown. Only the handler reads and changes it, on the main thread
     * where it was created, and it goes back to 60 when the countdown ends.
     */
    int time = 60;
    /**
     * Message 0 is one tick: it shows the seconds left, then either decrements and reposts itself
     * after 1000 ms or, at 0, sends message 1. Any other value resets time to 60, sets the retry
     * text and re-enables the button. Starting from 60, the button shows 60, 59 … 0, so the reset
     * comes about 60 seconds after the first tick.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                et_account_phone.setEnabled(true);
                tv_send_code.setText("(" + time + "s后可重试)");
                if (time == 0) {
                    handler.sendEmptyMessage(1);
                } else {
                    time--;
                    handler.sendEmptyMessageDelayed(0, 1000);
                }
            } else {
                time = 60;
                tv_send_code.setText("重新获取");
                tv_send_code.setEnabled(true);
            }
            super.handleMessage(msg);
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the countdown, whose delayed messages would otherwise keep this screen.
        handler.removeCallbacksAndMessages(null);
    }

    private void sendCode(String phone) {
        ApiManager.sendMsg(phone, new ApiManager.ReadDataCallBack<String>() {
            @Override
            public void onRequestSuccess(String s) {
                showToast("验证码发送成功");
                // The first tick runs at once and shows 60s, and the button is disabled, so no
                // second code can be requested until message 1 enables it again.
                handler.sendEmptyMessage(0);
                tv_send_code.setEnabled(false);
            }

            @Override
            public void onRequestFail(String msg) {
                showToast(msg);
            }
        });
    }


    private void loginToCode(String phone, String code) {
        ApiManager.loginToDynamic(phone, code, new ApiManager.ReadDataCallBack<UserInforBean>() {
            @Override
            public void onRequestSuccess(UserInforBean userInforBean) {
                // User data is saved before MainActivity starts; finishing then removes this login
                // screen from the back stack.
                ConfigUtil.getInstance().saveLoginData(userInforBean);
                startActvity(MainActivity.class);
                showToast("登录成功");
                finish();
            }
            @Override
            public void onRequestFail(String msg) {
                // On failure only the message is shown, and both fields keep their text for
                // another try.
                showToast(msg);
            }
        });
    }


}
