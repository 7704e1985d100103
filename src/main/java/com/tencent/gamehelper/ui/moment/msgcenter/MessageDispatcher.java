/*
 * Routes messages identified by MsgId to listeners held by weak reference and delivers them
 * asynchronously on the EventCenter looper. register and unregister edit a map from each id's
 * ordinal to a set of weak references, always under a lock on that map. dispatch only posts a
 * Message whose what is the ordinal and whose obj is the payload. The handler later copies the set
 * for that ordinal under the same lock and calls each listener that is still reachable outside the
 * lock, so a callback may register or unregister without changing the set being walked.
 */
package com.tencent.gamehelper.ui.moment.msgcenter;

import android.os.Handler;
import android.os.Message;

import com.tencent.gamehelper.event.EventCenter;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

public class MessageDispatcher {

    /**
     * Keyed by MsgId ordinal, and also the lock for every read and write. The sets hold
     * WeakReference objects, which compare by identity, so register has to compare the referents
     * itself to find duplicates.
     */
    private HashMap<Integer, HashSet<WeakReference<MessageListener>>> listeners = new HashMap<>();

    /**
     * Bound to the EventCenter looper, so onMessage runs on that thread whichever thread called
     * dispatch.
     */
    private Handler handler = new Handler(EventCenter.getInstance().getLooper()) {
        @Override
        public void handleMessage(Message msg) {
            int key = msg.what;
            // The references are copied under the lock so the callbacks below run without holding
            // it. A listener removed after the copy may still receive this message.
            HashSet<WeakReference<MessageListener>> listeners = new HashSet<WeakReference<MessageListener>>();
            synchronized (MessageDispatcher.this.listeners) {
                if (MessageDispatcher.this.listeners.containsKey(key)) {
                    listeners.addAll(MessageDispatcher.this.listeners.get(key));
                }
            }
            if (!listeners.isEmpty()) {
                // The handler is private and only dispatch sends to it, always setting what from
                // an ordinal, so the index maps back into the enum.
                MsgId id = MsgId.values()[key];
                for (WeakReference<MessageListener> weakReference: listeners) {
                    MessageListener listener = weakReference.get();
                    // A referent that garbage collection has cleared is skipped here. Its
                    // reference is removed from the map only by a later register.
                    if (listener != null) {
                        listener.onMessage(id, msg.obj);
                    }
                }
            }
        }
    };

    /**
     * Returns false for a null listener, or when the same instance is already registered for this
     * id. Otherwise it adds the listener and returns true. Only a weak reference is kept, so the
     * caller must hold its own strong reference or the listener can be collected before it is
     * called.
     */
    public boolean register(MsgId id, MessageListener listener) {
        if (listener == null) {
            return false;
        }

        int key = id.ordinal();

        synchronized (listeners) {
            if (listeners.containsKey(key)) {
                HashSet<WeakReference<MessageListener>> eventListeners = listeners.get(key);
                for (WeakReference<MessageListener> weakReference :
                        eventListeners) {
                    MessageListener messageListener = weakReference.get();
                    if (messageListener == listener) {
                        return false;
                    }
                }
                eventListeners.add(new WeakReference<MessageListener>(listener));
            } else {
                HashSet<WeakReference<MessageListener>> eventListeners = new HashSet<WeakReference<MessageListener>>();
                eventListeners.add(new WeakReference<MessageListener>(listener));
                listeners.put(key, eventListeners);
            }
            // drop collected listeners and ids left without any listener
            Iterator<Map.Entry<Integer, HashSet<WeakReference<MessageListener>>>> iterator = listeners.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, HashSet<WeakReference<MessageListener>>> entry = iterator.next();
                // Each set is rebuilt rather than edited in place. For example, a set of two
                // references with one cleared is replaced by a one-element set, and an id left
                // with none is removed from the map.
                HashSet<WeakReference<MessageListener>> messageListeners = new HashSet<WeakReference<MessageListener>>();
                for (WeakReference<MessageListener> weakReference : entry.getValue()) {
                    if (weakReference.get() != null) {
                        messageListeners.add(weakReference);
                    }
                }
                if (messageListeners.size() == 0) {
                    iterator.remove();
                } else {
                    entry.setValue(messageListeners);
                }
            }
        }

        return true;
    }

    /**
     * Removes the first reference whose referent is this exact instance and returns true. Returns
     * false for null, for an id with no set, or for a listener that is not present. A set emptied
     * here stays in the map until the next register prunes it.
     */
    public boolean unregister(MsgId id, MessageListener listener) {
        if (listener == null) {
            return false;
        }
        int key = id.ordinal();
        synchronized (listeners) {
            if (listeners.containsKey(key)) {
                HashSet<WeakReference<MessageListener>> eventListeners = listeners.get(key);
                for (WeakReference<MessageListener> weakReference :
                        eventListeners) {
                    MessageListener messageListener = weakReference.get();
                    if (messageListener == listener) {
                        // The method returns right after removing, so the for-each iterator is
                        // never advanced once the set has changed.
                        eventListeners.remove(weakReference);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * May be called from any thread and returns at once; listeners run later on the looper thread.
     * A message for an id with no listeners is simply dropped when it is handled.
     */
    public void dispatch(MsgId id, Object data) {
        Message msg = handler.obtainMessage();
        msg.what = id.ordinal();
        msg.obj = data;
        handler.sendMessage(msg);
    }

}
