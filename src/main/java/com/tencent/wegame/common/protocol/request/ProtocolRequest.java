/*
 * Builds and sends a JSON POST on a ThreadPool worker, then hands the outcome back through
 * ThreadPool.post. The common fields from ProtocolManager's ParamsListener go in first, if a
 * listener is set. The body's keys are copied over them, so a body value replaces a common field
 * of the same name. Only a response body parsed into a JSONObject counts as success. Every other
 * outcome reaches onFailure with the HTTP code, or -1 when no response arrived.
 */
package com.tencent.wegame.common.protocol.request;

import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.wegame.common.protocol.ProtocolManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Iterator;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * A POST of JSON to url: the common fields (ProtocolManager's ParamsListener) and the body's
 * fields; the JSON answer reaches the callback.
 */
public class ProtocolRequest {
    /**
     * One client is shared by every request, so all calls use the same connection pool and
     * dispatcher.
     */
    private static final OkHttpClient client = new OkHttpClient();
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private final String url;

    public ProtocolRequest(String url) {
        this.url = url;
    }

    /** Sends body (a JSONObject, or null for the common fields only). */
    public void send(final Object body, final ProtocolCallback callback) {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject answer = null;
                // Stays -1 when the failure comes before any response, such as an IOException on
                // connect or a JSONException while building the body.
                int code = -1;
                String message;
                try {
                    JSONObject json = new JSONObject();
                    ProtocolManager.ParamsListener params = ProtocolManager.getParamsListener();
                    if (params != null) {
                        params.fillParams(json);
                    }
                    // A body that is not a JSONObject, such as a String or a Map, is ignored
                    // without error, and only the common fields are sent.
                    if (body instanceof JSONObject) {
                        Iterator<String> keys = ((JSONObject) body).keys();
                        while (keys.hasNext()) {
                            String k = keys.next();
                            // Written after fillParams, so a body key such as "gameId" replaces
                            // the common field of the same name.
                            json.put(k, ((JSONObject) body).get(k));
                        }
                    }
                    Request request = new Request.Builder().url(url).post(RequestBody.create(JSON, json.toString())).build();
                    // try-with-resources closes the Response and frees its connection, even when
                    // the body is not valid JSON.
                    try (Response response = client.newCall(request).execute()) {
                        code = response.code();
                        message = response.message();
                        // A non-2xx reply leaves answer null, so onFailure gets the HTTP code and
                        // reason phrase. A 200 reply whose body is "[]" throws JSONException,
                        // which gives onFailure(200, the exception's message).
                        if (response.isSuccessful() && response.body() != null) {
                            answer = new JSONObject(response.body().string());
                        }
                    }
                } catch (IOException | JSONException | RuntimeException e) {
                    message = String.valueOf(e.getMessage());
                }
                // Without a callback the request is still sent, and its result is dropped.
                if (callback == null) {
                    return;
                }
                final JSONObject result = answer;
                final int failCode = code;
                final String failMessage = message;
                ThreadPool.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            callback.onSuccess(result);
                        } else {
                            callback.onFailure(failCode, failMessage);
                        }
                    }
                });
            }
        });
    }
}
