/*
 * Draws an image inside text so that its vertical centre lines up with the centre of the
 * surrounding text. getSize changes the line's font metrics so the line is as tall as the image.
 * draw then shifts the canvas so the image sits on the text's centre line.
 */
package com.tencent.gamehelper.ui.information.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

// Image span drawn vertically centered on the text line
class CenteredImageSpan extends ImageSpan {
    public CenteredImageSpan(Drawable b){
        super(b);
    }
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        if (d == null)
            return 0;
        // The drawable's bounds must already be set, because both the width and the height come
        // from them.
        Rect rect = d.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            // keep it the same as paint's fm
            int height = pfm.bottom - pfm.top;
            int imgHeight = rect.bottom - rect.top;

            // Splits the image height around the text centre. For an image 40 px high and a font
            // 20 px high, min = 20 - 5 = 15 and max = 20 + 5 = 25. That gives ascent -25 and
            // descent 15, so the line spans the 40 px of the image.
            int minFontSize = imgHeight/2 - height/4;
            int maxFontSize = imgHeight/2 + height/4;

            fm.ascent = -maxFontSize;
            fm.top = fm.ascent;
            fm.bottom = minFontSize;
            fm.descent = fm.bottom;
        }
        return rect.width();
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        if (b != null){
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            // The midpoint between baseline+ascent and baseline+descent, minus half the image
            // height. Example: y = 100, ascent = -20, descent = 5 gives a midpoint of 92. A 30 px
            // image then gets transY = 77.
            int transY = ((y+fm.descent+y+fm.ascent)/2) - b.getBounds().bottom/2;
            canvas.save();
            canvas.translate(x, transY);
            b.draw(canvas);
            canvas.restore();
        }
    }
}
