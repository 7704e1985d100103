/*
 * Shows a paged feed for one topic tag, reading "tagId", "tagType" and "showTitleBar" from its
 * arguments. A shared feed model is built for the tag before the list and adapter are created.
 */
package com.tencent.gamehelper.ui.moment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.guide.ResourceIds.AppResources;
import com.tencent.gamehelper.ui.main.BaseContentFragment;
import com.tencent.gamehelper.ui.moment.feed.FeedPageListView;

public class TopicFragment extends BaseContentFragment {
    private static final String LOG_TAG = TopicFragment.class.getSimpleName();

    protected ContextWrapper topicFeedModel;
    protected FeedPageListView feedListView;
    protected TopicListAdapter adapter;

    private long tagId;
    private int tagType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.LayoutRes.fragment_moment_topic, null);
        Bundle arguments = getArguments();
        // Arguments must be set before this runs, because they are read without a null check. When
        // "showTitleBar" is missing or false, the host's action bar is hidden, which requires the
        // host to be a BaseActivity.
        boolean showTitleBar = arguments.getBoolean("showTitleBar", false);

        if (!showTitleBar) {
            ActionBar actionBar = ((BaseActivity) getActivity()).getSupportActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
        }
        tagId = arguments.getLong("tagId");
        tagType = arguments.getInt("tagType");
        // The model must exist before initViews, because the adapter is built with topicFeedModel.
        initFeedModel();
        initViews(view);

        return view;
    }

    private void initFeedModel() {
        topicFeedModel = new ContextWrapper();
        topicFeedModel.init(tagId, 0, 5);
    }

    private void initViews(View view) {
        feedListView = (FeedPageListView) view.findViewById(AppResources.IdRes.moment_listview);
        // feedListView must be assigned before createAdapter, because the list view is passed to
        // the adapter's constructor.
        feedListView.setActivity(getActivity());

        adapter = createAdapter(tagType);

        feedListView.setFeedAdapter(adapter);
        SwipeRefreshLayout swipeContainer = (SwipeRefreshLayout) view.findViewById(AppResources.IdRes.swipe_container);
        feedListView.setSwipeRefreshLayout(swipeContainer);
    }

    /**
     * Tag type 1008 gets the TopicFeedAdapter. 1009 and every other value, including 0 when no
     * type was passed, get the plain TopicListAdapter.
     */
    private TopicListAdapter createAdapter(int segment) {
        TopicListAdapter adapter;
        switch (segment) {
            case 1008:
                adapter = new TopicFeedAdapter(getActivity(), feedListView, topicFeedModel);
                break;
            case 1009:
                adapter = new TopicListAdapter(getActivity(), feedListView, topicFeedModel);
                break;
            default:
                adapter = new TopicListAdapter(getActivity(), feedListView, topicFeedModel);
                break;
        }

        return adapter;
    }

    @Override
    public void refreshData() {

    }
}
