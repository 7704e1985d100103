/*
 * Wraps a StickyListHeadersListView in the pull-to-refresh base with vertical pulling and reads
 * most positions from the list's wrapped AbsListView. The end check needs the last adapter item
 * laid out and fully inside the wrapped list. The start check handles an empty adapter through the
 * first child's top; otherwise it compares the wrapped list's first child against the wrapped
 * list's top. createListView also attaches a scroll listener that, on every scroll event, calls
 * C() whenever F() returns true. setAdapter and getListView give callers access to the inner list.
 */
package com.tencent.wegame.common.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ListAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * <code>StickyListHeadersListView</code>的PullToRefresh封装
 */
public class Pull2RefreshStickyListView extends PullToRefreshBase {

    public Pull2RefreshStickyListView(Context context) {
        super(context);
    }

    public Pull2RefreshStickyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Pull2RefreshStickyListView(Context context, Mode mode) {
        super(context, mode);
    }

    public Pull2RefreshStickyListView(Context context, Mode mode, AnimationStyle style) {
        super(context, mode, style);
    }

    @Override
    protected View createRefreshableView(Context context, AttributeSet attrs) {
        View refresh = createListView(context, attrs);
        return refresh;
    }

    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    protected StickyListHeadersListView createListView(Context context, AttributeSet attrs) {
        StickyListHeadersListView listView = new StickyListHeadersListView(context, attrs);
        // Subclasses that override createListView do not get this listener unless they attach an
        // equivalent one.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                // The scroll positions passed in are ignored; only the result of F() decides
                // whether C() runs.
                if (F()) {
                    C();
                }
            }
        });
        return listView;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        // Ready to pull from the end only when the last adapter item is laid out and its bottom
        // fits within the height of the view returned by getWrappedList().
        int lastVisibleChildIndex = ((StickyListHeadersListView) getRefreshableView()).getWrappedList().getChildCount() - 1;
        // When the wrapped list has no children the index is -1, getChildAt returns null, and the
        // method ends up returning false.
        final View lastVisibleChild = ((StickyListHeadersListView) getRefreshableView()).getWrappedList().getChildAt(lastVisibleChildIndex);

        // A null wrapped adapter refuses a pull from the end before any count is read.
        final Adapter wrappedAdapter = ((StickyListHeadersListView) getRefreshableView()).getWrappedList().getAdapter();
        if (wrappedAdapter == null) {
            return false;
        }
        // Example: first visible position 20 plus 6 children reaches a wrapped adapter count of
        // 26, so the last item is laid out. With a count of 30 it would not be, and the method
        // returns false.
        boolean isLastVisibleChild = ((StickyListHeadersListView) getRefreshableView()).getWrappedList().getFirstVisiblePosition()
                + ((StickyListHeadersListView) getRefreshableView()).getWrappedList().getChildCount()
                >= wrappedAdapter.getCount();
        if (isLastVisibleChild && lastVisibleChild != null) {
            return lastVisibleChild.getBottom() <= ((StickyListHeadersListView) getRefreshableView()).getWrappedList().getHeight();
        }

        return false;
    }

    @Override
    protected boolean isReadyForPullStart() {
        // This reads the outer list's adapter, while the end check reads the wrapped list's
        // adapter.
        final Adapter adapter = ((StickyListHeadersListView) getRefreshableView()).getAdapter();

        // With a null or empty adapter, when getCount() is positive and there are children, the first
        // child must sit at top 0. If it is a ViewGroup with children, its own first child must
        // also sit at top 0.
        if (null == adapter || adapter.isEmpty()) {
            if (((StickyListHeadersListView) getRefreshableView()).getCount() > 0
                    && ((StickyListHeadersListView) getRefreshableView()).getChildCount() > 0) {
                View view = ((StickyListHeadersListView) getRefreshableView()).getChildAt(0);
                // A first child offset from the top refuses at once, without consulting
                // checkFirstItemVisible.
                if (view.getTop() != 0) {
                    return false;
                }
                // A child at top 0 that is not a ViewGroup, or is a ViewGroup with no children,
                // falls through to checkFirstItemVisible. That check returns true here because the
                // adapter is null or empty.
                if (view instanceof ViewGroup) {
                    ViewGroup vg = (ViewGroup) view;
                    if (vg.getChildCount() > 0) {
                        View v0 = vg.getChildAt(0);
                        return v0.getTop() == 0;
                    }
                }
            }
        }

        return checkFirstItemVisible();
    }

    /**
     * The adapter must also be a StickyListHeadersAdapter. Otherwise the cast throws
     * ClassCastException.
     */
    public void setAdapter(ListAdapter adapter) {
        ((StickyListHeadersListView) getRefreshableView()).setAdapter((se.emilsjolander.stickylistheaders.StickyListHeadersAdapter) adapter);
    }

    /**
     * Returns the same wrapped AbsListView that the readiness checks measure.
     */
    public AbsListView getListView() {
        return ((StickyListHeadersListView) getRefreshableView()).getWrappedList();
    }

    private boolean checkFirstItemVisible() {
        final Adapter adapter = ((StickyListHeadersListView) getRefreshableView()).getAdapter();

        // A null or empty adapter counts as being at the start, so a pull is allowed.
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }

        // When getFirstVisiblePosition() is above 1, the start is never ready, whatever the child positions are.
        if (((StickyListHeadersListView) getRefreshableView()).getFirstVisiblePosition() > 1) {
            return false;
        }

        // The first child's top is compared with the wrapped list's own getTop(), not with 0.
        final View firstVisibleChild = ((StickyListHeadersListView) getRefreshableView()).getWrappedList().getChildAt(0);
        if (firstVisibleChild != null) {
            return firstVisibleChild.getTop() >= ((StickyListHeadersListView) getRefreshableView()).getWrappedList().getTop();
        }

        return false;
    }
}
