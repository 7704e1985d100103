/*
 * Extends HorizontalListView with an optional rebound and a touch hand-off to a parent. The
 * isRebound XML attribute turns on a call to the inherited rebound() after each fling and when a
 * finger lifts. With a parent set through setParentView, the parent is asked not to intercept
 * during a move and released on up or cancel.
 */
package com.tencent.gamehelper.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import com.meetme.android.horizontallistview.HorizontalListView;
import com.tencent.gamehelper.base.ui.BaseUiResources;

public class CustomHorizontalListView extends HorizontalListView {

    private boolean reboundEnabled = false;
    private ViewParent parentView;

    public CustomHorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only attributes present in the XML are visited, so reboundEnabled stays false unless
        // isRebound is given.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, BaseUiResources.StyleableRes.CustomHorizontalListView, 0, 0);
        int count = a.getIndexCount();
        for (int i = 0; i < count; ++i) {
            int index = a.getIndex(i);
            if (index == BaseUiResources.StyleableRes.CustomHorizontalListView_isRebound) {
                reboundEnabled = a.getBoolean(index, false);
            }
        }
        a.recycle();
    }

    public CustomHorizontalListView(Context context) {
        this(context, null);
    }

    public void setParentView(ViewParent parentView) {
        this.parentView = parentView;
    }

    @Override
    protected boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (!reboundEnabled) {
            return super.onFling(e1, e2, velocityX, velocityY);
        } else {
            // The fling still runs first, then rebound and a relayout request, and returning true
            // reports the fling as handled.
            super.onFling(e1, e2, velocityX, velocityY);
            rebound();
            requestLayout();
            return true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Calls rebound before the list handles the lift itself.
        if (ev.getAction() == MotionEvent.ACTION_UP && reboundEnabled) {
            rebound();
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With no parent set, the parent may intercept moves as usual.
        if (ev.getAction() == MotionEvent.ACTION_MOVE && parentView != null) {
            parentView.requestDisallowInterceptTouchEvent(true);
        }
        if ((ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) && parentView != null) {
            parentView.requestDisallowInterceptTouchEvent(false);
        }
        return super.dispatchTouchEvent(ev);
    }
}
