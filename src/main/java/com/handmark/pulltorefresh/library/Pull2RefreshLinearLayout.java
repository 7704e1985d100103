/*
 * Vertical pull-to-refresh wrapper around a plain LinearLayout. Its readiness to pull is judged
 * from the wrapper's own scroll position, not from the layout's children.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class Pull2RefreshLinearLayout extends PullToRefreshBase {
    @Override
    protected View createRefreshableView(Context context, AttributeSet attrs) {
        return createLinearLayout(context, attrs);
    }

    public Pull2RefreshLinearLayout(Context context) {
        super(context);
    }

    public Pull2RefreshLinearLayout(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    public Pull2RefreshLinearLayout(Context context, Mode mode) {
        super(context,mode);
    }

    public Pull2RefreshLinearLayout(Context context, Mode mode, AnimationStyle animStyle) {
        super(context,mode,animStyle);
    }

    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        // Pulling from the end is allowed only when scrollY exactly equals the view's height.
        return getScrollY() == getHeight();
    }

    @Override
    protected boolean isReadyForPullStart() {
        return getScrollY() == 0;
    }

    /**
     * Subclasses can override this to supply a different LinearLayout.
     */
    protected LinearLayout createLinearLayout(Context context, AttributeSet attrs) {
        return new LinearLayout(context,attrs);
    }
}
