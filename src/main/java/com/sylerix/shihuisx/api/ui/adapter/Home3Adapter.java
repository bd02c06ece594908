/*
 * Binds up to six activity goods into product cards showing image, name, price, sold-out state and
 * the number already in the cart. Unlike the cards above, no price description is set; only the
 * price and its unit. Each bind matches the good's id against the caller's commitCarts list to
 * fill the badge and checks the ConfigUtil login flag to decide between real prices and dashes.
 * Add-cart taps are routed to the listener from setAddCartClickListener when logged in and to the
 * password login screen otherwise, while card taps open GoodsDetailsActivity with the good's id.
 */
package com.sylerix.shihuisx.api.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sylerix.shihuisx.api.R;
import com.sylerix.shihuisx.api.model.CommitCart;
import com.sylerix.shihuisx.api.model.GoodsInfoBean;
import com.sylerix.shihuisx.api.model.HomeBean;
import com.sylerix.shihuisx.api.ui.activity.GoodsDetailsActivity;
import com.sylerix.shihuisx.api.ui.activity.login.LoginToPwdActivity;
import com.sylerix.shihuisx.api.utils.ConfigUtil;
import com.sylerix.shihuisx.api.utils.SpCode;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class Home3Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Overwritten by the constructor argument and read by reference, so cart changes the caller
     * makes appear when rows are rebound.
     */
    private List<CommitCart> commitCarts = new ArrayList<>();
    private List<HomeBean.MainActivityListBean.ActivityGoodsListBean> list;
    /**
     * Null until setAddCartClickListener runs, and the logged-in add-cart tap calls it directly.
     */
    private AddCartClickListener addCartClickListener;

    public Home3Adapter(Context mContext, List<CommitCart> commitCarts, List<HomeBean.MainActivityListBean.ActivityGoodsListBean> list) {
        this.mContext = mContext;
        this.commitCarts = commitCarts;
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_main_view3, parent, false);
        return new RecyclerHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Every field shown comes from the GoodsInfoBean nested in the activity item at this
        // position.
        final GoodsInfoBean goodsinfo = list.get(position).getGoodsInfo();
        Glide.with(mContext)
                .load(goodsinfo.getGoodsLogo())
                .placeholder(R.mipmap.default_icon_goods)
                .into(((RecyclerHolder) holder).iv_good_img);
        String[] goodsPic = goodsinfo.getGoodsPics().split("@");
        if (goodsPic.length >= 1) {
            if (goodsPic[0].endsWith(".mp4")) {
                ((RecyclerHolder) holder).iv_play_video.setVisibility(View.VISIBLE);
            } else {
                ((RecyclerHolder) holder).iv_play_video.setVisibility(View.GONE);
            }
        } else {
            ((RecyclerHolder) holder).iv_play_video.setVisibility(View.GONE);
        }
        ((RecyclerHolder) holder).tv_goods_name.setText(goodsinfo.getGoodsName());
        // Logged-in users see the price and unit; logged-out users see dashes for the price but
        // still see the unit.
        if (ConfigUtil.getInstance().getBoolean(SpCode.isLogin)) {
            ((RecyclerHolder) holder).tv_price.setText("" + goodsinfo.getGgguoPrice());
            ((RecyclerHolder) holder).tv_priceUnit.setText("" + goodsinfo.getPriceUnit());
            CommitCart commitCart = null;
            // Finds the first cart entry with the same goods id; later duplicates are ignored.
            for (int i = 0; i < commitCarts.size(); i++) {
                if (commitCarts.get(i).getGoodsId().equals(goodsinfo.getId())) {
                    commitCart = commitCarts.get(i);
                    break;
                }
            }
            // A missing entry or a count of 0 hides the badge; a count of 2 shows "2".
            if (commitCart == null || commitCart.getCount() == 0) {
                ((RecyclerHolder) holder).tv_cart_number.setText("0");
                ((RecyclerHolder) holder).tv_cart_number.setVisibility(View.GONE);
            } else {
                if (commitCart.getCount() > 0) {
                    ((RecyclerHolder) holder).tv_cart_number.setText("" + commitCart.getCount());
                    ((RecyclerHolder) holder).tv_cart_number.setVisibility(View.VISIBLE);
                }
            }
        } else {
            ((RecyclerHolder) holder).tv_price.setText(" - -");
            ((RecyclerHolder) holder).tv_priceUnit.setText("" + goodsinfo.getPriceUnit());
            ((RecyclerHolder) holder).tv_cart_number.setVisibility(View.GONE);
        }
        // Sold out when sales have reached or passed the initial stock, e.g. initNum 20 and
        // saleNum 25 gives -5, which shows the overlay.
        if (goodsinfo.getInitNum() - goodsinfo.getSaleNum() <= 0) {
            ((RecyclerHolder) holder).ll_over.setVisibility(View.VISIBLE);
        } else {
            ((RecyclerHolder) holder).ll_over.setVisibility(View.GONE);
        }
        ((RecyclerHolder) holder).iv_add_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ConfigUtil.getInstance().getBoolean(SpCode.isLogin)) {
                    // The position is the one captured at bind time and is handed to the listener
                    // as the item index.
                    addCartClickListener.AddCartClick(v, position);
                } else {
                    mContext.startActivity(new Intent(mContext, LoginToPwdActivity.class));
                }
            }
        });

        ((RecyclerHolder) holder).ll_good_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, GoodsDetailsActivity.class);
                intent.putExtra("goodsId", goodsinfo.getId());
                // NEW_TASK is required when starting an activity from a context that is not an
                // Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Shows at most six rows no matter how many goods the list holds.
        if (list.size() < 6) {
            return list.size();
        } else {
            return 6;
        }
    }

    public void setAddCartClickListener(AddCartClickListener addCartClickListener) {
        this.addCartClickListener = addCartClickListener;
    }

    public interface AddCartClickListener {
        void AddCartClick(View v, int i);
    }

    /**
     * View lookups for one card, done once when the card is inflated.
     */
    class RecyclerHolder extends RecyclerView.ViewHolder {

        LinearLayout ll_good_info;
        ImageView iv_good_img;
        ImageView iv_play_video;
        LinearLayout ll_over;
        TextView tv_goods_name;
        TextView tv_price;
        TextView tv_priceUnit;
        ImageView iv_add_cart;
        TextView tv_cart_number;

        private RecyclerHolder(@NonNull View itemView) {
            super(itemView);
            ll_good_info = itemView.findViewById(R.id.ll_good_info);
            iv_good_img = itemView.findViewById(R.id.iv_good_img);
            iv_play_video = itemView.findViewById(R.id.iv_play_video);
            ll_over = itemView.findViewById(R.id.ll_over);
            tv_goods_name = itemView.findViewById(R.id.tv_goods_name);
            tv_price = itemView.findViewById(R.id.tv_price);
            tv_priceUnit = itemView.findViewById(R.id.tv_priceUnit);
            iv_add_cart = itemView.findViewById(R.id.iv_add_cart);
            tv_cart_number = itemView.findViewById(R.id.tv_cart_number);
        }
    }
}
