/*
 * Icon span built on SkinIconSpan that also implements PressableSpanCallback with empty press,
 * release and pressed-state callbacks, so it can sit among pressable spans without reacting to
 * touch.
 */
package com.tencent.gamehelper.ui.moment.common;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import com.tencent.gamehelper.view.SkinIconSpan;

public class MomentPopup extends SkinIconSpan implements PressableSpanCallback {

    public MomentPopup(Context context, int icon) {
        super(context, icon);
    }

    /**
     * Passes offset and margin straight through to SkinIconSpan.
     */
    public MomentPopup(Context context, int icon, int offset, int margin) {
        super(context, icon, offset, margin);
    }

    @Override
    public void onRelease(View view, Rect spanPos) {

    }

    @Override
    public void setPressed(boolean pressed) {

    }

    @Override
    public void onPress(View view, Rect spanPos) {

    }
}
