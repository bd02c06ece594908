/*
 * Drives the app's shopping flow in Robolectric against the shared `server` object. Goods go into
 * the cart through the goods details page. The tests then tap through the cart tab, the submit
 * page, the order list, order details, the pay sheet and the coupon pages, and check both what is
 * on screen and the server's records. Tests that change a seed record put it back in a finally
 * block, so later tests see the seed even when an assertion fails. The helpers at the end find
 * list rows by their text, reach the newest popup or dialog, and wait for rows before touching
 * them.
 */
package com.sylerix.shihuisx.api;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;


import com.google.gson.JsonObject;
import com.sylerix.shihuisx.api.ui.activity.GoodsDetailsActivity;
import com.sylerix.shihuisx.api.ui.activity.MainActivity;
import com.sylerix.shihuisx.api.ui.activity.address.AddressManagerActivity;
import com.sylerix.shihuisx.api.ui.activity.coupon.CouponActivity;
import com.sylerix.shihuisx.api.ui.activity.coupon.CouponChooseActivity;
import com.sylerix.shihuisx.api.ui.activity.coupon.CouponTakeActivity;
import com.sylerix.shihuisx.api.ui.activity.login.LoginToPwdActivity;
import com.sylerix.shihuisx.api.ui.activity.order.OrderDetailsActivity;
import com.sylerix.shihuisx.api.ui.activity.order.OrderListActivity;
import com.sylerix.shihuisx.api.ui.activity.order.SubmitOrderActivity;
import com.sylerix.shihuisx.api.ui.fragment.home.CartFragment;
import com.sylerix.shihuisx.api.ui.fragment.home.MineFragment;
import com.sylerix.shihuisx.api.utils.ConfigUtil;
import com.sylerix.shihuisx.api.utils.SpCode;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cart, submitting, the pay sheet, the order list, order details, the order coupon and coupons. */
public class OrderTest extends AppTestBase {

    @Test
    public void cartShowsServerGoodsAndChangesCountsTicksAndRows() {
        login();
        addToCart("101", 2);
        addToCart("122", 1);
        server.goods("122").addProperty("wholeGgguoPrice", "40.00");
        server.goods("101").addProperty("goodsName", "红富士苹果A级"); // both answers of the tab's re-read are in before the taps
        MainActivity main = launch(MainActivity.class, null);
        // Waits until the default dispatch money setting is stored, so the cart tab opened next
        // can show it; the check below expects it as 300.
        waitUntil(() -> !ConfigUtil.getInstance().getString(SpCode.default_dispatch_money).isEmpty());
        View cart = tab(main, R.id.tv_cart, CartFragment.class);
        assertEquals("300", text(cart, R.id.tv_delivery_money));
        ViewGroup list = cart.findViewById(R.id.list_cart);
        // Waits for the renamed row so both server changes are in; 220.00 is two of 101 plus one
        // of 122 at its new 40.00, so 101 costs 90.
        waitUntil(() -> text(cart, R.id.tv_money).equals("220.00") && row(list, "红富士苹果A级") != null);
        // Row 0 is 101 and goes to three (3 × 90 = 270), and unticking row 1 takes its 40.00 out,
        // so the total reads 270.00.
        click(list.getChildAt(0), R.id.iv_goods_add);
        click(list.getChildAt(1), R.id.iv_choose_goods);
        assertEquals("270.00", text(cart, R.id.tv_money));
        // Ticking all brings row 1 back: 270 + 40 = 310.
        click(cart, R.id.iv_choose_all);
        assertEquals("310.00", text(cart, R.id.tv_money));

        // Each step is {MotionEvent action, x}, sent at y 20 in the first row: down at 600, moves
        // to 450 and 100, up at 100, then down and up at 650 to tap a menu button. The stub list
        // starts swiping at the first move past the touch slop and measures from there, so the row
        // scrolls 450 − 100 = 350 px, which opens it whenever the menu is under 700 px wide.
        int[][] swipeRowThenTapMenu = {{0, 600}, {2, 450}, {2, 100}, {1, 100}, {0, 650}, {1, 650}};
        for (int[] step : swipeRowThenTapMenu) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, step[0], step[1], 20, 0));
            // Runs the work each event posted, such as a button's click, before the next event is
            // sent.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The menu button removed the 101 row, leaving only 122 at 40.00.
        assertEquals("40.00", text(cart, R.id.tv_money));
        click(cart, R.id.tv_del);
        // Confirms deleting the remaining ticked row, after which the cart shows its empty view.
        confirm("确认删除这些商品吗？");
        assertEquals(View.VISIBLE, cart.findViewById(R.id.ll_no_data).getVisibility());
    }

    @Test
    public void goodsWithoutAWholePriceAddNothingToTheCartMoney() {
        login();
        server.goods("125").addProperty("wholeGgguoPrice", "");
        try {
            addToCart("125", 1);
            addToCart("104", 1);
            View cart = tab(launch(MainActivity.class, null), R.id.tv_cart, CartFragment.class);
            // Only 104 counts toward the 50.00: the goods with an empty whole price adds nothing
            // to the sum.
            waitUntil(() -> text(cart, R.id.tv_money).equals("50.00"));
        } finally {
            // Puts the seed price back even if the wait above fails.
            server.goods("125").addProperty("wholeGgguoPrice", "15.00");
        }
    }

    @Test
    public void cartAndSubmitRefuseGuestsWrongCountsAndNoAddress() {
        MainActivity guest = launch(MainActivity.class, null);
        // Without login, the cart tab's login link leads to the password login page.
        click(tab(guest, R.id.tv_cart, CartFragment.class), R.id.tv_goto_login);
        next(guest, LoginToPwdActivity.class);
        login();
        MainActivity main = launch(MainActivity.class, null);
        View cart = tab(main, R.id.tv_cart, CartFragment.class);
        click(cart, R.id.tv_del);
        // With an empty cart, delete answers with a toast.
        assertEquals("购物车暂无商品", toast());
        addToCart("104", 2);
        ViewGroup list = cart.findViewById(R.id.list_cart);
        click(list.getChildAt(0), R.id.iv_goods_add);
        // 104 is limited to two and both are already in the cart, so the third add is refused.
        assertEquals("该商品最多购买2份", toast());
        // The first cut goes from 2 to 1; the second is refused because the count stays at least
        // 1.
        click(list.getChildAt(0), R.id.iv_goods_cut);
        click(list.getChildAt(0), R.id.iv_goods_cut);
        assertEquals("受不了了，宝贝不能再减少了", toast());
        assertEquals("1", text(list, R.id.tv_goods_count));
        click(list.getChildAt(0), R.id.iv_choose_goods);
        click(cart, R.id.tv_del);
        // With the only row unticked, delete asks for goods to be ticked.
        assertEquals("请勾选要删除的商品", toast());

        // Ticked again so submit carries goods; clearing the default flag on the first address
        // leaves the submit page without one, and the finally below restores it.
        click(list.getChildAt(0), R.id.iv_choose_goods);
        JsonObject home = server.addresses().get(0);
        home.addProperty("isDefault", 0);
        try {
            click(cart, R.id.tv_submit);
            // The cart's submit opens SubmitOrderActivity, and it is that page's own submit button
            // that is refused.
            click(next(main, SubmitOrderActivity.class), R.id.tv_submit);
        } finally {
            home.addProperty("isDefault", 1);
        }
        assertEquals("请添加订单地址", toast());
    }

    @Test
    public void submitSendsTheTickedGoodsToThePickedAddressThenDetailsCancel() {
        login();
        addToCart("101", 1);
        addToCart("121", 2);
        addToCart("102", 1);
        server.goods("102").addProperty("goodsName", "黄元帅苹果A级"); // unticked after the tab's re-read, which writes back the old tick
        MainActivity main = launch(MainActivity.class, null);
        View cart = tab(main, R.id.tv_cart, CartFragment.class);
        // Waits for the renamed row so the re-read has already written back the old tick before
        // this untick.
        waitUntil(() -> row(cart.findViewById(R.id.list_cart), "黄元帅苹果A级") != null);
        click(row(cart.findViewById(R.id.list_cart), "黄元帅苹果A级"), R.id.iv_choose_goods);
        click(cart, R.id.tv_submit);
        SubmitOrderActivity submit = next(main, SubmitOrderActivity.class);
        // Only the ticked goods are summed: 101 and the two of 121, without the unticked 102.
        assertEquals("174.00", text(submit.findViewById(R.id.ll_submit), R.id.tv_total_money));
        assertEquals("张三", text(submit, R.id.tv_user_name));
        // The postage text comes from the server after the page opens, so it is waited for before
        // being checked.
        waitUntil(() -> text(submit, R.id.tv_post_desc).length() > 0);
        assertEquals("10.00元", text(submit, R.id.tv_post_free));

        click(submit, R.id.ll_address);
        AddressManagerActivity picker = next(submit, AddressManagerActivity.class);
        ListView addresses = picker.findViewById(R.id.list_address);
        waitUntil(() -> row(addresses, "王五") != null);
        // Clicking the item only sets the picker's result; Robolectric does not hand it back to
        // the submit page by itself, which is why receiveResult is called below.
        addresses.performItemClick(null, addresses.getPositionForView(row(addresses, "王五")), 0);
        ((TextView) submit.findViewById(R.id.tv_post_free)).setText(""); // shown again once the postage for the picked address arrives
        shadowOf(submit).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Waits for both the picked name and that address's postage, which was blanked above so
        // the old text cannot pass.
        waitUntil(() -> text(submit, R.id.tv_user_name).equals("王五") && text(submit, R.id.tv_post_free).equals("10.00元"));
        type(submit, R.id.et_notes, "放门口");
        // The count before submitting lets the check below prove that exactly one order was added.
        int count = server.orders().size();
        // The tap made offline must add no order; only the tap that follows may create one.
        offline(() -> click(submit, R.id.tv_submit));
        click(submit, R.id.tv_submit);
        // no second tap while the order is on its way
        assertFalse(submit.findViewById(R.id.tv_submit).isEnabled());
        OrderDetailsActivity details = next(submit, OrderDetailsActivity.class);
        // One new order in all, so the offline tap created none.
        assertEquals(count + 1, server.orders().size());
        JsonObject order = server.orders().get(count);
        // The stored order carries the picked address's name and the notes typed above.
        assertEquals("王五 放门口", order.get("customName").getAsString() + " " + order.get("customRequest").getAsString());
        // 184.00 is the 174.00 of goods plus the 10.00 postage.
        waitUntil(() -> text(details, R.id.tv_real_pay_money).equals("¥184.00"));
        click(details, R.id.tv_cancel_order);
        confirm("确认取消订单？");
        waitUntil(details::isFinishing);
        // The cancel changed the same server record to status -1.
        assertEquals(-1, order.get("orderStatus").getAsInt());
    }

    @Test
    public void orderListShowsEachTabsOrdersAndCancelsAndDeletes() {
        OrderListActivity list = orders(R.id.ll_order_notdeliver);
        // The not-delivered tab holds a single seed order.
        assertEquals(1, rows(list).getChildCount());
        View row = row(rows(list), "2024-05-20 08:00:00");
        assertEquals("总价¥222.00", text(row, R.id.tv_total_price));
        click(row, R.id.tv_cancel_order);
        confirm("确认取消订单？");
        // The cancel goes to the server, so the test waits for its toast before checking the
        // record.
        waitUntil(() -> "订单取消成功".equals(toast()));
        assertEquals(-1, order(1).get("orderStatus").getAsInt());
        // Looks rv_order up directly, because rows() waits for at least one row and this list is
        // now empty.
        waitUntil(() -> row(list.findViewById(R.id.rv_order), "2024-05-20 08:00:00") == null);

        click(list, R.id.ll_order_ok);
        click(row(rows(list), "2024-05-16 08:00:00"), R.id.tv_del_order);
        waitUntil(() -> "订单删除成功".equals(toast()));
        assertTrue(order(5).get("deleted").getAsBoolean());
        // Same direct lookup as above, since the deleted row may have been the tab's last.
        waitUntil(() -> row(list.findViewById(R.id.rv_order), "2024-05-16 08:00:00") == null);

        click(list, R.id.ll_order_all);
        // Scrolling past the end asks for another page, and none is left.
        rows(list).scrollBy(0, 5000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("当前已经没有更多数据了", toast());
    }

    @Test
    public void detailsShowTheOrderAndDeleteIt() {
        OrderListActivity list = orders(R.id.ll_all_orders);
        rows(list).scrollBy(0, 5000); // newest first: the older seed orders are further down
        click(row(rows(list), "2024-05-15 08:00:00"), R.id.ll_details);
        // Built from the intent the list started instead of through next(), so the controller can
        // recreate the page below.
        ActivityController<OrderDetailsActivity> page = Robolectric.buildActivity(OrderDetailsActivity.class,
                shadowOf(list).getNextStartedActivity()).setup();
        waitUntil(() -> text(page.get(), R.id.tv_real_pay_money).equals("¥40.00"));
        page.recreate(); // turning the phone
        OrderDetailsActivity details = page.get();
        // The recreated instance loads the order again; the checks below run against it.
        waitUntil(() -> text(details, R.id.tv_real_pay_money).equals("¥40.00"));
        assertEquals("2024-05-15 08:00:00", text(details, R.id.tv_order_time));
        assertEquals("王五", text(details, R.id.tv_account_name));
        assertEquals("麒麟西瓜", text(details, R.id.tv_goods_name));
        click(details, R.id.tv_del_order);
        waitUntil(details::isFinishing);
        // Deleting from details marks order 6 on the server and closes the page.
        assertTrue(order(6).get("deleted").getAsBoolean());
    }

    @Test
    public void paySheetTakesACouponAndAWayButPaymentIsNotOpen() {
        OrderListActivity list = orders(R.id.ll_order_notpay);
        // The 05-14 order has no usable coupon, so the coupon row only toasts.
        View sheet = paySheet(list, "2024-05-14 08:00:00", "暂无可用优惠券");
        click(sheet, R.id.ll_choose_coupon);
        assertEquals("当前订单暂无可用优惠券", toast());
        tap(sheet);
        paySheet(list, "2024-05-18 08:00:00", "已选¥5.00");
        // 159.50 left after the 5.00 coupon means this order totals 164.50.
        assertEquals("159.50", text(sheet, R.id.tv_coupon_after_money));
        click(sheet, R.id.ll_choose_coupon);
        CouponChooseActivity choose = next(list, CouponChooseActivity.class);
        ViewGroup coupons = choose.findViewById(R.id.lv_coupon);
        waitUntil(() -> row(coupons, "满50减5") != null);
        click(row(coupons, "满100减10"), R.id.iv_status);
        shadowOf(list).receiveResult(choose.getIntent(), shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        assertEquals("已选¥10.00", text(sheet, R.id.tv_coupon_count));
        // With the 10.00 coupon instead: 164.50 − 10.00 = 154.50.
        assertEquals("154.50", text(sheet, R.id.tv_coupon_after_money));
        click(sheet, R.id.iv_choose_wx);
        // After picking iv_choose_wx, going to pay only shows a toast.
        click(sheet, R.id.ll_goto_pay);
        assertEquals("敬请期待", toast());
        tap(sheet);

        click(row(rows(list), "2024-05-17 08:00:00"), R.id.ll_details);
        OrderDetailsActivity details = next(list, OrderDetailsActivity.class);
        // From details the sheet shows the 8.00 coupon already bound to the order, and that coupon
        // cannot be changed.
        click(details, R.id.tv_goto_pay);
        View bound = popup();
        waitUntil(() -> text(bound, R.id.tv_coupon_count).equals("已绑定：¥8.00"));
        click(bound, R.id.ll_choose_coupon);
        assertEquals("当前已绑定优惠券，不能更换", toast());
        click(bound, R.id.ll_goto_pay);
        assertEquals("敬请期待", toast());
        // Neither page started an activity, so no payment screen was opened from either sheet.
        assertNull(shadowOf(list).getNextStartedActivity());
        assertNull(shadowOf(details).getNextStartedActivity());
    }

    @Test
    public void myCouponsListOrSayNoneAndUseOpensTheCategoryTab() {
        login();
        // Built through a controller so that the use button's intent can be delivered to this same
        // MainActivity.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        click(tab(controller.get(), R.id.tv_mine, MineFragment.class), R.id.ll_coupon);
        CouponActivity coupons = next(controller.get(), CouponActivity.class);
        ViewGroup rows = coupons.findViewById(R.id.lv_coupon);
        waitUntil(() -> row(rows, "满50减5") != null);
        click(row(rows, "满50减5"), R.id.tv_Status);
        controller.newIntent(shadowOf(coupons).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        // The new intent switches MainActivity to tab 1.
        assertEquals(1, shownTab(controller.get()));

        login("13600000000"); // the seed's shop without coupons
        CouponActivity none = launch(CouponActivity.class, null);
        // With no coupons the empty view is shown.
        waitUntil(() -> none.findViewById(R.id.ll_no_coupon).getVisibility() == View.VISIBLE);
    }

    @Test
    public void couponCentreFromTheHomeBannerTakesACoupon() {
        login();
        MainActivity main = home();
        tapBanner(main, 3);
        CouponTakeActivity take = next(main, CouponTakeActivity.class);
        ViewGroup rows = take.findViewById(R.id.lv_coupon);
        // Three coupons are on offer, and 满100减10 already shows as taken.
        waitUntil(() -> rows.getChildCount() == 3);
        assertEquals("已领取", text(row(rows, "满100减10"), R.id.tv_Status));
        click(row(rows, "新店专享"), R.id.tv_Status);
        waitUntil(() -> "领取成功".equals(toast()));
        assertEquals("已领取", text(row(rows, "新店专享"), R.id.tv_Status));
        // Checks the server as well, so a label changed only on screen cannot pass.
        assertTrue(server.coupons().stream().anyMatch(c -> c.has("modelId") && c.get("modelId").getAsInt() == 11));
    }

    private static void addToCart(String goodsId, int times) {
        GoodsDetailsActivity details = launch(GoodsDetailsActivity.class, new Intent().putExtra("goodsId", goodsId));
        // Waits for the goods name so the taps reach a loaded page; each tap adds one.
        waitUntil(() -> text(details, R.id.tv_goodsName).length() > 0);
        for (int k = 0; k < times; k++) {
            click(details, R.id.tv_add_cart);
        }
    }

    private static OrderListActivity orders(int entry) {
        // Logs in and opens the order list through the Mine tab entry given, which picks the tab
        // shown first.
        login();
        MainActivity main = launch(MainActivity.class, null);
        click(tab(main, R.id.tv_mine, MineFragment.class), entry);
        return next(main, OrderListActivity.class);
    }

    private static ViewGroup rows(OrderListActivity list) {
        ViewGroup rows = list.findViewById(R.id.rv_order);
        // Waits for at least one row, so it is used only where rows are expected.
        waitUntil(() -> rows.getChildCount() > 0);
        return rows;
    }

    /** Opens the pay sheet of the order row with that time; waits for the coupon row's text. */
    private static View paySheet(OrderListActivity list, String time, String coupon) {
        // The row is found by its order time, then its pay button opens the sheet as a popup
        // window.
        click(row(rows(list), time), R.id.tv_goto_pay);
        View sheet = popup();
        waitUntil(() -> text(sheet, R.id.tv_coupon_count).equals(coupon));
        return sheet;
    }

    private static View popup() {
        // Content of the newest popup window, which is how the pay sheet is shown.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Checks the app's confirmation dialog shows the message, then presses its positive button. */
    private static void confirm(String message) {
        // Reads the newest dialog, so it must come right after the tap that opens it.
        View dialog = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        assertEquals(message, text(dialog, R.id.tv_alert_msg));
        click(dialog, R.id.tv_alert_positive);
    }

    private static View row(ViewGroup list, String text) {
        for (int k = 0; k < list.getChildCount(); k++) {
            ArrayList<View> found = new ArrayList<>();
            // findViewsWithText matches part of a text and ignores case, and only rows laid out
            // now are searched; rows further down need a scroll first.
            list.getChildAt(k).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                return list.getChildAt(k);
            }
        }
        // Null when no shown row has the text, which the waits use to see rows appear or go.
        return null;
    }

    private static JsonObject order(int id) {
        // get() throws when no order has that id, which fails the test.
        return server.orders().stream().filter(o -> o.get("id").getAsInt() == id).findFirst().get();
    }
}
