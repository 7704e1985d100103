package com.tencent.gamehelper.utils;

import android.view.View;

/**
 * ViewUtils.findViewCached under the name the league list uses: a row's child view, looked up
 * once and kept with the row.
 */
public final class ViewHolderUtils {

    private ViewHolderUtils() {
    }

    public static <T extends View> T get(View row, int id) {
        return ViewUtils.findViewCached(row, id);
    }
}
