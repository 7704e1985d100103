/*
 * When enabled, draws a translucent black shade over the whole view with a square hole centered in
 * it, and fits the focus drawable into that hole. The setters invalidate so that the next onDraw
 * shows the change.
 */
package com.tencent.qt.sns.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Darkens the view except a focus square in its middle (the scanner's window), where the focus
 * drawable is drawn.
 */
public class HighLightView extends View {
    private final Paint shade = new Paint();
    private boolean highLightEnabled;
    private Drawable focusDrawable;

    public HighLightView(Context context) {
        this(context, null);
    }

    public HighLightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Alpha 0x99 out of 0xFF, that is 153/255, gives black at about 60% opacity.
        shade.setColor(Color.argb(0x99, 0, 0, 0));
    }

    public void setHighLightEnabled(boolean enabled) {
        this.highLightEnabled = enabled;
        invalidate();
    }

    public void setFocusDrawable(Drawable drawable) {
        this.focusDrawable = drawable;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!highLightEnabled) {
            return;
        }
        int w = getWidth(), h = getHeight();
        // The square's side is two thirds of the shorter edge: a 1080x1920 view gives side 720,
        // left 180 and top 600.
        int side = Math.min(w, h) * 2 / 3;
        int left = (w - side) / 2, top = (h - side) / 2;
        Path outside = new Path();
        // EVEN_ODD leaves the area inside both rectangles unfilled, so the inner square stays
        // unshaded.
        outside.setFillType(Path.FillType.EVEN_ODD);
        outside.addRect(0, 0, w, h, Path.Direction.CW);
        outside.addRect(left, top, left + side, top + side, Path.Direction.CW);
        canvas.drawPath(outside, shade);
        if (focusDrawable != null) {
            // Bounds are set on every draw so that the drawable follows size changes.
            focusDrawable.setBounds(left, top, left + side, top + side);
            focusDrawable.draw(canvas);
        }
    }
}
