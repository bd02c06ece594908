/*
 * Fills a ListView with a shop's accounts, one row each, showing whether the account is the main
 * or a secondary one, its mobile number, and whether it is enabled or disabled. Rows reuse their
 * convert view through a tag-held ViewHolder, and every row is reported as disabled so the list
 * does not treat rows as selectable.
 */
package com.sylerix.shihuisx.api.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylerix.shihuisx.api.R;
import com.sylerix.shihuisx.api.model.ShopDetailBean;

import java.util.ArrayList;
import java.util.List;

public class ShopAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<ShopDetailBean.CuserInfoListBean> list = new ArrayList<>();

    public ShopAdapter(Context context, List<ShopDetailBean.CuserInfoListBean> list) {
        this.context = context;
        // Replaces the empty default list with the caller's list, so changes made there show once
        // the adapter is notified.
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A null convert view means there is no row to reuse, so a row is inflated and its text
        // views are cached in the tag; otherwise the cached holder is read back.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.item_firm_account, null);
            viewHolder.tv_type = view.findViewById(R.id.tv_type);
            viewHolder.tv_num = view.findViewById(R.id.tv_num);
            viewHolder.tv_invoke = view.findViewById(R.id.tv_invoke);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        ShopDetailBean.CuserInfoListBean userInfoListBean = list.get(position);
        // isMain of 1 reads as main account and any other value as secondary account; status of 1
        // reads as enabled and anything else as disabled.
        viewHolder.tv_type.setText(userInfoListBean.getIsMain() == 1 ? "主账号" : "副账号");
        viewHolder.tv_num.setText(userInfoListBean.getMobile());
        viewHolder.tv_invoke.setText(userInfoListBean.getStatus() == 1 ? "启用" : "禁用");
        return view;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    /**
     * Returning false for every position, together with areAllItemsEnabled, makes rows
     * non-selectable.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    public class ViewHolder {
        TextView tv_type;
        TextView tv_num;
        TextView tv_invoke;
    }
}
