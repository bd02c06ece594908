/*
 * Shows website names in a RecyclerView and reports a tap on a name to an OnItemClickListener,
 * along with the position bound for that row. setData clears and refills the list passed to the
 * constructor, then redraws every row.
 */
package com.sylerix.shihuisx.api.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylerix.shihuisx.api.R;
import com.sylerix.shihuisx.api.model.WebsiteBean;

import java.util.List;

public class WebsiteAdapter extends RecyclerView.Adapter {


    private Context context;
    private List<WebsiteBean> datas;

    public WebsiteAdapter(Context context, List<WebsiteBean> datas) {
        this.context = context;
        this.datas = datas;
    }


    /**
     * Changes the caller's list object in place, so anyone holding that list sees the new
     * contents.
     */
    public void setData(List<WebsiteBean> datas) {
        this.datas.clear();
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_website, viewGroup, false);
        return new MyHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder,  final int i) {
        ((MyHolder) viewHolder).tv_website.setText(datas.get(i).getWebsiteName());
        ((MyHolder) viewHolder).tv_website.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener must be set through setOnItemClickListener before any tap; i is the
                // position at bind time.
                onItemClickListener.chooseClick(view,i);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return datas == null ? 0 : datas.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder {

        private View itemView;
        private TextView tv_website;


        public MyHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            tv_website =itemView.findViewById(R.id.tv_website);
        }
    }
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Receives the tapped name view and its bind-time position.
     */
    public interface OnItemClickListener {
        void chooseClick(View view, int position);

    }

}
