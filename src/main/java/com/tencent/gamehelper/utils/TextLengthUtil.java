package com.tencent.gamehelper.utils;

/**
 * Text lengths as the server counts them: in characters (code points), so an emoji made of two
 * UTF-16 units counts once. Offsets of links inside a moment's text are in these units.
 */
public final class TextLengthUtil {

    private TextLengthUtil() {
    }

    public static int getLength(CharSequence text) {
        return text == null ? 0 : Character.codePointCount(text, 0, text.length());
    }

    public static int getRealLength(CharSequence text) {
        return getLength(text);
    }

    public static int getTextLength(CharSequence text) {
        return getLength(text);
    }
}
