/*
 * Covers the Mine tab of MainActivity and the screens it opens: messages, shop details, the
 * customer-service sheet, and settings with logout, cache clearing and about-us, all against the
 * shared test server. Most tests log in first, with the default seeded account or with 13600000000
 * for a shop without staff, coupons or messages, then navigate through small helpers that switch
 * to the Mine tab or open settings from it. Server replies arrive on other threads, so each test
 * waits on a field the reply fills, such as the coupon text, before asserting on loaded data.
 * Dialogs are found through ShadowDialog's latest dialog, so each one must be read right after the
 * click that opens it.
 */
package com.sylerix.shihuisx.api;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylerix.shihuisx.api.ui.activity.MainActivity;
import com.sylerix.shihuisx.api.ui.activity.MessageActivity;
import com.sylerix.shihuisx.api.ui.activity.ShopDetailsActivity;
import com.sylerix.shihuisx.api.ui.activity.login.LoginToPwdActivity;
import com.sylerix.shihuisx.api.ui.activity.settings.AboutUsActivity;
import com.sylerix.shihuisx.api.ui.activity.settings.SettingsActivity;
import com.sylerix.shihuisx.api.ui.fragment.home.MineFragment;
import com.sylerix.shihuisx.api.utils.ConfigUtil;
import com.sylerix.shihuisx.api.utils.SpCode;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Mine tab and what it opens: messages, service calls, shop details and settings. */
public class MineTest extends AppTestBase {

    /**
     * findViewById returns null for an id not under root, so a missing view fails here with a
     * NullPointerException rather than a wrong visibility.
     */
    private static int shown(View root, int id) {
        return root.findViewById(id).getVisibility();
    }

    private static View mineTab(MainActivity main) {
        return tab(main, R.id.tv_mine, MineFragment.class);
    }

    /**
     * Needs a logged-in session: logged out, the settings entry opens the password login instead,
     * as the last test shows.
     */
    private static SettingsActivity settings() {
        MainActivity main = launch(MainActivity.class, null);
        mineTab(main);
        click(main, R.id.ll_settings);
        return next(main, SettingsActivity.class);
    }

    @Test
    public void mineTabShowsTheShopAndReadingMessagesClearsTheDot() {
        login();
        MainActivity main = launch(MainActivity.class, null);
        View mine = mineTab(main);
        // The coupon text is filled by the server's reply, so it marks the Mine data as loaded.
        waitUntil(() -> text(mine, R.id.tv_coupon).length() > 0);
        assertEquals("鲜果小铺", text(mine, R.id.tv_name));
        assertEquals("13800000000", text(mine, R.id.tv_phone));
        assertEquals("2张可用", text(mine, R.id.tv_coupon));
        assertEquals(View.VISIBLE, shown(mine, R.id.tv_unRead));
        ImageView head = mine.findViewById(R.id.iv_head);
        waitUntil(() -> head.getDrawable() instanceof BitmapDrawable);
        Bitmap picture = ((BitmapDrawable) head.getDrawable()).getBitmap();
        // One pixel of the shown head image is compared with the served picture to prove the image
        // came from the server.
        assertEquals(BitmapFactory.decodeFile("stubs/server/img/shop.png").getPixel(0, 0), picture.getPixel(1, 1));

        click(main, R.id.rl_message);
        MessageActivity messages = next(main, MessageActivity.class);
        RecyclerView list = messages.findViewById(R.id.rv_message);
        // The first page holds 10 messages.
        waitUntil(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("售后处理", text(list.getChildAt(0), R.id.tv_message_title));
        // A failed load-more asks for the same page next time.
        offline(() -> list.scrollBy(0, 10000));
        // Scrolling back a little and down again triggers another load-more, which must return the
        // last two: 10 + 2 = 12.
        list.scrollBy(0, -100);
        list.scrollBy(0, 10000);
        waitUntil(() -> list.getAdapter().getItemCount() == 12);
        // With nothing left, a further load-more only toasts and the count stays 12.
        list.scrollBy(0, 10000);
        waitUntil(() -> "当前已经没有更多数据了".equals(toast()));
        assertEquals(12, list.getAdapter().getItemCount());

        // A fresh Main re-reads the unread state; after the messages were opened the dot is gone.
        View again = mineTab(launch(MainActivity.class, null));
        waitUntil(() -> text(again, R.id.tv_coupon).length() > 0);
        assertEquals(View.GONE, shown(again, R.id.tv_unRead));
    }

    @Test
    public void newShopShowsItsEmptyStates() {
        login("13600000000"); // the seed's shop without staff, coupons or messages
        MainActivity main = launch(MainActivity.class, null);
        View mine = mineTab(main);
        waitUntil(() -> text(mine, R.id.tv_coupon).length() > 0);
        assertEquals("暂无可用", text(mine, R.id.tv_coupon));
        assertEquals(View.GONE, shown(mine, R.id.tv_unRead));

        click(main, R.id.rl_message);
        MessageActivity messages = next(main, MessageActivity.class);
        waitUntil(() -> shown(messages.getWindow().getDecorView(), R.id.ll_no_data) == View.VISIBLE);
        assertEquals(View.GONE, shown(messages.getWindow().getDecorView(), R.id.rv_message));

        click(main, R.id.ll_info);
        ShopDetailsActivity details = next(main, ShopDetailsActivity.class);
        View shop = details.getWindow().getDecorView();
        waitUntil(() -> text(shop, R.id.tv_status).length() > 0);
        assertEquals("待认证", text(shop, R.id.tv_status));
        // One row, against two for the default shop's main and sub account.
        assertEquals(1, ((ListView) shop.findViewById(R.id.lv_sub_account)).getCount());

        click(main, R.id.ll_customer_service);
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Without staff the manager row is hidden and only the second call row is offered.
        assertEquals(View.GONE, shown(sheet, R.id.ll_call1));
        assertEquals(View.VISIBLE, shown(sheet, R.id.ll_call2));
    }

    @Test
    public void serviceSheetDialsAfterConfirmation() {
        login();
        SettingsActivity settings = settings();
        click(settings, R.id.tv_logout); // clears the stored settings with the login
        next(settings, MainActivity.class);
        login();
        MainActivity main = launch(MainActivity.class, null);
        // The service number is stored after Main's launch, so it is awaited before the sheet is
        // opened.
        waitUntil(() -> !ConfigUtil.getInstance().getString(SpCode.customer_service_tel).isEmpty());
        mineTab(main);
        click(main, R.id.ll_customer_service);
        Dialog sheet = ShadowDialog.getLatestDialog();
        View v = sheet.getWindow().getDecorView();
        assertEquals("业务经理（李经理)", text(v, R.id.tv_account1));
        assertEquals("13900000007", text(v, R.id.tv_mobile1));
        assertEquals("4008001234", text(v, R.id.tv_mobile2));

        // Tapping a number first asks for confirmation; the negative button dials nothing.
        v.findViewById(R.id.tv_mobile1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_alert_negative).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());

        v.findViewById(R.id.tv_mobile2).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("4008001234", text(confirm.getWindow().getDecorView(), R.id.tv_alert_msg));
        // Confirming opens the dialer with a tel: URI of the chosen number, without placing the
        // call.
        confirm.findViewById(R.id.tv_alert_positive).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4008001234", dial.getDataString());

        // The sheet stays open after dialing and closes only on cancel.
        assertTrue(sheet.isShowing());
        v.findViewById(R.id.tv_cancel).performClick();
        assertFalse(sheet.isShowing());
    }

    @Test
    public void shopDetailsShowTheServersShop() {
        login();
        MainActivity main = launch(MainActivity.class, null);
        mineTab(main);
        click(main, R.id.ll_info);
        ShopDetailsActivity details = next(main, ShopDetailsActivity.class);
        View shop = details.getWindow().getDecorView();
        waitUntil(() -> text(shop, R.id.tv_store_name).length() > 0);
        assertEquals("鲜果小铺", text(shop, R.id.tv_store_name));
        assertEquals("已认证", text(shop, R.id.tv_status));
        assertEquals("FM8001", text(shop, R.id.tv_code));
        ListView accounts = shop.findViewById(R.id.lv_sub_account);
        assertEquals(2, accounts.getChildCount());
        for (int i = 0; i < 2; i++) {
            View row = accounts.getChildAt(i);
            // Each row joins type, number and state, so the main account reads enabled and the sub
            // account disabled.
            assertEquals(i == 0 ? "主账号13800000000启用" : "副账号13800000001禁用",
                    text(row, R.id.tv_type) + text(row, R.id.tv_num) + text(row, R.id.tv_invoke));
        }
    }

    @Test
    public void logoutDropsTheTokenAndOpensMainLoggedOut() {
        login();
        String token = ConfigUtil.getInstance().getString(SpCode.tokenId);
        SettingsActivity settings = settings();
        click(settings, R.id.tv_logout);
        MainActivity main = next(settings, MainActivity.class);
        assertEquals("退出成功", toast());
        assertTrue(settings.isFinishing());
        assertFalse(server.isTokenValid(token));
        // The token is emptied locally as well as revoked on the server, and the Mine tab falls
        // back to its login prompt.
        assertEquals("", ConfigUtil.getInstance().getString(SpCode.tokenId));
        assertEquals(View.VISIBLE, shown(mineTab(main), R.id.rl_need_login));

        // A session the server no longer knows still logs out on the device.
        login();
        SettingsActivity again = settings();
        // Puts back the token the first logout already revoked, so the server refuses this logout;
        // the app still clears its login flag and opens Main.
        ConfigUtil.getInstance().saveString(SpCode.tokenId, token);
        click(again, R.id.tv_logout);
        waitUntil(() -> "登录已失效，请重新登录".equals(toast()));
        assertFalse(ConfigUtil.getInstance().getBoolean(SpCode.isLogin));
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingsClearCacheAfterConfirmationAndShowAboutUs() throws IOException {
        Context app = RuntimeEnvironment.getApplication();
        // One 512 KiB file in a subfolder of the internal cache and one in the external cache make
        // 2 × 524288 = 1048576 bytes, shown as 1.0MB, so both directories and subfolders are
        // counted.
        File inner = new File(app.getCacheDir(), "pages/a.bin"), outer = new File(app.getExternalCacheDir(), "b.bin");
        for (File f : new File[]{inner, outer}) {
            f.getParentFile().mkdirs();
            Files.write(f.toPath(), new byte[512 * 1024]);
        }
        login();
        SettingsActivity settings = settings();
        View screen = settings.getWindow().getDecorView();
        assertEquals("1.0MB", text(screen, R.id.tv_clear_number));
        click(settings, R.id.ll_clear);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定清除缓存吗？", text(confirm.getWindow().getDecorView(), R.id.tv_alert_msg));
        // The negative button keeps both files.
        confirm.findViewById(R.id.tv_alert_negative).performClick();
        assertTrue(inner.exists() && outer.exists());

        click(settings, R.id.ll_clear);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_alert_positive).performClick();
        waitUntil(() -> "清除完成".equals(toast()));
        assertFalse(inner.exists() || outer.exists());
        // After clearing, both files are gone and the size label reads 0.0B.
        assertEquals("0.0B", text(screen, R.id.tv_clear_number));

        click(settings, R.id.ll_about_us);
        AboutUsActivity about = next(settings, AboutUsActivity.class);
        TextView desc = about.findViewById(R.id.tv_company_desc);
        waitUntil(() -> desc.getText().length() > 0);
        // The about-us text comes from the server for the current site.
        assertEquals("城东站：为社区水果店提供产地直供的新鲜水果与蔬菜。", desc.getText().toString());
    }

    @Test
    public void loggedOutMineTabSendsToLoginButOpensShopDetails() {
        MainActivity main = launch(MainActivity.class, null);
        View mine = mineTab(main);
        assertEquals(View.VISIBLE, shown(mine, R.id.rl_need_login));
        assertEquals(View.GONE, shown(mine, R.id.rl_login));
        // Logged out, the settings entry opens the password login.
        click(main, R.id.ll_settings);
        next(main, LoginToPwdActivity.class);

        // Shop details open even when logged out, but the server refuses the request, so the
        // expired-login toast shows and the store name stays empty.
        click(main, R.id.ll_info);
        ShopDetailsActivity details = next(main, ShopDetailsActivity.class);
        waitUntil(() -> "登录已失效，请重新登录".equals(toast()));
        assertEquals("", text(details.getWindow().getDecorView(), R.id.tv_store_name));
    }
}
