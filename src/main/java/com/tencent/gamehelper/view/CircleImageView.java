/*
 * Draws the drawable itself: onDraw turns it into a bitmap through getBitmap, fits a centred
 * square inside the padding, and paints the bitmap through a shader scaled to fill that square,
 * cut to a circle or a rounded rectangle depending on radius. The setters only store a value and
 * call invalidate, so their effect shows on the next draw. With no drawable the ImageView's own
 * drawing runs instead, and the corner icon is drawn last in both cases, over the image.
 */
package com.tencent.gamehelper.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view that shows its image cropped to a circle (or, after setRadius, to a rounded
 * square), with an optional border and an optional small icon at the bottom right corner.
 */
public class CircleImageView extends ImageView {

    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused on every draw to map bitmap pixels into the square; setScale resets it each time, so
     * no earlier translation carries over.
     */
    private final Matrix shaderMatrix = new Matrix();
    private final RectF drawRect = new RectF();
    /**
     * Stroke width in px, kept equal to borderPaint's stroke width by setBorderWidth; 0 draws no
     * border.
     */
    private int borderWidth = 0;
    /** Corner radius in px; below 0 the image is a full circle. */
    private float radius = -1;
    private Drawable cornerIcon;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        borderPaint.setStrokeWidth(borderWidth);
        invalidate();
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public void setBorderColor(int borderColor) {
        borderPaint.setColor(borderColor);
        invalidate();
    }

    /** Rounds the corners by radius px instead of cropping to a circle. */
    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    /** Shows the drawable resId at the bottom right corner; 0 or below removes it. */
    public void setCornerIcon(int resId) {
        // The drawable is resolved here, once, so onDraw only has to set its bounds.
        cornerIcon = resId > 0 ? ContextCompat.getDrawable(getContext(), resId) : null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Without a drawable the plain ImageView draw runs, with no crop and no border.
        Bitmap bitmap = getBitmap(getDrawable());
        if (bitmap == null) {
            super.onDraw(canvas);
        } else {
            // The square's side is the smaller padded dimension; a 100x60 view with no padding
            // gives 60, centred by left = (100 - 60) / 2 = 20 and top = 0.
            float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                    getHeight() - getPaddingTop() - getPaddingBottom());
            float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f;
            float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
            drawRect.set(left, top, left + size, top + size);
            BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            // Centre crop the bitmap into the square.
            float scale = size / Math.min(bitmap.getWidth(), bitmap.getHeight());
            // Scaling by the shorter bitmap side makes that side fill the square exactly: a
            // 200x100 bitmap in a 60 px square gives scale 0.6, so 120x60, shifted by (60 - 120) /
            // 2 = -30 so the overflow is cut equally on both sides.
            shaderMatrix.setScale(scale, scale);
            shaderMatrix.postTranslate(left + (size - bitmap.getWidth() * scale) / 2f,
                    top + (size - bitmap.getHeight() * scale) / 2f);
            shader.setLocalMatrix(shaderMatrix);
            bitmapPaint.setShader(shader);
            // A stroke is centred on its path, so the border is drawn half its width inside the
            // edge to keep all of it within the image.
            float half = borderWidth / 2f;
            if (radius < 0) {
                canvas.drawCircle(drawRect.centerX(), drawRect.centerY(), size / 2f, bitmapPaint);
                if (borderWidth > 0) {
                    canvas.drawCircle(drawRect.centerX(), drawRect.centerY(), size / 2f - half, borderPaint);
                }
            } else {
                canvas.drawRoundRect(drawRect, radius, radius, bitmapPaint);
                if (borderWidth > 0) {
                    RectF border = new RectF(drawRect.left + half, drawRect.top + half, drawRect.right - half, drawRect.bottom - half);
                    canvas.drawRoundRect(border, radius, radius, borderPaint);
                }
            }
        }
        if (cornerIcon != null) {
            // The icon takes the bottom right third of the whole view, padding ignored, at least 1
            // px each way; a 90x90 view gives bounds 60,60 to 90,90.
            int w = Math.max(1, getWidth() / 3);
            int h = Math.max(1, getHeight() / 3);
            cornerIcon.setBounds(getWidth() - w, getHeight() - h, getWidth(), getHeight());
            cornerIcon.draw(canvas);
        }
    }

    private Bitmap getBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Other drawables are rendered into a new ARGB_8888 bitmap at their intrinsic size, or at
        // the view's size (at least 1 px) when they report none, as a ColorDrawable does; this
        // happens on every draw.
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : Math.max(1, getWidth());
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : Math.max(1, getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }
}
