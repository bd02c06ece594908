/*
 * Loads one product's details by the id passed in the intent, shows them, and lets a logged-in
 * user add the product to the local cart. loadData sets up a CartManager whose listener refreshes
 * the cart badge and the cached cart list, then starts the detail request. On success the callback
 * stores the bean, and showDetailsData fills a banner of images or mp4 players, an HTML
 * description WebView and the text fields. The add-to-cart click inserts a zero-count cart row if
 * the product has none, then raises its count by one while the count is below a limit taken from
 * stock and the per-user maximum. onPause pauses the video, and onDestroy releases the WebView,
 * the player and the cart observer.
 */
package com.sylerix.shihuisx.api.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayerStandard;

import com.sylerix.shihuisx.api.R;
import com.sylerix.shihuisx.api.base.BaseActivity;
import com.sylerix.shihuisx.api.https.ApiManager;
import com.sylerix.shihuisx.api.manager.CartManager;
import com.sylerix.shihuisx.api.manager.DataCleanManager;
import com.sylerix.shihuisx.api.model.CommitCart;
import com.sylerix.shihuisx.api.model.GoodsInfoBean;
import com.sylerix.shihuisx.api.ui.activity.login.LoginToPwdActivity;
import com.sylerix.shihuisx.api.ui.widget.MyJZVideoPlayerStandard;
import com.sylerix.shihuisx.api.ui.widget.RoundedImageView;
import com.sylerix.shihuisx.api.utils.ConfigUtil;
import com.sylerix.shihuisx.api.utils.DisplayUtils;
import com.sylerix.shihuisx.api.utils.SpCode;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.donkingliang.banner.CustomBanner;

import java.util.ArrayList;
import java.util.List;

public class GoodsDetailsActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_details_back;
    private CustomBanner bannerView;
    private TextView tv_goodsName;
    private TextView tv_price;
    private TextView tv_priceUnit;
    private TextView tv_priceDesc;
    private TextView tv_sizeDesc;
    private TextView tv_sourceCityName;
    private TextView  tv_fruitWeight;
    private TextView tv_fruitPeeled;
    private WebView wb;
    private TextView tv_det1;
    private String goodsId;
    /**
     * Stays null until the detail request succeeds; the add-to-cart branch checks it before use.
     */
    private GoodsInfoBean goodsInfoBean;
    /**
     * Holds the last video player the banner created, so pauseVideo and closeVideo act only on
     * that one.
     */
    private MyJZVideoPlayerStandard jzVideoPlayerStandard;
    /**
     * Static, so one value is shared by every instance of this activity; pauseVideo acts only
     * while it is true.
     */
    public static boolean isPlayVideo;// 是否正在播放视频
    public static boolean isPermissionPlayVideo =false;

    private RelativeLayout rl_shop_cart;//购物车
    private ImageView iv_cart;
    private TextView tv_cart_number;
    private CartManager cartManager;
    /**
     * Cached copy of the cart rows, re-read from cartManager by the cart listener and by the
     * add-to-cart click.
     */
    private List<CommitCart> commitCarts = new ArrayList<>();
    private TextView tv_add_cart;


    @Override
    public View setCreateView() {
        return View.inflate(this,R.layout.activity_goods_details,null);
    }
    @Override
    protected void initView() {
        setShowTitle(false);
        ll_details_back = findViewById(R.id.ll_details_back);
        ll_details_back.setOnClickListener(this);
        bannerView = findViewById(R.id.bannerView);
        tv_goodsName = findViewById(R.id.tv_goodsName);
        tv_price = findViewById(R.id.tv_price);
        tv_priceUnit = findViewById(R.id.tv_priceUnit);
        tv_det1 = findViewById(R.id.tv_det1);
        tv_priceDesc = findViewById(R.id.tv_priceDesc);
        tv_sizeDesc = findViewById(R.id.tv_sizeDesc);
        tv_sourceCityName = findViewById(R.id.tv_sourceCityName);
        tv_fruitWeight = findViewById(R.id.tv_fruitWeight);
        tv_fruitPeeled = findViewById(R.id.tv_fruitPeeled);

        wb = findViewById(R.id.wb);
        // JavaScript and DOM storage are turned on for the HTML product description loaded in
        // showDetailsData.
        wb.getSettings().setJavaScriptEnabled(true);
        wb.getSettings().setDomStorageEnabled(true);

        wb.getSettings().setDefaultTextEncodingName("UTF-8");
        wb.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // On any SSL error the page load is cancelled rather than continued.
                handler.cancel();
            }
        });
        // setMixedContentMode exists only from API 21, so older devices keep the WebView default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            wb.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        rl_shop_cart = findViewById(R.id.rl_shop_cart);
        iv_cart = findViewById(R.id.iv_cart);
        tv_cart_number = findViewById(R.id.tv_cart_number);
        tv_add_cart = findViewById(R.id.tv_add_cart);

        rl_shop_cart.setOnClickListener(this);
        tv_add_cart.setOnClickListener(this);

    }


    @Override
    public void loadData() {
        cartManager = new CartManager(this);
        // Paired with unRegisterObserver in onDestroy; the listener set below runs on every cart
        // change.
        cartManager.registerOberver();
        cartManager.setUpdateCartListener(new CartManager.UpdateCartListener() {
            @Override
            public void toUpdateCart(int totalCount, double totalPrice) {
                showCartRedDot(totalCount);
                commitCarts = cartManager.queryGoods();
            }
        });

        // The badge is set here only for logged-in users; otherwise it keeps its layout state
        // until the listener fires.
        if (ConfigUtil.getInstance().getBoolean(SpCode.isLogin)) {
            int cartNum = cartManager.queryCartCountAndChoose();
            showCartRedDot(cartNum);

        }

        // The intent must carry extras holding "goodsId"; getExtras() returns null when there are
        // none, and this line would then throw.
        goodsId = getIntent().getExtras().getString("goodsId");
        getDetails();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView's child views are removed before destroy, then the player and the cart
        // observer are released.
        wb.removeAllViews();
        wb.destroy();
        closeVideo();
        cartManager.unRegisterObserver();

    }



    @Override
    protected void onPause() {
        super.onPause();
        pauseVideo();
    }

    @Override
    public AssetManager getAssets() {
        return getResources().getAssets();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_details_back:
            finish();
            break;
            case R.id.rl_shop_cart:
                // Opens MainActivity with the "home" extra set to "cart".
                Intent intent = new Intent(GoodsDetailsActivity.this, MainActivity.class);
                intent.putExtra("home", "cart");
                startActivity(intent);
                break;
            case R.id.tv_add_cart:
                // A logged-out user is sent to the login screen and nothing is added.
                if (!ConfigUtil.getInstance().getBoolean(SpCode.isLogin)) {
                    startActvity(LoginToPwdActivity.class);
                    return;
                }
                if (goodsInfoBean != null) {
                    Log.e("App", "加入购物车：商品详情");
                    String goodsId = goodsInfoBean.getId();
                    // A new product gets a row with count 0, so the increment below works the same
                    // for new and existing rows.
                    if (!cartManager.isGoodsById(goodsId)) {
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
                        commitCart.setCount(0);
                        commitCart.setMaxBuyCount(goodsInfoBean.getMaxCount());
                        commitCart.setSaleNum(goodsInfoBean.getSaleNum());
                        commitCart.setInitNum(goodsInfoBean.getInitNum());
                        cartManager.insertGoods(commitCart);
                    }
                    // The cart is re-read to find this product's row; if several rows match, the
                    // last one is used.
                    commitCarts = cartManager.queryGoods();
                    CommitCart commitCart = null;
                    for (int i = 0; i < commitCarts.size(); i++) {
                        if (goodsId.equals(commitCarts.get(i).getGoodsId())) {
                            commitCart = commitCarts.get(i);
                        }
                    }
                    if (commitCart != null) {
                        int count = commitCart.getCount();
                        int maxHas;
                        String showMsg = "商品抢光了，正在补货中..";
                        // Example: maxCount 5, initNum 20, saleNum 18 leaves 2 in stock, so maxHas
                        // is 2 and the sold-out message stays. With maxCount 3 and 10 in stock,
                        // maxHas is 3 and the message names the 3-portion limit. A maxCount of 0
                        // or less means no per-user limit, so maxHas is the stock left.
                        if (goodsInfoBean.getMaxCount() > 0) {
                            if (goodsInfoBean.getMaxCount() > goodsInfoBean.getInitNum() - goodsInfoBean.getSaleNum()) {
                                maxHas = goodsInfoBean.getInitNum() - goodsInfoBean.getSaleNum();
                            } else {
                                maxHas = goodsInfoBean.getMaxCount();
                            }
                            if (!(goodsInfoBean.getMaxCount() > goodsInfoBean.getInitNum() - goodsInfoBean.getSaleNum()))
                                showMsg = "该商品最多购买" + goodsInfoBean.getMaxCount() + "份";
                        } else {
                            maxHas = goodsInfoBean.getInitNum() - goodsInfoBean.getSaleNum();
                        }
                        Log.e("App", "" + maxHas);
                        Log.e("App", "" + showMsg);
                        Log.e("App", "" + commitCart.getCount());
                        // The count goes up only while it is below maxHas; with maxHas 2 and count
                        // 2 the message is shown instead.
                        if (maxHas > commitCart.getCount()) {
                            cartManager.updateGoods(goodsInfoBean, (count + 1), 1);
                        } else {
                            showToast(showMsg);
                        }
                    }
                }else {
                    // Reached when the detail request has not succeeded, for example after
                    // onRequestFail.
                    showToast("哦哦，这个商品它溜走啦，无法加入购物车");
                }
                break;
        }
    }

    //暂停视频
    public void pauseVideo() {
        //闭包空判断，防止NullPointException
        if (jzVideoPlayerStandard != null && isPlayVideo) {
            // Pauses this player, then calls the custom player class's static goOnPlayOnPause.
            jzVideoPlayerStandard.onStatePause();
            MyJZVideoPlayerStandard.goOnPlayOnPause();
        }
    }
    //关闭视频
    public void closeVideo() {
        //闭包空判断，防止NullPointException
        if (jzVideoPlayerStandard != null) {
            // If the player ended in the error state, all cached data is cleared through
            // DataCleanManager before the player is released.
            if (jzVideoPlayerStandard.currentState == JZVideoPlayerStandard.CURRENT_STATE_ERROR) {
                DataCleanManager.clearAllCache(this);
            }
            jzVideoPlayerStandard.removeAllViews();
            jzVideoPlayerStandard.release();
        }
    }

    /**
     * 购物车红点
     */
    public void showCartRedDot(int cartCount) {
        // Example: 150 shows "99+", 7 shows "7", and 0 or a negative count hides the badge and
        // resets it to "0".
        if (cartCount > 99) {
            tv_cart_number.setText("99+");
            tv_cart_number.setVisibility(View.VISIBLE);
        } else if (cartCount <= 99 && cartCount > 0) {
            tv_cart_number.setText(cartCount + "");
            tv_cart_number.setVisibility(View.VISIBLE);
        } else {
            tv_cart_number.setText("0");
            tv_cart_number.setVisibility(View.GONE);
        }
    }

    private void showDetailsData(){

        if (goodsInfoBean.getGoodsPics() != null){
            String[] split = goodsInfoBean.getGoodsPics().split("@");
            List<String> imgs = new ArrayList<>();
            for (int i = 0; i < split.length; i++) {
                imgs.add(split[i]);
            }
            bannerView.setPages(new CustomBanner.ViewCreator<String>() {
                @Override
                public View createView(Context context, int position) {

                    // A page whose URL ends in ".mp4" becomes a full-size video player kept in the
                    // field; any other URL becomes a rounded image view.
                    if (imgs.get(position).endsWith(".mp4")){
                        jzVideoPlayerStandard = new MyJZVideoPlayerStandard(context);
                        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        jzVideoPlayerStandard.setLayoutParams(layoutParams);
                        return jzVideoPlayerStandard;
                    }else {

                        RoundedImageView mImageView = new RoundedImageView(context);
                        mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        mImageView.setLayoutParams(layoutParams);
                        return mImageView;
                    }
                }
                @Override
                public void updateUI(Context context, View view, final int position, final String pageUrl) {
                    if (pageUrl.endsWith(".mp4")){
                        ((JZVideoPlayerStandard)view).setUp(pageUrl,JZVideoPlayerStandard.SCREEN_WINDOW_NORMAL,"");
                        // 视频的封面使用其后一张图片
                        if (position+1<imgs.size()){
                            // The cover image is the next entry in the list; a video on the last
                            // page gets no thumbnail load.
                            final String url = imgs.get(position + 1);
                            if (!TextUtils.isEmpty(url)){
                                Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.RESOURCE).error(R.mipmap.default_icon_banner).into(((JZVideoPlayerStandard) view).thumbImageView);
                            }
                        }
                        ((MyJZVideoPlayerStandard)view).setJzVideoPlayImp(new MyJZVideoPlayerStandard.JZVideoPlayImp() {
                            @Override
                            public void getStartVideoStatus(boolean isStartVideo) {
                            }
                        });
                    }else {
                        // Showing an image page pauses any playing video before Glide loads the
                        // image, with a default banner icon if loading fails.
                        pauseVideo();
                        Glide.with(context).load(pageUrl).diskCacheStrategy(DiskCacheStrategy.RESOURCE).error(R.mipmap.default_icon_banner).into(((ImageView) view));
                    }
                }

            }, imgs);
            // The banner starts on the first page, and automatic page turning is stopped.
            bannerView.setCurrentItem(0);
            bannerView.stopTurning();
        }
        if (goodsInfoBean.getGoodsContext() != null){
            // The description HTML is wrapped by DisplayUtils.getHtmlData, laid out in one column
            // and loaded with no base URL.
            wb.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            String htmlData = DisplayUtils.getHtmlData(goodsInfoBean.getGoodsContext());
            wb.loadDataWithBaseURL(null, htmlData, "text/html", "utf-8", null);
        }
        tv_goodsName.setText(goodsInfoBean.getGoodsName());
        tv_price.setText(goodsInfoBean.getGgguoPrice());
        tv_priceUnit.setText(goodsInfoBean.getPriceUnit());
        // The label before the price depends on the unit: "斤" gets the first label, and any other
        // unit gets the second.
        if (goodsInfoBean.getPriceUnit().equals("斤")){
            tv_det1.setText("总价:");
        }else {
            tv_det1.setText("单价:");
        }
        tv_priceDesc.setText(goodsInfoBean.getPriceDesc());
        tv_sizeDesc.setText(goodsInfoBean.getSizeDesc());
        tv_sourceCityName.setText(goodsInfoBean.getPlanOfOrigin());
        tv_fruitWeight.setText(goodsInfoBean.getSingleNutWeight());
        // The peel value is shown with "斤" added after it.
        tv_fruitPeeled.setText(goodsInfoBean.getOutPeel()+"斤");
        //判断是否登录
        if (!ConfigUtil.getInstance().getBoolean(SpCode.isLogin)){
            tv_price.setText(" - -");
            tv_priceDesc.setText("- -");
        }

        // Stock left is initNum minus saleNum; at zero or below, the button shows the sold-out
        // text on the black6 color, otherwise the add-to-cart text on the main color.
        if (goodsInfoBean.getInitNum()-goodsInfoBean.getSaleNum()<=0){
            tv_add_cart.setText(R.string.goods_sold_out);
            tv_add_cart.setBackgroundColor(getResources().getColor(R.color.black6));
        }else {
            tv_add_cart.setText(R.string.add_to_cart);
            tv_add_cart.setBackgroundColor(getResources().getColor(R.color.main_color));
        }

    }

    private void getDetails(){
        // The request runs asynchronously; on failure only a toast is shown and goodsInfoBean
        // stays null.
        ApiManager.getGoodsDetail(goodsId, new ApiManager.ReadDataCallBack<GoodsInfoBean>() {
            @Override
            public void onRequestSuccess(GoodsInfoBean model) {
                goodsInfoBean = model;
                showDetailsData();
            }
            @Override
            public void onRequestFail(String error) {
                showToast("哦哦，这个商品它溜走啦...");
            }
        });
    }

}
