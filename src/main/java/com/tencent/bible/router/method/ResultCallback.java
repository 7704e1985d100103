/*
 * Receives a method result that is delivered later instead of returned.
 */
package com.tencent.bible.router.method;

/**
 * 用于异步调用的回调
 */
public interface ResultCallback<T> {
    void onResult(T o);
}
