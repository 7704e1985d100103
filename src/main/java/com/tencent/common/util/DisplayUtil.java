/*
 * Converts dp to pixels using the display density from the context's resources. The many int
 * variants all reduce to dp2px. dp2pxRound rounds in a different way, and convertDpToPx doesn't
 * round at all.
 */
package com.tencent.common.util;

import android.content.Context;

/** Converts density-independent pixels to pixels with the display's density. */
public final class DisplayUtil {
    private DisplayUtil() {
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int dp2px(Context context, float dp) {
        // Adds 0.5 and then truncates, so dp 10 at density 2.75 gives 28. Negative values truncate
        // toward zero: dp -2 at density 1 gives -1, where dp2pxRound gives -2.
        return (int) (dp * getDensity(context) + 0.5f);
    }

    public static int dp2pxRound(Context context, float dp) {
        return Math.round(dp * getDensity(context));
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int toPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int toPixelSize(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPxSize(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPixelSize(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static float convertDpToPx(Context context, float dp) {
        return dp * getDensity(context);
    }
}
