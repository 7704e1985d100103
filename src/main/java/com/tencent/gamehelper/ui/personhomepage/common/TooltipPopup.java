/*
 * Shows a short text tooltip in a fixed-size PopupWindow. toggle opens it beneath the given view,
 * or closes it if it is already showing.
 */
package com.tencent.gamehelper.ui.personhomepage.common;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.bible.utils.DensityUtils;
import com.tencent.gamehelper.R;

public class TooltipPopup {
    private PopupWindow popupWindow;
    private View contentView;
    private TextView promptText;
    private Context context;

    public TooltipPopup(Context context, String prompt) {
        this.context = context;
        popupWindow = new PopupWindow();
        // The window is fixed at 35 by 100 dp, so longer prompts are not given more room.
        popupWindow.setHeight(DensityUtils.dp2px(context, 35.0F));
        popupWindow.setWidth(DensityUtils.dp2px(context, 100.0F));
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_common_popup_prompt, null);
        promptText = (TextView) contentView.findViewById(R.id.tv_prompt_text);
        promptText.setText(prompt);

        popupWindow.setContentView(contentView);
        // Focusable with outside touch and a background set, the tooltip closes on a tap outside
        // it or on back.
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    public void toggle(View v) {
        if (popupWindow != null) {
            if (!popupWindow.isShowing()) {
                // showAsDropDown lines up left edges. A -75 dp offset starts the 100 dp tooltip 75
                // dp left of the anchor's left edge, so it reaches 25 dp past that edge.
                int xoff = -DensityUtils.dp2px(context, 75.0F);
                int yoff = 0;
                popupWindow.showAsDropDown(v, xoff, yoff);
            } else {
                popupWindow.dismiss();
            }
        }
    }
}
