/*
 * Lets LongPressLinkMovementMethod toggle a span's pressed look and deliver long presses and taps.
 */
package com.tencent.gamehelper.ui.moment.common;

import android.graphics.Rect;
import android.view.View;

public interface PressableSpanCallback {
    void setPressed(boolean isPressed);
    void onPress(View widget, Rect touchRect);
    void onRelease(View widget, Rect touchRect);
}
