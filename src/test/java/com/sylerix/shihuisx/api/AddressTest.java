/*
 * Robolectric tests that drive the address screens and shop registration through the real
 * activities and then check what the test server stored. form() taps submit before each step and
 * expects the toast for the first field still missing, so the check list has to follow the order
 * in which the screen validates. pick, tap and photo work on the latest showing dialog. locate
 * feeds a fix through the location shadow. open and edit reach the address list from the main
 * screen again each time, so every pass reloads it.
 */
package com.sylerix.shihuisx.api;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sylerix.shihuisx.api.ui.activity.MainActivity;
import com.sylerix.shihuisx.api.ui.activity.address.AddressEditActivity;
import com.sylerix.shihuisx.api.ui.activity.address.AddressManagerActivity;
import com.sylerix.shihuisx.api.ui.activity.login.LoginToPwdActivity;
import com.sylerix.shihuisx.api.ui.activity.reg.RegisteredActivity;
import com.sylerix.shihuisx.api.ui.activity.reg.RegisteredResultActivity;
import com.sylerix.shihuisx.api.utils.ConfigUtil;
import com.sylerix.shihuisx.api.utils.SpCode;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Delivery addresses and registering a shop: the forms with area, time and location pickers. */
public class AddressTest extends AppTestBase {

    @Test
    public void addEditAndDeleteOnTheServer() throws Exception {
        // The address list needs a logged-in account, so login comes before the main screen
        // starts.
        login();
        MainActivity main = launch(MainActivity.class, null);
        click(main, R.id.ll_mine);
        AddressManagerActivity list = open(main);
        // The account starts with two addresses, which the list shows once loaded.
        assertEquals(2, rows(list).getCount());
        // Tapping a row in this list does not close it, as the next assertion checks.
        rows(list).performItemClick(null, 1, 1);
        assertFalse(list.isFinishing());
        click(list, R.id.tv_add);
        AddressEditActivity add = next(list, AddressEditActivity.class);
        // On a new address the action view has nothing to delete, so it only shows a toast.
        click(add, R.id.tv_action);
        assertEquals("当前没有可删除的地址", toast());
        form(add, R.id.tv_save, new String[]{"请输入联系人", "请输入手机号", "请选择市-区-街道", "请选择收货时间", "请填写详细地址",
                "请定位，方便司机快马加鞭配送到店"},
                () -> type(add, R.id.et_account, "赵六"),
                () -> type(add, R.id.et_phone, "13900000009"),
                () -> pick(add, R.id.tv_choose_area, 0, 1, 1),
                () -> pick(add, R.id.tv_time, 3),
                () -> type(add, R.id.et_address, "灵隐路3号"),
                () -> locate(add, R.id.tv_location));
        ((Switch) add.findViewById(R.id.switch_default)).setChecked(true);
        close(add, R.id.tv_save, "保存成功");
        // The new address is the last entry in the server's list.
        JsonObject saved = server.addresses().get(server.addresses().size() - 1);
        // The expected values come from the steps above: time picker row 3 gives 07:30-08:00, the
        // area rows give the street code, locate gives the coordinates and the checked switch
        // gives isDefault 1.
        assertEquals("赵六 13900000009 07:30-08:00 330106002 灵隐路3号 120.15 30.25 1",
                fields(saved, "receiverName receiverMobile receiverTime street address longitude latitude isDefault"));

        // edit() opens the first row, which is the address just saved as default.
        AddressEditActivity edit = edit(main);
        // The area text is rebuilt from the saved street code.
        assertEquals("杭州市西湖区灵隐街道", text(edit, R.id.tv_choose_area));
        type(edit, R.id.et_account, "赵七");
        close(edit, R.id.tv_save, "保存成功");
        // saved is the same object the server holds, so the edit shows in it without fetching
        // again.
        assertEquals("赵七", saved.get("receiverName").getAsString());
        close(edit(main), R.id.tv_action, "删除成功");
        assertFalse(server.addresses().contains(saved));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // as the start runs: the photo is decoded for real
    public void registrationGoesToTheServer() throws Exception {
        // Stored before the screen opens, so the register screen loads areas for this site.
        ConfigUtil.getInstance().saveString(SpCode.websiteNode, "5003"); // as the site switch stores it
        LoginToPwdActivity login = launch(LoginToPwdActivity.class, null);
        click(login, R.id.tv_apply_account);
        RegisteredActivity reg = next(login, RegisteredActivity.class);
        // Picking only two columns gives no street, so the screen rejects the choice and leaves
        // the field empty.
        pick(reg, R.id.tv_choose_area, 0, 1);
        assertEquals("当前没有可选的市区街道，请换一个", toast());
        assertEquals("", text(reg, R.id.tv_choose_area));
        form(reg, R.id.tv_submit, new String[]{"请输入店铺名称", "请输入联系人", "请输入手机号", "请上传店铺头像", "请定位店铺位置",
                "请选择市-区-街道", "请填写详细地址", "请选择收货时间"},
                () -> type(reg, R.id.et_shop_name, "新鲜果园"),
                () -> type(reg, R.id.et_account, "钱七"),
                () -> type(reg, R.id.et_phone, "13800000000"),
                () -> photo(reg),
                () -> locate(reg, R.id.iv_location),
                () -> pick(reg, R.id.tv_choose_area, 0, 0, 0),
                () -> type(reg, R.id.et_address, "环城西路8号"),
                () -> pick(reg, R.id.tv_time, 2));
        // The first phone number is already registered, so submitting keeps the screen open.
        click(reg, R.id.tv_submit);
        // The reply is asynchronous, so the toast is polled for.
        waitUntil(() -> "该手机号已注册".equals(toast()));
        assertFalse(reg.isFinishing());

        type(reg, R.id.et_phone, "13900000123");
        click(reg, R.id.tv_submit);
        next(reg, RegisteredResultActivity.class);
        assertEquals("注册成功，请等待审核", toast());
        JsonObject shop = server.shops().get(server.shops().size() - 1);
        assertEquals("新鲜果园 钱七 13900000123 120.15 30.25 330602001 07:00-07:30",
                fields(shop, "shopName linkMan linkTel longitude latitude street receiverTime"));
        // The greedy pattern removes everything up to the last "/img/", leaving the uploaded
        // file's name; a non-empty body shows the photo bytes reached the server.
        assertTrue(server.uploadedImage(shop.get("faceImgUrl").getAsString().replaceFirst(".*/img/", "")).length > 0);
    }

    private static AddressManagerActivity open(MainActivity main) {
        click(main, R.id.ll_address);
        AddressManagerActivity list = next(main, AddressManagerActivity.class);
        // The rows arrive from the server asynchronously, so the list is polled until it has child
        // views.
        waitUntil(() -> rows(list).getChildCount() > 0);
        return list;
    }

    /** The edit screen of the list's first row, the default address. */
    private static AddressEditActivity edit(MainActivity main) {
        AddressManagerActivity list = open(main);
        // getChildAt(0) is the first visible row, which lists the default address first.
        rows(list).getChildAt(0).findViewById(R.id.tv_address_edit).performClick();
        return next(list, AddressEditActivity.class);
    }

    private static ListView rows(AddressManagerActivity list) {
        return list.findViewById(R.id.list_address);
    }

    private static void close(Activity screen, int button, String toast) {
        click(screen, button);
        // Saving and deleting answer asynchronously, so the test waits for the screen to finish
        // before reading the toast.
        waitUntil(screen::isFinishing);
        assertEquals(toast, toast());
    }

    private static String fields(JsonObject held, String keys) {
        // Joins the values of the space-separated keys with spaces, e.g. "a b" gives "va vb". A
        // missing key makes get() return null and the call throws.
        return Stream.of(keys.split(" ")).map(k -> held.get(k).getAsString()).collect(Collectors.joining(" "));
    }

    /**
     * Unlike Runnable, a step may throw checked exceptions, which photo() needs.
     */
    interface Step {
        void run() throws Exception;
    }

    /** Does the steps in turn; given checks, first taps the submit view and expects that step's toast. */
    static void form(Activity screen, int submit, String[] checks, Step... steps) throws Exception {
        // When checks is given, it needs at least as many entries as there are steps.
        for (int k = 0; k < steps.length; k++) {
            // With checks null, the steps just run in turn.
            if (checks != null) {
                click(screen, submit);
                assertEquals(checks[k], toast());
            }
            steps[k].run();
        }
    }

    /** Opens the field's picker once its data is there, turns its columns to the rows and confirms. */
    static void pick(Activity screen, int field, int... rows) {
        // The tap is repeated until a dialog with a NumberPicker shows, because the picker opens
        // only once its data has loaded.
        waitUntil(() -> {
            screen.findViewById(field).performClick();
            return dialogViews().stream().anyMatch(v -> v instanceof NumberPicker);
        });
        int k = 0;
        // Pickers are set in depth-first view order, one row each; pickers beyond the given rows
        // keep their value.
        for (View v : dialogViews()) {
            if (v instanceof NumberPicker && k < rows.length) {
                ((NumberPicker) v).setValue(rows[k++]);
            }
        }
        tap("确定");
    }

    static void tap(String text) {
        // Matches the exact text of a text view in the showing dialog; if none matches, get()
        // throws NoSuchElementException.
        tap(dialogViews().stream().filter(v -> v instanceof TextView && text.equals(text(v, View.NO_ID))).findFirst().get());
    }

    private static List<View> dialogViews() {
        List<View> views = new ArrayList<>();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With no dialog, or one already closed, the list is empty, so pick keeps waiting and tap
        // fails.
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), views);
        }
        return views;
    }

    /**
     * Preorder walk: each parent is added before its children.
     */
    private static void collect(View view, List<View> into) {
        into.add(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), into);
        }
    }

    /** Gives the device a fix, taps the locate view and sees the coordinates shown. */
    static void locate(Activity screen, int button) {
        // The permissions are granted first, so the screen's location request is not refused.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.25);
        fix.setLongitude(120.15);
        // Longitude 120.15 and latitude 30.25 are the values the later field checks expect.
        shadowOf(screen.getSystemService(LocationManager.class)).simulateLocation(fix);
        click(screen, button);
        // The screen shows longitude first, then latitude.
        assertEquals("[120.15,30.25]", text(screen, R.id.tv_location_desc));
    }

    /** Picks a picture from the album through the photo sheet. */
    private static void photo(RegisteredActivity reg) throws Exception {
        click(reg, R.id.iv_shop_head);
        tap("本地相册");
        // This is the album request the sheet started for a result; its intent is answered below.
        ShadowActivity.IntentForResult asked = shadowOf(reg).getNextStartedActivityForResult();
        File picture = new File(reg.getCacheDir(), "picked.png");
        // A real 400x300 PNG is written to the cache, so the NATIVE graphics mode has pixels to
        // decode.
        Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(picture));
        // The file's uri comes back as the album's result, as if a picture had been chosen.
        shadowOf(reg).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }
}
