/*
 * Shows a list of goods image sources, one item_ordre_goods_icon view per string, each loaded by
 * Glide into a rounded image. Views are reused through a ViewHolder kept in the view's tag.
 */
package com.sylerix.shihuisx.api.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sylerix.shihuisx.api.R;
import com.sylerix.shihuisx.api.ui.widget.RoundedImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class OrderGoodsIconAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Image sources passed to Glide as given. The list must be non-null, since getCount reads its
     * size directly.
     */
    private List<String> list;

    public OrderGoodsIconAdapter(List<String> list, Context context) {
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
        // A new view is inflated only when none is recycled; otherwise the holder saved in the tag
        // gives the image view directly.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_ordre_goods_icon, null);
            holder.iv_goods_icon = convertView.findViewById(R.id.iv_goods_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each bind starts a new load into the reused image view, falling back to the default
        // goods icon when loading fails.
        Glide.with(context).load(list.get(position)).diskCacheStrategy(DiskCacheStrategy.RESOURCE).error(R.mipmap.default_icon_goods).into(holder.iv_goods_icon);
        return convertView;
    }

    public class ViewHolder {
        RoundedImageView iv_goods_icon;
    }
}
