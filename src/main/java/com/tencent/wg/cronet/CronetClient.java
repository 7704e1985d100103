/*
 * A singleton that turns a URL, a header map and an optional body into a GET or POST on the shared
 * OkHttp client and reports the result through a CronetCallback. Both public methods build a
 * request and pass it to send. send copies the headers, calls onStart and enqueues the call. The
 * answer arrives later through onFailed or onSuccess, with the headers collected into a map that
 * also holds a "proto" entry.
 */
package com.tencent.wg.cronet;

import com.tencent.wg.quic.QuicEngine;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends requests through the shared engine ({@link QuicEngine}) and reports each one to its
 * callback on the engine's thread: any HTTP answer is a success with its status code, a request
 * that gets no answer fails with status -1.
 */
public class CronetClient {
    private static final CronetClient INSTANCE = new CronetClient();
    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    public static CronetClient getInstance() {
        return INSTANCE;
    }

    public void post(String url, Map<String, String> headers, byte[] body, CronetCallback callback) {
        // A null body is sent as an empty octet-stream body, so a POST always carries a body.
        Request.Builder builder = new Request.Builder().url(url)
                .post(RequestBody.create(OCTET_STREAM, body == null ? new byte[0] : body));
        send(builder, headers, callback);
    }

    public void get(String url, Map<String, String> headers, CronetCallback callback) {
        send(new Request.Builder().url(url).get(), headers, callback);
    }

    private void send(Request.Builder builder, Map<String, String> headers, final CronetCallback callback) {
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                // Entries with a null key or value are skipped, and builder.header replaces any
                // earlier value with the same name.
                if (header.getKey() != null && header.getValue() != null) {
                    builder.header(header.getKey(), header.getValue());
                }
            }
        }
        // onStart runs on the caller's thread before the call is enqueued, so it always comes
        // before onSuccess or onFailed.
        callback.onStart();
        QuicEngine.getClient().newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                QuicEngine.logError("request failed: " + call.request().url() + ", " + e);
                // The failure map holds only "proto", and it is empty because no answer was
                // received.
                Map<String, String> map = new HashMap<>();
                map.put("proto", "");
                callback.onFailed(map, -1, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                Map<String, String> map = new HashMap<>();
                // header(name) gives the last value of a repeated header, so only one value per
                // name is kept.
                for (String name : response.headers().names()) {
                    map.put(name, response.header(name));
                }
                // This is put after the response headers, so a response header named "proto" is
                // overwritten.
                map.put("proto", response.protocol().toString());
                byte[] body;
                try {
                    // Reading the body can fail partway through. The status code that was already
                    // received is then reported through onFailed, not onSuccess.
                    body = response.body() == null ? new byte[0] : response.body().bytes();
                } catch (IOException e) {
                    callback.onFailed(map, response.code(), String.valueOf(e.getMessage()));
                    return;
                } finally {
                    // Closing in finally releases the response on both paths, and the code and
                    // header map are still read after it.
                    response.close();
                }
                callback.onSuccess(response.code(), map, body);
            }
        });
    }
}
