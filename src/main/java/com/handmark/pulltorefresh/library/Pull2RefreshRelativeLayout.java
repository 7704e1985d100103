/*
 * Vertical pull-to-refresh wrapper around a RelativeLayout that only supports pulling from the
 * start. Readiness depends on the scroll position of the layout's first child.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class Pull2RefreshRelativeLayout extends PullToRefreshBase {
    @Override
    protected View createRefreshableView(Context context, AttributeSet attrs) {
        return createRelativeLayout(context, attrs);
    }

    public Pull2RefreshRelativeLayout(Context context) {
        super(context);
    }

    public Pull2RefreshRelativeLayout(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    public Pull2RefreshRelativeLayout(Context context, Mode mode) {
        super(context,mode);
    }

    public Pull2RefreshRelativeLayout(Context context, Mode mode, AnimationStyle animStyle) {
        super(context,mode,animStyle);
    }

    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        // Pulling from the end is always refused, whatever the scroll state.
        return false;
    }

    @Override
    protected boolean isReadyForPullStart() {
        // With no children the view is not ready; otherwise it is ready only when the first
        // child's scrollY is 0.
        View child = ((RelativeLayout) refreshableView).getChildAt(0);
        return child != null && (child.getScrollY() == 0);
    }

    /**
     * Subclasses can override this to supply a different RelativeLayout.
     */
    protected RelativeLayout createRelativeLayout(Context context, AttributeSet attrs) {
        return new RelativeLayout(context,attrs);
    }
}
