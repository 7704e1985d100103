/*
 * Shows a toast through TGTToast, where true in the boolean means Toast.LENGTH_LONG and false
 * means Toast.LENGTH_SHORT.
 */
package com.tencent.gamehelper.utils;

import android.content.Context;
import android.widget.Toast;

import com.tencent.gamehelper.view.TGTToast;

public class ToastUtils {

    public static void showToast(Context context, CharSequence text, boolean duration) {
        TGTToast.showToast(context, text, duration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }
}
