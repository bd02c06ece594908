/*
 * Downloads a file through the streaming GET of ApiServiceInterface, writes it to disk and reports
 * progress through a listener. The constructor builds a dedicated OkHttp client whose
 * DownloadInterceptor receives the listener, so progress reaches the caller while the body is
 * read. download requests the URL on the io scheduler, saves the body with FileUtil on the
 * computation scheduler and delivers the result on the Android main thread.
 */
package com.sylerix.shihuisx.api.https;

import com.sylerix.shihuisx.api.utils.ConfigUtil;
import com.sylerix.shihuisx.api.utils.FileUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiDownLoad {
    private ApiServiceInterface mApiServiceInterface;

    public ApiDownLoad(DownloadListener listener,String token) {
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                .serializeNulls()//序列化null
                .create();
        // The listener reaches the download only through this interceptor; without it the caller
        // would get no progress updates.
        DownloadInterceptor interceptor = new DownloadInterceptor(listener);
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .readTimeout(20, TimeUnit.SECONDS)
                .connectTimeout(20, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .addInterceptor(interceptor);//下载进度
         Retrofit.Builder retrofitBuilder = new Retrofit.Builder().client(builder.build())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create());
         ConfigUtil.getInstance();
         mApiServiceInterface = retrofitBuilder.baseUrl("http://api.freshmart.example/").build().create(ApiServiceInterface.class);

    }


    /**
     * 下载接口
     * @param url 下载地址
     * @param path 保存路径
     * @return Observable
     */
    public Observable<ResponseBody> download(final String url, final String path) {
        // Retrofit's @Url lets an absolute url replace the base URL configured in the constructor.
        return mApiServiceInterface.updateApp(url).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .flatMap(new Function<ResponseBody, ObservableSource<ResponseBody>>() {
                    @Override
                    public ObservableSource<ResponseBody> apply(ResponseBody responseBody) throws Exception {
                        // After saving, the same body is emitted downstream; a false return from
                        // saveResponseBody becomes an error whose message is 下载异常.
                        if (FileUtil.saveResponseBody(responseBody, path)){
                            return Observable.just(responseBody);
                        }else {
                            return Observable.error(new Throwable("下载异常"));
                        }

                    }
                }).observeOn(AndroidSchedulers.mainThread());
    }
}
