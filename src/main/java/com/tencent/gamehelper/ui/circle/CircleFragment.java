/*
 * Shows one circle's page: a header with circle info and a filter bar above a paged feed list,
 * plus a bottom bar that offers posting or joining depending on membership. The circle, bar and
 * game ids come from the launching intent and are written into the shared params object in
 * onActivityCreated, before the header and adapter read them. When the header reports the circle
 * JSON, it sets the admin and membership flags on params and drives the bottom bar. Feed changes
 * arrive as events that are registered in onCreateView and dropped in onDestroyView; each one
 * patches, inserts or removes a single adapter item. A scroll listener swaps the title-bar button
 * styles as the header scrolls away, and OK results from the join and manager screens reload both
 * the feed and the header.
 */
package com.tencent.gamehelper.ui.circle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.bible.skin.SkinResources;
import com.tencent.common.log.TLog;
import com.tencent.common.util.DisplayUtil;
import com.tencent.common.util.thread.MainHandler;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.config.AppConfig;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener2;
import com.tencent.gamehelper.event.EventRegistrar;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.CircleHotFeedManager;
import com.tencent.gamehelper.manager.CircleMomentManager;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.stat.StatReporter;
import com.tencent.gamehelper.statistics.StatisticsReporter;
import com.tencent.gamehelper.ui.moment.ContextWrapper;
import com.tencent.gamehelper.ui.moment.MomentBaseFragment;
import com.tencent.gamehelper.ui.moment.SubmitMomentActivity;
import com.tencent.gamehelper.ui.moment.callback.FeedMarker;
import com.tencent.gamehelper.ui.moment.feed.FeedPageListView;
import com.tencent.gamehelper.ui.netbar.NetbarDetailDialog;
import com.tencent.gamehelper.ui.region.location.RegionLocationListener;
import com.tencent.gamehelper.ui.region.location.RegionLocator;
import com.tencent.gamehelper.ui.role.RoleBindAlertActivity;
import com.tencent.gamehelper.ui.skin.SkinHelper;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.pagerlistview.PagerListener2;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.skin.SkinButton;
import com.tencent.skin.SkinImageView;
import com.tencent.skin.SkinSupportType;
import com.tencent.skin.SkinThemeManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.json.JSONObject;

public class CircleFragment extends MomentBaseFragment implements View.OnClickListener,EventListener2, FeedMarker {

    private View rootView;
    private CircleFeedListAdapter feedAdapter;
    private FeedPageListView feedListView;
    private SwipeRefreshLayout swipeContainer;
    private EventRegistrar eventRegistry;
    private TextView titleView;
    private CircleHead circleHead;
    /**
     * Last circle JSON delivered by the header. While it is null, updateBottomBar hides both
     * bottom controls and the post button does nothing.
     */
    private JSONObject circleInfo;
    private String circleName;
    private SkinButton joinButton;
    private SkinImageView createFloatButton;
    private LinearLayout joinLayout;
    //当列表小于这个高度时就认为没有滚动
    private int scrollThreshold = 200;
    private ImageView back_button;
    private ImageView more_menu_button;
    /**
     * Set only by a successful location fix. Until then it stays null and is handed to the netbar
     * dialog as is.
     */
    private LatLng navigationLatLng;

    /**
     * params is built here so it already exists when the lifecycle callbacks below fill it in and
     * pass it to the adapter and header.
     */
    public CircleFragment() {
        super();
        params = new ContextWrapper();
        params.init(1, 0, 6);
        params.isInCircle = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(AppResources.LayoutIds.fragment_circle, container, false);
        // Events are registered on every view creation and released by unregisterAll in
        // onDestroyView, so the subscription lasts exactly as long as the view.
        eventRegistry = new EventRegistrar();
        eventRegistry.register(EventId.ON_STG_FEED_LIKE_MOD, this);
        eventRegistry.register(EventId.ON_STG_FEED_ITEM_ADD, this);
        eventRegistry.register(EventId.ON_STG_FEED_ITEM_MOD, this);
        eventRegistry.register(EventId.ON_STG_FEED_ITEM_DEL, this);
        eventRegistry.register(EventId.ON_STG_FEED_COMMENT_ADD, this);
        eventRegistry.register(EventId.ON_STG_FEED_COMMENT_DEL, this);
        eventRegistry.register(EventId.ON_STG_CIRCLE_DATA_CHANGE, this);
        rootView.findViewById(com.tencent.gamehelper.AppResources.ViewIds.back).setOnClickListener(this);
        View view_bottom = rootView.findViewById(AppResources.ViewIds.view_bottom);
        // The title bar is made transparent. If the container id is not found, the parent of
        // view_bottom stands in for it.
        if ( view_bottom != null ) {
            view_bottom.setBackgroundColor(getResources().getColor(AppResources.ColorIds.transparent));
        }
        View titleBar = rootView.findViewById(AppResources.ViewIds.title_bar_bg_container);
        if ( view_bottom != null && titleBar == null) {
            titleBar = (View)view_bottom.getParent();
        }
        if ( titleBar != null ) {
            titleBar.setBackgroundColor(getResources().getColor(AppResources.ColorIds.transparent));
        }
        SkinHelper.applyTitleSkin(getContext(), rootView.findViewById(AppResources.ViewIds.tgt_custom_title_view), rootView.findViewById(AppResources.ViewIds.title_layout));
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Must run first, because it fills circleId, barid and gameId on params, and the adapter,
        // header and loadCircle below all read them.
        showStateFrame();
        titleView = (TextView)findView(com.tencent.gamehelper.AppResources.ViewIds.title);
        // The title starts fully transparent; its text is filled in once the circle info loads.
        titleView.setAlpha(0);
        // These views are looked up on the activity rather than on rootView, so they must exist in
        // the hosting activity's layout.
        createFloatButton = (SkinImageView)getActivity().findViewById(AppResources.ViewIds.clique_create_float);
        joinButton = (SkinButton)getActivity().findViewById(AppResources.ViewIds.clique_join_btn);
        joinLayout = (LinearLayout)getActivity().findViewById(AppResources.ViewIds.join_layout);
        feedListView = (FeedPageListView)getActivity().findViewById(AppResources.ViewIds.clique_listview);
        feedListView.setActivity(getActivity());
        applyListDivider(feedListView);
        feedAdapter = new CircleFeedListAdapter(getActivity(), feedListView, params);
        circleHead = new CircleHead(getActivity());
        circleHead.setContextWrapper(params);
        circleHead.getCircleFilterBar().setListener(new CircleFilterBar.FilterListener() {
            @Override
            public void onFilterSelected(int type) {
                // A filter change clears the adapter's remembered added ids, switches the feed
                // type and then reloads the whole list.
                feedAdapter.clearAddedFeedIds();
                feedAdapter.setFeedType(type);
                CircleFragment.this.onEssenceSwitched();
            }
        });
        circleHead.setInfoListener(new CircleHead.CircleInfoListener() {
            @Override
            public void onInfoLoaded(final JSONObject object) {
                // The callback is ignored once the fragment is going away or when no info came
                // back, which leaves circleInfo at its previous value.
                if (isDestroyedOrFinishing()) {
                    return;
                }
                if (object == null) {
                    return;
                }
                if (getActivity() != null && getActivity().getIntent() != null) {
                    // The category is copied into the activity's intent, so later readers of that
                    // intent can see it.
                    getActivity().getIntent().putExtra("circle_category", object.optString("category"));
                }
                // circleInfo is assigned before the runnable is posted, so the updateBottomBar
                // call inside it already sees the new data.
                circleInfo = object;
                circleName = object.optString("name");
                MainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        params.isCircleAdmin = object.optInt("isAdmin") == 1;
                        // The same isIn == 1 test drives both params.isJoint and the join or post
                        // choice in updateBottomBar.
                        params.isJoint = object.optInt("isIn") == 1;
                        params.isSupperAdmin = object.optInt("admin") == 1;
                        if ( titleView != null ) {
                            titleView.setText(circleName);
                        }
                        updateBottomBar();
                    }
                });
                // Runs on every header load, including the reloads after events and activity
                // results, so the stat can be sent more than once per visit.
                reportCircleStat(params.circleId, circleName);
            }
        });
        circleHead.loadCircle(params.circleId);
        // ListView on older Android releases requires header views to be added before the adapter
        // is set, which is why this line precedes setFeedAdapter.
        feedListView.addHeaderView(circleHead);
        feedListView.setFeedAdapter(feedAdapter);
        params.setListener(this, feedListView);

        swipeContainer = (SwipeRefreshLayout)getActivity().findViewById(AppResources.ViewIds.swipe_container);
        feedListView.setSwipeRefreshLayout(swipeContainer);

        feedListView.setScrollListener(scrollListener);
        feedListView.setEmptyViewListener(emptyViewListener);

        createFloatButton.setOnClickListener(this);
        joinButton.setOnClickListener(this);

        back_button = (ImageView) rootView.findViewById(AppResources.ViewIds.back);
        // The back button and the selected menu start in the expanded-header style, which matches
        // the header sitting at the top of the list.
        SkinThemeManager.getInstance().addSkinView(back_button, new int[]{AppResources.StyleIds.SkinTheme_home_panel_collapse_back}, SkinSupportType.Src);
        more_menu_button = (ImageView) rootView.findViewById(AppResources.ViewIds.more_menu);
        more_menu_button.setVisibility(View.VISIBLE);
        more_menu_button.setSelected(true);
        more_menu_button.setOnClickListener(this);
        more_menu_button.setImageDrawable(SkinResources.getDrawable(getActivity(),AppResources.Drawable2.skin_chat_group_set));

        ImageView menu_2nd = (ImageView) rootView.findViewById(AppResources.ViewIds.menu_2nd);
        menu_2nd.setImageDrawable(SkinResources.getDrawable(getActivity(), AppResources.Drawable2.skin_circle_title_nb_menu2));
        menu_2nd.setOnClickListener(this);

        //  获取位置信息
        if (params.barid > 0) {
            // The netbar button is shown, and a location fix requested, only when the intent
            // carried a positive BAR_ID.
            menu_2nd.setVisibility(View.VISIBLE);
            requestLocationSafely();
        }
        // On this first call circleInfo is still null, so both bottom controls stay hidden and the
        // bottom margin is 0 until the info arrives.
        updateBottomBar();
    }

    /**
     * optString returns an empty string for a missing name, so the value put into Properties (a
     * Hashtable that rejects null values) is never null.
     */
    private void reportCircleStat(long circleId, String circleName) {
        Properties property = new Properties();
        property.put("cleid", circleId);
        property.put("clename", circleName);
        StatisticsReporter.logEvent("610", "23506", property);
    }

    @Override
    public void onRequestLocation() {
        super.onRequestLocation();
        new RegionLocator(getContext()).setLocationListener(new RegionLocationListener(){
            @Override
            public void onLocationSuccess(double lat, double lng) {
                navigationLatLng = new LatLng(lat, lng);
            }

            @Override
            public void onLocationFailed(int errCode, String errMsg) {
                super.onLocationFailed(errCode, errMsg);
            }
        }).start();
    }

    /**
     * Reads the circle context from the launching intent. Without an activity it returns early,
     * and params keeps whatever it already held.
     */
    private void showStateFrame() {
        Activity curActivity = getActivity();
        if ( curActivity == null ) {
            return;
        }

        Intent intent = curActivity.getIntent();
        params.circleId = intent.getLongExtra("circle_id", 0);
        params.barid = intent.getLongExtra("BAR_ID", 0);
        params.gameId = intent.getIntExtra("game_ID", AppConfig.DEFAULT_GAME_ID);
        // A missing or non-positive game id falls back to the default. For example, game_ID 0
        // becomes AppConfig.DEFAULT_GAME_ID.
        if (params.gameId <= 0) {
            params.gameId = AppConfig.DEFAULT_GAME_ID;
        }
        // When scene is 0 the circle's own game id is used; otherwise the account's current game
        // id is used.
        params.sceneGameId = (params.scene == 0 ? params.gameId : AccountMgr.getInstance().getCurrentGameId());
        CircleMomentManager.getInstance(curActivity).updateCircleTime(params.circleId);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list position is reset to 0 on every resume, including the return from the posting,
        // join and manager screens.
        feedListView.setScrollPosition(0);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.tencent.gamehelper.AppResources.ViewIds.back) {
            getActivity().finish();
        } else if ( id == AppResources.ViewIds.more_menu) {
            //  进入圈子管理中心
            if ( params.circleId >= 0) {
                // The manager screen receives the circle id, the game id and, once info has
                // loaded, its showId. Its OK result (request 3) reloads both the feed and the
                // header.
                Intent intent = new Intent(getActivity(), CircleManagerActivity.class);
                intent.putExtra("CIRCLE_MANAGER_KEY", params.circleId);
                intent.putExtra("CIRCLE_MANAGER_GAMEID", params.gameId);
                if(circleInfo != null){
                    intent.putExtra("CIRCLE_SHOWID_MANAGER_KEY", circleInfo.optString("showId"));
                }
                startActivityForResult(intent,3);
                StatReporter.reportEventReversed("23512","610");
            }
        } else if (id == AppResources.ViewIds.clique_create_float) {
            // Posting requires a current game, a bound role for that game and loaded circle info.
            // A non-empty limitDesc is shown as a toast instead of opening the editor.
            GameItem curGame = AccountMgr.getInstance().getCurrentGameInfo();
            if (curGame != null && RoleBindAlertActivity.isBindRole(curGame.f_gameId,getActivity()) && circleInfo != null) {
                String limitDesc = circleInfo.optString("limitDesc");
                if(TextUtils.isEmpty(limitDesc)) {
                    Intent intent = new Intent(getActivity(), SubmitMomentActivity.class);
                    intent.putExtra("fromPage",CircleFragment.class.getSimpleName());
                    intent.putExtra("circle_id", params.circleId);
                    startActivityForResult(intent, 1);
                    StatisticsReporter.reportPublishClick();
                } else {
                    TGTToast.showToast(limitDesc);
                }
                // This stat is sent in both sub-cases but is skipped when the outer check fails.
                StatReporter.reportEventReversed("23508", "610");
            }
        } else if (id == AppResources.ViewIds.clique_join_btn) {
            // An OK result for request 2 reloads the feed and the header, which in turn refreshes
            // the membership flags and the bottom bar.
            Intent intent = new Intent(getActivity(),CircleJoinConfirmActivity.class);
            intent.putExtra("text", circleName);
            intent.putExtra("circleId", params.circleId);
            startActivityForResult(intent, 2);
        } else if (id == AppResources.ViewIds.menu_2nd) {
            // The dialog gets the bar and circle ids and hides its own circle entry, since the
            // user is already in the circle. navigationLatLng may still be null here.
            NetbarDetailDialog dialog = new NetbarDetailDialog(getActivity(), params.barid, params.circleId);
            dialog.hideCircleEntrance(true);
            dialog.setNavigationData(navigationLatLng);
            dialog.show();
        }
    }

    @Override
    public void eventProc(EventId id, final Object param) {
        switch (id) {
            case ON_STG_FEED_LIKE_MOD:
                if (getActivity() != null && feedAdapter != null) {
                    FeedItem feed = (FeedItem)param;
                    feedAdapter.onBindItem(feed, 2);
                }
                break;
            case ON_STG_FEED_COMMENT_ADD:
            case ON_STG_FEED_COMMENT_DEL: {
                if (getActivity() != null && feedAdapter != null) {
                    // Comment events carry a map that holds the feed under the key "feed".
                    Map map = (HashMap)param;
                    FeedItem feed = (FeedItem)map.get("feed");
                    feedAdapter.onBindItem(feed, 3);
                }
                break;
            }
            case ON_STG_FEED_ITEM_ADD:
                runSafely(new Runnable() {
                    @Override
                    public void run() {
                        if (isDestroyedOrFinishing()) {
                            return;
                        }
                        FeedItem feed = (FeedItem) param;
                        // A new feed is inserted at position 0, the list jumps to the top, and the
                        // empty view is then hidden on the UI thread.
                        feedAdapter.insertFeedItem(0, feed);
                        feedAdapter.notifyDataSetChanged();
                        feedListView.setSelection(0);
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    emptyViewListener.onEmptyChanged(false);
                                }
                            });
                        }
                    }
                });
                break;
            case ON_STG_FEED_ITEM_MOD:{
                FeedItem feed = (FeedItem)param;
                // Edits are applied only when the feed's user equals params.friendUserId; any
                // other feed ends the handler at once.
                if (feed.f_userId != params.friendUserId) {
                    return;
                }
                if (getActivity() != null && feedAdapter != null) {
                    feedAdapter.onBindItem(feed, 1);
                }
                break;
            }
            case ON_STG_FEED_ITEM_DEL:
                if (getActivity() != null && feedAdapter != null) {
                    // The id arrives as a Long. Afterwards an adapter count of one or less is
                    // treated as empty: deleting one of two items leaves a count of 1, so the
                    // empty view is shown.
                    feedAdapter.removeFeed((Long)param);
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if ( feedAdapter.getCount() <= 1 ) {
                                emptyViewListener.onEmptyChanged(true);
                            }
                        }
                    });
                }
                break;
            case ON_STG_CIRCLE_DATA_CHANGE:
                // Only the header is reloaded, and only when there is an activity and a positive
                // circle id.
                if ( getActivity() == null || params.circleId <= 0 ) {
                    return;
                }
                circleHead.loadCircle(params.circleId);
                break;
            default:
                break;
        }
    }

    /**
     * Swaps the title buttons between a header style (menu selected, collapse back skin,
     * collapseState 1) and a plain style (menu unselected, title back skin, collapseState 0).
     * Skins are re-applied only when the state flips, not on every scroll frame.
     */
    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        float scrollOffset = 0.0f;
        int collapseState = 0;
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            //如果滚动到第二页列表，强制显示为收起状态
            if ( view.getFirstVisiblePosition()>0 ) {
                // Once the header row has left the screen, the plain style is forced regardless of
                // offsets.
                if ( collapseState > 0 ) {
                    more_menu_button.setSelected(false);
                    SkinThemeManager.getInstance().addSkinView(back_button, new int[]{AppResources.StyleIds.SkinTheme_title_back}, SkinSupportType.Src);
                    collapseState = 0;
                }
                return;
            }
            //滚出屏幕的距离
            int offset = circleHead.getTop();
            // The header's top becomes negative as it scrolls up. For example, a top of -150 gives
            // 150, which is within the 200 threshold, so the header style is kept; -250 switches
            // to the plain style.
            if ( Math.abs(offset) <= scrollThreshold ) {
                if ( collapseState == 0 ) {
                    more_menu_button.setSelected(true);
                    SkinThemeManager.getInstance().addSkinView(back_button, new int[]{AppResources.StyleIds.SkinTheme_home_panel_collapse_back}, SkinSupportType.Src);
                    collapseState = 1;
                }
            } else {
                if ( collapseState > 0 ) {
                    more_menu_button.setSelected(false);
                    SkinThemeManager.getInstance().addSkinView(back_button, new int[]{AppResources.StyleIds.SkinTheme_title_back}, SkinSupportType.Src);
                    collapseState = 0;
                }
            }
        }
    };

    @Override
    public void onEssenceSwitched() {
        if (feedListView != null) {
            feedListView.reloadList();
        }
    }

    @Override
    public void onDestroyView() {
        // Events are unregistered here so that later callbacks no longer reach the adapter or list
        // once the view is gone.
        super.onDestroyView();
        eventRegistry.unregisterAll();
        if (feedListView != null) {
            feedListView.release();
        }
        if ( circleHead != null ) {
            circleHead.refresh();
        }
    }

    /**
     * Hooks into the pager for pull refresh, header refresh and empty-state changes.
     */
    private PagerListener2 emptyViewListener = new PagerListener2() {
        @Override
        public void onPullRefresh() {
            super.onPullRefresh();
            // When feed type 3 is shown, a pull refresh first deletes the stored type-3 entries in
            // CircleHotFeedManager and the added ids, so the reload starts from scratch.
            if ( feedAdapter.getFeedType() == 3 ) {
                CircleHotFeedManager.getInstance().deletAllBytype(3);
                feedAdapter.clearAddedFeedIds();
            }
        }

        @Override
        public void onRefreshHeader() {
            // A header refresh reloads the circle info, which also runs the stat and bottom-bar
            // updates in onInfoLoaded.
            circleHead.loadCircle(params.circleId);
        }

        @Override
        public void onEmptyChanged(boolean isEmpty) {
            View content = getView();
            if ( getActivity() == null || content == null ) {
                return;
            }
            // The empty view lives inside the header. Its height is set only once, while unset, to
            // the list height minus the header height: for example, a 1600 px list with a 600 px
            // header gives 1000 px, which fills the space below the header.
            View emptyView = circleHead.findViewById(AppResources.ViewIds.empty_view);
            if ( isEmpty ) {
                ViewGroup.LayoutParams layoutParams = emptyView.getLayoutParams();
                if ( layoutParams.height <= 0 ) {
                    layoutParams.height = feedListView.getHeight() - circleHead.getHeight();
                    emptyView.setLayoutParams(layoutParams);
                }
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Needs swipeContainer, createFloatButton and joinLayout from onActivityCreated. With no
     * circleInfo it hides both controls and zeroes the margin in place, without calling
     * setLayoutParams.
     */
    private void updateBottomBar(){
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)swipeContainer.getLayoutParams();
        if(circleInfo == null){
            createFloatButton.setVisibility(View.GONE);
            joinLayout.setVisibility(View.GONE);
            layoutParams.bottomMargin = 0;
            return;
        } else {
            // Cases: joined shows the post button with a 0 dp margin; not joined with verifyType 0
            // or 1 shows the join bar with a 60 dp margin so the list ends above it; not joined
            // with verifyType 2 hides both. Any other verifyType leaves visibility unchanged but
            // still re-applies the layout params.
            int isIn = circleInfo.optInt("isIn") == 1 ? 1 : 0;
            int isVirify = circleInfo.optInt("verifyType");
            if (isIn != 0) {
                createFloatButton.setVisibility(View.VISIBLE);
                joinLayout.setVisibility(View.GONE);
                layoutParams.bottomMargin = DisplayUtil.dipToPx(getActivity(), 0);
            }else if(isIn == 0 && (isVirify == 0 || isVirify == 1)){
                createFloatButton.setVisibility(View.GONE);
                joinLayout.setVisibility(View.VISIBLE);
                layoutParams.bottomMargin = DisplayUtil.dipToPx(getActivity(), 60);
            } else if (isIn == 0 && isVirify == 2){
                createFloatButton.setVisibility(View.GONE);
                joinLayout.setVisibility(View.GONE);
                layoutParams.bottomMargin = DisplayUtil.dipToPx(getActivity(), 0);
            }
            swipeContainer.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 is the post editor; its OK result triggers nothing here. Requests 2 (join) and
        // 3 (manager) refresh on OK.
        super.onActivityResult(requestCode, resultCode, data);
        TLog.i("CircleFragment", "requestCode:" + requestCode + ", resultCode:" + resultCode);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            refreshFeedAndHead();
        } else if(requestCode == 3 && resultCode == Activity.RESULT_OK) {
            refreshFeedAndHead();
        }
    }

    /**
     * Reloads the feed list first and then the header, so membership changes from the other
     * screens reach both the feed and the bottom bar.
     */
    private void refreshFeedAndHead() {
        onEssenceSwitched();
        circleHead.loadCircle(params.circleId);
    }
}
