package com.tencent.gamehelper.ui.moment.msgcenter;

/**
 * Ids of the messages that a MessageDispatcher hands to its listeners; the dispatcher carries
 * them as their ordinals.
 */
public enum MsgId {
    MSG_TEST,
    REGION_GET_REGION_INFO
}
