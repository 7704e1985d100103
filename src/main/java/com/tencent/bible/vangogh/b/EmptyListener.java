/*
 * Supplies a no-op Listener whose event and error hooks ignore their arguments, for callers that
 * want no reporting.
 */
package com.tencent.bible.vangogh.b;

import java.util.Map;

public class EmptyListener implements Listener {
    @Override
    public void onEvent(final String eventId, final int subProject, final String processId,
                         final long beginTime, final long endTime, final int size, final long timeout,
                         final long costTime, final Map dataMap) {

    }

    @Override
    public void onError(String reportDataId, Exception ex) {

    }
}
