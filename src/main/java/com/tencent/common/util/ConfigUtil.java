package com.tencent.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.wegame.common.context.AppContextHolder;

/**
 * Switches and values of the server's configuration, kept in the "remote_config" preferences. A
 * key may hold a value per game ("key_gameId") that wins over the plain key.
 */
public final class ConfigUtil {
    static final String PREFS = "remote_config";

    private ConfigUtil() {
    }

    static SharedPreferences prefs() {
        Context c = AppContextHolder.getContext();
        return c == null ? null : c.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        SharedPreferences p = prefs();
        return p == null ? "" : p.getString(key, "");
    }

    public static boolean getBoolean(String key, int gameId) {
        SharedPreferences p = prefs();
        if (p == null) {
            return false;
        }
        String value = p.getString(key + "_" + gameId, p.getString(key, null));
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }
}
