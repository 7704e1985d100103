package com.tencent.gamehelper.ui.moment.msgcenter;

/**
 * A view's handle on a shared MessageDispatcher: registers the view's listener for the ids it
 * wants on that dispatcher.
 */
public class MessageCenter {
    private final MessageDispatcher dispatcher;

    public MessageCenter(MessageDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public boolean register(MsgId id, MessageListener listener) {
        return dispatcher.register(id, listener);
    }
}
