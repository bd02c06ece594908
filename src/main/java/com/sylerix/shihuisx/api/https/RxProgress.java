/*
 * Base Observer that forwards subscribe and next events to abstract hooks. It turns any error into
 * a code and a message before calling onOverError, and it ignores completion.
 */
package com.sylerix.shihuisx.api.https;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeoutException;

import retrofit2.HttpException;

/**
 * 异常捕获
 */

public abstract class RxProgress<T> implements Observer<T> {


    @Override
    public void onNext(T t) {
        onOverNext(t);
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        // The checks run in this order; for example, a SocketTimeoutException yields NET_TIMEOUT
        // (-3).
        if (e instanceof TimeoutException || e instanceof SocketTimeoutException) {
            onOverError(RxException.NET_TIMEOUT, "服务器异常");
        } else if (e instanceof RxException) {
            RxException exception = (RxException) e;
            onOverError(exception.getErrorCode(), exception.getMessage());
        } else if (e instanceof HttpException) {  //HTTP错误
            HttpException httpException = (HttpException) e;
            // The HTTP status passes straight through, so a 404 response gives code 404, which
            // equals Address_404.
            onOverError(httpException.code(), "HTTP访问错误(" + httpException.code() + ")");
        } else if (e instanceof ConnectException) {
            onOverError(RxException.NET_BREAK, "网络连接异常");
        } else {                                  //未知错误
            // Any other throwable gets NET_ERROR together with its own message, which may be null.
            onOverError(RxException.NET_ERROR, e.getMessage());
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        onOverSubscribe(d);
    }

    @Override
    public void onComplete() {

    }

    protected abstract void onOverSubscribe(Disposable d);

    protected abstract void onOverNext(T t);

    protected abstract void onOverError(int code, String msg);
}
