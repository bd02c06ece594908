/*
 * Shows coupons in a ListView using the item_coupon_choose layout and marks one of them as chosen.
 * setData supplies both the list and the chosen coupon id. getView compares each bean's id with
 * that id to pick the icon. Tapping a row's icon reports that coupon's id and money to the
 * ChooseClickListener. The adapter never changes couponId itself, so the marker moves only when
 * the caller passes a new id through setData again. The listener must be set before any icon is
 * tapped.
 */
package com.sylerix.shihuisx.api.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylerix.shihuisx.api.R;
import com.sylerix.shihuisx.api.model.CouponBean;

import java.util.ArrayList;
import java.util.List;

public class CouponChooseAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * setData copies the caller's coupons into this list, so the adapter keeps its own list
     * object.
     */
    private List<CouponBean> couponBeans = new ArrayList<>();
    public CouponChooseAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }
    /**
     * Id of the coupon drawn as chosen. It is 0 until setData is called.
     */
    private int couponId;
    /**
     * Stores the chosen id before notifyDataSetChanged, so the getView calls that follow already
     * compare against the new id.
     */
    public void setData(List<CouponBean> quan, int couponId){
        this.couponId = couponId;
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
        // The id is the position, not the coupon id. Callers that need the coupon id get it from
        // the listener callback.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        int type = getItemViewType(i);
        Holder holder = null;
        // A row is inflated and its child views are cached only when no recycled row is offered.
        if (view == null) {
            //视图为空实例化
            view = inflater.inflate(R.layout.item_coupon_choose, null);
            holder = new Holder();
            holder.CouponMoney = view.findViewById(R.id.tv_CouponMoney);
            holder.CouponName = view.findViewById(R.id.tv_CouponName);
            holder.EndTime = view.findViewById(R.id.tv_EndTime);
            holder.LeastOrderMoney = view.findViewById(R.id.tv_LeastOrderMoney);
            holder.iv_status = view.findViewById(R.id.iv_status);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        final CouponBean bean = couponBeans.get(i);
        holder.CouponMoney.setText(""+bean.getCouponMoney());
        holder.CouponName.setText(bean.getCouponName());
        holder.EndTime.setText(bean.getEndTime());
        holder.LeastOrderMoney.setText(""+bean.getLeastOrderMoney());
        // Both branches set an image, so a recycled row never keeps the mark from its earlier
        // coupon. For example, with couponId 5 and rows whose ids are 3 and 5, only the second row
        // gets icon_choose_b.
        if(bean.getId() == couponId){
            holder.iv_status.setImageResource(R.mipmap.icon_choose_b);
        }else {
            holder.iv_status.setImageResource(R.mipmap.icon_choose_a);
        }
        // bean is final and is captured when the row is bound, so the click reports the coupon
        // this row shows now, even after the row is recycled and bound again.
        holder.iv_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chooseClickListener.onChoose(bean.getId(), bean.getCouponMoney());
            }
        });

        return view;
    }

    public class Holder{

        private TextView CouponMoney;
        private TextView CouponName;
        private TextView EndTime;
        private TextView LeastOrderMoney;
        private ImageView iv_status;
    }


    private ChooseClickListener chooseClickListener;
    public void setChooseClickListener(ChooseClickListener chooseClickListener) {
        this.chooseClickListener = chooseClickListener;
    }

    public interface ChooseClickListener{
        void onChoose(int id, String money);
    }
}
