/*
 * A RecyclerView that caps fling speed at 8000 pixels per second in each direction. On touch down
 * it asks its parents not to intercept, so swipes stay inside this list.
 */
package com.tencent.gamehelper.personcenter.battle.pg.seasonoverview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class BannerRecyclerView extends RecyclerView {

    /**
     * Assigned only here, so the cap always applies.
     */
    private static boolean enableFlingLimit = true;

    public BannerRecyclerView(Context context) {
        super(context);
    }

    public BannerRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BannerRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public boolean fling(int velocityX, int velocityY) {
        // Limit finger fling velocity.
        if (enableFlingLimit) {
            velocityX = clampVelocity(velocityX);
            velocityY = clampVelocity(velocityY);
        }
        return super.fling(velocityX, velocityY);
    }

    /**
     * For example, 12000 becomes 8000, -9500 becomes -8000, and 0 stays 0.
     */
    private int clampVelocity(int velocity) {
        if (velocity > 0) {
            return Math.min(velocity,8000);
        } else {
            return Math.max(velocity, -8000);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Sent on every touch down because the parent clears this request when a new
                // gesture starts.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

}
