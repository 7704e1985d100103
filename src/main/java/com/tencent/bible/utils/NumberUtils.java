/*
 * Forwards to NumberParser, so text is trimmed and null or bad text gives the default, 0 when none
 * is passed.
 */
package com.tencent.bible.utils;

public final class NumberUtils {
    private NumberUtils() {
    }

    public static int parseInt(String s) {
        return NumberParser.parseInt(s, 0);
    }

    public static int parseInt(String s, int defaultValue) {
        return NumberParser.parseInt(s, defaultValue);
    }
}
