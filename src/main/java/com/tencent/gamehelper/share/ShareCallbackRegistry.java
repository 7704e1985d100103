/*
 * Process-wide singleton mapping integer request codes to ShareCallback objects so a later result
 * can find the callback that started it. Registering a code again replaces the earlier callback,
 * and take returns and removes in one step, so each registration is handed out at most once
 * through take.
 */
package com.tencent.gamehelper.share;

import android.util.SparseArray;

/**
 * 保存分享操作回调的注册表，按 requestCode 保存回调，以便随时响应。
 */
public class ShareCallbackRegistry {
    private static volatile ShareCallbackRegistry instance;

    public static ShareCallbackRegistry getInstance() {
        // Double-checked locking on a volatile field creates one instance even when the first
        // calls race.
        if (instance == null) {
            synchronized (ShareCallbackRegistry.class) {
                if (instance == null) {
                    instance = new ShareCallbackRegistry();
                }
            }
        }
        return instance;
    }

    private SparseArray<ShareCallback> callbacks = new SparseArray<>();

    private int requestCode;

    private ShareCallbackRegistry() {
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public void register(int requrestCode, ShareCallback callback) {
        callbacks.put(requrestCode, callback);
    }

    /**
     * 获取并从注册表中删除
     */
    public ShareCallback take(int requrestCode) {
        // An unknown code returns null, and the remove that follows is then a no-op.
        ShareCallback callback = callbacks.get(requrestCode);
        callbacks.remove(requrestCode);
        return callback;
    }

    /**
     * 删除注册的回调
     */
    public void remove(int requrestCode) {
        callbacks.remove(requrestCode);
    }

}
