/*
 * Bottom sheet built in steps: builder inflates the layout and creates the Dialog, the setters and
 * addSheetItem adjust it, and show displays it. builder must run first, since dialog and
 * ll_sheet_items stay null until then. Each added item is a TextView appended to ll_sheet_items,
 * and a fixed cancel view dismisses the sheet.
 */
package com.sylerix.shihuisx.api.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.sylerix.shihuisx.api.R;

/**
 * 底部弹出的选项菜单，最下面是取消
 */
public class ActionSheetDialog {
    private Context context;
    private Dialog dialog;
    private LinearLayout ll_sheet_items;
    /**
     * Number of items added so far; it numbers the next item.
     */
    private int itemCount;

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.widget_action_sheet, null);
        ll_sheet_items = view.findViewById(R.id.ll_sheet_items);
        // Cancel only dismisses; no item listener is called.
        view.findViewById(R.id.tv_sheet_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The dialog is created after the cancel listener is set; that listener reads the dialog
        // field only when clicked, by which time it is assigned.
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        // The sheet spans the screen width at the bottom.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * Items are listed in the order they are added. A tap closes the sheet, then calls the
     * listener with the item's number, counted from 1.
     */
    public ActionSheetDialog addSheetItem(String text, SheetItemColor color, final OnSheetItemClickListener listener) {
        // Pre-increment gives the first item 1 and the third 3; the final copy lets the click
        // handler report the number fixed when the item was added.
        final int which = ++itemCount;
        TextView item = new TextView(context);
        item.setText(text);
        item.setTextSize(17);
        item.setGravity(Gravity.CENTER);
        item.setTextColor(ContextCompat.getColor(context, color.colorRes));
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onClick(which);
            }
        });
        // Width fills the sheet and height comes from the widget_sheet_item_height dimension, so
        // every item has the same height.
        ll_sheet_items.addView(item, ViewGroup.LayoutParams.MATCH_PARENT,
                context.getResources().getDimensionPixelSize(R.dimen.widget_sheet_item_height));
        return this;
    }

    public void show() {
        dialog.show();
    }

    /**
     * Maps each choice to a color resource read in addSheetItem; Blue is the only constant.
     */
    public enum SheetItemColor {
        Blue(R.color.widget_blue);

        private final int colorRes;

        SheetItemColor(int colorRes) {
            this.colorRes = colorRes;
        }
    }

    /**
     * Implemented by callers to act on the tapped item; cancel never reaches it.
     */
    public interface OnSheetItemClickListener {
        void onClick(int which);
    }
}
