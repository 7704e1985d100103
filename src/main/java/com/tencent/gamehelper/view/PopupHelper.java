package com.tencent.gamehelper.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Small popups next to a view.
 */
public final class PopupHelper {

    private PopupHelper() {
    }

    /**
     * Shows one action (its text) under the anchor; tapping it runs the listener, tapping outside
     * closes the popup. The caller dismisses it from the listener.
     */
    public static PopupWindow showActionPopup(Activity activity, View anchor, String text, View.OnClickListener listener) {
        TextView action = new TextView(activity);
        action.setText(text);
        action.setTextColor(Color.WHITE);
        action.setTextSize(14);
        action.setGravity(Gravity.CENTER);
        int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
        action.setPadding(pad * 2, pad, pad * 2, pad);
        action.setBackgroundColor(0xE6333333);
        action.setOnClickListener(listener);
        PopupWindow popup = new PopupWindow(action, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setOutsideTouchable(true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.showAsDropDown(anchor);
        return popup;
    }
}
