/*
 * Exercises the splash screen, the home tab of MainActivity, the site picker, the version-update
 * dialog and session handling against the test server. Time is driven two ways: idling
 * Robolectric's main looper for delays posted there, and waiting on the wall clock for work on
 * other threads such as server replies and the splash countdown. Tests shape the app through
 * ConfigUtil before launch (first-run flag, site node, token) or edit records on the shared
 * server, restoring them in finally blocks so later tests see the seed. Three local helpers
 * support them: laterLaunch starts the splash for a site and lets its delay pass, pull drags the
 * refresh layout, and texts flattens a view tree to comparable text.
 */
package com.sylerix.shihuisx.api;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocationClient;
import com.google.gson.JsonObject;
import com.sylerix.shihuisx.api.ui.activity.AdWebViewActivity;
import com.sylerix.shihuisx.api.ui.activity.GoodsDetailsActivity;
import com.sylerix.shihuisx.api.ui.activity.MainActivity;
import com.sylerix.shihuisx.api.ui.activity.StartActivity;
import com.sylerix.shihuisx.api.ui.activity.WebsiteActivity;
import com.sylerix.shihuisx.api.ui.activity.login.LoginToPwdActivity;
import com.sylerix.shihuisx.api.ui.widget.AppUpdateView;
import com.sylerix.shihuisx.api.ui.widget.AutoTextView;
import com.sylerix.shihuisx.api.utils.ConfigUtil;
import com.sylerix.shihuisx.api.utils.FileUtil;
import com.sylerix.shihuisx.api.utils.SpCode;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The splash, staying logged in, the version update, the home page and the site switch. */
public class MainTest extends AppTestBase {

    /**
     * Marks the app as already run and picks the site before launch; the site decides what the
     * server answers for the start image (5001 has one, 5003 none, 9999 fails).
     */
    private static StartActivity laterLaunch(String site) {
        ConfigUtil.getInstance().saveBoolean(SpCode.isFirst, false);
        ConfigUtil.getInstance().saveString(SpCode.websiteNode, site);
        StartActivity start = launch(StartActivity.class, null);
        // The splash's two seconds pass on the main looper, not inside onCreate: until then nothing is asked of the server.
        long end = System.currentTimeMillis() + 500;
        waitUntil(() -> System.currentTimeMillis() > end);
        assertEquals(View.GONE, start.findViewById(R.id.tv_countTime).getVisibility());
        assertNull(shadowOf(start).peekNextStartedActivity());
        // Idling two seconds releases the splash delay; callers then wait for the server's answer
        // or the next activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return start;
    }

    /** Pulls the home page down to refresh it. */
    private static void pull(MainActivity main) {
        // Sends a single gesture from y 100 to 1100 in steps of 10 at x 300, all with one event
        // time: DOWN at 100, 99 MOVEs, then UP at 1100, a 1000-pixel pull.
        View fresh = main.findViewById(R.id.fresh);
        long t = SystemClock.uptimeMillis();
        for (int y = 100; y <= 1100; y += 10) {
            int action = y == 100 ? MotionEvent.ACTION_DOWN : y == 1100 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            fresh.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 300, y, 0));
        }
        // Robolectric doesn't draw, so the end of the spinner's animation, which starts the refresh, is given here.
        View spinner = ((ViewGroup) fresh).getChildAt(1);
        try {
            // getMethod finds only public methods, inherited ones included; any reflection failure
            // is rethrown unchecked so the test fails loudly.
            Method end = spinner.getClass().getMethod("onAnimationEnd");
            end.setAccessible(true);
            end.invoke(spinner);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** The texts under the view, joined. */
    private static String texts(View v) {
        // Depth-first, each TextView adds its text followed by a bar, so one label reads "text|"
        // and an empty one "|"; other views add nothing but their children.
        String all = v instanceof TextView ? ((TextView) v).getText() + "|" : "";
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            all += texts(((ViewGroup) v).getChildAt(i));
        }
        return all;
    }

    @Test
    public void homeShowsTheServersSectionsAndRefreshes() {
        MainActivity main = home();
        // Time of the first load; the wait for the notice ticker below is measured from it.
        long loaded = System.currentTimeMillis();
        assertEquals("城东站|", texts(main.findViewById(R.id.tv_local)));
        assertEquals("红富士苹果|", texts(main.findViewById(R.id.tv_search)));
        assertTrue(texts(main.findViewById(R.id.rv_friuts_category)).startsWith("苹果梨桃|柑橘橙柚|"));
        String goods = texts(main.findViewById(R.id.rv_friuts));
        // Logged out, prices are shown as " - -"; the logged-in test expects the price instead.
        assertTrue(goods, goods.contains("今日特价|") && goods.contains("蔬菜坚果|") && goods.contains("红富士苹果| - -|"));

        AutoTextView notice = main.findViewById(R.id.tv_small_speakers);
        // The notice ticker fills its view on its own schedule, so its first notice is awaited.
        waitUntil(() -> texts(notice.getCurrentView()).equals("配送通知|"));
        notice.performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        assertEquals("配送通知|每日6:00-12:00配送，请保持电话畅通。|", texts(pop.getContentView()));

        // A failed refresh hides the goods and leaves no notices; the ticker's next turn, five seconds in, skips them.
        offline(() -> pull(main));
        assertEquals(View.GONE, main.findViewById(R.id.rv_friuts).getVisibility());
        // 6000 ms from the first load passes the ticker's five-second turn with a second to spare,
        // so that turn has run on the emptied notices.
        waitUntil(() -> System.currentTimeMillis() > loaded + 6000);

        // Renaming a served goods record proves the next pull fetches fresh data; the finally
        // block restores the name because the server is shared with later tests.
        JsonObject apple = server.goods("101");
        apple.addProperty("goodsName", "红富士苹果A级");
        try {
            pull(main);
            waitUntil(() -> texts(main.findViewById(R.id.rv_friuts)).contains("红富士苹果A级|"));
            assertEquals(View.VISIBLE, main.findViewById(R.id.rv_friuts).getVisibility());
            // The successful refresh also shows the list again after the failed one hid it.
            assertEquals(3, ((RecyclerView) main.findViewById(R.id.rv_friuts)).getAdapter().getItemCount());
        } finally {
            apple.addProperty("goodsName", "红富士苹果");
        }
    }

    @Test
    public void homeJumpsOpenTheirTargets() {
        MainActivity main = home();
        // Banner 3 needs a login, 2 opens a web page with its URL, 1 opens goods details with its
        // id, and 0 jumps to tab 1.
        tapBanner(main, 3);
        next(main, LoginToPwdActivity.class);
        tapBanner(main, 2);
        assertEquals("http://api.freshmart.example/h5/guide.html", next(main, AdWebViewActivity.class).getIntent().getStringExtra("url"));
        tapBanner(main, 1);
        assertEquals("121", next(main, GoodsDetailsActivity.class).getIntent().getStringExtra("goodsId"));
        tapBanner(main, 0);
        assertEquals(1, shownTab(main));
    }

    @Test
    public void loggedInShowsPricesAndKeepsTheSite() {
        login();
        MainActivity main = home();
        assertTrue(texts(main.findViewById(R.id.rv_friuts)).contains("红富士苹果|整件发货|¥|4.50|"));
        // Clears whatever launch started so the null check below sees only what tapping the site
        // label would open.
        shadowOf(main).clearNextStartedActivities();
        click(main, R.id.tv_local);
        assertEquals("当前账号已登录，站点暂不能切换！", toast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void siteSwitchReloadsTheHomePage() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = home();
        shadowOf(main).clearNextStartedActivities(); // its storage permission request
        click(main, R.id.tv_local);
        // The site picker is started for a result; the test launches it with that very intent and
        // delivers its result back by hand.
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        WebsiteActivity site = launch(WebsiteActivity.class, asked.intent);

        Address city = new Address(Locale.CHINA);
        city.setLocality("宁波市");
        // The location client's private geocoder is reached by reflection so its shadow returns a
        // city for whatever fix follows.
        Field geocoder = AMapLocationClient.class.getDeclaredField("geocoder");
        geocoder.setAccessible(true);
        shadowOf((Geocoder) geocoder.get(site.mLocationClient)).setFromLocation(List.of(city));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(29.87);
        fix.setLongitude(121.55);
        shadowOf((LocationManager) site.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        RecyclerView list = site.findViewById(R.id.rv_website);
        // The site list is filled after the location fix and the server reply, so three rows are
        // awaited before they are read.
        waitUntil(() -> list.getChildCount() == 3);
        assertEquals("宁波市|", texts(site.findViewById(R.id.tv_current_city)));
        assertEquals("城东站|城西站|新区站|", texts(list));

        // Choosing the second site finishes the picker; its result code and intent are then handed
        // to Main as the reply to the original request.
        list.getChildAt(1).findViewById(R.id.tv_website).performClick();
        assertTrue(site.isFinishing());
        shadowOf(main).receiveResult(asked.intent, shadowOf(site).getResultCode(), shadowOf(site).getResultIntent());
        waitUntil(() -> texts(main.findViewById(R.id.rv_friuts)).contains("阿克苏苹果|"));
        assertEquals("城西站|", texts(main.findViewById(R.id.tv_local)));
        assertEquals("苹果|", texts(main.findViewById(R.id.tv_search)));
        tapBanner(main, 0); // an empty jump type counts as a category jump
        assertEquals(1, shownTab(main));
    }

    @Test
    public void splashCountsDownToMain() {
        StartActivity start = laterLaunch("5001");
        TextView count = start.findViewById(R.id.tv_countTime);
        // the countdown's first tick comes from its own thread, just after the label shows
        waitUntil(() -> count.getVisibility() == View.VISIBLE && count.getText().length() > 0);
        // The countdown may have ticked once already, so any of 1, 2 or 3 before the skip label is
        // accepted.
        assertTrue(count.getText().toString(), count.getText().toString().matches("[123] 跳过"));
        assertEquals(View.VISIBLE, start.findViewById(R.id.iv_start).getVisibility());
        next(start, MainActivity.class);
    }

    @Test
    public void emptyImageGoesStraightOnAndSkipOpensMainOnce() {
        // 5003 has no start image, 9999 fails the request
        for (String site : new String[]{"5003", "9999"}) {
            StartActivity plain = laterLaunch(site);
            next(plain, MainActivity.class);
            // Without an image the countdown label never shows, and Main opens straight after the
            // delay.
            assertEquals(View.GONE, plain.findViewById(R.id.tv_countTime).getVisibility());
        }

        StartActivity start = laterLaunch("5001");
        waitUntil(() -> start.findViewById(R.id.tv_countTime).getVisibility() == View.VISIBLE);
        assertNull(shadowOf(start).peekNextStartedActivity());
        // Tapping the countdown label skips the rest of the wait and opens Main at once.
        click(start, R.id.tv_countTime);
        assertEquals(MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        // the countdown's later ticks open nothing more
        long end = System.currentTimeMillis() + 3500;
        waitUntil(() -> System.currentTimeMillis() > end);
        assertNull(shadowOf(start).getNextStartedActivity());
    }

    @Test
    public void returnToMainRenewsTheStoredShop() {
        login();
        // Renames the served shop so the stored name changing proves Main refetches it; the
        // finally block restores the seed.
        JsonObject shop = server.shops().get(0);
        shop.addProperty("shopName", "鲜果小铺二店");
        try {
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
            waitUntil(() -> ConfigUtil.getInstance().getString(SpCode.shopName).equals("鲜果小铺二店"));
            // Each return reads the cart's count but leaves no observer behind.
            int observers = cartObservers();
            // A pause and resume is one return to Main; the observer count must equal the one
            // taken just before it.
            main.pause().resume();
            assertEquals(observers, cartObservers());
        } finally {
            shop.addProperty("shopName", "鲜果小铺");
        }
    }

    @Test
    public void unknownTokenLogsOutToMineTab() {
        login();
        // A token the server does not know; launching Main with it must clear the login flag, show
        // the expired-login toast and switch to tab 3.
        ConfigUtil.getInstance().saveString(SpCode.tokenId, "no-such-token");
        MainActivity main = launch(MainActivity.class, null);
        waitUntil(() -> !ConfigUtil.getInstance().getBoolean(SpCode.isLogin));
        assertEquals("登录已失效，请重新登录", toast());
        assertEquals(3, shownTab(main));
    }

    @Test
    public void newVersionDownloadsAndOpensTheInstaller() throws Exception {
        // Storage permissions are granted so the update can download; the denied case is the last
        // test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = launch(MainActivity.class, null);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AppUpdateView && ShadowDialog.getLatestDialog().isShowing());
        View update = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("发现新版本 V1.0.1|", texts(update.findViewById(R.id.tv_update_version)));
        assertEquals("1. 优化下单流程\n2. 修复已知问题|", texts(update.findViewById(R.id.tv_update_content)));

        update.findViewById(R.id.tv_update_ok).performClick();
        // A one-element array lets the lambda store the intent it finds, since a lambda may only
        // capture effectively final locals.
        Intent[] install = new Intent[1];
        waitUntil(() -> (install[0] = shadowOf(main).getNextStartedActivity()) != null);
        // The installer is opened with the APK MIME type and a content URI from the app's file
        // provider.
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals("com.sylerix.shihuisx.api.fileProvider", install[0].getData().getAuthority());
        byte[] served = Files.readAllBytes(Paths.get("stubs/server/download/freshmart-1.0.1.apk"));
        // The cached download must match the served stub byte for byte, and the progress label
        // shows the full size as both done and total.
        assertArrayEquals(served, Files.readAllBytes(new File(FileUtil.getCachePath(), "update_1.0.1.apk").toPath()));
        assertEquals(served.length + "bytes/" + served.length + "bytes|", texts(update.findViewById(R.id.tv_update_progress)));
    }

    @Test
    public void deniedStorageGivesItsToast() {
        MainActivity main = launch(MainActivity.class, null);
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        // Both results are denied, which must give the storage toast and no update dialog.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        waitUntil(() -> "如需使用存储功能，去设置权限那打开".equals(toast()));
        assertNull(ShadowDialog.getLatestDialog());
    }
}
