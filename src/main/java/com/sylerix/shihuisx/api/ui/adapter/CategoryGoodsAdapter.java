/*
 * Binds the goods of a category to RecyclerView items and shows, for each goods, how many sit in
 * the cart. It does this by matching goods ids against a separate CommitCart list. The price is
 * shown only while the stored login flag is true. While logged out, tapping the add-cart icon or
 * the item opens the password login screen instead of calling the listener. setData and
 * setCartData each replace one of the two shared lists in place and rebind all items. All cart
 * actions go to the AddCartClickListener, which is expected to update the data.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sylerix.shihuisx.api.R;
import com.sylerix.shihuisx.api.model.CommitCart;
import com.sylerix.shihuisx.api.model.GoodsInfoBean;
import com.sylerix.shihuisx.api.ui.activity.login.LoginToPwdActivity;
import com.sylerix.shihuisx.api.utils.ConfigUtil;
import com.sylerix.shihuisx.api.utils.SpCode;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

//分类商品列表
public class CategoryGoodsAdapter extends RecyclerView.Adapter{
    private Context context;
    private LayoutInflater inflater;
    private List<GoodsInfoBean> moreGoods;
    private List<CommitCart> commitCarts;

    public CategoryGoodsAdapter(Context context, List<GoodsInfoBean> moreGoods, List<CommitCart> commitCarts) {
        this.context=context;
        this.moreGoods=moreGoods;
        this.commitCarts=commitCarts;
        inflater=LayoutInflater.from(context);
    }
    /**
     * Because the list was just cleared, inserting at index 0 gives the same order as appending.
     */
    public void setData(List<GoodsInfoBean> moreGoods) {
        this.moreGoods.clear();
        this.moreGoods.addAll(0,moreGoods);
        notifyDataSetChanged();
    }
    /**
     * Rebinding all items recomputes every cart badge from the new cart list.
     */
    public void setCartData(List<CommitCart> commitCarts) {
        this.commitCarts.clear();
        this.commitCarts.addAll(commitCarts);
        notifyDataSetChanged();
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.item_category_goods, parent, false);
        return new GoodsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        final GoodsInfoBean goodsInfoBean = moreGoods.get(position);
        // An empty or null logo skips the image load and shows the default picture, as a recycled
        // row may still show another goods' picture.
        if (!TextUtils.isEmpty(goodsInfoBean.getGoodsLogo())){
            Glide.with(context)
                    .load(goodsInfoBean.getGoodsLogo())
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .error(R.mipmap.default_icon_goods)
                    .placeholder(R.mipmap.default_icon_goods)
                    .into(((GoodsViewHolder) holder).iv_good_img);
        } else {
            Glide.with(context).clear(((GoodsViewHolder) holder).iv_good_img);
            ((GoodsViewHolder) holder).iv_good_img.setImageResource(R.mipmap.default_icon_goods);
        }
        String[] goodsPics = goodsInfoBean.getGoodsPics().split("@");
        if (goodsPics.length>=1){
            //是mp4结尾
            if (goodsPics[0].endsWith(".mp4")){
                ((GoodsViewHolder)holder).iv_play_video.setVisibility(View.VISIBLE);
            }else {
                ((GoodsViewHolder)holder).iv_play_video.setVisibility(View.GONE);
            }
        }else {
            ((GoodsViewHolder)holder).iv_play_video.setVisibility(View.GONE);
        }
        ((GoodsViewHolder)holder).tv_goods_name.setText(goodsInfoBean.getGoodsName());
        ((GoodsViewHolder) holder).tv_sizeDesc.setText(goodsInfoBean.getSizeDesc());
        // The login flag is read at bind time, so after logging in or out the price appears or
        // goes back to " - -" only when items are rebound. The unit is shown either way.
        if (ConfigUtil.getInstance().getBoolean(SpCode.isLogin)) {
            ((GoodsViewHolder)holder).tv_price.setText(goodsInfoBean.getGgguoPrice()+"");
            ((GoodsViewHolder)holder).tv_priceUnit.setText(goodsInfoBean.getPriceUnit());
        }else {
            ((GoodsViewHolder)holder).tv_price.setText(" - -");
            ((GoodsViewHolder)holder).tv_priceUnit.setText(goodsInfoBean.getPriceUnit());
        }
        //原始库存-下单量<=0,已下架
        if(moreGoods.get(position).getInitNum()-moreGoods.get(position).getSaleNum()<=0){
            ((GoodsViewHolder)holder).ll_over.setVisibility(View.VISIBLE);
        }else {
            ((GoodsViewHolder)holder).ll_over.setVisibility(View.GONE);
        }
        // Linear search for the first cart entry whose goods id equals this goods' id. Example:
        // with a cart entry for id "7" with count 3, goods "7" shows a visible badge reading "3".
        CommitCart commitCart = null;
        for (int i=0;i<commitCarts.size();i++){
            //当商品ID相同时，显示该商品在购物车中的数量
            if (commitCarts.get(i).getGoodsId().equals(goodsInfoBean.getId())){
                commitCart = commitCarts.get(i);
                break;
            }
        }
        // If there is no entry, or the count is 0, the badge is hidden. A negative count matches
        // neither branch, so it leaves the badge text and visibility as the previous bind set
        // them.
        if (commitCart==null||commitCart.getCount()==0){
            ((GoodsViewHolder)holder).tv_cart_number.setText("0");
            ((GoodsViewHolder)holder).tv_cart_number.setVisibility(View.GONE);
        }else {
            if (commitCart.getCount()>0){
                ((GoodsViewHolder)holder).tv_cart_number.setText(commitCart.getCount()+"");
                ((GoodsViewHolder)holder).tv_cart_number.setVisibility(View.VISIBLE);
            }
        }

        //添加购物车
        ((GoodsViewHolder)holder).iv_add_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is checked again at tap time, not taken from the bind, so a session change
                // before the tap is respected.
                if (ConfigUtil.getInstance().getBoolean(SpCode.isLogin)){
                    addCartClickListener.AddCartClick(v,position);
                }else {
                    // When logged out the listener is not called. The login activity is started
                    // from the adapter's context.
                    context.startActivity(new Intent(context, LoginToPwdActivity.class));
                }
            }
        });
        ((GoodsViewHolder)holder).itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ConfigUtil.getInstance().getBoolean(SpCode.isLogin)){
                    addCartClickListener.ItemClick(v,position);
                }else {
                    context.startActivity(new Intent(context, LoginToPwdActivity.class));
                }
            }
        });
        // Copied into a final local so the anonymous listeners can capture it. It is null when
        // this goods has no cart entry.
        final CommitCart finalCommitCart = commitCart;
        ((GoodsViewHolder)holder).iv_goods_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the entry, its goods id and its count before the change. The listener
                // works out and stores the new count.
                addCartClickListener.addCartCount(finalCommitCart, finalCommitCart.getGoodsId(), finalCommitCart.getCount());
            }
        });
        ((GoodsViewHolder)holder).iv_goods_cut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCartClickListener.delCartCount(finalCommitCart, finalCommitCart.getGoodsId(), finalCommitCart.getCount());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null goods list counts as empty here, although the other methods read the list without
        // that check.
        return moreGoods==null?0:moreGoods.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class GoodsViewHolder extends RecyclerView.ViewHolder{
        /**
         * Set in the constructor to the same view the RecyclerView.ViewHolder superclass receives,
         * and it hides the inherited itemView field.
         */
        public View itemView;
        ImageView iv_good_img;
        ImageView iv_play_video;
        TextView tv_goods_name;
        TextView tv_sizeDesc;
        TextView tv_price;
        TextView tv_priceUnit;
        ImageView iv_add_cart;
        TextView tv_cart_number;
        //下架
        LinearLayout ll_over;

        LinearLayout ll_count_operating;
        ImageView iv_goods_cut;
        ImageView iv_goods_add;
        TextView tv_goods_count;
        public GoodsViewHolder(View itemView){
            super(itemView);
            this.itemView=itemView;
            iv_good_img=itemView.findViewById(R.id.iv_good_img);
            iv_play_video=itemView.findViewById(R.id.iv_play_video);
            tv_goods_name=itemView.findViewById(R.id.tv_goods_name);
            tv_sizeDesc=itemView.findViewById(R.id.tv_sizeDesc);
            tv_price=itemView.findViewById(R.id.tv_price);
            tv_priceUnit=itemView.findViewById(R.id.tv_priceUnit);
            iv_add_cart=itemView.findViewById(R.id.iv_add_cart);
            tv_cart_number=itemView.findViewById(R.id.tv_cart_number);
            ll_over=itemView.findViewById(R.id.ll_over);
            ll_count_operating=itemView.findViewById(R.id.ll_count_operating);
            iv_goods_cut=itemView.findViewById(R.id.iv_goods_cut);
            iv_goods_add=itemView.findViewById(R.id.iv_goods_add);
            tv_goods_count=itemView.findViewById(R.id.tv_goods_count);
        }
    }

    public interface AddCartClickListener{
        //点击item
        void ItemClick(View itemView,int pos);
        void AddCartClick(View itemView, int pos);
        //购物车加数量
        void addCartCount(CommitCart commitCart,String goodsId,int selectCount);
        //购物车减数量
        void delCartCount(CommitCart commitCart,String goodsId,int selectCount);
    }
    /**
     * Has to be set before any tap by a logged-in user, since every handler calls it directly.
     */
    private AddCartClickListener addCartClickListener;
    //添加商品到购物车
    public void setAddCartClickListener(AddCartClickListener addCartClickListener){
        this.addCartClickListener=addCartClickListener;
    }

}
