/*
 * Wraps an OkHttp response body so that each chunk read from it is counted and reported to a
 * ProgressListener, tagged with the request url. Content type and length pass straight through to
 * the wrapped body. Only the byte source is replaced, by a forwarding source that keeps a running
 * total.
 */
package com.tencent.bible.vangogh.glide.module;

import android.support.annotation.NonNull;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class ProgressResponseBody extends ResponseBody {
    private String url;
    private ResponseBody body;
    private ProgressListener listener;
    private BufferedSource bufferedSource;

    public ProgressResponseBody(String url, ResponseBody body,
                                ProgressListener listener) {
        super();
        this.url = url;
        this.body = body;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() {
        return body.contentLength();
    }

    @Override
    public BufferedSource source() {
        // Created once and cached, so every caller reads through the same counting wrapper and the
        // running total never restarts.
        if (null == bufferedSource) {
            bufferedSource = Okio.buffer(wrapSource(body.source()));
        }

        return bufferedSource;
    }

    private Source wrapSource(Source source) {
        return new ForwardingSource(source) {
            long totalBytesRead = 0L;

            @Override
            public long read(@NonNull Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // -1 marks end of stream and is not reported. Example: with contentLength 1000,
                // reads of 400 then 600 report (400, 1000, false) then (1000, 1000, true); if the
                // length is unknown (-1), the done flag stays false.
                if (bytesRead != -1L) {
                    totalBytesRead += (bytesRead > 0 ? bytesRead : 0);

                    if (null != listener) {
                        listener.onProgress(url, totalBytesRead, contentLength(),
                                totalBytesRead == contentLength(), null);
                    }
                }

                return bytesRead;
            }
        };
    }
}
