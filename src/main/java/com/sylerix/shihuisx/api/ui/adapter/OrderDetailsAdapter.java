/*
 * Fills a list view with one row per order line, showing goods image, name, whole price, size, buy
 * count and line total. getView reuses convertView through a ViewHolder stored in its tag. For
 * order status 3 or 4 it also shows a row with after-values for unit price, size and cost; other
 * statuses hide that row. The status is fixed at construction.
 */
package com.sylerix.shihuisx.api.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylerix.shihuisx.api.R;
import com.sylerix.shihuisx.api.model.OrderDetailInfo;
import com.sylerix.shihuisx.api.ui.widget.RoundedImageView;
import com.sylerix.shihuisx.api.utils.DisplayUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class OrderDetailsAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<OrderDetailInfo.OrderDetailListBean> list;
    /**
     * Order status taken from the constructor; only the values 3 and 4 reveal the after-price row.
     */
    private int orderStatus;

    public OrderDetailsAdapter(int orderStatus, List<OrderDetailInfo.OrderDetailListBean> list, Context context) {
        this.orderStatus = orderStatus;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // First use inflates the row and caches its views in a ViewHolder tag. Recycled rows take
        // the holder back from the tag and skip the lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_ordre_detail, null);
            holder.iv_goods_icon = convertView.findViewById(R.id.iv_goods_icon);
            holder.tv_goods_name = convertView.findViewById(R.id.tv_goods_name);
            holder.tv_unit_price = convertView.findViewById(R.id.tv_unit_price);
            holder.tv_unit_format = convertView.findViewById(R.id.tv_unit_format);
            holder.tv_unit_count = convertView.findViewById(R.id.tv_unit_count);
            holder.tv_total_money = convertView.findViewById(R.id.tv_total_money);
            holder.rl_real_price = convertView.findViewById(R.id.rl_real_price);
            holder.tv_after_whole_price_unit = convertView.findViewById(R.id.tv_after_whole_price_unit);
            holder.tv_after_whole_price_size = convertView.findViewById(R.id.tv_after_whole_price_size);
            holder.tv_after_cost_money = convertView.findViewById(R.id.tv_after_cost_money);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        OrderDetailInfo.OrderDetailListBean entity = list.get(position);
        // Glide loads the logo, caches the decoded resource on disk, and shows the default goods
        // icon if loading fails.
        Glide.with(context).load(entity.getGoodsLogo()).diskCacheStrategy(DiskCacheStrategy.RESOURCE).error(R.mipmap.default_icon_goods).into(holder.iv_goods_icon);
        holder.tv_goods_name.setText(entity.getGoodsName());
        holder.tv_unit_price.setText("¥" + DisplayUtils.formatDoule(entity.getWholeGgguoPrice()));
        holder.tv_unit_format.setText(entity.getWholePriceSize());
        holder.tv_unit_count.setText("" + entity.getBuyCount());
        // The line total is whole price times buy count, computed as a double. For example, price
        // "12.5" with count 3 gives 37.5, which is passed as a string to DisplayUtils.formatDoule.
        // A price string that is not a number makes Double.parseDouble throw NumberFormatException
        // here.
        holder.tv_total_money.setText("¥" + DisplayUtils.formatDoule("" + Double.parseDouble(entity.getWholeGgguoPrice()) * entity.getBuyCount()));

        // Both branches set the visibility on every bind, so a recycled row never keeps the
        // previous row's setting.
        if (orderStatus == 3 || orderStatus == 4) {
            holder.rl_real_price.setVisibility(View.VISIBLE);
            // The unit text joins the after-unit price, "元/" and the price unit. The size text
            // appends the price unit to the after-size.
            holder.tv_after_whole_price_unit.setText(entity.getAfterWholePriceUnit() + "元/" + entity.getPriceUnit());
            holder.tv_after_whole_price_size.setText(entity.getAfterWholePriceSize() + entity.getPriceUnit());
            holder.tv_after_cost_money.setText("¥" + DisplayUtils.formatDoule(entity.getAfterCostMoney()));
        } else {
            holder.rl_real_price.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Cached view references for one row, stored as the row view's tag.
     */
    public class ViewHolder {
        RoundedImageView iv_goods_icon;
        TextView tv_goods_name, tv_unit_price, tv_unit_format, tv_unit_count, tv_total_money;
        TextView tv_after_whole_price_unit, tv_after_whole_price_size, tv_after_cost_money;
        RelativeLayout rl_real_price;
    }
}
