package com.tencent.gamehelper.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * A swipe refresh layout whose content is not its direct child: a checker says whether that
 * content can still scroll up, and only when it can't does a pull start a refresh.
 */
public class CustomSwipeRefreshLayout extends SwipeRefreshLayout {

    public interface ChildScrollChecker {
        boolean canChildScrollUp();
    }

    private ChildScrollChecker checker;

    public CustomSwipeRefreshLayout(Context context) {
        super(context);
    }

    public CustomSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChildScrollChecker(ChildScrollChecker checker) {
        this.checker = checker;
    }

    @Override
    public boolean canChildScrollUp() {
        return checker != null ? checker.canChildScrollUp() : super.canChildScrollUp();
    }
}
