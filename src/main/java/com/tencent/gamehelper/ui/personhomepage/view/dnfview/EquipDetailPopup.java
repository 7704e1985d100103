/*
 * Builds the popup content in code: a dark translucent vertical box with a 48 dp icon above a
 * white, centred name. The PopupWindow wraps that content, takes focus, and closes on a tap either
 * inside the box or outside it. show() centres it over the parent's window, but only when the
 * parent is attached and the popup is not already open.
 */
package com.tencent.gamehelper.ui.personhomepage.view.dnfview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.bible.utils.DensityUtils;
import com.tencent.wegame.common.imageloader.ImageRequests;

/**
 * The detail of a tapped equipment slot: its icon and name (with "+level" for a positive strength
 * level), centred over the page. A tap anywhere closes it.
 */
public class EquipDetailPopup {
    private final PopupWindow popupWindow;
    private final View parent;

    public EquipDetailPopup(Context context, View parent, int level, String name, String icon) {
        this.parent = parent;
        int padding = DensityUtils.dpToPx(context, 16);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        content.setPadding(padding, padding, padding, padding);
        // ARGB black with alpha 0xCC, about 80 percent opaque.
        content.setBackgroundColor(0xCC000000);

        ImageView iconView = new ImageView(context);
        int size = DensityUtils.dpToPx(context, 48);
        content.addView(iconView, new LinearLayout.LayoutParams(size, size));
        // An empty icon URL leaves the image blank, but it still takes its 48 dp square.
        if (!TextUtils.isEmpty(icon)) {
            ImageRequests.loadImage(icon, iconView);
        }

        TextView nameView = new TextView(context);
        nameView.setTextColor(Color.WHITE);
        nameView.setGravity(Gravity.CENTER);
        // Level 3 with name "Sword" gives "+3 Sword". A level of 0 or less shows the name alone,
        // and a null name with level 3 gives "+3 ".
        nameView.setText(level > 0 ? "+" + level + " " + (name == null ? "" : name) : name);
        content.addView(nameView);

        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A background is needed for a touch outside to dismiss the popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    public void show() {
        // getWindowToken() is null until the parent is attached, and there is no window to show
        // over before then. The isShowing check keeps repeated calls from reopening the popup.
        if (parent != null && parent.getWindowToken() != null && !popupWindow.isShowing()) {
            popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        }
    }
}
