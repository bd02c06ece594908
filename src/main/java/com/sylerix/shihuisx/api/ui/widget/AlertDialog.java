/*
 * Wraps an Android Dialog built from a fixed layout in a chained builder. You construct it with a
 * Context, call builder() to create the dialog and look up its four text views, then chain setters
 * and finish with show(). Every setter and show() use fields that builder() assigns, so builder()
 * has to run first. Both buttons go through setButton, which installs a click handler that closes
 * the dialog before the caller's listener runs.
 */
package com.sylerix.shihuisx.api.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.sylerix.shihuisx.api.R;

/**
 * 提示对话框：标题、内容、取消和确定按钮，builder()之后链式设置
 */
public class AlertDialog {
    /**
     * Used to create the dialog in builder() and to resolve button colour resources in setButton.
     */
    private Context context;
    private Dialog dialog;
    private TextView tv_alert_title;
    private TextView tv_alert_msg;
    private TextView tv_alert_negative;
    private TextView tv_alert_positive;

    public AlertDialog(Context context) {
        this.context = context;
    }

    public AlertDialog builder() {
        // Each call makes a fresh Dialog and looks up its views again, so calling builder() twice
        // drops the earlier dialog and everything set on it.
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        // Inflated by the dialog, so the layout keeps its fixed width.
        dialog.setContentView(R.layout.widget_alert_dialog);
        tv_alert_title = dialog.findViewById(R.id.tv_alert_title);
        tv_alert_msg = dialog.findViewById(R.id.tv_alert_msg);
        tv_alert_negative = dialog.findViewById(R.id.tv_alert_negative);
        tv_alert_positive = dialog.findViewById(R.id.tv_alert_positive);
        return this;
    }

    /**
     * Hides the title, message and both buttons; each setter below shows its part again.
     */
    public AlertDialog setGone() {
        tv_alert_title.setVisibility(View.GONE);
        tv_alert_msg.setVisibility(View.GONE);
        tv_alert_negative.setVisibility(View.GONE);
        tv_alert_positive.setVisibility(View.GONE);
        return this;
    }

    public AlertDialog setTitle(String title) {
        tv_alert_title.setVisibility(View.VISIBLE);
        tv_alert_title.setText(title);
        return this;
    }

    public AlertDialog setMsg(String msg) {
        tv_alert_msg.setVisibility(View.VISIBLE);
        tv_alert_msg.setText(msg);
        return this;
    }

    public AlertDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * colorRes is a colour resource id. The button always closes the dialog; a null listener
     * does nothing more.
     */
    public AlertDialog setNegativeButton(String text, int colorRes, final View.OnClickListener listener) {
        setButton(tv_alert_negative, text, colorRes, listener);
        return this;
    }

    public AlertDialog setPositiveButton(String text, int colorRes, final View.OnClickListener listener) {
        setButton(tv_alert_positive, text, colorRes, listener);
        return this;
    }

    /**
     * Making the button visible first lets it reappear after setGone() has hidden it.
     */
    private void setButton(TextView button, String text, int colorRes, final View.OnClickListener listener) {
        button.setVisibility(View.VISIBLE);
        button.setText(text);
        button.setTextColor(ContextCompat.getColor(context, colorRes));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, so a listener that opens
                // another dialog or finishes the screen does so after this one has closed.
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    /**
     * Views nobody touched keep the visibility the layout gives them; setGone() is the only call
     * that hides them.
     */
    public void show() {
        dialog.show();
    }
}
