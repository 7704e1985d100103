package com.tencent;

/**
 * Stand-in for the Tencent IM SDK (com.tencent.TIM*): the answer to an operation that yields a value.
 */
public interface TIMValueCallBack<T> {
    void onError(int code, String desc);

    void onSuccess(T value);
}
