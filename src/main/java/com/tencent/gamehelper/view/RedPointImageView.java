/*
 * Draws the icon as a normal ImageView and then, while the stored count is positive, adds a filled
 * red circle in the top right corner inside the padding. The dot's radius defaults to 4 dp, can be
 * set in px, and each setter redraws.
 */
package com.tencent.gamehelper.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An icon with a red dot at its top right corner while its count is above 0.
 */
public class RedPointImageView extends ImageView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int radius;
    private int count;

    public RedPointImageView(Context context) {
        this(context, null);
    }

    public RedPointImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.RED);
        // Default radius is 4 dp converted to px, e.g. 12 px at density 3.
        radius = (int) (4 * context.getResources().getDisplayMetrics().density);
    }

    /** The dot's radius in px. */
    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    public void setRedPointCount(int count) {
        this.count = count;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (count > 0) {
            // The centre sits one radius in from the right and top padding edges, so the dot
            // touches that corner without crossing the padding.
            canvas.drawCircle(getWidth() - getPaddingRight() - radius, getPaddingTop() + radius, radius, paint);
        }
    }
}
