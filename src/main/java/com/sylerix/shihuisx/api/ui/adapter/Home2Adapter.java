/*
 * Binds up to six activity goods from the home data into product cards, each showing image, name,
 * price, stock state and how many of that good are already in the cart. Cart counts come from the
 * commitCarts list passed in and are matched to each good by id at bind time. Prices and the cart
 * badge only show while the login flag in ConfigUtil is set. Add-cart taps go to the listener from
 * setAddCartClickListener, or to the password login screen when logged out, so that listener must
 * be set before a logged-in user can tap the icon.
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

public class Home2Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * The constructor replaces this list, and it is read by reference at every bind, so changes
     * the caller makes to it show once rows are rebound.
     */
    private List<CommitCart> commitCarts = new ArrayList<>();
    private List<HomeBean.MainActivityListBean.ActivityGoodsListBean> list;
    /**
     * Stays null until setAddCartClickListener is called; the add-cart click calls it without a
     * check.
     */
    private AddCartClickListener addCartClickListener;

    public Home2Adapter(Context mContext, List<CommitCart> commitCarts, List<HomeBean.MainActivityListBean.ActivityGoodsListBean> list) {
        this.mContext = mContext;
        this.commitCarts = commitCarts;
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against parent without attaching lets the item take layout params suited to
        // the RecyclerView, which attaches the view itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_main_view2, parent, false);
        return new RecyclerHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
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
        // Login state is read fresh on each bind, so rows rebound after logging in switch from the
        // dash placeholders to real prices.
        if (ConfigUtil.getInstance().getBoolean(SpCode.isLogin)) {
            ((RecyclerHolder) holder).tv_priceDesc.setText("" + goodsinfo.getPriceDesc());
            ((RecyclerHolder) holder).tv_price.setText("" + goodsinfo.getGgguoPrice());
            ((RecyclerHolder) holder).tv_priceUnit.setText("" + goodsinfo.getPriceUnit());
            CommitCart commitCart = null;
            // Linear scan of the cart list; the first entry whose goods id equals this good's id
            // wins.
            for (int i = 0; i < commitCarts.size(); i++) {
                if (commitCarts.get(i).getGoodsId().equals(goodsinfo.getId())) {
                    commitCart = commitCarts.get(i);
                    break;
                }
            }
            // No cart entry or a count of 0 hides the badge; a count of 3 shows "3".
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
            ((RecyclerHolder) holder).tv_priceDesc.setText(" - -");
            ((RecyclerHolder) holder).tv_price.setText(" - -");
            ((RecyclerHolder) holder).tv_priceUnit.setText("" + goodsinfo.getPriceUnit());
            ((RecyclerHolder) holder).tv_cart_number.setVisibility(View.GONE);
        }
        // Remaining stock is initNum minus saleNum; with initNum 50 and saleNum 50 the result is
        // 0, so the sold-out overlay shows.
        if (goodsinfo.getInitNum() - goodsinfo.getSaleNum() <= 0) {
            ((RecyclerHolder) holder).ll_over.setVisibility(View.VISIBLE);
        } else {
            ((RecyclerHolder) holder).ll_over.setVisibility(View.GONE);
        }
        ((RecyclerHolder) holder).iv_add_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ConfigUtil.getInstance().getBoolean(SpCode.isLogin)) {
                    // Passes the position captured when this row was bound, which the listener
                    // uses to find the item in its own copy of the data.
                    addCartClickListener.AddCartClick(v, position);
                } else {
                    // Logged-out taps open the login screen instead of adding to the cart.
                    mContext.startActivity(new Intent(mContext, LoginToPwdActivity.class));
                }
            }
        });

        ((RecyclerHolder) holder).ll_good_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, GoodsDetailsActivity.class);
                intent.putExtra("goodsId", goodsinfo.getId());
                // NEW_TASK lets startActivity work even when mContext is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Caps the row count at six: a list of 9 shows 6, a list of 4 shows 4, and an empty list
        // shows nothing.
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
     * Holds every view the bind step writes to, looked up once per inflated item so later binds
     * skip findViewById.
     */
    class RecyclerHolder extends RecyclerView.ViewHolder {

        LinearLayout ll_good_info;
        ImageView iv_good_img;
        ImageView iv_play_video;
        LinearLayout ll_over;
        TextView tv_goods_name;
        TextView tv_priceDesc;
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
            tv_priceDesc = itemView.findViewById(R.id.tv_priceDesc);
            tv_price = itemView.findViewById(R.id.tv_price);
            tv_priceUnit = itemView.findViewById(R.id.tv_priceUnit);
            iv_add_cart = itemView.findViewById(R.id.iv_add_cart);
            tv_cart_number = itemView.findViewById(R.id.tv_cart_number);
        }
    }
}
