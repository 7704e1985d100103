package com.tencent.gamehelper.ui.chat;

import com.tencent.gamehelper.model.MsgInfo;

/**
 * One row of a chat list: the message and how its row is drawn.
 */
public class ChatItem {

    /** The message this row shows. */
    public MsgInfo msgInfo;

    /** Drawn in the highlight colour (the text-style rows colour the sender's name with it). */
    public boolean highlighted;

    /** Row style; 2 is the live room's tip style. */
    public int style;

    /** The message was sent by the current user. */
    public boolean isSelf;

    public ChatItem(MsgInfo msgInfo) {
        this.msgInfo = msgInfo;
    }
}
