/*
 * Multiplies dp by the display density; every int form except dpToPxRounded goes through dp2px.
 */
package com.tencent.bible.utils;

import android.content.Context;

/** dp to px with the display's density. */
public final class DensityUtils {
    private DensityUtils() {
    }

    public static float dp2pxFloat(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static int dp2px(Context context, float dp) {
        // Adds 0.5 then truncates: 1.5 dp at density 3 is 4.5 px, which gives 5. For negative
        // values truncation goes toward zero, so -4.5 gives -4.
        return (int) (dp2pxFloat(context, dp) + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPxRounded(Context context, float dp) {
        // Math.round differs from dp2px for negatives: -4.6 px gives -5 here, but -4 from dp2px.
        return Math.round(dp2pxFloat(context, dp));
    }
}
