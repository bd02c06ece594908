/*
 * Holds one shared pair of Retrofit service proxies for the REST API, both built over a single
 * OkHttp client with 20-second read and connect timeouts, connection retry and a logging
 * interceptor. Instance() creates the object lazily and reuses it. Instance(String) always
 * replaces it, and initApi clears it so the next Instance() call builds afresh.
 * mApiServiceInterface parses bodies as JSON with Gson, mApiXmlService with Simple XML, and both
 * return RxJava 2 observables.
 */
package com.sylerix.shihuisx.api.https;

import com.sylerix.shihuisx.api.app.MyApplication;
import com.sylerix.shihuisx.api.utils.ConfigUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

public class Api {
    /**
     * 单例实例
     */
    private static Api mInstance;
    /**
     * REST接口实体
     */
    public ApiServiceInterface mApiServiceInterface;
    public ApiServiceInterface mApiXmlService;

    /**
     * 获取实体对象
     *
     * @return 单例实体对象
     */
    public static synchronized Api Instance() {
        // The object is created lazily under the class lock, so concurrent first calls still build
        // only one object.
        if (null == mInstance) {
            mInstance = new Api("");
        }
        return mInstance;
    }

    public static synchronized Api Instance(String tokenId) {
        // Unlike the no-argument overload, this never reuses the current instance: every call
        // builds a new client and new proxies and replaces the shared one.
        mInstance = new Api(tokenId);
        return mInstance;
    }

    /**
     * 重置单例
     */
    public void initApi() {
        // Only the static reference is cleared; callers already holding the old Api keep using its
        // proxies.
        mInstance = null;
    }

    /**
     * 缓存目录名称
     */
    private static final String CACHE_PATH = "cache";
    // 数据解析格式
    private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ";

    /**
     * 构造函数
     */
    private Api(String tokenId) {
        final File cacheFile = new File(MyApplication.Instance().getCacheDir(), CACHE_PATH);
        // 50 * 1024 * 1024 = 52,428,800 bytes, which fits in an int before widening.
        long cacheSize = 50 * 1024 * 1024;
        // 缓存对象未设置到客户端
        new Cache(cacheFile, cacheSize);
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .readTimeout(20, TimeUnit.SECONDS)
                .connectTimeout(20, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .addInterceptor(HttpInterceptor.mLogInterceptor);//日志
        OkHttpClient client = builder.build();
        // Dates are read and written in the DATE_FORMAT pattern, and null fields are written out
        // rather than omitted.
        Gson gson = new GsonBuilder()
                .setDateFormat(DATE_FORMAT)
                .serializeNulls()//序列化null
                .create();
        // A failure while building either proxy is only printed, so any field not yet assigned
        // stays null.
        try {
            Retrofit.Builder retrofitBuilder = new Retrofit.Builder().client(client)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create());
            ConfigUtil.getInstance();
            mApiServiceInterface = retrofitBuilder.baseUrl("http://api.freshmart.example/" ).build().create(ApiServiceInterface.class);
            Retrofit.Builder xmlRetrofitBuilder = new Retrofit.Builder().client(client)
                    .addConverterFactory(SimpleXmlConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create());
            ConfigUtil.getInstance();
            mApiXmlService = xmlRetrofitBuilder.baseUrl("http://api.freshmart.example/" ).build().create(ApiServiceInterface.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
