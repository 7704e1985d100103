/*
 * Converts dp to pixels through DisplayUtil and reads the screen height in pixels from the
 * context's display metrics.
 */
package com.tencent.qt.alg.util;

import android.content.Context;

import com.tencent.common.util.DisplayUtil;

public final class DensityUtil {
    private DensityUtil() {
    }

    public static int dp2px(Context context, float dp) {
        return DisplayUtil.dp2px(context, dp);
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
