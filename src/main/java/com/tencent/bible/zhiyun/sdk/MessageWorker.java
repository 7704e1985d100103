/*
 * Runs a HandlerThread whose Handler forwards each message to a supplied callback, so the callback
 * runs serially on that one thread. ensureStarted creates the thread, the handler and, when
 * requested, a Messenger. getHandler calls ensureStarted each time, so a dead thread is replaced
 * with a new one before the handler is returned.
 */
package com.tencent.bible.zhiyun.sdk;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Messenger;
import android.os.Process;

/**
 * 消息处理线程。
 * 将消息放入MessageQueue，依次交给回调处理。
 */
class MessageWorker implements Handler.Callback {

    private HandlerThread thread;
    private Handler handler;
    private Messenger messenger;

    private Handler.Callback callback;

    private boolean useMessenger;

    private String name;
    private int priority = Process.THREAD_PRIORITY_DEFAULT;

    public MessageWorker(String name, boolean useMessenger, Handler.Callback callback) {
        this(name, useMessenger, Process.THREAD_PRIORITY_DEFAULT, callback);
    }

    public MessageWorker(String name, boolean useMessenger, int priority, Handler.Callback callback) {
        super();
        setName(name);
        setUseMessenger(useMessenger);
        setPriority(priority);
        setCallback(callback);

        // The thread starts as soon as the worker is built, not on first use.
        ensureStarted();
    }

    public MessageWorker(String name, Handler.Callback callback) {
        this(name, true, callback);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.os.Handler.Callback#handleMessage(android.os.Message)
     */
    @Override
    public boolean handleMessage(Message msg) {
        // Returning false when there is no callback lets Handler fall back to its own
        // handleMessage.
        return callback != null ? callback.handleMessage(msg) : false;
    }

    /**
     * Synchronized so that concurrent getHandler calls cannot start two threads.
     */
    protected synchronized void ensureStarted() {
        if (thread == null || !thread.isAlive() || handler == null
                || (useMessenger && messenger == null)) {
            if (thread == null || !thread.isAlive()) {
                // A finished thread cannot be restarted, so a fresh HandlerThread is built with
                // the current name and priority; setPriority therefore only affects a thread
                // created after the call.
                thread = new HandlerThread(getName(), getPriority());
            }
            if (!thread.isAlive()) {
                thread.start();
            }

            if (thread.isAlive()) {
                // getLooper waits until the started thread has prepared its looper.
                handler = new Handler(thread.getLooper(), this);
            }

            if (useMessenger && handler != null) {
                messenger = new Messenger(handler);
            }
        }
    }

    public Handler getHandler() {
        ensureStarted();
        return handler;
    }

    protected void setUseMessenger(boolean useMessenger) {
        this.useMessenger = useMessenger;
    }

    public String getName() {
        return name;
    }

    private void setName(String name) {
        this.name = name;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setCallback(Handler.Callback callback) {
        this.callback = callback;
    }
}
