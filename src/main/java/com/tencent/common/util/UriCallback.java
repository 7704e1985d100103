package com.tencent.common.util;

/** Receives the result of a job, a Uri or null on failure. */
public interface UriCallback {
    void onResult(Object result);
}
