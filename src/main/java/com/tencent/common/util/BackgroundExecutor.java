/*
 * Lazily creates one shared single-thread executor, so queued jobs run one at a time in the order
 * they were submitted.
 */
package com.tencent.common.util;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** One background thread that runs jobs in order. */
public final class BackgroundExecutor {
    private static volatile ExecutorService instance;

    private BackgroundExecutor() {
    }

    public static Executor getInstance() {
        // Double-checked locking: the volatile field lets the unsynchronized first read see a
        // fully built executor, and the lock makes sure only one is created.
        if (instance == null) {
            synchronized (BackgroundExecutor.class) {
                if (instance == null) {
                    instance = Executors.newSingleThreadExecutor();
                }
            }
        }
        return instance;
    }
}
