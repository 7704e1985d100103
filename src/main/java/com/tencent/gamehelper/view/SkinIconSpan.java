/*
 * Replaces a run of text with a drawable at its intrinsic size. In getSize it widens the line's
 * ascent and descent when the icon is taller than the text, and it reports the icon's width plus a
 * trailing margin. draw centres the icon on the middle of the text's ascent-to-descent band and
 * shifts it down by offset px. A null drawable takes only the margin's width and draws nothing.
 */
package com.tencent.gamehelper.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.style.ReplacementSpan;

/**
 * An icon inside text: the drawable at its own size, centred on the text line and moved down by
 * offset px, with margin px of space after it.
 */
public class SkinIconSpan extends ReplacementSpan {

    private final Drawable drawable;
    private final int offset;
    private final int margin;

    public SkinIconSpan(Drawable drawable) {
        this(drawable, 0, 0);
    }

    /**
     * Loads the drawable from a resource id with no offset and no margin.
     */
    public SkinIconSpan(Context context, int icon) {
        this(context, icon, 0, 0);
    }

    public SkinIconSpan(Context context, int icon, int offset, int margin) {
        this(ContextCompat.getDrawable(context, icon), offset, margin);
    }

    /**
     * Bounds are fixed here at the intrinsic size; getSize and draw read them instead of the
     * intrinsic values.
     */
    private SkinIconSpan(Drawable drawable, int offset, int margin) {
        this.drawable = drawable;
        this.offset = offset;
        this.margin = margin;
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
    }

    public Drawable getDrawable() {
        return drawable;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (drawable == null) {
            // With no drawable the span is an empty gap of margin px.
            return margin;
        }
        // Example: text ascent -30, descent 10, so the centre is -10. A 60 px icon needs -40 to
        // 20, giving ascent min(-30, -40) = -40 and descent max(10, 20) = 20. top and bottom are
        // set to the same values so the line height grows too.
        if (fm != null) {
            Paint.FontMetricsInt textFm = paint.getFontMetricsInt();
            int height = drawable.getBounds().height();
            int center = (textFm.descent + textFm.ascent) / 2;
            fm.ascent = Math.min(textFm.ascent, center - height / 2);
            fm.descent = Math.max(textFm.descent, center + height / 2);
            fm.top = fm.ascent;
            fm.bottom = fm.descent;
        }
        // The margin lies after the icon because draw starts the icon at x.
        return drawable.getBounds().width() + margin;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        if (drawable == null) {
            return;
        }
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Vertical middle of the text band, relative to the baseline y. The offset is applied only
        // when drawing, not in the line height reserved by getSize.
        int center = y + (fm.descent + fm.ascent) / 2;
        canvas.save();
        canvas.translate(x, center - drawable.getBounds().height() / 2f + offset);
        drawable.draw(canvas);
        canvas.restore();
    }
}
