/*
 * Gives the app's version name from PackageUtils, the same source AppVersionUtils reads.
 */
package com.tencent.bible.utils;

import android.content.Context;

public final class AppUtils {
    private AppUtils() {
    }

    /** The app's version name. */
    public static String getAppVersion(Context context) {
        return PackageUtils.getVersionName(context);
    }
}
