/*
 * Receives download progress: bytes read, total length and a completion flag.
 */
package com.sylerix.shihuisx.api.https;

/**
 * 监听返回信息
 */
public interface DownloadListener {

    void update(long bytesReaded, long contentLength, boolean done);


}
