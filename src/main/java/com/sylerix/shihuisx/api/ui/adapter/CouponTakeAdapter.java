/*
 * Lists claimable coupons in a ListView with two row types. The type is chosen from each bean's
 * isOnOff flag: rows with the flag set get an orange claim label that reacts to taps, and other
 * rows get a gray already-claimed label with no tap handling. Both types inflate the same
 * item_coupon layout but use separate holder classes. Because getViewTypeCount and getItemViewType
 * tell the ListView about the two types, it recycles each type separately. That is why getView can
 * cast a recycled row's tag to the holder class of the current type. Taps on a claim label are
 * passed to the CouponTakeListener with the row's position and the coupon id.
 */
package com.sylerix.shihuisx.api.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylerix.shihuisx.api.R;
import com.sylerix.shihuisx.api.model.CouponTakeBean;

import java.util.ArrayList;
import java.util.List;

public class CouponTakeAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * getViewTypeCount returns this value, and every value from getItemViewType must lie between 0
     * and VIEW_TYPE minus 1, which TYPE_0 and TYPE_1 satisfy.
     */
    final int VIEW_TYPE = 2;// listview中的总共布局模版
    final int TYPE_0 = 0;// 已领取
    final int TYPE_1 = 1;// 领取
    /**
     * setData fills this list with copies of the caller's element references, so the adapter keeps
     * its own list object.
     */
    private List<CouponTakeBean> quanlist = new ArrayList<>();

    public CouponTakeAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setData(List<CouponTakeBean> quan){
        quanlist.clear();
        // Inserting at index 0 of the just-cleared list keeps the caller's order. The refresh
        // re-runs getItemViewType, so a coupon whose flag changed gets the other row type.
        quanlist.addAll(0, quan);
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return quanlist.size();
    }

    @Override
    public Object getItem(int i) {
        return quanlist.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, and the listener receives the coupon's real id
        // separately.
        return i;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE;
    }

    @Override
    public int getItemViewType(int position) {
        //返回视图模板类型
        CouponTakeBean bean = quanlist.get(position);
        // isOnOff true gives TYPE_1, the claimable row, and false gives TYPE_0, the
        // already-claimed row. For example, flags false, true, false give types 0, 1, 0.
        if (bean.isOnOff())
            return TYPE_1;
        else
            return TYPE_0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        int type = getItemViewType(position);
        Holder0 holder0 = null;
        Holder1 holder1 = null;
        // Only one of the two holders is created, matching the row type. The other holder stays
        // null and is not used in this call.
        if (view == null) {
            switch (type) {
                case TYPE_0:
                    //视图为空实例化
                    view = inflater.inflate(R.layout.item_coupon, null);
                    holder0 = new Holder0();
                    holder0.CouponMoney = view.findViewById(R.id.tv_CouponMoney);
                    holder0.CouponName = view.findViewById(R.id.tv_CouponName);
                    holder0.EndTime = view.findViewById(R.id.tv_EndTime);
                    holder0.LeastOrderMoney = view.findViewById(R.id.tv_LeastOrderMoney);
                    holder0.Status = view.findViewById(R.id.tv_Status);
                    view.setTag(holder0);
                    break;
                case TYPE_1:
                    //视图为空实例化
                    view = inflater.inflate(R.layout.item_coupon, null);
                    holder1 = new Holder1();
                    holder1.CouponMoney = view.findViewById(R.id.tv_CouponMoney);
                    holder1.CouponName = view.findViewById(R.id.tv_CouponName);
                    holder1.EndTime = view.findViewById(R.id.tv_EndTime);
                    holder1.LeastOrderMoney = view.findViewById(R.id.tv_LeastOrderMoney);
                    holder1.Status = view.findViewById(R.id.tv_Status);
                    view.setTag(holder1);
                    break;
            }
        } else {
            // The ListView only passes back a recycled row of the same type, so the tag here is
            // the holder class this type created.
            switch (type) {
                case TYPE_0://获取视图Holder
                    holder0 = (Holder0) view.getTag();
                    break;
                case TYPE_1:
                    holder1 = (Holder1) view.getTag();
                    break;

            }
        }
        final CouponTakeBean bean = quanlist.get(position);
        // Each type sets its own text, color and background on every bind, so the label always
        // matches the current coupon's state.
        switch (type) {
            case TYPE_0://填充
                holder0.CouponMoney.setText(""+bean.getModelMoney());
                holder0.CouponName.setText(bean.getModelName());
                holder0.EndTime.setText(bean.getEndTime());
                holder0.LeastOrderMoney.setText(""+bean.getLeastOrderMoney());
                holder0.Status.setText("已领取");
                holder0.Status.setTextColor(context.getResources().getColor(R.color.black6));
                holder0.Status.setBackgroundResource(R.drawable.shape_arc_gray_white_50);
                break;
            case TYPE_1:
                holder1.CouponMoney.setText(""+bean.getModelMoney());
                holder1.CouponName.setText(bean.getModelName());
                holder1.EndTime.setText(bean.getEndTime());
                holder1.LeastOrderMoney.setText(""+bean.getLeastOrderMoney());
                holder1.Status.setText("领取");
                holder1.Status.setTextColor(context.getResources().getColor(R.color.main_color));
                holder1.Status.setBackgroundResource(R.drawable.shape_arc_orange_white_50);
                // position and bean are final and are captured at bind time for the callback.
                // TYPE_0 rows never get a listener, and since their rows are recycled only among
                // TYPE_0, they never carry one over from a claimable row.
                holder1.Status.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        couponTakeListener.CouponTakeClick(v, position, bean.getId());
                    }
                });
                break;
        }
        return view;
    }
    /**
     * Holder0 and Holder1 have the same fields. Having separate classes ties each cast in getView
     * to one row type.
     */
    public class Holder0{

        private TextView CouponMoney;
        private TextView CouponName;
        private TextView EndTime;
        private TextView LeastOrderMoney;
        private TextView Status;
    }
    public class Holder1{

        private TextView CouponMoney;
        private TextView CouponName;
        private TextView EndTime;
        private TextView LeastOrderMoney;
        private TextView Status;
    }

    private CouponTakeListener couponTakeListener;
    public void setCouponTakeListener(CouponTakeListener couponTakeListener) {
        this.couponTakeListener = couponTakeListener;
    }

    public interface CouponTakeListener{
        /**
         * Gets the tapped label view, the row position and the coupon id, so the caller can update
         * the row after claiming.
         */
        void CouponTakeClick(View v, int position, int id);
    }
}
