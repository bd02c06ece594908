/*
 * Binds shopping-cart entries (CommitCart) to list rows showing logo, name, price text, unit and
 * count. From the entry's data it also shows a video mark, a sold-out overlay and a chosen or
 * unchosen check icon. Taps on plus, minus and the check icon do not change the entry here: they
 * go to the CartListener with the entry, its goods id and its current count or choice flag. The
 * caller is expected to update the data and pass it back through setData, which redraws the list.
 */
package com.sylerix.shihuisx.api.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylerix.shihuisx.api.R;
import com.sylerix.shihuisx.api.model.CommitCart;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class CartAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<CommitCart> carts;

    public CartAdapter(Context context, List<CommitCart> carts) {
        this.context=context;
        this.carts=carts;
        inflater=LayoutInflater.from(context);
    }
    /**
     * Replaces the contents of the list object received in the constructor rather than swapping in
     * a new reference, then redraws all rows.
     */
    public void setData(List<CommitCart> carts) {
        this.carts.clear();
        this.carts.addAll(carts);
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return carts.size();
    }

    @Override
    public Object getItem(int position) {
        return carts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int positions, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView==null){
            convertView=inflater.inflate(R.layout.item_cart,null);
            holder=new ViewHolder();
            holder.ll_item=convertView.findViewById(R.id.ll_item);
            holder.iv_choose_goods=convertView.findViewById(R.id.iv_choose_goods);
            holder.iv_goods_logo=convertView.findViewById(R.id.iv_goods_logo);
            holder.iv_play_video=convertView.findViewById(R.id.iv_play_video);
            holder.tv_goods_name=convertView.findViewById(R.id.tv_goods_name);
            holder.tv_priceDesc=convertView.findViewById(R.id.tv_priceDesc);
            holder.tv_price=convertView.findViewById(R.id.tv_price);
            holder.tv_priceUnit=convertView.findViewById(R.id.tv_priceUnit);
            holder.tv_goods_count=convertView.findViewById(R.id.tv_goods_count);
            holder.iv_goods_add=convertView.findViewById(R.id.iv_goods_add);
            holder.iv_goods_cut=convertView.findViewById(R.id.iv_goods_cut);
            holder.ll_over=convertView.findViewById(R.id.ll_over);
            convertView.setTag(holder);
        }else {
            holder=(ViewHolder)convertView.getTag();
        }
        final CommitCart commitCart = carts.get(positions);
        // Glide caches the decoded result on disk. The default icon serves both as placeholder and
        // as error image, so a recycled row does not keep the previous goods' logo while the new
        // one loads or if it fails.
        Glide.with(context)
                .load(commitCart.getGoodsLogo())
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(R.mipmap.default_icon_goods)
                .error(R.mipmap.default_icon_goods)
                .into(holder.iv_goods_logo);
        holder.tv_goods_name.setText(commitCart.getGoodsName());
        holder.tv_priceDesc.setText(commitCart.getPriceDesc());
        holder.tv_price.setText(commitCart.getLittlePrice());
        holder.tv_priceUnit.setText(commitCart.getLittleUnit());
        // The count is turned into a String because TextView.setText(int) would read an int as a
        // string resource id.
        holder.tv_goods_count.setText(commitCart.getCount()+"");
        String[] goodsPics = commitCart.getGoodsPics().split("@");
        if (goodsPics.length>=1){
            if (goodsPics[0].endsWith(".mp4")){
                holder.iv_play_video.setVisibility(View.VISIBLE);
            }else {
                holder.iv_play_video.setVisibility(View.GONE);
            }
        }else {
            holder.iv_play_video.setVisibility(View.GONE);
        }
        //原始库存-下单量<=0,已下架
        if(commitCart.getInitNum()-commitCart.getSaleNum()<=0){
            // Example: initNum 10 and saleNum 10 give 0, so the overlay shows. With saleNum 7 the
            // result is 3 and the overlay is hidden.
            holder.ll_over.setVisibility(View.VISIBLE);
        }else {
            holder.ll_over.setVisibility(View.GONE);
        }
        // Only 1 counts as chosen and shows icon_choose_b. Any other value shows icon_choose_a.
        if (commitCart.getIsChoose()==1){
            holder.iv_choose_goods.setImageResource(R.mipmap.icon_choose_b);
        }else{
            holder.iv_choose_goods.setImageResource(R.mipmap.icon_choose_a);
        }

        // Each bind installs new listeners that capture this row's entry, so a recycled row acts
        // on the entry it currently shows. The count passed is the value before the change, and
        // the listener works out the new one.
        holder.iv_goods_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cartListener.addCartCount(commitCart,commitCart.getGoodsId(),commitCart.getCount());
            }
        });
        holder.iv_goods_cut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cartListener.delCartCount(commitCart,commitCart.getGoodsId(),commitCart.getCount());
            }
        });
        holder.iv_choose_goods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current flag is passed, not the flipped one, so the listener decides the new
                // choice state.
                cartListener.updateChoosed(commitCart,commitCart.getGoodsId(),commitCart.getIsChoose());
            }
        });
        return convertView;
    }

    public interface CartListener{
        //购物车加数量
        void addCartCount(CommitCart commitCart,String goodsId,int selctCount);
        //购物车减数量
        void delCartCount(CommitCart cart,String goodsId,int selectCount);
        //点击是否选择商品
        void updateChoosed(CommitCart commitCart, String goodsId, int isChoose);
    }
    /**
     * Has to be set before any plus, minus or choose tap, since each click calls it directly.
     */
    private CartListener cartListener;
    public void setCartListener(CartListener cartListener){
        this.cartListener=cartListener;
    }
    class ViewHolder{
        LinearLayout ll_item;
        ImageView iv_choose_goods;
        ImageView iv_goods_logo;
        ImageView iv_play_video;
        TextView tv_goods_name;
        TextView tv_priceDesc;
        TextView tv_price;
        TextView tv_priceUnit;
        TextView tv_goods_count;
        ImageView iv_goods_add;
        ImageView iv_goods_cut;
        //下架
        LinearLayout ll_over;
    }
}
