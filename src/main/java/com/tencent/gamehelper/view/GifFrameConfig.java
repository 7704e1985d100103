package com.tencent.gamehelper.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import pl.droidsonroids.gif.transforms.CornerRadiusTransform;

/**
 * How a GIF's frames are drawn: with rounded corners of the given radius (px) and, when the
 * border width (px) is above 0, a white border along them.
 */
public class GifFrameConfig extends CornerRadiusTransform {

    private final float borderWidth;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GifFrameConfig(float radius, float borderWidth) {
        super(radius);
        this.borderWidth = borderWidth;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(borderWidth);
    }

    @Override
    public void onDraw(Canvas canvas, Paint paint, Bitmap buffer) {
        super.onDraw(canvas, paint, buffer);
        if (borderWidth > 0) {
            android.graphics.RectF rect = new android.graphics.RectF(getBounds());
            rect.inset(borderWidth / 2, borderWidth / 2);
            canvas.drawRoundRect(rect, getCornerRadius(), getCornerRadius(), borderPaint);
        }
    }
}
