/*
 * Fills its bounds with a single-colour, anti-aliased rounded rectangle. The corner radii are
 * fixed when the drawable is built. Each bounds change rebuilds the RoundRectShape from those
 * radii and resizes it to the new width and height. draw paints that shape with the shared Paint,
 * so bounds must be set before the first draw.
 */
package com.tencent.gamehelper.ui.chat.emoji;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.shapes.RoundRectShape;

import com.tencent.common.util.DisplayUtil;
import com.tencent.gamehelper.global.GameEnv;

public class RoundRectDrawable extends Drawable {

    private int color;
    private float radiusTopLeft;
    private float radiusTopRight;
    private float radiusBottomRight;
    private float radiusBottomLeft;
    private Paint paint = new Paint();
    private RoundRectShape shape;
    private float[] radii;

    public RoundRectDrawable(int color, int radius){
        this.color = color;
        this.radiusTopLeft = radius;
        this.radiusTopRight = radius;
        this.radiusBottomRight = radius;
        this.radiusBottomLeft = radius;
        paint.setColor(this.color);
        paint.setAntiAlias(true);
    }

    public RoundRectDrawable(int color){
        // The default radius is 5dp, converted to pixels with the application context.
        this(color,DisplayUtil.dpToPx(GameEnv.getInstance().getContext(), 5.0f));
    }

    @Override
    protected void onBoundsChange(Rect bounds){
        super.onBoundsChange(bounds);
        // The shape is rebuilt before resizing because resize needs the shape that updateShape
        // creates.
        updateShape();
        shape.resize(bounds.right - bounds.left, bounds.bottom - bounds.top);
    }

    private void updateShape(){
        // RoundRectShape takes eight values, as x and y radius pairs clockwise from the top-left
        // corner.
        radii = new float[]{radiusTopLeft, radiusTopLeft, radiusTopRight,radiusTopRight, radiusBottomRight,
                radiusBottomRight, radiusBottomLeft, radiusBottomRight};
        shape = new RoundRectShape(radii, null, null);
    }

    @Override
    public void draw(Canvas canvas) {
        shape.draw(canvas, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        // Translucent, because the pixels outside the rounded corners stay transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
