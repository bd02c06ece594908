/*
 * Shows the user's delivery addresses as list rows, one per AddressBean, with receiver name,
 * phone, full address and a default badge. Each row's views are found once, kept in a ViewHolder
 * stored as the row's tag, and reused when the row is recycled. A tap on a row's edit label is
 * passed to the registered ItemEditClickListener with that row's position.
 */
package com.sylerix.shihuisx.api.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylerix.shihuisx.api.R;
import com.sylerix.shihuisx.api.model.AddressBean;

import java.util.List;

//收货地址列表数据适配器
public class AddressAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference as passed in, so getCount, getItem and getView always read the caller's
     * current list.
     */
    private List<AddressBean> myAddresses;

    public AddressAdapter(Context context,List<AddressBean> myAddresses) {
        this.context=context;
        this.myAddresses=myAddresses;
        inflater=LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return myAddresses.size();
    }

    @Override
    public Object getItem(int position) {
        return myAddresses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the index, so it does not follow an address if the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row inflates the layout and caches all five TextViews in the tag, so later binds
        // of a recycled row skip the findViewById lookups.
        if (convertView==null){
            convertView=inflater.inflate(R.layout.item_address,null);
            holder=new ViewHolder();
            holder.tv_user_name = convertView.findViewById(R.id.tv_user_name);
            holder.tv_user_phone = convertView.findViewById(R.id.tv_user_phone);
            holder.tv_user_address = convertView.findViewById(R.id.tv_user_address);
            holder.tv_default = convertView.findViewById(R.id.tv_default);
            holder.tv_address_edit = convertView.findViewById(R.id.tv_address_edit);
            convertView.setTag(holder);
        }else {
            holder=(ViewHolder)convertView.getTag();
        }
        AddressBean addressBean = myAddresses.get(position);
        holder.tv_user_name.setText(addressBean.getReceiverName());
        holder.tv_user_phone.setText(addressBean.getReceiverMobile());
        holder.tv_user_address.setText(addressBean.getAllAddr());
        // The click listener is replaced on every bind, so a recycled row reports the position it
        // now shows rather than the one it was created for.
        holder.tv_address_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setItemEditClickListener has to be called before the first tap reaches here.
                itemEditClickListener.onEditClick(v,position);
            }
        });
        // Only the value 1 marks the default address. Both branches set visibility because a
        // recycled row may still show the badge from the address it held before.
        if (addressBean.getIsDefault()==1){
            holder.tv_default.setVisibility(View.VISIBLE);
        }else {
            holder.tv_default.setVisibility(View.GONE);
        }
        return convertView;
    }
    public interface ItemEditClickListener{
        void onEditClick(View view, int pos);
    }
    private ItemEditClickListener itemEditClickListener;
    //编辑收货地址
    public void setItemEditClickListener(ItemEditClickListener itemEditClickListener){
        this.itemEditClickListener=itemEditClickListener;
    }
    private class ViewHolder{
        TextView tv_default;
        TextView tv_address_edit;
        TextView tv_user_name;
        TextView tv_user_phone;
        TextView tv_user_address;
    }
}
