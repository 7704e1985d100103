package com.tencent.gamehelper.model;

/** A notable member shown at the head of a live chat (roleId -1 marks the list's header). */
public class ChatVip {
    public long roleId;
    public long userId;
    public String avatar;
    public String border;
    public int sex;
    public int vest;
    public int jumpType;
}
