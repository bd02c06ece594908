/*
 * Drives the goods screens through Robolectric against the ShopServer that AppTestBase starts for
 * the class: the category tab, the home category shortcuts, search with its hot words and history,
 * goods details and adding to the cart. Most tests build MainActivity through main(), which waits
 * until the home list and the first category goods page are both in. Rows are then reached through
 * row(), which scrolls a list so that the holder exists before it is read. Where a test changes
 * the server's goods data, a finally block puts the logo back so that later tests see the seeded
 * data.
 */
package com.sylerix.shihuisx.api;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.sylerix.shihuisx.api.ui.activity.GoodsDetailsActivity;
import com.sylerix.shihuisx.api.ui.activity.MainActivity;
import com.sylerix.shihuisx.api.ui.activity.SearchActivity;
import com.sylerix.shihuisx.api.ui.activity.login.LoginToPwdActivity;
import com.sylerix.shihuisx.api.utils.ConfigUtil;
import com.sylerix.shihuisx.api.utils.SpCode;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.stream.IntStream;

import cn.jzvd.JZVideoPlayerStandard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.showedToast;

/** Categories, search, goods details and adding to the cart. */
public class GoodsTest extends AppTestBase {

    @Test
    public void categoryTabShowsTypesAndPagesGoods() {
        // main() has already waited for the category goods list, so its first page of ten rows is
        // loaded before the tab is opened.
        MainActivity main = main().get();
        click(main, R.id.ll_category);
        RecyclerView first = main.findViewById(R.id.recyclerView_first), goods = main.findViewById(R.id.rv_goods);
        ListView second = main.findViewById(R.id.lv_second_level);
        // The second-level ListView is read through getChildAt and not through row(), so only rows
        // that are already laid out can be checked this way.
        assertEquals("水果", text(row(first, 0), R.id.tv_first_name));
        assertEquals("瓜类", text(second.getChildAt(2), R.id.tv_second_name));
        // Scrolling past the end loads the next page. This category holds thirteen goods, so one
        // load-more brings the count from 10 to 13, and the second scroll finds nothing more and
        // shows the no-more-data toast.
        goods.scrollBy(0, 5000);
        waitUntil(() -> goods.getAdapter().getItemCount() == 13);
        goods.scrollBy(0, 5000);
        assertEquals("当前已经没有更多数据了", toast());
        assertEquals("秦冠苹果", name(goods, 12));

        // Tapping the second first-level type reloads the goods list for that type, which holds
        // three rows.
        tap(row(first, 1).findViewById(R.id.tv_first_name));
        waitUntil(() -> goods.getAdapter().getItemCount() == 3);
        assertEquals("上海青", name(goods, 0));
        // Waits until all three rows show the server's picture, so the check below can tell a row
        // that kept an old picture from one that is still loading.
        waitUntil(() -> IntStream.range(0, 3).noneMatch(i -> defaultPicture(row(goods, i))));
        // Empties the logo of the goods with id 151 on the server, so its row must fall back to
        // the default picture when the second-level type is opened.
        server.goods("151").addProperty("goodsLogo", "");
        try {
            // Position 1 and id 1 make this act as a tap on the second second-level type, whose
            // list holds two goods.
            second.performItemClick(second.getChildAt(1), 1, 1);
            waitUntil(() -> goods.getAdapter().getItemCount() == 2);
            assertEquals("土豆", name(goods, 0));
            // its row held another goods' picture
            assertTrue(defaultPicture(row(goods, 0)));
        } finally {
            server.goods("151").addProperty("goodsLogo", "http://api.freshmart.example/img/goods.png");
        }

        // Site node 5003 makes the next MainActivity load a region where the server has no goods
        // types, which the app reports with a toast.
        ConfigUtil.getInstance().saveString(SpCode.websiteNode, "5003");
        MainActivity empty = launch(MainActivity.class, null);
        RecyclerView none = empty.findViewById(R.id.rv_goods);
        waitUntil(() -> showedToast("当前所在区域没有可以交易的水果！"));
        // A refresh that finds no types ends there, so a later one runs.
        ShadowToast.reset();
        pull(none);
        waitUntil(() -> showedToast("当前所在区域没有可以交易的水果！"));
        // Back on node 5001, a pull on the same screen loads a first page of ten goods, which
        // shows the earlier empty refresh did not block it.
        ConfigUtil.getInstance().saveString(SpCode.websiteNode, "5001");
        pull(none);
        waitUntil(() -> none.getAdapter().getItemCount() == 10);
    }

    @Test
    public void homeCategoryJumpOpensThatCode() {
        MainActivity main = main().get();
        RecyclerView center = main.findViewById(R.id.rv_friuts_category), goods = main.findViewById(R.id.rv_goods);
        // The second home shortcut switches to the category tab (page index 1) and opens its code:
        // five goods, with its second-level type marked by left_sign.
        tap(row(center, 1));
        waitUntil(() -> goods.getAdapter().getItemCount() == 5);
        assertEquals(1, shownTab(main));
        assertEquals("赣南脐橙", name(goods, 0));
        assertEquals(View.VISIBLE, ((ListView) main.findViewById(R.id.lv_second_level)).getChildAt(1).findViewById(R.id.left_sign).getVisibility());

        // The observer count is taken before the second jump, so the check after it fails if the
        // jump registers another cart observer.
        int observers = cartObservers();
        // The third shortcut selects the second first-level type, which is marked by its show_line
        // and lists three goods.
        tap(row(center, 2));
        waitUntil(() -> goods.getAdapter().getItemCount() == 3);
        assertEquals(observers, cartObservers());
        assertEquals("上海青", name(goods, 0));
        assertEquals(View.VISIBLE, row(main.findViewById(R.id.recyclerView_first), 1).findViewById(R.id.show_line).getVisibility());
    }

    @Test
    public void searchShowsHotWordsAndPagesResults() {
        login();
        MainActivity main = main().get();
        click(main, R.id.ll_search);
        // next() fails unless MainActivity starts SearchActivity, and it builds the screen from
        // that intent so the intent's extras reach it.
        SearchActivity search = next(main, SearchActivity.class);
        EditText field = search.findViewById(R.id.et_search);
        assertEquals("红富士苹果", field.getText().toString());
        RecyclerView hot = search.findViewById(R.id.rv_hot), results = search.findViewById(R.id.rv_result);
        waitUntil(() -> hot.getAdapter().getItemCount() == 5);
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_hot).getVisibility());
        // Tapping the second hot word runs a search for it straight away, which gives three
        // results.
        tap(row(hot, 1).findViewById(R.id.ll_content));
        waitUntil(() -> results.getAdapter().getItemCount() == 3);
        assertEquals("砀山酥梨", name(results, 0));
        // Setting the text and then sending the search editor action runs a new search, whose
        // first page holds ten results.
        field.setText("果");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> results.getAdapter().getItemCount() == 10);
        // A failed load-more keeps the results, and the next one asks for the same page.
        offline(() -> results.scrollBy(0, 5000));
        assertEquals(View.VISIBLE, results.getVisibility());
        // Scrolling up and then down again fires a fresh load-more. It must ask for page two,
        // which adds one result and makes eleven.
        results.scrollBy(0, -100);
        results.scrollBy(0, 5000);
        waitUntil(() -> results.getAdapter().getItemCount() == 11);
        results.scrollBy(0, 5000);
        assertEquals("当前已经没有更多数据了", toast());
        assertEquals("白果", name(results, 10));
        // The history is stored as a JSON array with the newest word first: the typed word, then
        // the hot word tapped earlier.
        assertEquals("[\"果\",\"梨\"]", ConfigUtil.getInstance().getString(SpCode.historyDatas));

        // The add button on the last row updates the count shown in that same row.
        tap(row(results, 10).findViewById(R.id.iv_add_cart));
        assertEquals("1", text(row(results, 10), R.id.tv_cart_number));
        tap(row(results, 10));
        GoodsDetailsActivity details = next(search, GoodsDetailsActivity.class);
        waitUntil(() -> text(details, R.id.tv_goodsName).equals("白果"));

        // A new search after paging starts again at the first page.
        field.setText("桃");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> results.getAdapter().getItemCount() == 4);
        // Once all four pictures are in, the same search is repeated with the logo of goods 106
        // emptied. The peach row is found by its name, not by its position, and it must show the
        // default picture.
        waitUntil(() -> IntStream.range(0, 4).noneMatch(i -> defaultPicture(row(results, i))));
        server.goods("106").addProperty("goodsLogo", "");
        try {
            field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            waitUntil(() -> results.getAdapter().getItemCount() == 4);
            int peach = IntStream.range(0, 4).filter(i -> name(results, i).equals("水蜜桃")).findFirst().getAsInt();
            assertTrue(defaultPicture(row(results, peach)));
        } finally {
            server.goods("106").addProperty("goodsLogo", "http://api.freshmart.example/img/goods.png");
        }
    }

    @Test
    public void searchHistoryKeepsTheTenNewestTagsUntilCleared() {
        // The searchKey extra is passed the same way for both launches in this test.
        SearchActivity search = launch(SearchActivity.class, new Intent().putExtra("searchKey", "红富士苹果"));
        EditText field = search.findViewById(R.id.et_search);
        // An empty search is refused with a toast asking for input.
        field.setText("");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索内容", toast());
        // Twelve searches with x1 given twice. Newest first, the history becomes 桃, x1, x9 down to
        // x2, then 梨: eleven distinct words, because a repeated word moves to the front and is not
        // stored twice. Only the ten newest are kept, so 梨 drops out, x1 sits at index 1 and x2 at
        // index 9.
        for (String word : "梨 x1 x2 x3 x4 x5 x6 x7 x8 x9 x1 桃".split(" ")) {
            field.setText(word);
            field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        }

        // A fresh launch reads the history back from the stored settings, which shows the tags
        // outlive the screen.
        search = launch(SearchActivity.class, new Intent().putExtra("searchKey", "红富士苹果"));
        ViewGroup tags = search.findViewById(R.id.fl_history);
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_history).getVisibility());
        assertEquals(10, tags.getChildCount());
        assertEquals("x1", text(tags.getChildAt(1), R.id.tv_history_name));
        assertEquals("x2", text(tags.getChildAt(9), R.id.tv_history_name));
        // Tapping the newest tag, 桃, searches for it and gives four results, the fourth being 蟠桃.
        tap(tags.getChildAt(0));
        RecyclerView results = search.findViewById(R.id.rv_result);
        waitUntil(() -> results.getAdapter().getItemCount() == 4);
        assertEquals("蟠桃", name(results, 3));

        // Clearing hides the history section and leaves an empty string in the stored setting.
        click(search, R.id.ll_history_clean);
        assertEquals(View.GONE, search.findViewById(R.id.ll_history).getVisibility());
        assertEquals("", ConfigUtil.getInstance().getString(SpCode.historyDatas));
    }

    @Test
    public void goodsRowOpensDetailsWhoseCartButtonOpensTheCartTab() throws Exception {
        login();
        // The controller is kept so that the cart intent can later be delivered to this same
        // MainActivity through newIntent.
        ActivityController<MainActivity> controller = main();
        MainActivity main = controller.get();
        click(main, R.id.ll_category);
        tap(row(main.findViewById(R.id.rv_goods), 1));
        GoodsDetailsActivity details = next(main, GoodsDetailsActivity.class);
        waitUntil(() -> text(details, R.id.tv_goodsName).equals("黄元帅苹果"));
        ViewPager pictures = (ViewPager) ((ViewGroup) details.findViewById(R.id.bannerView)).getChildAt(0);
        // The details banner holds three pages, and the first one is a video player.
        assertEquals(3, pictures.getAdapter().getCount());
        assertTrue(pictures.getChildAt(0) instanceof JZVideoPlayerStandard);
        // The description HTML goes into the WebView through loadDataWithBaseURL, whose last call
        // the shadow records.
        assertTrue(shadowOf((WebView) details.findViewById(R.id.wb)).getLastLoadDataWithBaseURL().data.contains("<p>黄元帅苹果，新鲜直供。</p>"));

        click(details, R.id.tv_add_cart);
        assertEquals("1", text(details, R.id.tv_cart_number));
        click(details, R.id.rl_shop_cart);
        // getNextStartedActivity only returns the intent and builds no screen. Because
        // MainActivity is declared singleTask, Android would route the intent to the running
        // instance, which newIntent reproduces here.
        Intent intent = shadowOf(details).getNextStartedActivity();
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, main.getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode);
        controller.newIntent(intent);
        // The cart tab is page index 2, and the badge counts the one item added on the details
        // screen.
        assertEquals(2, shownTab(main));
        assertEquals("1", badge(main));
    }

    @Test
    public void unknownGoodsSlipAwayAndSoldOutGoodsSaySo() {
        login();
        // The server has no goods 171, so the details screen shows the slipped-away toast and then
        // refuses to add it to the cart.
        GoodsDetailsActivity gone = launch(GoodsDetailsActivity.class, new Intent().putExtra("goodsId", "171"));
        waitUntil(() -> showedToast("哦哦，这个商品它溜走啦..."));
        click(gone, R.id.tv_add_cart);
        assertEquals("哦哦，这个商品它溜走啦，无法加入购物车", toast());
        // Goods 103 has no stock, so its add button reads sold out and tapping it shows the
        // restocking toast.
        GoodsDetailsActivity soldOut = launch(GoodsDetailsActivity.class, new Intent().putExtra("goodsId", "103"));
        waitUntil(() -> text(soldOut, R.id.tv_add_cart).equals("已售罄"));
        click(soldOut, R.id.tv_add_cart);
        assertEquals("商品抢光了，正在补货中..", toast());
    }

    @Test
    public void addingFromHomeAndCategoryCountsUpToTheBuyLimit() {
        login();
        MainActivity main = main().get();
        RecyclerView goods = main.findViewById(R.id.rv_goods);
        // Taps the add button of the first item in the nested goods list of the first home
        // section.
        tap(row(row(main.findViewById(R.id.rv_friuts), 0).findViewById(R.id.item_goods_list), 0).findViewById(R.id.iv_add_cart));
        assertEquals("添加成功", toast());
        assertEquals("1", badge(main));
        click(main, R.id.ll_category);
        // Three taps on the fourth category row. The buy limit of 2 stops the third tap, so the
        // row shows 2 and the badge shows 1 + 2 = 3.
        for (int i = 0; i < 3; i++) {
            tap(row(goods, 3).findViewById(R.id.iv_add_cart));
        }
        assertEquals("该商品最多购买2份", toast());
        assertEquals("2", text(row(goods, 3), R.id.tv_cart_number));
        assertEquals("3", badge(main));
    }

    @Test
    public void guestIsSentToLogin() {
        // No login happens in this test, so each cart action below must start LoginToPwdActivity,
        // which next() checks.
        MainActivity main = main().get();
        tap(row(row(main.findViewById(R.id.rv_friuts), 0).findViewById(R.id.item_goods_list), 0).findViewById(R.id.iv_add_cart));
        next(main, LoginToPwdActivity.class);
        click(main, R.id.ll_category);
        // For a guest, even opening a goods row from the category tab leads to the login screen.
        tap(row(main.findViewById(R.id.rv_goods), 0));
        next(main, LoginToPwdActivity.class);
        GoodsDetailsActivity details = launch(GoodsDetailsActivity.class, new Intent().putExtra("goodsId", "101"));
        click(details, R.id.tv_add_cart);
        next(details, LoginToPwdActivity.class);
    }

    /** MainActivity as the start opens it, once its home sections and first goods page are in. */
    private static ActivityController<MainActivity> main() {
        // Built with no intent and taken through setup, which runs create, start and resume.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView home = main.get().findViewById(R.id.rv_friuts), goods = main.get().findViewById(R.id.rv_goods);
        // Both lists must be filled here, because the tests read the category goods without
        // waiting again.
        waitUntil(() -> home.getChildCount() > 0 && goods.getAdapter().getItemCount() == 10);
        return main;
    }

    /** Whether the row shows the app's own goods picture rather than one loaded from the server. */
    private static boolean defaultPicture(View row) {
        // getCreatedFromResId matches only a drawable built from the default_icon_goods mipmap; a
        // picture loaded from the server has a different id.
        return shadowOf(((ImageView) row.findViewById(R.id.iv_good_img)).getDrawable()).getCreatedFromResId() == R.mipmap.default_icon_goods;
    }

    /** Drags the list down from its top, which refreshes it. */
    private static void pull(View list) {
        // The touch goes down at x 100, y 100 and comes up at y 500, a downward drag of 400
        // pixels; the idle afterwards lets the refresh start.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 500, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String badge(MainActivity main) {
        // The count is the tv_cart_number that shares a parent with the cart icon in the bottom
        // bar; text() searches inside that parent view.
        return text(main.findViewById(R.id.iv_cart).getParent(), R.id.tv_cart_number);
    }

    private static String name(RecyclerView list, int position) {
        return text(row(list, position), R.id.tv_goods_name);
    }

    private static View row(RecyclerView list, int position) {
        // Scrolling first lays out rows that are off screen, so findViewHolderForAdapterPosition
        // finds a holder for them.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
