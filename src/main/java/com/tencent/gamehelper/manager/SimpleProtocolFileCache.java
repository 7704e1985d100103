/*
 * Stores small per-game chat-role flags in the private SharedPreferences file "simple_cache_sp"
 * and keeps two JSON config strings in serialized file caches, moving each value away from
 * GlobalPrefs. Flag writers remove the same key from GlobalPrefs after writing. Config readers
 * fall back to GlobalPrefs when the file cache is empty, and then rewrite the value to the file in
 * the background, which also removes the GlobalPrefs copy.
 */
package com.tencent.gamehelper.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.global.GlobalPrefs;
import com.tencent.gamehelper.config.AppConfig;
import com.tencent.gamehelper.utils.FileCacheUtils;
import com.tencent.gamehelper.utils.AppUtils;

public class SimpleProtocolFileCache {

    private static volatile SimpleProtocolFileCache sInstance;
    private SharedPreferences sharedPreferences;

    public static SimpleProtocolFileCache getInstance() {
        if (sInstance == null) {
            synchronized (SimpleProtocolFileCache.class) {
                if (sInstance == null) {
                    sInstance = new SimpleProtocolFileCache();
                }
            }
        }
        return sInstance;
    }

    /**
     * Reads the context from GameEnv on the first getInstance call, so GameEnv must hold a context
     * by then.
     */
    private SimpleProtocolFileCache() {
        sharedPreferences = GameEnv.getInstance().getContext().getSharedPreferences("simple_cache_sp", Context.MODE_PRIVATE);
    }

    /**
     * The key combines device id and game id, e.g. device "abc" and game 7 give
     * "KEY_HAS_CHATROLE_abc_7"; in new-common mode every game shares AppConfig.newCommonGameId, so
     * they all read and write one flag.
     */
    public void setHasChatRole(Integer gameId, int show) {
        // 新公共频道模式下使用固定的游戏ID
        if (GameManager.isNewCommon()) {
            gameId = AppConfig.newCommonGameId;
        }

        String key = "KEY_HAS_CHATROLE_" + AppUtils.getDeviceId() + "_" + gameId;
        getPrefenceEditor().putInt(key, show).apply();
        GlobalPrefs.getInstance().removeAsync(key);
    }

    public int getHasChatRole(Integer gameId) {
        // 新公共频道模式下使用固定的游戏ID
        if (GameManager.isNewCommon()) {
            gameId = AppConfig.newCommonGameId;
        }

        String key = "KEY_HAS_CHATROLE_" + AppUtils.getDeviceId() + "_" + gameId;
        // 0 is returned when the flag was never set for this device and game.
        int hasChatRole = getSharedPreferences().getInt(key, 0);

        return hasChatRole;
    }

    public void markHasGetChatRole(int gameId, boolean hasGet) {
        // Unlike the chat-role key, this key has no device id, so it is per game only.
        String key = "GAME_HAS_GET_ROLE_" + gameId;
        SharedPreferences.Editor edit = getPrefenceEditor();
        edit.putBoolean(key, hasGet).apply();
        GlobalPrefs.getInstance().removeAsync(key);
    }

    public boolean hasGetChatRole(int gameId) {
        String key = "GAME_HAS_GET_ROLE_" + gameId;
        return sharedPreferences.getBoolean(key, false);
    }

    public void saveAdvisementJson(String jsonstring) {
        // The GlobalPrefs copy is removed first, so after a save the file cache is the only holder
        // of the value.
        GlobalPrefs.getInstance().removeAsync(GlobalPrefs.adKey);
        FileCacheUtils.saveSerializable(GameEnv.getInstance().getContext(), jsonstring, GlobalPrefs.adKey);
    }

    public String getAdvismentJson() {
        // The GlobalPrefs value is returned at once, while the copy into the file cache runs later
        // on a background thread.
        String ret = (String) FileCacheUtils.loadSerializable(GameEnv.getInstance().getContext(), GlobalPrefs.adKey);
        if (TextUtils.isEmpty(ret)) {
            ret = GlobalPrefs.getInstance().getString(GlobalPrefs.adKey);
            if (!TextUtils.isEmpty(ret)) {
                final String tmpConfig = ret;
                ThreadPool.runOnBackground(new Runnable() {
                    @Override
                    public void run() {
                        saveAdvisementJson(tmpConfig);
                    }
                });
            }
        }

        return ret;
    }

    public void saveOnlineStatusConfig(String jsonstring) {
        GlobalPrefs.getInstance().removeAsync("ONLINE_STATUS_CONFIG");
        FileCacheUtils.saveSerializable(GameEnv.getInstance().getContext(), jsonstring, "ONLINE_STATUS_CONFIG");
    }

    /**
     * Same fallback and background migration as getAdvismentJson, under the key
     * "ONLINE_STATUS_CONFIG".
     */
    public String getOnlineStatusConfig() {
        String ret = (String) FileCacheUtils.loadSerializable(GameEnv.getInstance().getContext(),
                "ONLINE_STATUS_CONFIG");
        if (TextUtils.isEmpty(ret)) {
            ret = GlobalPrefs.getInstance().getString("ONLINE_STATUS_CONFIG");
            if (!TextUtils.isEmpty(ret)) {
                final String tmpConfig = ret;
                ThreadPool.runOnBackground(new Runnable() {
                    @Override
                    public void run() {
                        saveOnlineStatusConfig(tmpConfig);
                    }
                });
            }
        }

        return ret;
    }

    /**
     * Each call gives a new Editor, and its changes are stored only once the caller applies or
     * commits them.
     */
    public SharedPreferences.Editor getPrefenceEditor() {
        return sharedPreferences.edit();
    }

    public SharedPreferences getSharedPreferences() {
        return sharedPreferences;
    }
}
