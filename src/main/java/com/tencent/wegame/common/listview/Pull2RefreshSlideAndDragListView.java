/*
 * Wraps a SlideAndDragListView in the pull-to-refresh base so that vertical pulls can start at
 * either end. Two readiness checks decide when a pull may begin. The end is ready when the
 * adapter's last item is laid out and its bottom sits inside the view returned by d(). The start
 * is judged from the first laid-out child's top. createListView can be overridden to supply a
 * different list.
 */
package com.tencent.wegame.common.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.yydcdut.sdlv.SlideAndDragListView;

public class Pull2RefreshSlideAndDragListView extends PullToRefreshBase {

    public Pull2RefreshSlideAndDragListView(Context context) {
        super(context);
    }

    public Pull2RefreshSlideAndDragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Pull2RefreshSlideAndDragListView(Context context, Mode mode) {
        super(context, mode);
    }

    public Pull2RefreshSlideAndDragListView(Context context, Mode mode, AnimationStyle style) {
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

    /**
     * Hook for subclasses; createRefreshableView uses whatever this returns as the refreshable
     * view.
     */
    protected SlideAndDragListView createListView(Context context, AttributeSet attrs) {
        return new SlideAndDragListView(context, attrs);
    }

    @Override
    protected boolean isReadyForPullEnd() {
        // With no children the index is -1, getChildAt returns null, and the method returns false.
        int lastVisibleChildIndex = ((SlideAndDragListView) getRefreshableView()).d().getChildCount() - 1;
        final View lastVisibleChild = ((SlideAndDragListView) getRefreshableView()).d().getChildAt(lastVisibleChildIndex);

        // Example: first visible position 10 plus 5 children reaches an adapter count of 15, so
        // the last item is on screen. Its bottom must then also be within the height of the view
        // returned by d().
        boolean isLastVisibleChild = ((SlideAndDragListView) getRefreshableView()).d().getAdapter() != null
                && ((SlideAndDragListView) getRefreshableView()).d().getFirstVisiblePosition()
                + ((SlideAndDragListView) getRefreshableView()).d().getChildCount()
                >= ((SlideAndDragListView) getRefreshableView()).d().getAdapter().getCount();
        if (isLastVisibleChild && lastVisibleChild != null) {
            return lastVisibleChild.getBottom() <= ((SlideAndDragListView) getRefreshableView()).d().getHeight();
        }

        return false;
    }

    @Override
    protected boolean isReadyForPullStart() {
        final Adapter adapter = ((SlideAndDragListView) getRefreshableView()).b();

        // With a null or empty adapter, a positive value from a() together with existing children
        // means only the first child's top being exactly 0 decides; otherwise the shared check
        // decides.
        if (null == adapter || adapter.isEmpty()) {
            if (((SlideAndDragListView) getRefreshableView()).a() > 0
                    && ((SlideAndDragListView) getRefreshableView()).getChildCount() > 0) {
                return ((SlideAndDragListView) getRefreshableView()).getChildAt(0).getTop() == 0;
            }
        }

        return checkFirstItemVisible();
    }

    private boolean checkFirstItemVisible() {
        final Adapter adapter = ((SlideAndDragListView) getRefreshableView()).b();

        // No adapter or no items counts as being at the start, so a pull is allowed on an empty
        // list.
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }

        // When the value from c() exceeds 1, the start is not ready, whatever the child positions
        // are.
        if (((SlideAndDragListView) getRefreshableView()).c() > 1) {
            return false;
        }

        final View firstVisibleChild = ((SlideAndDragListView) getRefreshableView()).d().getChildAt(0);
        if (firstVisibleChild != null) {
            return firstVisibleChild.getTop() >= ((SlideAndDragListView) getRefreshableView()).d().getTop();
        }

        return false;
    }
}
