/*
 * Shows one text document chosen by the caller. loadData reads the int extra "type", defaulting to
 * 1, and the string extra "title", and uses the title as the screen title. It maps type 1 to 8
 * onto a fixed suffix appended to the stored website node, then fetches that entry through
 * ApiManager.getProtocol into the content view. Request failures are shown as a toast.
 */
package com.sylerix.shihuisx.api.ui.activity.settings;

import android.view.View;
import android.widget.TextView;

import com.sylerix.shihuisx.api.R;
import com.sylerix.shihuisx.api.base.BaseActivity;
import com.sylerix.shihuisx.api.https.ApiManager;
import com.sylerix.shihuisx.api.model.ProtocolBean;
import com.sylerix.shihuisx.api.utils.ConfigUtil;
import com.sylerix.shihuisx.api.utils.SpCode;

/*
 * 用户协议
 * */
public class ProtocolActivity extends BaseActivity {
    private TextView tv_content;

    private String code = "", title = "";
    /**
     * Overwritten in loadData from the intent; the initial value only matches the default used
     * there.
     */
    private int type = 1;

    @Override
    public View setCreateView() {
        return View.inflate(this, R.layout.activity_potocol, null);
    }

    @Override
    protected void initView() {
        tv_content = findViewById(R.id.tv_content);
    }

    @Override
    public void loadData() {
        // getExtras() must not be null, so this screen has to be opened with an intent carrying
        // extras, as SettingsActivity does.
        type = getIntent().getExtras().getInt("type", 1);
        title = getIntent().getExtras().getString("title");
        setTitle(title);

        // Each branch appends its own suffix to the node, e.g. type 3 gives node plus "YSZC". A
        // type outside 1 to 8 keeps code at its initial value, and the request is still sent with
        // it.
        if (type == 1) {
            code = ConfigUtil.getInstance().getString(SpCode.websiteNode, ConfigUtil.WEBSITE_NODE) + "YHXY" + "";
        } else if (type == 2) {
            code = ConfigUtil.getInstance().getString(SpCode.websiteNode, ConfigUtil.WEBSITE_NODE) + "SHGZ" + "";
        } else if (type == 3) {
            code = ConfigUtil.getInstance().getString(SpCode.websiteNode, ConfigUtil.WEBSITE_NODE) + "YSZC" + "";
        }else if (type == 4) {
            code = ConfigUtil.getInstance().getString(SpCode.websiteNode, ConfigUtil.WEBSITE_NODE) + "GYWM" + "";
        }else if (type == 5) {
            code = ConfigUtil.getInstance().getString(SpCode.websiteNode, ConfigUtil.WEBSITE_NODE) + "XDSJ" + "";
        }else if (type == 6) {
            code = ConfigUtil.getInstance().getString(SpCode.websiteNode, ConfigUtil.WEBSITE_NODE) + "PSFW" + "";
        }else if (type == 7) {
            code = ConfigUtil.getInstance().getString(SpCode.websiteNode, ConfigUtil.WEBSITE_NODE) + "YHQSM" + "";
        }else if (type == 8) {
            code = ConfigUtil.getInstance().getString(SpCode.websiteNode, ConfigUtil.WEBSITE_NODE) + "TJYL" + "";
        }

        getProtocol();
    }

    private void getProtocol() {
        ApiManager.getProtocol(code, new ApiManager.ReadDataCallBack<ProtocolBean>() {
            @Override
            public void onRequestSuccess(ProtocolBean data) {
                tv_content.setText(data.getDesc());
            }

            @Override
            public void onRequestFail(String e) {
                showToast(e);
            }
        });
    }


}
