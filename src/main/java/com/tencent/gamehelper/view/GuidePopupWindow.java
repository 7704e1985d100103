package com.tencent.gamehelper.view;

import android.view.View;
import android.widget.PopupWindow;

/**
 * The popup of a one-time guide: a PopupWindow whose dismiss never throws when its window is
 * already gone.
 */
public class GuidePopupWindow extends PopupWindow {

    public GuidePopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (IllegalArgumentException e) {
            // The window was detached with its activity.
        }
    }
}
