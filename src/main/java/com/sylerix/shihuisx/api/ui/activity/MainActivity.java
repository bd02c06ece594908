/*
 * Hosts the app's four-tab main screen: a ViewPager holding the home, goods, cart and mine
 * fragments, switched by a custom bottom bar. Bottom-bar taps, and "home" extras on a new intent,
 * go through clearState followed by one show method. Each resume re-runs auto-login, reloads the
 * system config and refreshes the cart badge from CartManager. The badge is also updated whenever
 * a CartRedDotEvent is posted on EventBus. At startup it requests storage permissions, and only
 * when they are granted does it check for a new version and possibly show the update dialog.
 */
package com.sylerix.shihuisx.api.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.sylerix.shihuisx.api.R;
import com.sylerix.shihuisx.api.base.BaseActivity;
import com.sylerix.shihuisx.api.https.ApiManager;
import com.sylerix.shihuisx.api.manager.CartManager;
import com.sylerix.shihuisx.api.manager.CartRedDotEvent;
import com.sylerix.shihuisx.api.manager.MessageEvent;
import com.sylerix.shihuisx.api.model.SysConfigBean;
import com.sylerix.shihuisx.api.model.UserInforBean;
import com.sylerix.shihuisx.api.model.VersionBean;
import com.sylerix.shihuisx.api.ui.adapter.MainPagerAdapte;
import com.sylerix.shihuisx.api.ui.fragment.home.CartFragment;
import com.sylerix.shihuisx.api.ui.fragment.home.GoodsFragment;
import com.sylerix.shihuisx.api.ui.fragment.home.HomeFragment;
import com.sylerix.shihuisx.api.ui.fragment.home.MineFragment;
import com.sylerix.shihuisx.api.ui.widget.AppUpdateView;
import com.sylerix.shihuisx.api.ui.widget.MyViewPager;
import com.sylerix.shihuisx.api.utils.ConfigUtil;
import com.sylerix.shihuisx.api.utils.DeviceUtils;
import com.sylerix.shihuisx.api.utils.SpCode;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_home, ll_category, ll_cart, ll_mine;
    private ImageView iv_home, iv_category, iv_cart, iv_mine;
    private TextView tv_home, tv_category, tv_cart_number, tv_cart, tv_mine;
    private ViewPager mainViewPager;
    private List<Fragment> fragmentList;
    private AppUpdateView mAppUpdateView;
    /**
     * Both storage permissions are requested together, so the version check runs only when the
     * user grants both.
     */
    private final static String[] permissionsGroup = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // Only "category" and "cart" switch tabs here; any other value or a missing key leaves
            // the current tab and bar state untouched.
            String home = extras.getString("home");
            if ("category".equals(home)) {
                clearState();
                showCategory();
            } else if ("cart".equals(home)) {
                clearState();
                showCart();
            }
        }
    }

    @Override
    public View setCreateView() {
        return View.inflate(this, R.layout.activity_main, null);
    }

    protected void initView() {
        // EventBus throws if the same subscriber registers twice, so the guard keeps a repeated
        // initView from crashing; onDestroy undoes this with the matching isRegistered check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setShowTitle(false);
        initBottomView();
        initViewPager();
        // showHome runs without clearState because nothing has been highlighted yet.
        showHome();
        // The dialog is built once here and reused by every later version check.
        mAppUpdateView = new AppUpdateView(this, R.style.AlertDialogStyle);
        requestPermissions();
    }

    @Override
    public void loadData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        loginAuto();
        //系统配置：退出登录会清掉，且随站点不同，每次回到首页都重新加载
        ApiManager.getSysConfig(new ApiManager.ReadDataCallBack<List<SysConfigBean>>() {
            @Override
            public void onRequestSuccess(List<SysConfigBean> list) {
                ConfigUtil.getInstance().saveSysConfigData(list);
            }

            @Override
            public void onRequestFail(String e) {
                //失败时沿用已保存的配置
            }
        });
        // The login flag is read from stored config at resume time; a logged-out user gets a
        // hidden badge instead of a cart query.
        if (ConfigUtil.getInstance().getBoolean(SpCode.isLogin)) {
            CartManager cartManager = new CartManager(MainActivity.this);
            cartManager.registerOberver();
            cartManager.setUpdateCartListener(new CartManager.UpdateCartListener() {
                @Override
                public void toUpdateCart(int count, double price) {
                }
            });
            showCartRedDot(cartManager.queryCartCountAndChoose());
            // Its listener does nothing, so the observer goes once the count is read; each resume
            // registers a new one.
            cartManager.unRegisterObserver();
        } else {
            showCartRedDot(0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCartRedDotEvent(CartRedDotEvent cartRedDotEvent) {
        showCartRedDot(cartRedDotEvent.getTotalCount());
    }

    @Override
    public void onClick(View v) {
        // Every branch calls clearState first, which resets all four tabs to the unselected icon
        // and gray text; without it the previously selected tab would stay highlighted next to the
        // new one.
        switch (v.getId()) {
            case R.id.ll_home:
                clearState();
                showHome();
                break;
            case R.id.ll_category:
                clearState();
                showCategory();
                break;
            case R.id.ll_cart:
                clearState();
                showCart();
                break;
            case R.id.ll_mine:
                clearState();
                showMine();
                break;
            default:
                break;
        }
    }

    /**
     * 请求权限
     */
    private void requestPermissions() {
        // RxPermissions emits a single Boolean that is true only if every permission in the group
        // was granted, so partial consent counts as denial.
        new RxPermissions(this)
                .request(MainActivity.permissionsGroup)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            checkVersion();
                        } else {
                            Toast.makeText(MainActivity.this, "如需使用存储功能，去设置权限那打开", Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    private void initBottomView() {
        ll_home = findViewById(R.id.ll_home);
        iv_home = findViewById(R.id.iv_home);
        tv_home = findViewById(R.id.tv_home);

        ll_category = findViewById(R.id.ll_category);
        iv_category = findViewById(R.id.iv_category);
        tv_category = findViewById(R.id.tv_category);

        ll_cart = findViewById(R.id.ll_cart);
        iv_cart = findViewById(R.id.iv_cart);
        tv_cart_number = findViewById(R.id.tv_cart_number);
        tv_cart = findViewById(R.id.tv_cart);

        ll_mine = findViewById(R.id.ll_mine);
        iv_mine = findViewById(R.id.iv_mine);
        tv_mine = findViewById(R.id.tv_mine);

        ll_home.setOnClickListener(this);
        ll_category.setOnClickListener(this);
        ll_cart.setOnClickListener(this);
        ll_mine.setOnClickListener(this);
    }

    private void initViewPager() {
        mainViewPager = findViewById(R.id.mainViewPager);

        // The list order fixes the page indexes used by the show methods: 0 home, 1 goods
        // (category tab), 2 cart, 3 mine.
        fragmentList = new ArrayList<>();
        fragmentList.add(new HomeFragment());
        fragmentList.add(new GoodsFragment());
        fragmentList.add(new CartFragment());
        fragmentList.add(new MineFragment());

        MainPagerAdapte mainPagerAdapte = new MainPagerAdapte(getSupportFragmentManager(), fragmentList);
        // With a limit equal to the page count (4), the ViewPager keeps every fragment alive once
        // created instead of destroying off-screen pages.
        mainViewPager.setOffscreenPageLimit(fragmentList.size());
        mainViewPager.setAdapter(mainPagerAdapte);
    }

    /**
     * 购物车个数红点显示
     */
    public void showCartRedDot(int totalNumber) {
        // For example, 150 shows "99+", 7 shows "7", and 0 or any negative count hides the badge
        // with its text reset to "0".
        if (totalNumber > 99) {
            tv_cart_number.setText("99+");
            tv_cart_number.setVisibility(View.VISIBLE);
        } else if (totalNumber <= 99 && totalNumber > 0) {
            tv_cart_number.setText(totalNumber + "");
            tv_cart_number.setVisibility(View.VISIBLE);
        } else {
            tv_cart_number.setText("0");
            tv_cart_number.setVisibility(View.GONE);
        }
    }

    public void showHome() {
        // Passing false jumps straight to the page without the smooth-scroll animation, matching a
        // tab switch rather than a swipe.
        mainViewPager.setCurrentItem(0, false);
        iv_home.setImageResource(R.mipmap.main_home2);
        tv_home.setTextColor(getResources().getColor(R.color.main_color));
    }

    public void showCategory() {
        mainViewPager.setCurrentItem(1, false);
        iv_category.setImageResource(R.mipmap.main_category2);
        tv_category.setTextColor(getResources().getColor(R.color.main_color));
    }

    public void showCart() {
        mainViewPager.setCurrentItem(2, false);
        iv_cart.setImageResource(R.mipmap.main_cart2);
        tv_cart.setTextColor(getResources().getColor(R.color.main_color));
        // The cart tab additionally broadcasts a "refresh_cart" MessageEvent each time it is
        // shown, including when reached through onNewIntent.
        EventBus.getDefault().post(new MessageEvent("refresh_cart"));
    }

    public void showMine() {
        mainViewPager.setCurrentItem(3, false);
        iv_mine.setImageResource(R.mipmap.main_mine2);
        tv_mine.setTextColor(getResources().getColor(R.color.main_color));
    }

    /**
     * This only resets appearance; it does not move the ViewPager, so a show method must follow to
     * select a page.
     */
    public void clearState() {
        iv_home.setImageResource(R.mipmap.main_home1);
        iv_category.setImageResource(R.mipmap.main_category1);
        iv_cart.setImageResource(R.mipmap.main_cart1);
        iv_mine.setImageResource(R.mipmap.main_mine1);
        tv_home.setTextColor(getResources().getColor(R.color.gray));
        tv_category.setTextColor(getResources().getColor(R.color.gray));
        tv_cart.setTextColor(getResources().getColor(R.color.gray));
        tv_mine.setTextColor(getResources().getColor(R.color.gray));
    }

    /**
     * 自动登陆
     */
    private void loginAuto() {
        // Auto-login is attempted only when the stored login flag is set and a non-empty token is
        // saved.
        if (ConfigUtil.getInstance().getBoolean(SpCode.isLogin) && !TextUtils.isEmpty(ConfigUtil.getInstance().getString(SpCode.tokenId))) {
            ApiManager.loginAuto(new ApiManager.ReadDataCallBack<UserInforBean>() {
                @Override
                public void onRequestSuccess(UserInforBean bean) {
                    ConfigUtil.getInstance().saveLoginData(bean);
                }

                @Override
                public void onRequestFail(String msg) {
                    showToast(msg);
                    ConfigUtil.getInstance().saveBoolean(SpCode.isLogin, false);
                    clearState();
                    showMine();
                }
            });
        }
    }

    private void checkVersion() {
        ApiManager.VersionCheck(new ApiManager.ReadDataCallBack<VersionBean>() {
            @Override
            public void onRequestSuccess(VersionBean bean) {
                // No dialog appears when the server version equals the installed versionName, or
                // when isShow is anything other than "1".
                if (bean.getVersion().equals(DeviceUtils.getVersionName(MainActivity.this))) {
                    return;
                }
                if (!bean.getIsShow().equals("1")) {
                    return;
                }
                // The dialog is shown first and then filled from the returned bean.
                mAppUpdateView.show();
                mAppUpdateView.initView(bean);
            }

            @Override
            public void onRequestFail(String msg) {
                showToast(msg);
            }
        });
    }


}
