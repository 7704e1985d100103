/*
 * Formats epoch milliseconds into display strings and answers calendar questions (today, this
 * week, next week) with the default Calendar, so the device's time zone and locale apply. The day
 * and week checks go through startOfDay and startOfWeek, which move a time back to local midnight
 * and to Monday's midnight; two times then match when they share that day or week. A volatile flag
 * also records, for the whole process, whether the app has started.
 */
package com.tencent.gamehelper.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time helpers. Times are milliseconds since the epoch in the device's time zone; weeks
 * start on Monday.
 */
public final class TimeUtils {

    /**
     * Indexed by getDayOfWeek minus one, so Monday is entry 0 and Sunday entry 6.
     */
    private static final String[] WEEK_TEXTS = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    /**
     * Volatile, so a value written on one thread is seen by reads on any other.
     */
    private static volatile boolean appStarted;

    private TimeUtils() {
    }

    public static String formatTime(long millis, String pattern) {
        // A new formatter is built on each call, so no SimpleDateFormat instance, which is not
        // thread-safe, is shared between callers.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    public static String formatTime(long millis, SimpleDateFormat format) {
        return format.format(new Date(millis));
    }

    public static String format(long millis, String pattern) {
        return formatTime(millis, pattern);
    }

    /** "HH:mm" for a time of today, "MM-dd" for one of this year, else "yyyy-MM-dd". */
    public static String formatTime(long millis) {
        if (isToday(millis)) {
            return formatTime(millis, "HH:mm");
        }
        if (getYear(millis) == getYear(System.currentTimeMillis())) {
            return formatTime(millis, "MM-dd");
        }
        return formatTime(millis, "yyyy-MM-dd");
    }

    /** Today's date, "yyyy-MM-dd". */
    public static String getToday() {
        return formatTime(System.currentTimeMillis(), "yyyy-MM-dd");
    }

    public static String getDateString() {
        return getToday();
    }

    public static int getYear(long millis) {
        return calendar(millis).get(Calendar.YEAR);
    }

    /** The month, 1 to 12. */
    public static int getMonth(long millis) {
        return calendar(millis).get(Calendar.MONTH) + 1;
    }

    /** The day of the week, 1 (Monday) to 7 (Sunday). */
    public static int getDayOfWeek(long millis) {
        int day = calendar(millis).get(Calendar.DAY_OF_WEEK);
        // Calendar numbers Sunday 1 through Saturday 7; Tuesday (3) becomes 2, and Sunday (1)
        // becomes 7.
        return day == Calendar.SUNDAY ? 7 : day - 1;
    }

    /** "周一" to "周日". */
    public static String getWeekText(long millis) {
        return WEEK_TEXTS[getDayOfWeek(millis) - 1];
    }

    public static boolean isToday(long millis) {
        // Comparing local midnights makes any two times in the same local day equal, whatever
        // their hours.
        return startOfDay(millis) == startOfDay(System.currentTimeMillis());
    }

    public static boolean isThisWeek(long millis) {
        return startOfWeek(millis) == startOfWeek(System.currentTimeMillis());
    }

    public static boolean isNextWeek(long millis) {
        Calendar next = calendar(startOfWeek(System.currentTimeMillis()));
        // Adding days through the Calendar, not 7 × 86400000 ms, lands on midnight even across a
        // daylight-saving change.
        next.add(Calendar.DAY_OF_MONTH, 7);
        return startOfWeek(millis) == next.getTimeInMillis();
    }

    /** Splits seconds into {days, hours, minutes, seconds}. */
    public static long[] splitDuration(long seconds) {
        // Example: 90061 s gives 1 day; 90061 % 86400 = 3661 gives 1 hour; 90061 % 3600 = 61 gives
        // 1 minute; 1 second is left.
        long days = seconds / 86400;
        long hours = seconds % 86400 / 3600;
        long minutes = seconds % 3600 / 60;
        return new long[]{days, hours, minutes, seconds % 60};
    }

    public static void setAppStarted(boolean started) {
        appStarted = started;
    }

    public static boolean isAppStarted() {
        return appStarted;
    }

    private static Calendar calendar(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar;
    }

    private static long startOfDay(long millis) {
        Calendar calendar = calendar(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    private static long startOfWeek(long millis) {
        Calendar calendar = calendar(startOfDay(millis));
        // Steps back to Monday: a Thursday (4) moves 1 − 4 = −3 days, and a Monday moves 0.
        calendar.add(Calendar.DAY_OF_MONTH, 1 - getDayOfWeek(millis));
        return calendar.getTimeInMillis();
    }
}
