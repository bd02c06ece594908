/*
 * Shows a dialog that offers an app update, then downloads the installer and shows its progress.
 * The constructor inflates the layout, caches its views and wires cancel to dismiss and confirm to
 * download(). initView has to supply the server's VersionBean before confirm is tapped, because
 * download() reads its version and url. download() swaps the buttons for the progress row and
 * locks the dialog. It then removes old apks from the cache path and subscribes to ApiDownLoad
 * with a listener that posts progress to the views. On success the dialog closes and opens the
 * saved file; on failure it closes and shows a toast.
 */
package com.sylerix.shihuisx.api.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sylerix.shihuisx.api.R;
import com.sylerix.shihuisx.api.https.ApiDownLoad;
import com.sylerix.shihuisx.api.https.DownloadListener;
import com.sylerix.shihuisx.api.model.VersionBean;
import com.sylerix.shihuisx.api.utils.ConfigUtil;
import com.sylerix.shihuisx.api.utils.FileUtil;
import com.sylerix.shihuisx.api.utils.SpCode;
import com.sylerix.shihuisx.api.utils.ToastUtils;

import java.io.File;

import io.reactivex.functions.Consumer;
import okhttp3.ResponseBody;

/**
 * 版本更新对话框：显示新版本，下载安装包并显示进度，下载完成后打开安装界面
 */
public class AppUpdateView extends Dialog {
    private TextView tv_update_version;
    private TextView tv_update_content;
    private LinearLayout ll_update_progress;
    private ProgressBar pb_update;
    private TextView tv_update_progress;
    private LinearLayout ll_update_buttons;
    /**
     * Null until initView runs; download() reads its version and url.
     */
    private VersionBean versionBean;

    public AppUpdateView(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.widget_app_update);
        tv_update_version = findViewById(R.id.tv_update_version);
        tv_update_content = findViewById(R.id.tv_update_content);
        ll_update_progress = findViewById(R.id.ll_update_progress);
        pb_update = findViewById(R.id.pb_update);
        tv_update_progress = findViewById(R.id.tv_update_progress);
        ll_update_buttons = findViewById(R.id.ll_update_buttons);
        findViewById(R.id.tv_update_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_update_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                download();
            }
        });
    }

    /**
     * Fills the dialog with the server's version. The views exist from the constructor on, so
     * this works before or after show().
     */
    public void initView(VersionBean bean) {
        versionBean = bean;
        tv_update_version.setText("发现新版本 V" + bean.getVersion());
        tv_update_content.setText(bean.getContent());
    }

    private void download() {
        // The buttons give way to the progress bar, and the dialog stays until the download ends.
        ll_update_buttons.setVisibility(View.GONE);
        ll_update_progress.setVisibility(View.VISIBLE);
        // With cancelling off, the back key no longer closes the dialog, so only the two subscribe
        // callbacks below can dismiss it.
        setCancelable(false);

        String cachePath = FileUtil.getCachePath();
        // Apks left in the cache path by earlier downloads are deleted before the new file is
        // named.
        FileUtil.deleteDirApk(cachePath);
        // The name comes from the version, e.g. version 2.1.0 is saved as update_2.1.0.apk in the
        // cache path.
        final File apkFile = new File(cachePath, "update_" + versionBean.getVersion() + ".apk");

        // The listener is called on the thread that reads the response, so the views are updated
        // through post.
        DownloadListener listener = new DownloadListener() {
            @Override
            public void update(final long bytesReaded, final long contentLength, boolean done) {
                pb_update.post(new Runnable() {
                    @Override
                    public void run() {
                        // A length of zero or less would make the division below throw, so the bar
                        // then stays as it is and only the byte text changes. For example, 512000
                        // of 2048000 bytes sets the bar to 25.
                        if (contentLength > 0) {
                            pb_update.setProgress((int) (bytesReaded * 100 / contentLength));
                        }
                        tv_update_progress.setText(FileUtil.getDataSize(bytesReaded) + "/" + FileUtil.getDataSize(contentLength));
                    }
                });
            }
        };
        // The stored token from ConfigUtil goes with the download request; apkFile's path is where
        // the body is saved and what the success handler opens.
        new ApiDownLoad(listener, ConfigUtil.getInstance().getString(SpCode.tokenId))
                .download(versionBean.getUrl(), apkFile.getPath())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody responseBody) {
                        // The dialog is closed before the installer screen is started.
                        dismiss();
                        FileUtil.openApkFile(getContext(), apkFile);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        dismiss();
                        ToastUtils.showShortToast("下载失败");
                    }
                });
    }
}
