/*
 * Registers itself as its own scroll listener and, on each scroll, draws a copy of the top group's
 * header over the rows. onScroll relays to any outside listener, enables the refresh layout only
 * at the very top, and calls updatePinnedHeader, which gets the header view from the adapter,
 * measures it and works out how far the next group's header pushes it up. dispatchDraw then paints
 * it after the rows at that offset. After group data changes, refreshPinnedHeader builds it again.
 */
package com.tencent.gamehelper.view;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * A grouped list that keeps the header of the open group at its top drawn over the rows while
 * they scroll; the next group's header pushes it up. With a refresh layout set, pulling to
 * refresh works only while the list is at its top.
 */
public class PinnedHeaderExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

    /**
     * The outside listener; the list keeps the real scroll listener slot for itself and relays
     * both callbacks here.
     */
    private OnScrollListener scrollListener;
    private SwipeRefreshLayout refreshLayout;
    private View pinnedHeader;
    /**
     * Group whose header is pinned, -1 when none; it lets the same header view be reused while
     * that group stays on top.
     */
    private int pinnedGroup = -1;
    /**
     * A px shift of zero or less, set when the next group's header reaches the pinned one.
     */
    private int pinnedOffset;

    public PinnedHeaderExpandableListView(Context context) {
        this(context, null);
    }

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Goes to super because the overridden setOnScrollListener only stores the outside
        // listener.
        super.setOnScrollListener(this);
    }

    public void setRefreshLayout(SwipeRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    public void attachSwipeRefreshLayout(SwipeRefreshLayout refreshLayout) {
        setRefreshLayout(refreshLayout);
    }

    /** Makes the pinned header again, after the groups changed. */
    public void refreshPinnedHeader() {
        // Clearing both makes updatePinnedHeader ask the adapter for a new header view even when
        // the same group is on top.
        pinnedHeader = null;
        pinnedGroup = -1;
        updatePinnedHeader(getFirstVisiblePosition(), getChildCount());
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
        if (refreshLayout != null) {
            View first = getChildAt(0);
            // Refresh is allowed only when position 0 is first and its top has not scrolled above
            // the top padding; with no row shown it counts as at the top.
            refreshLayout.setEnabled(firstVisibleItem == 0 && (first == null || first.getTop() >= getPaddingTop()));
        }
        updatePinnedHeader(firstVisibleItem, visibleItemCount);
    }

    private void updatePinnedHeader(int first, int visibleCount) {
        ExpandableListAdapter adapter = getExpandableListAdapter();
        if (adapter == null || visibleCount == 0) {
            pinnedHeader = null;
            return;
        }
        // Maps the first visible flat position to a packed position to find which group is at the
        // top.
        long packed = getExpandableListPosition(first);
        int group = getPackedPositionGroup(packed);
        // Only an open group with rows below its header gets a pinned header.
        if (group < 0 || getPackedPositionType(packed) == PACKED_POSITION_TYPE_NULL || !isGroupExpanded(group)) {
            pinnedHeader = null;
            pinnedGroup = -1;
            invalidate();
            return;
        }
        // The header view is built only when the top group changes or it was cleared, with no
        // convertView to reuse.
        if (group != pinnedGroup || pinnedHeader == null) {
            pinnedHeader = adapter.getGroupView(group, true, null, this);
            pinnedGroup = group;
            measureHeader();
        }
        pinnedOffset = 0;
        // Finds the next group header among the visible rows; if its top is above the pinned
        // header's bottom, the header shifts up by the overlap, e.g. 48 px high with the next top
        // at 30 gives -18.
        for (int i = 1; i < visibleCount; i++) {
            long next = getExpandableListPosition(first + i);
            if (getPackedPositionType(next) == PACKED_POSITION_TYPE_GROUP) {
                View nextView = getChildAt(i);
                if (nextView != null && nextView.getTop() < pinnedHeader.getMeasuredHeight()) {
                    pinnedOffset = nextView.getTop() - pinnedHeader.getMeasuredHeight();
                }
                break;
            }
        }
        invalidate();
    }

    private void measureHeader() {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        ViewGroup.LayoutParams params = pinnedHeader.getLayoutParams();
        // A fixed height in the header's layout params is used exactly, otherwise the header sizes
        // itself; its width is always the list's padded width.
        int heightSpec = params != null && params.height > 0
                ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        pinnedHeader.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width), MeasureSpec.EXACTLY), heightSpec);
        // Laid out at 0,0 since it is never attached to the list; dispatchDraw places it with a
        // canvas translate.
        pinnedHeader.layout(0, 0, pinnedHeader.getMeasuredWidth(), pinnedHeader.getMeasuredHeight());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the rows so it covers them; skipped while the list shows no rows.
        if (pinnedHeader != null && getChildCount() > 0) {
            canvas.save();
            canvas.translate(getPaddingLeft(), getPaddingTop() + pinnedOffset);
            pinnedHeader.draw(canvas);
            canvas.restore();
        }
    }
}
