package com.tencent.base.ui;

/** Gets the result of a job. */
public interface ResultCallback<T> {
    void onResult(T result);
}
