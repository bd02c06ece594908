/*
 * Lists WebsiteBean entries from the server and lets the user pick one, while also locating the
 * device to show the current city. initView sets up the RecyclerView with a WebsiteAdapter over
 * websiteDatas, creates and configures the AMap location client, then asks for coarse and fine
 * location permission. Once permission is granted, request_location shows a progress dialog and
 * starts a fix, which mLocationListener handles. loadData fetches the list through ApiManager and
 * hands it to the adapter. Choosing a row saves its node and name with ConfigUtil and closes the
 * screen with result code 200.
 */
package com.sylerix.shihuisx.api.ui.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.sylerix.shihuisx.api.R;
import com.sylerix.shihuisx.api.base.BaseActivity;
import com.sylerix.shihuisx.api.https.ApiManager;
import com.sylerix.shihuisx.api.model.WebsiteBean;
import com.sylerix.shihuisx.api.ui.adapter.WebsiteAdapter;
import com.sylerix.shihuisx.api.utils.ConfigUtil;
import com.sylerix.shihuisx.api.utils.SpCode;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class WebsiteActivity extends BaseActivity {

    private RecyclerView rv_website;
    private WebsiteAdapter adapter;
    /**
     * List handed to the adapter; the item click reads the chosen entry from it by position.
     */
    private List<WebsiteBean> websiteDatas = new ArrayList<>();

    /**
     * Both permissions are requested together, and the subscriber receives a single combined
     * result.
     */
    private static final String[] permissionsGroup = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * These three fields are filled only by a fix with error code 0; otherwise they keep their
     * empty defaults.
     */
    private String longitude = "";
    private String latitude = "";
    private String addressLocation = "";
    private TextView tv_current_city;

    @Override
    public View setCreateView() {
        return View.inflate(this, R.layout.activity_website, null);
    }

    @Override
    protected void initView() {
        tv_current_city = findViewById(R.id.tv_current_city);
        rv_website = findViewById(R.id.rv_website);
        rv_website.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter = new WebsiteAdapter(this, websiteDatas);
        rv_website.setAdapter(adapter);
        adapter.setOnItemClickListener(new WebsiteAdapter.OnItemClickListener() {
            @Override
            public void chooseClick(View view, int position) {
                // The caller gets only result code 200 and an empty Intent, so it must read the
                // chosen node and name back from ConfigUtil.
                ConfigUtil.getInstance().saveString(SpCode.websiteNode, websiteDatas.get(position).getWebsiteNode());
                ConfigUtil.getInstance().saveString(SpCode.websiteName, websiteDatas.get(position).getWebsiteName());
                setResult(200, new Intent());
                finish();
            }
        });
        // The client must exist before the permission result arrives, because a grant calls
        // request_location, which uses mLocationClient and mLocationOption.
        initLocation();
        requestPermissions();
    }

    @Override
    public void loadData() {
        getWebsiteList();
    }


    private ProgressDialog dialog;
    //声明AMapLocationClient类对象
    public AMapLocationClient mLocationClient = null;
    //声明mLocationOption对象
    public AMapLocationClientOption mLocationOption = null;

    //声明定位回调监听器
    public AMapLocationListener mLocationListener = new AMapLocationListener() {

        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // dialog is always set here: the listener fires only after startLocation, and
            // request_location creates the dialog before calling it.
            dialog.dismiss();
            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {
                    //定位成功回调信息，设置相关消息
                    addressLocation = amapLocation.getAddress();
                    longitude = amapLocation.getLongitude() + "";
                    latitude = amapLocation.getLatitude() + "";
                    tv_current_city.setText(amapLocation.getCity());
                    Log.e("当前位置", latitude + "--" + longitude + "--" + addressLocation);
                } else {
                    Log.e("AmapError", "location Error, ErrCode:"
                            + amapLocation.getErrorCode() + ", errInfo:"
                            + amapLocation.getErrorInfo());
                    // Error code 12 gets the hint to enable the permission in settings; any other
                    // non-zero code gets a generic retry message.
                    if (amapLocation.getErrorCode() == 12) {
                        showToast("定位权限未开启，前往设置去打开");
                    } else {
                        showToast("定位失败，请重试");
                    }
                }
            }
            // Stopping after every callback, whether it succeeded or failed, limits each
            // request_location call to a single fix.
            mLocationClient.stopLocation();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the AMap client created in initLocation.
        mLocationClient.onDestroy();
    }

    //初始化定位
    private void initLocation() {
        //初始化定位
        mLocationClient = new AMapLocationClient(this);
        //设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);
        //初始化AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //单次定位
        mLocationOption.setOnceLocationLatest(true);
        //设置是否返回地址信息
        mLocationOption.setNeedAddress(true);
    }


    /**
     * 开始定位
     */
    private void request_location() {
        // The dialog stays up until the first listener callback dismisses it.
        dialog = ProgressDialog.show(this, "", "定位中...");
        //设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }

    /**
     * 检查权限，没有获取权限，那么回去获取
     */
    private void requestPermissions() {
        RxPermissions permissions = new RxPermissions(this);
        permissions.request(permissionsGroup)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        // RxPermissions emits true only when every requested permission is
                        // granted; on a denial only a hint is shown and no location is attempted.
                        if (aBoolean) {
                            //请求定位
                            request_location();
                        } else {
                            showToast("如需使用，去设置权限那打开");
                        }
                    }
                });
    }

    /**
     * 获取网点列表
     */
    private void getWebsiteList() {
        ApiManager.getWebsiteList(new ApiManager.ReadDataCallBack<List<WebsiteBean>>() {
            @Override
            public void onRequestSuccess(List<WebsiteBean> result) {
                adapter.setData(result);
            }

            @Override
            public void onRequestFail(String msg) {
                // On failure the adapter keeps whatever it already shows, and the server's message
                // is toasted.
                showToast(msg);
            }
        });
    }
}
