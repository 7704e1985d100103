/*
 * Singleton facade over the shared PrefsHelper for the global preferences file, passing each read
 * and write straight through. Writes named Async use apply; the others commit synchronously. It
 * also builds preference keys tagged with the game id and, for the per-user key, the logged-in
 * user's id.
 */
package com.tencent.gamehelper.global;

import com.tencent.gamehelper.manager.AccountMgr;

import java.util.Map;

public class GlobalPrefs {
    /**
     * Computed once when the class loads, so GameEnv.init must have run by then or the suffix is
     * -1.
     */
    public static final String splashKey = "SPLASHSCREEN_JSON_" + GameEnv.getInstance().getGameId();
    public static final String adKey = "ADVERTISEMENT_JSON_" + GameEnv.getInstance().getGameId();
    private static volatile GlobalPrefs instance;
    private PrefsHelper prefs;

    /**
     * A null name selects the shared PrefsHelper singleton; any other name gets a private helper.
     * getInstance always passes null.
     */
    private GlobalPrefs(String spfName) {
        if (spfName == null) {
            this.prefs = PrefsHelper.getInstance(GameEnv.getInstance().getContext());
        } else {
            this.prefs = PrefsHelper.create(GameEnv.getInstance().getContext(), spfName);
        }
    }

    public static GlobalPrefs getInstance() {
        if (instance == null) {
            synchronized (GlobalPrefs.class) {
                if (instance == null) {
                    instance = new GlobalPrefs(null);
                }
            }
        }
        return instance;
    }

    public Map<String, ?> getAll() {
        return this.prefs.getAll();
    }

    public String getString(String key) {
        return this.prefs.getString(key);
    }

    public String getString(String key, String defaultValue) {
        return this.prefs.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        this.prefs.putString(key, value);
    }

    public void putStringAsync(String key, String value) {
        this.prefs.putStringAsync(key, value);
    }

    public int getInt(String key) {
        return this.prefs.getInt(key);
    }

    public int getInt(String key, int defaultValue) {
        return this.prefs.getInt(key, defaultValue);
    }

    /**
     * Returns commit's result, which is true when the write succeeded.
     */
    public boolean putInt(String key, int value) {
        return this.prefs.putInt(key, value);
    }

    public void putIntAsync(String key, int value) {
        this.prefs.putIntAsync(key, value);
    }

    public void putLong(String key, long value) {
        this.prefs.putLong(key, value);
    }

    public long getLong(String key) {
        return this.prefs.getLong(key);
    }

    public long getLong(String key, long defaultValue) {
        return this.prefs.getLong(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        this.prefs.putBoolean(key, value);
    }

    public void putBooleanAsync(String key, boolean value) {
        this.prefs.putBooleanAsync(key, value);
    }

    public boolean getBoolean(String key) {
        return this.prefs.getBoolean(key);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return this.prefs.getBoolean(key, defaultValue);
    }

    public void remove(String key) {
        this.prefs.remove(key);
    }

    public void removeAsync(String key) {
        this.prefs.removeAsync(key);
    }

    public boolean contains(String key) {
        return this.prefs.contains(key);
    }

    public static final String getUserPrefsKey() {
        // A user id of 0 means no user is logged in, and then there is no per-user key.
        long userId = AccountMgr.getInstance().getMyselfUserId();
        if (userId == 0) {
            return null;
        }
        // For example, game id 20001 and user 42 give "SPLASHSCREEN_JSON_20001_uid_42".
        return splashKey +"_uid_" + userId;
    }
}
