package master.flame.danmaku.danmaku.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * Stand-in for DanmakuFlameMaster (master.flame.danmaku), which no registry serves: builds text from pieces, each with its own size in pixels, colour and,
 * when given, background colour, and puts it into a TextView.
 */
public class TextParser {
    private final SpannableStringBuilder builder = new SpannableStringBuilder();

    public TextParser append(String text, int textSize, int color, Integer backgroundColor) {
        if (text == null) {
            return this;
        }
        int start = builder.length();
        builder.append(text);
        int end = builder.length();
        builder.setSpan(new AbsoluteSizeSpan(textSize), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (backgroundColor != null) {
            builder.setSpan(new BackgroundColorSpan(backgroundColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    public CharSequence getText() {
        return builder;
    }

    public void parse(TextView view) {
        view.setText(builder);
    }
}
