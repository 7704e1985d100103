package com.tencent.gamehelper.ui.chat.pkg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Local receiver of ACTION_PKG_RESEND_SUCCESS, sent once a red packet was sent again.
 */
public abstract class PkgResendReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        onResendSuccess(intent);
    }

    public abstract void onResendSuccess(Intent intent);
}
