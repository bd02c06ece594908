/*
 * Builds the shop's home screen from one HomeBean fetched through ApiManager.getHome: a banner
 * carousel, a rotating one-line notice with a full-screen detail popup, a horizontal category row
 * and a vertical goods list. getHomeData clears the four section lists in place and parseHomeData
 * refills them, while the adapters, banner callbacks and notice thread keep references to those
 * same list objects and so see each reload. Cart changes reported by CartManager are pushed into
 * the goods adapter and, when logged in, posted over EventBus as a CartRedDotEvent. Category taps
 * switch MainActivity to its category tab and post a MessageEvent carrying the link. The notice
 * thread runs until onDestroy clears flag, and onPause/onResume gate its screen updates through
 * auto_tv.
 */
package com.sylerix.shihuisx.api.ui.fragment.home;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylerix.shihuisx.api.R;
import com.sylerix.shihuisx.api.base.BaseFragment;
import com.sylerix.shihuisx.api.https.ApiManager;
import com.sylerix.shihuisx.api.manager.CartManager;
import com.sylerix.shihuisx.api.manager.CartRedDotEvent;
import com.sylerix.shihuisx.api.manager.HomeJumpManager;
import com.sylerix.shihuisx.api.manager.MessageEvent;
import com.sylerix.shihuisx.api.model.CommitCart;
import com.sylerix.shihuisx.api.model.HomeBean;
import com.sylerix.shihuisx.api.ui.activity.MainActivity;
import com.sylerix.shihuisx.api.ui.activity.SearchActivity;
import com.sylerix.shihuisx.api.ui.activity.WebsiteActivity;
import com.sylerix.shihuisx.api.ui.adapter.HomeCategoryAdapter;
import com.sylerix.shihuisx.api.ui.adapter.HomeItemAdapter;
import com.sylerix.shihuisx.api.ui.widget.AutoTextView;
import com.sylerix.shihuisx.api.ui.widget.HomeSwipeRefreshLayout;
import com.sylerix.shihuisx.api.ui.widget.RoundedImageView;
import com.sylerix.shihuisx.api.utils.ConfigUtil;
import com.sylerix.shihuisx.api.utils.SpCode;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.donkingliang.banner.CustomBanner;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Home tab; its own onClick handles only the site label and the search bar, every other view gets
 * its own listener.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {

    /** 轮播图 **/
    private CustomBanner bannerView;

    /**
     * Site name label, filled from each home response and, after the site picker returns, from the
     * stored websiteName; tapping it opens the picker only when not logged in.
     */
    private TextView tv_local;
    /** 搜索框 **/
    private LinearLayout ll_search;

    /** 搜索文本 **/
    private TextView tv_search;

    /**
     * Built once in initAdapterToMainGoods over mainGoodsBeans; the null checks in the cart and
     * resume callbacks guard against them firing before that.
     */
    private HomeItemAdapter homeItemAdapter;
    /** 购物车管理 **/
    private CartManager cartManager;
    /** 跳转管理 **/
    private HomeJumpManager homeJumpManager;

    /** 滚动视图 **/
    private ScrollView scov;
    /** 下拉刷新 **/
    private HomeSwipeRefreshLayout fresh;



    /** 中间分类 **/
    private RecyclerView rv_friuts_category;
    /** 小喇叭公告 **/
    private AutoTextView tv_small_speakers;
    /**
     * Both live inside the popup layout, not the fragment view, and are filled with NoticeTitle
     * and NoticeContent only at the moment a notice is tapped.
     */
    private TextView broadcast_title;
    private TextView broadcast_content;
    /** 中间布局 **/
    private LinearLayout ll_center_friuts;
    /** 主商品列表 **/
    private RecyclerView rv_friuts;

    /** 主题活动 **/
    private List<HomeBean.MainActivityListBean> mainGoodsBeans = new ArrayList<>();



    /** 轮播内容列表 **/
    private List<HomeBean.TopListBean> broadcastBeans = new ArrayList<>();
    /** 轮播图片地址列表 **/
    private List<String> imgs = new ArrayList<>();
    /** 中间分类列表 **/
    private List<HomeBean.CenterListBean> centerFriutsBeans = new ArrayList<>();


    /**
     * This same list object is handed to the scroll thread, which keeps reading it while each load
     * clears and refills it.
     */
    private List<HomeBean.NoticeInfoListBean> noticeInfoListBeans = new ArrayList<>();

    //自动滚动公告
    private Thread ScrollThread;
    /**
     * Set to false only in onDestroy; the thread checks it at its start and after each 5-second
     * sleep, so it may need up to five seconds to stop.
     */
    private boolean flag = true;
    /**
     * False between onPause and onResume; the thread keeps looping meanwhile but skips updating
     * the notice text.
     */
    private boolean auto_tv = true;
    /**
     * Index of the notice the next tick shows. The thread first shows item 0 and the first tick
     * uses idx 0 too, so with three notices the order is 0, 0, 1, 2, 0, 1, and item 0 stays up
     * about ten seconds at first.
     */
    private int idx = 0;

    /**
     * Last successful response, kept by parseHomeData.
     */
    private HomeBean homeBean;

    /**
     * Shared by both notice click listeners, so the popup shows whichever notice was set last, not
     * the one current when the listener was attached.
     */
    private String NoticeContent; //公告内容
    private String NoticeTitle; //公告标题

    /**
     * Request code for the site picker; onActivityResult matches on it alone, so the screen
     * reloads even when the picker returns without a choice.
     */
    private static final int WEBSITE_RESULT = 0x82;
    /**
     * Snapshot from cartManager.queryGoods, re-queried on every cart update and every load and
     * handed to the goods adapter.
     */
    private List<CommitCart> commitCarts = new ArrayList<>();

    /**
     * Full-screen popup created once in initView and reused for every notice tap.
     */
    private PopupWindow pop;

    @Override
    public View setCreateView() {
        return View.inflate(getActivity(), R.layout.fragment_home,null);
    }

    @Override
    protected void initView(View view) {
        setShowTitle(false);

        tv_local = view.findViewById(R.id.tv_local);
        ll_search = view.findViewById(R.id.ll_search);
        tv_search = view.findViewById(R.id.tv_search);

        fresh = view.findViewById(R.id.fresh);
        fresh.setColorSchemeResources(R.color.main_color);
        // The spinner is cleared right after the request is sent, not when it answers; the
        // response callbacks clear it again only if it is still showing.
        fresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getHomeData();
                fresh.setRefreshing(false);
            }
        });
        scov = view.findViewById(R.id.scov);
        bannerView = view.findViewById(R.id.bannerView);


        ll_center_friuts = view.findViewById(R.id.ll_center_friuts);

        rv_friuts_category = view.findViewById(R.id.rv_friuts_category);

        tv_small_speakers = view.findViewById(R.id.tv_small_speakers);

        // Popup content is inflated once; its title and content views are reused for every notice
        // shown.
        View view1 = LayoutInflater.from(getActivity()).inflate(R.layout.view_speakers, null);
        pop = new PopupWindow(view1,  ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable, so the popup takes touches and the back key while it is open.
        pop.setFocusable(true);

        broadcast_title = view1.findViewById(R.id.broadcast_title);
        broadcast_content = view1.findViewById(R.id.broadcast_content);

        // The popup fills the screen, so a tap anywhere on it closes it.
        view1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pop.isShowing()) {
                    pop.dismiss();
                }
            }
        });


        rv_friuts = view.findViewById(R.id.rv_friuts);

        tv_local.setOnClickListener(this);
        ll_search.setOnClickListener(this);

        homeJumpManager = new HomeJumpManager(getActivity());
        // Category jumps cast the host to MainActivity to switch tabs, so this fragment must sit
        // inside MainActivity or the cast throws ClassCastException.
        homeJumpManager.setToCategoryListener(new HomeJumpManager.JumpToCategoryListener() {
            @Override
            public void toCategory(String linkUrl) {
                Log.e("App", "跳转更多1："+linkUrl);
                ((MainActivity)getContext()).clearState();
                ((MainActivity)getContext()).showCategory();
                EventBus.getDefault().post(new MessageEvent(linkUrl));
            }
        });

        cartManager = new CartManager(getActivity());
        // Paired with unRegisterObserver in onDestroy.
        cartManager.registerOberver();
        cartManager.setUpdateCartListener(new CartManager.UpdateCartListener() {
            @Override
            public void toUpdateCart(int totalNum, double totalMoney) {

                // The red dot count is only posted for a logged-in account, while the goods
                // adapter is refreshed with the cart either way.
                if (ConfigUtil.getInstance().getBoolean(SpCode.isLogin)) {
                    EventBus.getDefault().post(new CartRedDotEvent(totalNum));
                }

                // Re-queries the whole cart and redraws the whole list rather than the changed
                // row.
                commitCarts = cartManager.queryGoods();
                if (homeItemAdapter != null) {
                    homeItemAdapter.setCommitCarts(commitCarts);
                    homeItemAdapter.notifyDataSetChanged();
                }
            }
        });

        // Posts the initial cart count once at view creation so the red dot is correct before any
        // cart change happens.
        if (ConfigUtil.getInstance().getBoolean(SpCode.isLogin)) {
            EventBus.getDefault().post(new CartRedDotEvent(cartManager.queryCartCountAndChoose()));
        }

        // The adapter must exist before any load answers, because parseMainGoodsData uses it
        // without a null check.
        initAdapterToMainGoods();

    }


    @Override
    public void loadData() {
        // Each call starts a fresh request; the lists are cleared before it is sent.
        getHomeData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // flag is cleared only while the thread is alive; the field is nulled so no stale
        // reference outlives the view.
        if (ScrollThread != null) {
            if (ScrollThread.isAlive()) {
                flag = false;
            }
            ScrollThread = null;
        }
        // Assumes initView ran, since cartManager and pop are created there.
        cartManager.unRegisterObserver();
        // A notice popup still showing would leak its window.
        if (pop.isShowing()) {
            pop.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables notice updates and redraws the goods so cart counts changed on other screens
        // show here.
        auto_tv = true;

        if (homeItemAdapter != null) {
            homeItemAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        auto_tv = false;
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_local: {
                // While logged in the site cannot be switched, so the picker is not opened.
                if (ConfigUtil.getInstance().getBoolean(SpCode.isLogin)) {
                    showToast("当前账号已登录，站点暂不能切换！");
                    return;
                }
                startActivityForResult(new Intent(getActivity(), WebsiteActivity.class), WEBSITE_RESULT);
            }break;
            case R.id.ll_search: {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                // The search screen receives the hot-word text shown in the bar (from hotData) as
                // its starting key.
                intent.putExtra("searchKey", tv_search.getText().toString().trim());
                getActivity().startActivity(intent);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The label is taken from the stored websiteName rather than from the returned Intent,
        // then the whole screen is reloaded for that site.
        if (requestCode == WEBSITE_RESULT) {
            String websiteNode = ConfigUtil.getInstance().getString(SpCode.websiteNode);
            String websiteName = ConfigUtil.getInstance().getString(SpCode.websiteName);
            tv_local.setText(websiteName);
            getHomeData();
        }

    }

    /**
     * 首页主商品列表
     */
    private void initAdapterToMainGoods() {
        // The adapter holds the mainGoodsBeans object itself, so each load's refill reaches it
        // without a new adapter.
        homeItemAdapter = new HomeItemAdapter(getActivity(), cartManager,mainGoodsBeans);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        this.rv_friuts.setLayoutManager(layoutManager);
        rv_friuts.setAdapter(homeItemAdapter);

        homeItemAdapter.setItemClickListener(new HomeItemAdapter.ItemClickListener() {
            @Override
            public void onMoreClick(View view, int position) {
                HomeBean.MainActivityListBean mainActivityListBean = mainGoodsBeans.get(position);
                int jumpType;
                // An empty jump type falls back to 1, so "" gives 1 and "3" gives 3.
                if (!mainActivityListBean.getJumpType().isEmpty()) {
                    jumpType = Integer.parseInt(mainActivityListBean.getJumpType());
                }
                else {
                    jumpType = 1;
                }

                // Goods sections jump with an empty title, while banner pages pass their adTheme.
                homeJumpManager.jump(jumpType, mainActivityListBean.getLinkUrl(), "");
            }
        });

    }

    /**
     * 自动滚动公告
     */
    private void autoTextScroll(List<HomeBean.NoticeInfoListBean> list) {
        // Only one scroll thread runs at a time. Later calls return here while it runs, so it keeps
        // reading this same list object, which getHomeData clears and refills in place. A thread
        // that found no notices has ended, and a later load with notices starts a new one.
        if (ScrollThread != null && ScrollThread.isAlive()) {
            return;
        }
        // The thread first posts item 0 to the screen, then, only if the list had notices when
        // checked on this thread, ticks every five seconds until flag is cleared.
        ScrollThread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (!flag) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again on the UI thread, because a reload may have emptied the
                        // list since the thread started.
                        if(list.size() > 0) {
                            NoticeTitle = list.get(0).getTitle();
                            NoticeContent = list.get(0).getContent();
                            tv_small_speakers.setText(list.get(0).getTitle());
                            tv_small_speakers.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    broadcast_title.setText(NoticeTitle);
                                    broadcast_content.setText(NoticeContent);

                                    pop.showAtLocation(fresh ,Gravity.CENTER, 0, 0);
                                }
                            });
                        }
                    }
                });
                if(list.size() > 0) {
                    while (true) {
                        try {
                            // An interrupt only ends the current sleep early; the loop then goes
                            // on to its flag check.
                            Thread.sleep(5000);
                        } catch (InterruptedException e) {
                        }
                        if (!flag) {
                            break;
                        }
                        // Called from the worker thread on every tick, even while auto_tv is
                        // false.
                        tv_small_speakers.next();
                        if (auto_tv) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A reload empties the list until its answer comes, and the new
                                    // list may be shorter, so the tick skips an empty list and idx
                                    // wraps to 0 once it reaches the list size.
                                    if (list.size() == 0) {
                                        return;
                                    }
                                    if (idx >= list.size()) {
                                        idx = 0;
                                    }
                                    NoticeTitle = list.get(idx).getTitle();
                                    NoticeContent = list.get(idx).getContent();
                                    tv_small_speakers.setText(list.get(idx).getTitle());
                                    tv_small_speakers.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            broadcast_title.setText(NoticeTitle);
                                            broadcast_content.setText(NoticeContent);

                                            pop.showAtLocation(fresh ,Gravity.CENTER, 0, 0);
                                        }
                                    });
                                    // Advanced after display, so the next tick shows the following
                                    // notice.
                                    idx++;
                                }
                            });
                        }
                    }
                }
            }
        });
        ScrollThread.start();
    }
    private void parseHomeData(HomeBean homeBean) {
        // Saves the site name and hot word to ConfigUtil, then appends each section into its list
        // and renders it; the appends rely on getHomeData having cleared the lists first.
        this.homeBean = homeBean;

        String websiteName = homeBean.getWebsiteName();
        tv_local.setText(websiteName);
        ConfigUtil.getInstance().saveString(SpCode.websiteName, websiteName);

        String hotData = this.homeBean.getHotData();
        tv_search.setText(hotData);
        ConfigUtil.getInstance().saveString(SpCode.hotData, hotData);

        // addAll appends, so without the clear in getHomeData a reload would duplicate every
        // banner.
        broadcastBeans.addAll(this.homeBean.getTopList());
        parseBroadcastData(broadcastBeans);

        noticeInfoListBeans.addAll(this.homeBean.getNoticeInfoList());
        parseNoticeData(noticeInfoListBeans);


        centerFriutsBeans.addAll(this.homeBean.getCenterList());
        parseCenterFriutsData(centerFriutsBeans);

        mainGoodsBeans.addAll(this.homeBean.getMainActivityList());
        parseMainGoodsData(mainGoodsBeans);

    }

    private void parseBroadcastData(List<HomeBean.TopListBean> broadcastBeans) {

        // The image URL list is rebuilt from scratch on every load.
        imgs.clear();


        // No banners hides the carousel and skips setting pages and listeners.
        if (broadcastBeans.size() == 0) {
            bannerView.setVisibility(View.GONE);

            return;
        }
        bannerView.setVisibility(View.VISIBLE);

        for (int i = 0; i < broadcastBeans.size(); i++) {
            String imgPath = broadcastBeans.get(i).getAdLogo();
            imgs.add(imgPath);
        }

        // createView builds a full-size rounded image per page, and updateUI loads that page's URL
        // with Glide, falling back to the default banner image on error.
        bannerView.setPages(new CustomBanner.ViewCreator<String>() {
            @Override
            public View createView(Context context, int index) {
                RoundedImageView imageView = new RoundedImageView(context);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return imageView;
            }

            @Override
            public void updateUI(Context context, View view, int index, String url) {
                Glide.with(context)
                        .load(url)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE) //设置缓存
                        .error(R.mipmap.default_icon_banner) //设置错误图片

                        .into((ImageView) view);
            }
        }, imgs);

        // The page position indexes broadcastBeans, which lines up with imgs because imgs was
        // built from it in order.
        bannerView.setOnPageClickListener(new CustomBanner.OnPageClickListener<String>() {
            @Override
            public void onPageClick( int position, String data) {
                HomeBean.TopListBean topListBean = broadcastBeans.get(position);
                int jumpType;
                if (!topListBean.getJumpType().isEmpty()) {
                    jumpType = Integer.parseInt(topListBean.getJumpType());
                }
                else {
                    jumpType = 1;
                }

                homeJumpManager.jump(jumpType, topListBean.getLinkUrl(), topListBean.getAdTheme());
            }
        });

        // 设置轮播的初始位置
        bannerView.setCurrentItem(0);
        // 开始轮播
        if (imgs.size() == 1) {
            // A single image is not turned; two or more turn with 3600 as the interval.
            bannerView.stopTurning();
        } else {
            bannerView.startTurning(3600);
        }

    }

    private void parseCenterFriutsData(List<HomeBean.CenterListBean> centerFriutsBeans) {
        // A null or empty list hides the whole middle section.
        if (centerFriutsBeans == null || centerFriutsBeans.size() <= 0) {
            ll_center_friuts.setVisibility(View.GONE);
            return;
        }
        ll_center_friuts.setVisibility(View.VISIBLE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        this.rv_friuts_category.setLayoutManager(layoutManager);
        // A new adapter is built on every load over the same list object.
        HomeCategoryAdapter homeCategoryAdapter = new HomeCategoryAdapter(centerFriutsBeans, getActivity());
        rv_friuts_category.setAdapter(homeCategoryAdapter);

        homeCategoryAdapter.setItemClickListener(new HomeCategoryAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                String linkUrl = centerFriutsBeans.get(position).getLinkUrl();
                // Same path as the jump manager's category listener: switch MainActivity to its
                // category tab, then post the link.
                Log.e("App", "跳转更多1："+linkUrl);
                ((MainActivity)getContext()).clearState();
                ((MainActivity)getContext()).showCategory();
                EventBus.getDefault().post(new MessageEvent(linkUrl));
            }
        });
    }

    private void parseNoticeData(List<HomeBean.NoticeInfoListBean> noticeInfoListBeans) {
        try {
            // Any exception while starting the notice thread is logged and swallowed so the
            // remaining sections still render.
            autoTextScroll(noticeInfoListBeans);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void parseMainGoodsData(List<HomeBean.MainActivityListBean> topicBeans) {
        // Gives the goods adapter the current cart so each goods row can reflect what is already
        // in the cart.
        commitCarts = cartManager.queryGoods();
        homeItemAdapter.setCommitCarts(commitCarts);
    }

    private void getHomeData() {
        // Lists are cleared in place here, before the request, so parseHomeData's appends start
        // from empty.
        broadcastBeans.clear();
        noticeInfoListBeans.clear();
        centerFriutsBeans.clear();
        mainGoodsBeans.clear();

        ApiManager.getHome(new ApiManager.ReadDataCallBack<HomeBean>() {

            @Override
            public void onRequestSuccess(HomeBean result) {
                // A successful load scrolls the page back to the top.
                if (scov != null) {
                    scov.scrollTo(0,0);
                }

                parseHomeData(result);
                // A failed load before this one hid the goods list.
                rv_friuts.setVisibility(View.VISIBLE);

                if (fresh.isRefreshing()) {
                    fresh.setRefreshing(false);
                }
            }

            @Override
            public void onRequestFail(String msg) {
                // A failure shows the server or network message as a toast.
                showToast(msg);
                // A failed load hides the main goods list until a load succeeds.
                rv_friuts.setVisibility(View.GONE);
                if (fresh.isRefreshing()) {
                    fresh.setRefreshing(false);
                }

            }
        });
    }
}
