/*
 * Lets the signed-in user change the password. initView pre-fills the stored mobile number, and
 * the save button runs checkData, which trims and validates the three password fields and compares
 * the MD5 of the old one with the stored password. Only on a match does it call changePwd. A
 * successful change is followed by a logout request, and whichever way that ends, the activity
 * stack and stored config are cleared and MainActivity is started.
 */
package com.sylerix.shihuisx.api.ui.activity.settings;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sylerix.shihuisx.api.R;
import com.sylerix.shihuisx.api.app.MyApplication;
import com.sylerix.shihuisx.api.base.BaseActivity;
import com.sylerix.shihuisx.api.https.ApiManager;
import com.sylerix.shihuisx.api.model.UserInforBean;
import com.sylerix.shihuisx.api.ui.activity.MainActivity;
import com.sylerix.shihuisx.api.utils.ConfigUtil;
import com.sylerix.shihuisx.api.utils.Md5Utils;
import com.sylerix.shihuisx.api.utils.SpCode;

//修改密码
public class ChangePasswordActivity extends BaseActivity {
    private TextView tv_save;
    private EditText et_mobile, et_old_password, et_new_password, et_new_password_again;

    /**
     * Trimmed field texts captured by checkData and read later by changePwd, so changePwd relies
     * on a checkData pass having filled them.
     */
    private String s_oldPwd, s_newPwd, s_newPwd2;

    @Override
    public View setCreateView() {
        return View.inflate(this, R.layout.activity_change_password, null);
    }

    @Override
    protected void initView() {
        setTitle("修改密码");
        et_mobile = findViewById(R.id.et_mobile);
        et_old_password = findViewById(R.id.et_old_password);
        et_new_password = findViewById(R.id.et_new_password);
        et_new_password_again = findViewById(R.id.et_new_password_again);
        tv_save = findViewById(R.id.tv_save);
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkData();
            }
        });

        et_mobile.setText(ConfigUtil.getInstance().getString(SpCode.userMobile));
    }

    @Override
    public void loadData() {

    }

    /**
     * Checks run in this order and the first failure toasts and stops: empty old, empty new, empty
     * repeat, then mismatch. For example, new "abc" with repeat "abd" passes the empty checks and
     * fails at the equality check.
     */
    void checkData() {

        s_oldPwd = et_old_password.getText().toString().trim();
        s_newPwd = et_new_password.getText().toString().trim();
        s_newPwd2 = et_new_password_again.getText().toString().trim();

        if (TextUtils.isEmpty(s_oldPwd)) {
            Toast.makeText(this, "旧密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(s_newPwd)) {
            Toast.makeText(this, "新密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(s_newPwd2)) {
            Toast.makeText(this, "请再次输入新密码", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!s_newPwd.equals(s_newPwd2)) {
            Toast.makeText(this, "两次输入新密码不一致", Toast.LENGTH_SHORT).show();
            return;
        }

        // The stored value is compared with the MD5 of the typed old password, so it is expected
        // to hold that hash. On a mismatch a toast is shown and no request is sent.
        String oldPas = ConfigUtil.getInstance().getString(SpCode.password);
        if (Md5Utils.GetMD5Code(s_oldPwd).equals(oldPas)) {
            //修改密码
            changePwd();
        } else {
            //密码输入错误
            Toast.makeText(this, "原始密码输入有误", Toast.LENGTH_SHORT).show();
            return;
        }


    }

    //修改密码
    private void changePwd() {
        // All three values are sent MD5-hashed, the repeat included, even though equality was
        // already checked locally.
        ApiManager.changePassword(Md5Utils.GetMD5Code(s_oldPwd), Md5Utils.GetMD5Code(s_newPwd), Md5Utils.GetMD5Code(s_newPwd2), new ApiManager.ReadDataCallBack<UserInforBean>() {
            @Override
            public void onRequestSuccess(UserInforBean data) {

                // After the server accepts the change, a logout request follows, so the user has
                // to sign in again with the new password.
                logOut();

            }

            @Override
            public void onRequestFail(String e) {
                showToast(e);

            }
        });

    }

    private void logOut() {
        ApiManager.logOut(new ApiManager.ReadDataCallBack<String>() {
            @Override
            public void onRequestSuccess(String data) {
                showToast("修改成功，请重新登录");

                // clear() wipes every saved value, so isLogin and isFirst are written back as
                // false afterwards rather than left absent. MainActivity is then started and this
                // screen finished.
                MyApplication.removeAllStackList();
                ConfigUtil.getInstance().clear();
                ConfigUtil.getInstance().saveBoolean(SpCode.isLogin, false);
                ConfigUtil.getInstance().saveBoolean(SpCode.isFirst, false);

                startActvity(MainActivity.class);
                finish();

            }

            @Override
            public void onRequestFail(String e) {
                showToast(e);

                // The failure path does the same local cleanup, so the device is signed out even
                // when the server logout call fails.
                MyApplication.removeAllStackList();
                ConfigUtil.getInstance().clear();
                ConfigUtil.getInstance().saveBoolean(SpCode.isLogin, false);
                ConfigUtil.getInstance().saveBoolean(SpCode.isFirst, false);

                startActvity(MainActivity.class);
                finish();
            }
        });
    }
}
