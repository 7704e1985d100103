/*
 * Runs a process-wide publish/subscribe bus: observers register under a string key, and posted
 * events are queued to one background HandlerThread that delivers them. Keys are either the
 * decimal ordinal of an EventId or a class's canonical name. The handler tells the two apart by
 * trying to parse the key as an int: numeric keys go to EventListener2.eventProc and all others to
 * EventListener.onEvent. The registry holds observers only through weak references, under a
 * read-write lock, so registration from any thread and delivery on the handler thread never touch
 * the map at the same time. Posting returns at once, and listeners run later on the background
 * thread.
 */
package com.tencent.gamehelper.event;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.os.Process;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 全局事件中心
 */
public class EventCenter {

    /**
     * Set once by getInstance; volatile so the double-checked locking there hands other threads a
     * fully constructed instance.
     */
    private static volatile EventCenter instance = null;

    /**
     * Read only by the handler for cross-process forwarding; while it is null, events stay in this
     * process.
     */
    private Context context;

    /**
     * Looper of the background thread started in the constructor; every queued event is handled on
     * it.
     */
    private Looper looper;
    private Handler handler;

    /**
     * 读写锁,对注册表进行增删操作时锁定
     * 对事件处理线程中查询注册表操作时加读锁
     */
    private ReadWriteLock lock = new ReentrantReadWriteLock();

    /**
     * Maps an event key to the observers registered for it, for example "3" for the EventId with
     * ordinal 3, or a canonical class name. WeakReference does not override equals, so each set
     * compares reference objects, not observers; duplicates are found by scanning with get()
     * instead.
     */
    private final Map<String, HashSet<WeakReference<EventObserver>>> listeners = new HashMap<>();

    /**
     * The outer null check skips locking once the instance exists; the inner check stops two
     * threads that both saw null from each building an instance.
     */
    public static EventCenter getInstance() {
        if (instance == null) {
            synchronized (EventCenter.class) {
                if (instance == null) {
                    instance = new EventCenter();
                }
            }
        }
        return instance;
    }

    private EventCenter() {
        //使用后台线程
        HandlerThread handlerThread = new HandlerThread("gh_event_center", Process.THREAD_PRIORITY_BACKGROUND);
        // start() must come before getLooper(), which waits until the new thread has prepared its
        // looper.
        handlerThread.start();
        looper = handlerThread.getLooper();
        handler = new Handler(looper) {
            @Override
            public void handleMessage(Message msg) {
                // This handler only receives messages built by enqueue or postArgs, so obj is
                // always an EventMessage.
                EventMessage eventMessage = (EventMessage) msg.obj;
                String event = eventMessage.key;
                //复制一份监听者列表，避免回调进行移除和添加动作时导致遍历受影响
                HashSet<EventObserver> snap = new HashSet<>();
                try {
                    //回调接口前需要锁定只读操作,避免在读过程中删除
                    lock.readLock().lock();
                    HashSet<WeakReference<EventObserver>> weakListeners = listeners.get(event);
                    if (weakListeners != null) {
                        for (WeakReference<EventObserver> weakListener : weakListeners) {
                            // A reference whose observer has been garbage-collected returns null
                            // and is skipped, so only live observers are copied.
                            EventObserver observer = weakListener.get();
                            if (observer != null) {
                                snap.add(observer);
                            }
                        }
                    }
                } finally {
                    lock.readLock().unlock();
                }

                // If the key has no observers, or all of them were collected, delivery is skipped
                // and only the cross-process step runs.
                if (!snap.isEmpty()) {
                    // Example: key "3" parses to 3, and values()[3] gives back the EventId whose
                    // ordinal built the key. A key such as "com.example.Foo" makes parseInt throw
                    // NumberFormatException, which selects the EventListener branch below. So does
                    // a null key, which comes from a class that has no canonical name.
                    try {
                        //指定EventListener2类型的监听
                        int eventId = Integer.parseInt(event);//如果事件key不能转换为int，则认为是简单的event类型
                        EventId eventIdObj = EventId.values()[eventId];
                        // Observers that are not EventListener2 are skipped on this path, even
                        // though the static register accepts any EventObserver under an EventId
                        // key.
                        for (EventObserver snapListener : snap) {
                            if (snapListener instanceof EventListener2) {
                                ((EventListener2) snapListener).eventProc(eventIdObj, eventMessage.payload);
                            }
                        }
                    } catch (NumberFormatException e) {
                        // Only EventListener observers receive class-keyed events. Each call is
                        // wrapped, so an exception from one listener does not stop delivery to the
                        // others.
                        for (EventObserver snapListener : snap) {
                            //support event without predefined value
                            if (snapListener instanceof EventListener) {
                                try {
                                    ((EventListener) snapListener).onEvent(eventMessage.payload);
                                } catch (Exception ignored) {
                                }
                            }
                        }
                    }
                }

                //dispatch to other process
                Context c = context;
                // The field is copied to a local first, so the null check and the call see the
                // same value. Forwarding also needs the crossProcess flag and a Parcelable
                // payload; any other payload stays in this process.
                if (c != null && eventMessage.crossProcess) {
                    if (eventMessage.payload instanceof Parcelable) {
                        RemoteProcessEventDispatherReceiver.dispatchEvent(c, (Parcelable) eventMessage.payload);
                    }
                }
            }
        };
    }

    /**
     * Returns the background looper on which all event callbacks run.
     */
    public Looper getLooper() {
        return looper;
    }

    /**
     * @param eventId  事件id
     * @param listener 接口
     */
    public static boolean register(EventId eventId, EventObserver listener) {
        // Keys by the ordinal as a decimal string, the same form dispatch uses, so register and
        // post calls with the same EventId reach each other.
        return getInstance().addListener(String.valueOf(eventId.ordinal()), listener);
    }

    /**
     * 取消注册
     */
    public static boolean unregister(EventId eventId, EventObserver listener) {
        return getInstance().removeListener(String.valueOf(eventId.ordinal()), listener);
    }

    /**
     * Alias of register with the same result.
     */
    public static boolean registerObserver(EventId eventId, EventObserver listener) {
        return register(eventId, listener);
    }

    public static boolean unregisterObserver(EventId eventId, EventObserver listener) {
        return unregister(eventId, listener);
    }

    /**
     * Instance form of the static register; it builds the same key and gives the same result.
     */
    public boolean register(EventId eventId, EventListener2 listener) {
        return addListener(String.valueOf(eventId.ordinal()), listener);
    }

    /**
     * Returns false for a null listener without taking the lock. Otherwise it returns true only
     * when the listener was not already registered under this key.
     */
    private boolean addListener(String event, EventObserver listener) {
        boolean result = false;
        //在注册回调接口前需要对写操作加锁
        if (listener != null) {
            try {
                lock.writeLock().lock();
                result = insertListener(event, listener);
            } finally {
                lock.writeLock().unlock();
            }
        }
        return result;
    }

    /**
     * @return true:added successful; false:is-existed
     */
    private boolean insertListener(String event, EventObserver listener) {
        // The caller must hold the write lock, because the map and sets are plain HashMap and
        // HashSet. Duplicates are detected by identity (==) on the referenced observer, so an
        // equal but distinct object is added as a second entry.
        boolean result;
        HashSet<WeakReference<EventObserver>> callbackset = listeners.get(event);
        if (callbackset != null) {
            boolean exist = false;
            for (WeakReference<EventObserver> weakListener : callbackset) {
                if (weakListener.get() == listener) {
                    exist = true;
                    break;
                }
            }
            if (!exist) {
                callbackset.add(new WeakReference<>(listener));
                result = true;
            } else {
                result = false;
            }
        } else {
            // The first observer for a key creates that key's set.
            callbackset = new HashSet<>();
            callbackset.add(new WeakReference<>(listener));
            listeners.put(event, callbackset);
            result = true;
        }
        return result;
    }

    /**
     * 注册多个事件通知
     *
     * @param listener 接口
     */
    public boolean register(EventListener2 listener, EventId... eventId) {
        // Returns true whenever the listener and the array are non-null, even if every id was
        // already registered; per-id results from insertListener are dropped. One write lock
        // covers the whole loop, so the handler never sees only some of the ids registered.
        if (listener != null && eventId != null) {
            try {
                lock.writeLock().lock();
                for (EventId e : eventId) {
                    insertListener(String.valueOf(e.ordinal()), listener);
                }
            } finally {
                lock.writeLock().unlock();
            }
            return true;
        }
        return false;
    }

    /**
     * 删除全部事件通知
     *
     * @param listener 接口
     */
    @Deprecated
    public boolean unregisterAll(EventListener2 listener) {
        // An empty key makes removeListener drop this listener from every key.
        return removeListener("", listener);
    }

    /**
     * 取消注册
     */
    public boolean unregister(EventId eventId, EventListener2 listener) {
        return removeListener(String.valueOf(eventId.ordinal()), listener);
    }

    /**
     * Returns true if a reference to the listener was removed under at least one key. A null or
     * empty key searches every key; any other key searches only its own set. At most one reference
     * is removed per key, which is enough because insertListener keeps each observer once per key.
     */
    private boolean removeListener(String event, EventObserver listener) {
        boolean haswhat = false;
        if (listener != null) {
            try {
                lock.writeLock().lock();
                if (TextUtils.isEmpty(event)) {
                    for (String key : listeners.keySet()) {
                        HashSet<WeakReference<EventObserver>> callbackset = listeners.get(key);
                        if (callbackset != null) {
                            WeakReference<EventObserver> find = null;
                            for (WeakReference<EventObserver> weakListener : callbackset) {
                                if (weakListener.get() == listener) {
                                    find = weakListener;
                                    break;
                                }
                            }
                            if (find != null) {
                                callbackset.remove(find);
                                haswhat = true;
                            }
                        }
                    }
                } else {
                    HashSet<WeakReference<EventObserver>> callbackset = listeners.get(event);
                    if (callbackset != null) {
                        WeakReference<EventObserver> find = null;
                        for (WeakReference<EventObserver> weakListener : callbackset) {
                            if (weakListener.get() == listener) {
                                find = weakListener;
                                break;
                            }
                        }
                        if (find != null) {
                            callbackset.remove(find);
                            haswhat = true;
                        }
                    }
                }
            } finally {
                lock.writeLock().unlock();
            }
        }
        return haswhat;
    }

    /**
     * 触发事件
     *
     * @param eventId 事件id
     */
    public void trigger(EventId eventId) {
        // Both trigger and post queue the event with its payload (null here) and return before any
        // listener runs.
        dispatch(String.valueOf(eventId.ordinal()), null);
    }

    public void post(EventId eventId, Object object) {
        dispatch(String.valueOf(eventId.ordinal()), object);
    }

    //处理事件分发
    private void dispatch(String event, Object object) {
        // Plain dispatch never asks for cross-process forwarding.
        enqueue(event, object,false);
    }

    //加到队列中
    private void enqueue(String event, Object object,boolean crossProcess) {
        // obtainMessage takes a pooled Message bound to this handler. sendMessage appends it to
        // the queue, so events posted from one thread are delivered in the order they were posted.
        Message msg = handler.obtainMessage();
        EventMessage payload = new EventMessage(event,object,crossProcess);
        msg.obj = payload;
        handler.sendMessage(msg);
    }

    /**
     * 触发事件，支持多个参数
     */
    public void postArgs(EventId eventId, Object... args) {
        String event = String.valueOf(eventId.ordinal());
        Message msg = handler.obtainMessage();
        // The varargs array itself becomes the payload: postArgs(id, a, b) delivers new
        // Object[]{a, b} to EventListener2.eventProc. The two-argument constructor leaves
        // crossProcess false.
        EventMessage eventMessage = new EventMessage(event, args);
        msg.obj = eventMessage;
        handler.sendMessage(msg);
    }

    public <T> void register(Class<T> tClass, EventListener<? super T> callback) {
        // Keys by the canonical class name, and the boolean result is dropped. Delivery matches
        // the exact key, so a listener for a superclass does not receive an event posted as a
        // subclass instance.
        addListener(tClass.getCanonicalName(), callback);
    }

    /** register(Class, EventListener) under the name some callers use. */
    public <T> void subscribe(Class<T> tClass, EventListener<? super T> callback) {
        register(tClass, callback);
    }

    /**
     * 清理所有事件
     */
    public void unregisterAll(EventListener<?> callback) {
        //清除所有时间类型的事件
        removeListener(null, callback);
    }

    /**
     * 以事件对象的类名为key分发事件
     */
    public void register(Object event) {
        // Posts rather than registers: the object becomes the payload for listeners registered
        // with register(Class, ...) for its exact runtime class.
        dispatch(event.getClass().getCanonicalName(), event);
    }

    //事件类型的描述封装
    private static class EventMessage {
        /**
         * All three fields are final and are set before the message is sent, so the handler thread
         * reads complete values.
         */
        final String key;
        final Object payload;
        final boolean crossProcess;

        /**
         * Defaults to no cross-process forwarding.
         */
        EventMessage(String key, Object payload) {
            this(key, payload, false);
        }

        EventMessage(String key, Object payload, boolean crossProcess) {
            this.key = key;
            this.payload = payload;
            this.crossProcess = crossProcess;
        }
    }
}
