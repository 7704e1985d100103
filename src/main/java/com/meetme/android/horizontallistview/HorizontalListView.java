/*
 * Shows a ListAdapter's items side by side and scrolls them with a pixel offset, currentX, kept
 * between 0 and maxX. Every change of offset, adapter, data or divider calls requestLayout.
 * onLayout then rebuilds the children: it discards them all, measures every item, adds only the
 * items that overlap the view, and recomputes maxX from the total content width. A GestureDetector
 * turns drags into scrollTo calls and flings into Scroller runs. computeScroll advances those runs
 * frame by frame, and taps map a child back to its adapter position.
 */
package com.meetme.android.horizontallistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * A list that lays its items out in a row and scrolls sideways: drag, fling, tap an item. Items
 * are made by the adapter for the visible part only; divider width is the gap between items.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    private final Scroller scroller;
    private final GestureDetector gestures;
    /**
     * The scroll offset in pixels. Every write goes through scrollTo or onLayout, which keep it
     * within 0..maxX.
     */
    private int currentX;
    /**
     * Unbounded until a layout has measured the content, so an early scrollTo is not clamped from
     * above.
     */
    private int maxX = Integer.MAX_VALUE;
    private int dividerWidth;
    private int firstPosition;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            // An invalidated data set starts again at the beginning of the row.
            currentX = 0;
            requestLayout();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A touch stops a running fling. Returning true keeps the detector tracking the
                // gesture.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // The detector's dx is the previous X minus the current X, so moving the finger
                // left gives a positive dx and scrolls forward.
                scrollTo(currentX + (int) dx);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                return HorizontalListView.this.onFling(e1, e2, vx, vy);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                Rect r = new Rect();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    child.getHitRect(r);
                    if (r.contains((int) e.getX(), (int) e.getY())) {
                        // Children are only the visible items, in adapter order starting at
                        // firstPosition, so child i is adapter item firstPosition + i.
                        int position = firstPosition + i;
                        performItemClick(child, position, adapter.getItemId(position));
                        return true;
                    }
                }
                return false;
            }
        });
        setWillNotDraw(false);
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter newAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
        }
        adapter = newAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // A new adapter starts at the beginning, with the bound cleared until the next layout
        // measures the content.
        currentX = 0;
        maxX = Integer.MAX_VALUE;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    public int getDividerWidth() {
        return dividerWidth;
    }

    public void setDividerWidth(int width) {
        this.dividerWidth = width;
        requestLayout();
    }

    /** How far the row is scrolled, in pixels. */
    public int getCurrentX() {
        return currentX;
    }

    /** Scrolls the row to x pixels from its start (kept within the row). */
    public void scrollTo(int x) {
        // For example, with maxX 500, x = 620 becomes 500 and x = -30 becomes 0. Each call lays
        // out all the children again.
        currentX = Math.max(0, Math.min(x, maxX));
        requestLayout();
    }

    @Override
    public int getFirstVisiblePosition() {
        return firstPosition;
    }

    @Override
    public int getLastVisiblePosition() {
        // With no children this is firstPosition - 1.
        return firstPosition + getChildCount() - 1;
    }

    protected boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // The velocity is negated because a leftward swipe, which has negative vx, must increase
        // the offset. The fling is kept within 0..maxX.
        scroller.fling(currentX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
        // Makes the next frame call computeScroll, which applies the Scroller's position.
        postInvalidateOnAnimation();
        return true;
    }

    /** Springs the row back to its start. */
    protected void rebound() {
        scroller.forceFinished(true);
        // Scrolls by -currentX, so it ends at offset 0.
        scroller.startScroll(currentX, 0, -currentX, 0);
        postInvalidateOnAnimation();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The detector also sees events headed for children, so a touch on an item still stops a
        // fling. Returning false means the children always receive the touch.
        gestures.onTouchEvent(event);
        return false;
    }

    @Override
    public void computeScroll() {
        // Applies each Scroller step through scrollTo, so the bounds still hold, and asks for
        // another frame until the run ends.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX());
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Rebuilds every child from the adapter on each layout without passing a convertView, and
        // resets firstPosition in case nothing is visible.
        removeAllViewsInLayout();
        firstPosition = 0;
        if (adapter == null) {
            return;
        }
        int height = bottom - top - getPaddingTop() - getPaddingBottom();
        int width = right - left;
        // The left edge of item 0 in view coordinates. Scrolling by currentX moves it left.
        int x = getPaddingLeft() - currentX;
        int total = getPaddingLeft();
        boolean first = true;
        for (int i = 0; i < adapter.getCount(); i++) {
            View child = adapter.getView(i, null, this);
            LayoutParams lp = child.getLayoutParams();
            if (lp == null) {
                // An item with no LayoutParams is measured as wrap-width and full-height.
                lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            }
            // A positive width is exact; anything else, including MATCH_PARENT, is measured with
            // no limit.
            int wSpec = lp.width > 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            // A positive height is exact. MATCH_PARENT gets exactly the content height, and
            // anything else gets at most the content height.
            int hSpec = lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(height, lp.height == LayoutParams.MATCH_PARENT ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
            child.measure(wSpec, hSpec);
            int w = child.getMeasuredWidth();
            // Adds only items that overlap 0..width. For example, with width 1000, currentX 250,
            // no padding, no divider and items 200 px wide, item 1 spans -50..150 and becomes
            // firstPosition.
            if (x + w > 0 && x < width) {
                if (first) {
                    firstPosition = i;
                    first = false;
                }
                addViewInLayout(child, -1, lp, true);
                child.layout(x, getPaddingTop(), x + w, getPaddingTop() + child.getMeasuredHeight());
            }
            x += w + dividerWidth;
            // Dividers go only between items, not after the last one.
            total += w + (i < adapter.getCount() - 1 ? dividerWidth : 0);
        }
        total += getPaddingRight();
        // For example, 10 items of 200 px with no divider or padding in a 1000 px view give maxX =
        // 2000 - 1000 = 1000.
        maxX = Math.max(0, total - width);
        // When the data has shrunk below the offset, the offset is clamped and another layout is
        // posted, because the children just placed used the old offset.
        if (currentX > maxX) {
            currentX = maxX;
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Without an exact height, the first item's natural height plus padding sets the height,
        // capped by an AT_MOST limit.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && adapter != null && adapter.getCount() > 0) {
            View child = adapter.getView(0, null, this);
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
        }
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }
}
