/*
 * Shows the shopping cart tab. CartManager holds the cart rows and their chosen flags; this
 * fragment reads them into commitCarts, hands them to CartAdapter, and writes every count or
 * selection change back through the manager. The manager's update listener, set in loadData,
 * re-queries the rows, money and red-dot count; select-all and the delete dialog also re-query and
 * reset the adapter themselves. A "refresh_cart" MessageEvent re-fetches each row's goods details.
 * Checkout turns the chosen rows into JSON, fetches the default address, submits both, and opens
 * SubmitOrderActivity with the reply.
 */
package com.sylerix.shihuisx.api.ui.fragment.home;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.sylerix.shihuisx.api.R;
import com.sylerix.shihuisx.api.base.BaseFragment;
import com.sylerix.shihuisx.api.https.ApiManager;
import com.sylerix.shihuisx.api.manager.CartManager;
import com.sylerix.shihuisx.api.manager.CartRedDotEvent;
import com.sylerix.shihuisx.api.manager.MessageEvent;
import com.sylerix.shihuisx.api.model.AddressBean;
import com.sylerix.shihuisx.api.model.AddressPostBean;
import com.sylerix.shihuisx.api.model.CommitCart;
import com.sylerix.shihuisx.api.model.Commits;
import com.sylerix.shihuisx.api.model.GoodsInfoBean;
import com.sylerix.shihuisx.api.ui.activity.GoodsDetailsActivity;
import com.sylerix.shihuisx.api.ui.activity.login.LoginToPwdActivity;
import com.sylerix.shihuisx.api.ui.activity.order.SubmitOrderActivity;
import com.sylerix.shihuisx.api.ui.adapter.CartAdapter;
import com.sylerix.shihuisx.api.ui.widget.AlertDialog;
import com.sylerix.shihuisx.api.ui.widget.MySwipeListView;
import com.sylerix.shihuisx.api.utils.ConfigUtil;
import com.sylerix.shihuisx.api.utils.DisplayUtils;
import com.sylerix.shihuisx.api.utils.SpCode;
import com.sylerix.shihuisx.api.utils.ToastUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Clicks for delete, select-all, checkout and the login prompt all route through onClick.
 */
public class CartFragment extends BaseFragment implements View.OnClickListener {

    private RelativeLayout ll_no_data;
    private RelativeLayout rl_need_login;
    private TextView tv_goto_login;
    private LinearLayout ll_cart;
    private TextView tv_del, tv_money, tv_delivery_money , tv_submit;

    private ImageView iv_choose_all;
    /**
     * Mirrors the select-all icon; setDataView recomputes it after each data refresh, and a
     * select-all click flips it.
     */
    private boolean isChooseAll = false;

    private MySwipeListView list_cart;
    private CartAdapter cartAdapter;

    /**
     * Snapshot of rows from cartManager.queryCartGoods(). Swipe-menu and item-click positions
     * index into it, so it is reassigned whenever the adapter gets new data.
     */
    private List<CommitCart> commitCarts = new ArrayList<>();

    /**
     * Created in loadData; the adapter callbacks, onClick and onDestroy all use it, so they depend
     * on loadData having run first.
     */
    private CartManager cartManager;

    @Override
    public View setCreateView() {
        return View.inflate(getActivity(), R.layout.fragment_cart, null);
    }

    @Override
    protected void initView(View view) {
        // EventBus throws if the same subscriber registers twice, so registration is guarded in
        // case initView runs again on this instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setShowTitle(false);
        ll_no_data = view.findViewById(R.id.ll_no_data);
        rl_need_login = view.findViewById(R.id.rl_need_login);
        tv_goto_login = view.findViewById(R.id.tv_goto_login);

        ll_cart = view.findViewById(R.id.ll_cart);
        tv_del = view.findViewById(R.id.tv_del);
        tv_del.setOnClickListener(this);
        iv_choose_all = view.findViewById(R.id.iv_choose_all);
        tv_money = view.findViewById(R.id.tv_money);
        tv_delivery_money = view.findViewById(R.id.tv_delivery_money);
        tv_submit = view.findViewById(R.id.tv_submit);

        iv_choose_all.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        tv_goto_login.setOnClickListener(this);
        list_cart = view.findViewById(R.id.list_cart);

        // Runs last because it needs list_cart from above; it builds the adapter over the still
        // empty commitCarts, which later setData calls replace.
        initSwipeMenu();
    }

    @Override
    public void loadData() {
        cartManager = new CartManager(getActivity());
        // Paired with unRegisterObserver in onDestroy.
        cartManager.registerOberver();
        cartManager.setUpdateCartListener(new CartManager.UpdateCartListener() {
            @Override
            public void toUpdateCart(int allCount, double allMoney) {
                // The red-dot badge is only posted for logged-in users.
                if (ConfigUtil.getInstance().getBoolean(SpCode.isLogin))
                    EventBus.getDefault().post(new CartRedDotEvent(allCount));
                tv_money.setText(DisplayUtils.formatDoule("" + allMoney));
                commitCarts = cartManager.queryCartGoods();
                setDataView(allCount);

            }
        });


        // Initial fill, the same steps as the listener above, but reading count and money straight
        // from the manager because no update has fired yet.
        if (ConfigUtil.getInstance().getBoolean(SpCode.isLogin))
            EventBus.getDefault().post(new CartRedDotEvent(cartManager.queryCartCountAndChoose()));
        commitCarts = cartManager.queryCartGoods();
        tv_money.setText(DisplayUtils.formatDoule("" + cartManager.queryCartMoneyAndChoose()));
        // The delivery fee comes from saved config, and "500" is shown when no value is stored.
        tv_delivery_money.setText(ConfigUtil.getInstance().getString(SpCode.default_dispatch_money, "500"));
        setDataView(cartManager.queryCartCountAndChoose());

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // cartManager is only set in loadData, so this call depends on it having run.
        cartManager.unRegisterObserver();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cartToRefresh(MessageEvent messageEvent) {
        if (messageEvent.getMessage().equals("refresh_cart")) {
            tv_delivery_money.setText(ConfigUtil.getInstance().getString(SpCode.default_dispatch_money, "500"));
            // Sends one detail request per row. Each success passes the new goods data to the
            // manager together with the row's current count and chosen flag.
            for (CommitCart commitCart : commitCarts) {
                getDetails(commitCart.getGoodsId(), commitCart);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Login state is re-checked on each resume, so returning from the login screen swaps the
        // login prompt for the cart.
        if (ConfigUtil.getInstance().getBoolean(SpCode.isLogin)) {
            ll_cart.setVisibility(View.VISIBLE);
            rl_need_login.setVisibility(View.GONE);
        } else {
            ll_cart.setVisibility(View.GONE);
            rl_need_login.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:
                // Only rows with isChoose == 1 become Commits. goodsId is parsed as an int, so a
                // non-numeric id throws NumberFormatException. With nothing chosen, the JSON sent
                // is an empty array.
                List<Commits> commits = new ArrayList<>();
                for (int i = 0; i < commitCarts.size(); i++) {
                    if (commitCarts.get(i).getIsChoose() == 1) {
                        Commits commit = new Commits();
                        commit.setGoodsId(Integer.parseInt(commitCarts.get(i).getGoodsId()));
                        commit.setCount(commitCarts.get(i).getCount());
                        commits.add(commit);
                    }
                }
                // Starts the chain that goes through getDefaultAddress, then getPostCost, then
                // parseCommitResult, which opens SubmitOrderActivity.
                getDefaultAddress(new Gson().toJson(commits));
                break;
            case R.id.iv_choose_all:
                // Toggles the state: when all rows were chosen, every row is unchosen and money
                // shows 0.0; otherwise every row is chosen.
                int chooseAll = 1;
                if (isChooseAll) {
                    chooseAll = 0;
                    isChooseAll = false;
                    iv_choose_all.setImageResource(R.mipmap.icon_choose_a);
                    tv_money.setText("0.0");
                } else {
                    chooseAll = 1;
                    isChooseAll = true;
                    iv_choose_all.setImageResource(R.mipmap.icon_choose_b);
                    tv_money.setText(DisplayUtils.formatDoule("" + cartManager.queryCartMoneyAndChoose()));
                }
                // Each row's flag is written through the manager, then the list is re-queried so
                // the adapter shows the stored flags.
                for (CommitCart commitCart : commitCarts) {
                    cartManager.updateGoodsToChoose(commitCart.getGoodsId(), chooseAll);
                }
                commitCarts = cartManager.queryCartGoods();
                cartAdapter.setData(commitCarts);
                break;
            case R.id.tv_del:
                // Two guards run before the dialog, first for an empty cart and then for no chosen
                // rows; each shows a toast and returns.
                if (commitCarts.size() == 0) {
                    showToast("购物车暂无商品");
                    return;
                }
                List<String> chooseGoodsIds = cartManager.getChooseGoodsIds();
                if (chooseGoodsIds.size() == 0) {
                    showToast("请勾选要删除的商品");
                    return;
                }
                delDialog(chooseGoodsIds);
                break;

            case R.id.tv_goto_login:
                startActvity(LoginToPwdActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Wires the adapter's plus, minus and tick callbacks and the swipe delete menu. These
     * callbacks only write to cartManager and do not touch the adapter themselves.
     */
    private void initSwipeMenu() {
        cartAdapter = new CartAdapter(getActivity(), commitCarts);
        list_cart.setAdapter(cartAdapter);
        cartAdapter.setCartListener(new CartAdapter.CartListener() {
            @Override
            public void addCartCount(CommitCart commitCart, String goodsId, int currCount) {
                // Largest count allowed: the per-order limit capped by remaining stock
                int maxCount;
                String msg = "商品抢光了，正在补货中..";
                // A positive maxBuyCount is capped by the remaining stock, initNum minus saleNum.
                // With maxBuyCount 5, initNum 20 and saleNum 17, maxCount is 3 and the
                // out-of-stock message stays. With maxBuyCount 2, maxCount is 2 and the message
                // names the per-item limit. A maxBuyCount of 0 or less leaves the remaining stock
                // alone as the cap.
                if (commitCart.getMaxBuyCount() > 0) {
                    if (commitCart.getMaxBuyCount() > commitCart.getInitNum() - commitCart.getSaleNum()) {
                        maxCount = commitCart.getInitNum() - commitCart.getSaleNum();
                    } else {
                        maxCount = commitCart.getMaxBuyCount();
                    }
                    if (commitCart.getMaxBuyCount() <= commitCart.getInitNum() - commitCart.getSaleNum()) {
                        msg = "该商品最多购买" + commitCart.getMaxBuyCount() + "份";
                    }
                } else {
                    maxCount = commitCart.getInitNum() - commitCart.getSaleNum();
                }
                Log.e("App", "" + maxCount);
                Log.e("App", "" + msg);
                Log.e("App", "" + commitCart.getCount());
                // Checks the row's stored count rather than currCount: with count 3 and maxCount
                // 3, the increment is refused with the toast.
                if (maxCount <= commitCart.getCount()) {
                    ToastUtils.showShortToast(msg);
                    return;
                }
                cartManager.updateGoodsToCount(goodsId, currCount + 1);
            }

            @Override
            public void delCartCount(CommitCart commitCart, String goodsId, int currCount) {
                // A count of 1 is the floor here. Removal goes through the swipe menu or the
                // delete dialog, both of which set the count to 0.
                if (currCount == 1) {
                    showToast("受不了了，宝贝不能再减少了");
                } else {
                    cartManager.updateGoodsToCount(goodsId, currCount - 1);
                }
            }

            @Override
            public void updateChoosed(CommitCart commitCart, String goodsId, int choosed) {
                // choosed is the row's current flag, so the stored value becomes its inverse: 1
                // becomes 0, and any other value becomes 1.
                if (choosed == 1) {
                    cartManager.updateGoodsToChoose(goodsId, 0);
                } else {
                    cartManager.updateGoodsToChoose(goodsId, 1);
                }
            }
        });


        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
                // Builds a single red delete item 90dp wide, so the menu click handler ignores
                // index.
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                deleteItem.setWidth(DisplayUtils.dp2px(getActivity(), 90));
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(18);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        };
        list_cart.setMenuCreator(creator);
        list_cart.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // position indexes commitCarts, so that list must match the adapter's data for the
                // right row's count to be set to zero.
                cartManager.updateGoodsToCount(commitCarts.get(position).getGoodsId(), 0);
                showToast("删除成功");
            }
        });
        list_cart.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), GoodsDetailsActivity.class);
                intent.putExtra("goodsId", commitCarts.get(position).getGoodsId());
                startActivity(intent);
            }
        });
    }

    /**
     * chooseAllCount is compared with cartManager.queryCartCount(). An empty cart clears
     * select-all, equal counts set it, and unequal counts clear it: 4 and 4 sets it, 3 and 4
     * clears it.
     */
    private void setDataView(int chooseAllCount) {
        cartAdapter.setData(commitCarts);
        // An empty list swaps the list view for the no-data layout.
        if (commitCarts.size() == 0) {
            ll_no_data.setVisibility(View.VISIBLE);
            list_cart.setVisibility(View.GONE);
        } else {
            ll_no_data.setVisibility(View.GONE);
            list_cart.setVisibility(View.VISIBLE);
        }
        int allGoodsCount = cartManager.queryCartCount();
        if (allGoodsCount == 0) {
            isChooseAll = false;
            iv_choose_all.setImageResource(R.mipmap.icon_choose_a);
        } else {
            if (chooseAllCount == allGoodsCount) {
                isChooseAll = true;
                iv_choose_all.setImageResource(R.mipmap.icon_choose_b);
            } else {
                isChooseAll = false;
                iv_choose_all.setImageResource(R.mipmap.icon_choose_a);
            }
        }
    }

    /**
     * The negative button closes with no action. The positive one sets each chosen id's count to
     * zero, then re-queries and resets the adapter.
     */
    private void delDialog(final List<String> chooseGoodsIds) {
        new AlertDialog(getActivity()).builder().setCanceledOnTouchOutside(false).setTitle("温馨提示").setMsg("确认删除这些商品吗？")
                .setNegativeButton("取消", R.color.gray, null)
                .setPositiveButton("确定", R.color.main_color, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                for (String chooseGoodsId : chooseGoodsIds) {
                                    cartManager.updateGoodsToCount(chooseGoodsId, 0);
                                }
                                commitCarts = cartManager.queryCartGoods();
                                cartAdapter.setData(commitCarts);
                            }
                        });
                    }
                }).show();
    }

    /**
     * The bean travels as the "CartResult" extra, so SubmitOrderActivity must read it under that
     * key, and putExtra requires it to be Serializable or Parcelable.
     */
    private void parseCommitResult(AddressPostBean addressPostBean) {
        Intent intent = new Intent(getActivity(), SubmitOrderActivity.class);
        intent.putExtra("CartResult", addressPostBean);
        startActivity(intent);
    }

    /**
     * 检查商品最新销售情况
     */

    private void getDetails(String goodsId, final CommitCart commitCart) {
        // Each row is handled separately: a failed request only shows a toast and leaves that
        // row's stored data as it was.
        ApiManager.getGoodsDetail(goodsId, new ApiManager.ReadDataCallBack<GoodsInfoBean>() {
            @Override
            public void onRequestSuccess(GoodsInfoBean goodsInfoBean) {
                cartManager.updateGoods(goodsInfoBean, commitCart.getCount(), commitCart.getIsChoose());
            }

            @Override
            public void onRequestFail(String msg) {
                showToast("哦哦，这个商品它溜走啦...");
            }
        });
    }

    private void getDefaultAddress(final String goodsList) {
        ApiManager.getDefaultAddress(new ApiManager.ReadDataCallBack<AddressBean>() {
            @Override
            public void onRequestSuccess(AddressBean addressBean) {
                // A default address with a null id still submits, sending an empty string as the
                // address id.
                if (addressBean.getId() == null) {
                    getPostCost("", goodsList);
                } else {
                    getPostCost(addressBean.getId(), goodsList);
                }
            }

            @Override
            public void onRequestFail(String msg) {
                showToast(msg);
            }
        });

    }

    private void getPostCost(String addressId, final String goodsList) {

        // Sends the address id with the chosen-goods JSON. A success opens the order screen with
        // the returned bean; a failure shows the message from the callback.
        ApiManager.submitCart(addressId, goodsList, new ApiManager.ReadDataCallBack<AddressPostBean>() {
            @Override
            public void onRequestSuccess(AddressPostBean addressPostBean) {
                parseCommitResult(addressPostBean);
            }

            @Override
            public void onRequestFail(String msg) {
                showToast(msg);
            }
        });

    }
}
