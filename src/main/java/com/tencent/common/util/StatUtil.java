/*
 * Hands an event id and its properties unchanged to EventReporter.report.
 */
package com.tencent.common.util;

import java.util.Properties;

public final class StatUtil {
    private StatUtil() {
    }

    public static void reportEvent(String eventId, Properties props) {
        EventReporter.report(eventId, props);
    }
}
