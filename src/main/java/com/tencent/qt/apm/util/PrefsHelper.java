/*
 * Wraps one private SharedPreferences file, named at construction, with boolean and int get and
 * put overloads chosen by the type of the default or value.
 */
package com.tencent.qt.apm.util;

import android.content.Context;
import android.content.SharedPreferences;

/** Typed reads and writes of one preferences file. */
public class PrefsHelper {
    private final SharedPreferences prefs;

    public PrefsHelper(Context context, String name) {
        this.prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public boolean get(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public int get(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public void put(String key, boolean value) {
        // apply writes to disk asynchronously, so put returns before the value is stored, though
        // later get calls already see it.
        prefs.edit().putBoolean(key, value).apply();
    }

    public void put(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }
}
