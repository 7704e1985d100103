package com.tencent.gamehelper.immersionvideo;

import android.text.Layout;
import android.view.ViewTreeObserver;
import android.widget.TextView;

/**
 * Keeps a text view to at most maxLines lines: after each layout a longer text is cut at the end
 * of the last allowed line and ends in "…". It stays registered, so text set later is cut too.
 */
class EllipsizeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private static final String ELLIPSIS = "\u2026";
    private final TextView textView;
    private final int maxLines;

    EllipsizeLayoutListener(TextView textView, int maxLines) {
        this.textView = textView;
        this.maxLines = maxLines;
    }

    @Override
    public void onGlobalLayout() {
        Layout layout = textView.getLayout();
        if (layout == null || maxLines <= 0 || layout.getLineCount() <= maxLines) {
            return;
        }
        CharSequence text = textView.getText();
        int end = Math.max(0, layout.getLineEnd(maxLines - 1) - ELLIPSIS.length());
        CharSequence cut = text.subSequence(0, Math.min(end, text.length()));
        if (text instanceof android.text.Spanned) {
            textView.setText(new android.text.SpannableStringBuilder(cut).append(ELLIPSIS));
        } else {
            textView.setText(cut + ELLIPSIS);
        }
    }
}
