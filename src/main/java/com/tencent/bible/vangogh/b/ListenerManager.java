/*
 * Holds one process-wide list of Listeners and fans events and errors out to all of them. The
 * instance is created lazily with double-checked locking on a volatile field. Access to the list
 * is guarded by the list itself. Each notification copies the list under the lock and calls the
 * listeners outside it, so a slow listener does not block registration. Listeners are never
 * removed, and adding the same one twice makes it receive each notification twice.
 */
package com.tencent.bible.vangogh.b;

import java.util.ArrayList;
import java.util.Map;

public class ListenerManager {

    private static volatile ListenerManager instance;

    private ArrayList<Listener> listeners = new ArrayList<>();

    private ListenerManager() {

    }

    public static ListenerManager getInstance() {
        if (instance == null) {
            synchronized (ListenerManager.class) {
                if (instance == null) {
                    instance = new ListenerManager();
                }
            }
        }
        return instance;
    }

    public void addListener(Listener listener) {
        // Null listeners are dropped here, so the null checks during notification only guard
        // against them.
        if (listener != null) {
            synchronized (listeners) {
                listeners.add(listener);
            }
        }
    }

    public void notifyError(String reportDataId, Exception ex) {
        ArrayList<Listener> temp;
        synchronized (listeners) {
            // A listener added while this notification is running is not called until the next
            // one.
            temp = new ArrayList<>(listeners);
        }
        for (Listener listener : temp) {
            if (listener != null) {
                listener.onError(reportDataId, ex);
            }
        }
    }

    public void notifyEvent(final String eventId, final int subProject, final String processId,
                            final long beginTime, final long endTime, final int size, final long timeout,
                            final long costTime, final Map dataMap) {
        ArrayList<Listener> temp;
        synchronized (listeners) {
            temp = new ArrayList<>(listeners);
        }
        for (Listener listener : temp) {
            if (listener != null) {
                listener.onEvent(eventId, subProject, processId, beginTime,
                        endTime, size, timeout, costTime, dataMap);
            }
        }
    }
}
