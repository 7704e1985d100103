/*
 * Lists a topic's feeds in a FeedPageListView backed by TopicListAdapter, with pull-to-refresh and
 * an empty view. onCreateView reads tagId and tagType from the arguments, builds a ContextWrapper
 * from tagId and then wires the list. The wrapper has to exist first because the adapter takes it.
 * The empty view shows its loading indicator until the first load finishes, then switches to its
 * nothing view.
 */
package com.tencent.gamehelper.ui.moment2;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.gamehelper.guide.ResourceIds.AppResources.IdRes;
import com.tencent.gamehelper.guide.ResourceIds.AppResources.LayoutRes;
import com.tencent.gamehelper.ui.main.BaseContentFragment;
import com.tencent.gamehelper.ui.moment.ContextWrapper;
import com.tencent.gamehelper.ui.moment.feed.FeedPageListView;
import com.tencent.gamehelper.view.pagerlistview.PagerListener2;

public class TopicTypeFragment extends BaseContentFragment {
    protected ContextWrapper contextWrapper;
    protected FeedPageListView listView;
    protected TopicListAdapter pageAdapter;
    private long tagId;
    private int tagType;

    @Override // android.support.v4.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root element's layout params are not applied.
        View view = inflater.inflate(LayoutRes.fragment_moment_topic, null);
        Bundle bundle = getArguments();
        // getArguments must not be null; a missing key reads as 0.
        this.tagId = bundle.getLong("tagId");
        this.tagType = bundle.getInt("tagType");
        // initContext must run first, because createAdapter hands contextWrapper to the new
        // adapter.
        initContext();
        initViews(view);
        return view;
    }

    private void initContext() {
        this.contextWrapper = new ContextWrapper();
        this.contextWrapper.init(this.tagId, 0, 5);
    }

    private void initViews(View root) {
        this.listView = (FeedPageListView) root.findViewById(IdRes.moment_listview);
        this.listView.init(getActivity());
        this.pageAdapter = createAdapter(this.tagType);
        this.listView.setFeedAdapter(this.pageAdapter);
        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) root.findViewById(IdRes.swipe_container);
        this.listView.setRefreshLayout(refreshLayout);
        final View empty = root.findViewById(IdRes.empty_view);
        this.listView.setEmptyView(empty);
        // Start in the loading state: loading shown, nothing hidden.
        empty.findViewById(IdRes.loading).setVisibility(View.VISIBLE);
        empty.findViewById(IdRes.nothing).setVisibility(View.GONE);
        this.listView.setPagerListener(new PagerListener2() {
            @Override // com.tencent.gamehelper.view.pagerlistview.PagerListener2
            public void onLoadFinished(boolean result) {
                empty.findViewById(IdRes.loading).setVisibility(View.GONE);
                empty.findViewById(IdRes.nothing).setVisibility(View.VISIBLE);
            }
        });
    }

    private TopicListAdapter createAdapter(int tagType2) {
        // listView must already be assigned, since the adapter receives it.
        return new TopicListAdapter(getActivity(), this.listView, this.contextWrapper);
    }

    @Override // com.tencent.gamehelper.ui.main.BaseContentFragment
    public void refreshData() {
    }
}
