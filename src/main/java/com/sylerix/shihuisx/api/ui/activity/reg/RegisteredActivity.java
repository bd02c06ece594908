/*
 * Collects a shop's registration details on one screen and submits them to the server. initView
 * binds the fields and creates the location client; loadData builds the time picker and asks the
 * server for the city–county–street tree, and the area picker exists only once that request
 * succeeds. The two pickers, the photo result and the location callback each fill one shared
 * string field. checkData requires those fields and the text inputs before gotoReg sends
 * everything, and a success status replaces this screen with RegisteredResultActivity.
 */
package com.sylerix.shihuisx.api.ui.activity.reg;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.sylerix.shihuisx.api.R;
import com.sylerix.shihuisx.api.base.BaseActivity;
import com.sylerix.shihuisx.api.https.ApiManager;
import com.sylerix.shihuisx.api.model.CityAreaStreetBean;
import com.sylerix.shihuisx.api.ui.widget.ActionSheetDialog;
import com.sylerix.shihuisx.api.utils.DisplayUtils;
import com.sylerix.shihuisx.api.utils.GlideEngine;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisteredActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Coarse and fine location are requested as one group; RxPermissions emits a single Boolean
     * that is true only when every permission in the group is granted.
     */
    private static final String[] permissionsGroup = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    private EditText et_shop_name, et_account, et_phone, et_address, et_recommend_code, et_desc;
    private TextView tv_choose_area, tv_time, tv_location_desc, tv_submit;
    private ImageView iv_shop_head, iv_location;

    /**
     * Each selection starts as an empty string, and checkData treats empty as not chosen yet. A
     * cancelled picker or a failed location leaves the old value, so the form stays blocked at
     * that step until a value arrives.
     */
    private String areaCode = "";
    private String timeCode = "";
    private String shopHeadPath = "";
    private String longitude = "";
    private String latitude = "";
    private String addressLocation = "";

    @Override
    public View setCreateView() {
        return View.inflate(this, R.layout.activity_registered, null);
    }

    @Override
    protected void initView() {
        setTitle("注册");
        et_shop_name = findViewById(R.id.et_shop_name);
        et_account = findViewById(R.id.et_account);
        et_phone = findViewById(R.id.et_phone);
        tv_choose_area = findViewById(R.id.tv_choose_area);
        et_address = findViewById(R.id.et_address);
        iv_shop_head = findViewById(R.id.iv_shop_head);
        iv_location = findViewById(R.id.iv_location);
        tv_location_desc = findViewById(R.id.tv_location_desc);
        tv_time = findViewById(R.id.tv_time);
        et_recommend_code = findViewById(R.id.et_recommend_code);
        et_desc = findViewById(R.id.et_desc);
        tv_submit = findViewById(R.id.tv_submit);

        tv_choose_area.setOnClickListener(this);
        iv_shop_head.setOnClickListener(this);
        iv_location.setOnClickListener(this);
        tv_time.setOnClickListener(this);
        tv_submit.setOnClickListener(this);

        // The location client is built here, before any tap on iv_location can reach
        // request_location. request_location and onDestroy both use mLocationClient without a null
        // check.
        initLocation();
    }

    @Override
    public void loadData() {
        // The area data arrives asynchronously. Until onRequestSuccess builds cityOptions, taps on
        // tv_choose_area do nothing because onClick checks for null.
        getCityAreaStreet();
        initTimeView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_choose_area:
                // The keyboard is hidden before the picker opens, and the isShowing check keeps a
                // second tap from opening it again while it is visible.
                DisplayUtils.hintKeyBoard(RegisteredActivity.this);
                if (cityOptions != null && !cityOptions.isShowing()) {
                    cityOptions.show();
                }
                break;
            case R.id.tv_time:
                DisplayUtils.hintKeyBoard(RegisteredActivity.this);
                if (timeOptions != null && !timeOptions.isShowing()) {
                    timeOptions.show();
                }
                break;
            case R.id.iv_shop_head:
                choosePictureDialog();
                break;
            case R.id.iv_location:
                requestPermissions();
                break;
            case R.id.tv_submit:
                checkData();
                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or album returns nothing and leaves the current head image as it
        // was.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                // Camera and album are both started with request code 103 in choosePictureDialog,
                // so either source lands here, and only the first returned photo is used.
                case 103:
                    ArrayList<Photo> resultPhotos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
                    Log.e("App", resultPhotos.get(0).uri.toString());
                    Log.e("App", resultPhotos.get(0).path);

                    Photo p = resultPhotos.get(0);
                    int degree = DisplayUtils.readPictureDegree(p.path);
                    Log.e("shihui--更换头像，检测旋转度数", degree + "\n[图片名称]： " + p.name + "\n" +
                            "[宽]：" + p.width + "\n" +
                            "[高]：" + p.height + "\n" +
                            "[文件大小,单位bytes]：" + p.size + "\n" +
                            "[日期，时间戳，毫秒]：" + p.time + "\n" +
                            "[图片地址]：" + p.path + "\n" +
                            "[图片类型]：" + p.type + "\n" +
                            "[是否选择原图]：" + p.selectedOriginal);

                    if (!TextUtils.isEmpty(p.path)) {
                        // The path and rotation go through saveBitmapP together with 200. The path
                        // it returns replaces shopHeadPath, and that path, not the picked photo,
                        // is what gotoReg sends and what the preview loads.
                        shopHeadPath = DisplayUtils.saveBitmapP(p.path, 200, degree);
                        Glide.with(RegisteredActivity.this)
                                .load(shopHeadPath)
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .error(R.mipmap.default_icon_goods)
                                .into(iv_shop_head);
                    } else {
                        showToast("图片没有拿到，可反馈技术部");
                    }
                    break;
            }
        }

    }

    /**
     * 权限申请{@link #permissionsGroup}
     */
    private void requestPermissions() {
        // Location starts only after the group is granted. On refusal a toast points to settings
        // and the coordinates stay as they were.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions
                .request(permissionsGroup)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {  //如果允许了 权限
                            request_location();
                        } else {
                            showToast("如需使用，去设置权限那打开");
                        }
                    }
                });
    }

    private OptionsPickerView timeOptions;

    /**
     * 初始化 选择 时间
     */
    private void initTimeView() {
        // The slots are twelve half-hour ranges from 06:00 to 12:00. The label itself becomes
        // timeCode, so picking index 3 sends "07:30-08:00".
        final List<String> times = new ArrayList<>();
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
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // There is only one column, so options1 indexes times directly and the shown text
                // always equals timeCode.
                timeCode = times.get(options1);
                tv_time.setText(timeCode);
            }
        }).setSubmitColor(getResources().getColor(R.color.main_color))
                .setCancelColor(getResources().getColor(R.color.main_color)).build();
        timeOptions.setPicker(times);
    }

    /**
     * 定位相关
     */
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    private ProgressDialog dialog;
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation loc) {
            // Every callback first closes the progress dialog, whether or not a fix came back.
            // This relies on request_location having set dialog before startLocation.
            dialog.dismiss();
            if (null != loc) {
                //解析定位结果
                if (loc.getErrorCode() == 0) {  //定位成功
                    // Only error code 0 fills the coordinates, turning the doubles into strings by
                    // concatenation. A fix of 120.15 / 30.28 is shown as "[120.15,30.28]" and
                    // satisfies checkData.
                    addressLocation = loc.getAddress();
                    longitude = loc.getLongitude() + "";
                    latitude = loc.getLatitude() + "";
                    tv_location_desc.setText("[" + longitude + "," + latitude + "]");
                    Log.e("店铺定位Succuss", "" + latitude + "--" + longitude + "--" + addressLocation);
                } else {
                    Log.e("AmapError", "location Error, ErrCode:"
                            + loc.getErrorCode() + ", errInfo:"
                            + loc.getErrorInfo());
                    // Code 12 gets the toast about permission settings, and any other error gets a
                    // generic retry toast. Earlier coordinates, if any, are kept in both cases.
                    if (loc.getErrorCode() == 12) {
                        showToast("定位权限未开启，前往设置去打开");
                    } else {
                        showToast("定位失败，请重试");
                    }
                }
            }
            // Stopping after every callback makes each tap produce a single reading, and the next
            // request_location starts the client again.
            mLocationClient.stopLocation();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the client that initLocation created with this activity.
        mLocationClient.onDestroy();
    }

    /**
     * 初始化定位
     */
    private void initLocation() {
        //初始化client
        mLocationClient = new AMapLocationClient(this);
        //设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);
        // These options are applied only when request_location calls setLocationOption, so a
        // change made here takes effect on the next start.
        mLocationOption = new AMapLocationClientOption();
        // 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 单次定位取最新的定位结果
        mLocationOption.setOnceLocationLatest(true);
        // 设置返回地址信息
        mLocationOption.setNeedAddress(true);
    }

    /**
     * 开始定位
     */
    private void request_location() {
        // The field is replaced on each request, and the listener dismisses whichever dialog was
        // shown last.
        dialog = ProgressDialog.show(RegisteredActivity.this, "", "定位中...");

        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();
    }

    /**
     * Checks run in a fixed order: name, contact, phone, head image, location, area, detail
     * address, time. The first empty one shows its toast and stops. trim makes whitespace-only
     * input count as empty, while the recommend code and description are optional and may be sent
     * empty.
     */
    private void checkData() {
        String shopName = et_shop_name.getText().toString().trim();
        if (TextUtils.isEmpty(shopName)) {
            showToast("请输入店铺名称");
            return;
        }
        String contactUser = et_account.getText().toString().trim();
        if (TextUtils.isEmpty(contactUser)) {
            showToast("请输入联系人");
            return;
        }
        String contactPhone = et_phone.getText().toString().trim();
        if (TextUtils.isEmpty(contactPhone)) {
            showToast("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(shopHeadPath)) {
            showToast("请上传店铺头像");
            return;
        }
        if (TextUtils.isEmpty(longitude) || TextUtils.isEmpty(latitude)) {
            showToast("请定位店铺位置");
            return;
        }
        if (TextUtils.isEmpty(areaCode)) {
            showToast("请选择市-区-街道");
            return;
        }
        String detailAddress = et_address.getText().toString().trim();
        if (TextUtils.isEmpty(detailAddress)) {
            showToast("请填写详细地址");
            return;
        }
        if (TextUtils.isEmpty(timeCode)) {
            showToast("请选择收货时间");
            return;
        }
        String recommendCode = et_recommend_code.getText().toString().trim();
        String descString = et_desc.getText().toString().trim();

        gotoReg(shopName, contactUser, contactPhone, detailAddress, recommendCode, descString);
    }

    /**
     * 更换图片来源 dialog 拍照 还是 相册
     */
    private void choosePictureDialog() {
        // The sheet ignores back presses and outside touches. Each item starts a different picker
        // with the same request code 103, which onActivityResult handles.
        new ActionSheetDialog(this).builder()
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .addSheetItem("照相机", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                EasyPhotos.createCamera(RegisteredActivity.this)
                                        .setFileProviderAuthority("com.sylerix.shihuisx.api.fileProvider")
                                        .start(103);
                            }
                        })
                .addSheetItem("本地相册", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                EasyPhotos.createAlbum(RegisteredActivity.this, false, GlideEngine.getInstance())
                                        .start(103);
                            }
                        })
                .show();
    }

    private OptionsPickerView cityOptions;

    /**
     * 数据解析完成后，初始化选择器
     */
    private void initCityAreaStreetView(final CityAreaStreetBean bean) {
        //市
        final List<String> cityList = new ArrayList<>();
        // The server returns one city, so the first column has one entry and option1 can only be
        // 0. Counties and streets are nested one level deeper under that single index.
        cityList.add(bean.getName());
        //区
        final List<List<String>> areaList = new ArrayList<>();
        final List<String> countyNameList = new ArrayList<>();
        List<CityAreaStreetBean.CountyListBean> countyList = bean.getCountyList();
        for (CityAreaStreetBean.CountyListBean cb : countyList) {
            countyNameList.add(cb.getName());
        }
        areaList.add(countyNameList);
        //街道
        final List<List<List<String>>> streetList = new ArrayList<>();
        final List<List<String>> countyArrayList = new ArrayList<>();
        // Street lists are added in the same order as counties, so option2 indexes both
        // countyNameList and countyArrayList and matches bean.getCountyList() when a selection is
        // made.
        for (CityAreaStreetBean.CountyListBean cb : countyList) {
            final List<String> streetNameList = new ArrayList<>();
            List<CityAreaStreetBean.CountyListBean.StreetListBean> streetBeans = cb.getStreetList();
            for (CityAreaStreetBean.CountyListBean.StreetListBean sb : streetBeans) {
                streetNameList.add(sb.getName());
            }
            countyArrayList.add(streetNameList);
        }
        streetList.add(countyArrayList);

        cityOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int option1, int option2, int option3, View v) {
                // An empty column is reported here as -1, for example a county with no streets.
                // The toast asks for another choice, and areaCode and the label stay unchanged.
                if (option1 == -1 || option2 == -1 || option3 == -1) {
                    showToast("当前没有可选的市区街道，请换一个");
                    return;
                }
                // The picker lists hold only names, so the code is read back from the bean. For
                // example, option2 = 1 and option3 = 0 take the first street of the second county,
                // and the label joins city, county and street names with no separator.
                areaCode = bean.getCountyList().get(option2).getStreetList().get(option3).getCode();
                String text = cityList.get(option1) + areaList.get(option1).get(option2) +
                        streetList.get(option1).get(option2).get(option3);
                tv_choose_area.setText(text);

            }
        }).setSubmitColor(getResources().getColor(R.color.main_color))
                .setCancelColor(getResources().getColor(R.color.main_color)).build();
        cityOptions.setPicker(cityList, areaList, streetList);
    }

    /**
     * 获取区域数据
     */
    private void getCityAreaStreet() {
        // On failure only the error toast appears; cityOptions stays null and the area can't be
        // chosen on this screen.
        ApiManager.getCityCountyStreet(new ApiManager.ReadDataCallBack<CityAreaStreetBean>() {
            @Override
            public void onRequestSuccess(CityAreaStreetBean cityAreaStreetBean) {
                initCityAreaStreetView(cityAreaStreetBean);
            }

            @Override
            public void onRequestFail(String error) {
                showToast(error);
            }
        });
    }

    /**
     * 去注册
     */
    private void gotoReg(String shopName, String contactUser, String contactPhone, String detailAddress, String recommendCode, String descString) {
        // This local dialog hides the location dialog field, so a submit never closes the location
        // progress dialog or the other way round.
        final ProgressDialog dialog = ProgressDialog.show(this, "", "提交中...");
        // shopHeadPath, the coordinates, areaCode and timeCode come from fields filled by the
        // photo result, the location callback and the pickers. checkData has already made sure
        // none of them is empty.
        ApiManager.reg(shopName, contactUser, contactPhone, shopHeadPath, "", longitude, latitude,
                areaCode, detailAddress, timeCode, recommendCode, descString, new ApiManager.ReadDataCallBack<String>() {
                    @Override
                    public void onRequestSuccess(final String result) {
                        // The response is parsed on the UI thread. statusCode "100000" opens
                        // RegisteredResultActivity and finishes this screen, so back does not
                        // return to the form; any other code shows statusStr. A body that is not
                        // JSON shows the retry toast.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JSONObject object = new JSONObject(result);
                                    String code = object.optString("statusCode");
                                    String statusStr = object.optString("statusStr");
                                    if ("100000".equals(code)) {
                                        showToast("注册成功，请等待审核");
                                        startActvity(RegisteredResultActivity.class);
                                        finish();
                                    } else
                                        showToast(statusStr);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    showToast("上传头像失败，请重试");
                                }
                            }
                        });
                        // Dismissal happens right after the runnable is posted, so the dialog may
                        // close before the response has been parsed.
                        dialog.dismiss();
                    }

                    @Override
                    public void onRequestFail(String error) {
                        // On failure only the dialog closes. No message is shown and the form
                        // keeps its values, so the user can submit again.
                        dialog.dismiss();
                    }
                });
    }

}
