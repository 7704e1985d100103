package com.tencent.gamehelper.event;

/**
 * Listens for events keyed by an EventId; EventCenter calls eventProc on its event thread with
 * the id and the posted payload (null for trigger, an Object[] for postArgs).
 */
public interface EventListener2 extends EventObserver {
    void eventProc(EventId eventId, Object object);
}
