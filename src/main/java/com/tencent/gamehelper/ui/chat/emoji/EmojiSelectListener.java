package com.tencent.gamehelper.ui.chat.emoji;

/**
 * Told when a cell of the emoji panel is tapped.
 */
public interface EmojiSelectListener {
    void onEmojiSelected(EmojiItem emoji);
}
