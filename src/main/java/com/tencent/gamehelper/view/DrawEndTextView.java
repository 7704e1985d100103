package com.tencent.gamehelper.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text view limited to a number of lines that says when its text is cut short: after a draw
 * that leaves text out, its listener's onDrawEnd runs, and showEndDrawable(true) then ends the
 * last line with "…".
 */
public class DrawEndTextView extends TextView {

    public interface DrawEndListener {
        void onDrawEnd();
    }

    private DrawEndListener drawEndListener;
    private boolean reported;

    public DrawEndTextView(Context context) {
        super(context);
    }

    public DrawEndTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawEndListener(DrawEndListener listener) {
        this.drawEndListener = listener;
        reported = false;
    }

    public void setMaxLineCount(int maxLines) {
        setMaxLines(maxLines);
        reported = false;
    }

    public void showEndDrawable(boolean show) {
        setEllipsize(show ? TextUtils.TruncateAt.END : null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Layout layout = getLayout();
        if (!reported && drawEndListener != null && layout != null && layout.getLineCount() > 0) {
            int last = Math.min(getMaxLines(), layout.getLineCount()) - 1;
            boolean cut = layout.getLineCount() > getMaxLines() || layout.getEllipsisCount(last) > 0;
            if (cut) {
                reported = true;
                drawEndListener.onDrawEnd();
            }
        }
    }

    public void setContent(String content) {
        reported = false;
        setText(content);
    }
}
