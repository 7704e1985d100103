package com.tencent.common.util;

public final class ThreadUtils {
    private ThreadUtils() {
    }

    /** The main thread's Handler, as {@link com.tencent.common.util.thread.MainHandler}. */
    public static final class MainHandler extends com.tencent.common.util.thread.MainHandler {
        private MainHandler() {
        }
    }
}
