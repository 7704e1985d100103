/*
 * Shows every adapter item in one horizontal LinearLayout held inside the scroll view. The row is
 * rebuilt on setAdapter, on setItemSpacing, and on each data change or invalidation reported to
 * the registered observer. fillItems walks the positions in order and offers the adapter the child
 * now at that position for reuse. When the adapter returns a different view, fillItems swaps it
 * in; afterwards it trims any children left over. Scroll changes go to an optional listener with
 * the new and old horizontal offsets.
 */
package com.tencent.dslist;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A horizontal strip that shows every item of an adapter in a row, with a gap between items, and
 * builds the row again whenever the adapter's data changes.
 */
public class HorzScrollView extends HorizontalScrollView {
    /**
     * The scroll view's only child; every item view is added to it.
     */
    private final LinearLayout container;
    private ListAdapter adapter;
    private int itemSpacing;
    private ScrollListener scrollListener;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillItems();
        }

        @Override
        public void onInvalidated() {
            fillItems();
        }
    };

    public HorzScrollView(Context context) {
        this(context, null);
    }

    public HorzScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorzScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        // Wrapping the width lets the row grow wider than the view, which is what makes it scroll.
        addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(ListAdapter adapter) {
        // The observer is removed from the old adapter first, so that adapter's later changes no
        // longer rebuild this row.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        fillItems();
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    /** Gap in pixels between two neighbouring items. */
    public void setItemSpacing(int itemSpacing) {
        this.itemSpacing = itemSpacing;
        fillItems();
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * Asks the adapter for each item again, handing in the view that stood at the same position,
     * so a view is reused where the adapter allows it.
     */
    private void fillItems() {
        // A null adapter gives a count of 0, so the loop below clears every child.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            View old = i < container.getChildCount() ? container.getChildAt(i) : null;
            View item = adapter.getView(i, old, container);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // The first item gets no left margin; with a spacing of 8 and three items, the margins
            // are 0, 8, 8.
            params.leftMargin = i > 0 ? itemSpacing : 0;
            if (item != old) {
                if (old != null) {
                    // The old child is removed before the new one goes in at the same index, so
                    // child indices keep matching adapter positions.
                    container.removeViewAt(i);
                }
                container.addView(item, i, params);
            } else {
                // A reused view still gets new params, so a changed spacing takes effect on it.
                item.setLayoutParams(params);
            }
        }
        // Removes children past the new count; with 5 children and a count of 3, index 3 is
        // removed twice.
        while (container.getChildCount() > count) {
            container.removeViewAt(count);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            // Only horizontal offsets are passed on; vertical ones are dropped.
            scrollListener.onScrollChanged(this, l, oldl);
        }
    }

    public interface ScrollListener {
        void onScrollChanged(HorzScrollView view, int scrollX, int oldScrollX);
    }
}
