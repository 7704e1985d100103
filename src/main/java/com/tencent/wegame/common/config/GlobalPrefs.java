/*
 * Process-wide singleton that reads and writes settings in the shared-preferences file
 * "MANGOD_GLOBAL_SPF". It also keeps a separate in-memory boolean map whose values are lost when
 * the process ends. Every persistent getter and putter goes through getPrefs, which picks the file
 * mode on each call from the current process name. Every write uses commit, so it finishes
 * synchronously before returning.
 */
package com.tencent.wegame.common.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.common.util.ProcessUtil;
import com.tencent.wegame.common.app.AppContextHolder;

import java.util.HashMap;
import java.util.Map;

/**
*全局配置
*/
public class GlobalPrefs {
    private static volatile GlobalPrefs instance = null;
    private static volatile GlobalPrefs backupInstance = null;

    private SharedPreferences prefs;

    private Map<String, Object> memoryCache = new HashMap<>();

    private GlobalPrefs() {
    }

    public static GlobalPrefs getInstance() {
        // The lock is taken on every call, not only on first creation, so concurrent first callers
        // still share one instance.
        synchronized (GlobalPrefs.class) {
            if (instance == null) {
                instance = new GlobalPrefs();
            }
            return instance;
        }
    }

    /**
     * 非主进程中以跨进程模式读取, 主进程中缓存一份SharedPreferences
     */
    private SharedPreferences getPrefs() {
        Context tempContext = AppContextHolder.getContext();
        try {
            // A process whose name differs from the package name is a secondary process; it gets a
            // new MODE_MULTI_PROCESS handle on each call instead of the cached one.
            if (!TextUtils.equals(tempContext.getPackageName(), ProcessUtil.getProcessName(tempContext))) {
                return tempContext.getSharedPreferences("MANGOD_GLOBAL_SPF", Context.MODE_MULTI_PROCESS);
            }
        } catch (Exception e) {
            // If the process-name lookup throws, control falls through and the cached private
            // handle is used as in the main process.
            e.printStackTrace();
        }

        // Created lazily once; later main-process calls reuse it.
        if (prefs == null) {
            prefs = tempContext.getSharedPreferences("MANGOD_GLOBAL_SPF", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public String getString(String key) {
        // A missing key yields an empty string, not null.
        return getPrefs().getString(key, "");
    }

    public void putString(String key, String value) {
        getPrefs().edit().putString(key, value).commit();
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    /**
     * If the key holds another type, the key is deleted and defaultValue is returned.
     */
    public int getInt(String key, int defaultValue) {
        try {
            return getPrefs().getInt(key, defaultValue);
        } catch (ClassCastException castEx) {
            // Because the mismatched value is gone, later calls for this key return defaultValue
            // without throwing again.
            getPrefs().edit().remove(key).commit();
            return defaultValue;
        }
    }

    public boolean putInt(String key, int value) {
        // Returns commit's result, so false means the write did not persist.
        return getPrefs().edit().putInt(key, value).commit();
    }

    public void putBoolean(String key, boolean value) {
        getPrefs().edit().putBoolean(key, value).commit();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return getPrefs().getBoolean(key, defaultValue);
    }

    /**
     * 不落地缓存, 重启就没了, 在需要放置一些临时性的数据时使用
     */
    public void putMemoryBoolean(String key, boolean value) {
        // Values live only in this instance's HashMap and never reach the preferences file.
        memoryCache.put(key, value);
    }

    public boolean getMemoryBoolean(String key) {
        // An absent key reads as false; present keys hold the Boolean stored by putMemoryBoolean,
        // which the cast unboxes.
        return memoryCache.containsKey(key) ? (boolean) memoryCache.get(key) : false;
    }

    public void remove(String key) {
        getPrefs().edit().remove(key).commit();
    }
}
