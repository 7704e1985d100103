package com.tencent.gamehelper.stat;

import java.util.Properties;

/**
 * StatReporter under the name some callers use, with their names for its methods.
 */
public class StatHelper extends StatReporter {

    /** The environment's properties for the game (StatReporter.getProperties). */
    public static Properties createProperties(String gameId) {
        return getProperties(gameId);
    }

    /** Reports the event (StatReporter.reportEvent). */
    public static void trackEvent(String eventId, String content, Properties properties) {
        reportEvent(eventId, content, properties);
    }
}
