package com.tencent.common.util;

import android.os.SystemClock;
import android.view.View;

/** A click listener that drops a click coming within {@link #MIN_INTERVAL} ms of the one it passed. */
public abstract class SafeClickListener implements View.OnClickListener {
    public static final long MIN_INTERVAL = 500;
    private long lastClick;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (lastClick != 0 && now - lastClick < MIN_INTERVAL) {
            return;
        }
        lastClick = now;
        onSafeClick(v);
    }

    protected void onSafeClick(View v) {
        onClicked(v);
    }

    public void onClicked(View v) {
    }
}
