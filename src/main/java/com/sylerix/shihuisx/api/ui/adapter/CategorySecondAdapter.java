/*
 * Lists the second-level categories and highlights one row, chosen by its index in selectPosition,
 * with a left marker and the main color text. changedSelect moves the highlight and redraws only
 * when the index actually changes. setData swaps the rows but keeps the index, so after new data
 * is loaded the same position stays highlighted.
 */
package com.sylerix.shihuisx.api.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylerix.shihuisx.api.R;
import com.sylerix.shihuisx.api.model.GoodsSecondLevelBean;

import java.util.List;

//分类的二级适配器
public class CategorySecondAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<GoodsSecondLevelBean> Seconds;
    /**
     * Starts at 0, so the first row is highlighted before any call to changedSelect. It is not
     * checked against the list size.
     */
    private int selectPosition;

    public CategorySecondAdapter(Context context, List<GoodsSecondLevelBean> Seconds) {
        this.context=context;
        this.Seconds=Seconds;
        inflater=LayoutInflater.from(context);
    }
    /**
     * Example: with selectPosition 2, changedSelect(2) does nothing, while changedSelect(4) stores
     * 4 and redraws the list.
     */
    public void changedSelect(int position) {
        if (position != selectPosition) {
            selectPosition = position;
            notifyDataSetChanged();
        }
    }
    /**
     * Replaces the contents of the constructor's list in place and leaves selectPosition
     * unchanged.
     */
    public void setData(List<GoodsSecondLevelBean> Seconds) {
        this.Seconds.clear();
        this.Seconds.addAll(Seconds);
        notifyDataSetChanged();
    }
    public int getSelect() {
        return selectPosition;
    }
    @Override
    public int getCount() {
        return Seconds.size();
    }

    @Override
    public Object getItem(int position) {
        return Seconds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView==null){
            convertView=inflater.inflate(R.layout.item_category_second,null);
            holder=new ViewHolder();
            holder.ll_item=convertView.findViewById(R.id.ll_item);
            holder.left_sign=convertView.findViewById(R.id.left_sign);
            holder.tv_second_name=convertView.findViewById(R.id.tv_second_name);
            convertView.setTag(holder);
        }else {
            holder=(ViewHolder)convertView.getTag();
        }
        holder.tv_second_name.setText(Seconds.get(position).getTypeName());
        // INVISIBLE rather than GONE keeps the marker's space, so names in selected and unselected
        // rows stay aligned. Both branches reset the color because rows are recycled.
        if (selectPosition==position) {
            holder.left_sign.setVisibility(View.VISIBLE);
            holder.tv_second_name.setTextColor(context.getResources().getColor(R.color.main_color));
        } else {
            holder.left_sign.setVisibility(View.INVISIBLE);
            holder.tv_second_name.setTextColor(context.getResources().getColor(R.color.black));
        }
        return convertView;
    }
    class ViewHolder{
        LinearLayout ll_item;
        View left_sign;
        TextView tv_second_name;
    }
}
