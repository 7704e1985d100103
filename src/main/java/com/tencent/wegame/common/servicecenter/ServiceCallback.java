package com.tencent.wegame.common.servicecenter;

/** Gets the result of a service that answers later. */
public interface ServiceCallback {
    void onResult(Object result);
}
