package com.tencent.android.tpush;

/**
 * Stand-in for the Tencent push SDK (com.tencent.android.tpush): the answer to an account or tag operation.
 */
public interface XGIOperateCallback {
    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
