package com.tencent.gamehelper.ui.moment.common;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ParagraphStyle;

/**
 * The text that a DocumentView shows: the article text with its spans, and over the whole of it
 * the paragraph style that asks the view to justify it.
 */
public class DocumentContent extends SpannableStringBuilder {

    /** Replaces the content with text; when justify is set, style covers all of it. */
    public void setContent(CharSequence text, boolean justify, ParagraphStyle style) {
        clear();
        clearSpans();
        if (text != null) {
            append(text);
        }
        if (justify && style != null) {
            setSpan(style, 0, length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
    }
}
