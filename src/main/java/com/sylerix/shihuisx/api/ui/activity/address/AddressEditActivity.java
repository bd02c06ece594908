/*
 * Lets the user create or edit one delivery address and submit it to the server through
 * ApiManager. initView reads the "type" extra and wires up the fields. loadData then prefills from
 * the "addressBean" extra when type is 1, fetches the city–county–street tree for the area picker,
 * and builds the fixed time-slot picker. The pickers, the location callback and the switch write
 * into shared fields (areaCode, timeCode, longitude, latitude, isDefault), which checkData
 * validates before editAddress sends them. Location uses an AMap client created in initLocation
 * and started only after both location permissions are granted.
 */
package com.sylerix.shihuisx.api.ui.activity.address;

import android.Manifest;
import android.app.ProgressDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.sylerix.shihuisx.api.R;
import com.sylerix.shihuisx.api.base.BaseActivity;
import com.sylerix.shihuisx.api.https.ApiManager;
import com.sylerix.shihuisx.api.model.AddressBean;
import com.sylerix.shihuisx.api.model.CityAreaStreetBean;
import com.sylerix.shihuisx.api.utils.DisplayUtils;
import com.bigkoo.pickerview.OptionsPickerView;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class AddressEditActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Coarse and fine location are requested together, and the RxPermissions request emits true
     * only when every permission in the group is granted.
     */
    private static final String[] permissionsGroup = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};
    private EditText et_account,et_phone,et_address;
    private Switch switch_default;
    private TextView tv_choose_area,tv_time,tv_location,tv_save,tv_location_desc;
    /**
     * Set from the "type" extra: 0 shows the add title and any other value the edit title, but
     * only 1 makes loadData prefill the form.
     */
    private int type;
    /**
     * Holds the code of the chosen street, not the visible area text; while it is empty, checkData
     * blocks saving.
     */
    private String areaCode = "";
    private OptionsPickerView cityOptions,timeOptions;
    /**
     * Holds the selected slot text itself, which is both displayed and sent as the receiver time.
     */
    private String timeCode = "";
    private AddressBean bean;
    /**
     * Empty for a new address and filled from the passed bean when editing; editAddress sends it
     * as is, and delAddress refuses to delete while it is empty.
     */
    private String addressId = "";
    /**
     * Coordinates are kept as strings: the location callback builds them by concatenating the
     * doubles with "", and showAddress copies them from the bean.
     */
    private String longitude = "",latitude = "",addressLocation = "";
    /**
     * 1 when the default switch is on and 0 otherwise; it is sent to the server as a string.
     */
    private int isDefault;

    private ProgressDialog dialog;
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;

    @Override
    public View setCreateView() {
        return View.inflate(this, R.layout.activity_address_edit, null);
    }

    @Override
    protected void initView() {
        // getExtras() needs the starting intent to carry extras; AddressManagerActivity always
        // puts "type".
        type = getIntent().getExtras().getInt("type");
        if (type == 0){
            setTitle("新增收货地址");
        }else{
            setTitle("编辑收货地址");
        }
        // The delete action is shown in both modes; delAddress itself rejects the add case through
        // the empty addressId.
        setActionTv("删除").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delAddress();
            }
        });

        et_account = findViewById(R.id.et_account);
        et_phone = findViewById(R.id.et_phone);
        tv_choose_area = findViewById(R.id.tv_choose_area);
        et_address = findViewById(R.id.et_address);
        tv_time = findViewById(R.id.tv_time);
        tv_location_desc = findViewById(R.id.tv_location_desc);
        tv_location = findViewById(R.id.tv_location);
        switch_default = findViewById(R.id.switch_default);
        tv_save = findViewById(R.id.tv_save);

        tv_choose_area.setOnClickListener(this);
        tv_time.setOnClickListener(this);
        tv_location.setOnClickListener(this);
        tv_save.setOnClickListener(this);

        // isDefault is written only by this listener, so the switch state is the single source of
        // the default flag.
        switch_default.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    isDefault = 1;
                }else{
                    isDefault = 0;
                }
            }
        });

        // The client is created up front so that request_location and onDestroy can use it, but no
        // location is taken until the user taps the location button.
        initLocation();
    }

    @Override
    public void loadData() {
        // The area picker is built asynchronously once the server answers, so until then
        // cityOptions stays null and tapping the area field does nothing.
        if (type == 1){
            showAddress();
        }
        getCityAreaStreet();
        initTimeView();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_back:
                finish();
                break;

            case R.id.tv_choose_area:
                DisplayUtils.hintKeyBoard(this);
                // The isShowing check keeps a second tap from showing the picker again while it is
                // open.
                if (cityOptions != null && !(cityOptions.isShowing())){
                    cityOptions.show();
                }
                break;

            case R.id.tv_time:
                DisplayUtils.hintKeyBoard(this);
                if (timeOptions != null && !(timeOptions.isShowing())){
                    timeOptions.show();
                }
                break;

            case R.id.tv_save:
                checkData();
                break;

            case R.id.tv_location:
                requestPermissions();
                break;

                default:
                    break;
        }
    }

    /**
     * 请求权限
     */
    private void requestPermissions(){
        RxPermissions rxPermission = new RxPermissions(this);
        rxPermission.request(permissionsGroup).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                // False means at least one of the two permissions was denied; the user only gets a
                // toast and no location attempt is made.
                if (aBoolean){
                    request_location();
                }else{
                    showToast("如需使用，去设置权限那打开");
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the AMap client created in initLocation.
        mLocationClient.onDestroy();
    }

    /**
     * 初始化地图定位
     */
    private void initLocation(){

        mLocationClient = new AMapLocationClient(this);
        //设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);

        // The options are only stored here; request_location applies them to the client right
        // before each start.
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置为单次定位
        mLocationOption.setOnceLocationLatest(true);
        //设置是否需要显示地址信息
        mLocationOption.setNeedAddress(true);
    }

    /**
     * 开始请求地图定位
     */
    private void request_location(){
        // The listener dismisses this dialog on its first line, so the dialog must exist before
        // startLocation can deliver a result.
        dialog = ProgressDialog.show(this,"","定位中...");
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();
    }

    /**
     * 地图定位回调监听
     */
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // The dialog is dismissed on every callback, including null and error results.
            dialog.dismiss();
            if (null != aMapLocation) {
                // Error code 0 is success, and only then are the address and coordinates
                // overwritten; a failed attempt keeps the earlier values, such as those loaded
                // from an edited bean.
                if (aMapLocation.getErrorCode() == 0) {
                    addressLocation = aMapLocation.getAddress();
                    longitude = aMapLocation.getLongitude() +"";
                    latitude = aMapLocation.getLatitude() + "";
                    // For example, longitude 120.1 and latitude 30.2 display as "[120.1,30.2]".
                    tv_location_desc.setText("["+longitude+","+latitude+"]");
                    Log.e("店铺定位Succuss",latitude + "--" + longitude + "--" + addressLocation);

                } else {

                    Log.e("AmapError", "location Error, ErrCode:"
                            + aMapLocation.getErrorCode() + ", errInfo:"
                            + aMapLocation.getErrorInfo());
                    if (aMapLocation.getErrorCode() == 12){
                        showToast("定位权限未开启，前往设置去打开");
                    }else{
                        showToast("定位失败，请重试");
                    }
                }
            }

            // Stopping after each callback means each tap of the location button yields one fix;
            // the next tap restarts the client through request_location.
            mLocationClient.stopLocation();
        }
    };

    /**
     * 显示地址详情
     */
    private void showAddress() {
        // If the extra is missing, every field stays empty and a save is sent with an empty
        // addressId, as for a new address.
        bean = (AddressBean) getIntent().getSerializableExtra("addressBean");
        if (bean != null){
            et_account.setText(bean.getReceiverName());
            et_phone.setText(bean.getReceiverMobile());
            // The names are joined without separators for display only; areaCode keeps the street
            // code, so saving unchanged sends the original street.
            tv_choose_area.setText(bean.getCityName() + bean.getCountyName() + bean.getStreetName());
            et_address.setText(bean.getAddress());
            tv_time.setText(bean.getReceiverTime());
            tv_location_desc.setText("[" + bean.getLongitude() + "," + bean.getLatitude() + "]");
            if (bean.getIsDefault() == 1){
                switch_default.setChecked(true);
            }else{
                switch_default.setChecked(false);
            }

            areaCode = bean.getStreet();
            // The receiver time is used as timeCode, matching what the time picker stores.
            timeCode = bean.getReceiverTime();
            addressId = bean.getId();
            longitude = bean.getLongitude();
            latitude = bean.getLatitude();
        }
    }

    /**
     * 初始化选择市区街道
     */
    private void initCityAreaStreetView(CityAreaStreetBean bean) {
        // The server returns a single city, so each picker level has one first-level entry: one
        // city name, one list of county names, and one list holding each county's street names in
        // county order. For example, counties A (streets a1, a2) and B (b1) give [[A,B]] and
        // [[[a1,a2],[b1]]].
        List<String> cityList = new ArrayList<>();
        cityList.add(bean.getName());
        List<List<String >> areaList = new ArrayList<>();
        List<String> areaItem = new ArrayList<>();
        List<CityAreaStreetBean.CountyListBean> areaBeans = bean.getCountyList();
        for (CityAreaStreetBean.CountyListBean areaBean : areaBeans){
            areaItem.add(areaBean.getName());
        }
        areaList.add(areaItem);
        List<List<List<String >>> streetList = new ArrayList<>();
        List<List<String >> streetItem = new ArrayList<>();
        for (CityAreaStreetBean.CountyListBean areaBean : areaBeans){
            List<String > streetItem0 = new ArrayList<>();
            List<CityAreaStreetBean.CountyListBean.StreetListBean> streetBeans = areaBean.getStreetList();
            for (CityAreaStreetBean.CountyListBean.StreetListBean streetBean : streetBeans){
                streetItem0.add(streetBean.getName());
            }
            streetItem.add(streetItem0);
        }
        streetList.add(streetItem);

        cityOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {

                // An index of -1 means a level had nothing to choose, such as a county with no
                // streets.
                if (options1 != -1 && options2 != -1 && options3 != -1){
                    // Since options1 can only be 0, the county and street are looked up by
                    // options2 and options3 directly in the bean, whose order matches the lists
                    // built above.
                    areaCode = bean.getCountyList().get(options2).getStreetList().get(options3).getCode();
                    String areaNameStr = cityList.get(options1) + areaList.get(options1).get(options2) + streetList.get(options1).get(options2).get(options3);
                    tv_choose_area.setText(areaNameStr);

                }else{
                    showToast("当前没有可选的市区街道，请换一个");
                }

            }
        }).setSubmitColor(getResources().getColor(R.color.main_color)).setCancelColor(getResources().getColor(R.color.main_color)).build();
        cityOptions.setPicker(cityList,areaList,streetList);
    }

    /**
     * 初始化时间选择
     */
    private void initTimeView() {
        // Fixed half-hour slots from 06:00 to 12:00 in a single-level picker; the selected string
        // itself becomes timeCode.
        final List<String > times = new ArrayList<>();
        times.add("06:00-06:30");
        times.add("06:30-07:00");
        times.add("07:00-07:30");
        times.add("07:30-08:00");
        times.add("08:00-08:30");
        times.add("08:30-09:00");
        times.add("09:00-09:30");
        times.add("09:30-10:00");
        times.add("10:00-10:30");
        times.add("10:30-11:00");
        times.add("11:00-11:30");
        times.add("11:30-12:00");
        timeOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                timeCode = times.get(options1);
                tv_time.setText(timeCode);

            }
        }).setSubmitColor(getResources().getColor(R.color.main_color)).setCancelColor(getResources().getColor(R.color.main_color)).build();
        timeOptions.setPicker(times);
    }

    /**
     * 检查选择的数据数据
     */
    private void checkData() {
        // Checks run in form order and stop at the first missing value with a toast; editAddress
        // runs only when all six pass.
        String account = et_account.getText().toString().trim();
        if (TextUtils.isEmpty(account)){
            showToast("请输入联系人");
            return;
        }

        String phone = et_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)){
            showToast("请输入手机号");
            return;
        }

        if (TextUtils.isEmpty(areaCode)){
            showToast("请选择市-区-街道");
            return;
        }

        if (TextUtils.isEmpty(timeCode)){
            showToast("请选择收货时间");
            return;
        }

        String detailsAddress = et_address.getText().toString().trim();
        if (TextUtils.isEmpty(detailsAddress)){
            showToast("请填写详细地址");
            return;
        }

        // Coordinates come either from the edited bean or from a successful location fix.
        if (TextUtils.isEmpty(longitude) || TextUtils.isEmpty(latitude)){
            showToast("请定位，方便司机快马加鞭配送到店");
            return;
        }

        editAddress(account, phone, detailsAddress);
    }

    /**
     * 获取城市-区-街道数据
     */
    private void getCityAreaStreet() {
        ApiManager.getCityCountyStreet(new ApiManager.ReadDataCallBack<CityAreaStreetBean>() {
            @Override
            public void onRequestSuccess(CityAreaStreetBean bean) {
                initCityAreaStreetView(bean);
            }

            @Override
            public void onRequestFail(String failReason) {
                showToast(failReason);
            }
        });
    }

    /**
     * 修改地址
     */
    private void editAddress(String account,String phone,String detailsAddress) {
        // The same call is used for creating and updating, with addressId empty for a new address.
        // On success the activity finishes, and AddressManagerActivity reloads its list in
        // onResume.
        ApiManager.editAddress(addressId, account, phone, timeCode, areaCode, detailsAddress,
                longitude, latitude, isDefault + "", new ApiManager.ReadDataCallBack<AddressBean>() {
                    @Override
                    public void onRequestSuccess(AddressBean bean) {
                        showToast("保存成功");
                        finish();
                    }

                    @Override
                    public void onRequestFail(String failReason) {
                        showToast(failReason);
                    }
                });
    }

    /**
     * 删除地址
     */
    private void delAddress() {
        // An empty id means the address has not been saved, so there is nothing on the server to
        // delete.
        if (TextUtils.isEmpty(addressId)){
            showToast("当前没有可删除的地址");
        }else{
            ApiManager.delAddress(addressId, new ApiManager.ReadDataCallBack<String>() {
                @Override
                public void onRequestSuccess(String msg) {
                    // Shows the message text the server returned for the delete.
                    showToast(msg);
                    finish();
                }

                @Override
                public void onRequestFail(String failReason) {
                    showToast(failReason);
                }
            });
        }
    }
}
