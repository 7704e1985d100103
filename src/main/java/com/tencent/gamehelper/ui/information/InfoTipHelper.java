package com.tencent.gamehelper.ui.information;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

/**
 * Shows a short tip ("refreshed", "no network") in a list's tip bar for a while, then hides it
 * again. A newer tip replaces the one showing and restarts the time.
 */
public class InfoTipHelper {
    static final long SHOW_MILLIS = 2000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextView shownView;
    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            if (shownView != null) {
                shownView.setVisibility(View.GONE);
                shownView = null;
            }
        }
    };

    public InfoTipHelper() {
    }

    public void showTip(FragmentActivity activity, TextView tipView, String tip) {
        if (activity == null || activity.isFinishing() || tipView == null) {
            return;
        }
        handler.removeCallbacks(hide);
        hide.run();
        tipView.setText(tip);
        tipView.setVisibility(View.VISIBLE);
        shownView = tipView;
        handler.postDelayed(hide, SHOW_MILLIS);
    }
}
