package com.tencent.gamehelper.event;

/**
 * Listens for events keyed by the payload's class (EventCenter.register(Class, EventListener)).
 */
public interface EventListener<T> extends EventObserver {
    void onEvent(T event);
}
