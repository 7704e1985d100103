/*
 * Shows one user's feeds in a pull-to-refresh paged list, with an empty view that shows a loading
 * state until the first page arrives. onCreateView picks the user id, which is the signed-in
 * account or the friendUserId argument. It wraps that id in a ContextWrapper for GalleryAdapter
 * and then registers for feed storage events. eventProc passes on only changes to that user's
 * feeds, except deletions, which go by id alone. DataHolder is a process-wide one-shot slot.
 */
package com.tencent.gamehelper.ui.moment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.common.util.JsonUtil;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener2;
import com.tencent.gamehelper.event.EventRegistrar;
import com.tencent.gamehelper.guide.ResourceIds.AppResources;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.personcenter.TabViewProvider;
import com.tencent.gamehelper.ui.main.BaseContentFragment;
import com.tencent.gamehelper.ui.moment.feed.FeedPageListView;
import com.tencent.gamehelper.view.pagerlistview.PagerListener2;

import java.util.List;
import java.util.Map;

public class GalleryFragment extends BaseContentFragment implements EventListener2, TabViewProvider {

    private FeedPageListView feedList;
    private SwipeRefreshLayout swipeRefreshLayout;
    private GalleryAdapter galleryAdapter;

    private EventRegistrar eventManager;
    private ContextWrapper friendWrapper;
    private String emptyTips;
    /**
     * Both offsets must be set before onCreateView, which applies them to the empty view. An
     * emptyHeight of -1 is MATCH_PARENT.
     */
    private int topOffset;
    private int emptyHeight = -1;

    private View rootView;

    public void setTopOffset(int topOffset) {
        this.topOffset = topOffset;
    }

    public void setEmptyHeight(int emptyHeight) {
        this.emptyHeight = emptyHeight;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout params of the root are not resolved against a
        // container.
        rootView = inflater.inflate(AppResources.LayoutRes.fragment_gallery, null);
        initFriendParams();
        initViews(rootView);
        // Registration comes after initViews, so galleryAdapter exists before any event can
        // arrive.
        eventManager = new EventRegistrar();
        eventManager.register(EventId.ON_STG_FEED_ITEM_ADD, this);
        eventManager.register(EventId.ON_STG_FEED_ITEM_MOD, this);
        eventManager.register(EventId.ON_STG_FEED_ITEM_DEL, this);
        eventManager.register(EventId.ON_STG_FEED_LIKE_MOD, this);
        eventManager.register(EventId.ON_STG_FEED_COMMENT_ADD, this);
        return rootView;
    }

    private void initFriendParams() {
        // Starts as the signed-in account id. Whenever arguments exist, friendUserId replaces it,
        // and it becomes 0 if that key is absent.
        long userId = JsonUtil.toLong(AccountMgr.getInstance().getPlatformAccountInfo().userId);
        Bundle argument = getArguments();
        if (argument != null) {
            userId = argument.getLong("friendUserId");
            emptyTips = argument.getString("param_tips");
        }

        friendWrapper = new ContextWrapper();
        friendWrapper.init(userId, 0, 2);
    }

    private void initViews(View rootView) {
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(AppResources.IdRes.swipe_container);
        feedList = (FeedPageListView) rootView.findViewById(AppResources.IdRes.gallery_list);
        feedList.bindActivity(getActivity());
        feedList.setBackgroundColor(getResources().getColor(AppResources.ColorIds.page_background_color));
        galleryAdapter = new GalleryAdapter(getActivity(), feedList, friendWrapper, emptyTips);

        feedList.setFeedAdapter(galleryAdapter);
        feedList.setSwipeRefreshLayout(swipeRefreshLayout);

        final View emptyView = rootView.findViewById(AppResources.IdRes.empty_view);
        // The empty view always gets this fixed tip. The emptyTips field read from the arguments
        // goes only to the adapter.
        String emptyTips = "分享下你有趣的游戏经历！";
        String emptyButton = "";
        if (getArguments() != null) {
            // getString returns null when PARAM_EMPTY is absent, so emptyButton can be null here.
            emptyButton = getArguments().getString("PARAM_EMPTY");
        }
        GalleryMainFragment.showEmptyView(emptyTips, emptyButton, emptyView.findViewById(AppResources.IdRes.nothing));
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) emptyView.getLayoutParams();
        // Example: with a top margin of 40 and topOffset 100, topMargin becomes -60, which pulls
        // the empty view up.
        layoutParams.topMargin -= topOffset;
        layoutParams.height = emptyHeight;
        emptyView.setLayoutParams(layoutParams);
        feedList.setEmptyView(emptyView);

        // Starts in the loading state. The pager listener switches to the nothing state after the
        // first load, whatever isEmpty is.
        emptyView.findViewById(AppResources.IdRes.loading).setVisibility(View.VISIBLE);
        emptyView.findViewById(AppResources.IdRes.nothing).setVisibility(View.GONE);

        feedList.setPagerListener(new PagerListener2() {
            @Override
            public void onDataLoaded(boolean isEmpty) {
                emptyView.findViewById(AppResources.IdRes.loading).setVisibility(View.GONE);
                emptyView.findViewById(AppResources.IdRes.nothing).setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void refreshData() {
        // 不响应
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Announces the tab with 0L on creation; onVisibleShown repeats this on each later
        // showing.
        EventCenter.getInstance().post(EventId.ON_GALLERY_TAB_CHANGE, 0L);
    }

    /**
     * A shared single-slot holder. hasData leaves the list in place, while getData hands it over
     * once and clears the slot, so a second getData returns null.
     */
    public enum DataHolder {
        INSTANCE;

        private List<FeedItem> data;

        public static boolean hasData() {
            return INSTANCE.data != null;
        }

        public static void setData(List<FeedItem> data) {
            INSTANCE.data = data;
        }

        public static List<FeedItem> getData() {
            List<FeedItem> data = INSTANCE.data;
            INSTANCE.data = null;
            return data;
        }
    }

    @Override
    public void eventProc(EventId id, Object data) {
        // Add and modify both call updateFeed with type 1, like uses 2 and comment 3. Only feeds
        // whose f_userId equals the wrapper's user are applied.
        switch (id) {
            case ON_STG_FEED_ITEM_MOD:
            case ON_STG_FEED_ITEM_ADD: {
                FeedItem feedInfo = (FeedItem) data;
                if (feedInfo.f_userId == friendWrapper.friendUserId && getActivity() != null
                        && galleryAdapter != null) {
                    galleryAdapter.updateFeed(feedInfo, 1);
                }
                break;
            }
            case ON_STG_FEED_ITEM_DEL: {
                // Deletion carries only a feed id, so no user filter is possible and the adapter
                // decides.
                if (getActivity() != null && galleryAdapter != null) {
                    galleryAdapter.removeFeed((Long) data);
                }
            }
            break;
            case ON_STG_FEED_LIKE_MOD: {
                FeedItem feedInfo = (FeedItem) data;
                if (feedInfo.f_userId == friendWrapper.friendUserId && getActivity() != null
                        && galleryAdapter != null) {
                    galleryAdapter.updateFeed(feedInfo, 2);
                }
                break;
            }
            case ON_STG_FEED_COMMENT_ADD: {
                Map<String, Object> mapData = (Map<String, Object>) data;
                FeedItem feed = (FeedItem) mapData.get("feed");
                if (feed.f_userId == friendWrapper.friendUserId && getActivity() != null
                        && galleryAdapter != null) {
                    galleryAdapter.updateFeed(feed, 3);
                }
                break;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the five registrations made in onCreateView.
        eventManager.unregisterAll();
    }

    @Override
    public View getTabView() {
        // Looks the list up again from rootView when rootView exists; otherwise it returns the
        // field, which is also null before onCreateView.
        return null != rootView ? rootView.findViewById(AppResources.IdRes.gallery_list) : feedList;
    }

    @Override
    protected void onVisibleShown() {
        super.onVisibleShown();
        // Posts only when the view exists, so a showing before onCreateView sends nothing.
        if (getView() != null) {
            EventCenter.getInstance().post(EventId.ON_GALLERY_TAB_CHANGE, 0L);
        }
    }
}
