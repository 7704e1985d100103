/*
 * Declares the two hooks that ListenerManager broadcasts to: a timed event with its data map, and
 * an error.
 */
package com.tencent.bible.vangogh.b;

import java.util.Map;

public interface Listener {

    void onEvent(final String eventId, final int subProject, final String processId,
                 final long beginTime, final long endTime, final int size, final long timeout,
                 final long costTime, final Map dataMap);

    void onError(String reportDataId, Exception ex);
}
