/*
 * Callback handed the Toast it concerns, which its annotation marks as non-null.
 */
package com.tencent.base.toast;

import android.support.annotation.NonNull;
import android.widget.Toast;

public interface ToastListener {

    /**
     * Toast监听回调
     *
     * @param toast 相关的Toast
     */
    void onToast(@NonNull Toast toast);
}
