/*
 * Tells whether the device is a vivo phone by matching the manufacturer or the brand, ignoring
 * case.
 */
package com.tencent.game.pluginmanager.accessibility.rom;

import android.os.Build;

public final class RomUtils {
    private RomUtils() {
    }

    public static boolean isVivo() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER) || "vivo".equalsIgnoreCase(Build.BRAND);
    }
}
