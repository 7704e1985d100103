/*
 * A FrameLayout that hands its corner-mark work to a MarkDelegate. After each layout the delegate
 * places the mark for the new size, after the children are drawn it paints the mark over them, and
 * it sees each touch before the layout's own handling.
 */
package com.tencent.bible.widgets.markable;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * 支持标记角标的帧布局
 */
public class MarkFrameLayout extends FrameLayout implements Markable {
    private MarkDelegate markDelegate;

    public MarkFrameLayout(Context context) {
        super(context);
        initMark(null);
    }

    public MarkFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initMark(attrs);
    }

    public MarkFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initMark(attrs);
    }

    private void initMark(AttributeSet attrs) {
        markDelegate = new MarkDelegate(this, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        markDelegate.layoutDrawable();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children draw first, so the mark is painted on top of them.
        super.dispatchDraw(canvas);

        markDelegate.drawMark(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch the mark claims (a press or release on its area) is not passed to FrameLayout's
        // own handling.
        if (markDelegate.handleTouchEvent(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }
}
