package com.tencent.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public final class TimeUtils {
    private TimeUtils() {
    }

    /** "yyyy-MM-dd HH:mm:ss" (or a number of seconds) as seconds since 1970; 0 when it can't be read. */
    public static long parseTime(String time) {
        if (time == null || time.trim().isEmpty()) {
            return 0;
        }
        String t = time.trim();
        if (JsonUtil.isNumeric(t)) {
            return Long.parseLong(t);
        }
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
        for (String p : patterns) {
            try {
                return new SimpleDateFormat(p, Locale.US).parse(t).getTime() / 1000;
            } catch (ParseException ignored) {
                // try the next pattern
            }
        }
        return 0;
    }
}
