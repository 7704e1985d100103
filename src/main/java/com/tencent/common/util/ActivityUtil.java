package com.tencent.common.util;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.util.concurrent.atomic.AtomicInteger;

/** Whether an Activity can still be used, and small view helpers. */
public final class ActivityUtil {
    private static final AtomicInteger nextViewId = new AtomicInteger(1);

    private ActivityUtil() {
    }

    public static boolean isDestroyed(Activity activity) {
        // Below API 17 there is no isDestroyed, so there only null counts as destroyed.
        return activity == null || (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed());
    }

    public static boolean isActivityDestroyed(Activity activity) {
        return isDestroyed(activity);
    }

    public static boolean isActivityFinishing(Activity activity) {
        return activity == null || activity.isFinishing();
    }

    public static boolean isActivityFinished(Activity activity) {
        return isActivityFinishing(activity);
    }

    /** True when the Activity is gone, finishing or destroyed. */
    public static boolean isInvalid(Activity activity) {
        return isActivityFinishing(activity) || isDestroyed(activity);
    }

    public static boolean isDestroyedOrFinishing(Activity activity) {
        return isInvalid(activity);
    }

    public static boolean isActivityValid(Activity activity) {
        return !isInvalid(activity);
    }

    public static boolean isFullScreen(Activity activity) {
        return activity != null
                && (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    public static void setMargins(View view, int left, int top, int right, int bottom) {
        // Only views whose layout params carry margins are changed; setting the params again makes
        // the view request a new layout.
        if (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            lp.setMargins(left, top, right, bottom);
            view.setLayoutParams(lp);
        }
    }

    public static Rect getRectOnScreen(View view) {
        int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        // Uses the screen coordinates of the top-left corner plus the current size, so a view not
        // yet laid out gives an empty rect.
        return new Rect(loc[0], loc[1], loc[0] + view.getWidth(), loc[1] + view.getHeight());
    }

    public static int generateViewId() {
        if (Build.VERSION.SDK_INT >= 17) {
            return View.generateViewId();
        }
        // Before API 17 a compare-and-set loop makes sure two callers can't take the same value at
        // once. Ids run from 1 to 0x00FFFFFF and wrap: after 0x00FFFFFF is returned, the next is
        // 1.
        while (true) {
            int result = nextViewId.get();
            int next = result + 1 > 0x00FFFFFF ? 1 : result + 1;
            if (nextViewId.compareAndSet(result, next)) {
                return result;
            }
        }
    }
}
