/*
 * Stores per-account settings in a SharedPreferences file named after the current account's uin,
 * which init reads from AccountMgr. Most accessors open that file lazily on first use. getLong and
 * both getBoolean readers do not, and they return their default until another call or init has
 * opened it.
 */
package com.tencent.gamehelper.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.gamehelper.global.GameEnv;

public class UserConfigManager {
    public static final String KEY_CURRENT_SELECTED_GAME_ID = "key_current_selected_game_id";
    public static final String KEY_CURRENT_SELECTED_ROLEID = "key_current_selected_roleid_";
    public static final String KEY_CURRENT_SELECTED_ACCOUNT = "key_current_selected_account_";

    public static final String KEY_HONOR_PIC_CURRENT_ROLE = "key_honor_pic_current_role";

    /**
     * The file is chosen when init runs; calling init again re-reads the uin and switches to that
     * account's file.
     */
    private static volatile UserConfigManager sInstance = null;
    private SharedPreferences mSharedPreferences;
    private String uin = null;

    public static UserConfigManager getInstance() {
        if (sInstance == null) {
            synchronized (UserConfigManager.class) {
                if (sInstance == null) {
                    sInstance = new UserConfigManager();
                }
            }
        }
        return sInstance;
    }

    private UserConfigManager() {

    }

    public String getString(String key) {
        checkSharedPrefsInstance();
        // A missing key reads as the empty string; getInt likewise falls back to 0.
        return mSharedPreferences.getString(key, "");
    }

    public void putString(String key, String value) {
        checkSharedPrefsInstance();
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after already sees the new value.
        mSharedPreferences.edit().putString(key, value).apply();
    }

    public int getInt(String key) {
        checkSharedPrefsInstance();
        return mSharedPreferences.getInt(key, 0);
    }

    public void putInt(String key, int value) {
        checkSharedPrefsInstance();
        mSharedPreferences.edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        checkSharedPrefsInstance();
        mSharedPreferences.edit().putLong(key, value).apply();
    }

    public long getLong(String key) {
        // No lazy init here: until something has opened the file, this returns 0 even when a value
        // is stored.
        if (mSharedPreferences != null) {
            return mSharedPreferences.getLong(key, 0);
        }
        return 0L;
    }

    public boolean getBoolean(String key) {
        if (mSharedPreferences != null) {
            return mSharedPreferences.getBoolean(key, false);
        }
        return false;
    }

    public boolean getBoolean(String key, boolean defValue) {
        if (mSharedPreferences != null) {
            return mSharedPreferences.getBoolean(key, defValue);
        }
        return defValue;
    }

    public void putBoolean(String key, boolean value) {
        checkSharedPrefsInstance();
        mSharedPreferences.edit().putBoolean(key, value).apply();
    }

    public void init() {
        uin = AccountMgr.getInstance().getPlatformAccountInfo().uin;
        mSharedPreferences = GameEnv.getInstance().getContext().getSharedPreferences(uin, Context.MODE_PRIVATE);
    }

    private void checkSharedPrefsInstance() {
        if (mSharedPreferences == null) {
            init();
        }
    }
}
