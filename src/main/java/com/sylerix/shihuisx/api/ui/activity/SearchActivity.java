/*
 * Runs a product search screen in which the search field decides what is shown: with text in it
 * the results panel shows, and when it is empty the history tags and the hot-word grid show
 * instead. A search can start from the keyboard's search action, a history tag or a hot word, and
 * each one goes through gotoSearch. gotoSearch moves the key to the front of a saved history of at
 * most ten entries and requests page one. Each result page arrives in setSearchResultData and is
 * appended to searchDatas; pull-to-refresh and load-more send the same request after resetting or
 * advancing currentPageNo. Tapping add-to-cart on a result creates the item's cart row if it is
 * missing, then raises its count by one up to a cap set by the purchase limit and the remaining
 * stock.
 */
package com.sylerix.shihuisx.api.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylerix.shihuisx.api.R;
import com.sylerix.shihuisx.api.base.BaseActivity;
import com.sylerix.shihuisx.api.base.ResultsListToPagination;
import com.sylerix.shihuisx.api.https.ApiManager;
import com.sylerix.shihuisx.api.manager.CartManager;
import com.sylerix.shihuisx.api.model.CommitCart;
import com.sylerix.shihuisx.api.model.GoodsInfoBean;
import com.sylerix.shihuisx.api.model.SearchHotBean;
import com.sylerix.shihuisx.api.ui.adapter.SearchHotAdapter;
import com.sylerix.shihuisx.api.ui.adapter.SearchResultAdapter;
import com.sylerix.shihuisx.api.utils.ConfigUtil;
import com.sylerix.shihuisx.api.utils.DisplayUtils;
import com.sylerix.shihuisx.api.utils.SpCode;
import com.sylerix.shihuisx.api.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜索界面<br>
 * 用户自定义的keyWord则用该keyWord搜索，如果用户点击的是提示词条则用该提示语搜索
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_search;
    private TagFlowLayout fl_history;
    private RecyclerView rv_hot;
    private XRecyclerView rv_result;
    private LinearLayout ll_hot, ll_history, ll_search_result, ll_no_data, ll_history_clean;
    private ImageView iv_history_arrow;

    /**
     * Search history, newest first. The list is changed in place and never reassigned, because
     * historyAdapter was built on this same list; each search saves it as JSON under
     * SpCode.historyDatas.
     */
    private List<String> historyDatas = new ArrayList<>();
    /**
     * Hot keywords. getHot replaces this reference and passes the same new list to hotAdapter, so
     * the click positions read from this field match the rows shown.
     */
    private List<SearchHotBean> hotDatas = new ArrayList<>();
    /**
     * All result pages loaded so far, shown by searchAdapter. It is cleared by a new search or a
     * refresh, and each successful page is appended to it.
     */
    private List<GoodsInfoBean> searchDatas = new ArrayList<>();

    private TagAdapter historyAdapter;
    private SearchHotAdapter hotAdapter;
    private SearchResultAdapter searchAdapter;
    private CartManager cartManager;
    /**
     * Cart rows as last read from cartManager.queryGoods(). They are read again when the cart
     * changes and before each add-to-cart lookup.
     */
    private List<CommitCart> commitCarts = new ArrayList<>();
    private Gson gson;

    //页数
    private int currentPageNo = 1, currentPageSize = 10;
    //是否最后一页
    private boolean isLast = false;
    /**
     * Set when a pull-to-refresh or a load-more starts; the request callbacks read them to decide
     * which XRecyclerView indicator to complete.
     */
    private boolean isRefresh = false, isLoadMore = false;
    //是否已开始搜索
    private boolean isSearched = false;


    @Override
    public View setCreateView() {
        return View.inflate(this, R.layout.activity_search, null);
    }

    /**
     * getHistoryDatas and the cart listener in loadData both use these adapters, so they have to
     * exist before loadData runs.
     */
    @Override
    protected void initView() {
        setShowTitle(false);

        gson = new Gson();

        et_search = findViewById(R.id.et_search);
        // This view closes the screen; searching itself starts only from the keyboard's search
        // action or a tapped tag.
        findViewById(R.id.tv_search222).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ll_search_result = findViewById(R.id.ll_search_result);
        ll_no_data = findViewById(R.id.ll_no_data);
        rv_result = findViewById(R.id.rv_result);

        ll_history = findViewById(R.id.ll_history);
        ll_history_clean = findViewById(R.id.ll_history_clean);
        fl_history = findViewById(R.id.fl_history);
        iv_history_arrow = findViewById(R.id.iv_history_arrow);


        ll_hot = findViewById(R.id.ll_hot);
        rv_hot = findViewById(R.id.rv_hot);

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text, even only spaces, switches to the results panel. This also
                // happens on setText, including the key set in loadData. Clearing the field brings
                // back history and hot words, each only if its list has entries.
                if (s.toString().length() > 0) {
                    isShowHistory(false);
                    isShowHot(false);
                    isShowSearch(true);
                } else {
                    isShowHistory(true);
                    isShowHot(true);
                    isShowSearch(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is handled and consumed; returning false for any
                // other action leaves it to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //判断是否为空
                    String searchKey = et_search.getText().toString().trim();
                    // The key is trimmed first, so input made only of spaces counts as empty and
                    // starts no search.
                    if (TextUtils.isEmpty(searchKey)) {
                        showToast("请输入搜索内容");
                        return true;
                    }
                    //隐藏输入法
                    DisplayUtils.hintKeyBoard(SearchActivity.this);
                    //开始搜索
                    gotoSearch(searchKey);
                    return true;
                }
                return false;
            }
        });

        ll_history_clean.setOnClickListener(this);
        iv_history_arrow.setOnClickListener(this);
        initHistoryAdapter();
        initHotAdapter();
        initSearchAdapter();
    }

    @Override
    public void loadData() {
        // Extras are read without a null check, so the starting Intent has to carry them. A
        // missing searchKey is null, which setText shows as empty text. If the key is not empty,
        // setText only switches panels without searching, and getHistoryDatas then calls
        // isShowSearch(false), which hides the results panel again.
        Bundle bundle = getIntent().getExtras();
        String searchKey = bundle.getString("searchKey");
        //设置搜索内容
        et_search.setText(searchKey);
        //获取搜索历史
        getHistoryDatas();
        //获取热词
        getHot();

        //订货车相关
        cartManager = new CartManager(this);
        // The observer is registered here and removed in onDestroy. The listener passes fresh cart
        // rows to searchAdapter so the results can show current cart contents.
        cartManager.registerOberver();
        cartManager.setUpdateCartListener(new CartManager.UpdateCartListener() {
            @Override
            public void toUpdateCart(int count, double totalPrice) {
                commitCarts = cartManager.queryGoods();
                searchAdapter.setCommitCarts(cartManager.queryCartGoods());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cartManager is created only in loadData, so this call relies on loadData having run.
        cartManager.unRegisterObserver();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_history_clean:
                // Saving an empty string makes getHistoryDatas treat the history as absent on the
                // next start.
                historyDatas.clear();
                historyAdapter.notifyDataChanged();
                ll_history.setVisibility(View.GONE);
                ConfigUtil.getInstance().saveString(SpCode.historyDatas, "");
                break;
            case R.id.iv_history_arrow:
                Log.e("App", historyDatas.size() + "");
                // Switches the tag layout's line limit on or off; the global-layout listener added
                // in initHistoryAdapter then sets the arrow icon after the relayout.
                if (fl_history.isLimit()) {
                    fl_history.setLimit(false);
                } else {
                    fl_history.setLimit(true);
                }
                historyAdapter.notifyDataChanged();

                break;

        }
    }

    //是否显示历史布局
    private void isShowHistory(boolean isShow) {
        // The section shows only when it is asked for and at least one entry exists, so an empty
        // history keeps it hidden.
        if (isShow && historyDatas.size() > 0) {
            ll_history.setVisibility(View.VISIBLE);
        } else {
            ll_history.setVisibility(View.GONE);
        }
    }

    //是否显示热词布局
    private void isShowHot(boolean isShow) {
        if (isShow && hotDatas.size() > 0) {
            ll_hot.setVisibility(View.VISIBLE);
        } else {
            ll_hot.setVisibility(View.GONE);
        }
    }

    //是否显示搜索结果布局
    private void isShowSearch(boolean isShow) {
        // Showing reveals only the container; setSearchResultData picks ll_no_data or rv_result
        // inside it on page one. Hiding also hides both children, so the next search shows neither
        // until its first page arrives.
        if (isShow) {
            ll_search_result.setVisibility(View.VISIBLE);
        } else {
            ll_search_result.setVisibility(View.GONE);
            ll_no_data.setVisibility(View.GONE);
            rv_result.setVisibility(View.GONE);
        }
    }

    //历史搜索适配器
    private void initHistoryAdapter() {
        historyAdapter = new TagAdapter<String>(historyDatas) {
            @Override
            public View getView(FlowLayout parent, int position, String item) {
                // Each tag gets a newly inflated view and a new holder; the holder is not stored
                // on the view.
                ViewHolder holder = new ViewHolder();
                //find view
                View view = LayoutInflater.from(SearchActivity.this).inflate(R.layout.
                        layout_search_history_item, fl_history, false);
                holder.tv_history_name = view.findViewById(R.id.tv_history_name);

                //set data
                holder.tv_history_name.setText(item);

                return view;
            }

            class ViewHolder {
                TextView tv_history_name;
            }
        };
        fl_history.setAdapter(historyAdapter);

        fl_history.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public void onTagClick(View view, int position, FlowLayout parent) {
                // The position indexes historyDatas directly, which lines up because the adapter
                // was built on this list. setText switches panels through the TextWatcher before
                // gotoSearch runs.
                String name = historyDatas.get(position);
                //设置值
                et_search.setText(name);
                //移动光标
                et_search.setSelection(et_search.length());
                //搜索
                gotoSearch(name);
            }
        });
        fl_history.setOnLongClickListener(new TagFlowLayout.OnLongClickListener() {
            @Override
            public void onLongClick(View view, int position) {

            }
        });

        //检测是否超出限行
        fl_history.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // This runs after every layout pass, so it also follows changes to the
                        // history. Limited and overflowing shows to_bottom_gray, unlimited and not
                        // overflowing shows to_top_gray, and the other two cases make the arrow
                        // INVISIBLE so it keeps its space.
                        boolean limit = fl_history.isLimit();
                        boolean overFlow = fl_history.isOverFlow();
                        Log.e("App", "行限制:" + limit + ", 是否超过:" + overFlow);
                        if (limit && overFlow) {
                            iv_history_arrow.setVisibility(View.VISIBLE);
                            iv_history_arrow.setImageResource(R.mipmap.to_bottom_gray);
                        } else if (!limit && !overFlow) {
                            iv_history_arrow.setVisibility(View.VISIBLE);
                            iv_history_arrow.setImageResource(R.mipmap.to_top_gray);
                        } else {
                            iv_history_arrow.setVisibility(View.INVISIBLE);
                        }
                    }
                });
    }

    //热词适配器
    private void initHotAdapter() {
        // Three columns. Vertical scrolling and nested scrolling are turned off so the grid lays
        // out all of its rows instead of scrolling inside itself.
        GridLayoutManager manager = new GridLayoutManager(this, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rv_hot.setLayoutManager(manager);
        rv_hot.setNestedScrollingEnabled(false);
        rv_hot.setHasFixedSize(true);
        rv_hot.setFocusable(false);
        hotAdapter = new SearchHotAdapter(hotDatas, this);
        rv_hot.setAdapter(hotAdapter);

        hotAdapter.setItemClickListener(new SearchHotAdapter.HotItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // hotDatas is the list getHot last passed to the adapter, so this position matches
                // the tapped row.
                SearchHotBean bean = hotDatas.get(position);
                String key = bean.getKeyword();
                //设置值
                et_search.setText(key);
                //移动光标
                et_search.setSelection(et_search.length());
                //搜索
                gotoSearch(key);
            }
        });
    }

    //搜索适配器
    private void initSearchAdapter() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayout.VERTICAL);
        rv_result.setLayoutManager(manager);

        rv_result.setRefreshProgressStyle(22);
        rv_result.setLoadingMoreProgressStyle(7);
        rv_result.setArrowImageView(R.drawable.iconfont_downgrey);

        rv_result.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                //回到第一页
                currentPageNo = 1;
                //清空数据
                searchDatas.clear();
                // The old results are cleared and redrawn before the request, so they disappear
                // while page one loads.
                searchAdapter.notifyDataSetChanged();
                //搜索
                getSearch(et_search.getText().toString().trim());
                isRefresh = true;
            }

            @Override
            public void onLoadMore() {
                //是否最后一页
                if (isLast) {
                    // On the last page no request is sent; the one-second delay keeps the
                    // load-more footer on screen before it is closed.
                    showToast("当前已经没有更多数据了");
                    rv_result.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            rv_result.loadMoreComplete();
                        }
                    }, 1000);
                } else {
                    // The page number goes up before the request, because getSearch reads the
                    // field. onRequestFail steps it back down for any page above one.
                    currentPageNo++;
                    getSearch(et_search.getText().toString().trim());
                    isLoadMore = true;
                }
            }
        });

        searchAdapter = new SearchResultAdapter(searchDatas, this);
        rv_result.setAdapter(searchAdapter);

        searchAdapter.setAddCartClickListener(new SearchResultAdapter.AddCartClickListener() {
            @Override
            public void AddCartClick(View view, int position) {
                Log.e("App", "加入购物车：搜索");
                //订货车给赋值
                GoodsInfoBean infoBean = searchDatas.get(position);
                String id = infoBean.getId();
                if (!cartManager.isGoodsById(id)) {
                    //第一步：判断订货车里没有这条数据，就创建一条数据
                    CommitCart commitCart = new CommitCart();
                    commitCart.setGoodsId(infoBean.getId());
                    commitCart.setGoodsName(infoBean.getGoodsName());
                    commitCart.setGoodsLogo(infoBean.getGoodsLogo());
                    commitCart.setGoodsPics(infoBean.getGoodsPics());
                    commitCart.setPriceDesc(infoBean.getPriceDesc());
                    commitCart.setLittleUnit(infoBean.getPriceUnit());
                    commitCart.setBigUnit(infoBean.getWholePriceSize());
                    commitCart.setLittlePrice(infoBean.getGgguoPrice());
                    commitCart.setBigPrice(infoBean.getWholeGgguoPrice());
                    commitCart.setCount(0);
                    commitCart.setMaxBuyCount(infoBean.getMaxCount());
                    commitCart.setSaleNum(infoBean.getSaleNum());
                    commitCart.setInitNum(infoBean.getInitNum());
                    cartManager.insertGoods(commitCart);
                }

                // The cart is read again after a possible insert so that the loop below finds the
                // new row. If several rows share the id, the last one wins.
                commitCarts = cartManager.queryGoods();
                int size = commitCarts.size();

                //创建临时数据
                CommitCart tempCart = null;
                for (int i = 0; i < size; i++) {
                    if (id.equals(commitCarts.get(i).getGoodsId())) {
                        tempCart = commitCarts.get(i);
                    }
                }

                if (tempCart != null) {
                    //第二步：先查询目前数据库中这条数据数量
                    int count = tempCart.getCount();

                    //可购买上限：限购数量与剩余库存取小者
                    String msg = "商品抢光了，正在补货中..";
                    // Example with maxCount 5, initNum 20 and saleNum 18: only 2 are left, so
                    // maxBuy is 2 and the sold-out message is kept. With saleNum 10, 10 are left,
                    // so maxBuy is 5 and the message names the 5-item limit. With maxCount 0 the
                    // cap is simply the stock left.
                    int maxBuy;
                    if (infoBean.getMaxCount() > 0) {
                        if (infoBean.getMaxCount() > infoBean.getInitNum() - infoBean.getSaleNum()) {
                            maxBuy = infoBean.getInitNum() - infoBean.getSaleNum();
                        } else {
                            maxBuy = infoBean.getMaxCount();
                        }
                        if (infoBean.getMaxCount() <= infoBean.getInitNum() - infoBean.getSaleNum()) {
                            msg = "该商品最多购买" + infoBean.getMaxCount() + "份";
                        }
                    } else {
                        maxBuy = infoBean.getInitNum() - infoBean.getSaleNum();
                    }
                    Log.e("App", "" + maxBuy);
                    Log.e("App", "" + msg);
                    Log.e("App", "" + tempCart.getCount());
                    // The add is refused once the stored count reaches the cap; a cap of zero or
                    // below refuses even the first add.
                    if (maxBuy <= tempCart.getCount()) {
                        ToastUtils.showShortToast(msg);
                        return;
                    }

                    //第三步：将数据放回数据库中
                    cartManager.updateGoods(infoBean, count + 1, 1);
                    showToast("添加成功");
                }
            }

            @Override
            public void ItemClick(View view, int position) {
                //防止数据错乱
                if (position > searchDatas.size()) {
                    return;
                }

                // Opens the detail screen with the item's id passed under the key goodsId.
                Intent intent = new Intent(SearchActivity.this, GoodsDetailsActivity.class);
                intent.putExtra("goodsId", searchDatas.get(position).getId());
                startActivity(intent);
            }
        });
    }

    //点击搜索
    private void gotoSearch(String searchKey) {
        //清空搜索信息
        currentPageNo = 1;
        // Resets to page one and clears the old results before the request, so the new first page
        // replaces them rather than being appended.
        searchDatas.clear();
        searchAdapter.notifyDataSetChanged();
        //添加历史记录，最多保留10条
        for (int i = 0; i < historyDatas.size(); i++) {
            // A repeated key is removed before being inserted at the front, so it moves up instead
            // of appearing twice. For example, history [b, a] searched with a becomes [a, b].
            if (historyDatas.get(i).equals(searchKey)) {
                //如果历史记录中已经有了这个记录，则将此记录删除。再往集合第一个位置插入
                historyDatas.remove(searchKey);
                break;
            }
        }
        historyDatas.add(0, searchKey);
        //长度前10条
        if (historyDatas.size() >= 11) {
            //索引为0到10，相当于移除1位
            historyDatas.remove(10);
        }
        //刷新历史记录
        historyAdapter.notifyDataChanged();
        //historyDatas数组保存
        String json = gson.toJson(historyDatas);
        // Saved as a JSON array of strings, which is the format getHistoryDatas parses back.
        ConfigUtil.getInstance().saveString(SpCode.historyDatas, json);
        Log.e("App", "historyDatas存储json---" + json);

        getSearch(searchKey);
        // The callbacks in getHot check this flag so that a late hot-word reply does not replace
        // the results panel.
        isSearched = true;
        isShowHistory(false);
        isShowHot(false);
        isShowSearch(true);
    }

    //获取搜索的历史记录
    private void getHistoryDatas() {
        // An empty or missing string, including the one saved by the clear button, means no
        // history. Otherwise the parsed list is appended to historyDatas; loadData is the only
        // caller here.
        String json = ConfigUtil.getInstance().getString(SpCode.historyDatas);

        Log.e("App", "historyDatas拿取json---" + json);

        if (TextUtils.isEmpty(json)) {
            //隐藏历史记录
            isShowHistory(false);
            isShowSearch(false);
        } else {
            Type listType = new TypeToken<List<String>>() {
            }.getType();
            List<String> datas = gson.fromJson(json, listType);
            historyDatas.addAll(datas);
            historyAdapter.notifyDataChanged();
            //显示历史记录
            isShowHistory(true);
            isShowSearch(false);
        }
    }

    //搜索结果
    private void setSearchResultData(ResultsListToPagination<GoodsInfoBean> pagination) {
        //是否是最后一页
        isLast = pagination.isLastPage();
        List<GoodsInfoBean> infos = pagination.getList();

        // The empty-state choice is made only for page one. An empty first page shows ll_no_data,
        // while an empty later page leaves the list as it was.
        if (currentPageNo == 1) {
            if (infos.size() == 0) {
                ll_no_data.setVisibility(View.VISIBLE);
                rv_result.setVisibility(View.GONE);
            } else {
                ll_no_data.setVisibility(View.GONE);
                rv_result.setVisibility(View.VISIBLE);
            }
        }
        //添加
        searchDatas.addAll(infos);
        //更新适配器
        searchAdapter.notifyDataSetChanged();
        //显示数据
        isShowSearch(true);
    }

    //搜索
    private void getSearch(String keyword) {
        // Page number and page size are read from the fields when the call is made and sent as
        // strings, so callers set currentPageNo before calling.
        ApiManager.getSearch(keyword, "" + currentPageNo, "" + currentPageSize,
                new ApiManager.ReadDataCallBack<ResultsListToPagination<GoodsInfoBean>>() {
                    @Override
                    public void onRequestSuccess(ResultsListToPagination<GoodsInfoBean> pagination) {
                        setSearchResultData(pagination);
                        if (isRefresh) {
                            rv_result.refreshComplete();
                        }
                        if (isLoadMore) {
                            rv_result.loadMoreComplete();
                        }
                    }

                    @Override
                    public void onRequestFail(String msg) {
                        //失败提示
                        showToast(msg);
                        if (currentPageNo > 1) {
                            // A failed load-more keeps the pages shown and asks for the same page
                            // next time.
                            currentPageNo--;
                        } else {
                            //隐藏搜索结果
                            isShowSearch(false);
                        }
                        // Both callbacks complete the active indicators, so a failed request also
                        // ends a refresh or load-more animation.
                        if (isRefresh) {
                            rv_result.refreshComplete();
                        }
                        if (isLoadMore) {
                            rv_result.loadMoreComplete();
                        }
                    }
                });
    }

    //热点搜索
    private void getHot() {
        // On success hotDatas takes the reply list. On failure the previous list, empty at first,
        // stays in place and the section is hidden.
        ApiManager.getHot(new ApiManager.ReadDataCallBack<List<SearchHotBean>>() {
            @Override
            public void onRequestSuccess(List<SearchHotBean> beans) {
                //显示热词
                hotDatas = beans;
                hotAdapter.setData(hotDatas);
                // A search started before this reply keeps its results on screen.
                if (!isSearched) {
                    isShowHot(true);
                    isShowSearch(false);
                }
            }

            @Override
            public void onRequestFail(String msg) {
                //失败提示
                showToast(msg);
                //隐藏热词
                isShowHot(false);
                if (!isSearched) {
                    isShowSearch(false);
                }
            }
        });
    }
}
