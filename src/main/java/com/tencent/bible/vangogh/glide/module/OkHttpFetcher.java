/*
 * Downloads a GlideUrl through an OkHttp call for Glide and reports timing through FetchTimer. The
 * timer starts when the fetcher is built and stops in loadData just before the call is enqueued.
 * OkHttp then calls back onFailure or onResponse, which report to the timer and hand the stream or
 * the error to Glide's callback. cleanup closes what onResponse kept, and call is volatile and
 * read once by cancel.
 */
package com.tencent.bible.vangogh.glide.module;

import android.support.annotation.NonNull;
import android.util.Log;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.HttpException;
import com.tencent.bible.net.http.HttpErrorCode;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * A DataFetcher that retrieves an {@link InputStream} for a url.
 */
public class OkHttpFetcher implements com.bumptech.glide.load.data.DataFetcher<InputStream>, Callback {

    private final Call.Factory callFactory;
    private final com.bumptech.glide.load.model.GlideUrl glideUrl;
    private InputStream stream;
    private ResponseBody responseBody;
    private volatile Call call;
    private com.bumptech.glide.load.data.DataFetcher.DataCallback<? super InputStream> callback;
    private FetchTimer timer;

    public OkHttpFetcher(Call.Factory callFactory, com.bumptech.glide.load.model.GlideUrl glideUrl) {
        this.callFactory = callFactory;
        this.glideUrl = glideUrl;
        // Starting here means duration covers the time from building the fetcher to enqueueing the
        // call in loadData, not network time.
        timer = new FetchTimer(glideUrl.toStringUrl());
        timer.start();
    }

    @Override
    public void loadData(@NonNull Priority priority, @NonNull com.bumptech.glide.load.data.DataFetcher.DataCallback<? super InputStream> callback) {
        Request.Builder requestBuilder = new Request.Builder()
                .url(glideUrl.toStringUrl());
        for (Map.Entry<String, String> headerEntry : glideUrl.getHeaders().entrySet()) {
            String key = headerEntry.getKey();
            requestBuilder.addHeader(key, headerEntry.getValue());
        }
        Request request = requestBuilder.build();
        // The callback is stored before enqueue so it is already set when OkHttp calls back on its
        // own thread.
        this.callback = callback;
        call = callFactory.newCall(request);
        timer.stop();
        call.enqueue(this);
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        if (Log.isLoggable("OkHttpFetcher", Log.DEBUG)) {
            Log.d("OkHttpFetcher", "OkHttp failed to obtain result", e);
        }
        // A transport failure reports a code derived from the exception, then the exception
        // itself, and only then tells Glide the load failed.
        timer.reportFailure(HttpErrorCode.fromException(e), e.getMessage(), null);
        timer.reportException(e);
        callback.onLoadFailed(e);
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) {
        responseBody = response.body();
        if (response.isSuccessful()) {
            // checkNotNull throws NullPointerException if a successful response has no body;
            // OkHttp reports -1 when the length is unknown, and that value is passed on unchanged.
            long contentLength = com.bumptech.glide.util.Preconditions.checkNotNull(responseBody).contentLength();
            stream = com.bumptech.glide.util.ContentLengthInputStream.obtain(responseBody.byteStream(), contentLength);
            callback.onDataReady(stream);
            // This runs after onDataReady returns, so totalTime includes whatever time Glide
            // spends inside that callback.
            timer.reportSuccess(contentLength, null);
        } else {
            // A status outside 200 to 299 lands here; e.g. a 404 reports whatever code
            // fromStatusCode gives for 404 with the response message, and Glide receives an
            // HttpException carrying 404.
            timer.reportFailure(HttpErrorCode.fromStatusCode(response.code()), response.message(), null);
            callback.onLoadFailed(new HttpException(response.message(), response.code()));
        }
    }

    @Override
    public void cleanup() {
        // The stream is closed first, ignoring IOException, then the body; the stream stays null
        // when the status was not successful, and both stay null when no response arrived.
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException e) {
            // Do nothing.
        }
        if (responseBody != null) {
            responseBody.close();
        }
        callback = null;
    }

    @Override
    public void cancel() {
        // Reading the volatile field once keeps the null check and the cancel on the same Call.
        Call local = call;
        if (local != null) {
            local.cancel();
        }
    }

    @NonNull
    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @NonNull
    @Override
    public DataSource getDataSource() {
        return DataSource.REMOTE;
    }
}
