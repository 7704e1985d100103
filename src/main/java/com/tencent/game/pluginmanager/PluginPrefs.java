/*
 * Reads and writes the game plug-in's settings in the "plugin_prefs" store, opened in
 * multi-process mode. Each call reopens the store through the application context. When that
 * context is not set, a read gives false and a write does nothing.
 */
package com.tencent.game.pluginmanager;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.wegame.common.context.AppContextHolder;

/** The game plug-in's settings ("plugin_prefs" preferences, shared by its processes). */
public final class PluginPrefs {
    private PluginPrefs() {
    }

    private static SharedPreferences prefs() {
        Context c = AppContextHolder.getContext();
        return c == null ? null : c.getSharedPreferences("plugin_prefs", Context.MODE_MULTI_PROCESS);
    }

    public static boolean getBoolean(String key) {
        SharedPreferences p = prefs();
        // Both a missing key and a missing context read as false.
        return p != null && p.getBoolean(key, false);
    }

    public static void putString(String key, String value) {
        SharedPreferences p = prefs();
        if (p != null) {
            // apply saves in the background and reports no failure.
            p.edit().putString(key, value).apply();
        }
    }
}
