package com.tencent.gamehelper.utils;

import android.app.Activity;
import android.view.View;

/**
 * ActivityUtil.getActivity under the name some views use.
 */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    public static Activity getActivity(View view) {
        return ActivityUtil.getActivity(view);
    }
}
