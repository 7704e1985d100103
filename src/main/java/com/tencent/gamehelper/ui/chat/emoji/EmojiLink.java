package com.tencent.gamehelper.ui.chat.emoji;

/**
 * One tag of a message text: its type (1 emoji, 5 @ mention, 16 user link, 17 topic, ...), its
 * UTF-8 byte position and length in the text, and its content (the emoji name, or a JSON object).
 * EmojiSpanHelper.serializeTags writes a list of them as [type, start, length, content] arrays.
 */
public class EmojiLink {
    public int type;
    public int start;
    public int length;
    public String content;

    public EmojiLink(int type, int start, int length, String content) {
        this.type = type;
        this.start = start;
        this.length = length;
        this.content = content;
    }
}
