/*
 * Posts a Runnable to the shared main-thread Handler through MainHandler.post and returns its
 * result.
 */
package com.tencent.common.util.thread;

public final class MainThread {
    private MainThread() {
    }

    public static boolean post(Runnable r) {
        return MainHandler.post(r);
    }
}
