/*
 * Builds the home screen's list of activity sections, each row showing a title, a "more" control
 * and a nested grid of goods. onBindViewHolder builds a six-span grid and picks Home1Adapter,
 * Home2Adapter or Home3Adapter from the section's goods-per-row value, giving each child the
 * shared cart list and that section's goods. Add-to-cart taps from a child come back here. The
 * goods are inserted into CartManager if absent, the cart is re-read, and the count rises by one
 * only while it stays under a limit built from max count, initial stock and sales. setCommitCarts
 * refreshes the cart snapshot and rebinds every row.
 */
package com.sylerix.shihuisx.api.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylerix.shihuisx.api.R;
import com.sylerix.shihuisx.api.manager.CartManager;
import com.sylerix.shihuisx.api.model.CommitCart;
import com.sylerix.shihuisx.api.model.GoodsInfoBean;
import com.sylerix.shihuisx.api.model.HomeBean;
import com.sylerix.shihuisx.api.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeItemAdapter extends RecyclerView.Adapter {
    /**
     * Cart store used on every add-to-cart tap, both for the existence check and for the count
     * update; it is supplied by the caller.
     */
    private CartManager cartManager;
    /**
     * Cart snapshot handed to each child adapter at bind time. It starts empty so binding before
     * setCommitCarts still works, and after an add-to-cart tap it is replaced by the cart query
     * result.
     */
    private List<CommitCart> commitCarts = new ArrayList<>();


    /**
     * Sections to show, one row each. The adapter reads this list directly, so after changing it
     * the caller must call a notify method before the rows reflect it.
     */
    private List<HomeBean.MainActivityListBean> list;
    private Context context;

    public HomeItemAdapter(Context context, CartManager cartManager,List<HomeBean.MainActivityListBean> list){
        this.context=context;
        this.cartManager=cartManager;
        this.list=list;
    }
    /**
     * 设置订单集合
     * @param commitCarts
     */
    public void setCommitCarts(List<CommitCart> commitCarts) {
        // Clears and refills the held list instead of swapping the reference, so child adapters
        // holding this same list object see the new contents. The full notify then rebinds each
        // row and builds new child adapters.
        this.commitCarts.clear();
        this.commitCarts.addAll(commitCarts);
        notifyDataSetChanged();

    }
    /**
     * Every row uses the same layout, so viewType is ignored.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_main_goods, parent, false);
        return new RecyclerHolder(view);
    }
    /**
     * Rebinds a whole section. Each call creates a fresh layout manager and child adapter for the
     * nested grid, so changes to a section's goods show only after this row is bound again.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final HomeBean.MainActivityListBean bean=list.get(position);
        RecyclerHolder recyclerHolder= (RecyclerHolder) holder;
        // Passes the row's position to the caller's listener. setItemClickListener must be called
        // before the first tap, because the listener is used directly here.
        recyclerHolder.ll_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onMoreClick(v,position);
            }
        });
        recyclerHolder.tv_lab.setText(bean.getName());
        // The nested grid always has 6 spans, and the span size chosen here sets the columns: 6
        // gives one goods per row, 3 gives two and 2 gives three. Any other per-row value sets
        // nothing, so a recycled grid keeps the manager and adapter from its previous binding.
        if (bean.getPerRowGoodsNum()==1){//1张图片/行
            // Vertical scrolling is turned off on the nested grid so that vertical drags scroll
            // the outer home list instead.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context,6){
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int pos) {
                    return 6;
                }
            });
            recyclerHolder.item_goods_list.setLayoutManager(gridLayoutManager);
            // The child receives the object currently in commitCarts. It sees later setCommitCarts
            // refills only while this field still points to that same object.
            Home1Adapter adapter=new Home1Adapter(context,commitCarts,bean.getActivityGoodsList());
            recyclerHolder.item_goods_list.setAdapter(adapter);
            // The position parameter here is the goods index within this section, and it shadows
            // the row position captured above.
            adapter.setAddCartClickListener(new Home1Adapter.AddCartClickListener() {
                @Override
                public void AddCartClick(View view, int position) {
                    // New cart entries start at count 0, and the single increment below takes them
                    // to 1, so the limit check also applies to the first unit.
                    int buyCount = 0;
                    Log.e("App", "加入购物车：首页");
                    // The tapped goods is looked up in the same section list that was handed to
                    // the child adapter.
                    GoodsInfoBean goodsInfoBean = bean.getActivityGoodsList().get(position).getGoodsInfo();
                    String goodsId = goodsInfoBean.getId();
                    // A cart entry copied from the goods info is inserted only when none exists
                    // for this id, so repeated taps reuse the existing entry. Prices, units, sale
                    // and stock numbers are copied at insertion time.
                    boolean isGoods = cartManager.isGoodsById(goodsId);
                    if (!isGoods) {
                        CommitCart commitCart = new CommitCart();
                        commitCart.setGoodsId(goodsInfoBean.getId());
                        commitCart.setGoodsName(goodsInfoBean.getGoodsName());
                        commitCart.setGoodsLogo(goodsInfoBean.getGoodsLogo());
                        commitCart.setGoodsPics(goodsInfoBean.getGoodsPics());
                        commitCart.setPriceDesc(goodsInfoBean.getPriceDesc());
                        commitCart.setLittleUnit(goodsInfoBean.getPriceUnit());
                        commitCart.setBigUnit(goodsInfoBean.getWholePriceSize());
                        commitCart.setLittlePrice(goodsInfoBean.getGgguoPrice());
                        commitCart.setBigPrice(goodsInfoBean.getWholeGgguoPrice());
                        commitCart.setCount(buyCount);
                        commitCart.setMaxBuyCount(goodsInfoBean.getMaxCount());
                        commitCart.setSaleNum(goodsInfoBean.getSaleNum());
                        commitCart.setInitNum(goodsInfoBean.getInitNum());
                        cartManager.insertGoods(commitCart);
                    }
                    // Assigns the adapter's own field, not a local. Rows bound after this tap pass
                    // the freshly queried list to their children, while children already built
                    // keep the list they were given.
                    commitCarts = cartManager.queryGoods();
                    CommitCart goodsItem = null;
                    // Linear scan for the tapped goods; if several entries share the id, the last
                    // one wins. If none is found, the tap does nothing further and shows no toast.
                    for (int i = 0; i < commitCarts.size(); i++) {
                        CommitCart entity = commitCarts.get(i);
                        if (goodsId.equals(entity.getGoodsId())) {
                            goodsItem = commitCarts.get(i);
                        }
                    }
                    if (goodsItem!= null) {
                        int currCount = goodsItem.getCount();
                        int allowMaxCount;
                        String msg = "商品抢光了，正在补货中..";
                        // The allowed quantity is the remaining stock (initNum minus saleNum),
                        // capped by maxCount when maxCount is positive. Example: maxCount 3,
                        // initNum 20, saleNum 5 leaves stock 15, so the cap is 3 and the limit
                        // message names 3. With maxCount 5, initNum 10, saleNum 8 the stock is 2,
                        // so the cap is 2 and the sold-out message stays.
                        if (goodsInfoBean.getMaxCount() > 0) {//限购
                            if (goodsInfoBean.getMaxCount() > goodsInfoBean.getInitNum() - goodsInfoBean.getSaleNum()) {//不满足购买要求
                                allowMaxCount = goodsInfoBean.getInitNum() - goodsInfoBean.getSaleNum();//可以购买的最大量
                            } else {
                                allowMaxCount = goodsInfoBean.getMaxCount();//可以购买的最大量
                            }
                            if (goodsInfoBean.getMaxCount() <= goodsInfoBean.getInitNum() - goodsInfoBean.getSaleNum()) {//满足购买要求
                                msg = "该商品最多购买" + goodsInfoBean.getMaxCount() + "份";
                            }
                        } else {//可无限购买
                            allowMaxCount = goodsInfoBean.getInitNum() - goodsInfoBean.getSaleNum();//可以购买的最大量
                        }
                        Log.e("App", "" + allowMaxCount);
                        Log.e("App", "" + msg);
                        Log.e("App", "" + goodsItem.getCount());
                        // Adds one only while the cart count is below the cap. With cap 3 and
                        // count 2, the count is updated to 3 and a success toast shows. With count
                        // 3, or a cap of 0 or less from exhausted stock, msg is shown instead and
                        // nothing is written.
                        if (allowMaxCount > goodsItem.getCount()) {
//                            添加到购物车
                            cartManager.updateGoods(goodsInfoBean, currCount + 1, 1);
                            ToastUtils.showShortToast("添加成功");
                        } else {
                            ToastUtils.showShortToast(msg);
                            return;
                        }
                    }

                }
            });
        }else if (bean.getPerRowGoodsNum()==2){//2张图片/行
            // Two goods per row, each spanning 3 of the 6 columns. The listener below repeats the
            // one-per-row add-to-cart steps against this section's goods.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context,6){
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int pos) {
                    return 3;
                }
            });
            recyclerHolder.item_goods_list.setLayoutManager(gridLayoutManager);
            Home2Adapter adapter=new Home2Adapter(context,commitCarts,bean.getActivityGoodsList());
            recyclerHolder.item_goods_list.setAdapter(adapter);

            adapter.setAddCartClickListener(new Home2Adapter.AddCartClickListener() {
                @Override
                public void AddCartClick(View view, int position) {
                    int buyCount = 0;
                    Log.e("App", "加入购物车：首页");
                    // Same lookup, insert, re-query and limit check as the one-per-row listener,
                    // including the reassignment of the shared commitCarts field.
                    GoodsInfoBean goodsInfoBean = bean.getActivityGoodsList().get(position).getGoodsInfo();
                    String goodsId = goodsInfoBean.getId();
                    boolean isGoods = cartManager.isGoodsById(goodsId);
                    if (!isGoods) {
                        CommitCart commitCart = new CommitCart();
                        commitCart.setGoodsId(goodsInfoBean.getId());
                        commitCart.setGoodsName(goodsInfoBean.getGoodsName());
                        commitCart.setGoodsLogo(goodsInfoBean.getGoodsLogo());
                        commitCart.setGoodsPics(goodsInfoBean.getGoodsPics());
                        commitCart.setPriceDesc(goodsInfoBean.getPriceDesc());
                        commitCart.setLittleUnit(goodsInfoBean.getPriceUnit());
                        commitCart.setBigUnit(goodsInfoBean.getWholePriceSize());
                        commitCart.setLittlePrice(goodsInfoBean.getGgguoPrice());
                        commitCart.setBigPrice(goodsInfoBean.getWholeGgguoPrice());
                        commitCart.setCount(buyCount);
                        commitCart.setMaxBuyCount(goodsInfoBean.getMaxCount());
                        commitCart.setSaleNum(goodsInfoBean.getSaleNum());
                        commitCart.setInitNum(goodsInfoBean.getInitNum());
                        cartManager.insertGoods(commitCart);
                    }
                    commitCarts = cartManager.queryGoods();
                    CommitCart goodsItem = null;
                    for (int i = 0; i < commitCarts.size(); i++) {
                        CommitCart entity = commitCarts.get(i);
                        if (goodsId.equals(entity.getGoodsId())) {
                            goodsItem = commitCarts.get(i);
                        }
                    }
                    if (goodsItem!= null) {
                        int currCount = goodsItem.getCount();
                        int allowMaxCount;
                        String msg = "商品抢光了，正在补货中..";
                        if (goodsInfoBean.getMaxCount() > 0) {//限购
                            if (goodsInfoBean.getMaxCount() > goodsInfoBean.getInitNum() - goodsInfoBean.getSaleNum()) {//不满足购买要求
                                allowMaxCount = goodsInfoBean.getInitNum() - goodsInfoBean.getSaleNum();//可以购买的最大量
                            } else {
                                allowMaxCount = goodsInfoBean.getMaxCount();//可以购买的最大量
                            }
                            if (goodsInfoBean.getMaxCount() <= goodsInfoBean.getInitNum() - goodsInfoBean.getSaleNum()) {//满足购买要求
                                msg = "该商品最多购买" + goodsInfoBean.getMaxCount() + "份";
                            }
                        } else {//可无限购买
                            allowMaxCount = goodsInfoBean.getInitNum() - goodsInfoBean.getSaleNum();//可以购买的最大量
                        }
                        Log.e("App", "" + allowMaxCount);
                        Log.e("App", "" + msg);
                        Log.e("App", "" + goodsItem.getCount());
                        if (allowMaxCount > goodsItem.getCount()) {
//                            添加到购物车
                            cartManager.updateGoods(goodsInfoBean, currCount + 1, 1);
                            ToastUtils.showShortToast("添加成功");
                        } else {
                            ToastUtils.showShortToast(msg);
                            return;
                        }
                    }
                }
            });
        }else if (bean.getPerRowGoodsNum()==3){//3张图片/行
            // Three goods per row, each spanning 2 of the 6 columns. The listener below repeats
            // the same add-to-cart steps for Home3Adapter.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context,6){
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int pos) {
                    return 2;
                }
            });
            recyclerHolder.item_goods_list.setLayoutManager(gridLayoutManager);
            Home3Adapter adapter=new Home3Adapter(context,commitCarts,bean.getActivityGoodsList());
            recyclerHolder.item_goods_list.setAdapter(adapter);

            adapter.setAddCartClickListener(new Home3Adapter.AddCartClickListener() {
                @Override
                public void AddCartClick(View view, int position) {
                    int buyCount = 0;
                    Log.e("App", "加入购物车：首页");
                    // As in the other two listeners, position indexes this section's goods list,
                    // not the outer rows.
                    GoodsInfoBean goodsInfoBean = bean.getActivityGoodsList().get(position).getGoodsInfo();
                    String goodsId = goodsInfoBean.getId();
                    boolean isGoods = cartManager.isGoodsById(goodsId);
                    if (!isGoods) {
                        CommitCart commitCart = new CommitCart();
                        commitCart.setGoodsId(goodsInfoBean.getId());
                        commitCart.setGoodsName(goodsInfoBean.getGoodsName());
                        commitCart.setGoodsLogo(goodsInfoBean.getGoodsLogo());
                        commitCart.setGoodsPics(goodsInfoBean.getGoodsPics());
                        commitCart.setPriceDesc(goodsInfoBean.getPriceDesc());
                        commitCart.setLittleUnit(goodsInfoBean.getPriceUnit());
                        commitCart.setBigUnit(goodsInfoBean.getWholePriceSize());
                        commitCart.setLittlePrice(goodsInfoBean.getGgguoPrice());
                        commitCart.setBigPrice(goodsInfoBean.getWholeGgguoPrice());
                        commitCart.setCount(buyCount);
                        commitCart.setMaxBuyCount(goodsInfoBean.getMaxCount());
                        commitCart.setSaleNum(goodsInfoBean.getSaleNum());
                        commitCart.setInitNum(goodsInfoBean.getInitNum());
                        cartManager.insertGoods(commitCart);
                    }
                    commitCarts = cartManager.queryGoods();
                    CommitCart goodsItem = null;
                    for (int i = 0; i < commitCarts.size(); i++) {
                        CommitCart entity = commitCarts.get(i);
                        if (goodsId.equals(entity.getGoodsId())) {
                            goodsItem = commitCarts.get(i);
                        }
                    }
                    if (goodsItem!= null) {
                        int currCount = goodsItem.getCount();
                        int allowMaxCount;
                        String msg = "商品抢光了，正在补货中..";
                        if (goodsInfoBean.getMaxCount() > 0) {//限购
                            if (goodsInfoBean.getMaxCount() > goodsInfoBean.getInitNum() - goodsInfoBean.getSaleNum()) {//不满足购买要求
                                allowMaxCount = goodsInfoBean.getInitNum() - goodsInfoBean.getSaleNum();//可以购买的最大量
                            } else {
                                allowMaxCount = goodsInfoBean.getMaxCount();//可以购买的最大量
                            }
                            if (goodsInfoBean.getMaxCount() <= goodsInfoBean.getInitNum() - goodsInfoBean.getSaleNum()) {//满足购买要求
                                msg = "该商品最多购买" + goodsInfoBean.getMaxCount() + "份";
                            }
                        } else {//可无限购买
                            allowMaxCount = goodsInfoBean.getInitNum() - goodsInfoBean.getSaleNum();//可以购买的最大量
                        }
                        Log.e("App", "" + allowMaxCount);
                        Log.e("App", "" + msg);
                        Log.e("App", "" + goodsItem.getCount());
                        if (allowMaxCount > goodsItem.getCount()) {
//                          添加到购物车
                            cartManager.updateGoods(goodsInfoBean, currCount + 1, 1);
                            ToastUtils.showShortToast("添加成功");
                        } else {
                            ToastUtils.showShortToast(msg);
                            return;
                        }
                    }
                }
            });
        }

    }

    /**
     * Holds the section's title, "more" container and nested goods grid, looked up once per
     * inflated row.
     */
    class  RecyclerHolder extends RecyclerView.ViewHolder{
        RecyclerView item_goods_list;
        TextView tv_lab;
        LinearLayout ll_more;
        private RecyclerHolder(View view) {
            super(view);
            ll_more=view.findViewById(R.id.ll_more);
            tv_lab=view.findViewById(R.id.tv_lab);
            item_goods_list=view.findViewById(R.id.item_goods_list);
        }
    }
    /**
     * Receives "more" taps; it stays null until setItemClickListener is called.
     */
    private ItemClickListener itemClickListener;
    /**
     * One row per section; the list must not be null, since its size is read directly.
     */
    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setItemClickListener(ItemClickListener itemClickListener ) {
        this.itemClickListener = itemClickListener;
    }
    /**
     * Callback for the "more" control, given the tapped section's position in list.
     */
    public interface ItemClickListener {
        void onMoreClick(View view, int position);

    }
}
