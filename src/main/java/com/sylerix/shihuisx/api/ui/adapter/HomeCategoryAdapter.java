/*
 * Shows the home screen's category entries as tiles with a theme name and logo, and reports taps
 * by position to a listener set through setItemClickListener. setData replaces the contents of the
 * list given to the constructor in place and redraws every row, so the adapter and the caller keep
 * sharing that list object.
 */
package com.sylerix.shihuisx.api.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sylerix.shihuisx.api.R;
import com.sylerix.shihuisx.api.model.HomeBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class HomeCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<HomeBean.CenterListBean> list;
    private ItemClickListener itemClickListener;

    public HomeCategoryAdapter(List<HomeBean.CenterListBean> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
    }


    /**
     * Clears and refills the existing list rather than swapping the reference, then
     * notifyDataSetChanged rebinds all visible tiles.
     */
    public void setData(List<HomeBean.CenterListBean> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_home_category, parent, false);
        // Replaces the params from inflation so each tile wraps its content in both directions.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new CategoryRecyclerHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") final int position) {
        ((CategoryRecyclerHolder) viewHolder).tv_name.setText(list.get(position).getAdTheme());
        // RESOURCE caches the final decoded image on disk, and a failed load shows the default
        // goods icon.
        Glide.with(mContext)
                .load(list.get(position).getAdLogo())
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .error(R.mipmap.default_icon_goods)
                .into(((CategoryRecyclerHolder) viewHolder).iv_logo);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before a listener is set are ignored.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View v, int i);
    }

    class CategoryRecyclerHolder extends RecyclerView.ViewHolder {

        ImageView iv_logo;
        TextView tv_name;

        private CategoryRecyclerHolder(@NonNull View itemView) {
            super(itemView);
            iv_logo = itemView.findViewById(R.id.iv_logo);
            tv_name = itemView.findViewById(R.id.tv_name);
        }
    }
}
