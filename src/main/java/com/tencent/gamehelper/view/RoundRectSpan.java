/*
 * Draws a span's text inside a rounded outline, reserving its own width instead of using normal
 * text layout. getSize sets the paint to the span's text size and reserves the text width plus 8
 * paddings. draw outlines a box of text width plus 6 paddings and draws the text 3 paddings in,
 * which centres the text in the box and leaves one padding of gap after it.
 */
package com.tencent.gamehelper.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import com.tencent.gamehelper.module.res.AppResource;

public class RoundRectSpan extends ReplacementSpan
{
	private int strokeColor;
	private int textColor;
	private int textSize = 0;
	private int padding = 3 ;
	private int radius ;
	private static int DEFAULT_RADIUS = 10 ;
	
	public RoundRectSpan(Context context , int strokeColor,int textColor)
	{
		super();
		this.strokeColor = strokeColor;
		this.textColor = textColor ;
		this.textSize = context.getResources().getDimensionPixelSize(AppResource.DimenRes.textsize_16px) ;
		this.radius = DEFAULT_RADIUS ;
	}
	
	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end,
			float x, int top, int y, int bottom, Paint paint)
	{
		float width = measureWidth(paint, text, start, end) ;
		// The vertical inset leaves one padding above and below the glyphs. For example, a 40px
		// line with 20px text gives (40 - 20) / 2 - 3 = 7, so the box runs from top+7 to bottom-7
		// and is 26px tall.
		float inSets =  ((bottom-top-(paint.descent()-paint.ascent()))/2.0f) -padding ;
		RectF rect = new RectF(x  , inSets+top, x+width ,bottom - inSets);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1);
		paint.setAntiAlias(true);

		paint.setColor(strokeColor) ;
		canvas.drawRoundRect(rect, radius, radius, paint);

		RectF textRect = new RectF(rect);
		textRect.right = width;
		textRect.bottom = paint.descent()-paint.ascent();
		textRect.left += (rect.width() - textRect.right) / 2.0f;
		textRect.top += (rect.height() - textRect.bottom) / 2.0f;
		
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(textColor) ;
		// The baseline is textRect.top minus the ascent, which puts the top of the glyphs at the
		// vertically centred textRect.top.
		canvas.drawText(text, start, end, x + padding * 3, textRect.top - paint.ascent(), paint);
	}

	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end,
			Paint.FontMetricsInt fm)
	{
		paint.setTextSize(textSize) ;
		return Math.round(paint.measureText(text, start, end))+padding*8;
	}

	private float measureWidth(Paint paint ,CharSequence text, int start, int end)
    {
        return paint.measureText(text, start, end) + padding * 6;
    }
	public void setRadius(int radius) {
		this.radius = radius;
	}
	/**
	 * Takes effect at the next getSize call, which applies the size to the paint.
	 */
	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}
}
