package com.tencent.gamehelper.utils;

import android.os.Build;

/**
 * Which maker's system the device runs, read from the maker's name: their notch and navigation
 * bar settings differ.
 */
public final class DeviceUtils2 {

    private DeviceUtils2() {
    }

    private static boolean madeBy(String... makers) {
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
        for (String maker : makers) {
            if (manufacturer.equalsIgnoreCase(maker)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isOppo() {
        return madeBy("OPPO");
    }

    /** Xiaomi's MIUI. */
    public static boolean isMiui() {
        return madeBy("Xiaomi");
    }

    /** Huawei's EMUI (also on Honor devices). */
    public static boolean isEmui() {
        return madeBy("HUAWEI", "HONOR");
    }
}
