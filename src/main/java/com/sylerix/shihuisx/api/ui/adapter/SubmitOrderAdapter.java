/*
 * Lists the cart lines of an order being submitted in a ListView. Each row shows the goods logo,
 * name, big-unit price and unit, the count and the line total. Rows are recycled through a
 * tag-held ViewHolder, and the data is the caller's list held by reference.
 */
package com.sylerix.shihuisx.api.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylerix.shihuisx.api.R;
import com.sylerix.shihuisx.api.model.CommitCart;
import com.sylerix.shihuisx.api.ui.widget.RoundedImageView;
import com.sylerix.shihuisx.api.utils.DisplayUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class SubmitOrderAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<CommitCart> list;

    public SubmitOrderAdapter(List<CommitCart> list, Context context) {
        this.list = list;
        this.context = context;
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
        // Views are inflated and cached only when the ListView has no row to recycle.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.item_ordre_detail, null);
            viewHolder.iv_goods_icon = view.findViewById(R.id.iv_goods_icon);
            viewHolder.tv_goods_name = view.findViewById(R.id.tv_goods_name);
            viewHolder.tv_unit_price = view.findViewById(R.id.tv_unit_price);
            viewHolder.tv_unit_format = view.findViewById(R.id.tv_unit_format);
            viewHolder.tv_unit_count = view.findViewById(R.id.tv_unit_count);
            viewHolder.tv_total_money = view.findViewById(R.id.tv_total_money);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        CommitCart commitCart = list.get(position);
        // A failed logo load falls back to the default goods icon, and the disk cache keeps the
        // decoded resource.
        Glide.with(context).load(commitCart.getGoodsLogo()).diskCacheStrategy(DiskCacheStrategy.RESOURCE).error(R.mipmap.default_icon_goods).into(viewHolder.iv_goods_icon);
        viewHolder.tv_goods_name.setText(commitCart.getGoodsName());
        viewHolder.tv_unit_price.setText("¥" + DisplayUtils.formatDoule(commitCart.getBigPrice()));
        viewHolder.tv_unit_format.setText(commitCart.getBigUnit());
        viewHolder.tv_unit_count.setText("" + commitCart.getCount());
        // The line total parses the big price string as a double and multiplies it by the count
        // before formatting: "12.5" with count 3 gives 37.5, which is turned back into a string
        // for formatDoule. The price string must parse as a number or parseDouble throws
        // NumberFormatException.
        viewHolder.tv_total_money.setText("¥" + DisplayUtils.formatDoule(Double.parseDouble(commitCart.getBigPrice()) * commitCart.getCount() + ""));
        return view;
    }

    public class ViewHolder {
        RoundedImageView iv_goods_icon;
        TextView tv_goods_name, tv_unit_price, tv_unit_format, tv_unit_count, tv_total_money;
    }
}
