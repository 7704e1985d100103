/*
 * Each send runs a blocking OkHttp GET on the background pool and parses the body as a JSON object
 * into nested maps and lists. It then posts a single outcome to the callback through
 * ThreadPool.post: onSuccess with the map, or onFailure with an HTTP code and message.
 */
package com.tencent.wegame.common.protocol.http;

import com.tencent.bible.utils.thread.ThreadPool;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** A GET of a JSON document; the answer reaches the callback as maps and lists. */
public class JsonRequest {
    /**
     * One client is shared by every request and every instance.
     */
    private static final OkHttpClient client = new OkHttpClient();
    private final String url;

    public JsonRequest(String url) {
        this.url = url;
    }

    public void send(final JsonCallback callback) {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // Stays -1 when no response arrives, for example when the connection fails.
                int code = -1;
                String message;
                Map<String, Object> result = null;
                try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                    code = response.code();
                    message = response.message();
                    // A non-2xx status or a missing body leaves result null, so onFailure gets the
                    // server's code and message.
                    if (response.isSuccessful() && response.body() != null) {
                        // The top level must be a JSON object; a top-level array throws
                        // JSONException and ends in onFailure.
                        result = toMap(new JSONObject(response.body().string()));
                    }
                } catch (IOException | JSONException | RuntimeException e) {
                    // A code already set is kept. String.valueOf turns a null exception message
                    // into the text "null".
                    message = String.valueOf(e.getMessage());
                }
                final Map<String, Object> answer = result;
                final int failCode = code;
                final String failMessage = message;
                // The outcome is handed to the callback in a separate posted task, after the
                // response has been closed.
                ThreadPool.post(new Runnable() {
                    @Override
                    public void run() {
                        if (answer != null) {
                            callback.onSuccess(answer, true);
                        } else {
                            callback.onFailure(failCode, failMessage);
                        }
                    }
                });
            }
        });
    }

    /** The JSON object as a map: objects become maps, arrays lists, JSON null null. */
    public static Map<String, Object> toMap(JSONObject json) throws JSONException {
        Map<String, Object> map = new HashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String k = keys.next();
            // The map is a HashMap, so the key order of the JSON is not kept.
            map.put(k, toValue(json.get(k)));
        }
        return map;
    }

    private static Object toValue(Object v) throws JSONException {
        if (v instanceof JSONObject) {
            return toMap((JSONObject) v);
        }
        if (v instanceof JSONArray) {
            JSONArray a = (JSONArray) v;
            List<Object> list = new ArrayList<>(a.length());
            for (int i = 0; i < a.length(); i++) {
                list.add(toValue(a.get(i)));
            }
            return list;
        }
        // JSONObject.NULL becomes null; strings, numbers and booleans are kept as the parser gave
        // them.
        return v == JSONObject.NULL ? null : v;
    }
}
