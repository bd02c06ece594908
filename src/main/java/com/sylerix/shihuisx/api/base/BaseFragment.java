/*
 * Gives fragments the same frame as BaseActivity: a title bar, a content area filled by
 * setCreateView, and a wait dialog. onCreateView builds the frame, prepares the dialog, calls
 * initView with the frame's root, then loadData, and returns the root to the fragment manager.
 * Unlike the activity, it registers nothing with MyApplication and does not close the dialog when
 * the view or fragment is destroyed.
 */
package com.sylerix.shihuisx.api.base;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.sylerix.shihuisx.api.R;
import com.sylerix.shihuisx.api.utils.ToastUtils;

public abstract class BaseFragment extends Fragment {
    private RelativeLayout rl_base_title;
    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_action;
    private ImageView iv_action;
    public FrameLayout fl_container;
    private Dialog waitDialog;
    private TextView tvDialogMsg;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The frame is inflated with no parent, and the fragment manager attaches the returned
        // root to the container.
        View view = View.inflate(getContext(), R.layout.activity_base,null);
        rl_base_title = view.findViewById(R.id.rl_base_title);
        iv_back = view.findViewById(R.id.iv_back);
        tv_title = view.findViewById(R.id.tv_title);
        tv_action = view.findViewById(R.id.tv_action);
        iv_action = view.findViewById(R.id.iv_action);
        fl_container =  view.findViewById(R.id.fl_container);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back finishes the whole host activity rather than removing only this fragment.
                getActivity().finish();
            }
        });
        // The subclass's view is attached before initView, so lookups through the frame root also
        // find its children.
        fl_container.addView(setCreateView());
        initWaitDialog();
        // initView receives the frame root, not the view from setCreateView; findViewById on it
        // still searches the content below fl_container.
        initView(view);
        loadData();
        return view;
    }
    private void initWaitDialog() {
        // The dialog belongs to the host activity, so this needs the fragment to be attached,
        // which holds while onCreateView runs.
        waitDialog = new Dialog(getActivity(), R.style.progress_dialog);
        waitDialog.setContentView(R.layout.view_progress_dialog);
        waitDialog.setCancelable(true);
        waitDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        tvDialogMsg = waitDialog.findViewById(R.id.id_tv_loadingmsg);
        tvDialogMsg.setText("加载中...");
    }
    /**
     * A call made while the dialog is showing is ignored, message included.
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

    protected abstract void initView(View view);

    public abstract void loadData();
    public abstract View setCreateView();

    /**
     * Only the intent's target is replaced; its extras stay.
     */
    protected void startActvity(Intent intent, Class<?> act) {
        intent.setClass(getActivity(), act);
        startActivity(intent);
    }

    protected void startActvity(Class<?> act) {
        Intent intent = new Intent(getActivity(), act);
        startActivity(intent);
    }

    protected void showToast(String text) {
        ToastUtils.showShortToast(text);
    }
}
