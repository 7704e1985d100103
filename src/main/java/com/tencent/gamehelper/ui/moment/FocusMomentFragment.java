/*
 * Shows a pull-to-refresh moment feed for one tag and keeps it in step with app-wide feed events.
 * onCreateView reads the lazy-load flag, and setupLazyView then calls setupFragment, which
 * registers the event handlers, reads the tag arguments, builds params in initParams and wires the
 * views in initViews. That order matters because createAdapter and the suggest header both read
 * params. eventProc patches the adapter in place for likes, comments, edits, deletes, follow
 * changes and new posts. The floating create button opens SubmitMomentActivity after game-role and
 * phone-binding checks.
 */
package com.tencent.gamehelper.ui.moment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener2;
import com.tencent.gamehelper.event.EventRegistrar;
import com.tencent.gamehelper.guide.ResourceIds;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.router.RoleRouter;
import com.tencent.gamehelper.ui.moment.header.SuggestHeaderFactory;
import com.tencent.gamehelper.ui.moment2.OnFeedLoadListener;
import com.tencent.gamehelper.ui.moment2.MomentFeedAdapter2;
import com.tencent.gamehelper.ui.moment2.recycler.FlatRecyclerView;
import com.tencent.gamehelper.utils.PhoneBindingChecker;
import com.tencent.gamehelper.view.pagerlistview.PagerListener;
import com.tencent.gamehelper.view.pagerlistview.PagerListener2;

import java.util.HashMap;

import org.json.JSONObject;

public class FocusMomentFragment extends MomentBaseFragment implements View.OnClickListener, EventListener2, OnFeedLoadListener {

    /**
     * Null until initViews runs, yet events are registered earlier in setupFragment, so handlers
     * that touch it check for null first.
     */
    protected MomentFeedAdapter2 feedAdapter;
    protected String suggest;
    protected int momentIncomeType;
    protected int tagType;
    protected long tagId;
    /**
     * Read only by the new-post handler, which treats a tag with this name as a latest-posts list.
     */
    private String tagName;
    protected int tagIdTag;
    protected EventRegistrar eventCenter;
    protected FlatRecyclerView recyclerView;
    /**
     * This layout's own refresh view; it is switched off whenever an outer layout has been handed
     * in through setPullRefreshLayout, so only one pull gesture is active.
     */
    SwipeRefreshLayout swipeContainer;
    protected SwipeRefreshLayout pullRefreshLayout;
    protected SuggestHeaderFactory headerHelper;
    View headerView;
    /**
     * Set in onCreateView before super.onCreateView runs, so any isLazyLoad call made from there
     * already sees the argument value.
     */
    boolean enableLazyLoad = false;

    @Override
    protected boolean isLazyLoad() {
        return enableLazyLoad;
    }

    @Override
    protected int getLayoutResId() {
        return ResourceIds.AppResources.LayoutRes.fragment_moment_focus;
    }

    @Override
    protected void setupLazyView(ViewGroup viewGroup) {
        super.setupLazyView(viewGroup);
        setupFragment(viewGroup);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // getArguments is dereferenced without a check, so the fragment must always be created
        // with an arguments bundle.
        enableLazyLoad = bundle.getBoolean("enableLazyLoad", false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void setupFragment(View rootView) {
        // A fresh registrar per setup; onDestroyView unregisters everything it holds.
        eventCenter = new EventRegistrar();
        eventCenter.register(EventId.ON_STG_FEED_LIKE_MOD, this);
        eventCenter.register(EventId.ON_STG_FEED_ITEM_MOD, this);
        eventCenter.register(EventId.ON_STG_FEED_ITEM_DEL, this);
        eventCenter.register(EventId.ON_STG_FEED_COMMENT_ADD, this);
        eventCenter.register(EventId.ON_STG_FEED_COMMENT_DEL, this);
        eventCenter.register(EventId.ON_MOMENT_LIST_STATE, this);
        eventCenter.register(EventId.ON_INFO_FOLLOW_USER_CHANGE, this);
        eventCenter.register(EventId.ON_STG_FEED_ITEM_ADD, this);
        Bundle b = getArguments();
        // Missing keys fall back to 0 or null, so an empty bundle yields tagId 0, tagType 0 (the
        // default adapter) and no suggest header text.
        tagId = b.getLong("tagId");
        tagName = b.getString("tagName");
        tagType = b.getInt("tagType");
        suggest = b.getString("suggest");
        tagIdTag = b.getInt("tagIdtag");
        momentIncomeType = b.getInt("momentincometype");
        initParams();
        initViews(rootView);
    }

    public void initViews(View rootView) {
        View cface = rootView.findViewById(ResourceIds.AppResources.IdRes.moment_create_float);
        if (cface != null){
            cface.setVisibility(View.VISIBLE);
            cface.setOnClickListener(this);
        }
        recyclerView = (FlatRecyclerView) rootView.findViewById(ResourceIds.AppResources.IdRes.moment_recyclerview);
        recyclerView.setActivity(getActivity());
        feedAdapter = createAdapter(tagType);
        recyclerView.bindAdapter(feedAdapter);
        swipeContainer = (SwipeRefreshLayout) rootView.findViewById(ResourceIds.AppResources.IdRes.swipe_container);
        // Only takes effect if setPullRefreshLayout was called before this view setup.
        if(pullRefreshLayout != null) {
            swipeContainer.setEnabled(false);
        }
        recyclerView.setSwipeRefreshLayout(swipeContainer);
        // Lets code holding params reach the list directly.
        params.listViewListener = recyclerView;
        headerHelper = new SuggestHeaderFactory(getActivity());
        headerHelper.setListener(headerListener);
        // The header is only attached to the adapter later, when the header listener's onRefresh
        // fires.
        headerView = headerHelper.createHeaderView(suggest, params);
        final View emptyView = rootView.findViewById(ResourceIds.AppResources.IdRes.empty_view);
        // A newly created adapter is normally empty, so the empty view starts in its loading state
        // until the first page arrives.
        if (feedAdapter.getItemCount() == 0){
            emptyView.setVisibility(View.VISIBLE);
            emptyView.findViewById(ResourceIds.AppResources.IdRes.loading).setVisibility(View.VISIBLE);
            emptyView.findViewById(ResourceIds.AppResources.IdRes.nothing).setVisibility(View.GONE);
        }
        recyclerView.setPageListener(new PagerListener2() {
            @Override
            public void onLoadFinished(boolean first) {
                // For example, a first load that returns nothing switches from the spinner to the
                // nothing-found view, while a first load with 10 items, or any later page, hides
                // the empty view.
                if (first && feedAdapter.getItemCount() == 0){
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.findViewById(ResourceIds.AppResources.IdRes.loading).setVisibility(View.GONE);
                    emptyView.findViewById(ResourceIds.AppResources.IdRes.nothing).setVisibility(View.VISIBLE);
                }else{
                    emptyView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onLoadStarted() {
                super.onLoadStarted();
                if (pullRefreshLayout != null) {
                    // Re-applied on every load start so the inner layout stays off while an outer
                    // one is set.
                    swipeContainer.setEnabled(false);
                }
            }

            @Override
            public void onLoadMore() {
                super.onLoadMore();
                // onLoad is empty here, so load-more does nothing beyond the superclass unless a
                // subclass overrides onLoad.
                onLoad();
            }
        });
    }

    public FlatRecyclerView showStateFrame() {
        return recyclerView;
    }

    public void setPullRefreshLayout(SwipeRefreshLayout refreshLayout) { pullRefreshLayout = refreshLayout; }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here stops handlers from reaching the adapter after the view is gone; the
        // page listener is cleared for the same reason.
        if (eventCenter != null) {
            eventCenter.unregisterAll();
        }
        if (recyclerView != null) {
            recyclerView.setPageListener((PagerListener)null);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceIds.AppResources.IdRes.moment_create_float) {
            submitMoment();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == 1 && tagType == 5) {
        }
    }

    @Override
    public void eventProc(EventId id, final Object data) {
        switch (id) {
        case ON_STG_FEED_LIKE_MOD:
            if (getActivity() == null || feedAdapter == null) {
                break;
            }
            // The second argument differs per event: 2 for likes, 3 for comments, 1 for item
            // edits.
            feedAdapter.updateFeedItem((FeedItem) data, 2);
            break;
        case ON_STG_FEED_COMMENT_ADD:
        case ON_STG_FEED_COMMENT_DEL: {
            if (getActivity() == null || feedAdapter == null) {
                break;
            }
            // Comment events carry a map whose "feed" entry is the changed feed.
            HashMap map = (HashMap) data;
            feedAdapter.updateFeedItem((FeedItem) map.get("feed"), 3);
            break;
        }
        case ON_STG_FEED_ITEM_MOD: {
            FeedItem item = (FeedItem) data;
            // Only edits to feeds by the user in params.friendUserId are applied here.
            if (item.f_userId == params.friendUserId && getActivity() != null && feedAdapter != null) {
                feedAdapter.updateFeedItem(item, 1);
            }
            break;
        }
        case ON_STG_FEED_ITEM_DEL: {
            if (getActivity() == null || feedAdapter == null) {
                break;
            }
            // The payload is a boxed Long feed id; a null payload would throw on unboxing.
            long feedId = (Long)data;
            feedAdapter.removeFeedItem(feedId);
            break;
        }
        case ON_MOMENT_LIST_STATE: {
            // The instanceof test alone also rejects null.
            if (data == null || !(data instanceof ContextWrapper)) {
                break;
            }
            ContextWrapper wrapper = (ContextWrapper)data;
            if (getActivity() == null) {
                break;
            }
            // Scroll state from a list for another user is ignored.
            if (wrapper.friendUserId != params.friendUserId) {
                break;
            }
            // hide the create button while the list is scrolling
            final int visibility = wrapper.listScroll ? View.GONE : View.VISIBLE;
            // The event may arrive off the UI thread, and the view can be gone by the time the
            // runnable runs, so it is looked up again inside.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (getView() != null && getView().findViewById(ResourceIds.AppResources.IdRes.moment_create_float) != null) {
                        getView().findViewById(ResourceIds.AppResources.IdRes.moment_create_float).setVisibility(visibility);
                    }
                }
            });
            break;
        }
        case ON_INFO_FOLLOW_USER_CHANGE:
            runSafely(new Runnable() {
                @Override
                public void run() {
                    if(feedAdapter != null && data instanceof JSONObject) {
                        feedAdapter.updateFollowState((JSONObject)data);
                    }
                }
            });

            break;

        case ON_STG_FEED_ITEM_ADD:
            runSafely(new Runnable() {
                @Override
                public void run() {
                    if (isDestroyedOrFinishing()) {
                        return;
                    }
                    if (!(data instanceof FeedItem)) {
                        return;
                    }

                    FeedItem feedItem = (FeedItem) data;
                    // Posts whose source is topic, CircleFragment or homePage are skipped; a null
                    // source passes these tests.
                    if (!"topic".equals(feedItem.publishSource)
                            && !"CircleFragment".equals(feedItem.publishSource)
                            && !"homePage".equals(feedItem.publishSource)) {
                        // For example, with tagId 2 a post from MomentMainFragment is inserted at
                        // position 0 and the list scrolls to the top, while a post with a null
                        // source is inserted without scrolling; on other tags nothing is added.
                        if (tagId == 2051l || tagId == 2l || "最新".equals(tagName)) {
                            feedAdapter.addItem(0, feedItem);
                            // Matches the value this class's getFromPage passes to the submit
                            // screen.
                            if (MomentMainFragment.class.getSimpleName().equals(feedItem.publishSource)) {
                                recyclerView.scrollToPosition(0);
                            }
                        }

                    }
                }
            });
            break;
        }
    }

    protected void initParams() {
        params = new ContextWrapper();
        // params is replaced on each setup, so the adapter and header must be built after this
        // call.
        params.init(tagId, 0, 5);
        params.momentIncomeType = momentIncomeType;
        params.tagid = tagIdTag;
    }

    protected MomentFeedAdapter2 createAdapter(int tagType) {
        MomentFeedAdapter2 adapter;
        // Tag type 1 gets the hot-feed adapter and 5 the topic adapter; the listed cases and the
        // default all build the plain MomentFeedAdapter2.
        switch (tagType) {
            case 1:
                adapter = new HotFeedAdapter(getActivity(), recyclerView, params);
                break;
            case 2:
            case 3:
            case 4:
            case 100:
            case 2051:
            case 2052:
                adapter = new MomentFeedAdapter2(getActivity(), recyclerView, params);
                break;
            case 5:
                adapter = new TopicMomentAdapter(getActivity(), recyclerView, params);
                break;
            default:
                adapter = new MomentFeedAdapter2(getActivity(), recyclerView, params);
                break;
        }
        return adapter;
    }

    protected void submitMoment() {
        GameItem game = AccountMgr.getInstance().getCurrentGameInfo();
        // Returns silently when no current game is set or the role check fails.
        if(game == null || !RoleRouter.isBindRole(game.f_gameId, getActivity())) {
            return;
        }

        if(PhoneBindingChecker.interceptIfPhoneUnbound(getActivity())) {
            return;
        }

        Intent t = new Intent(getActivity(), SubmitMomentActivity.class);
        Bundle b = getArguments();
        String topic = b.getString("topic");
        // A default topic is passed only on topic tags (type 5) with a non-empty topic; a missing
        // curtopicgameid is sent as 0.
        if (tagType == 5 && !TextUtils.isEmpty(topic)) {
            t.putExtra("DEFAULT_TOPIC", topic);
            int id = b.getInt("curtopicgameid");
            t.putExtra("topicGameId", id);
        }

        t.putExtra("fromPage", getFromPage());
        // Request code 1 is the one onActivityResult checks for.
        startActivityForResult(t, 1);
    }

    /**
     * Sent to the submit screen as fromPage; subclasses can return their own source.
     */
    protected String getFromPage(){
        return MomentMainFragment.class.getSimpleName();
    }

    private SuggestHeaderFactory.HeaderListener headerListener = new SuggestHeaderFactory.HeaderListener() {
        @Override
        public void onRefresh() {
            // onRefresh posts the header attach to the UI thread, whereas onDismiss acts on
            // whatever thread calls it.
            ThreadPool.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // headerView is null when the factory built no header, in which case refresh
                    // and dismiss both do nothing.
                    if(headerView != null) {
                        feedAdapter.setHeaderView(headerView);
                        feedAdapter.notifyDataSetChanged();
                    }
                }
            });
        }

        @Override
        public void onDismiss() {
            if(headerView != null) {
                feedAdapter.removeHeaderView();
                feedAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void onLoad() {

    }

    @Override
    protected View getScrollableView() {
        // The recycler list is the view exposed as this fragment's scrollable content.
        return recyclerView;
    }
}
