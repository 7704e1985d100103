package com.bluejamesbond.text;

import android.content.Context;
import android.os.Build;
import android.text.Layout;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bluejamesbond.text.style.b_2;

/**
 * Stand-in for the text-justify view (com.bluejamesbond.text), which no registry serves: a scrolling view of text that hands on to android's TextView, which
 * justifies the text when it carries the justify span. The code sets the text through a, the name
 * it uses for the library's setText.
 */
public class DocumentView extends ScrollView {
    private final TextView textView;

    public DocumentView(Context context) {
        this(context, null);
    }

    public DocumentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DocumentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        textView = new TextView(context);
        addView(textView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Sets the text, justified when it carries the justify span. */
    public void a(CharSequence text) {
        boolean justify = text instanceof Spanned
                && ((Spanned) text).getSpans(0, text.length(), b_2.class).length > 0;
        if (Build.VERSION.SDK_INT >= 26) {
            textView.setJustificationMode(justify ? Layout.JUSTIFICATION_MODE_INTER_WORD : Layout.JUSTIFICATION_MODE_NONE);
        }
        textView.setText(text);
    }

    public CharSequence getText() {
        return textView.getText();
    }

    public TextView getTextView() {
        return textView;
    }
}
