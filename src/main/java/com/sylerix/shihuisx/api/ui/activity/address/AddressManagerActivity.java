/*
 * Lists the user's delivery addresses and opens AddressEditActivity to add or edit them. The list
 * is fetched again in onResume, so returning from the editor shows saved changes. When started
 * with a "from" extra, tapping a row returns that address to the caller as the result and closes
 * the screen; otherwise row taps do nothing, and only the adapter's edit button opens the editor.
 */
package com.sylerix.shihuisx.api.ui.activity.address;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sylerix.shihuisx.api.R;
import com.sylerix.shihuisx.api.base.BaseActivity;
import com.sylerix.shihuisx.api.https.ApiManager;
import com.sylerix.shihuisx.api.model.AddressBean;
import com.sylerix.shihuisx.api.ui.adapter.AddressAdapter;

import java.util.ArrayList;
import java.util.List;

public class AddressManagerActivity extends BaseActivity {

    private ListView list_address;
    private AddressAdapter addressAdapter;
	/**
	 * The adapter holds this same list, so it is cleared and refilled in place rather than
	 * replaced, keeping the adapter's reference valid.
	 */
	private List<AddressBean> addressBeans;
    private TextView tv_add;
    private LinearLayout ll_no_data;

    @Override
    public View setCreateView() {
        return View.inflate(this, R.layout.activity_address_manager, null);
    }

    @Override
    protected void initView() {
        setTitle("收货地址");

        tv_add = findViewById(R.id.tv_add);

        ll_no_data = findViewById(R.id.ll_no_data);

        list_address = findViewById(R.id.list_address);



        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToEdit(0,null);
            }
        });

        addressBeans = new ArrayList<>();

        addressAdapter = new AddressAdapter(this,addressBeans);

        list_address.setAdapter(addressAdapter);

        list_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the presence of the "from" extra matters, not its value.
                String from = getIntent().getStringExtra("from");
                if (from != null){
                    // The starting intent is reused as the result data, with the tapped
                    // AddressBean added under "address".
                    Intent intent = getIntent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("address",addressBeans.get(position));
                    intent.putExtras(bundle);
                    setResult(RESULT_OK,intent);
                    finish();
                }
            }
        });

        addressAdapter.setItemEditClickListener(new AddressAdapter.ItemEditClickListener() {
            @Override
            public void onEditClick(View view, int position) {
                goToEdit(1,addressBeans.get(position));
            }
        });
    }

    @Override
    public void loadData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first display and after each return from the editor, so edits and deletions show
        // up without extra wiring.
        getAddressList();
    }

    /**
     * 跳转到编辑地址
     * @param type 0:新建，1，编辑
     */
    private void goToEdit(int type,AddressBean bean){
        Intent intent = new Intent(this,AddressEditActivity.class);
        intent.putExtra("type",type);
        // For a new address the bean is null, and the editor reads this extra only when type is 1.
        intent.putExtra("addressBean",bean);
        startActivity(intent);
    }

    /**
     * 获取收货地址列表
     */
    private void getAddressList(){
        ApiManager.getAddress(new ApiManager.ReadDataCallBack<List<AddressBean>>() {
            @Override
            public void onRequestSuccess(List<AddressBean> beans) {
                addressBeans.clear();
                addressBeans.addAll(beans);
                addressAdapter.notifyDataSetChanged();
                
                // An empty result hides the list and shows the empty-state view instead, and a
                // non-empty one does the reverse.
                if (beans.size() == 0){
                    ll_no_data.setVisibility(View.VISIBLE);
                    list_address.setVisibility(View.GONE);
                }else{
                    ll_no_data.setVisibility(View.GONE);
                    list_address.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onRequestFail(String failReason) {
                showToast(failReason);
            }
        });
    }
}
