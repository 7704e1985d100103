/*
 * Records each EventCenter registration that succeeds, so that one unregisterAll call can undo
 * them all. Each Subscription holds its listener strongly, which keeps the listener alive as long
 * as this object lives, even though EventCenter holds listeners only weakly.
 */
package com.tencent.gamehelper.event;

import java.util.ArrayList;
import java.util.List;

/**
 * 辅助EventCenter监听事件类
 * 用来统一清理注册的事件
 */
public class EventRegistrar {

    private static class Subscription {
        EventId eventId;
        EventListener2 listener;

        private Subscription(EventId eventId, EventListener2 listener) {
            this.eventId = eventId;
            this.listener = listener;
        }
    }

    private List<Subscription> subscriptions;

    public EventRegistrar() {
        subscriptions = new ArrayList<>();
    }

    public void register(EventId eventId, EventListener2 listener) {
        if (EventCenter.getInstance().register(eventId, listener)) {
            Subscription subscription = new Subscription(eventId, listener);
            subscriptions.add(subscription);
        }
    }

    public void register(EventListener2 listener, EventId... eventId) {
        // EventCenter returns true here even for ids that are already registered, so the list can
        // gain duplicates; unregistering those again just returns false.
        if (EventCenter.getInstance().register(listener, eventId)) {
            if (eventId != null) {
                for (EventId e : eventId) {
                    Subscription subscription = new Subscription(e, listener);
                    subscriptions.add(subscription);
                }
            }
        }
    }

    /**
     * The list is not cleared, so a repeated call only repeats unregister calls that find nothing.
     */
    public void unregisterAll() {
        for (Subscription subscription : subscriptions) {
            EventCenter.getInstance().unregister(subscription.eventId, subscription.listener);
        }
    }

    public void release() {
        unregisterAll();
    }
}
