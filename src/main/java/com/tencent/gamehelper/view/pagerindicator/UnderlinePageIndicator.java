/*
 * Draws one bar the width of a page slot (the inner width over the adapter's page count) and moves
 * it by the pager's page plus scroll offset. Fading lowers the paint alpha in steps every
 * FADE_FRAME_MS until it reaches 0. Each scroll or idle selection puts alpha back to full and
 * schedules the fade again, and scrollState, kept from onPageScrollStateChanged, decides whether
 * the fade may start now. Every pager callback is passed on to the one extra listener after the
 * bar is updated.
 */
package com.tencent.gamehelper.view.pagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A bar under the current page of the bound ViewPager that follows the scroll. With fades on,
 * the bar fades out fadeDelay ms after the pager comes to rest, over fadeLength ms.
 */
public class UnderlinePageIndicator extends View implements PageIndicator {

    /**
     * Time between two fade frames.
     */
    private static final int FADE_FRAME_MS = 30;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Drawable fadeDrawable;
    private boolean fades = true;
    private int fadeDelay = 300;
    private int fadeLength = 400;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int scrollState;
    private int currentPage;
    private float positionOffset;

    private final Runnable fadeRunnable = new Runnable() {
        @Override
        public void run() {
            // Stops a frame that was already posted when fades was turned off.
            if (!fades) {
                return;
            }
            // With fadeLength 400: 400/30 = 13 frames, step 255/13 = 19, so alpha reaches 0 after
            // 14 frames. The outer max keeps the step at least 1; the inner one avoids dividing by
            // zero when fadeLength is under 30.
            int alphaStep = Math.max(1, 0xFF / Math.max(1, fadeLength / FADE_FRAME_MS));
            int alpha = Math.max(paint.getAlpha() - alphaStep, 0);
            paint.setAlpha(alpha);
            invalidate();
            // Reposts itself until the bar is invisible.
            if (alpha > 0) {
                postDelayed(this, FADE_FRAME_MS);
            }
        }
    };

    public UnderlinePageIndicator(Context context) {
        this(context, null);
    }

    public UnderlinePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UnderlinePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint.setColor(0xFF33B5E5);
    }

    public void setFades(boolean fades) {
        this.fades = fades;
        // Removing first keeps at most one fade pending.
        removeCallbacks(fadeRunnable);
        paint.setAlpha(0xFF);
        if (fades) {
            postDelayed(fadeRunnable, fadeDelay);
        }
        invalidate();
    }

    /** A drawable set here draws the bar instead of the selected colour. */
    public void setFadeDrawable(Drawable drawable) {
        fadeDrawable = drawable;
        invalidate();
    }

    public void setSelectedColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setFadeDelay(int fadeDelay) {
        // Used the next time a fade is scheduled.
        this.fadeDelay = fadeDelay;
    }

    public void setFadeLength(int fadeLength) {
        this.fadeLength = fadeLength;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        if (count == 0) {
            return;
        }
        // Width 300, no padding, 3 pages gives 100 px slots; page 1 with offset 0.5 puts the bar
        // at 150 to 250.
        float pageWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) count;
        float left = getPaddingLeft() + pageWidth * (currentPage + positionOffset);
        float right = left + pageWidth;
        if (fadeDrawable != null) {
            fadeDrawable.setBounds((int) left, getPaddingTop(), (int) right, getHeight() - getPaddingBottom());
            // The drawable takes the paint's alpha so it fades like the coloured bar.
            fadeDrawable.setAlpha(paint.getAlpha());
            fadeDrawable.draw(canvas);
        } else {
            canvas.drawRect(left, getPaddingTop(), right, getHeight() - getPaddingBottom(), paint);
        }
    }

    @Override
    public void setViewPager(ViewPager view) {
        if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        // Thrown before viewPager is set, so a pager without an adapter is never stored.
        if (view.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        viewPager = view;
        viewPager.addOnPageChangeListener(this);
        currentPage = view.getCurrentItem();
        // Only a redraw: the page count is read in onDraw.
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // One listener; each call replaces it and null stops the forwarding.
        this.listener = listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // During a drag, position is the left page and the offset runs from 0 to 1.
        currentPage = position;
        this.positionOffset = positionOffset;
        if (fades) {
            removeCallbacks(fadeRunnable);
            paint.setAlpha(0xFF);
            // While dragging or settling the fade waits; onPageScrollStateChanged starts it at
            // rest.
            if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                postDelayed(fadeRunnable, fadeDelay);
            }
        }
        invalidate();
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Only at rest, as after setCurrentItem without smooth scroll; while scrolling,
        // onPageScrolled places the bar.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            currentPage = position;
            positionOffset = 0;
            invalidate();
            if (fades) {
                removeCallbacks(fadeRunnable);
                paint.setAlpha(0xFF);
                postDelayed(fadeRunnable, fadeDelay);
            }
        }
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;
        // Alpha is not reset here; the scroll callbacks before rest have already set it to full.
        if (state == ViewPager.SCROLL_STATE_IDLE && fades) {
            postDelayed(fadeRunnable, fadeDelay);
        }
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
