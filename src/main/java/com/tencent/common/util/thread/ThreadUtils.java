/*
 * Queues a Runnable on the main thread through MainHandler.post and returns whether it was queued.
 */
package com.tencent.common.util.thread;

public final class ThreadUtils {
    private ThreadUtils() {
    }

    public static boolean postToMain(Runnable r) {
        return MainHandler.post(r);
    }
}
