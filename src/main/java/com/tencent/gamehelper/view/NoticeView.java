package com.tencent.gamehelper.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A one-line ticker: it shows its texts one after another, each for INTERVAL_MS, while started.
 * Setting the texts and then prepare (or init) shows the first one.
 */
public class NoticeView extends TextView {

    private static final int INTERVAL_MS = 3000;

    private final List<CharSequence> texts = new ArrayList<>();
    private int index;
    private boolean running;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (!running || texts.isEmpty()) {
                return;
            }
            index = (index + 1) % texts.size();
            setText(texts.get(index));
            postDelayed(this, INTERVAL_MS);
        }
    };

    public NoticeView(Context context) {
        this(context, null);
    }

    public NoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.END);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /** The text size in px. */
    public void setTextSize(int px) {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
    }

    public void setTextList(List<? extends CharSequence> list) {
        texts.clear();
        if (list != null) {
            texts.addAll(list);
        }
    }

    public void setTexts(List<? extends CharSequence> list) {
        setTextList(list);
    }

    /** Shows the first text. */
    public void prepare() {
        index = 0;
        setText(texts.isEmpty() ? "" : texts.get(0));
    }

    public void init() {
        prepare();
    }

    /** Starts cycling, when there is more than one text. */
    public void startNotice() {
        removeCallbacks(next);
        running = true;
        if (texts.size() > 1) {
            postDelayed(next, INTERVAL_MS);
        }
    }

    public void start() {
        startNotice();
    }

    public void stopNotice() {
        running = false;
        removeCallbacks(next);
    }

    public void stop() {
        stopNotice();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopNotice();
        super.onDetachedFromWindow();
    }
}
