/*
 * A horizontal scroll view that passes each scroll change to an optional listener and controls
 * whether an outer SwipeRefreshLayout and ListView may take over its touch stream.
 * dispatchTouchEvent adds up the finger's absolute movement since the last down event and calls
 * blockParentIntercept. It blocks the parents only while the gesture is clearly horizontal, and
 * releases them on down, up, cancel and other events. Either parent may be left unset, and then it
 * is simply skipped.
 */
package com.tencent.gamehelper.ui.information.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;
import android.widget.ListView;

/**
 * 自定义横向滚动视图
 */

public class InfoCustHoriScrollview extends HorizontalScrollView {

    private float lastX;
    private float lastY;
    private float totalDx;
    private float totalDy;
    /**
     * When null, scroll changes are not passed on.
     */
    private OnScrollListener scrollListener = null;
    private SwipeRefreshLayout refreshLayout;
    private ListView listView;


    public void setListView(ListView listView) {
        this.listView = listView;
    }

    public void setRefreshLayout(SwipeRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    public InfoCustHoriScrollview(Context context) {
        super(context);
    }

    public InfoCustHoriScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InfoCustHoriScrollview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScroll(this, l, t, oldl, oldt);
        }
    }


    public interface OnScrollListener {
        void onScroll(HorizontalScrollView scrollView, int x, int y, int oldX, int oldY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
            default:
                break;
        }

        return super.onTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int eventType = event.getAction();
        if (eventType == MotionEvent.ACTION_DOWN) {
            //如果事件为按下事件，则恢复当前滑动为0
            totalDx = 0.0f;
            totalDy = 0.0f;

            //事件x值
            lastX = event.getX();
            //事件y值
            lastY = event.getY();

            blockParentIntercept(false);

        } else if (eventType == MotionEvent.ACTION_MOVE) {
            float currentX = event.getX();
            float currentY = event.getY();

            // Absolute values are added up, so moving back and forth counts as total travel, not
            // net displacement.
            float dX = Math.abs(currentX - lastX);
            float dY = Math.abs(currentY - lastY);

            totalDx += dX;
            totalDy += dY;

            lastX = currentX;
            lastY = currentY;

            // Example: moves of (15, 0) and then (10, 3) give totalDx 25 and totalDy 3; 25 > 6 and
            // 25 > 20, so the parents are blocked. If totalDy later reaches 13, then 25 > 26 fails
            // and the parents are released again within the same gesture.
            if (totalDx > totalDy * 2 && totalDx > 20) {
                blockParentIntercept(true);
            } else {
                blockParentIntercept(false);
            }

        } else {
            // Up, cancel and any other action hand control back to the parents.
            blockParentIntercept(false);
        }

        return super.dispatchTouchEvent(event);
    }

    /**
     * 设置父控件是否拦截下滑刷新
     */
    private void blockParentIntercept(boolean intercept) {
        if (refreshLayout != null) {
            refreshLayout.requestDisallowInterceptTouchEvent(intercept);
            // The refresh layout is also disabled while blocked so that pull-to-refresh cannot
            // start. Every non-blocking call enables it again, whatever its earlier state.
            refreshLayout.setEnabled(!intercept);
        }
        if (listView != null) {
            listView.requestDisallowInterceptTouchEvent(intercept);
        }
    }

}
