/*
 * Answers questions about the running app's own package and process: whether this is the main
 * process, and its version code and name. Both version getters share one PackageManager lookup and
 * fall back to 0 or "" when the package isn't found.
 */
package com.tencent.bible.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.tencent.common.util.ProcessUtil;

public final class PackageUtils {
    private PackageUtils() {
    }

    public static String getProcessName(Context context) {
        return ProcessUtil.getProcessName(context);
    }

    /** True in the process named like the package. */
    public static boolean isMainProcess(Context context) {
        // The package name is the receiver of equals, so a null process name gives false instead
        // of throwing.
        return context.getPackageName().equals(getProcessName(context));
    }

    /** Skins are applied in the main process only. */
    public static boolean isSkinEnabled(Context context) {
        return isMainProcess(context);
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
