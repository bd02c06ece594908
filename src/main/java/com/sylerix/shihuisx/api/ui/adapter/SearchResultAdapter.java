/*
 * Binds goods search results into RecyclerView rows. Each row loads the goods logo through Glide
 * and shows a play icon when the first picture is an .mp4. Prices and the in-cart count appear
 * only for a logged-in user, and a sold-out marker appears when initial stock minus sales is zero
 * or less. Goods come from the constructor and are refilled by setData, while cart lines arrive
 * separately through setCommitCarts and are matched to goods by id at bind time. Taps on the
 * add-cart icon or the row reach the AddCartClickListener when logged in, or open the password
 * login screen otherwise.
 */
package com.sylerix.shihuisx.api.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylerix.shihuisx.api.R;
import com.sylerix.shihuisx.api.model.CommitCart;
import com.sylerix.shihuisx.api.model.GoodsInfoBean;
import com.sylerix.shihuisx.api.ui.activity.login.LoginToPwdActivity;
import com.sylerix.shihuisx.api.utils.ConfigUtil;
import com.sylerix.shihuisx.api.utils.SpCode;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

public class SearchResultAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    private Context context;
    private List<GoodsInfoBean> list;
    /**
     * The adapter's own list of cart lines; setCommitCarts replaces its contents, so later
     * additions or removals in the caller's list do not reach it.
     */
    private List<CommitCart> commitCarts = new ArrayList<>();

    public SearchResultAdapter(List<GoodsInfoBean> infoBeans, Context context) {
        this.context = context;
        // Keeps the caller's list object itself, so setData clears and refills that same list.
        list = infoBeans;
        inflater = LayoutInflater.from(context);
    }

    public void setData(List<GoodsInfoBean> infoBeans) {
        this.list.clear();
        this.list.addAll(infoBeans);
        notifyDataSetChanged();
    }

    /**
     * Call this whenever the cart changes so every visible row rebinds its count badge; an empty
     * list hides all badges.
     */
    public void setCommitCarts(List<CommitCart> commitCarts) {
        this.commitCarts.clear();
        this.commitCarts.addAll(commitCarts);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_search_result, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        GoodsInfoBean goodsInfoBean = list.get(position);
        // TextUtils.isEmpty treats both null and "" as empty, so either skips Glide and shows the
        // default icon.
        if (!TextUtils.isEmpty(goodsInfoBean.getGoodsLogo())) {
            Glide.with(context).load(goodsInfoBean.getGoodsLogo())
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .error(R.mipmap.default_icon_goods)
                    .placeholder(R.mipmap.default_icon_goods)
                    .into(((ViewHolder) holder).iv_good_img);
        } else {
            // A recycled row may still show another goods' picture.
            Glide.with(context).clear(((ViewHolder) holder).iv_good_img);
            ((ViewHolder) holder).iv_good_img.setImageResource(R.mipmap.default_icon_goods);
        }
        String[] imgs = goodsInfoBean.getGoodsPics().split("@");
        if (imgs.length >= 1) {
            if (imgs[0].endsWith(".mp4")) {
                ((ViewHolder) holder).iv_play_video.setVisibility(View.VISIBLE);
            } else {
                ((ViewHolder) holder).iv_play_video.setVisibility(View.GONE);
            }

        } else {
            ((ViewHolder) holder).iv_play_video.setVisibility(View.GONE);
        }


        ((ViewHolder) holder).tv_goods_name.setText(goodsInfoBean.getGoodsName());
        // Login is read from stored config on every bind; logged-out users see "- -" for
        // description and price but still see the unit.
        if (ConfigUtil.getInstance().getBoolean(SpCode.isLogin)) {
            ((ViewHolder) holder).tv_priceDesc.setText("" + goodsInfoBean.getPriceDesc());
            ((ViewHolder) holder).tv_price.setText("" + goodsInfoBean.getGgguoPrice());
            ((ViewHolder) holder).tv_priceUnit.setText(goodsInfoBean.getPriceUnit());
            // Linear scan for the first cart line whose goodsId equals this goods' id, repeated
            // for each bound row.
            CommitCart com = null;
            for (int i = 0; i < commitCarts.size(); i++) {
                if (commitCarts.get(i).getGoodsId().equals(goodsInfoBean.getId())) {
                    com = commitCarts.get(i);
                    break;
                }
            }

            // No matching line or a count of 0 hides the badge; a count of 3 shows "3".
            if (com == null || com.getCount() == 0) {
                ((ViewHolder) holder).tv_cart_number.setText("0");
                ((ViewHolder) holder).tv_cart_number.setVisibility(View.GONE);
            } else {
                if (com.getCount() > 0) {
                    ((ViewHolder) holder).tv_cart_number.setText("" + com.getCount());
                    ((ViewHolder) holder).tv_cart_number.setVisibility(View.VISIBLE);
                }
            }
        } else {
            ((ViewHolder) holder).tv_priceDesc.setText("- -");
            ((ViewHolder) holder).tv_price.setText(" - -");
            ((ViewHolder) holder).tv_priceUnit.setText(goodsInfoBean.getPriceUnit());


        }

        // Remaining stock is initNum minus saleNum: 10 and 10 give 0 and show the sold-out
        // overlay, while 10 and 7 give 3 and hide it.
        if ((goodsInfoBean.getInitNum() - goodsInfoBean.getSaleNum()) <= 0) {
            ((ViewHolder) holder).ll_over.setVisibility(View.VISIBLE);
        } else {
            ((ViewHolder) holder).ll_over.setVisibility(View.GONE);
        }


        ((ViewHolder) holder).iv_add_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Login is checked again at tap time, not at bind time. The position is the one
                // captured when the row was bound, and the listener must be set before a logged-in
                // user taps.
                if (ConfigUtil.getInstance().getBoolean(SpCode.isLogin)) {
                    addCartClickListener.AddCartClick(view, position);
                } else {
                    context.startActivity(new Intent(context, LoginToPwdActivity.class));
                }

            }
        });
        ((ViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ConfigUtil.getInstance().getBoolean(SpCode.isLogin)) {
                    addCartClickListener.ItemClick(view, position);
                } else {
                    context.startActivity(new Intent(context, LoginToPwdActivity.class));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    private AddCartClickListener addCartClickListener;

    public void setAddCartClickListener(AddCartClickListener addCartClickListener) {
        this.addCartClickListener = addCartClickListener;
    }

    /**
     * Both callbacks receive the tapped view and the bind-time position and are reached only for a
     * logged-in user.
     */
    public interface AddCartClickListener {
        void AddCartClick(View view, int position);

        void ItemClick(View view, int position);
    }


    /**
     * Looks up each child view once per inflated row so that binding does not repeat findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        ImageView iv_good_img;
        ImageView iv_play_video;
        TextView tv_goods_name;
        TextView tv_priceDesc;
        TextView tv_price;
        TextView tv_priceUnit;
        ImageView iv_add_cart;
        TextView tv_cart_number;
        LinearLayout ll_over;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            iv_good_img = itemView.findViewById(R.id.iv_good_img);
            iv_play_video = itemView.findViewById(R.id.iv_play_video);
            tv_goods_name = itemView.findViewById(R.id.tv_goods_name);
            tv_priceDesc = itemView.findViewById(R.id.tv_priceDesc);
            tv_price = itemView.findViewById(R.id.tv_price);
            tv_priceUnit = itemView.findViewById(R.id.tv_priceUnit);
            iv_add_cart = itemView.findViewById(R.id.iv_add_cart);
            tv_cart_number = itemView.findViewById(R.id.tv_cart_number);
            ll_over = itemView.findViewById(R.id.ll_over);
        }

    }

    /**
     * Uses the position as the id, so ids follow positions rather than goods when setData changes
     * the list.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }


}
