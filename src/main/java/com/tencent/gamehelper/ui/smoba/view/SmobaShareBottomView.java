/*
 * Builds the strip in code: a white horizontal row with 12dp side padding, holding the app's icon
 * at 40dp square and its label in black 16sp, 12dp to the icon's right, both centred vertically.
 * The view sets no height of its own. Callers size and place it with getViewHeight, which turns
 * 64dp into pixels for the current screen density.
 */
package com.tencent.gamehelper.ui.smoba.view;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.common.util.ScreenUtil;

/**
 * The strip under a shared screenshot that names the app it came from: the app's icon and name
 * on white. It is drawn into the shared bitmap at getViewHeight.
 */
public class SmobaShareBottomView extends LinearLayout {
    /**
     * Read only by getViewHeight; the constructor does not apply it.
     */
    private static final int HEIGHT_DP = 64;

    public SmobaShareBottomView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
        int padding = ScreenUtil.dp2px(context, 12);
        setPadding(padding, 0, padding, 0);

        // Icon and label come from the running app's own application info, not from fixed
        // resources.
        ApplicationInfo info = context.getApplicationInfo();
        int iconSize = ScreenUtil.dp2px(context, 40);
        ImageView icon = new ImageView(context);
        icon.setImageDrawable(info.loadIcon(context.getPackageManager()));
        addView(icon, new LayoutParams(iconSize, iconSize));

        TextView name = new TextView(context);
        name.setText(info.loadLabel(context.getPackageManager()));
        name.setTextColor(Color.BLACK);
        name.setTextSize(16);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = padding;
        addView(name, params);
    }

    public static int getViewHeight(Context context) {
        return ScreenUtil.dp2px(context, HEIGHT_DP);
    }
}
