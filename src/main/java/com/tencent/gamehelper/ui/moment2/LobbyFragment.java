/*
 * Shows a lobby screen with a suggestion header, a pull-to-refresh layout and a tabbed ViewPager
 * whose tabs come from a server lobby list for the current game. After the lazy view is built, a
 * cached response for that game is parsed first, then a network request is sent whose result goes
 * through the same parseLobbyResponse and is written back to the cache. Parsing replaces the
 * shared tabs list, and LobbyTabAdapter builds one child fragment per tab through
 * createTabFragment, chosen by tagType. A pull-to-refresh sets needRefresh, so the next successful
 * parse tells the visible page to load through showStateFrame. Sub-game change events trigger that
 * same call.
 */
package com.tencent.gamehelper.ui.moment2;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.common.log.TLog;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.base.ui.FragmentStatePagerAdapterFixxedCrash;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener2;
import com.tencent.gamehelper.event.EventRegistrar;
import com.tencent.gamehelper.guide.ResourceIds;
import com.tencent.gamehelper.homepage.ContentFragmentFactory;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.netscene.AbstractSceneCallback;
import com.tencent.gamehelper.netscene.LobbyListScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.stat.StatReporter;
import com.tencent.gamehelper.ui.main.BaseContentFragment;
import com.tencent.gamehelper.ui.main.EmptyFragment;
import com.tencent.gamehelper.ui.moment.FocusMomentFragment;
import com.tencent.gamehelper.ui.moment.MomentBaseFragment;
import com.tencent.gamehelper.ui.moment.NearFocusMomentFragment;
import com.tencent.gamehelper.ui.moment2.topic.MomentTopicData;
import com.tencent.gamehelper.ui.moment2.view.LobbySuggestView;
import com.tencent.gamehelper.utils.FileCacheUtils;
import com.tencent.gamehelper.utils.NumberUtil;
import com.tencent.gamehelper.view.ParentViewPager;
import com.tencent.gamehelper.view.pagerindicator.CenterTabPageIndicator;
import com.tencent.skin.SkinSwipeRefreshLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LobbyFragment extends MomentBaseFragment implements EventListener2 {
    private AppBarLayout appBarLayout;
    private ParentViewPager viewPager;
    private CenterTabPageIndicator tabIndicator;
    private LobbySuggestView suggestView;
    private SkinSwipeRefreshLayout refreshLayout;
    /**
     * Shared by parseLobbyResponse, which replaces its contents, and by the adapter and page
     * listener, which read it. Its order is the page order.
     */
    private List<LobbyTab> tabs = new ArrayList<>();
    private LobbyTabAdapter adapter;
    private int currentPosition = 0;
    /**
     * Bound to the main looper, so work posted here runs on the UI thread whatever thread the
     * network callback arrives on.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set only by a pull-to-refresh and cleared in showStateFrame. It makes the next parsed
     * response tell the visible page to reload, instead of only rebuilding the tabs.
     */
    private boolean needRefresh;
    private EventRegistrar eventManager;
    /**
     * Shared by every LobbyListScene this fragment sends. A success is parsed and cached, and a
     * failure shows a toast. Either way the refresh spinner is stopped.
     */
    private NetSceneCallback requestCallback = new AbstractSceneCallback() {
        @Override
        protected void handleResult(int errorCode, int subCode, String msg, JSONObject data, Object object) {
            // The view may be gone by the time the response arrives, and parseLobbyResponse writes
            // to views, so the result is dropped.
            if (isDestroyedOrFinishing()) {
                return;
            }
            if (errorCode == 0 && subCode == 0) {
                parseLobbyResponse(data, false);
            } else {
                // A subCode of -2 shows a fixed network-disconnected message instead of the
                // server's msg text.
                if (subCode == -2) {
                    showToast("网络已断开，请重新连接网络");
                } else {
                    showToast(msg);
                }
            }
            // Runs on both success and failure, so the spinner started by a pull never stays on.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (refreshLayout != null) {
                        refreshLayout.setRefreshing(false);
                    }
                }
            });
        }
    };
    /**
     * Allows pull-to-refresh only while the suggestion view reports that it has data.
     */
    private LobbySuggestView.LobbySuggestListener suggestViewListener = new LobbySuggestView.LobbySuggestListener() {
        @Override
        public void onNoData() {
            if (refreshLayout != null) {
                refreshLayout.setEnabled(false);
            }
        }

        @Override
        public void onDataReady() {
            if (refreshLayout != null) {
                refreshLayout.setEnabled(true);
            }
        }
    };

    /**
     * Expects a response shaped as {"data": {"list": [...], ...}}; the same inner "data" object
     * also feeds MomentTopicData. A null data object does nothing. A JSONException is only logged,
     * so the previous tabs and views remain.
     */
    private void parseLobbyResponse(JSONObject data, boolean isCache) {
        if (data != null) {
            try {
                JSONObject dataItems = data.getJSONObject("data");
                JSONArray array = dataItems.getJSONArray("list");
                List<LobbyTab> tempTabs = new ArrayList<>();
                // Tabs go into a temporary list first, so an exception in the loop happens before
                // tabs.clear() and leaves the current tabs untouched.
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    LobbyTab tab = new LobbyTab(obj);
                    tempTabs.add(tab);
                }
                MomentTopicData topicData = new MomentTopicData(dataItems);
                suggestView.bindData(topicData, suggestViewListener);

                // The adapter is notified right after the list is replaced. Because
                // getItemPosition returns POSITION_NONE, every existing page is dropped and
                // rebuilt from the new tabs.
                tabs.clear();
                tabs.addAll(tempTabs);
                adapter.notifyDataSetChanged();
                tabIndicator.notifyDataSetChanged();
                // With zero or one tab there is nothing to switch between, so the indicator is
                // hidden. Two or more tabs show it.
                if (tabs.size() <= 1) {
                    tabIndicator.setVisibility(View.GONE);
                } else {
                    tabIndicator.setVisibility(View.VISIBLE);
                }
                // Only true after a pull-to-refresh, so the cached parse and the first load do not
                // force the page to reload.
                if (needRefresh) {
                    showStateFrame();
                }

                // Data that came from the cache is not written back, so only fresh network
                // responses update the file.
                if (!isCache) {
                    saveLobbyCache(data);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes the whole response JSON on a pool thread after a 1000 ms delay. The cache name is
     * built from the game current at write time, e.g. game id 20001 gives "lobby_cache_20001", the
     * same name that loadCacheAndRequest reads.
     */
    private void saveLobbyCache(final JSONObject data) {
        ThreadPool.runDelayed(new Runnable() {
            @Override
            public void run() {
                GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
                if (gameItem != null) {
                    String cacheName = "lobby_cache_" + gameItem.f_gameId;
                    FileCacheUtils.saveCache(getContext(), data.toString(), cacheName);
                }
            }
        }, 1000L);
    }

    /**
     * Lazy loading means the views are built in setupLazyView, not in onCreateView. Until then
     * every view field is null, which is why the callbacks check refreshLayout.
     */
    @Override
    protected boolean isLazyLoad() {
        return true;
    }

    @Override
    protected int getLayoutResId() {
        return ResourceIds.AppResources.LayoutRes.fragment_lobby_v2;
    }

    @Override
    protected void setupLazyView(ViewGroup panelView) {
        super.setupLazyView(panelView);
        initViews(panelView);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Order matters: the adapter and tabIndicator must exist before loadCacheAndRequest, because a
     * cached response is parsed synchronously and notifies both.
     */
    private void initViews(View parent) {
        ActionBar supportActionBar = ((BaseActivity) getActivity()).getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.hide();
        }
        suggestView = (LobbySuggestView) parent.findViewById(ResourceIds.AppResources.IdRes.lobby_suggest);
        suggestView.setActivity(getActivity());

        //for refresh
        refreshLayout = (SkinSwipeRefreshLayout) parent.findViewById(ResourceIds.AppResources.IdRes.swipe_layout);
        if (refreshLayout instanceof SkinSwipeRefreshLayout) {
            (refreshLayout).setSkinEnabled(true);
        }
        // A pull sends a fresh request for the current game. needRefresh is set only when a game
        // exists, so with no game the pull does nothing.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
                if (gameItem != null) {
                    requestLobbyData(gameItem.f_gameId);
                    needRefresh = true;
                }
            }
        });

        appBarLayout = (AppBarLayout) parent.findViewById(ResourceIds.AppResources.IdRes.appbar);
        // Offset 0 means the app bar is fully expanded, and negative values mean it is collapsing.
        // For example, -40 disables the refresh gesture, so a swipe scrolls the bar back open
        // instead of refreshing.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                if (i >= 0) {
                    refreshLayout.setEnabled(true);
                } else {
                    refreshLayout.setEnabled(false);
                }
            }
        });
        viewPager = (ParentViewPager) parent.findViewById(ResourceIds.AppResources.IdRes.tgt_moment_viewpager);
        tabIndicator = (CenterTabPageIndicator) parent.findViewById(ResourceIds.AppResources.IdRes.tgt_moment_indicator);
        // CF gather games get their own tab style. The shared 28px text sizes set next are then
        // overridden with t4, t2, bold text and a white background.
        tabIndicator.setTabStyle(GameManager.isCFTypeGatherGame() ? ResourceIds.AppResources.StyleRes.vpiTabTextViewStyle :
                ResourceIds.AppResources.StyleRes.vpiLeagueTabPageIndicatorStyle);
        tabIndicator.setNormalTextSize(getResources().getDimensionPixelSize(ResourceIds.AppResources.DimenRes.n_textsize_28px));
        tabIndicator.setSelectTextSize(getResources().getDimensionPixelSize(ResourceIds.AppResources.DimenRes.n_textsize_28px));
        if (GameManager.isCFTypeGatherGame()) {
            tabIndicator.setNormalTextSize(getResources().getDimensionPixelSize(ResourceIds.AppResources.DimenRes.t4));
            tabIndicator.setSelectTextSize(getResources().getDimensionPixelSize(ResourceIds.AppResources.DimenRes.t2));
            tabIndicator.setSelectTextBold(true);
            tabIndicator.setBackgroundResource(ResourceIds.AppResources.ColorIds.white);
        }
        // The child fragment manager makes the page fragments owned by this fragment, not by the
        // activity.
        adapter = new LobbyTabAdapter(getChildFragmentManager());
        // Keeps two pages on each side of the current one alive, so switching between nearby tabs
        // does not recreate them.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(adapter);
        tabIndicator.setViewPager(viewPager);
        // On each page switch, playing moment videos are paused through the event bus, and a stat
        // event is reported for the tab's name. Names not listed here report nothing.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                EventCenter.getInstance().post(EventId.ON_MOMENT_VIDEO_PAUSE, 0L);
                // The tab list can be replaced while the pager still holds an older position, so
                // out-of-range positions are skipped.
                if (position < tabs.size()) {
                    LobbyFragment.LobbyTab tab = tabs.get(position);
                    if (tab.tagName.equals("热门")) {
                        StatReporter.reportEvent("600", "23414");
                    } else if (tab.tagName.equals("最新")) {
                        StatReporter.reportEvent("600", "23415");
                    } else if (tab.tagName.equals("附近")) {
                        StatReporter.reportEvent("600", "23416");
                    } else if (tab.tagName.equals("妹子") || tab.tagName.equals("妹纸")) {
                        StatReporter.reportEvent("600", "23417");
                    } else if (tab.tagName.equals("名人") || tab.tagName.equals("大V")){
                        StatReporter.reportEvent("600", "23418");
                    } else if (tab.tagName.equals("视频") || tab.tagName.equals("小视频")) {
                        StatReporter.reportEvent("600", "23420");
                    }
                }
            }
        });
        //for lobby cache, request
        loadCacheAndRequest();
        // Registered after the first load is started. Sub-game changes then arrive in eventProc.
        eventManager = new EventRegistrar();
        eventManager.register(EventId.ON_SUB_GAME_SELECT_CHANGED, this);
    }

    /**
     * Asks the adapter for the fragment at the current page through instantiateItem and calls
     * onLoad if it implements OnFeedLoadListener. A failed cast or lookup is caught and logged.
     * needRefresh is cleared in every case.
     */
    private void showStateFrame() {
        if (viewPager != null) {
            currentPosition = viewPager.getCurrentItem();
            try {
                BaseContentFragment fragment = (BaseContentFragment) viewPager.getAdapter().instantiateItem(viewPager, currentPosition);
                if (fragment instanceof OnFeedLoadListener) {
                    ((OnFeedLoadListener) fragment).onLoad();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        needRefresh = false;
    }

    @Override
    public void refreshData() {
    }

    /**
     * The cache is parsed first so tabs appear before the network answers; the request then
     * replaces them. A corrupt cache is only logged, and the request is still sent. With no
     * current game, neither step runs.
     */
    private void loadCacheAndRequest() {
        GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
        if (gameItem != null) {
            String cacheName = "lobby_cache_" + gameItem.f_gameId;
            String cacheStr = (String) FileCacheUtils.readCache(getContext(), cacheName);
            if (cacheStr != null) {
                try {
                    JSONObject data = new JSONObject(cacheStr);
                    parseLobbyResponse(data, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            requestLobbyData(gameItem.f_gameId);
        }
    }

    /**
     * Only the sub-game change event is handled.
     */
    @Override
    public void eventProc(EventId id, Object param) {
        if (isDestroyedOrFinishing()) {
            return;
        }
        switch (id) {
            case ON_SUB_GAME_SELECT_CHANGED: {
                // The runnable may run later, so the destroyed check is repeated inside before any
                // view is touched.
                runSafely(new Runnable() {
                    @Override
                    public void run() {
                        if (isDestroyedOrFinishing()) {
                            return;
                        }
                        refreshOnSubGameChanged();
                    }
                });
                break;
            }
        }
    }

    /**
     * Reloads the visible page only when a sub-game is selected.
     */
    private void refreshOnSubGameChanged() {
        if (AccountMgr.getInstance().getCurrentSubGame() != null) {
            showStateFrame();
        }
    }

    /**
     * A new scene is built for each request, and all of them report to the shared requestCallback.
     */
    private void requestLobbyData(Integer gameId) {
        LobbyListScene scene = new LobbyListScene(gameId);
        scene.setCallback(requestCallback);
        SceneCenter.getInstance().send(scene);
    }

    /**
     * One lobby tab as sent by the server. The opt* getters turn missing fields into an empty
     * string or 0 instead of throwing. tagType decides which fragment createTabFragment builds.
     */
    public static final class LobbyTab {
        public String tagName;
        public String tagId;
        public int tagType;
        public String recommend;

        public LobbyTab(JSONObject obj) {
            tagName = obj.optString("tagName");
            tagId = obj.optString("tagId");
            tagType = obj.optInt("tagType");
            recommend = obj.optString("recommend");
        }

        /**
         * Returns null when the JSON cannot be parsed or a NullPointerException is raised while
         * building the tab. Callers must handle null.
         */
        public static LobbyTab parse(String jsonStr) {
            LobbyTab tab = null;
            try {
                JSONObject obj = new JSONObject(jsonStr);
                tab = new LobbyTab(obj);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            return tab;
        }
    }

    class LobbyTabAdapter extends FragmentStatePagerAdapterFixxedCrash {
        private Fragment currentFragment;
        /**
         * Position → weak reference, so cached page fragments can still be garbage collected. A
         * cleared reference just leads to a new fragment.
         */
        private Map<Integer, WeakReference<BaseContentFragment>> fragmentCache = new HashMap<>();

        public LobbyTabAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * A cached fragment is reused only if it is not currently added. Otherwise, or when
         * nothing is cached, getOrCreateFragment builds a new one and overwrites the cache entry
         * for that position.
         */
        @Override
        public Fragment getItem(int position) {
            BaseContentFragment fragment = null;
            if (fragmentCache.containsKey(position)) {
                WeakReference<BaseContentFragment> weakReference = fragmentCache.get(position);
                if (weakReference != null) {
                    fragment = weakReference.get();
                    // a cached fragment that is still attached cannot be handed out again
                    if (fragment != null && fragment.isAdded()) {
                        fragment = getOrCreateFragment(position);
                    }
                }
            }
            if (fragment == null) {
                fragment = getOrCreateFragment(position);
            }
            return fragment;
        }

        /**
         * Builds a new fragment every time it is called. Returns null when the position is past
         * the end of tabs, and caches only a non-null result.
         */
        public BaseContentFragment getOrCreateFragment(int position) {
            BaseContentFragment fragment = null;
            if (position < tabs.size()) {
                LobbyTab tab = tabs.get(position);
                fragment = createTabFragment(tab, 0);
                if (fragment != null) {
                    WeakReference<BaseContentFragment> weakReference = new WeakReference<>(fragment);
                    fragmentCache.put(position, weakReference);
                }
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs.get(position).tagName;
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            TLog.i("LobbyFragment", "destroyitem, position:" + position + ", obj:" + object);
        }

        public Fragment getCurrentFragment() {
            return currentFragment;
        }

        /**
         * Remembers the page the pager shows, so refresh() can forward to it.
         */
        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            currentFragment = (Fragment) object;
        }

        /**
         * POSITION_NONE makes notifyDataSetChanged discard every page, which is needed because a
         * new response can change both the number of tabs and their types at any position.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * Maps tagType to a page. 1–3 give FocusMomentFragment and 4 gives NearFocusMomentFragment,
     * both with tagId parsed to a long. 1000–1003 pass tagId as the factory name. 1004–1005 pass
     * tagId as a long infoId and tagName as the url. Any other type gives an EmptyFragment.
     */
    public static BaseContentFragment createTabFragment(LobbyTab tab, int type) {
        BaseContentFragment fragment = null;
        switch (tab.tagType) {
            case 1:
            case 2:
            case 3: {
                fragment = new FocusMomentFragment();
                Bundle bundle = new Bundle();
                bundle.putLong("tagId", NumberUtil.parseLong(tab.tagId));
                bundle.putInt("tagType", tab.tagType);
                if (tab.recommend != null) {
                    bundle.putString("suggest", tab.recommend);
                }
                bundle.putInt("momentincometype", 1);
                bundle.putBoolean("enableLazyLoad", true);
                fragment.setArguments(bundle);
                break;
            }
            case 4: {
                fragment = new NearFocusMomentFragment();
                Bundle bundle = new Bundle();
                bundle.putLong("tagId", NumberUtil.parseLong(tab.tagId));
                bundle.putInt("tagType", tab.tagType);
                if (tab.recommend != null) {
                    bundle.putString("suggest", tab.recommend);
                }
                bundle.putInt("momentincometype", 1);
                bundle.putBoolean("enableLazyLoad", true);
                fragment.setArguments(bundle);
                break;
            }
            case 1000:
            case 1001:
            case 1002:
            case 1003: {
                ContentFragmentFactory.ContentParams params = new ContentFragmentFactory.ContentParams();
                params.type = tab.tagType;
                params.name = tab.tagId;
                fragment = ContentFragmentFactory.createFragment(params);
                break;
            }
            case 1004:
            case 1005: {
                ContentFragmentFactory.ContentParams params = new ContentFragmentFactory.ContentParams();
                params.type = tab.tagType;
                params.infoId = NumberUtil.parseLong(tab.tagId);
                params.url = tab.tagName;
                fragment = ContentFragmentFactory.createFragment(params);
                break;
            }
            default: {
                fragment = new EmptyFragment();
                break;
            }
        }
        return fragment;
    }

    /**
     * Resets the app bar to fully expanded (offset 0) and then asks the current page to refresh,
     * if it is a MomentBaseFragment. Nothing happens before the content view exists.
     */
    @Override
    public void refresh() {
        super.refresh();
        View root = getContentView();
        if (root != null) {
            AppBarLayout appBarLayout = (AppBarLayout) root.findViewById(ResourceIds.AppResources.IdRes.appbar);
            if (appBarLayout != null && appBarLayout.getLayoutParams() != null) {
                CoordinatorLayout.LayoutParams p = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
                CoordinatorLayout.Behavior behavior = p.getBehavior();
                if (behavior instanceof AppBarLayout.Behavior) {
                    AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
                    if (appBarLayoutBehavior.getTopAndBottomOffset() != 0) {
                        appBarLayoutBehavior.setTopAndBottomOffset(0);
                    }
                }
                Fragment fragment = adapter.getCurrentFragment();
                TLog.d("LobbyFragment", "currentFragment:" + fragment);
                if (fragment instanceof MomentBaseFragment) {
                    ((MomentBaseFragment) fragment).refresh();
                }
            }
        }
    }
}
