package com.tencent.gamehelper.utils;

import android.content.Context;

/**
 * CalendarReminderHelper under the name the league schedule uses: a match's reminder in the
 * device's calendar.
 */
public class CalendarUtils extends CalendarReminderHelper {

    /** Asks the user for the calendar permissions before a reminder is added. */
    public interface PermissionRequester {
        void requestPermission();
    }

    /** Adds the match's reminder; the calendar's event id, or below 0 on failure. */
    public static long addEvent(Context context, String title, String desc, long begin, long matchId) {
        return addReminderEvent(context, title, desc, begin, matchId);
    }

    public static void deleteEvent(Context context, long matchId) {
        removeReminderEvent(context, matchId);
    }
}
