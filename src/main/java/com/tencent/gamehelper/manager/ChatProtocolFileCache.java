/*
 * Caches a per-user chat role menu string in a serialized file, and migrates any copy left in
 * default preferences into that file. Reads come from the file first and fall back to the
 * preference entry, whose migration runs on a worker thread.
 */
package com.tencent.gamehelper.manager;

import android.text.TextUtils;

import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.gamehelper.account.UserIdUtils;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.global.PrefsHelper;
import com.tencent.gamehelper.utils.FileCacheUtils;

public class ChatProtocolFileCache {
    private static volatile ChatProtocolFileCache sInstance;
    public static ChatProtocolFileCache getInstance() {
        if (sInstance == null) {
            synchronized (ChatProtocolFileCache.class) {
                if (sInstance == null) {
                    sInstance = new ChatProtocolFileCache();
                }
            }
        }
        return sInstance;
    }

    private ChatProtocolFileCache() {}

    public void saveChatRoleMenu(String roleMenu) {
        // The key includes the current user id, so each account has its own cache entry; the same
        // key names both the file and the preference entry.
        String key = "KEY_CHATROLE_MENU"+ UserIdUtils.getUserId();
        FileCacheUtils.saveSerializable(GameEnv.getInstance().getContext(),roleMenu, key);
        // After the file write, the preference copy is removed so later reads find the value only
        // in the file.
        PrefsHelper.getDefault().removeAsync(key);
    }

    /**
     * 获取聊天角色菜单缓存数据，文件缓存为空时从偏好设置读取并迁移到文件缓存
     */
    public String getChatRoleMenu(){
        String key = "KEY_CHATROLE_MENU"+ UserIdUtils.getUserId();
        String roleMenu = (String) FileCacheUtils.loadSerializable(GameEnv.getInstance().getContext(), key);
        if (TextUtils.isEmpty(roleMenu)) {
            roleMenu = PrefsHelper.getDefault().getString(key);
            if (!TextUtils.isEmpty(roleMenu)) {
                final String tmpRoleMenu = roleMenu;
                // The fallback value is returned at once, while the file save and the preference
                // removal happen on a pool thread.
                ThreadPool.d(new Runnable() {
                    @Override
                    public void run() {
                        saveChatRoleMenu(tmpRoleMenu);
                    }
                });
            }
        }
        return roleMenu;
    }
}
