package com.tencent.gamehelper.ui.moment2.recycler;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.tencent.common.log.TLog;

/**
 * A LinearLayoutManager for feed lists whose adapter data can change between a change notice and
 * the next layout: an inconsistency found while laying out is logged instead of crashing, and the
 * next layout pass shows the data as it is then.
 */
public class CatchExceptionLinearLayoutManager extends LinearLayoutManager {

    public CatchExceptionLinearLayoutManager(Context context) {
        super(context);
    }

    public CatchExceptionLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            TLog.e("CatchExceptionLinearLayoutManager", "layout with stale adapter data: " + e.getMessage());
        }
    }
}
