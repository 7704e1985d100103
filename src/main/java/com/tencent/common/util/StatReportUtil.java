/*
 * Keeps begin times in the started map, keyed by event id. trackBeginEvent records one;
 * trackEndEvent removes it and reports the elapsed milliseconds as "duration". Both are
 * synchronized on the class, and trackEvent does not touch the map.
 */
package com.tencent.common.util;

import android.content.Context;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/** Timed and plain events for analytics: a begun event is reported with its duration when it ends. */
public final class StatReportUtil {
    private static final Map<String, Long> started = new HashMap<>();

    private StatReportUtil() {
    }

    public static void trackEvent(Context context, String content, String eventId, Properties props) {
        Properties p = props == null ? new Properties() : props;
        if (content != null) {
            p.setProperty("content", content);
        }
        EventReporter.report(eventId, p);
    }

    public static synchronized void trackBeginEvent(Context context, String eventId, Properties props) {
        // Beginning an id again replaces its start time, so only the latest begin is measured.
        started.put(eventId, SystemClock.elapsedRealtime());
    }

    public static synchronized void trackEndEvent(Context context, String eventId, Properties props) {
        Long begin = started.remove(eventId);
        // An end without a matching begin, or a second end, reports nothing.
        if (begin == null) {
            return;
        }
        Properties p = props == null ? new Properties() : props;
        p.setProperty("duration", String.valueOf(SystemClock.elapsedRealtime() - begin));
        EventReporter.report(eventId, p);
    }
}
