/*
 * A RadioButton that owns a MarkDelegate and exposes its setters, so the mark can be switched on,
 * given a drawable, aligned by gravity code and shifted. Layout, drawing and touch handling go to
 * the delegate in the same order as in the mark layouts. The delegate places the mark after
 * layout, paints it after the button's own content, and sees each touch before the button does.
 */
package com.tencent.bible.widgets.markable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RadioButton;

/**
 * 支持标记角标的RadioButton
 */
public class MarkableRadioButton extends RadioButton implements Markable {
    private MarkDelegate markDelegate;

    public MarkableRadioButton(Context context) {
        super(context);
        initMark(null);
    }

    public MarkableRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initMark(attrs);
    }

    public MarkableRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initMark(attrs);
    }

    /**
     * The four-argument superclass constructor exists only from API 21, hence the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MarkableRadioButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initMark(attrs);
    }

    private void initMark(AttributeSet attrs) {
        markDelegate = new MarkDelegate(this, attrs);
    }

    public void setMarked(boolean marked) {
        markDelegate.setMarked(marked);
    }

    public void setDrawable(Drawable drawable) {
        markDelegate.setDrawable(drawable);
    }

    /**
     * Same as setMarkGravity; the gravity codes are listed on MarkDelegate's gravity field.
     */
    public void setMarkerGravity(int gravity) {
        setMarkGravity(gravity);
    }

    public void setMarkGravity(int gravity) {
        markDelegate.setGravity(gravity);
    }

    public void setOffset(int dx, int dy) {
        markDelegate.setOffset(dx, dy);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        markDelegate.layoutDrawable();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        markDelegate.drawMark(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Because DOWN and UP on the mark are both consumed here, tapping the mark does not toggle
        // the radio button.
        if (markDelegate.handleTouchEvent(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }
}
