/*
 * Starts two background HandlerThreads when the class is first initialized and exposes their
 * Loopers, one for network work and one for chat messages; preload does nothing except force that
 * initialization early.
 */
package com.tencent.gamehelper.global;

import android.os.HandlerThread;
import android.os.Looper;

public class LooperHolder {
    private static Looper netLooper;
    private static Looper chatLooper;

    static {
        HandlerThread netThread = new HandlerThread("net_tool", 10);
        netThread.start();
        netLooper = netThread.getLooper();

        HandlerThread chatThread = new HandlerThread("chatmsg", 10);
        chatThread.start();
        chatLooper = chatThread.getLooper();
    }

    public static void preload() {
        // do nothing
    }

    public static Looper getNetLooper() {
        return netLooper;
    }

    public static Looper getChatLooper() {
        return chatLooper;
    }
}
