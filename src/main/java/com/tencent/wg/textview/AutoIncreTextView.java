package com.tencent.wg.textview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text view that can count a number up from 0 to its value. startIncrease counts at once;
 * after enableIncrease the next whole-number text that is set is counted up the same way. Any
 * other text that is set stops a running count.
 */
public class AutoIncreTextView extends TextView {
    private static final long DEFAULT_DURATION = 2000;
    private ValueAnimator animator;
    private boolean increaseEnabled;

    public AutoIncreTextView(Context context) {
        super(context);
    }

    public AutoIncreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoIncreTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows the count from 0 to target over duration milliseconds, each value followed by suffix. */
    public void startIncrease(int target, long duration, final String suffix) {
        stopIncrease();
        animator = ValueAnimator.ofInt(0, target);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                AutoIncreTextView.super.setText(animation.getAnimatedValue() + suffix, BufferType.NORMAL);
            }
        });
        animator.start();
    }

    /** Stops a running count; the text stays at the value it reached. */
    public void stopIncrease() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    public void enableIncrease() {
        increaseEnabled = true;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (increaseEnabled && text != null && text.toString().matches("\\d{1,9}")) {
            increaseEnabled = false;
            startIncrease(Integer.parseInt(text.toString()), DEFAULT_DURATION, "");
            return;
        }
        // Text set while a count runs replaces it, so the count can't overwrite it later.
        stopIncrease();
        super.setText(text, type);
    }
}
