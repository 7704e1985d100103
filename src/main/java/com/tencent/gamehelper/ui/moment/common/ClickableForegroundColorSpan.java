package com.tencent.gamehelper.ui.moment.common;

import android.graphics.Rect;
import android.text.style.ForegroundColorSpan;
import android.view.View;

/**
 * Coloured text that LongPressLinkMovementMethod reports as the pressed span when no link,
 * label or popup lies under the touch; it keeps its colour and has no action of its own.
 */
public class ClickableForegroundColorSpan extends ForegroundColorSpan implements PressableSpanCallback {

    public ClickableForegroundColorSpan(int color) {
        super(color);
    }

    @Override
    public void setPressed(boolean isPressed) {
    }

    @Override
    public void onPress(View widget, Rect touchRect) {
    }

    @Override
    public void onRelease(View widget, Rect touchRect) {
    }
}
