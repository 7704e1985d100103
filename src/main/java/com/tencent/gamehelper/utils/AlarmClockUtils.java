package com.tencent.gamehelper.utils;

import android.content.Context;

/**
 * The game clocks as the server lists them (times in seconds, no texts): set through
 * {@link ReminderScheduler}, which the clock's notification then titles with the app's name.
 */
public final class AlarmClockUtils {

    private AlarmClockUtils() {
    }

    public static void setClock(Context context, long clockId, long timeSeconds, long deadlineSeconds, int type, boolean cancel) {
        ReminderScheduler.schedule(context, clockId, timeSeconds * 1000, deadlineSeconds * 1000, type,
                null, null, null, cancel);
    }
}
