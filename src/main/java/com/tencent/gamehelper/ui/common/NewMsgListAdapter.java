package com.tencent.gamehelper.ui.common;

import android.content.Context;

import com.tencent.gamehelper.view.pagerlistview.PagerListAdapter;

public abstract class NewMsgListAdapter<T> extends PagerListAdapter<T> {
    /** The list's state; below 2 the screen switches between the list and its empty view. */
    public int state;

    public NewMsgListAdapter( Context context ) {
        super(context);
    }
    /**
     * reload() runs before the page refresh starts. onRefreshDone() runs once that load finishes.
     */
    protected abstract void reload();
    protected abstract void onRefreshDone();
}
