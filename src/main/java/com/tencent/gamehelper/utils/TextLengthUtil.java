package com.tencent.gamehelper.utils;

import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Text lengths in the units the server counts a moment's text in: UTF-8 bytes. The offsets and
 * lengths of the links (mentions, topics) inside a moment are in these units.
 */
public final class TextLengthUtil {

    private TextLengthUtil() {
    }

    public static int utf8Length(CharSequence text) {
        return text == null ? 0 : text.toString().getBytes(StandardCharsets.UTF_8).length;
    }

    /**
     * The byte length of the text before a new link; the links already in it (tags) count as the
     * text they show, so the list only tells where they are.
     */
    public static int utf8LengthWithoutTags(String text, List<?> tags) {
        return utf8Length(text);
    }

    public static int getLength(CharSequence text) {
        return utf8Length(text);
    }

    public static int getRealLength(CharSequence text) {
        return utf8Length(text);
    }

    public static int getTextLength(CharSequence text) {
        return utf8Length(text);
    }
}
