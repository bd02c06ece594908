/*
 * Shows a bottom-anchored, full-width dialog with up to two support contacts and a cancel button.
 * A tap on a contact row or its number opens a confirmation dialog, and its call button opens the
 * system dialer with that number. builder() inflates the views, creates the dialog and shows it,
 * and setAccount1 and setAccount2 touch views that builder() creates, so builder() must run before
 * them. The dialog can only be closed through the cancel button.
 */
package com.sylerix.shihuisx.api.manager;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylerix.shihuisx.api.R;
import com.sylerix.shihuisx.api.ui.widget.AlertDialog;

/**
 * Android 客服电话弹出框
 */
public class CustomerServiceManager implements View.OnClickListener {

    /**
     * A new Dialog is created on each builder() call, and onClick dismisses the latest one.
     */
    private Dialog dialog;
    private Context mContext;
    private Display display;
    private View view;//布局管理器
    //客服1
    private LinearLayout ll_call1; //第一排
    private TextView tv_account1; //客服姓名
    private TextView tv_mobile1;  //客服电话
    //客服2
    private LinearLayout ll_call2; //第二排
    private TextView tv_account2; //客服姓名
    private TextView tv_mobile2;  //客服电话
    //取消按钮
    private TextView tv_cancel; //取消按钮


    /**
     * 获取屏幕Display
     *
     * @param context
     */
    public CustomerServiceManager(Context context) {
        mContext = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The display is kept so builder() can stretch the content to the screen width.
        display = windowManager.getDefaultDisplay();
    }

    //构建并显示客服弹出框
    public void builder() {
        //获取view
        view = LayoutInflater.from(mContext).inflate(R.layout.view_customer_service, null);
        // Setting the minimum width to the screen width makes the bottom sheet span the full
        // screen horizontally.
        view.setMinimumWidth(display.getWidth());

        //客服1
        ll_call1 = view.findViewById(R.id.ll_call1);
        tv_account1 = view.findViewById(R.id.tv_account1);
        tv_mobile1 = view.findViewById(R.id.tv_mobile1);

        //客服2
        ll_call2 = view.findViewById(R.id.ll_call2);
        tv_account2 = view.findViewById(R.id.tv_account2);
        tv_mobile2 = view.findViewById(R.id.tv_mobile2);

        //取消
        tv_cancel = view.findViewById(R.id.tv_cancel);
        // A tap anywhere on a row, or on its number, offers to call that number.
        ll_call1.setOnClickListener(this);
        tv_mobile1.setOnClickListener(this);
        ll_call2.setOnClickListener(this);
        tv_mobile2.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        // setFlags replaces all paint flags, which clears anti-aliasing, so the next line turns it
        // back on after the underline is applied.
        tv_mobile1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_mobile1.getPaint().setAntiAlias(true);//抗锯齿
        tv_mobile2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_mobile2.getPaint().setAntiAlias(true);//抗锯齿


        // 定义Dialog布局和参数
        dialog = new Dialog(mContext, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // Bottom-left gravity with x and y set to 0 pins the dialog to the bottom edge of the
        // screen.
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        // Back presses and outside taps do not close it; only tv_cancel dismisses it.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * 添加客服1
     *
     * @param account
     * @param mobile
     */
    public void setAccount1(String account, String mobile) {
        // Either value empty hides the whole row. For example, a name with an empty number leaves
        // row 1 hidden.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(mobile)) {
            ll_call1.setVisibility(View.GONE);
        } else {
            ll_call1.setVisibility(View.VISIBLE);
            tv_account1.setText(account);
            tv_mobile1.setText(mobile);
        }
    }

    /**
     * 添加客服2
     *
     * @param account
     * @param mobile
     */
    public void setAccount2(String account, String mobile) {
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(mobile)) {
            ll_call2.setVisibility(View.GONE);
        } else {
            ll_call2.setVisibility(View.VISIBLE);
            tv_account2.setText(account);
            tv_mobile2.setText(mobile);
        }
    }

    @Override
    public void onClick(View view) {
        // Each row and its number view share a branch, so both taps dial the same number.
        switch (view.getId()) {
            //取消
            case R.id.tv_cancel:
                dialog.dismiss();
                break;
            //打电话号码1
            case R.id.ll_call1:
            case R.id.tv_mobile1:
                // The number is read from the view at click time and trimmed, so it reflects the
                // last setAccount1 call.
                callDialog(tv_mobile1.getText().toString().trim());
                break;
            //打电话号码2
            case R.id.ll_call2:
            case R.id.tv_mobile2:
                callDialog(tv_mobile2.getText().toString().trim());
                break;
            default:
                break;
        }
    }

    /**
     * 跳转到对话框打电话
     */
    private void callDialog(final String mobile) {
        // The confirmation dialog shows the number as its message. The cancel button has no
        // listener of its own.
        new AlertDialog(mContext).builder().setGone()
                .setCanceledOnTouchOutside(false)
                .setMsg(mobile)
                .setNegativeButton("取消", R.color.gray,null)
                .setPositiveButton("呼叫", R.color.main_color, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //打开系统的拨号界面
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile));
                        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is not an
                        // Activity. ACTION_DIAL only fills in the dialer and does not place the
                        // call.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }
                }).show();
    }


}
