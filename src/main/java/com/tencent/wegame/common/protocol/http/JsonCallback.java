package com.tencent.wegame.common.protocol.http;

import java.util.Map;

/** Gets the JSON answer of a request as maps and lists, on the main thread. */
public interface JsonCallback {
    /** networkResult is true for an answer from the server (always so here: nothing is cached). */
    void onSuccess(Map<String, Object> result, boolean networkResult);

    default void onFailure(int code, String message) {
    }
}
