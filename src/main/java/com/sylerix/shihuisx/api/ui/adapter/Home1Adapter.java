/*
 * Shows up to six activity goods in a RecyclerView, each row built from the item's GoodsInfoBean.
 * Prices and the cart badge appear only when the stored login flag is set. The badge count comes
 * from the CommitCart entry whose goods id matches the row's goods id. A play icon appears when
 * the first '@'-separated picture entry is an mp4. A sold-out overlay appears when no stock
 * remains. Tapping the add-cart icon either calls the AddCartClickListener or opens the password
 * login screen. Tapping the goods info opens the goods detail screen. Both lists are held by
 * reference, so the caller edits them and notifies this adapter to refresh.
 */
package com.sylerix.shihuisx.api.ui.adapter;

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

public class Home1Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * The empty list is only a starting value. The constructor replaces it with the caller's cart
     * list, so badges reflect whatever that list holds at bind time.
     */
    private List<CommitCart> commitCarts = new ArrayList<>();
    private List<HomeBean.MainActivityListBean.ActivityGoodsListBean> list;

    /**
     * Stores the caller's lists themselves rather than copies.
     */
    public Home1Adapter(Context context, List<CommitCart> carts, List<HomeBean.MainActivityListBean.ActivityGoodsListBean> activityGoodsList) {
        this.mContext = context;
        commitCarts = carts;
        list = activityGoodsList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates into the parent with attachToRoot false, as RecyclerView requires, so the
        // parent's layout params apply.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_main_view1, parent, false);
        return new RecyclerHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        final GoodsInfoBean goodsInfoBean = list.get(position).getGoodsInfo();
        Glide.with(mContext)
                .load(goodsInfoBean.getGoodsLogo())// 加载图片
                .placeholder(R.mipmap.default_icon_goods)// 占位图
                .into(((RecyclerHolder) holder).iv_good_img);// 目标ImageView控件
        String[] pics_videos = goodsInfoBean.getGoodsPics().split("@");
        if (pics_videos.length >= 1) {
            if (pics_videos[0].endsWith(".mp4")) {
                ((RecyclerHolder) holder).iv_play_video.setVisibility(View.VISIBLE);
            } else {
                ((RecyclerHolder) holder).iv_play_video.setVisibility(View.GONE);
            }
        } else {
            ((RecyclerHolder) holder).iv_play_video.setVisibility(View.GONE);
        }
        ((RecyclerHolder) holder).tv_goods_name.setText(goodsInfoBean.getGoodsName());
        // The login flag is read again on every bind, so a refresh after login or logout switches
        // the rows between real prices and the " - -" placeholders.
        if (ConfigUtil.getInstance().getBoolean(SpCode.isLogin)) {
            ((RecyclerHolder) holder).tv_priceDesc.setText("" + goodsInfoBean.getPriceDesc());
            ((RecyclerHolder) holder).tv_price.setText("" + goodsInfoBean.getGgguoPrice());
            ((RecyclerHolder) holder).tv_priceUnit.setText("" + goodsInfoBean.getPriceUnit());
            CommitCart commitCart = null;
            // Linear search by goods id, and the first matching cart entry wins.
            for (int i = 0; i < commitCarts.size(); i++) {
                if (commitCarts.get(i).getGoodsId().equals(goodsInfoBean.getId())) {
                    commitCart = commitCarts.get(i);
                    break;
                }
            }
            // A missing entry or a count of 0 hides the badge. The badge is shown only for a
            // positive count, for example count 3 shows "3".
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
            ((RecyclerHolder) holder).tv_priceUnit.setText("" + goodsInfoBean.getPriceUnit());
            ((RecyclerHolder) holder).tv_cart_number.setVisibility(View.GONE);
        }
        // Remaining stock is the initial number minus the sold number. For example, initNum 10 and
        // saleNum 10 give 0, so the sold-out overlay is shown.
        if (goodsInfoBean.getInitNum() - goodsInfoBean.getSaleNum() <= 0) {
            ((RecyclerHolder) holder).ll_over.setVisibility(View.VISIBLE);
        } else {
            ((RecyclerHolder) holder).ll_over.setVisibility(View.GONE);
        }
        ((RecyclerHolder) holder).iv_add_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ConfigUtil.getInstance().getBoolean(SpCode.isLogin))
                    addCartClickListener.AddCartClick(v, position);
                else
                    mContext.startActivity(new Intent(mContext, LoginToPwdActivity.class));
            }
        });
        ((RecyclerHolder) holder).ll_good_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, GoodsDetailsActivity.class);
                // The detail screen receives the goods id under the "goodsId" extra.
                intent.putExtra("goodsId", goodsInfoBean.getId());
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when mContext is not an
                // Activity context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count is capped at six. For example, nine goods give 6 and four goods give 4, so
        // onBindViewHolder never reads beyond index 5.
        return list.size() < 6 ? list.size() : 6;
    }

    class RecyclerHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_good_info;
        TextView tv_cart_number;
        ImageView iv_play_video;
        ImageView iv_good_img, iv_add_cart;
        TextView tv_goods_name, tv_priceDesc, tv_price, tv_priceUnit;
        LinearLayout ll_over;

        /**
         * Looks up every child view once per holder, and onBindViewHolder then reuses them for
         * each item bound to this holder.
         */
        private RecyclerHolder(View itemView) {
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

    private AddCartClickListener addCartClickListener;

    public void setAddCartClickListener(AddCartClickListener addCartClickListener) {
        this.addCartClickListener = addCartClickListener;
    }

    public interface AddCartClickListener {
        void AddCartClick(View v, int position);
    }
}
