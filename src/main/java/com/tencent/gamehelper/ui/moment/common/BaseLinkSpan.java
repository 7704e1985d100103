/*
 * Gives clickable text spans empty defaults for the click and press callbacks, so a subclass
 * overrides only the ones it uses.
 */
package com.tencent.gamehelper.ui.moment.common;

import android.graphics.Rect;
import android.text.style.ClickableSpan;
import android.view.View;

public class BaseLinkSpan extends ClickableSpan implements PressableSpanCallback {

    @Override
    public void onClick(View widget) {
    }

    @Override
    public void setPressed(boolean pressed) {
    }

    @Override
    public void onPress(View widget, Rect frame) {
    }

    @Override
    public void onRelease(View widget, Rect frame) {
    }
}
