/*
 * Draws its text as a rounded, bordered label with an optional leading bitmap icon, in place of
 * the original characters. getSize and draw both set the paint to the style's text size and a
 * normal typeface, then measure through measureText. measureText also works out the icon size into
 * imageWidth and imageHeight, and draw calls it before reading those fields. The label's width is
 * the text width plus padding on both sides, the icon width and the icon spacing.
 */
package com.tencent.gamehelper.ui.moment.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.style.ReplacementSpan;
import android.view.View;

public class LabelSpan extends ReplacementSpan implements PressableSpanCallback {

    /**
     * Sizes are in pixels and colors are packed ints; each setter returns the style so calls can
     * be chained.
     */
    public static class Style {
        private int verticalOffset = 0;
        private int padding = 4;
        private int marginStart = 4;
        private int marginEnd = 4;

        private int textSize = 20;
        private int textColor = Color.parseColor("#000000");

        private int borderColor = Color.parseColor("#000000");
        private int cornerRadius = 10;
        private int backgroundColor = Color.parseColor("#ffffff");

        private Bitmap icon = null;
        private int iconOffset = 0;
        private int iconSpacing = 0;

        public Style() {
        }

        /** Space between the border and the text (and icon), left and right. */
        public Style setPadding(int padding) {
            this.padding = padding;
            return this;
        }

        /** Space the border gains above and below the text. */
        public Style setVerticalOffset(int verticalOffset) {
            this.verticalOffset = verticalOffset;
            return this;
        }

        public Style setMarginStart(int marginStart) {
            this.marginStart = marginStart;
            return this;
        }

        public Style setMarginEnd(int marginEnd) {
            this.marginEnd = marginEnd;
            return this;
        }

        public Style setTextSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public Style setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Style setBorderColor(int borderColor) {
            this.borderColor = borderColor;
            return this;
        }

        public Style setCornerRadius(int cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }

        public Style setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public Style setIcon(Bitmap icon) {
            this.icon = icon;
            return this;
        }

        public Style setIconOffset(int iconOffset) {
            this.iconOffset = iconOffset;
            return this;
        }

        public Style setIconSpacing(int iconSpacing) {
            this.iconSpacing = iconSpacing;
            return this;
        }
    }

    public Style style = new Style();

    public LabelSpan(Style style) {
        this.style = style;
    }

    @Override
    public void onPress(View widget, Rect frame) {
    }

    @Override
    public void setPressed(boolean pressed) {
    }

    @Override
    public void onRelease(View widget, Rect frame) {
    }

    private float imageWidth = 0;
    private float imageHeight = 0;

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        paint.setTextSize(style.textSize);
        // Height of one line of text at the label's size, used to size the border vertically.
        float layoutHeight = paint.descent() - paint.ascent();
        Typeface typeface = paint.getTypeface();
        paint.setTypeface(Typeface.create(typeface, Typeface.NORMAL));

        float textWidth = measureText(paint, text, start, end);
        float verticalPadding = (bottom - top - layoutHeight) / 2 - style.verticalOffset;

        // The border starts after marginStart and spans the measured width, so the end margin
        // stays outside it.
        RectF border = new RectF(x + style.marginStart,
                top + verticalPadding,
                x + style.marginStart + textWidth,
                bottom - verticalPadding);

        paint.setAntiAlias(true);

        // The fill is drawn before the 1px stroke, so the border line stays visible on top of the
        // background.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(style.backgroundColor);
        canvas.drawRoundRect(border, style.cornerRadius, style.cornerRadius, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1f);
        paint.setColor(style.borderColor);
        canvas.drawRoundRect(border, style.cornerRadius, style.cornerRadius, paint);

        // textArea centers a box of the text's width and height inside the border; only its top is
        // read below, to place the text vertically.
        RectF textArea = new RectF(border);
        textArea.right = textWidth;
        textArea.bottom = paint.descent() - paint.ascent();
        textArea.left += (border.width() - textArea.right) / 2;
        textArea.top += (border.height() - textArea.bottom) / 2;

        // The text starts after the start margin and padding, moves right by the icon width and
        // spacing, and sits on a baseline at textArea.top minus the ascent.
        float textLeftMargin = x + style.padding + style.marginStart;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(style.textColor);
        canvas.drawText(text, start, end, textLeftMargin + imageWidth + style.iconSpacing,
                textArea.top - paint.ascent(), paint);

        // The icon sits at the text's left edge, at the size measureText computed, moved down by
        // iconOffset; filtering and dither smooth the scaled bitmap.
        if (style.icon != null) {
            paint.setFilterBitmap(true);
            paint.setDither(true);
            float imageOriginX = textLeftMargin;
            float imageOriginY = textArea.top + style.iconOffset;
            canvas.drawBitmap(style.icon, null,
                    new RectF(imageOriginX, imageOriginY, imageOriginX + imageWidth, imageOriginY + imageHeight),
                    paint);
        }
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        paint.setTextSize(style.textSize);
        paint.setTypeface(Typeface.create(paint.getTypeface(), Typeface.NORMAL));
        // Rounds the measured width and adds both margins; fm is left untouched, so the line keeps
        // its normal text height.
        return Math.round(measureText(paint, text, start, end)) + style.marginStart + style.marginEnd;
    }

    /**
     * The icon is as tall as the text less iconOffset at top and bottom; e.g. text 24 high with
     * offset 2 gives 20, and a 60x30 bitmap then scales to 40 wide.
     */
    private float measureText(Paint paint, CharSequence text, int start, int end) {
        if (style.icon != null) {
            imageHeight = paint.descent() - paint.ascent() - style.iconOffset * 2;
            imageWidth = scaledWidth(style.icon, imageHeight);
        }
        return paint.measureText(text, start, end) + style.padding * 2 + imageWidth + style.iconSpacing;
    }

    /**
     * The width that keeps the bitmap's aspect ratio at the given height; a zero height gives 0.
     */
    private float scaledWidth(Bitmap bitmap, float height) {
        if (bitmap == null || height == 0) {
            return 0;
        }
        return (float) bitmap.getWidth() / bitmap.getHeight() * height;
    }
}
