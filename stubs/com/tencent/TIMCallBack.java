package com.tencent;

/**
 * Stand-in for the Tencent IM SDK (com.tencent.TIM*): the answer to an operation.
 */
public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
