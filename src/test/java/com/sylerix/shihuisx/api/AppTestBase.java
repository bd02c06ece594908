package com.sylerix.shihuisx.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.sylerix.shihuisx.api.db.DbUtils;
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
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the job tests: the stand-in server is up for each test class (before Robolectric makes
 * MyApplication, which loads the server's settings), and the screens are driven as a user does.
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

    protected static <T extends Activity> T launch(Class<T> screen, Intent intent) {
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
        LoginToPwdActivity login = launch(LoginToPwdActivity.class, null);
        ((EditText) login.findViewById(R.id.et_account_phone)).setText("13800000000");
        ((EditText) login.findViewById(R.id.et_account_pwd)).setText("123456");
        click(login, R.id.tv_login);
        waitUntil(() -> ConfigUtil.getInstance().getBoolean(SpCode.isLogin));
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue(view.isEnabled());
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
