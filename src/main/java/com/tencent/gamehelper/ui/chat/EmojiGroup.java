/*
 * A plain holder for a named, typed group of emoji links.
 */
package com.tencent.gamehelper.ui.chat;

import com.tencent.gamehelper.ui.chat.emoji.EmojiLink;

import java.util.List;

/**
 * emoji分组
 */
public class EmojiGroup {
    public String name;
    public int type;
    public List<EmojiLink> emojis;
}
