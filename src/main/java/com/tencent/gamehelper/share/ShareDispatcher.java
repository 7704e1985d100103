/*
 * Singleton that routes share requests by integer platform type to a registered ShareHandler,
 * which runs its action with the caller's context, params and callback. Handlers must be
 * registered before dispatch; registering a type again replaces the earlier handler.
 */
package com.tencent.gamehelper.share;

import android.content.Context;
import android.util.SparseArray;

/**
 * 分享请求分发器
 */
public class ShareDispatcher {
    private static volatile ShareDispatcher instance;

    public static ShareDispatcher getInstance() {
        if (instance == null) {
            synchronized (ShareDispatcher.class) {
                if (instance == null) {
                    instance = new ShareDispatcher();
                }
            }
        }
        return instance;
    }

    private SparseArray<ShareHandler> handlers = new SparseArray<>();

    private ShareDispatcher() {
    }

    /**
     * 注册一个对应 type 的分享操作者
     */
    public void register(int type, ShareHandler handler) {
        handlers.put(type, handler);
    }

    /**
     * 分派一个请求参数到对应的平台处理
     *
     * @param activity 分享请求来源的 Context
     * @param type     请求分享到的平台标志
     * @param params   请求时传递进来的参数
     * @param callback 请求分享完成的回调，具体的操作者可以根据分享成功与失败具体回调。
     */
    public void dispatch(Context activity, int type, ShareParams params, ShareCallback callback) {
        ShareHandler handler = handlers.get(type);
        // For an unregistered type nothing runs and the callback is never invoked, so the caller
        // hears no result at all.
        if(handler != null) {
            handler.dispatch(activity, type, params, callback);
        }
    }

    public ShareHandler getHandler(int type) {
        // Returns null when no handler is registered for the type.
        return handlers.get(type);
    }
}
