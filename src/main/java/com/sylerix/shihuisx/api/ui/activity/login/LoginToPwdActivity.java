/*
 * Logs a user in with a phone number and a password. Text and focus listeners on both fields
 * toggle each field's clear icon and colour its underline. The login tap trims and checks both
 * fields, then sends the number with the password's Md5Utils.GetMD5Code digest through
 * ApiManager.loginToPwd. On success it saves the user data via ConfigUtil, opens MainActivity and
 * finishes. Other taps switch to SMS-code login, open registration or show the agreement pages
 * through ProtocolActivity.
 */
package com.sylerix.shihuisx.api.ui.activity.login;

import android.content.Intent;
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
import com.sylerix.shihuisx.api.utils.Md5Utils;

/**
 * Description: 密码登录
 */

public class LoginToPwdActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_account_phone, et_account_pwd;
    private ImageView iv_account_phone_clean, iv_account_pwd_clean;

    private View view_account_phone, view_account_pwd;
    private TextView tv_login, tv_goto_code, tv_apply_account;
    private TextView tv_protocol, tv_protocol2;


    @Override
    public View setCreateView() {
        return View.inflate(this, R.layout.activity_login_pwd, null);
    }

    @Override
    protected void initView() {
        setShowTitle(false);
        et_account_phone = findViewById(R.id.et_account_phone);
        iv_account_phone_clean = findViewById(R.id.iv_account_phone_clean);
        view_account_phone = findViewById(R.id.view_account_phone);
        et_account_pwd = findViewById(R.id.et_account_pwd);
        iv_account_pwd_clean = findViewById(R.id.iv_account_pwd_clean);
        view_account_pwd = findViewById(R.id.view_account_pwd);
        tv_login = findViewById(R.id.tv_login);
        tv_goto_code = findViewById(R.id.tv_goto_code);
        tv_apply_account = findViewById(R.id.tv_apply_account);
        tv_protocol = findViewById(R.id.tv_protocol);
        tv_protocol2 = findViewById(R.id.tv_protocol2);



        // The phone clear icon is visible only while the phone field is non-empty.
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
        // The phone underline shows main_color while the field has focus and gray otherwise.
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
        // Same rule for the password field and its own clear icon.
        et_account_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.toString().length() > 0) {
                    iv_account_pwd_clean.setVisibility(View.VISIBLE);
                } else {
                    iv_account_pwd_clean.setVisibility(View.GONE);
                }
            }
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // The password underline follows the same focus colours as the phone underline.
        et_account_pwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            /**
             * 输入框焦点发生改变的时候，就会调用onFocusChange方法。
             * 第一个参数v：哪个输入框对象
             * 第二个参数hasFocus：true表示该输入框获取焦点，false表示失去焦点
             */
            public void onFocusChange(View v, boolean hasFocus) {
                //判断有没有获取焦点
                if (hasFocus) {
                    view_account_pwd.setBackgroundColor(getResources().getColor(R.color.main_color));
                } else {
                    view_account_pwd.setBackgroundColor(getResources().getColor(R.color.gray));
                }
            }
        });


        // This activity is the click listener for every tappable view; onClick switches on the
        // view id.
        iv_account_phone_clean.setOnClickListener(this);
        iv_account_pwd_clean.setOnClickListener(this);
        tv_login.setOnClickListener(this);
        tv_goto_code.setOnClickListener(this);
        tv_apply_account.setOnClickListener(this);
        tv_protocol.setOnClickListener(this);
        tv_protocol2.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_account_phone_clean:
                // Setting empty text fires the phone watcher, which hides its clear icon again.
                et_account_phone.setText("");
                break;
            case R.id.iv_account_pwd_clean:
                // Same for the password field; its watcher hides the password clear icon.
                et_account_pwd.setText("");
                break;
            case R.id.tv_login:
                String phone = et_account_phone.getText().toString().trim();
                // The password is trimmed too, so "  abc " is hashed and sent as "abc".
                String pwd = et_account_pwd.getText().toString().trim();
                // The phone is checked before the password; each failure shows its prompt and
                // returns without calling the server.
                if (!DisplayUtils.isPhoneNumber(phone)) {
                    showToast(getResources().getString(R.string.input_phone_number_prompt));
                    return;
                }
                if (TextUtils.isEmpty(pwd)) {
                    showToast(getResources().getString(R.string.input_pwd));
                    return;
                }
                loginToPwd(phone, pwd);
                break;
            case R.id.tv_goto_code:
                // Finishes after opening code login, so the two login screens swap rather than
                // stack.
                startActvity(LoginToCodeActivity.class);
                finish();
                break;
            case R.id.tv_apply_account:
                startActvity(RegisteredActivity.class);
                break;
            case R.id.tv_protocol:
                // Sends type 1 with the user agreement title; the next case sends type 3 with the
                // privacy policy title.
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


    //登录
    private void loginToPwd(String phone, String pwd) {
        // Only the digest from Md5Utils.GetMD5Code is passed to loginToPwd; the typed password is
        // not passed as is.
        ApiManager.loginToPwd(phone, Md5Utils.GetMD5Code(pwd), new ApiManager.ReadDataCallBack<UserInforBean>() {
            @Override
            public void onRequestSuccess(UserInforBean userInforBean) {
                // User data is saved through ConfigUtil before MainActivity opens; finishing
                // removes the login screen from the back stack.
                ConfigUtil.getInstance().saveLoginData(userInforBean);
                startActvity(MainActivity.class);
                showToast("登录成功");
                finish();
            }
            @Override
            public void onRequestFail(String msg) {
                // On failure the server's message is shown and both fields keep their text.
                showToast(msg);
            }
        });
    }


}
