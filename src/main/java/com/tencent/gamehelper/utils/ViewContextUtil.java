package com.tencent.gamehelper.utils;

import android.app.Activity;
import android.view.View;

/**
 * ActivityUtil.getActivity under the name some views use.
 */
public final class ViewContextUtil {

    private ViewContextUtil() {
    }

    public static Activity getActivity(View view) {
        return ActivityUtil.getActivity(view);
    }
}
