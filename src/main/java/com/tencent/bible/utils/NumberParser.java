/*
 * Parses decimal ints and longs after trimming spaces. Null or unparsable text returns the
 * caller's default, which is 0 in the one-argument forms.
 */
package com.tencent.bible.utils;

/** Parses numbers from strings, a default instead of an exception. */
public final class NumberParser {
    private NumberParser() {
    }

    public static int parseInt(String s) {
        return parseInt(s, 0);
    }

    public static int parseInt(String s, int defaultValue) {
        if (s == null) {
            return defaultValue;
        }
        try {
            // Trimming lets " 42 " parse as 42; "4.2", "" and "3000000000" (beyond int range)
            // throw and yield the default.
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static int parseIntOrDefault(String s, int defaultValue) {
        return parseInt(s, defaultValue);
    }

    public static long parseLong(String s) {
        return parseLong(s, 0L);
    }

    public static long parseLong(String s, long defaultValue) {
        if (s == null) {
            return defaultValue;
        }
        try {
            // The long form accepts "3000000000", which parseInt rejects.
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static String toText(long value) {
        return String.valueOf(value);
    }
}
