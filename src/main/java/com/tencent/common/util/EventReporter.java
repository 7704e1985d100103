package com.tencent.common.util;

import com.tencent.common.log.TLog;

import java.util.Properties;

/** Reports a custom event with its properties; the analytics service is not part of this build, so the event goes to the log. */
public final class EventReporter {
    private EventReporter() {
    }

    public static void report(String eventId, Properties props) {
        TLog.i("EventReporter", eventId + " " + props);
    }
}
