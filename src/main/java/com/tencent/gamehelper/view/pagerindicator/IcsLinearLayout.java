/*
 * A LinearLayout that reads divider, showDividers and dividerPadding from the style named by its
 * constructor argument and keeps the divider's intrinsic size. When showDividers includes the
 * middle flag, measureChildWithMargins writes that size into the margin of each child that has a
 * visible child before it. This leaves room for dividers between children and replaces margins the
 * caller set on those children.
 */
package com.tencent.gamehelper.view.pagerindicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

public class IcsLinearLayout extends LinearLayout {
	private static final int[] DIVIDER_ATTRS = new int[]{
        android.R.attr.divider,
        android.R.attr.showDividers,
        android.R.attr.dividerPadding
    };

    private Drawable dividerDrawable;
    private int dividerWidth;
    private int dividerHeight;
    private int dividerPadding;
    private int showDividers;
    
    public IcsLinearLayout(Context context, int tabStyle) {
        super(context);
    	// The indexes below follow DIVIDER_ATTRS: 0 is divider, 1 is showDividers and 2 is
    	// dividerPadding.
    	final TypedArray a = context.obtainStyledAttributes(null, DIVIDER_ATTRS, tabStyle, 0);
        setDividerDrawable(a.getDrawable(0));
        dividerPadding = a.getDimensionPixelSize(2, 0);
        showDividers = a.getInteger(1, 0);
        a.recycle();
    }

    /**
     * Set a drawable to be used as a divider between items.
     *
     * @param divider Drawable that will divide each item.
     *
     * @see #setShowDividers(int)
     *
     * @attr ref android.R.styleable#LinearLayout_divider
     */
    @Override
    public void setDividerDrawable(Drawable divider) {
        // Passing the drawable already set skips the relayout.
        if (divider == dividerDrawable) {
            return;
        }
        dividerDrawable = divider;
        if (divider != null) {
            // A drawable with no intrinsic size reports -1, which then becomes the margin.
            dividerWidth = divider.getIntrinsicWidth();
            dividerHeight = divider.getIntrinsicHeight();
        } else {
            dividerWidth = 0;
            dividerHeight = 0;
        }
        // With no divider the view skips drawing.
        setWillNotDraw(divider == null);
        requestLayout();
    }

    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed,
            int parentHeightMeasureSpec, int heightUsed) {
        final int childIndex = indexOfChild(child);
        final int orientation = getOrientation();
        final LinearLayout.LayoutParams params =
                (LinearLayout.LayoutParams) child.getLayoutParams();
        // The margin is set on the child's LayoutParams object itself, so it remains after
        // measuring. For example, with a 2 px wide divider in a horizontal row, every child after
        // the first visible one gets a left margin of 2.
        if (hasVisibleChildBefore(childIndex)) {
            if (orientation == VERTICAL) {
                params.topMargin = dividerHeight;
            } else {
                params.leftMargin = dividerWidth;
            }
        }

        final int count = getChildCount();
        if (childIndex == count - 1) {
            // Last item, bottom margin
            if (hasVisibleChildBefore(count)) {
                if (orientation == VERTICAL) {
                    params.bottomMargin = dividerHeight;
                } else {
                    params.rightMargin = dividerWidth;
                }
            }
        }

        super.measureChildWithMargins(child,
                parentWidthMeasureSpec, widthUsed,
                parentHeightMeasureSpec, heightUsed);
    }

    private boolean hasVisibleChildBefore(int childIndex) {
        // Returns false for the first index, for an index equal to the child count, and whenever
        // the middle-divider flag is off.
        if (childIndex == 0 || childIndex == getChildCount() ||
                (showDividers & SHOW_DIVIDER_MIDDLE) == 0) {
            return false;
        }
        // Scans backwards for any child that is not GONE; children [GONE, VISIBLE] at index 1 give
        // false.
        for (int i = childIndex - 1; i >= 0; i--) {
            if (getChildAt(i).getVisibility() != GONE) {
                return true;
            }
        }
        return false;
    }

}
