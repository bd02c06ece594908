/*
 * Shows a short toast through the application context, so it can be called without an activity at
 * hand.
 */
package com.sylerix.shihuisx.api.utils;

import android.widget.Toast;

import com.sylerix.shihuisx.api.app.MyApplication;

/**
 * Toast 工具类，使用 Application 的 Context
 */
public class ToastUtils {

    public static void showShortToast(String message) {
        Toast.makeText(MyApplication.Instance(), message, Toast.LENGTH_SHORT).show();
    }
}
