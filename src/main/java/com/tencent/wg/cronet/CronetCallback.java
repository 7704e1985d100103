package com.tencent.wg.cronet;

import java.util.Map;

/**
 * The outcome of one request. The header maps carry the response headers and, under "proto",
 * the protocol that carried the request.
 */
public interface CronetCallback {
    void onStart();

    void onSuccess(long code, Map<String, String> headers, byte[] body);

    void onFailed(Map<String, String> headers, int statusCode, String errorMsg);
}
