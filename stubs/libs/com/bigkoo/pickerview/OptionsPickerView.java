/*
 * Imitates the library's options picker with a bottom Dialog holding three android NumberPicker
 * columns and a plain two-button bar, not the library's own wheels; the Builder offers only the
 * listener and the two button colors.
 */
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.List;

/**
 * Stand-in for the picker view library's options picker: a dialog with up to three linked
 * NumberPicker columns (the second column lists the entries under the first column's choice, the
 * third those under the first two), a cancel and a confirm button. Confirm calls the select listener
 * with the chosen index of each column; a column that is absent or has no entries reports -1.
 */
public class OptionsPickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        /**
         * A color left unset stays 0, which setTextColor draws as fully transparent text, whereas
         * the library falls back to its own default button colors.
         */
        private int submitColor, cancelColor;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setSubmitColor(int color) {
            submitColor = color;
            return this;
        }

        public Builder setCancelColor(int color) {
            cancelColor = color;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }

    private final Dialog dialog;
    private final NumberPicker[] pickers = new NumberPicker[3];
    private List<String> options1Items;
    private List<List<String>> options2Items;
    private List<List<List<String>>> options3Items;

    private OptionsPickerView(final Builder builder) {
        Context context = builder.context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);

        LinearLayout bar = new LinearLayout(context);
        TextView cancel = button(context, "取消", builder.cancelColor);
        TextView submit = button(context, "确定", builder.submitColor);
        View space = new View(context);
        bar.addView(cancel);
        bar.addView(space, new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(submit);
        root.addView(bar);

        LinearLayout columns = new LinearLayout(context);
        for (int i = 0; i < 3; i++) {
            pickers[i] = new NumberPicker(context);
            pickers[i].setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            columns.addView(pickers[i], new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(columns);

        pickers[0].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillColumn(1, level2(newVal));
                fillColumn(2, level3(newVal, index(1)));
            }
        });
        pickers[1].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillColumn(2, level3(index(0), newVal));
            }
        });

        dialog = new Dialog(context);
        dialog.setContentView(root);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                builder.listener.onOptionsSelect(index(0), index(1), index(2), v);
            }
        });
    }

    private static TextView button(Context context, String text, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(16);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    public void setPicker(List<String> options1Items) {
        setPicker(options1Items, null, null);
    }

    public void setPicker(List<String> options1Items, List<List<String>> options2Items, List<List<List<String>>> options3Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        pickers[1].setVisibility(options2Items == null ? View.GONE : View.VISIBLE);
        pickers[2].setVisibility(options3Items == null ? View.GONE : View.VISIBLE);
        fillColumn(0, options1Items);
        fillColumn(1, level2(index(0)));
        fillColumn(2, level3(index(0), index(1)));
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void show() {
        dialog.show();
    }

    private List<String> level2(int o1) {
        return options2Items == null || o1 < 0 || o1 >= options2Items.size() ? null : options2Items.get(o1);
    }

    private List<String> level3(int o1, int o2) {
        if (options3Items == null || o1 < 0 || o1 >= options3Items.size() || o2 < 0) {
            return null;
        }
        List<List<String>> items = options3Items.get(o1);
        return o2 >= items.size() ? null : items.get(o2);
    }

    /** The column's chosen index, or -1 when it has no entries. */
    private int index(int column) {
        List<String> items = column == 0 ? options1Items
                : column == 1 ? level2(index(0)) : level3(index(0), index(1));
        return clamp(pickers[column].getValue(), items);
    }

    private static int clamp(int value, List<?> items) {
        return items == null || items.isEmpty() ? -1 : Math.min(value, items.size() - 1);
    }

    private void fillColumn(int column, List<String> items) {
        NumberPicker picker = pickers[column];
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        if (items == null || items.isEmpty()) {
            picker.setMaxValue(0);
            picker.setDisplayedValues(new String[]{""});
            return;
        }
        String[] values = items.toArray(new String[0]);
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(values);
        picker.setValue(0);
        picker.setWrapSelectorWheel(false);
    }
}
