package com.tencent.wegame.common.protocol.request;

import org.json.JSONObject;

/** Gets the answer of a protocol request on the main thread: the JSON, or why there is none. */
public interface ProtocolCallback {
    void onSuccess(JSONObject result);

    void onFailure(int code, String message);
}
