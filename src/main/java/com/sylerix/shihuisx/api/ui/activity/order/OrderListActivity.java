/*
 * Shows one order list, filtered by status, under a row of five tabs. The starting tab comes from
 * the Intent's chooseIndex extra, and clicking a tab updates chooseIndex. showView then resets
 * every tab to black with its underline hidden, highlights the chosen one, and replaces the
 * content area with a new OrderListFragment whose orderStatus argument matches the tab.
 * chooseIndex is the only state shared by the tabs and the fragment.
 */
package com.sylerix.shihuisx.api.ui.activity.order;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylerix.shihuisx.api.R;
import com.sylerix.shihuisx.api.base.BaseActivity;
import com.sylerix.shihuisx.api.ui.fragment.order.OrderListFragment;

public class OrderListActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_order_all;
    private TextView tv_order_all;
    private View view_order_all;
    private LinearLayout ll_order_notdeliver;
    private TextView tv_order_notdeliver;
    private View view_order_notdeliver;
    private View view_order_distributed;
    private LinearLayout ll_order_distributed;
    private TextView tv_order_distributed;
    private LinearLayout ll_order_notpay;
    private TextView tv_order_notpay;
    private View view_order_notpay;
    private LinearLayout ll_order_ok;
    private TextView tv_order_ok;
    private View view_order_ok;
    /**
     * Values 0 to 4 map to the all, notdeliver, distributed, notpay and ok tabs, as wired in
     * onClick. A value outside 0 to 4 makes showView do nothing.
     */
    private int chooseIndex = 0;

    @Override
    public View setCreateView() {
        return View.inflate(this, R.layout.activity_order_list, null);
    }

    @Override
    protected void initView() {
        setTitle("我的订单");
        // The tab defaults to 0 when the extra is absent. It is read first but applied only by
        // showView at the end of initView, once all the views are bound.
        chooseIndex = getIntent().getExtras().getInt("chooseIndex", 0);
        ll_order_all = findViewById(R.id.ll_order_all);
        tv_order_all = findViewById(R.id.tv_order_all);
        view_order_all = findViewById(R.id.view_order_all);

        ll_order_notdeliver = findViewById(R.id.ll_order_notdeliver);
        tv_order_notdeliver = findViewById(R.id.tv_order_notdeliver);
        view_order_notdeliver = findViewById(R.id.view_order_notdeliver);

        ll_order_distributed = findViewById(R.id.ll_order_distributed);
        tv_order_distributed = findViewById(R.id.tv_order_distributed);
        view_order_distributed = findViewById(R.id.view_order_distributed);

        ll_order_notpay = findViewById(R.id.ll_order_notpay);
        tv_order_notpay = findViewById(R.id.tv_order_notpay);
        view_order_notpay = findViewById(R.id.view_order_notpay);

        ll_order_ok = findViewById(R.id.ll_order_ok);
        tv_order_ok = findViewById(R.id.tv_order_ok);
        view_order_ok = findViewById(R.id.view_order_ok);

        ll_order_all.setOnClickListener(this);
        ll_order_notdeliver.setOnClickListener(this);
        ll_order_distributed.setOnClickListener(this);
        ll_order_notpay.setOnClickListener(this);
        ll_order_ok.setOnClickListener(this);

        showView();
    }

    @Override
    public void loadData() {

    }

    /**
     * Clicking the tab that is already selected returns early, so the list fragment is not rebuilt
     * and reloaded when nothing changed.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_order_all:
                if (chooseIndex == 0) {
                    return;
                }
                chooseIndex = 0;
                showView();
                break;
            case R.id.ll_order_notdeliver:
                if (chooseIndex == 1) {
                    return;
                }
                chooseIndex = 1;
                showView();
                break;
            case R.id.ll_order_distributed:
                if (chooseIndex == 2) {
                    return;
                }
                chooseIndex = 2;
                showView();
                break;
            case R.id.ll_order_notpay:
                if (chooseIndex == 3) {
                    return;
                }
                chooseIndex = 3;
                showView();
                break;
            case R.id.ll_order_ok:
                if (chooseIndex == 4) {
                    return;
                }
                chooseIndex = 4;
                showView();
                break;
            default:
                break;
        }
    }

    /**
     * Each branch clears all five tabs first, so only one stays highlighted. An index outside 0 to
     * 4 matches no branch and leaves the tabs and content as they were.
     */
    private void showView() {
        if (chooseIndex == 0) {
            clearState();
            showAll();
            showFragment(0);
        } else if (chooseIndex == 1) {
            clearState();
            showNotDeliver();
            showFragment(1);
        } else if (chooseIndex == 2) {
            clearState();
            showDistributed();
            showFragment(2);
        } else if (chooseIndex == 3) {
            clearState();
            showNotPay();
            showFragment(3);
        } else if (chooseIndex == 4) {
            clearState();
            showOk();
            showFragment(4);
        }
    }

    /**
     * Each of these highlight helpers sets one tab's text to main_color and shows its underline;
     * clearState must run first so that the other tabs are reset.
     */
    private void showAll() {
        tv_order_all.setTextColor(getResources().getColor(R.color.main_color));
        view_order_all.setVisibility(View.VISIBLE);
    }

    private void showNotDeliver() {
        tv_order_notdeliver.setTextColor(getResources().getColor(R.color.main_color));
        view_order_notdeliver.setVisibility(View.VISIBLE);
    }

    private void showDistributed() {
        tv_order_distributed.setTextColor(getResources().getColor(R.color.main_color));
        view_order_distributed.setVisibility(View.VISIBLE);
    }

    private void showNotPay() {
        tv_order_notpay.setTextColor(getResources().getColor(R.color.main_color));
        view_order_notpay.setVisibility(View.VISIBLE);
    }

    private void showOk() {
        tv_order_ok.setTextColor(getResources().getColor(R.color.main_color));
        view_order_ok.setVisibility(View.VISIBLE);
    }

    /**
     * Restores the unselected look on all five tabs: black text and an INVISIBLE underline, which
     * keeps its space so the tab row does not shift when the highlight moves.
     */
    private void clearState() {
        tv_order_all.setTextColor(getResources().getColor(R.color.black));
        view_order_all.setVisibility(View.INVISIBLE);
        tv_order_notdeliver.setTextColor(getResources().getColor(R.color.black));
        view_order_notdeliver.setVisibility(View.INVISIBLE);
        tv_order_distributed.setTextColor(getResources().getColor(R.color.black));
        view_order_distributed.setVisibility(View.INVISIBLE);
        tv_order_notpay.setTextColor(getResources().getColor(R.color.black));
        view_order_notpay.setVisibility(View.INVISIBLE);
        tv_order_ok.setTextColor(getResources().getColor(R.color.black));
        view_order_ok.setVisibility(View.INVISIBLE);
    }

    /**
     * Maps the tab position to the orderStatus argument: 0 gives an empty string, 1 to 4 give "1"
     * to "4", and any other value also gives an empty string. For example, position 3 yields "3".
     */
    private void showFragment(int position) {
        String type = "";
        if (position == 0) {
            type = "";
        } else if (position == 1) {
            type = "1";
        } else if (position == 2) {
            type = "2";
        } else if (position == 3) {
            type = "3";
        } else if (position == 4) {
            type = "4";
        }
        // A new fragment is built on every tab change, and replace() removes the previous one from
        // fl_content, so each switch starts a fresh list with its own arguments.
        OrderListFragment fragment = new OrderListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("orderStatus", type);
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, fragment).commit();
    }
}
