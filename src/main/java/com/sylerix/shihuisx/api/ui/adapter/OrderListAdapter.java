/*
 * Binds a list of orders to a RecyclerView and picks one of five row layouts from each order's
 * status: statuses 1 to 4 each get their own layout, and any other value falls to the cancelled
 * layout. getItemViewType gives the type, onCreateViewHolder inflates the matching layout into a
 * holder, and onBindViewHolder checks the holder's class to fill in the time, item count, total
 * price and up to five goods icons. Taps on detail, cancel, pay and delete are forwarded by
 * position to the ItemClickListener given to setItemClickListener. That listener must be set
 * before any row is clicked, because the handlers call it without checking for null.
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
import com.sylerix.shihuisx.api.model.OrderListInfo;
import com.sylerix.shihuisx.api.ui.widget.AlertDialog;
import com.sylerix.shihuisx.api.ui.widget.HorizontalListView;
import com.sylerix.shihuisx.api.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderListAdapter extends RecyclerView.Adapter {


    final int VIEW_TYPE = 5;//布局类型总数
    final int TYPE_1 = 1;//未发货
    final int TYPE_2 = 2;//已配货
    final int TYPE_3 = 3;//未支付
    final int TYPE_4 = 4;//已完成
    final int TYPE_5 = -1;//已取消


    private ItemClickListener itemClickListener;
    private Context context;
    /**
     * The constructor replaces this empty list with the caller's list object rather than a copy,
     * so the adapter reads the caller's list directly.
     */
    private List<OrderListInfo> orderList = new ArrayList<>();
    private LayoutInflater inflater;

    public OrderListAdapter(Context context, List<OrderListInfo> data) {

        this.context = context;
        this.orderList = data;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        // The order status picks the row layout. For example, status 3 returns TYPE_3, while
        // status 0 or 5 returns TYPE_5 (-1), the cancelled layout.
        int orderStatus = orderList.get(position).getOrderStatus();
        if (orderStatus == 1) {
            return TYPE_1;
        } else if (orderStatus == 2) {
            return TYPE_2;
        } else if (orderStatus == 3) {
            return TYPE_3;
        } else if (orderStatus == 4) {
            return TYPE_4;
        }
        return TYPE_5;
    }

    @Override
    public int getItemCount() {
        return orderList.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder holder = null;
        // Every value getItemViewType can return has a case here, so holder is non-null for every
        // type it produces; any other viewType would leave holder null.
        switch (viewType) {
            case TYPE_5:
                //已取消
                view = LayoutInflater.from(context).inflate(R.layout.item_list_cancel, parent, false);
                holder = new CancleHolder(view);
                break;
            case TYPE_1:
                //未配货
                view = LayoutInflater.from(context).inflate(R.layout.item_list_notdeliver, parent, false);
                holder = new NotDeliverHolder(view);
                break;
            case TYPE_2:
                //已配货
                view = LayoutInflater.from(context).inflate(R.layout.item_list_distributed, parent, false);
                holder = new DistributedHolder(view);
                break;
            case TYPE_3:
                //未支付
                view = LayoutInflater.from(context).inflate(R.layout.item_list_notpay, parent, false);
                holder = new NotPayHolder(view);
                break;
            case TYPE_4:
                //已完成
                view = LayoutInflater.from(context).inflate(R.layout.item_list_ok, parent, false);
                holder = new OkHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder's class, chosen by onCreateViewHolder from the view type, decides which
        // fields and buttons are filled. A change to the status mapping must therefore keep the
        // layouts, holders and these branches paired.
        if (holder instanceof NotDeliverHolder) {
            NotDeliverHolder temHolder = (NotDeliverHolder) holder;
            // Concatenating with an empty string turns the creation time into text whatever its
            // type; a null value shows as the word null.
            temHolder.tv_time.setText("" + orderList.get(position).getCreateTime());
            // The item count is wrapped as 共N件, so an order with 3 goods shows 共3件.
            temHolder.tv_goods_count.setText("共" + orderList.get(position).getContainGoodsNum() + "件");
            // The goods money is formatted by DisplayUtils.formatDoule and prefixed with 总价¥.
            temHolder.tv_total_price.setText("总价¥" + DisplayUtils.formatDoule(orderList.get(position).getGoodsMoney()));
            // Icon entries are separated by '@', and only the first five are kept. For example,
            // "a@b@c@d@e@f" gives five icons and drops f. String.split drops trailing empty
            // pieces, so "a@b@" gives two. Empty entries are skipped, so an empty logo hides the
            // strip.
            String[] ss = orderList.get(position).getOrderLogo().split("@");
            List<String> list = new ArrayList<>();
            for (int i = 0; i < ss.length; i++) {
                if (i < 5 && !ss[i].isEmpty()) {
                    list.add(ss[i]);
                }
            }
            // Visibility is set in both branches because a recycled holder may still carry the
            // GONE or VISIBLE state from an earlier order. A new OrderGoodsIconAdapter is attached
            // on each bind, replacing whatever icons that holder showed before.
            if (list.size() == 0) {
                temHolder.lv_goods_icon.setVisibility(View.GONE);
            } else {
                temHolder.lv_goods_icon.setVisibility(View.VISIBLE);
                temHolder.lv_goods_icon.setAdapter(new OrderGoodsIconAdapter(list, context));
            }
            // The listener captures the position passed to this bind, and onDetail receives that
            // value when the details area is tapped.
            temHolder.ll_details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onDetail(position);
                }
            });

            // Only unshipped orders offer cancelling. onCancel fires only after the user picks 是
            // in the confirmation dialog, while 否 is given no listener of its own.
            temHolder.tv_cancel_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AlertDialog(context)
                            .builder()
                            .setCanceledOnTouchOutside(false)
                            .setTitle(context.getString(R.string.app_name))
                            .setMsg("确认取消订单？")
                            .setNegativeButton("否", R.color.gray, null)
                            .setPositiveButton("是", R.color.main_color, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    itemClickListener.onCancel(position);
                                }
                            })
                            .show();

                }
            });
        } else if (holder instanceof DistributedHolder) {
            // Distributed orders get the same text and icon handling as the unshipped branch, but
            // no action button; the only tap handled is the one on the details area.
            DistributedHolder temHolder = (DistributedHolder) holder;
            temHolder.tv_time.setText("" + orderList.get(position).getCreateTime());
            temHolder.tv_goods_count.setText("共" + orderList.get(position).getContainGoodsNum() + "件");
            temHolder.tv_total_price.setText("总价¥" + DisplayUtils.formatDoule(orderList.get(position).getGoodsMoney()));
            // The '@' split, five-icon limit and empty-entry skip work the same way as in the
            // unshipped branch above.
            String[] ss = orderList.get(position).getOrderLogo().split("@");
            List<String> list = new ArrayList<>();
            for (int i = 0; i < ss.length; i++) {
                if (i < 5 && !ss[i].isEmpty()) {
                    list.add(ss[i]);
                }
            }
            if (list.size() == 0) {
                temHolder.lv_goods_icon.setVisibility(View.GONE);
            } else {
                temHolder.lv_goods_icon.setVisibility(View.VISIBLE);
                temHolder.lv_goods_icon.setAdapter(new OrderGoodsIconAdapter(list, context));
            }
            temHolder.ll_details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onDetail(position);
                }
            });
        } else if (holder instanceof NotPayHolder) {
            // Unpaid orders add a pay button that reports the bound position to gotoPay.
            NotPayHolder temHolder = (NotPayHolder) holder;
            temHolder.tv_time.setText("" + orderList.get(position).getCreateTime());
            temHolder.tv_goods_count.setText("共" + orderList.get(position).getContainGoodsNum() + "件");
            temHolder.tv_total_price.setText("总价¥" + DisplayUtils.formatDoule(orderList.get(position).getGoodsMoney()));
            String[] ss = orderList.get(position).getOrderLogo().split("@");
            List<String> list = new ArrayList<>();
            for (int i = 0; i < ss.length; i++) {
                if (i < 5 && !ss[i].isEmpty()) {
                    list.add(ss[i]);
                }
            }
            if (list.size() == 0) {
                temHolder.lv_goods_icon.setVisibility(View.GONE);
            } else {
                temHolder.lv_goods_icon.setVisibility(View.VISIBLE);
                temHolder.lv_goods_icon.setAdapter(new OrderGoodsIconAdapter(list, context));
            }
            temHolder.ll_details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onDetail(position);
                }
            });
            temHolder.tv_goto_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.gotoPay(position);
                }
            });
        } else if (holder instanceof OkHolder) {
            // Completed orders add a delete button wired straight to onDel, with no confirmation
            // dialog, unlike cancelling.
            OkHolder temHolder = (OkHolder) holder;
            temHolder.tv_time.setText("" + orderList.get(position).getCreateTime());
            temHolder.tv_goods_count.setText("共" + orderList.get(position).getContainGoodsNum() + "件");
            temHolder.tv_total_price.setText("总价¥" + DisplayUtils.formatDoule(orderList.get(position).getGoodsMoney()));
            String[] ss = orderList.get(position).getOrderLogo().split("@");
            List<String> list = new ArrayList<>();
            for (int i = 0; i < ss.length; i++) {
                if (i < 5 && !ss[i].isEmpty()) {
                    list.add(ss[i]);
                }
            }
            if (list.size() == 0) {
                temHolder.lv_goods_icon.setVisibility(View.GONE);
            } else {
                temHolder.lv_goods_icon.setVisibility(View.VISIBLE);
                temHolder.lv_goods_icon.setAdapter(new OrderGoodsIconAdapter(list, context));
            }
            temHolder.ll_details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onDetail(position);
                }
            });
            temHolder.tv_del_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onDel(position);
                }
            });
        } else if (holder instanceof CancleHolder) {
            // Cancelled rows, used for every status outside 1 to 4, have the same delete button
            // and onDel callback as completed rows.
            CancleHolder temHolder = (CancleHolder) holder;
            temHolder.tv_time.setText("" + orderList.get(position).getCreateTime());
            temHolder.tv_goods_count.setText("共" + orderList.get(position).getContainGoodsNum() + "件");
            temHolder.tv_total_price.setText("总价¥" + DisplayUtils.formatDoule(orderList.get(position).getGoodsMoney()));
            String[] ss = orderList.get(position).getOrderLogo().split("@");
            List<String> list = new ArrayList<>();
            for (int i = 0; i < ss.length; i++) {
                if (i < 5 && !ss[i].isEmpty()) {
                    list.add(ss[i]);
                }
            }
            if (list.size() == 0) {
                temHolder.lv_goods_icon.setVisibility(View.GONE);
            } else {
                temHolder.lv_goods_icon.setVisibility(View.VISIBLE);
                temHolder.lv_goods_icon.setAdapter(new OrderGoodsIconAdapter(list, context));
            }
            temHolder.ll_details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onDetail(position);
                }
            });
            temHolder.tv_del_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onDel(position);
                }
            });
        }
    }


    /**
     * Looks up the unshipped row's views once, at creation, so later binds can set them without
     * searching the view tree again. tv_cancel_order is the view only this holder has.
     */
    public class NotDeliverHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private LinearLayout ll_details;
        private TextView tv_time;
        private TextView tv_goods_count;
        private TextView tv_total_price;
        private TextView tv_cancel_order;
        private HorizontalListView lv_goods_icon;

        public NotDeliverHolder(View view) {
            super(view);
            // This private field hides the itemView inherited from RecyclerView.ViewHolder, but it
            // holds the same view that was passed to super.
            this.itemView = view;
            ll_details = view.findViewById(R.id.ll_details);
            tv_time = view.findViewById(R.id.tv_time);
            tv_goods_count = view.findViewById(R.id.tv_goods_count);
            tv_total_price = view.findViewById(R.id.tv_total_price);
            tv_cancel_order = view.findViewById(R.id.tv_cancel_order);
            lv_goods_icon = view.findViewById(R.id.lv_goods_icon);
        }

    }


    /**
     * Holds the distributed row's views. It has no action button, so only the details area and the
     * shared text and icon views are looked up.
     */
    public class DistributedHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private LinearLayout ll_details;
        private TextView tv_time;
        private TextView tv_goods_count;
        private TextView tv_total_price;
        private HorizontalListView lv_goods_icon;

        public DistributedHolder(View view) {
            super(view);
            this.itemView = view;
            ll_details = view.findViewById(R.id.ll_details);
            tv_time = view.findViewById(R.id.tv_time);
            tv_goods_count = view.findViewById(R.id.tv_goods_count);
            tv_total_price = view.findViewById(R.id.tv_total_price);
            lv_goods_icon = view.findViewById(R.id.lv_goods_icon);
        }

    }


    /**
     * Adds tv_goto_pay to the shared set of views for the unpaid row.
     */
    public class NotPayHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private LinearLayout ll_details;
        private TextView tv_time;
        private TextView tv_goods_count;
        private TextView tv_total_price;
        private TextView tv_goto_pay;
        private HorizontalListView lv_goods_icon;

        public NotPayHolder(View view) {
            super(view);
            this.itemView = view;
            ll_details = view.findViewById(R.id.ll_details);
            tv_time = view.findViewById(R.id.tv_time);
            tv_goods_count = view.findViewById(R.id.tv_goods_count);
            tv_total_price = view.findViewById(R.id.tv_total_price);
            tv_goto_pay = view.findViewById(R.id.tv_goto_pay);
            lv_goods_icon = view.findViewById(R.id.lv_goods_icon);
        }

    }


    /**
     * Adds tv_del_order to the shared set of views for the completed row.
     */
    public class OkHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private LinearLayout ll_details;
        private TextView tv_time;
        private TextView tv_goods_count;
        private TextView tv_total_price;
        private TextView tv_del_order;
        private HorizontalListView lv_goods_icon;

        public OkHolder(View view) {
            super(view);
            this.itemView = view;
            ll_details = view.findViewById(R.id.ll_details);
            tv_time = view.findViewById(R.id.tv_time);
            tv_goods_count = view.findViewById(R.id.tv_goods_count);
            tv_total_price = view.findViewById(R.id.tv_total_price);
            tv_del_order = view.findViewById(R.id.tv_del_order);
            lv_goods_icon = view.findViewById(R.id.lv_goods_icon);
        }

    }

    /**
     * Holds the same views as OkHolder, looked up from the cancelled layout. Each id must exist in
     * that layout, because findViewById returns null for a missing one and the bind would then
     * throw.
     */
    public class CancleHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private LinearLayout ll_details;
        private TextView tv_time;
        private TextView tv_goods_count;
        private TextView tv_total_price;
        private TextView tv_del_order;
        private HorizontalListView lv_goods_icon;

        public CancleHolder(View view) {
            super(view);
            this.itemView = view;
            ll_details = view.findViewById(R.id.ll_details);
            tv_time = view.findViewById(R.id.tv_time);
            tv_goods_count = view.findViewById(R.id.tv_goods_count);
            tv_total_price = view.findViewById(R.id.tv_total_price);
            tv_del_order = view.findViewById(R.id.tv_del_order);
            lv_goods_icon = view.findViewById(R.id.lv_goods_icon);
        }

    }





    //---------------------------------对外接口-------------------------------------------------------
    public void setItemClickListener(ItemClickListener itemClickListener) {
        // Replaces any earlier listener. Rows that are already bound read this field at click
        // time, so they use the new listener as well.
        this.itemClickListener = itemClickListener;
    }

    /**
     * Each callback gets the position captured when the row was bound, not one looked up at click
     * time, so the caller should index the same list that the adapter shows.
     */
    public interface ItemClickListener {
        void onDel(int position);

        void gotoPay(int position);

        void onDetail(int position);

        void onCancel(int position);
    }
}
