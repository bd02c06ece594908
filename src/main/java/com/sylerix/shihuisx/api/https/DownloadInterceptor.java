/*
 * Wraps each response body so that every read from it reports progress to a listener. intercept
 * passes the request on unchanged and swaps in a DownloadResponseBody. Its source() wraps the real
 * source once in a ForwardingSource that keeps a running byte count, and each read calls
 * listener.update with the bytes read so far, the total length and whether the end was reached.
 */
package com.sylerix.shihuisx.api.https;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * 下载进度拦截器：读取响应体时把进度报给 DownloadListener
 */
public class DownloadInterceptor implements Interceptor {

    private DownloadListener listener;

    public DownloadInterceptor(DownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        return response.newBuilder()
                .body(new DownloadResponseBody(response.body(), listener))
                .build();
    }

    private static class DownloadResponseBody extends ResponseBody {
        private ResponseBody responseBody;
        private DownloadListener listener;
        private BufferedSource bufferedSource;

        DownloadResponseBody(ResponseBody responseBody, DownloadListener listener) {
            this.responseBody = responseBody;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return responseBody.contentType();
        }

        @Override
        public long contentLength() {
            return responseBody.contentLength();
        }

        @Override
        public BufferedSource source() {
            // The buffered source is created once and reused, so repeated source() calls share one
            // byte counter and one read position.
            if (bufferedSource == null) {
                bufferedSource = Okio.buffer(source(responseBody.source()));
            }
            return bufferedSource;
        }

        private Source source(Source source) {
            return new ForwardingSource(source) {
                // Running total for this body only; each response gets its own counter.
                long totalBytesRead = 0L;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long bytesRead = super.read(sink, byteCount);
                    // A read of -1 marks the end and adds nothing: reads of 8192, then 2048, then
                    // -1 report 8192, 10240 and 10240, the last with done set to true.
                    totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                    // The listener is called on every read, including the final one; the length is
                    // whatever contentLength returns, which OkHttp gives as -1 when unknown.
                    listener.update(totalBytesRead, responseBody.contentLength(), bytesRead == -1);
                    return bytesRead;
                }
            };
        }
    }
}
