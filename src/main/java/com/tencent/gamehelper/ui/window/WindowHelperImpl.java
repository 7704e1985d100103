package com.tencent.gamehelper.ui.window;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

/**
 * The floating window that screens ask for through ServiceRegistry's PopupFactory: a content view
 * shown at a size and a place on the screen, hidden and shown again on request.
 */
public class WindowHelperImpl {

    private final Activity activity;
    private final PopupWindow window = new PopupWindow();
    private int x;
    private int y;

    public WindowHelperImpl(Activity activity) {
        this.activity = activity;
    }

    public void setContentView(View contentView) {
        window.setContentView(contentView);
    }

    /** Shows the window at its place over anchor's window. */
    public void showAt(View anchor) {
        if (activity.isFinishing() || anchor == null || anchor.getWindowToken() == null || window.getContentView() == null) {
            return;
        }
        if (window.isShowing()) {
            window.update(x, y, -1, -1);
        } else {
            window.showAtLocation(anchor, Gravity.TOP | Gravity.START, x, y);
        }
    }

    /** Shows the window width x height at x, y on the screen. */
    public void showAt(int width, int height, int x, int y) {
        this.x = x;
        this.y = y;
        window.setWidth(width);
        window.setHeight(height);
        if (window.isShowing()) {
            window.update(x, y, width, height);
        } else {
            showAt(activity.getWindow().getDecorView());
        }
    }

    public void setVisible(boolean visible) {
        if (!visible) {
            window.dismiss();
        } else if (!window.isShowing()) {
            showAt(activity.getWindow().getDecorView());
        }
    }
}
