/*
 * Shows message entries in a RecyclerView, one item_message row per MessageBean, with title,
 * description and creation time set as plain text through MessageHolder.
 */
package com.sylerix.shihuisx.api.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylerix.shihuisx.api.R;
import com.sylerix.shihuisx.api.model.MessageBean;

import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter {
    private final Context context;
    private final List<MessageBean> list_da;

    public MessageAdapter(Context context, List<MessageBean> list_da) {
        this.list_da = list_da;
        this.context = context;
    }

    /**
     * All rows share one layout, so viewType is unused and holders differ only in the bound data.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_message, parent, false);
        return new MessageAdapter.MessageHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The creation time string is shown exactly as the bean holds it, with no formatting here.
        MessageBean messageBean = list_da.get(position);
        MessageHolder messageHolder = (MessageHolder) holder;
        messageHolder.tv_message_title.setText(messageBean.getMsgTitle());
        messageHolder.tv_content.setText(messageBean.getDescription());
        messageHolder.tv_date.setText(messageBean.getCreateTime());
    }

    /**
     * A null list counts as empty, so an adapter built without data shows no rows instead of
     * failing.
     */
    @Override
    public int getItemCount() {
        return list_da == null ? 0 : list_da.size();
    }

    /**
     * Uses the position as the id, so ids follow list index rather than message identity.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    class MessageHolder extends RecyclerView.ViewHolder {
        private TextView tv_message_title, tv_date, tv_content;

        public MessageHolder(View view) {
            super(view);
            tv_message_title = view.findViewById(R.id.tv_message_title);
            tv_date = view.findViewById(R.id.tv_date);
            tv_content = view.findViewById(R.id.tv_content);
        }
    }
}
