/*
 * Horizontal list that shares touch gestures with enclosing ParentViewPagers and a
 * SwipeRefreshLayout. On a down event the pagers may intercept again and the swipe layout is
 * re-enabled. On each move, the pagers may take the gesture only when the list sits at its first
 * item and is dragged right, or at its fully shown last item and is dragged left; otherwise they
 * are blocked. Separately, total horizontal travel that passes the touch slop and exceeds vertical
 * travel disables the swipe layout. Up or cancel restores both.
 */
package com.meetme.android.horizontallistview;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.tencent.gamehelper.view.ParentViewPager;

import java.util.ArrayList;
import java.util.List;

public class InsideHorizontalListView extends HorizontalListView {
    /**
     * The list must not be null, because the intercept helpers iterate it directly; null entries
     * are skipped.
     */
    List<ParentViewPager> mPagerList = new ArrayList<ParentViewPager>();
    private float mInitialMotionX;
    private float mInitialMotionY;
    public InsideHorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setParentViewPager(List<ParentViewPager> pager){this.mPagerList = pager;}
    private SwipeRefreshLayout mSwipeLayout;
    public void setSwipeLayout(SwipeRefreshLayout layout){this.mSwipeLayout = layout;}

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        final int action = MotionEventCompat.getActionMasked(event);
        final float x = event.getX();
        final float y = event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mInitialMotionX = x;
                mInitialMotionY = y;
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    /**
     * These sum the absolute travel since the down event, so back-and-forth motion keeps adding
     * up, unlike the net deltas from the initial position.
     */
    private float xDistance, yDistance, xLast, yLast;
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        final int action = MotionEventCompat.getActionMasked(ev);
        if(action == MotionEvent.ACTION_DOWN){
            allowIntercept();
            xDistance = yDistance = 0f;
            xLast = ev.getX();
            yLast = ev.getY();
            setOutViewEnable(false);
        }else if(action == MotionEvent.ACTION_MOVE){
            final int first = getFirstVisiblePosition();
            final int lastPosition = getLastVisiblePosition();
            final View lastChild = getChildAt(getChildCount() - 1);
            // An adapter must be set before move events arrive.
            final int itemCount = getAdapter().getCount();

            final float x = ev.getX() - mInitialMotionX;
            final float y = ev.getY() - mInitialMotionY;

            // For example, at the first item with currentX 0, a move of x=+30, y=10 is mostly
            // horizontal and to the right, so the pagers may take over.
            if(first == 0 && x > 0 && Math.abs(x) > Math.abs(y) && getCurrentX() == 0){
                allowIntercept();
            }

            else if (lastPosition == itemCount - 1 && x < 0 && Math.abs(x) > Math.abs(y) && lastChild != null && lastChild.getRight() <= getRight() - getPaddingRight()) {
                allowIntercept();
            }

            else disallowIntercept();

            final float curX = ev.getX();
            final float curY = ev.getY();
            xDistance += Math.abs(curX - xLast);
            yDistance += Math.abs(curY - yLast);
            Log.d(InsideHorizontalListView.class.getSimpleName(),"InsideHorizontalListView x="+xDistance+",y="+yDistance);
            xLast = curX;
            yLast = curY;
            // With a slop of 8, travel of x=10 and y=3 disables the swipe layout, while x=10 and
            // y=12 re-enables it.
            final int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            if(xDistance > yDistance && xDistance >= touchSlop){
                setOutViewEnable(true);
            }else{
                setOutViewEnable(false);
            }

        }else if(action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL){
            allowIntercept();
            setOutViewEnable(false);
        }else{
            setOutViewEnable(false);
        }
        // The normal dispatch always runs after these parent flags are set.
        return super.dispatchTouchEvent(ev);
    }

    private void disallowIntercept() {
        for (ParentViewPager pager : mPagerList){
            if(pager != null){
                pager.requestDisallowInterceptTouchEvent(true);
                pager.setInterceptEnabled(false);
            }
        }
    }

    private void allowIntercept(){
        for (ParentViewPager pager : mPagerList){
            if(pager != null){
                pager.requestDisallowInterceptTouchEvent(false);
                pager.setInterceptEnabled(true);
            }
        }
    }

    /**
     * Passing true disables the swipe layout, and false enables it and lets it intercept again;
     * with no swipe layout set, this does nothing.
     */
    private void setOutViewEnable(boolean b){
        if(mSwipeLayout != null) {
            // 请求Parent不再拦截行为
            mSwipeLayout.requestDisallowInterceptTouchEvent(b);
            mSwipeLayout.setEnabled(!b);
        }
    }
}
