/*
 * Parses a string as a long through JsonUtil.parseLong; unreadable text gives 0.
 */
package com.tencent.common.util;

public final class NumberUtil {
    private NumberUtil() {
    }

    public static long parseNumber(String s) {
        return JsonUtil.parseLong(s);
    }
}
