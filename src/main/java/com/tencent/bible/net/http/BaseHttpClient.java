/*
 * Runs requests off the caller's thread, with a config and thread pool that a subclass supplies.
 * Each is built once, on first use, under the instance lock. submit reads the config and reports
 * onEnqueue on the calling thread, then queues a pool task. That task reports onStart unless the
 * handle was cancelled meanwhile, and hands the request to HttpExecutor, which does the attempts,
 * retries and remaining callbacks.
 */
package com.tencent.bible.net.http;

import android.content.Context;

import com.tencent.bible.net.http.request.HttpRequest;
import com.tencent.bible.utils.thread.ThreadPool;

/**
 * Runs requests on the client's own thread pool with the client's settings.
 */
public abstract class BaseHttpClient {
    private final Context context;
    private RequestConfig config;
    private ThreadPool threadPool;

    public BaseHttpClient(Context context) {
        // Keeps the application context when there is one, so a queued request doesn't hold an
        // Activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    protected abstract RequestConfig createConfig();

    protected abstract ThreadPool createThreadPool();

    protected synchronized RequestConfig getConfig() {
        if (config == null) {
            config = createConfig();
        }
        return config;
    }

    private synchronized ThreadPool getThreadPool() {
        if (threadPool == null) {
            threadPool = createThreadPool();
        }
        return threadPool;
    }

    protected RequestHandle submit(final HttpRequest request) {
        final RequestHandle handle = new RequestHandle(request);
        final RequestConfig requestConfig = getConfig();
        if (request.getCallback() != null) {
            request.getCallback().onEnqueue(request);
        }
        getThreadPool().submit(new ThreadPool.PoolTask<Object>() {
            @Override
            public Object run(ThreadPool.PoolTaskContext ctx) {
                if (request.getCallback() != null && !handle.isCancelled()) {
                    request.getCallback().onStart(request);
                }
                HttpExecutor.execute(context, request, requestConfig, handle);
                return null;
            }
        });
        return handle;
    }
}
