package com.tencent.gamehelper.ui.moment.msgcenter;

/**
 * Receives the messages of the ids it is registered for, on the dispatcher's looper.
 */
public interface MessageListener {
    void onMessage(MsgId id, Object data);
}
