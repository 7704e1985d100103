/*
 * Returns the single main-looper Handler that MainHandler creates on first use.
 */
package com.tencent.common.util.thread;

import android.os.Handler;

public final class MainThreadHandler {
    private MainThreadHandler() {
    }

    public static Handler getInstance() {
        return MainHandler.getInstance();
    }
}
