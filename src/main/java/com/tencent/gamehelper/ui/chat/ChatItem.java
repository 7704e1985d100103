package com.tencent.gamehelper.ui.chat;

import android.text.TextUtils;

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

    /** 0 while the chat shows every message, 1 while it shows only some. */
    public int readStatus;

    /** The sender's role tag (its description) shown beside the name; null for a message without one. */
    public String contactTag;

    public MsgInfo getMsgInfo() {
        return msgInfo;
    }

    /** Shows msg as the row of the chat of the role myRoleId: isSelf and the tag follow it. */
    public void bindRole(MsgInfo msg, long myRoleId) {
        msgInfo = msg;
        if (msg != null) {
            isSelf = msg.f_fromRoleId == myRoleId;
            contactTag = TextUtils.isEmpty(msg.f_fromRoleDesc) ? null : msg.f_fromRoleDesc;
        }
    }
}
