/*
 * Keeps a shopping cart in a ContentProvider table under one fixed Cart URI and reads it back as
 * CommitCart lists, ids, counts and money totals. A row is inserted with count 0 and unselected,
 * and the update methods later set its count and its isChoose flag (1 means selected). Every read
 * query fetches all rows and filters them in Java: rows with count 0 are skipped, and the "Choose"
 * variants also require isChoose == 1. The resolver is assigned only in registerOberver, so that
 * call must come before any insert, update or query. Once registered, each change to the table
 * calls the observer, which recomputes the selected count and money and hands them to the
 * UpdateCartListener.
 */
package com.sylerix.shihuisx.api.manager;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.sylerix.shihuisx.api.model.CommitCart;
import com.sylerix.shihuisx.api.model.GoodsInfoBean;
import com.sylerix.shihuisx.api.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车管理：通过ContentProvider读写购物车数据
 */

public class CartManager {

    /**
     * Used only to obtain the ContentResolver when registerOberver runs.
     */
    private Context mContext;
    //上下文提供者
    private ContentResolver resolver;
    //自定义监听器，监听数据库改变
    private CartContentOberver cartContentOberver = new CartContentOberver(new Handler());
    //更新购物车监听器
    private UpdateCartListener updateCartListener;


    //项目总数量
    int totalCount = 0;
    //商品总金额
    double totalMoney = 0.00;

    /**
     * 构造函数
     */
    public CartManager(Context context) {
        // Only the context is stored here. The resolver stays null until registerOberver is
        // called.
        mContext = context;
    }

    //-------------------注册监听器-------------------

    /**
     * 注册监听器：监听购物车数据库的变化
     * 每一次改变发送一次通知到UI
     */
    public void registerOberver() {
        //得到上下文提供者
        resolver = mContext.getContentResolver();
        //注册监听器
        resolver.registerContentObserver(Uri.parse("content://com.sylerix.shihuisx.api.CartProvider/Cart"), true, cartContentOberver);
    }

    //-------------------解除监听器-------------------

    /**
     * 解除注册监听器：监听购物车数据库的变化
     */
    public void unRegisterObserver() {
        //解除注册监听器
        resolver.unregisterContentObserver(cartContentOberver);
    }

    //-------------------监听车子更新-------------------

    /**
     * 监听车子数量、金额变化
     */
    private class CartContentOberver extends ContentObserver {

        /**
         * The handler decides which thread runs onChange. The field initializer builds it with new
         * Handler(), which binds to the Looper of the thread that creates CartManager, so that
         * thread needs a Looper.
         */
        public CartContentOberver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {

            // Every change notification runs two fresh queries over the whole table and passes the
            // selected count and money to the listener. The listener is called with no null check,
            // so setUpdateCartListener must run before the first change reaches the observer.
            super.onChange(selfChange);
            //更新UI
            updateCartListener.toUpdateCart(queryCartCountAndChoose(), queryCartMoneyAndChoose());
        }


    }

    //-------------------购物车改变通知到监听器-------------------

    /**
     * 购物车改变的监听器,需要更新UI
     */
    public void setUpdateCartListener(UpdateCartListener updateCartListener) {
        // Only one listener is held, and a later call replaces the earlier one.
        this.updateCartListener = updateCartListener;
    }

    //监听购物车更新
    public interface UpdateCartListener {
        //更新购物车
        void toUpdateCart(int count, double money);
    }

    //-------------------插入数据-------------------

    /**
     * 插入商品到购物车
     * 可能是同一个商品
     *
     * @param cartGoods
     */
    public void insertGoods(CommitCart cartGoods) {
        //用于 put 需要插入的信息
        ContentValues values = new ContentValues();
        //不为空
        if (!TextUtils.isEmpty(cartGoods.getGoodsId())) {
            //商品id
            values.put("goodId", cartGoods.getGoodsId());
            //商品名称
            if (!TextUtils.isEmpty(cartGoods.getGoodsName())) {
                // Each optional text column falls back to a fixed value when empty, so the row
                // never gets an empty goodName.
                values.put("goodName", cartGoods.getGoodsName());
            } else {
                values.put("goodName", "暂无");
            }
            //商品logo
            if (!TextUtils.isEmpty(cartGoods.getGoodsLogo())) {
                values.put("goodsLogo", cartGoods.getGoodsLogo());
            } else {
                // A missing logo is stored as an empty string rather than left out of the row.
                values.put("goodsLogo", "");
            }
            //商品pics
            if (!TextUtils.isEmpty(cartGoods.getGoodsPics())) {
                values.put("goodsPics", cartGoods.getGoodsPics());
            } else {
                values.put("goodsPics", "");
            }
            //商品价格描述限时优惠$5.9/斤
            if (!TextUtils.isEmpty(cartGoods.getPriceDesc())) {
                values.put("priceDesc", cartGoods.getPriceDesc());
            } else {
                values.put("priceDesc", "");
            }
            //小零单位 斤/盒
            if (!TextUtils.isEmpty(cartGoods.getLittleUnit())) {
                values.put("littleUnit", cartGoods.getLittleUnit());
            } else {
                // A missing small unit is stored as the text "0.0", the same placeholder used for
                // the prices.
                values.put("littleUnit", "0.0");
            }
            //大零单位箱/件/筐
            if (!TextUtils.isEmpty(cartGoods.getBigUnit())) {
                values.put("bigUnit", cartGoods.getBigUnit());
            } else {
                values.put("bigUnit", "0.0");
            }

            //小零价格---每斤价格或者每盒价格
            if (!TextUtils.isEmpty(cartGoods.getLittlePrice())) {
                // littlePrice is only stored and read back into CommitCart. None of the money
                // queries in this class use it.
                values.put("littlePrice", cartGoods.getLittlePrice());
            } else {
                values.put("littlePrice", "0.0");
            }
            //大零价格--每件金额
            if (!TextUtils.isEmpty(cartGoods.getBigPrice())) {
                // bigPrice is the one price that queryCartMoney and queryCartMoneyAndChoose
                // multiply by count.
                values.put("bigPrice", cartGoods.getBigPrice());
            } else {
                // Double.parseDouble("0.0") gives 0, so a goods item with no whole-unit price adds
                // nothing to the totals instead of throwing. The row built after this also starts
                // with count 0 and isChoose 0, so it stays out of every filtered query until an
                // update raises count. No check for an existing row is made here; isGoodsById
                // answers that separately.
                values.put("bigPrice", "0.0");
            }
            //最大购买数量
            values.put("maxCount", cartGoods.getMaxBuyCount());
            //起订数量
            values.put("initnum", cartGoods.getInitNum());
            //累积销量
            values.put("salenum", cartGoods.getSaleNum());
            //购买数量
            values.put("count", 0);
            //是否选中
            values.put("isChoose", 0);

            //向该资源中，插入values中相应的数据
            resolver.insert(Uri.parse("content://com.sylerix.shihuisx.api.CartProvider/Cart"), values);
        }

    }


    //-------------------查询已经存在购物车里面的信息-------------------

    /**
     * 查询购物车信息
     *
     * @return
     */
    public List<CommitCart> queryGoods() {

        // Stays empty when the cursor is null or has no rows. If an exception is thrown mid-scan,
        // the rows read up to that point are kept and returned.
        List<CommitCart> goodsList = new ArrayList<>();
        // Any exception from the query or the column reads is swallowed, and the list built so far
        // is returned.
        try {
            //查询信息返回Cursor类型结果
            Cursor cursor = resolver.query(Uri.parse("content://com.sylerix.shihuisx.api.CartProvider/Cart"), new String[]{
                    "goodId",
                    "goodName",
                    "goodsLogo",
                    "goodsPics",
                    "priceDesc",
                    "littleUnit",
                    "bigUnit",
                    "littlePrice",
                    "bigPrice",
                    "count",
                    "maxCount",
                    "initnum",
                    "salenum",
                    "isChoose"
            }, null, null, null);
            //如果为空
            if (cursor == null) {
                //没有查询到数据---Toast提示
                ToastUtils.showShortToast("没有查询到数据");
                // A null cursor shows a short toast and yields an empty list instead of an
                // exception.
                return goodsList;
            }
            // No filter is applied: rows with count 0 and unselected rows are returned too, unlike
            // queryCartGoods.
            while (cursor.moveToNext()) {
                CommitCart cartGoods = new CommitCart();
                // Columns are looked up by name through getColumnIndex, so the order of the
                // projection array does not matter.
                cartGoods.setGoodsId(cursor.getString(cursor.getColumnIndex("goodId")));
                cartGoods.setGoodsName(cursor.getString(cursor.getColumnIndex("goodName")));
                cartGoods.setGoodsLogo(cursor.getString(cursor.getColumnIndex("goodsLogo")));
                cartGoods.setGoodsPics(cursor.getString(cursor.getColumnIndex("goodsPics")));
                cartGoods.setPriceDesc(cursor.getString(cursor.getColumnIndex("priceDesc")));
                cartGoods.setLittleUnit(cursor.getString(cursor.getColumnIndex("littleUnit")));
                cartGoods.setBigUnit(cursor.getString(cursor.getColumnIndex("bigUnit")));
                cartGoods.setLittlePrice(cursor.getString(cursor.getColumnIndex("littlePrice")));
                cartGoods.setBigPrice(cursor.getString(cursor.getColumnIndex("bigPrice")));
                // count, maxCount, salenum, initnum and isChoose are read as ints. The other
                // fields are read back as the strings that were stored.
                cartGoods.setCount(cursor.getInt(cursor.getColumnIndex("count")));
                cartGoods.setMaxBuyCount(cursor.getInt(cursor.getColumnIndex("maxCount")));
                cartGoods.setSaleNum(cursor.getInt(cursor.getColumnIndex("salenum")));
                cartGoods.setInitNum(cursor.getInt(cursor.getColumnIndex("initnum")));
                cartGoods.setIsChoose(cursor.getInt(cursor.getColumnIndex("isChoose")));
                goodsList.add(cartGoods);
            }
            // The cursor is closed after the loop completes.
            cursor.close();
            System.gc();
        } catch (Exception e) {

        }

        return goodsList;
    }

    //-------------------判断这个id，商品是否存在-------------------

    /**
     * 根据ID判断这个商品是否存在
     *
     * @param goodsID
     * @return
     */
    public boolean isGoodsById(String goodsID) {

        List<CommitCart> goodsList = new ArrayList<>();
        // The whole table is read and goodId is compared in Java, rather than passing a selection
        // to the provider.
        try {
            //查询信息返回Cursor类型结果
            Cursor cursor = resolver.query(Uri.parse("content://com.sylerix.shihuisx.api.CartProvider/Cart"), new String[]{
                    "goodId",
                    "goodName",
                    "goodsLogo",
                    "goodsPics",
                    "priceDesc",
                    "littleUnit",
                    "bigUnit",
                    "littlePrice",
                    "bigPrice",
                    "count",
                    "maxCount",
                    "initnum",
                    "salenum",
                    "isChoose"
            }, null, null, null);
            //如果为空
            if (cursor == null) {
                //没有查询到数据---Toast提示
                ToastUtils.showShortToast("没有查询到数据");
                // A null cursor counts as "not in the cart" after the toast.
                return false;
            }
            while (cursor.moveToNext()) {
                // The stored goodId is the receiver of equals, so the match is exact and
                // case-sensitive, and a null goodsID argument never matches.
                if (cursor.getString(cursor.getColumnIndex("goodId")).equals(goodsID)) {
                    // The cursor is closed before the early return, because the close after the
                    // loop is skipped on a match.
                    cursor.close();
                    return true;
                }
            }
            cursor.close();
            System.gc();
        } catch (Exception e) {

        }
        // Reached when no row matches or an exception was swallowed.
        return false;
    }

    //-------------------更新购物车数量-------------------

    /**
     * 更新购物车数量和选中状态----通过id
     *
     * @param id
     */
    public void updateGoods(String id, int count, int isCheck) {
        //可以存放键/值对作为内容值的集合
        ContentValues values = new ContentValues();
        // 向ContentValues中添加
        values.put("count", count);
        // Count and selection are written together. Setting count to 0 keeps the row but drops it
        // from queryCartGoods, the totals and the selected ids.
        values.put("isChoose", isCheck);
        // An update failure is swallowed, and the caller gets no signal or row count.
        try {

            //更新数据
            resolver.update(Uri.parse("content://com.sylerix.shihuisx.api.CartProvider/Cart"),
                    values,
                    "goodId=?",
                    new String[]{id});
        } catch (Exception e) {

        }

    }

    //-------------------更新购物车数量-------------------

    /**
     * 更新购物车商品信息、数量和选中状态---通过GoodsInfoBean
     *
     * @param bean
     */
    public void updateGoods(GoodsInfoBean bean, int count, int isCheck) {

        //可以存放键/值对作为内容值的集合
        ContentValues values = new ContentValues();
        // 向ContentValues中添加
        //商品名称
        values.put("goodName", bean.getGoodsName());
        //商品logo
        values.put("goodsLogo", bean.getGoodsLogo());
        //商品pics
        values.put("goodsPics", bean.getGoodsPics());
        //商品价格描述限时优惠$5.9/斤
        values.put("priceDesc", bean.getPriceDesc());
        //小零价格---每斤价格或者每盒价格或者每支价格
        values.put("littlePrice", bean.getGgguoPrice());
        //小零单位 斤/盒/支
        values.put("littleUnit", bean.getPriceUnit());
        //大零价格--每件金额；为空时同 insertGoods 存 "0.0"，金额查询才能解析
        values.put("bigPrice", TextUtils.isEmpty(bean.getWholeGgguoPrice()) ? "0.0" : bean.getWholeGgguoPrice());
        //大零单位件/筐/箱
        values.put("bigUnit", bean.getWholePriceSize());
        //起订数量
        values.put("initnum", bean.getInitNum());
        //累积销量
        values.put("salenum", bean.getSaleNum());
        //最大购买数量
        values.put("maxCount", bean.getMaxCount());
        //购买数量
        values.put("count", count);
        //是否选中
        values.put("isChoose", isCheck);

        // Rows are matched by bean.getId(), not by a goods id field. Apart from bigPrice, no
        // defaults are applied, so the bean's values are written as they are.
        try {
            //更新数据
            resolver.update(Uri.parse("content://com.sylerix.shihuisx.api.CartProvider/Cart"),
                    values,
                    "goodId=?",
                    new String[]{bean.getId()});

        } catch (Exception e) {

        }

    }


    //-------------------更新商品购物车数量-------------------

    /**
     * 更新购物车的商品数量
     */
    public void updateGoodsToCount(String id, int count) {

        //可以存放键/值对作为内容值的集合
        ContentValues values = new ContentValues();
        // 向ContentValues中添加
        values.put("count", count);
        // Only count changes, and isChoose keeps its value. A row already marked 1 therefore joins
        // the selected totals as soon as its count goes above 0.
        try {
            //更新数据
            resolver.update(Uri.parse("content://com.sylerix.shihuisx.api.CartProvider/Cart"),
                    values,
                    "goodId=?",
                    new String[]{id});
        } catch (Exception e) {

        }

    }

    //-------------------更新商品选中状态-------------------

    /**
     * 更新购物车选中
     */
    public void updateGoodsToChoose(String id, int isChoose) {
        //可以存放键/值对作为内容值的集合
        ContentValues values = new ContentValues();
        // 向ContentValues中添加
        values.put("isChoose", isChoose);
        // Only the flag changes. A selected row whose count is still 0 stays excluded from every
        // selected query.
        try {
            //更新数据
            resolver.update(Uri.parse("content://com.sylerix.shihuisx.api.CartProvider/Cart"),
                    values,
                    "goodId=?",
                    new String[]{id});
        } catch (Exception e) {

        }
    }


    //-------------------根据查询商品购物车信息-------------------

    /**
     * 得到购物车的商品信息
     */
    public List<CommitCart> queryCartGoods() {
        // Holds only the goods with a positive count, in cursor order.
        List<CommitCart> shopCarts = new ArrayList<>();
        try {
            //查询信息返回Cursor类型结果
            Cursor cursor = resolver.query(Uri.parse("content://com.sylerix.shihuisx.api.CartProvider/Cart"), new String[]{
                    "goodId",
                    "goodName",
                    "goodsLogo",
                    "goodsPics",
                    "priceDesc",
                    "littleUnit",
                    "bigUnit",
                    "littlePrice",
                    "bigPrice",
                    "count",
                    "maxCount",
                    "initnum",
                    "salenum",
                    "isChoose"
            }, null, null, null);
            //如果为空
            if (cursor == null) {
                //没有查询到数据---Toast提示
                ToastUtils.showShortToast("没有查询到数据");
                return shopCarts;
            }
            while (cursor.moveToNext()) {
                // count is read first to filter rows. For example, counts 2, 0 and 5 give a list
                // of two goods.
                int c = cursor.getInt(cursor.getColumnIndex("count"));
                if (c > 0) {
                    CommitCart cartGoods = new CommitCart();
                    cartGoods.setGoodsId(cursor.getString(cursor.getColumnIndex("goodId")));
                    cartGoods.setGoodsName(cursor.getString(cursor.getColumnIndex("goodName")));
                    cartGoods.setGoodsLogo(cursor.getString(cursor.getColumnIndex("goodsLogo")));
                    cartGoods.setGoodsPics(cursor.getString(cursor.getColumnIndex("goodsPics")));
                    cartGoods.setPriceDesc(cursor.getString(cursor.getColumnIndex("priceDesc")));
                    cartGoods.setLittleUnit(cursor.getString(cursor.getColumnIndex("littleUnit")));
                    cartGoods.setBigUnit(cursor.getString(cursor.getColumnIndex("bigUnit")));
                    cartGoods.setLittlePrice(cursor.getString(cursor.getColumnIndex("littlePrice")));
                    cartGoods.setBigPrice(cursor.getString(cursor.getColumnIndex("bigPrice")));
                    cartGoods.setCount(cursor.getInt(cursor.getColumnIndex("count")));
                    cartGoods.setMaxBuyCount(cursor.getInt(cursor.getColumnIndex("maxCount")));
                    cartGoods.setSaleNum(cursor.getInt(cursor.getColumnIndex("salenum")));
                    cartGoods.setInitNum(cursor.getInt(cursor.getColumnIndex("initnum")));
                    cartGoods.setIsChoose(cursor.getInt(cursor.getColumnIndex("isChoose")));
                    // A row with count 0 is skipped here even though it still exists in the table.
                    shopCarts.add(cartGoods);
                }
            }
            cursor.close();
            System.gc();
        } catch (Exception e) {

        }
        return shopCarts;


    }

    //-------------------查询选中的商品信息-------------------

    /**
     * 得到购物车的商品信息---查询选中的
     */
    public List<CommitCart> queryCartGoodsToChoose() {
        // Holds the goods that are both in the cart and selected, which is the same filter used by
        // getChooseGoodsIds and the selected totals.
        List<CommitCart> shopCarts = new ArrayList<>();
        try {
            //查询信息返回Cursor类型结果
            Cursor cursor = resolver.query(Uri.parse("content://com.sylerix.shihuisx.api.CartProvider/Cart"), new String[]{
                    "goodId",
                    "goodName",
                    "goodsLogo",
                    "goodsPics",
                    "priceDesc",
                    "littleUnit",
                    "bigUnit",
                    "littlePrice",
                    "bigPrice",
                    "count",
                    "maxCount",
                    "initnum",
                    "salenum",
                    "isChoose"
            }, null, null, null);
            //如果为空
            if (cursor == null) {
                //没有查询到数据---Toast提示
                ToastUtils.showShortToast("没有查询到数据");
                return shopCarts;
            }
            while (cursor.moveToNext()) {

                // Both values are needed for the filter below.
                int count = cursor.getInt(cursor.getColumnIndex("count"));
                // Only the exact value 1 counts as selected. 0 and any other value are treated as
                // not chosen.
                int isChoose = cursor.getInt(cursor.getColumnIndex("isChoose"));

                //数量大于0，且是选中的
                if (count > 0 && (isChoose == 1)) {
                    CommitCart cartGoods = new CommitCart();
                    cartGoods.setGoodsId(cursor.getString(cursor.getColumnIndex("goodId")));
                    cartGoods.setGoodsName(cursor.getString(cursor.getColumnIndex("goodName")));
                    cartGoods.setGoodsLogo(cursor.getString(cursor.getColumnIndex("goodsLogo")));
                    cartGoods.setGoodsPics(cursor.getString(cursor.getColumnIndex("goodsPics")));
                    cartGoods.setPriceDesc(cursor.getString(cursor.getColumnIndex("priceDesc")));
                    cartGoods.setLittleUnit(cursor.getString(cursor.getColumnIndex("littleUnit")));
                    cartGoods.setBigUnit(cursor.getString(cursor.getColumnIndex("bigUnit")));
                    cartGoods.setLittlePrice(cursor.getString(cursor.getColumnIndex("littlePrice")));
                    cartGoods.setBigPrice(cursor.getString(cursor.getColumnIndex("bigPrice")));
                    cartGoods.setCount(cursor.getInt(cursor.getColumnIndex("count")));
                    cartGoods.setMaxBuyCount(cursor.getInt(cursor.getColumnIndex("maxCount")));
                    cartGoods.setSaleNum(cursor.getInt(cursor.getColumnIndex("salenum")));
                    cartGoods.setInitNum(cursor.getInt(cursor.getColumnIndex("initnum")));
                    cartGoods.setIsChoose(cursor.getInt(cursor.getColumnIndex("isChoose")));
                    shopCarts.add(cartGoods);
                }


            }
            cursor.close();
            System.gc();
        } catch (Exception e) {

        }
        return shopCarts;


    }

    //-------------------根据查询商品购物车总数量-------------------

    /**
     * 得到购物车的总数量
     *
     * @return
     */
    public int queryCartCount() {

        // This local shadows the field of the same name. The field is left unchanged by this
        // method.
        int totalCount = 0;
        try {
            //查询信息返回Cursor类型结果
            Cursor cursor = resolver.query(Uri.parse("content://com.sylerix.shihuisx.api.CartProvider/Cart"), new String[]{
                    "count"
            }, null, null, null);
            //如果为空
            if (cursor == null) {
                //没有查询到数据---Toast提示
                ToastUtils.showShortToast("没有查询到数据");
                return 0;
            }
            while (cursor.moveToNext()) {

                // Counts 2, 0 and 3 sum to 5. The count > 0 test also keeps negative stored counts
                // out of the total.
                int count = cursor.getInt(cursor.getColumnIndex("count"));
                if (count > 0) {
                    totalCount = totalCount + (cursor.getInt(cursor.getColumnIndex("count")));
                }
            }
            cursor.close();
            System.gc();
        } catch (Exception e) {

        }
        return totalCount;

    }

    //-------------------根据查询商品购物车选中的总数量-------------------

    /**
     * 得到购物车选中商品的总数量
     *
     * @return
     */
    public int queryCartCountAndChoose() {

        // Sums count only for selected rows. This is the first value onChange passes to the
        // listener.
        int totalCount = 0;
        try {
            //查询信息返回Cursor类型结果
            Cursor cursor = resolver.query(Uri.parse("content://com.sylerix.shihuisx.api.CartProvider/Cart"), new String[]{
                    "count",
                    "isChoose"
            }, null, null, null);
            //如果为空
            if (cursor == null) {
                //没有查询到数据---Toast提示
                ToastUtils.showShortToast("没有查询到数据");
                return 0;
            }
            while (cursor.moveToNext()) {

                // For example, rows (count 2, isChoose 1), (3, 0) and (4, 1) give 6.
                int count = cursor.getInt(cursor.getColumnIndex("count"));
                int isChoose = cursor.getInt(cursor.getColumnIndex("isChoose"));
                //大于0且是选中的
                if (count > 0 && isChoose == 1) {
                    // count is read a second time here, giving the same value as the local count.
                    totalCount = totalCount + (cursor.getInt(cursor.getColumnIndex("count")));
                }
            }
            cursor.close();
            System.gc();
        } catch (Exception e) {

        }
        return totalCount;

    }

    //-------------------根据查询商品购物车金额-------------------

    /**
     * 得到购物车的总金额
     *
     * @return
     */
    public double queryCartMoney() {

        // The total is count × bigPrice summed over rows with a positive count, as a double with
        // no rounding.
        double money = 0.00;
        try {
            //查询信息返回Cursor类型结果
            Cursor cursor = resolver.query(Uri.parse("content://com.sylerix.shihuisx.api.CartProvider/Cart"), new String[]{
                    "count",
                    "bigPrice"
            }, null, null, null);
            //如果为空
            if (cursor == null) {
                //没有查询到数据---Toast提示
                ToastUtils.showShortToast("没有查询到数据");
                return 0.0;
            }
            while (cursor.moveToNext()) {

                int count = cursor.getInt(cursor.getColumnIndex("count"));
                if (count > 0) {
                    // Count 3 with bigPrice "12.5" adds 37.5. If bigPrice is not numeric,
                    // parseDouble throws, the catch swallows it, and the sum gathered so far is
                    // returned.
                    money += cursor.getInt(cursor.getColumnIndex("count")) * Double.parseDouble(cursor.getString(cursor.getColumnIndex("bigPrice")));
                }
            }
            cursor.close();
            System.gc();
        } catch (Exception e) {

        }
        return money;

    }

    //-------------------根据查询商品购物车选中的总金额-------------------

    /**
     * 得到购物车的总金额--选中的
     *
     * @return
     */
    public double queryCartMoneyAndChoose() {

        // Uses the same formula as queryCartMoney, restricted to selected rows. This is the second
        // value onChange passes to the listener.
        double money = 0.00;
        try {
            //查询信息返回Cursor类型结果
            Cursor cursor = resolver.query(Uri.parse("content://com.sylerix.shihuisx.api.CartProvider/Cart"), new String[]{
                    "count",
                    "bigPrice",
                    "isChoose"
            }, null, null, null);
            //如果为空
            if (cursor == null) {
                //没有查询到数据---Toast提示
                ToastUtils.showShortToast("没有查询到数据");
                return 0.0;
            }
            while (cursor.moveToNext()) {

                int count = cursor.getInt(cursor.getColumnIndex("count"));
                int isChoose = cursor.getInt(cursor.getColumnIndex("isChoose"));
                //大于0且是选中的
                if (count > 0 && isChoose == 1) {
                    // Rows (count 2, bigPrice "10.0", chosen) and (count 1, bigPrice "8.0",
                    // unchosen) give 20.0.
                    money += cursor.getInt(cursor.getColumnIndex("count")) * Double.parseDouble(cursor.getString(cursor.getColumnIndex("bigPrice")));
                }
            }
            cursor.close();
            System.gc();
        } catch (Exception e) {

        }
        return money;

    }

    //-------------------获取选中的商品id-------------------

    /**
     * 获取选中的商品id
     * @return
     */
    public List<String> getChooseGoodsIds() {
        // Empty when the cursor is null, no row qualifies, or the query fails.
        List<String> goodsIds = new ArrayList<>();
        try {
            //查询信息返回Cursor类型结果
            Cursor cursor = resolver.query(Uri.parse("content://com.sylerix.shihuisx.api.CartProvider/Cart"), new String[]{
                    "goodId",
                    "count",
                    "isChoose"
            }, null, null, null);
            //如果为空
            if (cursor == null) {
                //没有查询到数据---Toast提示
                ToastUtils.showShortToast("没有查询到数据");
                return goodsIds;
            }
            while (cursor.moveToNext()) {

                int count = cursor.getInt(cursor.getColumnIndex("count"));
                int isChoose = cursor.getInt(cursor.getColumnIndex("isChoose"));
                //大于0且是选中的
                if (count > 0 && isChoose == 1) {
                    // Ids come back in cursor order under the same count > 0 and isChoose == 1
                    // test as queryCartGoodsToChoose, so they line up with that method's list.
                    goodsIds.add(cursor.getString(cursor.getColumnIndex("goodId")));
                }
            }
            cursor.close();
            System.gc();
        } catch (Exception e) {

        }
        // Ids gathered before any swallowed exception are still returned.
        return goodsIds;
    }


}
