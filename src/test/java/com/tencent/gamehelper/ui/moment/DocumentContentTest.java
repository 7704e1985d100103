/*
 * Checks how DocumentContent.setContent builds the text with the justify span of type b_2. With
 * the flag true, one such span covers the whole text, and a span already on the given text is
 * kept. A second setContent with the flag false replaces the text and leaves no b_2 span behind.
 */
package com.tencent.gamehelper.ui.moment;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.text.SpannableString;
import android.text.style.StyleSpan;

import com.bluejamesbond.text.style.b_2;
import com.tencent.gamehelper.ui.moment.common.DocumentContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * An article's text reaches the DocumentView as a DocumentContent: its own spans kept, and the
 * justify style over all of it only when asked for.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DocumentContentTest {

    @Test
    public void justifyStyleCoversTheWholeTextAndGoesWithTheNextContent() {
        SpannableString text = new SpannableString("#topic# words");
        // Style 1 is bold, set over the first seven characters, which are the #topic# part.
        text.setSpan(new StyleSpan(1), 0, 7, 0);
        DocumentContent content = new DocumentContent();

        content.setContent(text, true, new b_2());
        b_2[] justify = content.getSpans(0, content.length(), b_2.class);
        assertEquals("#topic# words", content.toString());
        assertEquals(1, justify.length);
        assertEquals(0, content.getSpanStart(justify[0]));
        assertEquals(content.length(), content.getSpanEnd(justify[0]));
        // The bold span of the given text survives alongside the justify span.
        assertEquals(1, content.getSpans(0, content.length(), StyleSpan.class).length);

        // This call replaces the content, and with the flag false the earlier b_2 span must not
        // remain.
        content.setContent("plain", false, new b_2());
        assertEquals("plain", content.toString());
        assertEquals(0, content.getSpans(0, content.length(), b_2.class).length);
    }
}
