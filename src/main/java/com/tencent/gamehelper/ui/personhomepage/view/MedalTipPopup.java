package com.tencent.gamehelper.ui.personhomepage.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.gamehelper.R;

/**
 * The tip shown under a medal or VIP icon: its description, dismissed by a touch outside.
 */
public class MedalTipPopup {
    private final PopupWindow popupWindow;

    public MedalTipPopup(Context context, String desc) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_common_popup_prompt, null);
        TextView promptText = (TextView) contentView.findViewById(R.id.tv_prompt_text);
        promptText.setText(desc);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // A background is needed for a touch outside to dismiss the popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    /** Shows the tip under the anchor. */
    public void show(View anchor) {
        show(anchor, 0, 0);
    }

    public void show(View anchor, int xoff, int yoff) {
        if (anchor != null && anchor.getWindowToken() != null && !popupWindow.isShowing()) {
            popupWindow.showAsDropDown(anchor, xoff, yoff);
        }
    }
}
