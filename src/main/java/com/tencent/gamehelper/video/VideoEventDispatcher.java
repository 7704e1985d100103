/*
 * Forwards player events to at most one listener through a lazily created, process-wide singleton.
 * The listener is held through a weak reference, so the dispatcher never keeps it alive.
 */
package com.tencent.gamehelper.video;

import android.os.Bundle;

import java.lang.ref.WeakReference;

public class VideoEventDispatcher {
    public static int EVENT_PLAY_STATE = 10000;
    public static int EVENT_PLAY_ERROR = 10001;

    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully constructed object
     * to other threads.
     */
    private static volatile VideoEventDispatcher instance = null;

    private WeakReference<PlayerEventListener> listenerRef;

    private VideoEventDispatcher() {

    }

    public static VideoEventDispatcher getInstance() {
        if(null == instance) {
            synchronized(VideoEventDispatcher.class) {
                if(null == instance) {
                    instance = new VideoEventDispatcher();
                }
            }
        }
        return instance;
    }

    // 只支持一个监听。
    public void setListener(PlayerEventListener listener){
        // Each call replaces the previous listener; passing null leaves a reference that yields
        // null.
        listenerRef = new WeakReference<PlayerEventListener>(listener);
    }

    /**
     * Drops the event silently when no listener was set or the listener has been
     * garbage-collected.
     */
    public void dispatchEvent(int eventType, int state, Bundle event) {
        if ( listenerRef != null)  {
            PlayerEventListener listener = listenerRef.get();
            if (listener != null) {
                listener.onEvent(eventType, state, event);
            }
        }
    }
}
