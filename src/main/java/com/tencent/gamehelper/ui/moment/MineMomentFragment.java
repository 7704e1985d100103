/*
 * Shows the signed-in user's own moment feed, with a title bar, an optional header, a paged list
 * and a loading or empty layer. The root view is inflated once and reused: later onCreateView
 * calls detach it from its old parent. Each onCreateView also creates a fresh EventRegistrar, and
 * onDestroyView unregisters it. onViewCreated connects the list, the header from createHeaderView,
 * OwnFeedAdapter and the empty layer, and eventProc turns feed storage events into adapter
 * rebinds, removals or full refreshes.
 */
package com.tencent.gamehelper.ui.moment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.common.log.TLog;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener2;
import com.tencent.gamehelper.event.EventRegistrar;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.guide.ResourceIds.AppResources;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.personcenter.TabViewProvider;
import com.tencent.gamehelper.router.RouterMethods;
import com.tencent.gamehelper.ui.moment.callback.FeedMarker;
import com.tencent.gamehelper.ui.moment.feed.FeedPageListView;
import com.tencent.gamehelper.ui.moment.message.MessageMomentActivity;
import com.tencent.gamehelper.view.pagerlistview.PagerListener2;

import java.util.HashMap;

import org.json.JSONObject;

// 我的动态
public class MineMomentFragment extends MomentBaseFragment
        implements View.OnClickListener, EventListener2, TabViewProvider, FeedMarker {

    /**
     * Created in onViewCreated, so it is null between onCreateView and that call and in any method
     * that runs earlier.
     */
    private FeedPageListView feedList;
    private MomentHeaderController headerHelper;
    private OwnFeedAdapter feedAdapter;
    private View rootView;
    private GestureDetector gestureDetector;
    /**
     * Collects every event registration from one view lifetime, so that onDestroyView can drop all
     * of them with a single call.
     */
    private EventRegistrar eventGroup;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A view kept from an earlier lifetime must be removed from its old parent before it is
        // returned, because a view can have only one parent.
        if (rootView == null) {
            rootView = inflater.inflate(AppResources.LayoutRes.fragment_moment_mine, null);
        } else {
            if (rootView.getParent() != null) {
                ((ViewGroup)rootView.getParent()).removeView(rootView);
            }
        }


        eventGroup = new EventRegistrar();
        eventGroup.register(EventId.ON_STG_FEED_LIKE_MOD, this);
        eventGroup.register(EventId.ON_STG_FEED_ITEM_ADD, this);
        eventGroup.register(EventId.ON_STG_FEED_ITEM_MOD, this);
        eventGroup.register(EventId.ON_STG_FEED_ITEM_DEL, this);
        eventGroup.register(EventId.ON_STG_FEED_COMMENT_ADD, this);
        eventGroup.register(EventId.ON_STG_FEED_COMMENT_DEL, this);
        eventGroup.register(EventId.ON_SUB_GAME_SELECT_CHANGED, this);

        rootView.findViewById(AppResources.IdRes.back).setOnClickListener(this);
        TextView title = (TextView)rootView.findViewById(AppResources.IdRes.title);
        View nav_split = rootView.findViewById(AppResources.IdRes.nav_split);
        if (nav_split != null) {
            nav_split.setVisibility(View.GONE);
        }
        title.setText(AppResources.StringIds.feed_mine_title);
        gestureDetector = new GestureDetector(getActivity(), gestureListener);
        // Sends every touch on the title to the gesture detector and consumes it, so a double tap
        // on the title scrolls the list to the top.
        title.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return true;
            }
        });
        View bottomLine = rootView.findViewById(AppResources.IdRes.view_bottom);
        if (bottomLine != null) {
            bottomLine.setBackgroundColor(getResources().getColor(AppResources.ColorIds.transparent));
        }
        View bg = rootView.findViewById(AppResources.IdRes.title_bar_bg_container);
        // When there is no title_bar_bg_container view, the parent of the bottom line is used as
        // the title background, and both are made transparent.
        if (bottomLine != null && bg == null) {
            bg = (View)bottomLine.getParent();
        }
        if (bg != null) {
            bg.setBackgroundColor(getResources().getColor(AppResources.ColorIds.transparent));
        }

        ImageView moreMenu = (ImageView)rootView.findViewById(AppResources.IdRes.more_menu);
        moreMenu.setVisibility(View.VISIBLE);
        moreMenu.setOnClickListener(this);

        return rootView;
    }

    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            onEssenceSwitched();
            return true;
        }
    };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getView() is the rootView returned from onCreateView, so these lookups find the views
        // inflated there.
        feedList = (FeedPageListView) getView().findViewById(AppResources.IdRes.moment_listview);
        feedList.setActivity(getActivity());
        applyListDivider(feedList);

        if (savedInstanceState != null) {
            // Restores the header-hidden choice from saved state before createHeaderView runs, so
            // that call sees the restored value.
            setHideHeader(savedInstanceState.getBoolean("ARG_KEY_HIDE_HEAD", false));
        }

        // createHeaderView may return null, so the header view and every later headerHelper call
        // are guarded.
        headerHelper = createHeaderView(true, null);
        if (headerHelper != null) {
            feedList.addHeaderView(headerHelper.getHeaderView());
        }

        feedAdapter = new OwnFeedAdapter(getActivity(), feedList, params);

        if (!TextUtils.isEmpty(sourceTag)) {
            feedAdapter.setSourceTag(sourceTag);
        }
        feedList.setFeedAdapter(feedAdapter);
        // Registers this fragment and the list with the shared params object; this is done after
        // the adapter has been built from the same params.
        params.setListener(this, feedList);

        SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) getView().findViewById(AppResources.IdRes.swipe_container);
        feedList.setSwipeRefreshLayout(swipeRefresh);
        final View emptyView = getView().findViewById(AppResources.IdRes.empty_view);
        JSONObject empty = null;
        if (getArguments() != null) {
            String tabExtra = getArguments().getString("TAB_PARAM");
            // Reads an optional "empty" object from the tab's JSON argument. Any exception while
            // parsing leaves empty null, and then an empty string is passed on.
            try {
                empty = new JSONObject(tabExtra).optJSONObject("empty");
            } catch (Exception e) {
                empty = null;
            }
        }
        GalleryMainFragment.showEmptyView(GameEnv.getInstance().getContext().getString(
                AppResources.StringIds.nothing_to_see), empty != null ? empty.toString() : "",
                emptyView.findViewById(AppResources.IdRes.nothing));
        //上移
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)emptyView.getLayoutParams();
        // Changes the empty layer's top margin and height using the base class values listType and
        // selectedType.
        layoutParams.topMargin -= listType;
        layoutParams.height = selectedType;
        emptyView.setLayoutParams(layoutParams);

        feedList.setEmptyView(emptyView);

        // The layer starts with loading visible and "nothing" hidden, and the first onEmpty call
        // switches it. true shows the no-content view, and false hides both views.
        emptyView.findViewById(AppResources.IdRes.loading).setVisibility(View.VISIBLE);
        emptyView.findViewById(AppResources.IdRes.nothing).setVisibility(View.GONE);
        feedList.setPagerListener(new PagerListener2() {
            @Override
            public void onEmpty(boolean showToast) {
                if (showToast) {
                    //展示缺省图层，没有任何内容
                    emptyView.findViewById(AppResources.IdRes.loading).setVisibility(View.GONE);
                    emptyView.findViewById(AppResources.IdRes.nothing).setVisibility(View.VISIBLE);
                } else {
                    //隐藏缺省图层
                    emptyView.findViewById(AppResources.IdRes.loading).setVisibility(View.GONE);
                    emptyView.findViewById(AppResources.IdRes.nothing).setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume resets the list's scroll offset to 0.
        feedList.setScrollOffset(0);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == AppResources.IdRes.back) {
            getActivity().finish();
        } else if (viewId == AppResources.IdRes.more_menu) {
            GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
            if (gameItem != null) {
                boolean hasBindRole = RouterMethods.RoleRouter.isBindRole(gameItem.f_gameId, getActivity());
                if (hasBindRole) {
                    Activity activity = getActivity();
                    if (activity != null) {
                        Intent intent = new Intent(activity, MessageMomentActivity.class);
                        activity.startActivity(intent);
                        EventCenter.getInstance().post(EventId.ON_STG_MOMENT_NEW_MSG_READ, true);
                    }
                }
            }
        }
    }

    // 动态回调处理
    @Override
    public void eventProc(EventId eventId, Object param) {
        switch (eventId) {
            // Like changes rebind the given feed with mode 2. Like the other adapter-updating
            // cases below, it ignores events that arrive after the fragment is detached or before
            // the adapter exists.
            case ON_STG_FEED_LIKE_MOD: {
                if (getActivity() == null || feedAdapter == null) {
                    return;
                }
                feedAdapter.onBindItem((FeedItem) param,2);
                break;
            }
            case ON_STG_FEED_COMMENT_ADD:
            case ON_STG_FEED_COMMENT_DEL: {
                if (getActivity() == null || feedAdapter == null) {
                    return;
                }

                // For comment events the payload is a map whose "feed" entry holds the item; it is
                // rebound with mode 3 only when its author is the signed-in user.
                HashMap<String, Object> hashMap = (HashMap<String, Object>) param;
                FeedItem feedItem = (FeedItem) hashMap.get("feed");
                if ( feedItem != null && feedItem.f_userId == AccountMgr.getInstance().getMyselfUserId()) {
                    feedAdapter.onBindItem(feedItem,3);
                }
                break;
            }
            case ON_STG_FEED_ITEM_ADD: {
                // A new post by the page's user from "homePage" schedules
                // feedAdapter.setSelection() on the UI thread 100 ms later. This case has no
                // break, so control continues into ITEM_MOD and the same item is also rebound
                // there.
                if (((FeedItem) param).f_userId == params.friendUserId &&
                        "homePage".equals(((FeedItem) param).publishSource)) {

                    ThreadPool.runUITask(new Runnable() {
                        @Override
                        public void run() {
                            TLog.d(logTag, "MineMomentFragment.run: mListView.setSelection");
                            feedAdapter.setSelection();

                        }
                    }, 100);
                }

            }
            case ON_STG_FEED_ITEM_MOD: {
                FeedItem feedItem = (FeedItem) param;

                // Items by other users are ignored; a matching item is rebound with mode 1.
                if (feedItem.f_userId != params.friendUserId) {
                    return;
                }
                if (getActivity() == null || feedAdapter == null) {
                    return;
                }
                feedAdapter.onBindItem((FeedItem) param,1);
                break;
            }
            case ON_STG_FEED_ITEM_DEL: {
                if (getActivity() == null || feedAdapter == null) {
                    return;
                }
                // For deletions the payload is the feed id as a Long, not a FeedItem.
                feedAdapter.removeFeed((Long)param);
                break;
            }
            case ON_SUB_GAME_SELECT_CHANGED: {
                if (getActivity() == null || feedAdapter == null) {
                    return;
                }
                // A sub-game change can affect every row, so the whole adapter is redrawn instead
                // of one item being rebound.
                feedAdapter.notifyDataSetChanged();
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results reach the header, for example a picture taken through takePhoto;
        // cancelled and failed results are dropped here.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (headerHelper != null) {
            headerHelper.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestCamera() {
        super.onRequestCamera();

        if (headerHelper != null) {
            headerHelper.takePhoto();
        }
    }

    @Override
    public JSONObject getExtraData() {
        // Returns null until onViewCreated has built the list and the adapter.
        if (feedList != null && feedAdapter != null) {
            return feedAdapter.buildExtraData(feedList);
        }
        return null;
    }

    @Override
    public void onEssenceSwitched() {
        if (feedList != null) {
            feedList.scrollToTop();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes every registration made in onCreateView, so re-creating the view does not leave
        // this fragment registered twice.
        eventGroup.unregisterAll();


        if (feedList != null) {
            // The list is released, but rootView is kept for reuse by the next onCreateView.
            feedList.release();
        }

        if (headerHelper != null) {
            headerHelper.unregisterEvents();
        }
    }

    @Override
    public View getTabView() {
        // Returns null before onViewCreated has run.
        return feedList;
    }

}
