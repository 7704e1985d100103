/*
 * Draws a bitmap clipped to a circle, with a 1.5dp ring over its edge. The bitmap is scaled to the
 * bounds through the shader matrix whenever the bounds change. A null bitmap leaves only the ring.
 */
package com.tencent.gamehelper.ui.region.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * A round avatar for the region danmaku, ringed white, or orange for a guest.
 */
public class AvatarDrawable extends Drawable {

    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Bitmap bitmap;
    private final BitmapShader shader;
    private final Matrix matrix = new Matrix();

    public AvatarDrawable(Context context, Bitmap bitmap, boolean isGuest) {
        this.bitmap = bitmap;
        // With no bitmap the shader stays null, and draw skips the fill.
        this.shader = bitmap == null ? null : new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        bitmapPaint.setShader(shader);
        borderPaint.setStyle(Paint.Style.STROKE);
        // 1.5dp in pixels; at density 2 the stroke is 3px wide.
        borderPaint.setStrokeWidth(context.getResources().getDisplayMetrics().density * 1.5f);
        borderPaint.setColor(isGuest ? Color.rgb(0xFF, 0x98, 0x00) : Color.WHITE);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        if (shader != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
            // The width and height are scaled separately, so the bitmap fills the bounds exactly.
            // A 100x50 bitmap in 48x48 bounds scales by 0.48 and 0.96.
            matrix.setScale((float) bounds.width() / bitmap.getWidth(), (float) bounds.height() / bitmap.getHeight());
            // The shader draws in canvas coordinates, so the matrix is moved to the bounds'
            // top-left corner.
            matrix.postTranslate(bounds.left, bounds.top);
            shader.setLocalMatrix(matrix);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        // The circle fits the shorter side of the bounds.
        float radius = Math.min(b.width(), b.height()) / 2f;
        if (shader != null) {
            canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), radius, bitmapPaint);
        }
        // The ring is pulled in by half the stroke width so it stays inside the bounds. For 48px
        // bounds and a 3px stroke it is drawn at radius 22.5, so its outer edge sits at 24.
        canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), radius - borderPaint.getStrokeWidth() / 2, borderPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        bitmapPaint.setAlpha(alpha);
        borderPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        bitmapPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Outside the circle the drawable is transparent.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        // -1 is the Drawable convention for having no intrinsic size.
        return bitmap == null ? -1 : bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap == null ? -1 : bitmap.getHeight();
    }
}
