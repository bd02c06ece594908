/*
 * Runs a category screen that loads three tiers in a chain: first-level categories, then
 * second-level categories for the chosen first, then paged goods for the chosen second. Each
 * request's success callback starts the next request, so typeCodeFirst, typeCodeSecond and
 * currentPageNo carry the selection from one step to the next. A code like "first@second" received
 * over EventBus preselects categories (isDefault false); otherwise the first entry of each level
 * is taken. Pull-to-refresh, load-more and the goods adapter's cart buttons act on the same
 * fields, and a CartManager rebuilt on each load checks stock limits and stores cart counts.
 */
package com.sylerix.shihuisx.api.ui.fragment.home;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylerix.shihuisx.api.R;
import com.sylerix.shihuisx.api.base.BaseFragment;
import com.sylerix.shihuisx.api.base.ResultsListToPagination;
import com.sylerix.shihuisx.api.https.ApiManager;
import com.sylerix.shihuisx.api.manager.CartManager;
import com.sylerix.shihuisx.api.manager.CartRedDotEvent;
import com.sylerix.shihuisx.api.manager.MessageEvent;
import com.sylerix.shihuisx.api.model.CommitCart;
import com.sylerix.shihuisx.api.model.GoodsFirstLevelBean;
import com.sylerix.shihuisx.api.model.GoodsInfoBean;
import com.sylerix.shihuisx.api.model.GoodsSecondLevelBean;
import com.sylerix.shihuisx.api.ui.activity.GoodsDetailsActivity;
import com.sylerix.shihuisx.api.ui.activity.SearchActivity;
import com.sylerix.shihuisx.api.ui.adapter.CategoryFirstAdapter;
import com.sylerix.shihuisx.api.ui.adapter.CategoryGoodsAdapter;
import com.sylerix.shihuisx.api.ui.adapter.CategorySecondAdapter;
import com.sylerix.shihuisx.api.utils.ConfigUtil;
import com.sylerix.shihuisx.api.utils.SpCode;
import com.sylerix.shihuisx.api.utils.ToastUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 分类
 */
public class GoodsFragment extends BaseFragment implements View.OnClickListener {
    private HorizontalScrollView scrollView_first;
    private RecyclerView recyclerView_first;
    private ListView lv_second_level;
    private XRecyclerView rv_goods;
    private List<GoodsFirstLevelBean> firstLevelBeans;
    private List<GoodsSecondLevelBean> secondLevelBeans;
    private List<GoodsInfoBean> moreGoodsInfoBeans;
    private CategoryFirstAdapter categoryFirstAdapter;
    private CategorySecondAdapter categorySecondAdapter;
    private CategoryGoodsAdapter categoryGoodsAdapter;
    /**
     * One-based page number for the next goods request. It is reset to 1 whenever the second-level
     * code changes, raised by load-more, and lowered again when a goods request fails.
     */
    private int currentPageNo = 1;
    private int currentPageSize = 10;
    /**
     * Copied from each goods response; while true, onLoadMore only shows a toast and requests
     * nothing.
     */
    private boolean isLast = false;
    /**
     * Set by pull-to-refresh; while true, every request callback that can end the chain also stops
     * the refresh indicator.
     */
    private boolean isRefresh = false;
    private boolean isLoadMore = false;
    private String typeCodeFirst = "";
    /**
     * Sent as the category of the goods request; in preselect mode showSecondLevel searches the
     * loaded list for this code.
     */
    private String typeCodeSecond = "";
    private LinearLayout ll_search;
    private TextView tv_search;
    private RelativeLayout ll_no_data;
    /**
     * True routes responses to parseFirstLevel/parseSecondLevel, which pick index 0; false routes
     * them to showFirstLevel/showSecondLevel, which keep the codes parsed from categoryCode.
     */
    private boolean isDefault = true;
    private String[] linkArr;
    /**
     * Last code received from EventBus, split on "@" by loadData.
     */
    private String categoryCode = "";
    private CartManager cartManager;
    /**
     * Cart rows last read from cartManager; the goods adapter gets this list at creation and fresh
     * lists later through setCartData.
     */
    private List<CommitCart> commitCarts = new ArrayList<>();

    @Override
    public View setCreateView() {
        return View.inflate(getActivity(), R.layout.fragment_goods, null);
    }

    @Override
    protected void initView(View view) {
        //添加EventBus观察者
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setShowTitle(false);
        firstLevelBeans = new ArrayList<>();
        secondLevelBeans = new ArrayList<>();
        moreGoodsInfoBeans = new ArrayList<>();
        ll_search = view.findViewById(R.id.ll_search);
        tv_search = view.findViewById(R.id.tv_search);
        scrollView_first = view.findViewById(R.id.scrollView_first);
        recyclerView_first = view.findViewById(R.id.recyclerView_first);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL); //设置横向滑动
        recyclerView_first.setLayoutManager(mLayoutManager);
        // Horizontal scrolling of the first level is driven through scrollView_first, which
        // onItemClick in initAdapter scrolls.
        recyclerView_first.setNestedScrollingEnabled(false);
        lv_second_level = view.findViewById(R.id.lv_second_level);
        lv_second_level.setOnItemClickListener(new OnItemClickListener());
        lv_second_level.setOnItemSelectedListener(new OnItemSelectListener());
        ll_no_data = view.findViewById(R.id.ll_no_data);//无商品数据
        rv_goods = view.findViewById(R.id.rv_goods);
        ll_search.setOnClickListener(this);
        // The stored hot keyword is shown as the search hint and later passed on as the search
        // key.
        tv_search.setText(ConfigUtil.getInstance().getString(SpCode.hotData));

        // Must run after all views above are found, since the adapters and listeners are attached
        // to them.
        initAdapter();

    }

    /**
     * Android 使用Eventbus解决各界面的通信问题
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getHomeToCategory(MessageEvent event) {
        // For example, "fruit@apple" preselects first level "fruit" and second level "apple";
        // loadData parses it and restarts the whole chain.
        categoryCode = event.getMessage();
        loadData();
    }

    @Override
    public void loadData() {
        // An empty code means default mode: the first entries of each level are selected.
        if (!TextUtils.isEmpty(categoryCode)) {
            linkArr = categoryCode.split("@");
            // A code made only of "@" characters splits to an empty array (Java drops trailing
            // empty strings), so this returns before any request or cart setup.
            if (linkArr.length <= 0) {
                isDefault = true;
                return;
            } else {
                // With one part only the first level is set; typeCodeSecond keeps its old value,
                // so showSecondLevel usually falls back to index 0. Three or more parts match
                // neither branch and leave codes and mode unchanged.
                if (linkArr.length == 1) {
                    typeCodeFirst = linkArr[0];
                    isDefault = false;
                } else if (linkArr.length == 2) {
                    typeCodeFirst = linkArr[0];
                    typeCodeSecond = linkArr[1];
                    isDefault = false;
                }
            }
        } else {
            isDefault = true;
        }
        // Starts the first → second → goods request chain.
        getFirstLevelData();

        // The cart listener sends the red-dot count only while logged in, but refreshes the goods
        // adapter's cart data either way. The observer of an earlier load is let go first.
        if (cartManager != null) {
            cartManager.unRegisterObserver();
        }
        // A new manager and listener per load, so the listener below always refers to the current
        // manager.
        cartManager = new CartManager(getActivity());
        cartManager.registerOberver();
        cartManager.setUpdateCartListener(new CartManager.UpdateCartListener() {
            @Override
            public void toUpdateCart(int goodsCount, double totalPirce) {
                if (ConfigUtil.getInstance().getBoolean(SpCode.isLogin)) {
                    EventBus.getDefault().post(new CartRedDotEvent(goodsCount));
                }
                // Re-reads cart rows after each change so the goods list shows the stored counts.
                commitCarts = cartManager.queryCartGoods();
                categoryGoodsAdapter.setCartData(commitCarts);
            }
        });

        // Initial sync of the red dot and cart counts, done only for a logged-in user; the
        // listener handles later changes.
        if (ConfigUtil.getInstance().getBoolean(SpCode.isLogin)) {
            EventBus.getDefault().post(new CartRedDotEvent(cartManager.queryCartCountAndChoose()));
            commitCarts = cartManager.queryCartGoods();
            categoryGoodsAdapter.setCartData(commitCarts);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the cart observer registered by the last loadData.
        cartManager.unRegisterObserver();
        //取消EventBus观察
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds visible goods rows so they reflect the adapter's current cart data on return to
        // this screen.
        if (categoryGoodsAdapter != null) {
            categoryGoodsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.ll_search://搜索
                intent = new Intent(getActivity(), SearchActivity.class);
                // The search key is the hint text, trimmed.
                intent.putExtra("searchKey", tv_search.getText().toString().trim());
                getActivity().startActivity(intent);
                break;
        }
    }

    /**
     * 适配器
     */
    private void initAdapter() {
        categoryFirstAdapter = new CategoryFirstAdapter(getActivity(), firstLevelBeans);
        recyclerView_first.setAdapter(categoryFirstAdapter);
        categoryFirstAdapter.setItemClickListener(new CategoryFirstAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position, String typeCode) {
                // The scroll is posted so it runs after the current layout pass; with item width
                // 200 px and position 3 it scrolls to x = 600.
                scrollView_first.post(new Runnable() {
                    public void run() {
                        int itemWidth = view.getLayoutParams().width;
                        scrollView_first.scrollTo(itemWidth * position, 0);
                    }
                });
                // Page resets to 1 because the goods list will be reloaded for a new second-level
                // category chosen by getSecondLevelData's callback.
                currentPageNo = 1;//加载刷新
                typeCodeFirst = typeCode;
                getSecondLevelData();
            }
        });

        categorySecondAdapter = new CategorySecondAdapter(getActivity(), secondLevelBeans);
        lv_second_level.setAdapter(categorySecondAdapter);

        //增加下拉刷新
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        rv_goods.setLayoutManager(linearLayoutManager);
        rv_goods.setRefreshProgressStyle(22);
        rv_goods.setLoadingMoreProgressStyle(7);
        rv_goods.setArrowImageView(R.drawable.iconfont_downgrey);
        rv_goods.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Clears all three levels and redraws their views before reloading.
                if (firstLevelBeans != null) {
                    firstLevelBeans.clear();
                    categoryFirstAdapter.notifyDataSetChanged();
                }
                if (secondLevelBeans != null) {
                    secondLevelBeans.clear();
                    categorySecondAdapter.notifyDataSetChanged();
                }
                if (moreGoodsInfoBeans != null) {
                    moreGoodsInfoBeans.clear();
                    categoryGoodsAdapter.notifyDataSetChanged();
                }
                isRefresh = true;
                // Since the lists were just cleared, this restarts the whole chain from the first
                // level.
                if (firstLevelBeans == null || firstLevelBeans.size() == 0) {
                    getFirstLevelData();
                } else {
                    if (secondLevelBeans == null || secondLevelBeans.size() == 0) {
                        typeCodeFirst = firstLevelBeans.get(0).getTypeCode();
                        getSecondLevelData();
                    } else {
                        typeCodeSecond = secondLevelBeans.get(categorySecondAdapter.getSelect()).getTypeCode();
                        currentPageNo = 1;
                        getGoodsData();
                    }
                }
            }

            @Override
            public void onLoadMore() {
                // isLast comes from the last goods response; the load-more footer is closed after
                // a one-second delay so the toast shows first.
                if (isLast) {
                    showToast("当前已经没有更多数据了");
                    rv_goods.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            rv_goods.loadMoreComplete();
                        }
                    }, 1000);//延迟1s

                } else {
                    // The page is raised before the request; onRequestFail lowers it back so the
                    // same page is asked for next time.
                    currentPageNo++;
                    getGoodsData();
                    isLoadMore = true;
                }
            }
        });

        // The adapter starts with the current cart rows; loadData and the cart listener replace
        // them through setCartData.
        categoryGoodsAdapter = new CategoryGoodsAdapter(getActivity(), moreGoodsInfoBeans, commitCarts);
        rv_goods.setAdapter(categoryGoodsAdapter);

        categoryGoodsAdapter.setAddCartClickListener(new CategoryGoodsAdapter.AddCartClickListener() {
            @Override
            public void AddCartClick(View view, int position) {
                Log.e("App", "加入购物车：分类");
                // Adding to the cart inserts a row with count 0 if the goods is not stored yet,
                // then reads the stored row and raises its count by one within the limit.
                GoodsInfoBean goodsBean = moreGoodsInfoBeans.get(position);
                String goodsId = goodsBean.getId();
                boolean isInGoods = cartManager.isGoodsById(goodsId);
                //如果购物车里面没有，然后添加数据，初始数量是0
                if (!isInGoods) {
                    CommitCart cart = new CommitCart();
                    cart.setGoodsId(goodsBean.getId());
                    cart.setGoodsName(goodsBean.getGoodsName());
                    cart.setGoodsLogo(goodsBean.getGoodsLogo());
                    cart.setGoodsPics(goodsBean.getGoodsPics());
                    cart.setPriceDesc(goodsBean.getPriceDesc());
                    cart.setLittleUnit(goodsBean.getPriceUnit());
                    cart.setBigUnit(goodsBean.getWholePriceSize());
                    cart.setLittlePrice(goodsBean.getGgguoPrice());
                    cart.setBigPrice(goodsBean.getWholeGgguoPrice());
                    cart.setCount(0);
                    cart.setMaxBuyCount(goodsBean.getMaxCount());
                    cart.setSaleNum(goodsBean.getSaleNum());
                    cart.setInitNum(goodsBean.getInitNum());
                    cartManager.insertGoods(cart);//插入数据
                }

                // Linear scan by goods id; if ids repeat, the last matching row is used.
                commitCarts = cartManager.queryGoods();
                CommitCart cart = null;
                for (int i = 0; i < commitCarts.size(); i++) {
                    if (goodsId.equals(commitCarts.get(i).getGoodsId())) {
                        cart = commitCarts.get(i);
                    }
                }
                if (cart != null) {
                    int count = cart.getCount();
                    String stockHint = "商品抢光了，正在补货中..";
                    int limit;
                    // The limit is remaining stock (initNum - saleNum), capped by maxCount when
                    // maxCount > 0. Example: maxCount 5, initNum 20, saleNum 17 gives stock 3, so
                    // limit 3 and the sold-out hint; maxCount 2 with the same stock gives limit 2
                    // and the per-purchase hint.
                    if (goodsBean.getMaxCount() > 0) {
                        if (goodsBean.getMaxCount() > goodsBean.getInitNum() - goodsBean.getSaleNum()) {
                            limit = goodsBean.getInitNum() - goodsBean.getSaleNum();
                        } else {
                            limit = goodsBean.getMaxCount();
                        }
                        // The hint names the purchase cap only when the cap, not the stock, is the
                        // binding bound.
                        if (goodsBean.getMaxCount() <= goodsBean.getInitNum() - goodsBean.getSaleNum()) {
                            stockHint = "该商品最多购买" + goodsBean.getMaxCount() + "份";
                        }
                    } else {
                        limit = goodsBean.getInitNum() - goodsBean.getSaleNum();
                    }

                    Log.e("App", "" + limit);
                    Log.e("App", "" + stockHint);
                    Log.e("App", "" + cart.getCount());


                    // With limit 3, a stored count of 3 shows the hint and stops; a count of 2 is
                    // raised to 3.
                    if (limit <= cart.getCount()) {
                        ToastUtils.showShortToast(stockHint);
                        return;
                    }
                    cartManager.updateGoods(goodsBean, count + 1, 1);//更新数据库中数量
                    showToast("添加成功");
                }
            }

            @Override
            public void ItemClick(View view, int position) {
                // Clicks at positions past the goods list are ignored.
                if (position >= moreGoodsInfoBeans.size())
                    return;
                Intent intent = new Intent(getActivity(), GoodsDetailsActivity.class);
                intent.putExtra("goodsId", moreGoodsInfoBeans.get(position).getId());
                startActivity(intent);
            }

            @Override
            public void addCartCount(CommitCart cart, String goodsId, int count) {
                // Same limit rule as AddCartClick, but read from the cart row's own stock fields
                // rather than the goods bean.
                String stockHint = "商品抢光了，正在补货中..";
                int limit;
                if (cart.getMaxBuyCount() > 0) {
                    if (cart.getMaxBuyCount() > cart.getInitNum() - cart.getSaleNum()) {
                        limit = cart.getInitNum() - cart.getSaleNum();
                    } else {
                        limit = cart.getMaxBuyCount();
                    }
                    if (cart.getMaxBuyCount() <= cart.getInitNum() - cart.getSaleNum()) {
                        stockHint = "该商品最多购买" + cart.getMaxBuyCount() + "份";
                    }
                } else {
                    limit = cart.getInitNum() - cart.getSaleNum();
                }

                Log.e("App", "" + limit);
                Log.e("App", "" + stockHint);
                Log.e("App", "" + cart.getCount());


                if (limit <= cart.getCount()) {
                    ToastUtils.showShortToast(stockHint);
                    return;
                }
                // Stores the passed count plus one; the cart listener then refreshes the adapter's
                // cart data.
                cartManager.updateGoodsToCount(goodsId, count + 1);//更新数据库中数量
            }

            @Override
            public void delCartCount(CommitCart cart, String goodsId, int count) {
                // Stores the passed count minus one, so a count of 1 becomes 0.
                cartManager.updateGoodsToCount(goodsId, count - 1);//更新数据库中数量
            }
        });
    }

    /**
     * Preselect mode: the adapter highlights typeCodeFirst from categoryCode, and the second-level
     * request uses that same code. An empty list shows a toast and ends the chain.
     */
    private void showFirstLevel(List<GoodsFirstLevelBean> firstLevelBeans) {
        this.firstLevelBeans = firstLevelBeans;
        if (this.firstLevelBeans.size() == 0) {
            showToast("当前所在区域没有可以交易的水果！");
            return;
        }
        categoryFirstAdapter.setData(this.firstLevelBeans, typeCodeFirst);
        getSecondLevelData();
    }

    /**
     * Preselect mode: selects the row whose code equals typeCodeSecond and loads its goods from
     * page 1. For codes [a, b, c] and "b", row 1 is selected; with no match it falls back to row 0
     * as parseSecondLevel does. An empty list ends the chain.
     */
    private void showSecondLevel(List<GoodsSecondLevelBean> secondLevelBeans) {
        this.secondLevelBeans = secondLevelBeans;
        if (this.secondLevelBeans.size() == 0) {
            return;
        }
        boolean isHit = false;
        for (int i = 0; i < this.secondLevelBeans.size(); i++) {
            GoodsSecondLevelBean secondLevelBean = this.secondLevelBeans.get(i);
            if (typeCodeSecond.equals(secondLevelBean.getTypeCode())) {
                categorySecondAdapter.changedSelect(i);
                categorySecondAdapter.setData(this.secondLevelBeans);
                currentPageNo = 1;
                moreGoodsInfoBeans.clear();
                categoryGoodsAdapter.notifyDataSetChanged();
                getGoodsData();
                isHit = true;
                break;
            }
        }
        if (!isHit) {
            categorySecondAdapter.changedSelect(0);
            categorySecondAdapter.setData(this.secondLevelBeans);
            typeCodeSecond = this.secondLevelBeans.get(0).getTypeCode();
            currentPageNo = 1;
            moreGoodsInfoBeans.clear();
            categoryGoodsAdapter.notifyDataSetChanged();
            getGoodsData();
        }
    }

    /**
     * 解析分类数据
     */
    private void parseFirstLevel(List<GoodsFirstLevelBean> firstLevelBeans) {
        this.firstLevelBeans = firstLevelBeans;
        if (this.firstLevelBeans.size() == 0) {
            showToast("当前所在区域没有可以交易的水果！");
            return;
        }
        typeCodeFirst = this.firstLevelBeans.get(0).getTypeCode();
        categoryFirstAdapter.setData(this.firstLevelBeans, typeCodeFirst);

        getSecondLevelData();
    }

    /**
     * 解析二级分类
     */
    private void parseSecondLevel(List<GoodsSecondLevelBean> secondLevelBeans) {
        this.secondLevelBeans = secondLevelBeans;
        if (this.secondLevelBeans.size() == 0) {
            return;
        }

        //默认选中第一个
        categorySecondAdapter.changedSelect(0);
        categorySecondAdapter.setData(this.secondLevelBeans);
        typeCodeSecond = this.secondLevelBeans.get(0).getTypeCode();
        currentPageNo = 1;
        moreGoodsInfoBeans.clear();
        categoryGoodsAdapter.notifyDataSetChanged();
        getGoodsData();

    }

    /**
     * isLast is updated before anything else, so an empty page still sets it. An empty first page
     * hides the list and shows the no-data panel without appending; later pages are appended to
     * the list already shown.
     */
    private void parseMoreGoods(ResultsListToPagination<GoodsInfoBean> resultsListToPagination) {
        isLast = resultsListToPagination.isLastPage();
        List<GoodsInfoBean> moreGoods = resultsListToPagination.getList();
        if (currentPageNo == 1) {
            if (moreGoods.size() == 0) {
                ll_no_data.setVisibility(View.VISIBLE);
                rv_goods.setVisibility(View.GONE);
                return;
            } else {
                ll_no_data.setVisibility(View.GONE);
                rv_goods.setVisibility(View.VISIBLE);
            }
        }
        moreGoodsInfoBeans.addAll(moreGoods);
        categoryGoodsAdapter.notifyDataSetChanged();
    }

    private void getFirstLevelData() {
        ApiManager.getCategoryFirst(new ApiManager.ReadDataCallBack<List<GoodsFirstLevelBean>>() {
            @Override
            public void onRequestSuccess(List<GoodsFirstLevelBean> firstLevelBeans) {
                // An empty level ends a refresh here, as no goods request follows.
                if (isRefresh && firstLevelBeans.size() == 0) {
                    rv_goods.refreshComplete();
                }
                // The mode parsed by loadData decides whether the first entry or the preselected
                // code is used.
                if (isDefault) {
                    parseFirstLevel(firstLevelBeans);
                } else {
                    showFirstLevel(firstLevelBeans);
                }
            }

            @Override
            public void onRequestFail(String errorMsg) {
                showToast(errorMsg);
                if (isRefresh) {
                    rv_goods.refreshComplete();
                }
            }
        });
    }

    /***
     * 获取二级数据
     */
    private void getSecondLevelData() {
        ApiManager.getCategorySecond(typeCodeFirst, new ApiManager.ReadDataCallBack<List<GoodsSecondLevelBean>>() {
            @Override
            public void onRequestSuccess(List<GoodsSecondLevelBean> secondLevelBeans) {
                // As in getFirstLevelData, an empty level ends a refresh here since no goods
                // request follows.
                if (isRefresh && secondLevelBeans.size() == 0) {
                    rv_goods.refreshComplete();
                }
                if (isDefault) {
                    parseSecondLevel(secondLevelBeans);
                } else {
                    showSecondLevel(secondLevelBeans);
                }
            }

            @Override
            public void onRequestFail(String errorMsg) {
                showToast(errorMsg);
                if (isRefresh) {
                    rv_goods.refreshComplete();
                }
            }
        });
    }

    /**
     * 获取商品数据
     */
    private void getGoodsData() {
        // Page number and size are sent as strings; each page holds up to currentPageSize (10)
        // items.
        ApiManager.getCategoryList(typeCodeSecond, currentPageNo + "", currentPageSize + "", new ApiManager.ReadDataCallBack<ResultsListToPagination<GoodsInfoBean>>() {
            @Override
            public void onRequestSuccess(ResultsListToPagination<GoodsInfoBean> goodsInfoBeans) {
                parseMoreGoods(goodsInfoBeans);
                // Both indicators are checked because either action may have started this request.
                if (isRefresh) {
                    rv_goods.refreshComplete();
                }
                if (isLoadMore) {
                    rv_goods.loadMoreComplete();
                }

            }

            @Override
            public void onRequestFail(String errorMsg) {
                showToast(errorMsg);
                // A failed load-more asks for the same page again next time.
                if (currentPageNo > 1) {
                    currentPageNo--;
                }
                if (isRefresh) {
                    rv_goods.refreshComplete();
                }
                if (isLoadMore) {
                    rv_goods.loadMoreComplete();
                }
            }
        });
    }

    /**
     * Tapping a second-level row selects it, switches typeCodeSecond to its code and reloads the
     * goods from page 1.
     */
    private class OnItemClickListener implements android.widget.AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            lv_second_level.setSelection(position);
            categorySecondAdapter.changedSelect(position);
            if (moreGoodsInfoBeans != null) {
                moreGoodsInfoBeans.clear();
                categoryGoodsAdapter.notifyDataSetChanged();
            }
            typeCodeSecond = secondLevelBeans.get(position).getTypeCode();
            currentPageNo = 1;
            moreGoodsInfoBeans.clear();
            categoryGoodsAdapter.notifyDataSetChanged();
            getGoodsData();
        }
    }


    private class OnItemSelectListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Selection by focus only moves the highlight; unlike a tap, it does not reload the
            // goods.
            categorySecondAdapter.changedSelect(position);
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    }
}
