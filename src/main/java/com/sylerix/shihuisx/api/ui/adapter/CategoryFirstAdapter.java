/*
 * Lists the first-level goods categories in a RecyclerView and highlights the one whose type code
 * equals typeCodeFirst. setData replaces both the list contents and the selected code. A tap first
 * notifies the ItemClickListener with the tapped code. It then makes that code the selection and
 * rebinds every row, so the highlight moves.
 */
package com.sylerix.shihuisx.api.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sylerix.shihuisx.api.R;
import com.sylerix.shihuisx.api.model.GoodsFirstLevelBean;

import java.util.List;

//一级分类 Recycleview
public class CategoryFirstAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<GoodsFirstLevelBean> list;
    /**
     * Selected category code. It stays null until setData or a tap sets it, and while null no row
     * is highlighted.
     */
    private String typeCodeFirst;

    public CategoryFirstAdapter(Context context, List<GoodsFirstLevelBean> list) {
        this.context=context;
        this.list=list;
    }
    /**
     * Clears and refills the list object given to the constructor, so the adapter and its caller
     * keep sharing one list.
     */
    public void setData(List<GoodsFirstLevelBean> list, String typeCodeFirst) {
        this.list.clear();
        this.list.addAll(list);
        this.typeCodeFirst=typeCodeFirst;
        notifyDataSetChanged();
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_category_first, parent, false);
        // This overrides the layout params taken from the parent during inflation, so every item
        // takes the size of its content whatever width the item layout's root declares.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);
        return new RecyclerHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final GoodsFirstLevelBean firstBean = list.get(position);
        RecyclerHolder myholder = (RecyclerHolder) holder;
        myholder.tv_first_name.setText(firstBean.getTypeName());
        myholder.tv_first_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before typeCodeFirst is updated, so during the callback the
                // adapter still holds the previous selection. The new code arrives only as the
                // argument.
                itemClickListener.onItemClick(v,position,firstBean.getTypeCode());
                typeCodeFirst = firstBean.getTypeCode();
                // A full rebind is needed because the old selected row has to lose its highlight,
                // not just the tapped row gain one.
                notifyDataSetChanged();
            }
        });
        // Example: with typeCodeFirst "A", row "A" gets the filled background, white text and
        // visible line, and row "B" gets the plain background, black text and hidden line. Both
        // branches set all three because views are recycled.
        if (firstBean.getTypeCode().equals(typeCodeFirst)){
            myholder.tv_first_name.setBackgroundResource(R.drawable.btn_bg_category_first);
            myholder.tv_first_name.setTextColor(context.getResources().getColor(R.color.white));
            myholder.show_line.setVisibility(View.VISIBLE);
        }else {
            myholder.tv_first_name.setBackgroundResource(R.drawable.btn_main_bg);
            myholder.tv_first_name.setTextColor(context.getResources().getColor(R.color.black));
            myholder.show_line.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
    class RecyclerHolder extends RecyclerView.ViewHolder{
        TextView tv_first_name;
        View show_line;
        private RecyclerHolder(View itemView) {
            super(itemView);
            tv_first_name=itemView.findViewById(R.id.tv_first_name);
            show_line=itemView.findViewById(R.id.show_line);
        }
    }
    public interface ItemClickListener{
        void onItemClick(View itemView,int pos,String typeCodeFirst);
    }
    /**
     * Has to be set before the first tap, since onClick calls it without a check.
     */
    private ItemClickListener itemClickListener;
    public void setItemClickListener(ItemClickListener itemClickListener){
        this.itemClickListener=itemClickListener;
    }
}
