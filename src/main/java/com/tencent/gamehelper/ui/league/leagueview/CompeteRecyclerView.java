package com.tencent.gamehelper.ui.league.leagueview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.tencent.gamehelper.view.ParentViewPager;

import java.util.List;

/**
 * A horizontal list of match videos inside nested pagers: while a finger is on it the pagers
 * around it (setParentViewPagers) don't take its touches, so the list scrolls instead of the pages.
 */
public class CompeteRecyclerView extends RecyclerView {

    private List<ParentViewPager> parentViewPagers;

    public CompeteRecyclerView(Context context) {
        super(context);
    }

    public CompeteRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CompeteRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setParentViewPagers(List<ParentViewPager> pagers) {
        this.parentViewPagers = pagers;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            setPagersIntercept(false);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            setPagersIntercept(true);
        }
        return super.dispatchTouchEvent(ev);
    }

    private void setPagersIntercept(boolean enabled) {
        if (parentViewPagers == null) {
            return;
        }
        for (ParentViewPager pager : parentViewPagers) {
            if (pager != null) {
                pager.setInterceptEnabled(enabled);
            }
        }
    }
}
