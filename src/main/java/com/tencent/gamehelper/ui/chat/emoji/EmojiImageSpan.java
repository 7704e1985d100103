/*
 * Draws an image span vertically centred on its line of text. getSize reserves line height around
 * the middle of the drawable and returns the right edge of its bounds as the advance width. draw
 * then moves the canvas so that the drawable's centre sits on the midpoint of the font's
 * ascent-to-descent band. The vertical offset is used only in the fallback branch of draw, which
 * runs when the paint gives no font metrics.
 */
package com.tencent.gamehelper.ui.chat.emoji;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class EmojiImageSpan extends ImageSpan {
    // 文字垂直偏移量，向下为负
    private int verticalOffset = 0;
    public EmojiImageSpan(Context context, Bitmap bitmap) {
        // Bitmap spans get baseline alignment here, but draw ignores the alignment and centres the
        // image itself.
        super(context, bitmap, ALIGN_BASELINE);
    }

    public EmojiImageSpan(Drawable drawable, int verticalAlignment) {
        super(drawable, verticalAlignment);
    }

    public EmojiImageSpan(Drawable drawable, int verticalAlignment, int verticalOffset) {
        super(drawable, verticalAlignment);
        // The offset is halved and then subtracted from the centred top, so a positive value
        // raises the image by half its size.
        this.verticalOffset = verticalOffset;
    }

    @Override public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        if (d == null) {
            return 0;
        }
        Rect rect = d.getBounds();

        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;

            // Example: a 60px drawable with a 40px font gives top=20 and bottom=40, so the line
            // keeps 40 above the baseline and 20 below.
            int top = drHeight /2 - fontHeight /4;
            int bottom = drHeight /2 + fontHeight /4;

            fm.ascent = -bottom;
            fm.top = -bottom;
            fm.bottom = top;
            fm.descent = top;
        }

        // The advance is the right bound, which equals the width only when the bounds start at x
        // 0.
        return rect.right;
    }

    @Override public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                               int bottom, Paint paint) {
        Drawable d = getDrawable();
        if(d != null) {
            // Save and restore keep this translation from leaking into later drawing on the same
            // canvas.
            canvas.save();
            int transY = 0;
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            if (fm != null) {
                // Example: y=100, ascent=-30, descent=8 put the glyph midpoint at 89, so a
                // 40px-tall drawable is drawn from 69.
                transY = ((y + fm.descent + y + fm.ascent) / 2
                        - d.getBounds().bottom / 2);
            } else {
                transY = ((bottom - top) - d.getBounds().bottom) / 2
                        + top - verticalOffset / 2;//图片居中显示
            }
            canvas.translate(x, transY);
            d.draw(canvas);
            canvas.restore();
        }
    }
}
