/*
 * One shared logging interceptor that writes each request and response, headers and bodies
 * included, to Logcat under the tag HttpLog.
 */
package com.sylerix.shihuisx.api.https;

import android.util.Log;

import okhttp3.Interceptor;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * 网络请求日志
 */
public class HttpInterceptor {

    public static Interceptor mLogInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
        @Override
        public void log(String message) {
            Log.d("HttpLog", message);
        }
    }).setLevel(HttpLoggingInterceptor.Level.BODY);
}
