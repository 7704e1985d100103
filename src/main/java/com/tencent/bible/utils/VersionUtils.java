/*
 * Forwards to PackageUtils, so the version name is "" and the code is 0 when the package lookup
 * fails.
 */
package com.tencent.bible.utils;

import android.content.Context;

public final class VersionUtils {
    private VersionUtils() {
    }

    public static String getVersionName(Context context) {
        return PackageUtils.getVersionName(context);
    }

    public static int getVersionCode(Context context) {
        return PackageUtils.getVersionCode(context);
    }
}
