package com.tencent.tauth;

/**
 * Stand-in for the QQ Connect SDK (com.tencent.tauth): the answer to a share or sign-in.
 */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
