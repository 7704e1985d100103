/*
 * Draws one short horizontal line for each page of the bound ViewPager, using the selected paint
 * for the current page and the unselected paint for the rest. The lines are centred in the view or
 * start at the left padding. Binding registers this view as a page change listener; selection
 * moves the highlight, and every callback is forwarded to an optional outside listener. Without a
 * bound pager or adapter nothing is drawn.
 */
package com.tencent.gamehelper.view.pagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of short lines, one a page of the bound ViewPager; the current page's line has the
 * selected colour.
 */
public class LinePageIndicator extends View implements PageIndicator {

    /**
     * Both paints share one stroke width through setStrokeWidth, which is also the line thickness.
     */
    private final Paint unselected = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selected = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * When true the row of lines is centred; when false it starts at the left padding.
     */
    private boolean centered = true;
    /**
     * Sizes in px: lines default to 12 dp long with 4 dp gaps.
     */
    private float lineWidth;
    private float gapWidth;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int currentPage;

    public LinePageIndicator(Context context) {
        this(context, null);
    }

    public LinePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = context.getResources().getDisplayMetrics().density;
        lineWidth = 12 * density;
        gapWidth = 4 * density;
        // Default thickness of 1 dp for both paints.
        setStrokeWidth(density);
        unselected.setColor(0xFFBBBBBB);
        selected.setColor(0xFF33B5E5);
    }

    public void setCentered(boolean centered) {
        this.centered = centered;
        invalidate();
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
        invalidate();
    }

    public void setGapWidth(float gapWidth) {
        this.gapWidth = gapWidth;
        invalidate();
    }

    public void setStrokeWidth(float width) {
        unselected.setStrokeWidth(width);
        selected.setStrokeWidth(width);
        invalidate();
    }

    public void setUnselectedColor(int color) {
        unselected.setColor(color);
        invalidate();
    }

    public void setSelectedColor(int color) {
        selected.setColor(color);
        invalidate();
    }

    /**
     * 0 without a pager or adapter, which makes onDraw return early and onMeasure use the padding
     * only.
     */
    private int getCount() {
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count == 0) {
            return;
        }
        float step = lineWidth + gapWidth;
        float total = count * lineWidth + (count - 1) * gapWidth;
        float left = getPaddingLeft();
        if (centered) {
            left += (getWidth() - getPaddingLeft() - getPaddingRight() - total) / 2f;
        }
        // Lines sit on the vertical middle of the padded area.
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            float x = left + i * step;
            // The paint's stroke width gives the line its thickness around y.
            canvas.drawLine(x, y, x + lineWidth, y, i == currentPage ? selected : unselected);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * lineWidth + Math.max(0, count - 1) * gapWidth + 1);
        // The height is the stroke width read from the selected paint; both paints share it. The
        // extra 1 px covers the fraction lost by the int cast.
        int height = (int) (getPaddingTop() + getPaddingBottom() + selected.getStrokeWidth() + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Rebinding the same pager does nothing, so its listener isn't added twice.
        if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            // Detaches from the previous pager so it stops driving this indicator.
            viewPager.removeOnPageChangeListener(this);
        }
        if (view.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        viewPager = view;
        viewPager.addOnPageChangeListener(this);
        // Starts from the pager's current page rather than page 0.
        currentPage = view.getCurrentItem();
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        // The count may have changed, and with it the measured width.
        requestLayout();
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Scroll offsets aren't drawn; they are only forwarded.
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Moves the highlight before telling the outside listener.
        currentPage = position;
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Scroll state changes are forwarded only; they don't change the drawing.
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
