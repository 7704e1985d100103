/*
 * Key-value store that uses MMKV once initMmkv has succeeded and falls back to GlobalPrefs
 * otherwise. Each put and get checks the mmkvReady flag, and if MMKV throws during a call, that
 * same call is redirected to GlobalPrefs. A get reads only the store chosen at read time, so a
 * value that was written to GlobalPrefs is not seen by a later MMKV read of the same key.
 */
package com.tencent.gamehelper.global;

import android.content.Context;

import com.tencent.mmkv.MMKV;

public class MmkvStore {

    /**
     * Stays false until initMmkv succeeds; a later failing initMmkv resets it, sending every call
     * back to GlobalPrefs.
     */
    private static boolean mmkvReady = false;

    /**
     * 初始化mmkv
     *
     * @return 返回mmkv根目录路径, 失败时返回 null
     */
    public static String initMmkv(Context context) {
        String rootDir = null;
        try {
            rootDir = MMKV.initialize(context.getApplicationContext());
            mmkvReady = true;
        } catch (Throwable e) {
            e.printStackTrace();
            mmkvReady = false;
        }
        return rootDir;
    }


    public static void putBoolean(String key, boolean value) {
        if (mmkvReady) {
            try {
                MMKV.defaultMMKV().encode(key, value);
            } catch (Throwable e) {
                e.printStackTrace();
                //备份，mmkv失败时善未忘记put
                GlobalPrefs.getInstance().putBoolean(key, value);
            }
        } else {
            GlobalPrefs.getInstance().putBoolean(key, value);
        }
    }

    public static void putString(String key, String value) {
        if (mmkvReady) {
            try {
                MMKV.defaultMMKV().encode(key, value);
            } catch (Throwable e) {
                e.printStackTrace();
                //备份，mmkv失败时善未忘记put
                GlobalPrefs.getInstance().putString(key, value);
            }
        } else {
            GlobalPrefs.getInstance().putString(key, value);
        }

    }

    public static boolean getBoolean(String key, boolean defValue) {
        boolean b = defValue;
        if (mmkvReady) {
            try {
                b = MMKV.defaultMMKV().decodeBool(key, defValue);
            } catch (Throwable e) {
                e.printStackTrace();
                // After an MMKV error the GlobalPrefs value is returned, which may differ from
                // defValue.
                b = GlobalPrefs.getInstance().getBoolean(key, defValue);
            }
        } else {
            b = GlobalPrefs.getInstance().getBoolean(key, defValue);
        }
        return b;
    }

    public static String getString(String key, String defValue) {
        String s = defValue;
        if (mmkvReady) {
            try {
                s = MMKV.defaultMMKV().decodeString(key, defValue);
            } catch (Throwable e) {
                e.printStackTrace();
                s = GlobalPrefs.getInstance().getString(key, defValue);
            }
        } else {
            s = GlobalPrefs.getInstance().getString(key, defValue);
        }
        return s;
    }


}
