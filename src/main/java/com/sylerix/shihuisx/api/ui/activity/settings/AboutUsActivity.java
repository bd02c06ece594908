/*
 * Shows the about-us text. After the layout is inflated and the description view found, loadData
 * builds a content code from the stored website node, falling back to ConfigUtil.WEBSITE_NODE,
 * plus a fixed suffix. It fetches that entry through ApiManager.getProtocol and writes the
 * returned description into the text view, or toasts the error message.
 */
package com.sylerix.shihuisx.api.ui.activity.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylerix.shihuisx.api.R;
import com.sylerix.shihuisx.api.base.BaseActivity;
import com.sylerix.shihuisx.api.https.ApiManager;
import com.sylerix.shihuisx.api.model.ProtocolBean;
import com.sylerix.shihuisx.api.utils.ConfigUtil;
import com.sylerix.shihuisx.api.utils.SpCode;

//关于我们
public class AboutUsActivity extends BaseActivity {
    private ImageView iv_company_logo;
    private TextView tv_company_name;
    private TextView tv_company_desc;

    /**
     * Set in loadData just before getProtocol reads it.
     */
    private String code = "";

    @Override
    public View setCreateView() {
        return View.inflate(this, R.layout.activity_about_us, null);
    }

    @Override
    protected void initView() {
        setTitle("关于我们");

        iv_company_logo = findViewById(R.id.iv_company_logo);
        tv_company_name = findViewById(R.id.tv_company_name);
        tv_company_desc = findViewById(R.id.tv_company_desc);

    }

    @Override
    public void loadData() {
        // The code is the node string with the suffix appended, and the trailing empty string adds
        // nothing, so a node "X" gives "XGYWM".
        code = ConfigUtil.getInstance().getString(SpCode.websiteNode, ConfigUtil.WEBSITE_NODE) + "GYWM" + "";
        getProtocol();

    }

    private void getProtocol() {
        ApiManager.getProtocol(code, new ApiManager.ReadDataCallBack<ProtocolBean>() {
            @Override
            public void onRequestSuccess(ProtocolBean data) {
                tv_company_desc.setText(data.getDesc());
            }

            @Override
            public void onRequestFail(String e) {
                showToast(e);
            }
        });
    }
}
