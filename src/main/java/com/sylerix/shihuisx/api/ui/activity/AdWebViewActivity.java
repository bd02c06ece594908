package com.sylerix.shihuisx.api.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sylerix.shihuisx.api.R;
import com.sylerix.shihuisx.api.base.BaseActivity;

/*
 * H5广告页面
 * */
public class AdWebViewActivity extends BaseActivity {
    private WebView wv_ad;

    @Override
    public View setCreateView() {
        return View.inflate(this, R.layout.activity_ad_webview, null);
    }

    @Override
    protected void initView() {
        wv_ad = findViewById(R.id.wv_ad);
        wv_ad.getSettings().setJavaScriptEnabled(true);
        wv_ad.getSettings().setDomStorageEnabled(true);
        // Links inside the page open in this screen, not in a browser.
        wv_ad.setWebViewClient(new WebViewClient());
    }

    @Override
    public void loadData() {
        // HomeJumpManager puts the page URL in "url" and the title in "title".
        setTitle(getIntent().getExtras().getString("title"));
        wv_ad.loadUrl(getIntent().getExtras().getString("url"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        wv_ad.destroy();
    }
}
