package com.tencent.gamehelper.utils;

import android.app.Activity;

import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.common.util.ActivityUtil;

/**
 * Loads one screen's data in two steps: the cache is read off the main thread and handed to
 * onCacheLoaded on the main thread; then fetchData runs there and starts the fresh load. A fetch
 * that answers at once (non-null) goes to onDataRefreshed; one that answers later through its own
 * callbacks returns null and marks the end with setLoaded(true).
 */
public abstract class AsyncLoader {
    private final Activity activity;
    private final Object cacheParam;
    private final Object fetchParam;
    private volatile boolean loaded;

    public AsyncLoader(Activity activity, Object cacheParam, Object fetchParam) {
        this.activity = activity;
        this.cacheParam = cacheParam;
        this.fetchParam = fetchParam;
    }

    public abstract Object loadCache(Object param);

    public abstract void onCacheLoaded(Object cache);

    public abstract Object fetchData(Object param);

    public abstract void onDataRefreshed(Object data);

    public void start() {
        loaded = false;
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                final Object cache = loadCache(cacheParam);
                ThreadPool.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (activity != null && ActivityUtil.isInvalid(activity)) {
                            return;
                        }
                        if (!loaded) {
                            onCacheLoaded(cache);
                        }
                        Object data = fetchData(fetchParam);
                        if (data != null) {
                            onDataRefreshed(data);
                            loaded = true;
                        }
                    }
                });
            }
        });
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }
}
