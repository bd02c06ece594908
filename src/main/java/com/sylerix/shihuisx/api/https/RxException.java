/*
 * Exception that carries a numeric error code with its message. The negative constants mark
 * failures detected on the client side, and isSuccess checks a status value.
 */
package com.sylerix.shihuisx.api.https;

/**
 * 服务器返回异常
 */
public class RxException extends Exception {

    private String message;
    private int errorCode;


    /**
     * 返回的data为null
     */
    public static final int EMPL_ERROR = -6;
    /**
     * data返回为空的时候出现异常
     */
    public static final int API_ERROR = -5;
    /**
     * 默认代码错误
     */
    public static final int DEF_ERROR = -4;
    /**
     * 服务器超时错误
     */
    public static final int NET_TIMEOUT = -3;
    /**
     * 服务器连接异常
     */
    public static final int NET_BREAK = -2;
    /**
     * 默认网络异常
     */
    public static final int NET_ERROR = -1;
    /**
     * 404错误
     */
    public static final int Address_404 = 404;

    public RxException(int errorCode, String message) {
        super(message);
        this.message = message;
        this.errorCode = errorCode;
    }

    @Override
    public String getMessage() {
        // Returns the stored field, which holds the same text that was passed to super.
        return message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public static boolean isSuccess(int tag) {
        // Only the exact value 1 counts as success; 0, the negative codes and 404 all return
        // false.
        return 1 == tag;
    }
}
