/*
 * Screen for moment messages. onCreate connects a BasicPageListView to a MessageAdapter, a filter
 * toggle and pull-to-refresh. The toggle switches between all messages and comments only, passes
 * the mode to the adapter, and shows a progress dialog until the list reports the reload is done.
 * Pull-to-refresh keeps the adapter in refreshing mode for the whole reload, so its request sends
 * cursor 0, and posts a refresh event at the end. After each request, netListener shows either the
 * list or an empty-state view, judged on the first page.
 */
package com.tencent.gamehelper.ui.moment.message;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.guide.AppResources;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.ui.moment.ContextWrapper;
import com.tencent.gamehelper.ui.moment.callback.FeedMarker;
import com.tencent.gamehelper.ui.moment.feed.BasicPageListView;
import com.tencent.gamehelper.view.pagerlistview.PagerListener2;

import org.json.JSONObject;

public class MessageMomentActivity extends BaseActivity implements View.OnClickListener,
        FeedMarker {

    private BasicPageListView listView;
    private SwipeRefreshLayout swipeRefresh;
    private View emptyView;
    private TextView filterView;

    private MessageAdapter adapter;
    /**
     * Either 0 for all messages or 2 for comments only; it is passed to the adapter as its scene
     * type.
     */
    private int filterMode;
    private ContextWrapper contextWrapper;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Views, listeners and the adapter are set up on every creation, saved bundle or not.
        {
            setContentView(AppResources.LayoutRes.activity_moment_message);
            setTitle(getString(AppResources.StringIds.feed_new_msg));
            emptyView = findViewById(AppResources.IdRes.message_empty_view);
            ((TextView) emptyView.findViewById(AppResources.IdRes.tv_empty_tip)).
                    setText(getString(AppResources.StringIds.moment_no_remind_tips));
            emptyView.setVisibility(View.GONE);
            filterView = findViewById(AppResources.IdRes.message_filter);
            filterView.setText("只看评论");
            filterView.setOnClickListener(this);
            listView = findViewById(AppResources.IdRes.message_listview);
            listView.setFeedMarker(this);
            contextWrapper = new ContextWrapper(this, listView);
            contextWrapper.sourceType = 4;
            // The adapter needs the contextWrapper, which needs the listView, so the order of
            // these steps matters; the adapter and callback are attached before any load runs.
            adapter = new MessageAdapter(this, contextWrapper);
            listView.setFeedAdapter(adapter);
            listView.setNetSceneCallback(netListener);
            swipeRefresh = findViewById(AppResources.IdRes.moment_swipe_container);
            swipeRefresh.setOnRefreshListener(refreshListener);

            // The label set above names the mode that a tap switches to, so mode 0 starts with the
            // comments-only label.
            filterMode = 0;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == AppResources.IdRes.message_filter){
            // click filter
            toggleFilter();
        }
    }

    private void toggleFilter() {
        showProgress("过滤中，请稍候...");
        // 查看全部--0，只看评论--2
        if(filterMode == 0){
            filterView.setText("查看全部");
            filterMode = 2;
        }else if(filterMode == 2){
            filterView.setText("只看评论");
            filterMode = 0;
        }
        // The new mode reaches the adapter before listView.refresh, so the reload's requests carry
        // it.
        adapter.setSceneType(filterMode);
        listView.refresh(progressListener);
    }

    // 加载进度条监听器
    private PagerListener2 progressListener = new PagerListener2(){
        @Override
        public void onFinish() {
            hideProgress();
        }
    };

    // 请求监听器
    private NetSceneCallback netListener = new NetSceneCallback(){
        @Override
        public void onNetEnd(int flag, int errCode, String errMsg, JSONObject jsonResp, Object reqContext) {
            // Only the first page decides. For example, a reload that returns no messages leaves
            // page index 1 and count 0, so the list is hidden and the empty view shown; later
            // pages never switch back.
            if (adapter.getPageIndex() < 2) {
                if (adapter.getCount() > 0) {
                    swipeRefresh.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                } else {
                    //　空提示
                    swipeRefresh.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // begin refresh
            adapter.setRefreshing(true);
            swipeRefresh.setRefreshing(true);
            listView.refresh(new PagerListener2() {
                @Override
                public void onFinish() {
                    swipeRefresh.setRefreshing(false);
                    // Cleared when the reload ends, so later page requests use the last row's time
                    // as the cursor again.
                    adapter.setRefreshing(false);
                    EventCenter.getInstance().post(EventId.ON_STG_MOMENT_NEW_MSG_REFRESH, null);
                }
            });
        }
    };

}
