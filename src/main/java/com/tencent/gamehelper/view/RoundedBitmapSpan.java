/*
 * Replaces a run of text with a bitmap scaled to the height of the font's ascent-to-descent span,
 * keeping its aspect ratio. The corners are rounded by drawing a round rectangle filled by a
 * BitmapShader. getSize and draw both use the same scale factor, so the reserved width and the
 * drawn width agree.
 */
package com.tencent.gamehelper.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.style.ReplacementSpan;

/**
 * A picture inside text with rounded corners (radius in dp), as high as the text line and
 * centred on it.
 */
public class RoundedBitmapSpan extends ReplacementSpan {

    private final Bitmap bitmap;
    private final float radius;
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RoundedBitmapSpan(Context context, Bitmap bitmap, int radiusDp) {
        this.bitmap = bitmap;
        // Converted once from dp to px, e.g. 4 dp at density 2.5 gives 10 px.
        this.radius = radiusDp * context.getResources().getDisplayMetrics().density;
        if (bitmap != null) {
            // Without a bitmap no shader is set; getSize and draw check for null before using it.
            bitmapPaint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        }
    }

    /**
     * Text height divided by bitmap height. Example: ascent -30 and descent 8 give 38, so a 76 px
     * high bitmap scales by 0.5. A missing or zero-height bitmap gives 0.
     */
    private float scale(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return bitmap == null || bitmap.getHeight() == 0 ? 0 : (fm.descent - fm.ascent) / bitmap.getHeight();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // The scaled width, rounded; the line's font metrics are left as the text's.
        return bitmap == null ? 0 : Math.round(bitmap.getWidth() * scale(paint));
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        if (bitmap == null) {
            return;
        }
        float scale = scale(paint);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // The picture starts at the font's ascent above the baseline y, so it spans ascent to
        // descent.
        float drawTop = y + fm.ascent;
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        // Scaling then translating makes the shader's bitmap land exactly inside the rect below.
        matrix.postTranslate(x, drawTop);
        bitmapPaint.getShader().setLocalMatrix(matrix);
        RectF rect = new RectF(x, drawTop, x + bitmap.getWidth() * scale, drawTop + bitmap.getHeight() * scale);
        canvas.drawRoundRect(rect, radius, radius, bitmapPaint);
    }
}
