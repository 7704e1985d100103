/*
 * Shows a prompt in one of two forms picked by the constructor: a text bubble in a PopupWindow, or
 * an image in a dimmed CommonDialog. Both forms inflate the same layout and hide the view they do
 * not use. The action button on that layout dismisses whichever container was built. The mode
 * field tells show which container exists, and the other container field stays null.
 */
package com.tencent.gamehelper.ui.personhomepage.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.bible.utils.DensityUtils;
import com.tencent.bible.utils.DeviceUtils;
import com.tencent.gamehelper.R;
import com.tencent.wegame.common.ui.dialog.CommonDialog;

public class PromptPopup {
    private PopupWindow popupWindow;
    private View contentView;
    private TextView promptText;
    private ImageView promptImage;
    private ImageView actionButton;
    private Context context;
    /**
     * Each constructor overwrites this value, and show dispatches on it. A value other than the
     * two constants would make show do nothing.
     */
    private int mode = MODE_TEXT;
    private static final int MODE_TEXT = 1;
    private static final int MODE_IMAGE = 2;
    /**
     * Set only by the image constructor, just as popupWindow is set only by the text constructor.
     */
    private CommonDialog dialog;

    public PromptPopup(Context context, String prompt) {
        this.context = context;
        mode = MODE_TEXT;
        popupWindow = new PopupWindow();
        // The window has a fixed size of 43 by 176 dp, so it does not grow for longer prompt text.
        popupWindow.setHeight(DensityUtils.dp2px(context, 43.0F));
        popupWindow.setWidth(DensityUtils.dp2px(context, 176.0F));
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_common2_popup_prompt, null);
        promptText = (TextView) contentView.findViewById(R.id.tv_prompt_text);
        promptImage = (ImageView) contentView.findViewById(R.id.prompt_image);
        promptImage.setVisibility(View.GONE);
        actionButton = (ImageView) contentView.findViewById(R.id.btn_action_bottom);
        FrameLayout bgView = (FrameLayout) contentView.findViewById(R.id.tooltip_layout);
        bgView.setBackgroundResource(R.drawable.game_card_pop_up_window);
        promptText.setText(prompt);

        popupWindow.setContentView(contentView);
        // Being focusable with outside touch enabled, plus a non-null background, lets a tap
        // outside the popup or the back key dismiss it.
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // A fully transparent background, so only the layout's own bubble drawable is visible.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    public PromptPopup(Context context, int imageId) {
        this.context = context;
        mode = MODE_IMAGE;

        dialog = new CommonDialog(context, R.style.NewNoBorderDialogTheme);
        // The cast requires an Activity context. Any other Context type throws ClassCastException
        // here.
        dialog.setOwnerActivity((Activity) context);
        dialog.setDimAcount(0.8f);
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_common2_popup_prompt, null);
        promptText = (TextView) contentView.findViewById(R.id.tv_prompt_text);
        promptImage = (ImageView) contentView.findViewById(R.id.prompt_image);
        promptText.setVisibility(View.GONE);
        actionButton = (ImageView) contentView.findViewById(R.id.btn_action_bottom);
        FrameLayout bgView = (FrameLayout) contentView.findViewById(R.id.tooltip_layout);
        bgView.setBackgroundResource(R.drawable.game_card_pop_up_window);

        dialog.setContentView(contentView);
        // Any exception from setting the image is printed and construction goes on, so the dialog
        // can still be shown.
        try {
            promptImage.setImageResource(imageId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * v is the window anchor and refView is the view measured for placement; image mode ignores
     * both. In text mode, a second call while the bubble is showing dismisses it, so the method
     * acts as a toggle.
     */
    public void show(View v, View refView) {
        if (mode == MODE_TEXT) {
            int[] pos = computePosition(v, refView);
            if (popupWindow != null) {
                if (!popupWindow.isShowing()) {
                    // The x used is a third of the computed x, and y is moved 55 dp further down.
                    // For example, a 1080 px screen with a 300 px wide refView gives a computed x
                    // of 780, so the popup is shown at x 260.
                    popupWindow.showAtLocation(v, Gravity.TOP | Gravity.START, pos[0] / 3, pos[1] + DensityUtils.dp2px(context, 55.0F));
                } else {
                    popupWindow.dismiss();
                }
            }
        } else if (mode == MODE_IMAGE) {
            if (dialog != null) {
                dialog.show();
            }
        }
    }

    /**
     * Works in both modes, since both constructors set actionButton.
     */
    public void setActionVisible(boolean visible) {
        if (actionButton != null) {
            actionButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }


    // Places the content below the anchor, or above it when there is not enough room below.
    private static int[] computePosition(View anchor, View content) {
        int[] res = new int[2];
        int[] anchorPos = new int[2];
        anchor.getLocationOnScreen(anchorPos);
        int anchorHeight = anchor.getHeight();
        int visibleHeight = DeviceUtils.getScreenHeight(anchor.getContext());
        int width = DeviceUtils.getScreenWidth(anchor.getContext());
        int topSpace = anchorPos[1];
        int bottomSpace = visibleHeight - (topSpace + anchorHeight);

        // Passing 0 for both specs means UNSPECIFIED, so the content reports its natural wrap size
        // even when it is not laid out.
        content.measure(0, 0);
        int contentHeight = content.getMeasuredHeight();
        int contentWidth = content.getMeasuredWidth();

        // For example, with a 1920 px screen, an anchor at y 1500 that is 100 px high, and content
        // 400 px high: bottomSpace is 320, so the content goes above at y 1100.
        boolean hasEnoughSpace = bottomSpace >= contentHeight;
        if (!hasEnoughSpace) {
            // x is the same in both branches: the content's right edge lines up with the screen's
            // right edge.
            res[0] = width - contentWidth;
            res[1] = topSpace - contentHeight;
        } else {
            res[0] = width - contentWidth;
            res[1] = topSpace + anchorHeight;
        }
        return res;
    }
}
