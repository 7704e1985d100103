package com.tencent.gamehelper.ui.chat.liveroom;

/**
 * How long the live room's gift animation runs: its count goes up one step per gift, STEP_MILLIS a
 * step, at most MAX_STEPS steps. Only this timing is here; a gift's floating message waits for it.
 */
public class LiveRoomAnimationGiftView {

    private static final long STEP_MILLIS = 200;
    private static final int MAX_STEPS = 10;

    /** For example 3 gifts take 600 ms and 100 gifts 2000 ms. */
    public static long getAnimationDuration(int number) {
        return Math.min(number, MAX_STEPS) * STEP_MILLIS;
    }
}
