/*
 * Accepts an optional minus followed by digits only, and parses ints through NumberParser;
 * "99999999999" passes isNumeric, yet parseInt returns the default.
 */
package com.tencent.bible.utils;

public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isNumeric(String s) {
        return s != null && s.matches("-?\\d+");
    }

    public static int parseInt(String s, int defaultValue) {
        return NumberParser.parseInt(s, defaultValue);
    }
}
