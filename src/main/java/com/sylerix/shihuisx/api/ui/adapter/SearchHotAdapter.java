/*
 * Shows hot search keywords as tappable rows and reports the tapped position to a
 * HotItemClickListener. onBindViewHolder stores each row's position as the tag of its content view
 * and sends every click to the adapter's own onClick. onClick reads the tag back and calls the
 * listener only if one is set.
 */
package com.sylerix.shihuisx.api.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sylerix.shihuisx.api.R;
import com.sylerix.shihuisx.api.model.SearchHotBean;

import java.util.List;

public class SearchHotAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private List<SearchHotBean> list;
    private Context mContext;
    private HotItemClickListener hotItemClickListener;

    public SearchHotAdapter(List<SearchHotBean> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
    }

    /**
     * Refills, in place, the caller's list object held since construction. data must be a
     * different list, because clearing first would also empty it before addAll runs.
     */
    public void setData(List<SearchHotBean> data) {
        list.clear();
        list.addAll(data);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_search_hot_item, viewGroup, false);
        // Replaces the inflated layout params with WRAP_CONTENT on both axes, so each item sizes
        // to its keyword text.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        return new HotRecyclerHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        HotRecyclerHolder recyclerHolder = (HotRecyclerHolder) holder;
        recyclerHolder.tv_hot_name.setText(list.get(position).getKeyword());
        // Hides the divider after every third item. For example, position 5 gives 5 % 3 = 2 and
        // hides it, while position 4 gives 1 and shows it. Both branches run so that recycled rows
        // are reset.
        if (position % 3 == 2) {
            recyclerHolder.view_line.setVisibility(View.GONE);
        } else {
            recyclerHolder.view_line.setVisibility(View.VISIBLE);
        }
        // The tag carries the position into onClick, which the single shared listener needs in
        // order to tell rows apart.
        recyclerHolder.ll_content.setTag(position);
        recyclerHolder.ll_content.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onClick(View view) {
        // Reads back the position stored at bind time; the click is ignored when no listener has
        // been set.
        int pos = (Integer) view.getTag();
        if (hotItemClickListener != null) {
            hotItemClickListener.onItemClick(view, pos);
        }
    }

    class HotRecyclerHolder extends RecyclerView.ViewHolder {

        LinearLayout ll_content;
        TextView tv_hot_name;
        View view_line;

        private HotRecyclerHolder(View itemView) {
            super(itemView);
            this.ll_content = itemView.findViewById(R.id.ll_content);
            this.tv_hot_name = itemView.findViewById(R.id.tv_hot_name);
            this.view_line = itemView.findViewById(R.id.view_line);
        }
    }

    public interface HotItemClickListener {
        public void onItemClick(View view, int position);
    }

    public void setItemClickListener(HotItemClickListener hotItemClickListener) {
        this.hotItemClickListener = hotItemClickListener;
    }

}
