/*
 * Exposes MainHandler's shared main-thread Handler and runs Runnables on the UI thread. A Runnable
 * runs at once when the caller is already on that thread; otherwise it is posted through the
 * Handler.
 */
package com.tencent.common.util.thread;

import android.os.Handler;

public final class UiThreadUtil {
    private UiThreadUtil() {
    }

    public static Handler getHandler() {
        return MainHandler.getInstance();
    }

    public static void runOnUiThread(Runnable r) {
        MainHandler.runOnMain(r);
    }
}
