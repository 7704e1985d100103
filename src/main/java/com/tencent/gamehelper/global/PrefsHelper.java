/*
 * Wraps one SharedPreferences file with typed getters and putters. getInstance returns a shared
 * helper for "TGT_GLOBAL_SPF", while create makes an unshared helper for any name. The file is
 * opened lazily on first use through GameEnv's context with MODE_MULTI_PROCESS, then cached per
 * helper, so GameEnv.init must run before any read or write. Plain put methods commit
 * synchronously, while Async ones use apply and return at once. Missing keys read as "", 0 or
 * false unless a default is passed.
 */
package com.tencent.gamehelper.global;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.common.util.LogUtil2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PrefsHelper {
    private static volatile PrefsHelper instance;
    private Context context;
    private SharedPreferences prefs;
    private String spfName;

    public static PrefsHelper getDefault() {
        return getInstance(GameEnv.getInstance().getContext());
    }

    public static PrefsHelper getInstance(Context context) {
        // Only the first call's context is used; later contexts are ignored once the singleton
        // exists.
        if (instance == null) {
            synchronized (PrefsHelper.class) {
                if (instance == null) {
                    instance = new PrefsHelper(context, "TGT_GLOBAL_SPF");
                }
            }
        }
        return instance;
    }

    private PrefsHelper(Context context, String spfName) {
        this.context = context.getApplicationContext();
        this.spfName = spfName;
    }

    public static PrefsHelper create(Context context, String spfName) {
        // Each call returns a new helper with its own cache. Two helpers for one name still read
        // the same file.
        return new PrefsHelper(context, spfName);
    }

    public Map<String, ?> getAll() {
        return getPrefs().getAll();
    }

    public String getString(String key) {
        // A missing key reads as the empty string, not null.
        return getPrefs().getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        return getPrefs().getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        getPrefs().edit().putString(key, value).commit();
    }

    public void putStringAsync(String key, String value) {
        getPrefs().edit().putString(key, value).apply();
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defaultValue) {
        // Kept so the catch branch can return the caller's default.
        int value = defaultValue;
        try {
            return getPrefs().getInt(key, defaultValue);
        } catch (ClassCastException e) {
            // A value of another type is stored under this key: drop it.
            getPrefs().edit().remove(key).commit();
            return value;
        }
    }

    public boolean putInt(String key, int value) {
        // Only this putter returns commit's result; the other commit calls drop it.
        return getPrefs().edit().putInt(key, value).commit();
    }

    public void putIntAsync(String key, int value) {
        getPrefs().edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        getPrefs().edit().putLong(key, value).commit();
    }

    public long getLong(String key) {
        return getPrefs().getLong(key, 0);
    }

    public long getLong(String key, long defaultValue) {
        return getPrefs().getLong(key, defaultValue);
    }

    public void putLongAsync(String key, long value) {
        getPrefs().edit().putLong(key, value).apply();
    }

    // Stores the values as one string separated by '|'.
    public void putLongArray(String key, long[] value) {
        // A null array writes nothing; an empty one stores "".
        if (value != null) {
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < value.length; i++) {
                // The separator goes after every element but the last, so {1, 2, 3} is stored as
                // "1|2|3".
                buffer.append(value[i]).append(i < value.length + -1 ? "|" : "");
            }
            // Unlike putLong, this uses apply, so the write finishes in the background.
            getPrefs().edit().putString(key, buffer.toString()).apply();
        }
    }

    public long[] getLongArray(String key) {
        // A missing key yields "", which splits into one empty piece. Parsing that piece fails, so
        // the result is an empty array.
        String idString = getPrefs().getString(key, "");
        long[] idss = null;
        String[] ids = idString.split("\\|");
        if (ids != null) {
            List<Long> results = new ArrayList<>();
            for (String id : ids) {
                try {
                    results.add(Long.valueOf(Long.parseLong(id)));
                } catch (NumberFormatException e) {
                    // Bad pieces are logged and skipped, so "1|x|3" reads back as {1, 3}.
                    LogUtil2.error("NumberUtils", e.getMessage(), e);
                }
            }
            idss = new long[results.size()];
            for (int i = 0; i < results.size(); i++) {
                idss[i] = results.get(i).longValue();
            }
        }
        return idss;
    }

    public void putBoolean(String key, boolean value) {
        getPrefs().edit().putBoolean(key, value).commit();
    }

    public void putBooleanAsync(String key, boolean value) {
        getPrefs().edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return getPrefs().getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return getPrefs().getBoolean(key, defaultValue);
    }

    public void remove(String key) {
        getPrefs().edit().remove(key).commit();
    }

    public void removeAsync(String key) {
        getPrefs().edit().remove(key).apply();
    }

    public boolean contains(String key) {
        return getPrefs().contains(key);
    }

    /** The default helper, bound to GameEnv's context. */
    public static PrefsHelper getInstance() {
        return getDefault();
    }

    // The numbered names below are the forms most callers use; each is the plain method of the
    // same name and arguments.
    public String getString3(String key) {
        return getString(key);
    }

    public void putString2(String key, String value) {
        putString(key, value);
    }

    public int getInt2(String key) {
        return getInt(key);
    }

    public int getInt3(String key, int defaultValue) {
        return getInt(key, defaultValue);
    }

    public boolean putInt2(String key, int value) {
        return putInt(key, value);
    }

    /**
     * Same as putInt, but drops the commit result.
     */
    public void save(String key, int value) {
        putInt(key, value);
    }

    public long getLong2(String key) {
        return getLong(key);
    }

    public long getLong3(String key, long defaultValue) {
        return getLong(key, defaultValue);
    }

    public void putLong2(String key, long value) {
        putLong(key, value);
    }

    public boolean getBoolean2(String key) {
        return getBoolean(key);
    }

    public boolean getBoolean3(String key, boolean defaultValue) {
        return getBoolean(key, defaultValue);
    }

    public void putBoolean2(String key, boolean value) {
        putBoolean(key, value);
    }

    public void remove2(String key) {
        remove(key);
    }

    public boolean contains2(String key) {
        return contains(key);
    }

    private SharedPreferences getPrefs(){
        return openPrefs(this.spfName);
    }

    private SharedPreferences openPrefs(String spfName) {
        // The preferences are opened once per helper and reused afterwards.
        if (prefs == null) {
            // Uses GameEnv's context, not the one passed to the constructor.
            prefs = GameEnv.getInstance().getContext().getSharedPreferences(spfName, Context.MODE_MULTI_PROCESS);
        }
        return prefs;
    }
}
