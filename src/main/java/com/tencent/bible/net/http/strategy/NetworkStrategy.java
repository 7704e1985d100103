package com.tencent.bible.net.http.strategy;

import android.content.Context;

import com.tencent.bible.net.http.HttpExecutor;

/**
 * Whether and how a failed request is tried again.
 */
public interface NetworkStrategy {
    ProxyStrategy getProxyStrategy(Context context, int executionCount);

    boolean isRetryEnabled();

    boolean shouldRetry(HttpExecutor.Execution execution, int executionCount);
}
