/*
 * Shows a paged feed of moments in a pull-to-refresh list, with a suggestion header or a friend
 * moment header above it and a floating button that opens the moment composer. setupLazyView reads
 * the tag, suggest and headType arguments and registers for feed storage and list-state events.
 * initView then builds the header, the adapter and the pager listener around the shared params
 * wrapper. eventProc passes storage changes to the adapter through onBindItem or removeFeed and
 * posts view changes with runOnUiThread. The pager listener's onDataLoaded switches the header's
 * empty state and the float button and stores isListScrolled, which ON_MOMENT_LIST_STATE reads
 * later.
 */
package com.tencent.gamehelper.ui.moment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.common.log.TLog;
import com.tencent.common.util.LogUtil;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener2;
import com.tencent.gamehelper.event.EventRegistrar;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.guide.ResourceIds.AppResources;
import com.tencent.gamehelper.guide.ResourceIds.GuideStatReporter;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.personcenter.TabViewProvider;
import com.tencent.gamehelper.router.RouterMethods.RoleRouter;
import com.tencent.gamehelper.ui.moment.callback.FeedMarker;
import com.tencent.gamehelper.ui.moment.feed.FeedItemView;
import com.tencent.gamehelper.ui.moment.feed.FeedPageListView;
import com.tencent.gamehelper.utils.PhoneBindingChecker;
import com.tencent.gamehelper.view.pagerlistview.PagerListener;
import com.tencent.gamehelper.view.pagerlistview.PagerListener2;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 动态主页
 */
public class FriendMomentFragment extends MomentBaseFragment implements
        View.OnClickListener, EventListener2, TabViewProvider, MomentMainFragment.TabRefreshable, FeedMarker {
    private static final String TAG = FriendMomentFragment.class.getSimpleName();

    private SwipeRefreshLayout swipeRefreshLayout;
    private FeedPageListView feedListView;
    private FriendFeedAdapter feedAdapter;
    private EventRegistrar eventManager;
    /**
     * Header controller for any headType other than 1. It can be null when createHeaderView
     * returns null, so every use checks it first.
     */
    private MomentHeaderController friendAdapter;
    /**
     * tagId, tagType, suggest and headType come from the fragment arguments in setupLazyView.
     * Without arguments they stay 0, 0, null and 0, and headType 0 selects the friend header path.
     */
    protected long tagId;
    protected int tagType;
    protected String suggest;
    private int headType = 0;
    /**
     * 空列表列表是否显示
     */
    private boolean isListScrolled;

    /**
     * Built only when headType is 1; otherwise it stays null and friendAdapter serves as the
     * header.
     */
    private SuggestHeaderController headerAdapter;

    /**
     * Starts as a default instance, so noTitleBar starts false. setTitleBarState can replace it,
     * even with null, which is why each read checks for null.
     */
    private TitleBarState titleBarState = new TitleBarState();

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return AppResources.LayoutRes.fragment_moment_mine;
    }

    @Override
    protected void setupLazyView(ViewGroup parentView) {
        super.setupLazyView(parentView);
        // The registrar collects all eight registrations, and onDestroyView drops them together
        // with unregisterAll.
        eventManager = new EventRegistrar();
        eventManager.register(EventId.ON_STG_FEED_LIKE_MOD, this);
        eventManager.register(EventId.ON_STG_FEED_ITEM_ADD, this);
        eventManager.register(EventId.ON_STG_FEED_ITEM_MOD, this);
        eventManager.register(EventId.ON_STG_FEED_ITEM_DEL, this);
        eventManager.register(EventId.ON_STG_FEED_COMMENT_ADD, this);
        eventManager.register(EventId.ON_STG_FEED_COMMENT_DEL, this);
        eventManager.register(EventId.ON_MOMENT_LIST_STATE, this);
        eventManager.register(EventId.ON_SUB_GAME_SELECT_CHANGED, this);

        // The arguments are read before initView because the header choice depends on headType and
        // suggest.
        Bundle arguments = getArguments();
        if (arguments != null) {
            tagId = arguments.getLong("tagId");
            tagType = arguments.getInt("tagType");
            suggest = arguments.getString("suggest");
            headType = arguments.getInt("headType");
        }

        initView(parentView, arguments);
        GuideStatReporter.reportEvent23413();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the title bar flag and the params wrapper so that onCreateView can put them back.
        outState.putBoolean("noTitleBar", titleBarState != null && titleBarState.noTitleBar);
        outState.putParcelable("wrapper", params);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Restores the flag and the wrapper before super.onCreateView runs. params is replaced
        // only when a saved state exists.
        if (titleBarState != null && savedInstanceState != null) {
            titleBarState.noTitleBar = savedInstanceState.getBoolean("noTitleBar", false);
            params = (ContextWrapper) savedInstanceState.getParcelable("wrapper");
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * feedListView must be assigned before the header is added, the adapter is created and
     * params.setListener is called, because each of these uses the list.
     */
    private void initView(final View parentView, Bundle bundle) {
        parentView.findViewById(AppResources.IdRes.back).setOnClickListener(this);
        final View createMoment = parentView.findViewById(AppResources.IdRes.moment_create_float);
        createMoment.setVisibility(View.VISIBLE);
        createMoment.setOnClickListener(this);

        // A hidden title bar removes both the bar and its background view.
        if (titleBarState != null && titleBarState.noTitleBar) {
            parentView.findViewById(AppResources.IdRes.moment_title_bar).setVisibility(View.GONE);
            parentView.findViewById(AppResources.IdRes.moment_title_bg).setVisibility(View.GONE);
        }
        ((ImageView) parentView.findViewById(AppResources.IdRes.more_menu)).setVisibility(View.GONE);
        ((TextView) parentView.findViewById(AppResources.IdRes.title))
                .setText(getResources().getString(AppResources.StringIds.feed_friend_title));
        View bottom = parentView.findViewById(AppResources.IdRes.view_bottom);
        if (bottom != null) {
            bottom.setBackgroundColor(getResources().getColor(AppResources.ColorIds.transparent));
        }

        View bottomBg = parentView.findViewById(AppResources.IdRes.title_bar_bg_container);
        // When the layout has no dedicated background container, the bottom view's parent is made
        // transparent instead.
        if (bottom != null && bottomBg == null) {
            bottomBg = (View) bottom.getParent();
        }
        if (bottomBg != null) {
            bottomBg.setBackgroundColor(getResources().getColor(AppResources.ColorIds.transparent));
        }
        feedListView = (FeedPageListView) parentView.findViewById(AppResources.IdRes.moment_listview);
        feedListView.bindActivity(getActivity());

        applyListDivider(feedListView);
        // headType 1 shows the suggestion header built from params and suggest. Any other value
        // first applies the ARG_KEY_HIDE_HEAD flag and then builds the friend header, which is
        // added only when it is non-null.
        if (1 == headType) {
            headerAdapter = new SuggestHeaderController(this, params, suggest);
            feedListView.addHeaderView(headerAdapter.getHeaderView());
        } else {
            if (bundle != null) {
                setHideHeader(bundle.getBoolean("ARG_KEY_HIDE_HEAD", false));
            }
            friendAdapter = createHeaderView(true, suggest);
            if (friendAdapter != null) {
                feedListView.addHeaderView(friendAdapter.getHeaderView());
            }
        }

        swipeRefreshLayout = (SwipeRefreshLayout) parentView.findViewById(AppResources.IdRes.swipe_container);

        // The adapter uses the same params wrapper as the header, and params.setListener ties this
        // fragment and the list to that wrapper.
        feedAdapter = new FriendFeedAdapter(getActivity(), feedListView, params);
        feedListView.setSwipeRefreshLayout(swipeRefreshLayout);
        feedListView.setPagerListener(pageListener);
        feedListView.setFeedAdapter(feedAdapter);
        params.setListener(this, feedListView);

        // Tracks scroll direction only for logging. It compares the first visible row index and,
        // while that row stays first, the top of that row against touchSlop.
        feedListView.addScrollListener(new AbsListView.OnScrollListener() {
            // 上次下滑的时间
            private long lastScrollTime;
            private int lastFirstVisible = 0;
            private int lastTop = 0;
            private int touchSlop;

            {
                ViewConfiguration cfg = ViewConfiguration.get(getActivity());
                touchSlop = cfg.getScaledTouchSlop();
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (view.getChildAt(0) != null) {
                    int top = view.getChildAt(0).getTop();
                    // A change of first row means a row boundary was crossed, so lastTop is reset
                    // to the new row's top and the in-row comparison starts fresh.
                    if (firstVisibleItem != lastFirstVisible) {
                        if (firstVisibleItem > lastFirstVisible) {
                            LogUtil.e(TAG, "1下");
                        } else {
                            LogUtil.e(TAG, "1上");
                        }
                        lastTop = top;
                    } else {
                        // Moves within touchSlop keep the old lastTop, so slow drags add up until
                        // they pass the slop. Example: slop 16 and top going 0, -10, -20; at -20
                        // the gap is 20, so a downward scroll is logged and lastTop becomes -20.
                        if (Math.abs(top - lastTop) > touchSlop) {
                            if (top < lastTop) {
                                // 下滑
                                LogUtil.e(TAG, "2下");
                                // Logs clickReport only when more than 1000 ms have passed since
                                // the previous downward step. Every step refreshes lastScrollTime,
                                // so a continuous swipe logs once.
                                if (System.currentTimeMillis() - lastScrollTime > 1000) {
                                    LogUtil.e(TAG, "clickReport");
                                }
                                lastScrollTime = System.currentTimeMillis();
                            }
                            lastTop = top;
                        }
                    }
                    lastFirstVisible = firstVisibleItem;
                }
            }
        });

        // 空状态提示
        final View emptyView = parentView.findViewById(AppResources.IdRes.empty_view);
        if (emptyView != null) {
            // The empty-state config is the "empty" object inside the TAB_PARAM JSON. A missing or
            // unparsable TAB_PARAM throws, which is caught and leaves emptyJson null, so an empty
            // string is passed instead.
            JSONObject emptyJson = null;
            if (getArguments() != null) {
                String tabParam = getArguments().getString("TAB_PARAM");
                try {
                    emptyJson = new JSONObject(tabParam).optJSONObject("empty");
                } catch (Exception e) {
                    // ignore
                }
            }
            GalleryMainFragment.showEmptyView(GameEnv.getInstance().getContext().getString(AppResources.StringIds.nothing_to_see),
                    emptyJson != null ? emptyJson.toString() : "", emptyView.findViewById(AppResources.IdRes.nothing));
        }

        feedListView.getDividerHeight();
        feedListView.getDivider();
        TLog.d(TAG, "FriendMomentFragment.initView: ");
    }

    @Override
    protected View getScrollableView() {
        return feedListView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tells the rows on screen to resume; onStop passes false to pause them.
        setRowsVisible(true);
    }

    @Override
    public void onClick(View v) {
        // Back finishes the host activity. The empty button and the float button share one path
        // that ends in the composer.
        int id = v.getId();
        if (id == AppResources.IdRes.back) {
            getActivity().finish();

        } else if (id == AppResources.IdRes.empty_btn
                || id == AppResources.IdRes.moment_create_float) {
            GameItem gameInfo = AccountMgr.getInstance().getCurrentGameInfo();
            // With no current game, or no role bound for it, this returns without opening the
            // composer.
            if (gameInfo == null || !RoleRouter.isBindRole(gameInfo.f_gameId, getActivity())) {
                return;
            }

            // The composer opens only when interceptIfPhoneUnbound returns false.
            if (!PhoneBindingChecker.interceptIfPhoneUnbound(getActivity())) {
                Intent intent = new Intent(getActivity(), SubmitMomentActivity.class);
                startActivity(intent);
            }
        }
    }

    @Override
    public void eventProc(EventId eventId, final Object data) {
        switch (eventId) {
            // There is no break here: after the reload is posted, an added item also goes through
            // onBindItem with type 1, the same as ITEM_MOD.
            case ON_STG_FEED_ITEM_ADD:
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Reports a non-empty list, which shows the float button and hides the
                            // header's empty state.
                            pageListener.onDataLoaded(false);
                        }
                    });
                }
            case ON_STG_FEED_ITEM_MOD: {
                FeedItem feedItem = (FeedItem) data;
                if (getActivity() != null && feedAdapter != null) {
                    feedAdapter.onBindItem(feedItem, 1);
                }
                break;
            }
            case ON_STG_FEED_ITEM_DEL:
                if (getActivity() != null && feedAdapter != null) {
                    // removeFeed reports whether anything was removed. Only then is the count
                    // checked, and a count of one or less is treated as an empty list.
                    boolean changed = feedAdapter.removeFeed((Long) data);
                    if (changed) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (feedAdapter.getCount() <= 1) {
                                    pageListener.onDataLoaded(true);
                                }
                            }
                        });
                    }
                }
                break;
            case ON_STG_FEED_LIKE_MOD: {
                FeedItem feedItem = (FeedItem) data;
                if (getActivity() != null && feedAdapter != null) {
                    feedAdapter.onBindItem(feedItem, 2);
                }
                break;
            }
            case ON_STG_FEED_COMMENT_ADD:
            case ON_STG_FEED_COMMENT_DEL: {
                if (getActivity() != null && feedAdapter != null) {
                    // Comment events carry a map whose "feed" key holds the FeedItem. The count
                    // check runs right away, and only the onDataLoaded call is posted to the UI
                    // thread.
                    HashMap<String, Object> mapData = (HashMap<String, Object>) data;
                    FeedItem feed = (FeedItem) mapData.get("feed");
                    feedAdapter.onBindItem(feed, 3);
                    if (feedAdapter.getCount() <= 1) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                pageListener.onDataLoaded(true);
                            }
                        });
                    }
                }
                break;
            }
            case ON_MOMENT_LIST_STATE:
                if (data != null && data instanceof ContextWrapper) {
                    final ContextWrapper wrapper = (ContextWrapper) data;
                    // Only wrappers with the same friendUserId as params are handled. Example:
                    // after an empty load, isListScrolled is true, so the button stays GONE
                    // whatever listScroll says.
                    if (getActivity() == null || wrapper.friendUserId != params.friendUserId) {
                        break;
                    }
                    final int visibility = !wrapper.listScroll && !isListScrolled ? View.VISIBLE : View.GONE;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (getView() != null) {
                                View view = getView().findViewById(AppResources.IdRes.moment_create_float);
                                view.setVisibility(visibility);
                            }
                        }
                    });
                }
                break;
            case ON_SUB_GAME_SELECT_CHANGED:
                // A change of sub-game reloads the list on the UI thread, unless the activity is
                // finishing.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    if (feedListView != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                feedListView.refresh();
                            }
                        });
                    }
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are passed on, and only to the friend header; suggestion-header
        // pages ignore them.
        if (resultCode == Activity.RESULT_OK && friendAdapter != null) {
            friendAdapter.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestCamera() {
        // After the base handling, the friend header takes a photo. Pages without friendAdapter do
        // nothing more.
        super.onRequestCamera();
        if (friendAdapter != null) {
            friendAdapter.takePhoto();
        }
    }

    @Override
    public void onRequestStorage() {
        // After the base handling, the friend header opens image selection when it exists.
        super.onRequestStorage();
        if (friendAdapter != null) {
            friendAdapter.selectImages();
        }
    }

    /**
     * Serves both the list's pager and eventProc. onRefresh also reloads the friend header's data,
     * onDataLoaded updates the empty state, and onPageRefresh broadcasts ON_FEED_PAGE_REFRESH.
     */
    private PagerListener pageListener = new PagerListener2() {

        @Override
        public void onRefresh() {
            super.onRefresh();
            if (friendAdapter != null) {
                friendAdapter.requestMomentHeader();
            }
        }

        @Override
        public void onDataLoaded(boolean isEmpty) {
            View parentView = getView();
            Activity activity = getActivity();
            // A call that comes without an activity or a view does nothing, since every step below
            // touches views.
            if (activity == null || parentView == null) {
                return;
            }
            if (1 == headType) {
                if (headerAdapter != null) {
                    headerAdapter.setEmptyVisible(isEmpty);
                }
            } else {
                if (friendAdapter != null) {
                    friendAdapter.setEmptyVisible(isEmpty);
                }
            }
            parentView.findViewById(AppResources.IdRes.moment_create_float).setVisibility(isEmpty ? View.GONE : View.VISIBLE);
            // Keeps the last empty flag so that ON_MOMENT_LIST_STATE can hide the float button
            // while the list is empty.
            isListScrolled = isEmpty;
        }

        @Override
        public void onPageRefresh() {
            EventCenter.getInstance().post(EventId.ON_FEED_PAGE_REFRESH, null);
        }
    };

    public void setTitleBarState(TitleBarState titleBarState) {
        this.titleBarState = titleBarState;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getActivity() != null && feedAdapter != null) {
            // Broadcasts the adapter's last moment id before the list is released.
            EventCenter.getInstance().post(EventId.ON_STG_FRIEND_MOMENT_LAST_MOMENTID, feedAdapter.getLastMomentId());
        }
        // eventManager is never null here, because setupLazyView creates it.
        eventManager.unregisterAll();
        if (feedListView != null) {
            feedListView.release();
        }
        if (friendAdapter != null) {
            friendAdapter.unregisterEvents();
        }
    }

    /** Tells the rows on screen whether the page shows, so their videos go on or stop. */
    private void setRowsVisible(boolean visible) {
        if (feedListView == null) {
            return;
        }
        for (int i = 0; i < feedListView.getChildCount(); i++) {
            // Only attached children that are FeedItemView are told; header views and other rows
            // are skipped.
            if (feedListView.getChildAt(i) instanceof FeedItemView) {
                ((FeedItemView) feedListView.getChildAt(i)).onVisibilityChanged(visible);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        setRowsVisible(false);
    }

    /**
     * A mutable holder, so a caller can set noTitleBar through setTitleBarState before the view is
     * built; onSaveInstanceState keeps the flag.
     */
    public static class TitleBarState {
        public boolean noTitleBar;
    }

    @Override
    public View getTabView() {
        // null until initView assigns the list.
        return feedListView;
    }
}
