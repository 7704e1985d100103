/*
 * Hands an event id and its properties to EventReporter.report, unchanged.
 */
package com.tencent.game.pluginmanager;

import com.tencent.common.util.EventReporter;

import java.util.Properties;

public final class MtaHelper {
    private MtaHelper() {
    }

    public static void trackCustomEvent(String eventId, Properties props) {
        EventReporter.report(eventId, props);
    }
}
