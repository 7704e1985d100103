/*
 * Reports the screen size in pixels from the Context's display metrics and converts dp to pixels,
 * with all four conversion names calling DisplayUtil.dp2px. Also builds a memory summary for logs.
 */
package com.tencent.common.util;

import android.content.Context;
import android.util.DisplayMetrics;

/** The screen's size in pixels and dp conversions. */
public final class ScreenUtil {
    private ScreenUtil() {
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** {width, height} in pixels. */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Both values come from one DisplayMetrics, so width and height are from the same
        // snapshot.
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    public static int dpToPx(Context context, float dp) {
        return DisplayUtil.dp2px(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return DisplayUtil.dp2px(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return DisplayUtil.dp2px(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return DisplayUtil.dp2px(context, dp);
    }

    /** The process's memory use, for logs. */
    public static String getRuntimeInfo() {
        Runtime rt = Runtime.getRuntime();
        // Values are in KiB with integer division, so 1500 bytes shows as "1K". Free is the free
        // space within the heap already claimed (total), not within max.
        return "max=" + rt.maxMemory() / 1024 + "K total=" + rt.totalMemory() / 1024 + "K free=" + rt.freeMemory() / 1024 + "K";
    }
}
