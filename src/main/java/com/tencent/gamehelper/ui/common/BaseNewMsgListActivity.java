/*
 * Hosts a paged new-message list with pull-to-refresh and an empty placeholder, leaving the
 * adapter and data source to subclasses. onCreate finds the views, creates the adapter, creates
 * the data source, and then wires the list view to the refresh layout, the data source, the
 * network callback and the adapter. After each network reply, while the adapter's state is below
 * 2, the screen shows the list if it has items and the empty view otherwise.
 */
package com.tencent.gamehelper.ui.common;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.netscene.NetSceneCallback;

import org.json.JSONObject;

public abstract class BaseNewMsgListActivity extends BaseActivity {
    /**
     * Handed to the list view at the end of onCreate, so it only runs after adapter, listView and
     * emptyView are all assigned.
     */
    private NetSceneCallback netCallback = new NetSceneCallback() {
        @Override
        public void onNetEnd( int errCode, int subCode, String errMsg, JSONObject jsonObject, Object callbackArg ) {
            // At state 2 or higher the visibility of both views is left as it was.
            if (adapter.state < 2) {
                if (adapter.getCount() > 0) {
                    listView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                }
                else {
                    listView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    protected NewMsgListAdapter adapter;
    protected BaseNewMsgListView listView;
    protected NewMsgDataSource dataSource;
    protected View emptyView;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutIds.activity_base_new_msg_list);
        setTitle(getString(AppResources.StringIds.feed_new_msg));

        emptyView = findViewById(AppResources.ViewIds.msg_empty_view);
        listView  = (BaseNewMsgListView)findViewById(AppResources.ViewIds.msg_listview);
        listView.setActivity(this);

        // listView and emptyView are already assigned here, so createAdapter and createDataSource
        // may read them; the adapter is created before the data source.
        adapter = createAdapter();

        SwipeRefreshLayout layout = (SwipeRefreshLayout)findViewById(AppResources.ViewIds.msg_swipe_container);
        dataSource = createDataSource();
        // Must be bound before any pull-to-refresh, because the refresh listener writes to the
        // refresh layout.
        listView.bindRefreshLayout(layout, dataSource);
        listView.setNetCallback(netCallback);
        listView.setPagerAdapter(adapter);
    }

    /**
     * Each is called once, from onCreate.
     */
    protected abstract NewMsgListAdapter createAdapter();
    protected abstract NewMsgDataSource createDataSource();
}
