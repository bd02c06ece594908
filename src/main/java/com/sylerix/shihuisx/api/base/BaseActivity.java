/*
 * Gives every screen a shared frame: a title bar with back, title and optional action text or
 * image, a content area, and a wait dialog. onCreate builds the frame and inserts the subclass's
 * view into fl_container. It registers the activity with MyApplication's stack and prepares the
 * dialog before calling initView and then loadData, so both hooks can use the title helpers and
 * the dialog. onDestroy closes the dialog and removes the activity from the stack.
 */
package com.sylerix.shihuisx.api.base;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.sylerix.shihuisx.api.R;
import com.sylerix.shihuisx.api.app.MyApplication;
import com.sylerix.shihuisx.api.utils.ToastUtils;

public abstract class BaseActivity extends AppCompatActivity {
    private RelativeLayout rl_base_title;
    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_action;
    private ImageView iv_action;
    public FrameLayout fl_container;
    private Dialog waitDialog;
    private TextView tvDialogMsg;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The frame layout becomes the content view, and each subclass's own view is added into
        // fl_container below rather than replacing the frame.
        super.setContentView(R.layout.activity_base);
        rl_base_title = findViewById(R.id.rl_base_title);
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        tv_action = findViewById(R.id.tv_action);
        iv_action = findViewById(R.id.iv_action);
        fl_container = findViewById(R.id.fl_container);
        // Back always finishes this activity, whatever the subclass shows.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // setCreateView runs before initView, so the views it returns are already attached when
        // initView looks them up.
        fl_container.addView(setCreateView());
        MyApplication.addToStackList(this);
        // The dialog must exist before initView and loadData, because either may call
        // showProgressDialog.
        initWaitDialog();
        initView();
        loadData();
    }

    @Override
    protected void onDestroy() {
        // A wait dialog still showing would leak its window with this activity.
        dismissProgressDialog();
        super.onDestroy();
        MyApplication.removeFromStackList(this);
    }
    /**
     * 初始化progress_dialog
     */
    private void initWaitDialog() {
        // The transparent window background leaves only the dialog layout itself visible.
        waitDialog = new Dialog(this, R.style.progress_dialog);
        waitDialog.setContentView(R.layout.view_progress_dialog);
        // Cancelable lets the user close a long wait with back; callers should not assume the
        // dialog is still up when their work ends.
        waitDialog.setCancelable(true);
        waitDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        tvDialogMsg = waitDialog.findViewById(R.id.id_tv_loadingmsg);
        tvDialogMsg.setText("加载中...");
    }

    /**
     * If the dialog is already showing, the call does nothing, so the visible message is not
     * replaced by the new one.
     */
    protected void showProgressDialog(String msg) {
        if (waitDialog != null && !waitDialog.isShowing()) {
            tvDialogMsg.setText(msg);
            waitDialog.show();
        }
    }

    protected void dismissProgressDialog() {
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
    }


    protected void setShowTitle(boolean isShowTitle) {
        if (isShowTitle) {
            rl_base_title.setVisibility(View.VISIBLE);
        }else {
            rl_base_title.setVisibility(View.GONE);
        }
    }

    protected void setTitle(String title) {
        tv_title.setText(title);
    }

    /**
     * The view is returned so the caller can attach its own click listener; nothing here hides it
     * again once shown.
     */
    protected TextView setActionTv(String text) {
        tv_action.setVisibility(View.VISIBLE);
        tv_action.setText(text);
        return tv_action;
    }
    protected ImageView setActionBtn(int resId) {
        iv_action.setVisibility(View.VISIBLE);
        iv_action.setImageDrawable(getResources().getDrawable(resId));
        return iv_action;
    }

    protected abstract void initView();

    public abstract void loadData();



    public abstract  View setCreateView();



    protected void showToast(String message) {
        ToastUtils.showShortToast(message);
    }

    /**
     * The intent keeps its extras and action, and only its target component is replaced.
     */
    protected void startActvity(Intent intent, Class<?> act) {
        intent.setClass(this, act);
        startActivity(intent);
    }

    protected void startActvity(Class<?> act) {
        Intent intent = new Intent(this, act);
        startActivity(intent);
    }

}
