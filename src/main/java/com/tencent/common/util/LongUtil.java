/*
 * Converts between numbers and strings, tolerating null. parseLong(String) goes through JsonUtil,
 * which also accepts decimals and cuts them, so "3.9" gives 3. The int parsers use
 * Integer.parseInt on trimmed text, so "3.9" or a value beyond int range gives the default.
 */
package com.tencent.common.util;

/** Parses numbers from strings without throwing and prints them back. */
public final class LongUtil {
    private LongUtil() {
    }

    public static long parseLong(String s) {
        return JsonUtil.parseLong(s);
    }

    public static long parseLong(long value) {
        return value;
    }

    public static int parseInt(String s) {
        return toInt(s, 0);
    }

    public static int parseInt(String s, int defaultValue) {
        return toInt(s, defaultValue);
    }

    public static int toInt(String s, int defaultValue) {
        if (s == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static double parseDouble(String s, double defaultValue) {
        if (s == null) {
            return defaultValue;
        }
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static String toString(long value) {
        return String.valueOf(value);
    }

    /**
     * Null becomes "" here, whereas String.valueOf on a null Long would give "null".
     */
    public static String toText(Long value) {
        return value == null ? "" : String.valueOf(value);
    }

    public static String asString(Long value) {
        return toText(value);
    }

    public static String stringOf(long value) {
        return String.valueOf(value);
    }

    public static String intToString(int value) {
        return String.valueOf(value);
    }
}
