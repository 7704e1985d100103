package com.tencent.common.util;

import android.content.Context;

/** dp to px, as {@link DisplayUtil}. */
public final class DensityUtil {
    private DensityUtil() {
    }

    public static int dp2px(Context context, float dp) {
        return DisplayUtil.dp2px(context, dp);
    }
}
