/*
 * A RelativeLayout that dismisses its dialog when a touch lands outside the view with id
 * pkg_open_content. Touches inside that view are dispatched to children as usual. Call setDialog
 * before any touch arrives, because dispatchTouchEvent dismisses the stored dialog.
 */
package com.tencent.gamehelper.ui.chat.pkg;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.gamehelper.common.app.R;

public class PkgFlyLayout extends RelativeLayout {

    private Dialog dialog;

    public PkgFlyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    /**
     * A touch outside the package content dismisses the dialog.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View view = getRootView().findViewById(R.id.pkg_open_content);
        Rect rect = new Rect(0,0,0,0);
        // getHitRect gives the content bounds in its parent's coordinates, and these are compared
        // directly with the event's coordinates in this layout.
        view.getHitRect(rect);
        boolean eventConsumed;
        if (!rect.contains((int) ev.getX(), (int) ev.getY())) {
            dialog.dismiss();
            // Returns true, so the outside touch reaches no child.
            eventConsumed = true;
        } else {
            eventConsumed = super.dispatchTouchEvent(ev);
        }
        return eventConsumed;
    }
}
