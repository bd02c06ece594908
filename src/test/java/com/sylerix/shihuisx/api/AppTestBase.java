package com.sylerix.shihuisx.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.sylerix.shihuisx.api.db.DbUtils;
import com.sylerix.shihuisx.api.ui.activity.MainActivity;
import com.sylerix.shihuisx.api.ui.activity.login.LoginToPwdActivity;
import com.sylerix.shihuisx.api.utils.ConfigUtil;
import com.sylerix.shihuisx.api.utils.SpCode;

import org.junit.AfterClass;
import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the job tests: the stand-in server is up for each test class, and the screens are driven
 * as a user does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTestBase {
    protected static ShopServer server;

    @BeforeClass
    public static void serverUp() throws Exception {
        server = new ShopServer();
        server.start();
    }

    @AfterClass
    public static void serverDown() {
        server.stop();
    }

    /**
     * Robolectric makes a new application for each test, but the app's singletons outlive it: the
     * settings would stay on the first test's preferences, the cart on its database and the bus
     * would keep old screens.
     */
    @Before
    public void freshAppState() {
        DbUtils.dbUtils = null;
        ReflectionHelpers.setField(ConfigUtil.getInstance(), "mPref",
                RuntimeEnvironment.getApplication().getSharedPreferences("sh_api_Config", Context.MODE_PRIVATE));
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    /** Runs the main looper until the condition holds, while the app's threads and the server work. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Runs the step while the server is down, until the app says the network failed; the server is then back. */
    protected static void offline(Runnable step) {
        ShadowToast.reset();
        server.stop();
        try {
            step.run();
            waitUntil(() -> "网络连接异常".equals(toast()));
        } finally {
            try {
                server.listen();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** How many observers the cart's content has. */
    protected static int cartObservers() {
        return shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .getContentObservers(Uri.parse("content://com.sylerix.shihuisx.api.CartProvider/Cart")).size();
    }

    /** Builds the screen as Android would; what earlier screens started is dropped. */
    protected static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The activity the given one starts next, built as Android would, or fails after the wait. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent[] started = new Intent[1];
        // Intents without a component (the permission requests) are no screen of the app.
        waitUntil(() -> {
            Intent intent = shadowOf(from).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null) {
                started[0] = intent;
            }
            return started[0] != null;
        });
        assertTrue(started[0].getComponent().getClassName(), started[0].getComponent().getClassName().equals(expected.getName()));
        return launch(expected, started[0]);
    }

    /** Logs the seeded shop in through the password login screen, as a user does. */
    protected static void login() {
        login("13800000000");
    }

    protected static void login(String phone) {
        LoginToPwdActivity login = launch(LoginToPwdActivity.class, null);
        type(login, R.id.et_account_phone, phone);
        type(login, R.id.et_account_pwd, "123456");
        click(login, R.id.tv_login);
        waitUntil(() -> phone.equals(ConfigUtil.getInstance().getString(SpCode.userMobile)));
    }

    /** The view with the id in an activity or a view; the view itself for NO_ID. */
    private static View find(Object in, int id) {
        return id == View.NO_ID ? (View) in : in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id);
    }

    protected static void click(Object in, int id) {
        View view = find(in, id);
        assertTrue(view.isEnabled());
        tap(view);
    }

    protected static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(Object in, int id) {
        return ((TextView) find(in, id)).getText().toString();
    }

    protected static void type(Object in, int id, String text) {
        ((TextView) find(in, id)).setText(text);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Selects a bottom tab by its label (the cart page holds an ll_cart of its own) and gives that page's view;
     * what MainActivity started so far (its permission request) is dropped.
     */
    protected static View tab(MainActivity main, int label, Class<?> page) {
        shadowOf(main).clearNextStartedActivities();
        tap((View) main.findViewById(label).getParent());
        return main.getSupportFragmentManager().getFragments().stream().filter(page::isInstance).findFirst().get().getView();
    }

    /** MainActivity once its home page is in. */
    protected static MainActivity home() {
        MainActivity main = launch(MainActivity.class, null);
        waitUntil(() -> ((RecyclerView) main.findViewById(R.id.rv_friuts)).getChildCount() > 0);
        return main;
    }

    /** Turns the home banner to the page and taps it. */
    protected static void tapBanner(MainActivity main, int page) {
        ViewPager pager = (ViewPager) ((ViewGroup) main.findViewById(R.id.bannerView)).getChildAt(0);
        pager.setCurrentItem(page, false);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                tap(pager.getChildAt(i));
            }
        }
    }

    /** The bottom tab now shown. */
    protected static int shownTab(MainActivity main) {
        return ((ViewPager) main.findViewById(R.id.mainViewPager)).getCurrentItem();
    }
}
