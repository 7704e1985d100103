package com.tencent.dslist;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * A list container that can be pulled to refresh and can load more at its end.
 */
public interface PullRefreshView {

    ViewGroup getContainerView();

    void addFooterView(View v);

    void addHeaderView(View v);

    void setAdapter(BaseAdapter adapter);

    void setPullRefreshListener(Listener listener);

    void setRefreshEnabled(boolean enabled);

    void setHasMore(boolean hasMore);

    interface Listener {
        void onRefresh();

        void onLoadMore();
    }
}
