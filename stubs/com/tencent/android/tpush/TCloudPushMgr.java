package com.tencent.android.tpush;

/**
 * Stand-in for the Tencent push SDK (com.tencent.android.tpush): the long-lived message channel of the IM code. No push service is
 * reached: registering answers event 3 (registered) at once, and messages of the local server are
 * handed in through deliver, which passes them to the listener.
 */
public class TCloudPushMgr {
    public static final int EVENT_REGISTERED = 3;
    public static final int EVENT_UNREGISTERED = 4;

    /** Told of each message and of each channel event. */
    public interface MessageListener {
        void onGetMessage(String msg);

        void onEvent(int eventId, int code, String msg);
    }

    private static final TCloudPushMgr INSTANCE = new TCloudPushMgr();

    private MessageListener listener;
    private String userId;

    public static TCloudPushMgr getInstance() {
        return INSTANCE;
    }

    public synchronized void setMsgListener(MessageListener listener) {
        this.listener = listener;
    }

    public void regAndLoginTCloudPush(String userId) {
        MessageListener l;
        synchronized (this) {
            this.userId = userId;
            l = listener;
        }
        if (l != null) {
            l.onEvent(EVENT_REGISTERED, 0, userId);
        }
    }

    public void unRegTCloudPush() {
        MessageListener l;
        String old;
        synchronized (this) {
            old = userId;
            userId = null;
            l = listener;
        }
        if (l != null) {
            l.onEvent(EVENT_UNREGISTERED, 0, old);
        }
    }

    /** Hands a message of the local server to the registered user's listener. */
    public boolean deliver(String msg) {
        MessageListener l;
        synchronized (this) {
            if (userId == null) {
                return false;
            }
            l = listener;
        }
        if (l != null) {
            l.onGetMessage(msg);
        }
        return l != null;
    }
}
