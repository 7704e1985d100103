/*
 * Generic callback: onResult delivers a typed value, onError an error code and message.
 */
package com.tencent.gamehelper.device;

public interface ResultCallback<T> {
    void onResult(int res, T t, Object in);

    void onError(int res, int errorCode, String errorMsg);
}
