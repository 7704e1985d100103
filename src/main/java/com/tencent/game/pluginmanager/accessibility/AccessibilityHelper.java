package com.tencent.game.pluginmanager.accessibility;

import android.content.Context;

import com.tencent.game.pluginmanager.PluginHelper;

public final class AccessibilityHelper {
    private AccessibilityHelper() {
    }

    /** Whether the app may draw floating windows over others. */
    public static boolean hasFloatingWindowPermission(Context context) {
        return PluginHelper.checkPermission(context);
    }
}
