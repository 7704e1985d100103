/*
 * Tells PullToRefreshBase when the wrapped list or grid is scrolled fully to its start or its end,
 * judged from its adapter count and the bounds of its visible children.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;

/** A PullToRefreshBase around a list or grid: ready to pull when its first (last) item shows whole. */
public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T> {
    public PullToRefreshAdapterViewBase(Context context) {
        super(context);
    }

    public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshAdapterViewBase(Context context, Mode mode) {
        super(context, mode);
    }

    public PullToRefreshAdapterViewBase(Context context, Mode mode, AnimationStyle animStyle) {
        super(context, mode, animStyle);
    }

    @Override
    protected boolean isReadyForPullStart() {
        T list = getRefreshableView();
        // An empty list counts as ready at both ends, so it can always be pulled.
        if (list.getCount() == 0) {
            return true;
        }
        // The first child must be position 0 and its top must not sit above the top padding. A
        // null child, as before the first layout, means not ready.
        return list.getFirstVisiblePosition() == 0 && list.getChildAt(0) != null
                && list.getChildAt(0).getTop() >= list.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        T list = getRefreshableView();
        int count = list.getCount();
        if (count == 0) {
            return true;
        }
        int last = list.getLastVisiblePosition();
        // getChildAt takes an index among the visible children. For example, with first visible 10
        // and last 14 in a list of 15, it reads child 4, and its bottom must lie within the height
        // minus the bottom padding.
        return last == count - 1 && list.getChildAt(last - list.getFirstVisiblePosition()) != null
                && list.getChildAt(last - list.getFirstVisiblePosition()).getBottom() <= list.getHeight() - list.getPaddingBottom();
    }
}
