package com.tencent.gamehelper.ui.chat.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text view that a stretched ("justify") image fills: it is at least as large as the image size it
 * was given.
 */
public class EmojiTextView extends TextView {
    public EmojiTextView(Context context) {
        super(context);
    }

    public EmojiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageSize(int width, int height) {
        setMinWidth(width);
        setMinHeight(height);
        requestLayout();
    }
}
