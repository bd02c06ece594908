/*
 * Builds an order from the cart goods marked as chosen in the local cart database, lets the user
 * pick a delivery address, and submits the order to the server. loadData reads an
 * address-and-postage bean passed in by the previous screen, shows it, and turns the chosen cart
 * rows into a JSON goods list. That list is reused for every request. Picking an address goes
 * through AddressManagerActivity with request code 100, and the returned address triggers a
 * submitCart call that replaces the bean and redraws the address and postage. Submitting needs an
 * address id and disables the button until the server answers; success empties the cart and opens
 * the order details, while failure re-enables the button.
 */
package com.sylerix.shihuisx.api.ui.activity.order;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylerix.shihuisx.api.R;
import com.sylerix.shihuisx.api.base.BaseActivity;
import com.sylerix.shihuisx.api.https.ApiManager;
import com.sylerix.shihuisx.api.manager.CartManager;
import com.sylerix.shihuisx.api.model.AddressBean;
import com.sylerix.shihuisx.api.model.AddressPostBean;
import com.sylerix.shihuisx.api.model.CommitCart;
import com.sylerix.shihuisx.api.model.Commits;
import com.sylerix.shihuisx.api.model.OrderDetailInfo;
import com.sylerix.shihuisx.api.model.ProtocolBean;
import com.sylerix.shihuisx.api.ui.activity.address.AddressManagerActivity;
import com.sylerix.shihuisx.api.ui.adapter.SubmitOrderAdapter;
import com.sylerix.shihuisx.api.ui.widget.MyListView;
import com.sylerix.shihuisx.api.utils.ConfigUtil;
import com.sylerix.shihuisx.api.utils.DeviceUtils;
import com.sylerix.shihuisx.api.utils.DisplayUtils;
import com.sylerix.shihuisx.api.utils.SpCode;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建订单
 */
public class SubmitOrderActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_no_address;
    private LinearLayout ll_submit;
    private LinearLayout ll_address;
    private TextView tv_user_name;
    private TextView tv_user_phone;
    private TextView tv_user_address;
    private TextView tv_default;
    private TextView tv_receiver_time;
    private TextView tv_post_free;
    private TextView tv_post_desc;
    private EditText et_notes;
    private TextView tv_goods_count;
    private TextView tv_total_money;
    private TextView tv_submit;
    private MyListView lv_orderDetails;

    private List<CommitCart> commitCarts = new ArrayList<>();
    /**
     * Holds only the chosen cart rows whose count is above zero, each reduced to a numeric goods
     * id and a count.
     */
    private List<Commits> commitsList;
    /**
     * JSON form of commitsList, built once in loadData and sent unchanged with both the postage
     * request and the order request.
     */
    private String goodsList;
    private String orderFrom;
    private CartManager cartManager;
    private AddressBean address;
    /**
     * Set from the intent extra at start and replaced by each successful postage request, so it
     * always reflects the last server answer.
     */
    private AddressPostBean addressPostBean;
    /**
     * Copied from the bean's post fee even when that is null; the label then keeps its old text,
     * but the null value is still what submitOrder sends.
     */
    private String postCost;
    /**
     * Must be non-null and non-empty before submitting; it can be null even while address is set,
     * when the bean's address has no id.
     */
    private String addressId;

    @Override
    public View setCreateView() {
        return View.inflate(this, R.layout.activity_submit_order, null);
    }

    @Override
    protected void initView() {

        setTitle("提交订单");

        ll_submit = findViewById(R.id.ll_submit);

        tv_no_address = findViewById(R.id.tv_no_address);
        ll_address = findViewById(R.id.ll_address);
        tv_user_name = findViewById(R.id.tv_user_name);
        tv_user_phone = findViewById(R.id.tv_user_phone);
        tv_user_address = findViewById(R.id.tv_user_address);
        tv_default = findViewById(R.id.tv_default);
        tv_receiver_time = findViewById(R.id.tv_receiver_time);

        tv_post_free = findViewById(R.id.tv_post_free);
        tv_post_desc = findViewById(R.id.tv_post_desc);

        et_notes = findViewById(R.id.et_notes);

        tv_goods_count = findViewById(R.id.tv_goods_count);
        tv_total_money = findViewById(R.id.tv_total_money);

        tv_submit = findViewById(R.id.tv_submit);

        lv_orderDetails = findViewById(R.id.lv_orderDetails);

        tv_no_address.setOnClickListener(this);
        ll_address.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
    }

    @Override
    public void loadData() {

        // Runs asynchronously; on success the protocol description fills tv_post_desc, on failure
        // only a toast is shown.
        getProtocol();

        //获取订单来源
        orderFrom = "AndroidV" + DeviceUtils.getVersionName(this);

        //获取上页面传的值
        Intent intent = getIntent();
        // May be null when the previous screen passed no "CartResult" extra;
        // showAddressAndPostCost then shows the no-address prompt.
        addressPostBean = (AddressPostBean) intent.getSerializableExtra("CartResult");

        //显示收货地址和邮费
        showAddressAndPostCost();

        //从本地的数据库中获得要购买的商品
        cartManager = new CartManager(this);
        // Paired with unRegisterObserver in onDestroy; the update listener below is left empty, so
        // cart changes do not refresh this screen.
        cartManager.registerOberver();
        cartManager.setUpdateCartListener(new CartManager.UpdateCartListener() {
            @Override
            public void toUpdateCart(int GoodsCount, double totalMoney) {

            }
        });

        //获取提交购物车数据（list中的数据）
        commitCarts = cartManager.queryCartGoodsToChoose();
        //购物车中商品总数量
        tv_goods_count.setText(cartManager.queryCartCountAndChoose() + "");
        //购物车中商品总金额
        tv_total_money.setText(DisplayUtils.formatDoule(cartManager.queryCartMoneyAndChoose() + ""));

        //适配器
        SubmitOrderAdapter commitCartAdapter = new SubmitOrderAdapter(commitCarts, this);
        lv_orderDetails.setAdapter(commitCartAdapter);

        // Rows with a count of zero are skipped, so two chosen rows with counts 2 and 0 produce a
        // one-element list.
        commitsList = new ArrayList<>();
        for (int i = 0; i < commitCarts.size(); i++) {
            if (commitCarts.get(i).getCount() > 0) {
                Commits commits = new Commits();
                // getGoodsId is a string parsed to int here, so a non-numeric id would throw
                // NumberFormatException and stop loadData.
                commits.setGoodsId(Integer.parseInt(commitCarts.get(i).getGoodsId()));
                commits.setCount(commitCarts.get(i).getCount());
                commitsList.add(commits);
            }
        }
        //商品ID和商品数量拼接成list
        goodsList = new Gson().toJson(commitsList);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.ll_address:
            case R.id.tv_no_address:
                // Request code 100 must match the check in onActivityResult, or the chosen address
                // is ignored.
                Intent intent1 = new Intent(this, AddressManagerActivity.class);
                intent1.putExtra("from", "SubmitOrder");
                startActivityForResult(intent1, 100);
                break;

            case R.id.tv_submit:
                {

                    if (address == null) {
                        showToast("请添加订单地址");
                        return;
                    }

                    if (addressId == null || addressId.equals("")) {
                        showToast("请添加订单地址");
                        return;
                    }

                    //提交订单；等待回复时不可再点
                    tv_submit.setEnabled(false);
                    submitOrder();
                }
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Assumes a RESULT_OK reply always carries extras with an "address" entry.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            Bundle extras = data.getExtras();
            address = (AddressBean) extras.getSerializable("address");
            addressId = address.getId();
            showAddress();
            //获取邮费
            getPostCost(addressId);
        }
    }

    /**
     * 显示地址和邮费
     */
    private void showAddressAndPostCost() {
        // Falls back to the no-address prompt in three cases: no bean, a bean without an address,
        // or an address without an id. Each case overwrites address and addressId with what the
        // bean holds, including nulls.
        if (addressPostBean == null) {
            tv_no_address.setVisibility(View.VISIBLE);
            ll_address.setVisibility(View.GONE);
        } else {

            address = addressPostBean.getAddress();
            if (address == null) {
                tv_no_address.setVisibility(View.VISIBLE);
                ll_address.setVisibility(View.GONE);
            } else {
                addressId = address.getId();
                if (addressId == null) {
                    tv_no_address.setVisibility(View.VISIBLE);
                    ll_address.setVisibility(View.GONE);
                } else {
                    address = addressPostBean.getAddress();

                    tv_no_address.setVisibility(View.GONE);
                    ll_address.setVisibility(View.VISIBLE);
                    tv_user_name.setText(address.getReceiverName());
                    tv_user_phone.setText(address.getReceiverMobile());
                    tv_user_address.setText(address.getAllAddr());
                    // An isDefault value of 1 shows the default badge; any other value hides it.
                    if (address.getIsDefault() == 1) {
                        tv_default.setVisibility(View.VISIBLE);
                    } else {
                        tv_default.setVisibility(View.GONE);
                    }
                    tv_receiver_time.setText(address.getReceiverTime());
                }
            }


            // Postage is only read when a bean exists, so without one postCost keeps its previous
            // value.
            postCost = addressPostBean.getPostFee();
            if (postCost != null) {
                tv_post_free.setText(postCost);
            }
        }
    }

    /**
     * 显示地址
     */
    private void showAddress() {
        // Draws the address chosen in AddressManagerActivity at once, before the postage request
        // returns and redraws from the server's bean.
        tv_no_address.setVisibility(View.GONE);
        ll_address.setVisibility(View.VISIBLE);
        tv_user_name.setText(address.getReceiverName());
        tv_user_phone.setText(address.getReceiverMobile());
        tv_user_address.setText(address.getAllAddr());
        if (address.getIsDefault() == 1) {
            tv_default.setVisibility(View.VISIBLE);
        } else {
            tv_default.setVisibility(View.GONE);
        }
        tv_receiver_time.setText(address.getReceiverTime());
    }

    private void orderSubmitToDB() {
        //数据库购物车清空
        ContentValues contentValues = new ContentValues();
        // Setting count to 0 is how the cart is emptied after an order; the update passes no
        // selection clause, so the provider decides which rows change.
        contentValues.put("count", 0);
        getContentResolver().update(Uri.parse("content://com.sylerix.shihuisx.api.CartProvider/Cart"), contentValues, null, null);
    }

    //获取协议内容
    private void getProtocol() {
        // The protocol code is the stored website node, or ConfigUtil.WEBSITE_NODE when none is
        // stored, with "PSFW" appended.
        String code = ConfigUtil.getInstance().getString(SpCode.websiteNode, ConfigUtil.WEBSITE_NODE) + "PSFW";
        ApiManager.getProtocol(code, new ApiManager.ReadDataCallBack<ProtocolBean>() {

            @Override
            public void onRequestSuccess(ProtocolBean protocolBean) {
                tv_post_desc.setText(protocolBean.getDesc());
            }

            @Override
            public void onRequestFail(String error) {
                showToast(error);
            }
        });
    }

    //获取邮费
    private void getPostCost(String addressId) {
        // Sends the selected address id with the fixed goods list so the server can return postage
        // and the address for this order.
        ApiManager.submitCart(addressId, goodsList, new ApiManager.ReadDataCallBack<AddressPostBean>() {
            @Override
            public void onRequestSuccess(AddressPostBean addressPostBean) {

                // The qualified field is needed because the callback parameter has the same name
                // and would otherwise shadow the field.
                SubmitOrderActivity.this.addressPostBean = addressPostBean;

                //显示数据
                showAddressAndPostCost();
            }

            @Override
            public void onRequestFail(String error) {
                showToast(error);
            }
        });
    }

    //提交订单
    private void submitOrder() {
        // Notes are trimmed, so blank input is sent as an empty string; postCost is whatever the
        // last bean supplied.
        ApiManager.submitOrder(addressId, goodsList, postCost, et_notes.getText().toString().trim(), orderFrom, new ApiManager.ReadDataCallBack<OrderDetailInfo>() {
            @Override
            public void onRequestSuccess(OrderDetailInfo orderDetailInfo) {
                // The local cart is emptied only after the server confirms the order, so a failed
                // submit leaves the cart intact.
                orderSubmitToDB();

                Intent intent = new Intent(SubmitOrderActivity.this, OrderDetailsActivity.class);
                // The numeric order id is converted to a string because OrderDetailsActivity
                // receives it as a string extra.
                intent.putExtra("OrderInfoId", orderDetailInfo.getId() + "");
                intent.putExtra("OrderCode", orderDetailInfo.getOrderCode());
                intent.putExtra("OrderStatus", orderDetailInfo.getOrderStatus());
                startActivity(intent);

                // Finishing removes this screen, so going back from the order details cannot
                // resubmit the same order.
                finish();
            }

            @Override
            public void onRequestFail(String error) {
                showToast(error);
                tv_submit.setEnabled(true);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Relies on loadData having created cartManager; it is never set anywhere else in this
        // class.
        cartManager.unRegisterObserver();
    }

}
