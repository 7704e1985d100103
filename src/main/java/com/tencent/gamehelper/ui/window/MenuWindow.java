package com.tencent.gamehelper.ui.window;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.tencent.gamehelper.R;

/**
 * The main screen's floating menu button, placed by PopupWindowManager's states: at an offset
 * from the top left of a view (showIn, e.g. the drawer) or of the screen (show).
 */
public class MenuWindow {

    private final Activity activity;
    private final PopupWindow window;
    private int offsetX;
    private int offsetY;

    public MenuWindow(Activity activity) {
        this.activity = activity;
        ImageView icon = new ImageView(activity);
        icon.setImageResource(R.drawable.slide_menu_main_icon);
        window = new PopupWindow(icon, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public MenuWindow setOffset(int offsetX, int offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        return this;
    }

    /** Shows the window over parent, at the offset; moves it there if it is showing. */
    public void showIn(View parent) {
        if (activity.isFinishing() || parent.getWindowToken() == null) {
            return;
        }
        if (window.isShowing()) {
            window.update(offsetX, offsetY, -1, -1);
        } else {
            window.showAtLocation(parent, Gravity.TOP | Gravity.START, offsetX, offsetY);
        }
    }

    /** Shows the window over the screen, at the offset. */
    public void show() {
        showIn(activity.getWindow().getDecorView());
    }

    public void dismiss() {
        if (window.isShowing()) {
            window.dismiss();
        }
    }
}
