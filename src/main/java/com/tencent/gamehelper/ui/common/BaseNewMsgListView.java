/*
 * Connects a SwipeRefreshLayout pull gesture to a paged reload of this list. On a pull it shows
 * the spinner, tells the data source that the refresh started, asks a NewMsgListAdapter to reload,
 * and starts refresh with pageListener. When loading finishes, pageListener hides the spinner,
 * tells the data source the refresh finished and calls the adapter's onRefreshDone.
 * bindRefreshLayout must be called before any refresh, because both listeners use refreshLayout.
 */
package com.tencent.gamehelper.ui.common;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.widget.ListAdapter;

import com.tencent.gamehelper.view.pagerlistview.PageListView;
import com.tencent.gamehelper.view.pagerlistview.PagerListener2;

public class BaseNewMsgListView extends PageListView {
    private SwipeRefreshLayout       refreshLayout;
    private NewMsgDataSource         dataSource;
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {
            refreshLayout.setRefreshing(true);
            if (dataSource != null) {
                dataSource.onRefreshStart();
            }
            ListAdapter listAdapter = getAdapter();
            // Adapters of another type, and a null adapter, skip the reload hook, and the page
            // refresh still runs.
            if (listAdapter instanceof NewMsgListAdapter) {
                ((NewMsgListAdapter) listAdapter).reload();
            }
            // pageListener is declared after this listener, but it is only read when a refresh
            // fires, which is after construction, so it is set by then.
            refresh(pageListener);
        }
    };
    /**
     * The same type check runs here, so only a NewMsgListAdapter gets onRefreshDone.
     */
    private PagerListener2 pageListener = new PagerListener2() {
        @Override
        public void onLoadFinished() {
            refreshLayout.setRefreshing(false);
            if (dataSource != null) {
                dataSource.onRefreshFinish();
            }
            ListAdapter listAdapter = getAdapter();
            if (listAdapter instanceof NewMsgListAdapter) {
                ((NewMsgListAdapter) listAdapter).onRefreshDone();
            }
        }
    };

    public BaseNewMsgListView( Context context, AttributeSet attrs ) {
        super(context, attrs);
    }

    /**
     * A second call replaces both the layout and the data source that the listeners use.
     */
    public void bindRefreshLayout(SwipeRefreshLayout layout, NewMsgDataSource source) {
        refreshLayout = layout;
        refreshLayout.setOnRefreshListener(refreshListener);
        dataSource = source;
    }
}
