/*
 * Drives the password login, SMS-code login and password-change screens through Robolectric
 * against the shared test server, checking toasts, the next started activity and the values left
 * in ConfigUtil. Each test reaches its screen from MainActivity through the helpers at the bottom:
 * loginScreen opens the password login from the Mine tab, logIn fills and submits it, and save
 * fills and submits the change form. The server's first user record is state shared by all tests,
 * so the password-change test puts the seed value back before it ends; the other tests can then
 * still log in with 123456.
 */
package com.sylerix.shihuisx.api;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.sylerix.shihuisx.api.ui.activity.MainActivity;
import com.sylerix.shihuisx.api.ui.activity.login.LoginToCodeActivity;
import com.sylerix.shihuisx.api.ui.activity.login.LoginToPwdActivity;
import com.sylerix.shihuisx.api.ui.activity.settings.ChangePasswordActivity;
import com.sylerix.shihuisx.api.ui.activity.settings.SettingsActivity;
import com.sylerix.shihuisx.api.ui.fragment.home.MineFragment;
import com.sylerix.shihuisx.api.utils.ConfigUtil;
import com.sylerix.shihuisx.api.utils.SpCode;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Password login, SMS login and the password change. */
public class LoginTest extends AppTestBase {
    /**
     * The seeded account's number; it has eleven digits, while the ten-digit "1380000000" used
     * below fails the app's phone check.
     */
    private static final String PHONE = "13800000000";
    /**
     * The value the app must store as the password after a login with 123456; the password-change
     * test also writes it back into the server's user.
     */
    private static final String SEED_HASH = "e10adc3949ba59abbe56e057f20f883e";

    @Test
    public void passwordLoginStoresTheSessionAndOpensMain() {
        LoginToPwdActivity login = loginScreen();
        // Ten digits fail the phone check before any request is sent, so the prompt toast can be
        // compared at once without waiting.
        logIn(login, "1380000000", "123456");
        assertEquals(login.getString(R.string.input_phone_number_prompt), toast());
        logIn(login, PHONE, "");
        assertEquals(login.getString(R.string.input_pwd), toast());
        // A wrong password does reach the server, so its toast arrives asynchronously and needs
        // waitUntil; nothing may be started.
        logIn(login, PHONE, "111111");
        waitUntil(() -> "账号或密码错误".equals(toast()));
        assertNull(shadowOf(login).getNextStartedActivity());

        // Only the right pair opens Main and stores a session; the token is checked against the
        // server's list of live tokens, not just for presence.
        logIn(login, PHONE, "123456");
        next(login, MainActivity.class);
        assertEquals("登录成功", toast());
        assertTrue(server.isTokenValid(ConfigUtil.getInstance().getString(SpCode.tokenId)));
        assertEquals(SEED_HASH, ConfigUtil.getInstance().getString(SpCode.password));
    }

    @Test
    public void smsCodeFromTheServerLogsIn() {
        LoginToPwdActivity pwd = loginScreen();
        click(pwd, R.id.tv_goto_code);
        LoginToCodeActivity login = next(pwd, LoginToCodeActivity.class);
        // The send button checks the number first, and the login button checks for a code even
        // once the number is valid, so both prompts appear without a request.
        type(login, R.id.et_account_phone, "1380000000");
        click(login, R.id.tv_send_code);
        assertEquals(login.getString(R.string.input_phone_number_prompt), toast());
        type(login, R.id.et_account_phone, PHONE);
        click(login, R.id.tv_login);
        assertEquals(login.getString(R.string.input_sms_code_prompt), toast());

        click(login, R.id.tv_send_code);
        waitUntil(() -> "验证码发送成功".equals(toast()));
        // After a successful send the button is disabled, and one idled second later it shows 59
        // seconds left.
        assertFalse(login.findViewById(R.id.tv_send_code).isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("(59s后可重试)", text(login, R.id.tv_send_code));
        String sms = server.lastSmsCode(PHONE);
        // Builds a code that must fail from the real one: for a six-character code it keeps the
        // first five and swaps the last to 1 if it was 0, else to 0, so 123450 becomes 123451 and
        // 123456 becomes 123450.
        type(login, R.id.et_code, sms.substring(0, 5) + (sms.endsWith("0") ? "1" : "0"));
        click(login, R.id.tv_login);
        waitUntil(() -> "验证码错误或已过期".equals(toast()));
        type(login, R.id.et_code, sms);
        click(login, R.id.tv_login);
        next(login, MainActivity.class);
        assertTrue(server.isTokenValid(ConfigUtil.getInstance().getString(SpCode.tokenId)));
    }

    @Test
    public void changedPasswordIsStoredAndLogsOut() {
        // The token of this session is kept so the test can later prove the server revoked it.
        login();
        String token = ConfigUtil.getInstance().getString(SpCode.tokenId);
        MainActivity main = launch(MainActivity.class, null);
        click(main, R.id.ll_mine);
        click(main, R.id.ll_settings);
        SettingsActivity settings = next(main, SettingsActivity.class);
        click(settings, R.id.ll_change_password);
        ChangePasswordActivity change = next(settings, ChangePasswordActivity.class);
        assertEquals(PHONE, text(change, R.id.et_mobile));
        // Each case is old,new,again,expected toast, split on commas; String.split keeps empty
        // fields between commas, so ",1,1,..." gives an empty old password, and the toast is never
        // empty, so no trailing field is dropped.
        for (String c : new String[]{",1,1,旧密码不能为空", "123456,,1,新密码不能为空", "123456,1,,请再次输入新密码",
                "123456,1,2,两次输入新密码不一致", "111111,1,1,原始密码输入有误"}) {
            String[] v = c.split(",");
            save(change, v[0], v[1], v[2]);
            assertEquals(v[3], toast());
        }
        // The only valid change; it ends the session, so the app goes back to Main with the login
        // flag cleared and the old token refused.
        save(change, "123456", "654321", "654321");
        waitUntil(() -> "修改成功，请重新登录".equals(toast()));
        next(change, MainActivity.class);
        assertFalse(ConfigUtil.getInstance().getBoolean(SpCode.isLogin));
        assertFalse(server.isTokenValid(token));
        JsonObject user = server.cusers().get(0);
        assertEquals("c3a5d5e3db1f84500ea96e43e1d80fe1", user.get("password").getAsString()); // the MD5 the login screen sends
        user.addProperty("password", SEED_HASH); // the seed password back, for the other tests of this class
    }

    /**
     * Opens the password login the way a logged-out user reaches it: Main, the Mine tab, then its
     * go-to-login entry.
     */
    private static LoginToPwdActivity loginScreen() {
        MainActivity main = launch(MainActivity.class, null);
        click(tab(main, R.id.tv_mine, MineFragment.class), R.id.ll_goto_login);
        return next(main, LoginToPwdActivity.class);
    }

    /**
     * Types both fields before each click, so every attempt sends exactly the pair given.
     */
    private static void logIn(LoginToPwdActivity login, String phone, String password) {
        type(login, R.id.et_account_phone, phone);
        type(login, R.id.et_account_pwd, password);
        click(login, R.id.tv_login);
    }

    /**
     * The three fields are typed in form order before saving; an empty string leaves that field
     * blank for the local checks.
     */
    private static void save(ChangePasswordActivity change, String old, String neu, String again) {
        type(change, R.id.et_old_password, old);
        type(change, R.id.et_new_password, neu);
        type(change, R.id.et_new_password_again, again);
        click(change, R.id.tv_save);
    }
}
