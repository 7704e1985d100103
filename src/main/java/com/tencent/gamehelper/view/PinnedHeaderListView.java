/*
 * Keeps the header of the section at the top of the list drawn over the rows while they scroll.
 * Each scroll callback runs updatePinnedHeader, which asks the adapter (as a
 * PinnedSectionListener) which section the first visible row belongs to. When that section
 * changes, it builds and measures the header view, reusing the previous one if both have the same
 * view type. It then computes a vertical offset so the next visible section header pushes the
 * pinned one up. dispatchDraw paints the header after the rows using that offset, and outside
 * scroll listeners are stored and forwarded.
 */
package com.tencent.gamehelper.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A sectioned list that keeps the header of the section at its top drawn over the rows while
 * they scroll; the next section's header pushes it up. The adapter says where the sections are.
 */
public class PinnedHeaderListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Implemented by the adapter: positions are adapter positions, sections are indexes chosen by
     * the adapter, and a negative section from getSectionForPosition means no header is pinned.
     */
    public interface PinnedSectionListener {
        boolean isSectionHeader(int position);

        int getSectionForPosition(int position);

        View getSectionView(int section, View convertView, ViewGroup parent);

        int getSectionViewType(int section);
    }

    /**
     * Null when the adapter doesn't implement PinnedSectionListener; then no header is ever
     * pinned.
     */
    private PinnedSectionListener sections;
    /**
     * The caller's listener, kept apart because the list itself must stay registered as the real
     * scroll listener.
     */
    private OnScrollListener scrollListener;
    private View pinnedHeader;
    /**
     * Section the current pinnedHeader was built for, or -1 when none has been built since the
     * last setAdapter.
     */
    private int pinnedSection = -1;
    /**
     * Zero or negative: how many px the header is drawn above the list's top padding.
     */
    private int pinnedOffset;

    public PinnedHeaderListView(Context context) {
        this(context, null);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Calls the super method directly because this class's setOnScrollListener only stores an
        // outside listener.
        super.setOnScrollListener(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        sections = adapter instanceof PinnedSectionListener ? (PinnedSectionListener) adapter : null;
        // Dropping the old header forces the next scroll callback to build one from the new
        // adapter.
        pinnedHeader = null;
        pinnedSection = -1;
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        this.scrollListener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        updatePinnedHeader(firstVisibleItem, visibleItemCount);
    }

    /**
     * Runs on each scroll callback with the first visible adapter position and the number of
     * visible rows. It clears the header when there is no adapter data, no visible row or no
     * section.
     */
    private void updatePinnedHeader(int first, int visibleCount) {
        if (sections == null || getAdapter() == null || getAdapter().getCount() == 0 || visibleCount == 0) {
            pinnedHeader = null;
            return;
        }
        int section = sections.getSectionForPosition(first);
        if (section < 0) {
            pinnedHeader = null;
            return;
        }
        // Rebuilds the header only when the section changes or it was cleared. The old view is
        // passed as convertView only if its view type matches the new section's, so the adapter
        // can rebind it.
        if (section != pinnedSection || pinnedHeader == null) {
            pinnedHeader = sections.getSectionView(section, pinnedSection >= 0
                    && sections.getSectionViewType(pinnedSection) == sections.getSectionViewType(section) ? pinnedHeader : null, this);
            pinnedSection = section;
            measureHeader();
        }
        // Reset on every call so the header returns flush once the next header has scrolled past.
        pinnedOffset = 0;
        // The next section's header pushes the pinned one up as it arrives.
        for (int i = 1; i < visibleCount && pinnedHeader != null; i++) {
            if (sections.isSectionHeader(first + i)) {
                View next = getChildAt(i);
                // Example: header measured 40 px high, next header's top at 25 px, so the offset
                // is 25 - 40 = -15 and the pinned header is drawn 15 px higher. A next header at
                // 40 px or lower leaves the offset at 0.
                if (next != null && next.getTop() < pinnedHeader.getMeasuredHeight()) {
                    pinnedOffset = next.getTop() - pinnedHeader.getMeasuredHeight();
                }
                break;
            }
        }
        invalidate();
    }

    /**
     * Measures and lays out the detached header, which has no parent to do it, at the list's inner
     * width (never below 0).
     */
    private void measureHeader() {
        if (pinnedHeader == null) {
            return;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        ViewGroup.LayoutParams params = pinnedHeader.getLayoutParams();
        // A positive layout height is used exactly; otherwise the header picks its own height.
        int heightSpec = params != null && params.height > 0
                ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        pinnedHeader.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width), MeasureSpec.EXACTLY), heightSpec);
        // Laid out at the origin because dispatchDraw positions it with a canvas translation.
        pinnedHeader.layout(0, 0, pinnedHeader.getMeasuredWidth(), pinnedHeader.getMeasuredHeight());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Rows are drawn first so the header covers them.
        super.dispatchDraw(canvas);
        if (pinnedHeader != null && getChildCount() > 0 && getFirstVisiblePosition() >= 0) {
            canvas.save();
            // Moves to the padded content origin and then up by pinnedOffset.
            canvas.translate(getPaddingLeft(), getPaddingTop() + pinnedOffset);
            pinnedHeader.draw(canvas);
            canvas.restore();
        }
    }
}
