/*
 * Shows a user's game role cards in a paged list with pull-to-refresh and an empty-state panel,
 * for the signed-in user or for a friend whose id comes from the arguments. onCreateView builds
 * userContext and registers event listeners first, then wires the list, GameCardAdapter and
 * pagerListener. pagerListener switches the panel between loading, empty and content, and sets
 * dataLoaded when a load completes. Once data is loaded, and only on the user's own page,
 * guideRunnable shows one-time guide popups, which are remembered in preferences under
 * "tips_<userId>". Refresh, hide-role and battle-record events make the list reload, and
 * onDestroyView removes every listener that initData added.
 */
package com.tencent.gamehelper.ui.moment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tencent.bible.utils.DensityUtils;
import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.common.log.TLog;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.config.AppConfig;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener;
import com.tencent.gamehelper.event.EventListener2;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.global.PrefsHelper;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.personcenter.TabViewProvider;
import com.tencent.gamehelper.ui.account.MyAccountManageActivity;
import com.tencent.gamehelper.ui.game.AddGameActivity;
import com.tencent.gamehelper.ui.information.InfoStatePanel;
import com.tencent.gamehelper.ui.main.BaseContentFragment;
import com.tencent.gamehelper.ui.moment.feed.FeedPageListView;
import com.tencent.gamehelper.ui.personhomepage.common.PromptPopup;
import com.tencent.gamehelper.utils.NumberUtil;
import com.tencent.gamehelper.view.pagerlistview.PagerListener2;

import java.util.ArrayList;

/**
 * 游戏数据Fragment
 */
public class GameFragment extends BaseContentFragment implements EventListener2, TabViewProvider {

    private View rootView;
    private FeedPageListView feedList;
    private GameCardAdapter feedAdapter;
    private SwipeRefreshLayout swipeRefresh;
    private InfoStatePanel emptyView;
    /**
     * Holds the viewed user's id and the friend id; each own-page check in this class compares its
     * userId with its friendUserId.
     */
    private ContextWrapper userContext;
    /**
     * Role id from the arguments, 0 when none is given; it is passed to the adapter in initViews.
     */
    private long roleId;
    private String tag = GameFragment.class.getSimpleName();
    // 数据是否准备就绪
    private boolean dataLoaded = false;

    /**
     * Reads the guide flag again on each visibility change, because guideRunnable may have stored
     * it since the last read.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        tipsShown = PrefsHelper.getDefault().getBoolean3(String.format("tips_%d", AccountMgr.getInstance().getMyselfUserId()), false);
        // dataLoaded becomes true only after onComplete, which runs after initData has created
        // userContext, so the short-circuit keeps userContext from being read before it exists.
        if (isVisibleToUser) {
            // 新手引导
            if (dataLoaded && !tipsShown && userContext.userId == userContext.friendUserId) {
                GameEnv.getInstance().getHandler().postDelayed(guideRunnable, 0);
            }
        } else {
            // When the tab is hidden, a guide that has been posted but has not yet run is
            // cancelled.
            GameEnv.getInstance().getHandler().removeCallbacks(guideRunnable);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // initData has to run before initViews, because the adapter built there needs userContext
        // and roleId.
        rootView = inflater.inflate(AppResources.LayoutIds.fragment_gallery, null);
        initData();
        initViews(rootView);
        return rootView;
    }

    /**
     * Falls back to the signed-in account's id, parsed from a string with NumberUtil. When
     * arguments exist, friendUserId replaces it; Bundle.getLong returns 0 if that key is missing,
     * and roleId defaults to 0 the same way.
     */
    private void initData() {
        long userId = NumberUtil.parseLong(AccountMgr.getInstance().getPlatformAccountInfo().userId);
        Bundle bundle = getArguments();
        if (bundle != null) {
            userId = bundle.getLong("friendUserId");
            roleId = bundle.getLong("roleId", 0);
        }
        userContext = new ContextWrapper();
        userContext.init(userId, 0, 2);
        // Registers three EventId listeners and one class-keyed listener, and onDestroyView undoes
        // all four; each view creation therefore pairs with one teardown.
        EventCenter.getInstance().register(EventId.ON_REFRESH_GAME_TAB, this);
        EventCenter.getInstance().register(EventId.ON_OPEN_HIDE_ROLE, this);
        EventCenter.getInstance().register(EventId.ON_BATTLE_ROLE_INFO_UPDATE, this);
        EventCenter.getInstance().register(BattleRecordUpdateEvent.class, battleUpdateListener);

        // Reads the guide flag for the viewed user, while setUserVisibleHint and onComplete read
        // it for the signed-in user; the two keys match only when userContext.userId is the
        // signed-in id.
        tipsShown = PrefsHelper.getDefault().getBoolean3(String.format("tips_%d", userContext.userId), false);

    }

    private void initViews(View root) {
        // The empty container is cleared and reused as the host of InfoStatePanel, which starts in
        // the loading state until pagerListener reports a result.
        ViewGroup emptyLayout = (ViewGroup) root.findViewById(AppResources.ViewIds.empty_view);
        emptyLayout.setVisibility(View.VISIBLE);
        emptyLayout.removeAllViews();
        feedList = (FeedPageListView) root.findViewById(AppResources.ViewIds.gallery_list);
        emptyView = new InfoStatePanel(getContext(), emptyLayout, feedList);
        emptyView.setTopPadding(DensityUtils.dp2px(getContext(), 60.0F));
        emptyView.showLoading();

        swipeRefresh = (SwipeRefreshLayout) root.findViewById(AppResources.ViewIds.swipe_container);
        feedList.setSwipeRefreshLayout(swipeRefresh);
        feedList.setActivity(getActivity());

        // 按渠道设置列表背景色
        if (AppConfig.channelType == 1002) {
            feedList.setBackgroundColor(getResources().getColor(AppResources.ColorIds.white));
        } else if (AppConfig.channelType == 1001) {
            feedList.setBackgroundColor(getResources().getColor(AppResources.ColorIds.c36));
        } else {
            feedList.setBackgroundColor(getResources().getColor(AppResources.ColorIds.page_background_color));
        }
        feedAdapter = new GameCardAdapter(getActivity(), feedList, userContext);
        feedAdapter.setRoleId(roleId);
        // Gives the adapter the same panel, so the adapter can change the empty or loading state
        // itself.
        feedAdapter.infoHelper = emptyView;
        feedList.setPagerListener(pagerListener);
        feedList.setAdapter(feedAdapter);
    }

    private PagerListener2 pagerListener = new PagerListener2() {
        // The empty panel appears only when the list reports empty and the adapter holds no items;
        // in every other case content is shown. Nothing happens once the fragment is destroyed or
        // finishing.
        @Override
        public void onEmpty(boolean show) {
            TLog.d(tag, "onEmpty." + show);
            if (!isDestroyedOrFinishing()) {
                if (show && feedAdapter.getCount() == 0) {
                    // On the user's own page the panel gets an action button: on channel 1002 it
                    // opens account management with argument 1, and on other channels it opens
                    // AddGameActivity with an empty list. A friend's page gets only the text.
                    if (userContext.friendUserId == userContext.userId) {
                        emptyView.showEmpty("当前暂无游戏角色", "添加游戏/角色", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (AppConfig.channelType == 1002) {
                                    MyAccountManageActivity.launch(getActivity(), 1);
                                } else {
                                    AddGameActivity.start(getActivity(), new ArrayList());
                                }
                            }
                        });
                    } else {
                        emptyView.showEmpty("当前暂无游戏角色");
                    }
                    // Swaps in the no-content image after showEmpty, when the panel's image view
                    // is present in rootView.
                    ImageView emptyImg = (ImageView) rootView.findViewById(AppResources.ViewIds.iv_empty_img);
                    if (emptyImg != null) {
                        emptyImg.setImageResource(AppResources.Drawable2.skin_loading_no_content);
                    }
                } else {
                    emptyView.showContent();
                }
            }
        }

        @Override
        public void onStart() {
            super.onStart();
            TLog.d(tag, "onStart.");
        }

        @Override
        public void onComplete() {
            super.onComplete();
            TLog.d(tag, "onComplete.");
            if (feedAdapter != null && feedAdapter.getCount() != 0) {
                emptyView.showContent();
            }
            // Marks data as ready, so that a later setUserVisibleHint(true) may also post the
            // guide.
            dataLoaded = true;
            if (userContext.userId == userContext.friendUserId) {
                // Re-reads the flag under the signed-in user's id just before posting, so the
                // guide is not queued again after it has been shown.
                tipsShown = PrefsHelper.getDefault().getBoolean3(String.format("tips_%d", AccountMgr.getInstance().getMyselfUserId()), false);
                if (!tipsShown) {
                    GameEnv.getInstance().getHandler().postDelayed(guideRunnable, 0);
                }
            }

        }
    };

    @Override
    public void refreshData() {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventCenter.getInstance().unregister(EventId.ON_REFRESH_GAME_TAB, this);
        EventCenter.getInstance().unregister(EventId.ON_OPEN_HIDE_ROLE, this);
        EventCenter.getInstance().unregister(EventId.ON_BATTLE_ROLE_INFO_UPDATE, this);
        EventCenter.getInstance().unregisterAll(battleUpdateListener);

        // Puts the panel back to content, so a rebuilt view does not inherit an empty or loading
        // state.
        emptyView.showContent();
    }

    @Override
    public View getTabView() {
        // Looks up the list inside rootView when it exists; before onCreateView this returns
        // feedList, which is still null then.
        return rootView != null ? rootView.findViewById(AppResources.ViewIds.gallery_list) : feedList;
    }

    @Override
    protected void onVisibleShown() {
        super.onVisibleShown();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    // 游戏数据刷新回调
    @Override
    public void eventProc(EventId eventId, Object args) {
        // Refresh-tab and hide-role events reload the list for any user, while battle-role-info
        // updates reload it only on the user's own page. Nothing happens before the list exists.
        if (eventId == EventId.ON_REFRESH_GAME_TAB || eventId == EventId.ON_OPEN_HIDE_ROLE
                || (eventId == EventId.ON_BATTLE_ROLE_INFO_UPDATE && userContext != null && userContext.userId == userContext.friendUserId)) {
            if (feedList != null) {
                feedList.refresh();
            }
        }
    }

    // 新手引导
    boolean tipsShown = false;
    /**
     * Has two stages. If the host activity is destroyed it returns at once. Otherwise, when the
     * tab is visible and GameManager.isNewCommon() holds, it shows the image guide and stores true
     * under the signed-in user's key. Then, on the own page and only while tipsShown is false, it
     * sets and stores the flag under userContext.userId and posts a text hint 100 ms later. The
     * second stage also runs when the context is not an Activity.
     */
    private Runnable guideRunnable = new Runnable() {
        @Override
        public void run() {
            if (getContext() instanceof Activity) {
                if (((Activity) getContext()).isDestroyed()) {
                    return;
                }
                if (getUserVisibleHint() && isVisible()) {
                    if (GameManager.isNewCommon()) {// 新版提示
                        PromptPopup popup = new PromptPopup(getContext(), AppResources.Drawable2.homepage_guide);
                        popup.show(feedList, getView());
                        popup.setActionVisible(true);
                        PrefsHelper.getDefault().putBoolean2(String.format("tips_%d", AccountMgr.getInstance().getMyselfUserId()), true);
                    }
                }
            }
            if (userContext.userId == userContext.friendUserId) {
                if (GameManager.isNewCommon() && !tipsShown) {// 新版提示
                    tipsShown = true;
                    PrefsHelper.getDefault().putBoolean2(String.format("tips_%d", userContext.userId), tipsShown);
                    GameEnv.getInstance().getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The delayed hint checks the activity again, because the host can be
                            // destroyed during the 100 ms delay.
                            if (getContext() instanceof Activity) {
                                if (((Activity) getContext()).isDestroyed()) {
                                    return;
                                }
                                PromptPopup popup = new PromptPopup(getContext(), "长按角色卡可进行排序管理");
                                popup.show(feedList, getView());
                            }
                        }
                    }, 100l);
                }
            }
        }
    };

    /**
     * Refreshes through ThreadPool.runUITask instead of touching the list directly on the thread
     * that delivers the event.
     */
    EventListener<BattleRecordUpdateEvent> battleUpdateListener = new EventListener<BattleRecordUpdateEvent>() {
        @Override
        public void onEvent(final BattleRecordUpdateEvent event) {
            ThreadPool.runUITask(new Runnable() {
                @Override
                public void run() {
                    TLog.d(tag, "更新战绩隐藏开关。");
                    if (feedList != null) {
                        feedList.refresh();
                    }
                }
            });
        }
    };

    /**
     * An empty type used only as the key for EventCenter's class-based registration and as the
     * payload posted to battleUpdateListener.
     */
    public static class BattleRecordUpdateEvent {
    }
}
