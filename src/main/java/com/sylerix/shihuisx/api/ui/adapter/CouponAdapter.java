/*
 * Shows a list of CouponBean rows in a ListView using the item_coupon layout, caching each row's
 * child views in a Holder stored on the row's tag so recycled rows skip the view lookups. setData
 * replaces the whole list and refreshes the ListView. Tapping a row's status view calls the
 * registered ChooseClickListener with no arguments, so setChooseClickListener must be called
 * before any row can be tapped.
 */
package com.sylerix.shihuisx.api.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylerix.shihuisx.api.R;
import com.sylerix.shihuisx.api.model.CouponBean;

import java.util.ArrayList;
import java.util.List;

public class CouponAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * The adapter owns this list: setData copies the caller's elements into it instead of keeping
     * the caller's list, so later changes to that list show only after another setData call.
     */
    private List<CouponBean> couponBeans = new ArrayList<>();
    public CouponAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }
    /**
     * Clears first, then inserts every element at index 0 of the now-empty list, which keeps the
     * caller's order. notifyDataSetChanged makes the ListView call getCount and getView again.
     */
    public void setData(List<CouponBean> quan){
        couponBeans.clear();
        couponBeans.addAll(0,quan);
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return couponBeans.size();
    }

    @Override
    public Object getItem(int i) {
        return couponBeans.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so ids do not follow a coupon when setData reorders the
        // list.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        int type = getItemViewType(i);
        Holder holder = null;
        // A null view means the ListView has no recycled row to offer, so a row is inflated and
        // its child views are looked up once.
        if (view == null) {
            //视图为空实例化
            view = inflater.inflate(R.layout.item_coupon, null);
            holder = new Holder();
            holder.CouponMoney = view.findViewById(R.id.tv_CouponMoney);
            holder.CouponName = view.findViewById(R.id.tv_CouponName);
            holder.EndTime = view.findViewById(R.id.tv_EndTime);
            holder.LeastOrderMoney = view.findViewById(R.id.tv_LeastOrderMoney);
            holder.Status = view.findViewById(R.id.tv_Status);
            // Keeping the holder on the tag lets the else branch get the cached child views back
            // from a recycled row.
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        final CouponBean bean = couponBeans.get(i);
        // Concatenating with an empty string turns the value into text, and a null value shows as
        // the word null.
        holder.CouponMoney.setText(""+bean.getCouponMoney());
        holder.CouponName.setText(bean.getCouponName());
        holder.EndTime.setText(bean.getEndTime());
        holder.LeastOrderMoney.setText(""+bean.getLeastOrderMoney());
        // A new listener is set on every bind and replaces the one from the row's earlier use. The
        // callback does not say which row was tapped.
        holder.Status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chooseClickListener.onChoose();
            }
        });

        return view;
    }

    public class Holder{

        private TextView CouponMoney;
        private TextView CouponName;
        private TextView EndTime;
        private TextView LeastOrderMoney;
        private TextView Status;
    }

    private ChooseClickListener chooseClickListener;
    public void setChooseClickListener(ChooseClickListener chooseClickListener) {
        this.chooseClickListener = chooseClickListener;
    }

    public interface ChooseClickListener{
        void onChoose();
    }
}
