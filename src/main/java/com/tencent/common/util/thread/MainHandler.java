package com.tencent.common.util.thread;

import android.os.Handler;
import android.os.Looper;

/** The main thread's Handler, and posting to it. */
public class MainHandler {
    private static volatile Handler handler;

    protected MainHandler() {
    }

    public static Handler getInstance() {
        if (handler == null) {
            synchronized (MainHandler.class) {
                if (handler == null) {
                    handler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return handler;
    }

    public static Handler getHandler() {
        return getInstance();
    }

    public static Handler get() {
        return getInstance();
    }

    /** Makes the Handler now, so that later calls from any thread find it. */
    public static void prepare() {
        getInstance();
    }

    public static boolean post(Runnable r) {
        return getInstance().post(r);
    }

    /** Runs r at once on the main thread, else posts it there. */
    public static void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            getInstance().post(r);
        }
    }

    public static void runOnMainThread(Runnable r) {
        runOnMain(r);
    }

    public static void runOnUiThread(Runnable r) {
        runOnMain(r);
    }
}
