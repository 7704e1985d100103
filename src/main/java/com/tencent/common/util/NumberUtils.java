/*
 * Parses an int through LongUtil.toInt; null or unreadable text gives 0.
 */
package com.tencent.common.util;

public final class NumberUtils {
    private NumberUtils() {
    }

    public static int parseInt(String s) {
        return LongUtil.toInt(s, 0);
    }
}
