/*
 * Sets a horizontal orientation and, before each measure, rewrites every child's layout params to
 * width 0 and weight 1, so LinearLayout's weight pass splits the width equally among the children.
 */
package com.tencent.gamehelper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A horizontal row whose visible children all get the same width, however many are added.
 */
public class AvgWidthHorizontalLayout extends LinearLayout {

    public AvgWidthHorizontalLayout(Context context) {
        this(context, null);
    }

    public AvgWidthHorizontalLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams params = (LayoutParams) child.getLayoutParams();
            // Params are reassigned only when they differ, because setLayoutParams requests a new
            // layout and doing it on every measure would keep requesting more.
            if (params.width != 0 || params.weight != 1) {
                params.width = 0;
                params.weight = 1;
                child.setLayoutParams(params);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
