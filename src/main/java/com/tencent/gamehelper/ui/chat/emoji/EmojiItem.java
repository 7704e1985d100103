package com.tencent.gamehelper.ui.chat.emoji;

/**
 * One cell of the emoji panel: the name that a type-1 tag carries (also the drawable's name), the
 * emoji character that replaces it in plain text, and the drawable shown. The delete cell has no
 * name and the delete drawable.
 */
public class EmojiItem {
    public String key;
    public String code;
    public int resId;

    public EmojiItem(String key, String code, int resId) {
        this.key = key;
        this.code = code;
        this.resId = resId;
    }
}
