/*
 * Shows the moment content screen: a title bar over a ViewPager of feed tabs, with the tab list
 * taken from a menus request or from a static cached config. refreshData resets shared page state,
 * then either sends a MenusScene or feeds cachedTabConfig straight into loadTabs.
 * TabConfigCallback hands a live fragment the response, or stores it in cachedTabConfig when the
 * fragment is gone. loadTabs filters and dedupes entries, stores feed rights, then on the UI
 * thread swaps the tabs list, rebuilds the adapter's pages and sets red-point badges from
 * preferences. EventCenter events later move the selection or change badges, and onDestroyView
 * saves the open tab's type for the next load.
 */
package com.tencent.gamehelper.ui.moment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.common.log.TLog;
import com.tencent.common.util.JsonUtil;
import com.tencent.common.util.LongUtil;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.base.ui.FragmentStatePagerAdapterFixxedCrash;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener2;
import com.tencent.gamehelper.event.EventRegistrar;
import com.tencent.gamehelper.global.PrefsHelper;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.model.FeedRightBean;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.guide.GuideStatReporter;
import com.tencent.gamehelper.module.guide.R;
import com.tencent.gamehelper.moment.MomentServiceLocator;
import com.tencent.gamehelper.netscene.MenusScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.router.RoleRouter;
import com.tencent.gamehelper.router.SearchRouter;
import com.tencent.gamehelper.stat.StatReporter;
import com.tencent.gamehelper.storage.FeedRightStorage;
import com.tencent.gamehelper.ui.game.CFGameSwitchIconView;
import com.tencent.gamehelper.ui.main.BaseContentFragment;
import com.tencent.gamehelper.ui.main.FragmentInfo;
import com.tencent.gamehelper.ui.moment.message.MessageMomentActivity;
import com.tencent.gamehelper.ui.moment2.MomentFragmentUtil;
import com.tencent.gamehelper.ui.skin.SkinHelper;
import com.tencent.gamehelper.utils.ActivityUtil;
import com.tencent.gamehelper.utils.AppRatingHelper;
import com.tencent.gamehelper.view.ParentViewPager;
import com.tencent.gamehelper.view.TitleNavMenu;
import com.tencent.gamehelper.view.pagerindicator.MomentTabPageIndicator;
import com.tencent.gamehelper.view.pagerindicator.TabViewBinder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动态（内容）
 */
public class MomentMainFragment extends BaseContentFragment implements View.OnClickListener, EventListener2 {
    private ParentViewPager viewPager;
    private MomentTabPageIndicator tabIndicator;
    private TabPagerAdapter pagerAdapter;
    /**
     * Backs the adapter's count and titles and the indicator; loadTabs replaces its contents only
     * on the UI thread, and the event handlers read it there too.
     */
    private List<TabInfo> tabs = new ArrayList<>();
    /**
     * Starts false and is set to true by ON_SUB_GAME_SELECT_CHANGED; from then on getItem marks
     * every page it returns as visible to the user. Nothing in this class resets it.
     */
    private boolean needVisibleHint = false;

    /**
     * Points at the most recent FriendMomentFragment built by createFragment, weakly, so it never
     * keeps that page alive.
     */
    private WeakReference<FriendMomentFragment> friendMomentRef;

    /**
     * Whitelist of tab types that loadTabs keeps; an entry with any other type is dropped. The
     * lookup boxes the int, and List.contains compares by equals, so values match by number.
     */
    private static final List<Integer> allowedTabTypes = Arrays.asList(new Integer[] {
                    1001, 1002, 1003, 1004, 1005, 1006, 1007, 1008,
                    1009, 1010, 1011, 2053, 2050, 2052, 2051});

    /**
     * Given to every FriendMomentFragment at creation; initState rebuilds it with noTitleBar set
     * to true.
     */
    private FriendMomentFragment.TitleBarState friendMomentParams;
    /**
     * Shared by every MomentBaseFragment page the adapter creates; initState replaces it with a
     * newly initialised instance on each refreshData.
     */
    private ContextWrapper contextWrapper;

    /**
     * One tab from the server's list. It implements TabItem so the indicator can read its label
     * and red-point key directly.
     */
    public static class TabInfo implements TabViewBinder.TabItem {
        public int id;
        public int type;
        public String name;
        public String subtitle;
        public long lastUpdate;		//更新时间
        public JSONObject recommend;//推荐
        public String url;
        public int headType;

        public TabInfo() {}

        /**
         * The opt getters never throw, so missing keys give 0, an empty string, or a null
         * recommend object. subtitle is not read from JSON and stays null here.
         */
        public TabInfo(JSONObject jsonObj) {
            this.id = jsonObj.optInt("id");
            this.type = jsonObj.optInt("type");
            this.name = jsonObj.optString("name");
            this.lastUpdate = JsonUtil.optLong(jsonObj, "lastUpdate");
            this.recommend = jsonObj.optJSONObject("recommend");
            this.url = jsonObj.optString("url");
            this.headType = jsonObj.optInt("headType");
        }

        @Override
        public String getText() {
            return name;
        }

        @Override
        public String getRedPointKey() {
            // The red-point key is subtitle, which the JSON constructor leaves null.
            return subtitle;
        }
    }

    /**
     * Builds one page fragment per tab through MomentFragmentUtil and remembers it by tab id, so
     * the double-tap listener can reach the page that is showing.
     */
    class TabPagerAdapter extends FragmentStatePagerAdapterFixxedCrash {
        /**
         * Keyed by TabInfo.id, with weak values so the map never keeps a page alive.
         * refreshPages(true) empties it.
         */
        private Map<Integer, WeakReference<BaseContentFragment>> fragmentCache = new HashMap<>();
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Looks up the tab id in the cache. A live fragment that is not yet added is reused. One
         * that is already added is replaced by a new instance, which also replaces the cache
         * entry. A collected or absent entry also leads to a new instance. For example, if the
         * cached page is still attached, the pager gets a new fragment and double-tap then targets
         * that one. from is only a log label.
         */
        @Override
        public Fragment getItem(int index) {
            TabInfo tab = tabs.get(index);
            Fragment f = null;
            String from = null;
            if (fragmentCache.containsKey(tab.id)) {
                from = "from cache";
                WeakReference<BaseContentFragment> ref = fragmentCache.get(tab.id);
                if (ref != null) {
                    f = ref.get();
                    if (f != null && f.isAdded()) {
                        f = createFragment(tab);
                    }
                }
            }
            if (f == null) {
                f = createFragment(tab);
                from = "create new";
            }

            // Once a sub-game change has set needVisibleHint, each page handed back is flagged
            // user-visible before the pager attaches it.
            if (needVisibleHint) {
                f.setUserVisibleHint(true);
            }
            TLog.d("MomentMainFragment", "getItem: " + from + ", " + String.valueOf(f));
            return f;
        }

        /**
         * Caches the fragment before returning it, so the cache always points at the newest page
         * for a tab id. A null result from MomentFragmentUtil is not cached. Friend-moment pages
         * also get the title-bar state, and MomentBaseFragment pages get the shared
         * contextWrapper.
         */
        private BaseContentFragment createFragment(TabInfo tab) {
            BaseContentFragment fragment = MomentFragmentUtil.createFragment(tab);
            if (fragment != null) {
                WeakReference<BaseContentFragment> ref = new WeakReference<>(fragment);
                fragmentCache.put(tab.id, ref);
            }
            if (fragment instanceof FriendMomentFragment) {
                friendMomentRef = new WeakReference<>((FriendMomentFragment)fragment);
                ((FriendMomentFragment) fragment).setTitleBarState(friendMomentParams);
            }
            if (fragment instanceof MomentBaseFragment) {
                ((MomentBaseFragment)fragment).setParams(contextWrapper);
            }
            return fragment;
        }

        /**
         * With clear true, the old weak refs are dropped, so every page is built fresh. In both
         * cases notifyDataSetChanged plus POSITION_NONE makes the pager ask getItem again for each
         * position.
         */
        public void refreshPages(boolean clear) {
            if (clear) {
                fragmentCache.clear();
            }
            super.notifyDataSetChanged();
        }

        /**
         * Only delegates to the superclass.
         */
        @Override
        public void finishUpdate(ViewGroup container) {
            super.finishUpdate(container);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs.get(position).name;
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        /**
         * Because every object reports POSITION_NONE, each notifyDataSetChanged removes all
         * current page fragments, even when the tab list did not change.
         */
        @Override
        public int getItemPosition(Object object) {
            // 禁止缓存，每次都重新调用getItem()
            return POSITION_NONE;
        }
    }

    /**
     * The number derived from the object given to the last finished loadTabs run. It starts at 0,
     * and only a different value makes the next load clear the fragment cache.
     */
    private int lastDataHash;
    /**
     * On a double tap, finds the tab's page in the adapter cache by id and calls refresh() if it
     * implements TabRefreshable. Nothing happens if the ref was collected or the page has no
     * refresh.
     */
    private MomentTabPageIndicator.TabDoubleTapListener tabClickListener = new MomentTabPageIndicator.TabDoubleTapListener() {
        @Override
        public void onTabDoubleTap(int index, View view, MotionEvent event) {
            if (pagerAdapter != null && pagerAdapter.fragmentCache != null) {
                TabInfo tabInfo = tabs.get(index);
                WeakReference<BaseContentFragment> ref = pagerAdapter.fragmentCache.get(tabInfo.id);
                Object obj = ref != null ? ref.get() : null;
                if (obj != null && (obj instanceof TabRefreshable)) {
                    ((TabRefreshable)obj).refresh();
                }
            }
        }
    };

    /**
     * Implemented by pages that can reload their content when their tab is double-tapped.
     */
    public interface TabRefreshable {
        void refresh();
    }

    /**
     * Process-wide and static. It is filled by a successful menus response that arrived after its
     * fragment was gone, and refreshData then uses it instead of the network. Nothing in this
     * class clears it, so once set, every later refreshData reuses it.
     */
    public static JSONObject cachedTabConfig = null;
    /**
     * Holds the fragment weakly, so a pending request does not keep a destroyed fragment in
     * memory.
     */
    public static class TabConfigCallback implements NetSceneCallback {
        private WeakReference<MomentMainFragment> owner;
        public TabConfigCallback(MomentMainFragment owner) {
            this.owner = new WeakReference<>(owner);
        }

        @Override
        public void onNetEnd(int errCode, int subCode, String errMsg, JSONObject json, Object object) {
            MomentMainFragment thiz = null;
            if (owner != null) {
                thiz = owner.get();
            }
            if (thiz != null) {
                if (errCode == 0 && subCode == 0) {
                    thiz.loadTabs(json, object);
                }
                else {
                    thiz.showToast(errMsg);
                }
            }
            else {
                if (errCode == 0 && subCode == 0) {
                    cachedTabConfig = json;
                    TLog.d("MomentMainFragment", "提前加载动态tab配置成功");
                }
            }
        }
    }

    /**
     * Reads data.list and keeps an entry only if its type is in allowedTabTypes and no earlier
     * kept entry has the same id, so the first entry wins. For example, [{id 5, type 1001}, {id 5,
     * type 1003}, {id 6, type 9999}] keeps just the first one. A missing data, list or whiteList
     * key throws JSONException, and then tabs are not updated.
     */
    private void loadTabs(JSONObject json, Object object) {
        try {
            JSONObject data = json.getJSONObject("data");
            TLog.d("MomentMainFragment", "moment／menus的数据：" + json);
            JSONArray arr = data.getJSONArray("list");
            final List<TabInfo> list = new ArrayList<>();
            for (int i = 0; i < arr.length(); i++) {
                JSONObject cf = arr.getJSONObject(i);
                TabInfo tabInfo = new TabInfo(cf);
                boolean contains = false;
                // Scans every kept entry; continue only moves on to the next one, and contains
                // stays true once any id has matched.
                for (TabInfo ti : list) {
                    if (ti.id == tabInfo.id)
                    {
                        contains = true;
                        continue;
                    }
                }
                if (allowedTabTypes.contains(tabInfo.type) && !contains)
                {
                    list.add(tabInfo);
                }
            }

            // Feed rights are parsed from the whole data object, not just the array, and saved
            // before the fragment-attached check, so they are kept even if the UI update is
            // skipped.
            JSONArray whiteList = data.getJSONArray("whiteList");
            if (whiteList != null) {
                FeedRightBean feedRightBean = FeedRightBean.parse(data);
                FeedRightStorage.getInstance().addOrUpdate(feedRightBean);
            }

            // If the fragment is detached, the parsed tabs are dropped here.
            if (getActivity() == null)
            {
                return;
            }
            // Adapter, indicator and pager must be touched on the UI thread. When loadTabs already
            // runs there, as in the cached path of refreshData, runOnUiThread runs the block at
            // once.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tabs.clear();
                    tabs.addAll(list);
                    // A null object gives 0. Only a value that differs from lastDataHash clears
                    // the cached page fragments before the pages are rebuilt.
                    int hash = object != null ? LongUtil.parseInt(object.toString()) : 0;
                    pagerAdapter.refreshPages(hash != lastDataHash);
                    tabIndicator.populateTabs();
                    // Keeps every tab's page alive off screen, which overrides the memory-based
                    // limit set in initViews.
                    viewPager.setOffscreenPageLimit(tabs.size());
                    // Saved by onDestroyView or by the unread-message handler. The unread count is
                    // used below for the type 1001 badge.
                    int openTabType = PrefsHelper.getDefault().getInt2("MOMENT_OPENED_TAB");
                    int msgCount = PrefsHelper.getDefault().getInt2("MOMENT_UNREAD_COUNT");
                    for (int index = 0; index < tabs.size(); index++) {
                        final TabInfo tab = tabs.get(index);
                        // Each tab type has its own stored time of the newest update already
                        // flagged. If it is stored as 100 and the server sends 150, the tab is
                        // badged and 150 is saved, so a reload with 150 adds no badge here. A
                        // lastUpdate of 0 never badges.
                        String key = "MOMENT_LAST_HOT_TIME_" + tab.type;
                        long last = PrefsHelper.getDefault().getLong2(key);
                        if (tab.lastUpdate > 0 && tab.lastUpdate > last) {
                            tabIndicator.setTabBadge(index, R.drawable.indicator_red_point);
                            PrefsHelper.getDefault().putLong2(key, tab.lastUpdate);
                        }
                        // This runs inside the loop, so the indicator is set back to the first tab
                        // once for each tab and ends on index 0.
                        if (!tabs.isEmpty()) {
                            tabIndicator.setCurrentTab(0);
                        }

                        // Tabs of type 1001 and 2053 are told to keep their badge shown.
                        if (tab.type == 1001 || tab.type == 2053) {
                            tabIndicator.keepBadgeVisible(index);
                        }

                        // 上次打开的tab有未读消息时加上角标
                        if (tab.type == openTabType && openTabType == 1001 && msgCount > 0) {
                            tabIndicator.setTabBadge(index, R.drawable.indicator_red_point);
                        }
                    }
                    // Stored only after the UI pass, so the next load compares against the value
                    // this load used.
                    lastDataHash = hash;
                }
            });
        }
        catch (JSONException e1) {
            // A parse failure leaves tabs and lastDataHash as they were.
            e1.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent. Events are registered before initViews, because initViews may
        // post ON_STG_MOMENT_SLIDER_UNREAD, which this fragment then receives.
        View view = inflater.inflate(R.layout.fragment_moment_main, null);
        eventCenter = new EventRegistrar();
        eventCenter.register(EventId.ON_STG_MOMENT_SLIDER_UNREAD, this);
        eventCenter.register(EventId.ON_STG_CIRCLE_JUMP_LOBBY, this);
        eventCenter.register(EventId.ON_SUB_GAME_SELECT_CHANGED, this);
        eventCenter.register(EventId.ON_STG_FEED_ITEM_ADD, this);
        eventCenter.register(EventId.ON_FEED_PAGE_REFRESH, this);


        // initViews must come before refreshData, since the cached path can reach the adapter,
        // indicator and pager at once.
        initViews(view);
        refreshData();
        View titleBar = view.findViewById(R.id.title_bar_layout);
        applyNotchOffset(view.findViewById(R.id.tgt_information_tab_items_view), titleBar);
        // In CF IP builds the pager opens on its second page.
        if (GameManager.isCFIP()) {
            viewPager.setCurrentItem(1);
        }
        return view;
    }

    private void initViews(View view) {
        // Casts the host to BaseActivity, so any other host activity throws a ClassCastException
        // here.
        ActionBar actionBar = ((BaseActivity)getActivity()).getSupportActionBar();
        if (actionBar != null)
        {
            actionBar.hide();
        }

        final View tab_items_view = view.findViewById(R.id.tgt_information_tab_items_view);

        View titleBar = view.findViewById(R.id.title_bar_layout);
        SkinHelper.applySkin(getContext(), tab_items_view, titleBar);

        view.findViewById(R.id.more_menu).setOnClickListener(this);
        view.findViewById(R.id.moment_message_iv_search).setOnClickListener(this);

        ViewGroup items_view = (ViewGroup)view.findViewById(R.id.tgt_information_tab_items_view);
        // If interceptBack is false, a back button that finishes the activity is shown and the nav
        // menu view is removed. Otherwise the back button is removed and the nav menu is shown and
        // attached to the activity.
        if (!interceptBack(getActivity())) {
            items_view.removeView(view.findViewById(R.id.tgt_title_nav_menu));
            View back = items_view.findViewById(R.id.tgt_information_iv_back);
            back.setVisibility(View.VISIBLE);
            back.setOnClickListener(this);
        }
        else {
            items_view.removeView(view.findViewById(R.id.tgt_information_iv_back));
            TitleNavMenu navMenu = (TitleNavMenu)items_view.findViewById(R.id.tgt_title_nav_menu);
            navMenu.setVisibility(View.VISIBLE);
            navMenu.attach(getActivity());
        }
        viewPager = (ParentViewPager) view.findViewById(R.id.tgt_information_viewpager);
        tabIndicator = (MomentTabPageIndicator) view.findViewById(R.id.tgt_monent_indicator);
        // DNF的tab 排版调整
        if (GameManager.isDNFIP()) {
            tabIndicator.setTabStyle(R.attr.vpiTabTextViewStyle);
        }
        tabIndicator.setTabDoubleTapListener(tabClickListener);
        int memoryClass = ActivityUtil.getMemoryClass(getActivity());
        // A memory class of 128 or more keeps two pages off screen, otherwise one. loadTabs later
        // replaces this with the tab count.
        viewPager.setOffscreenPageLimit((memoryClass >= 128) ? 2 : 1);
        // On each page change, reports a stat event chosen by tab type, posts APM info with the
        // page title, and always posts ON_MOMENT_VIDEO_PAUSE, even when there is no adapter or
        // title.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (null != pagerAdapter) {
                    CharSequence title = pagerAdapter.getPageTitle(position);
                    if (null != title) {
                        // Types 1008 and 1009 share one event, and types without a case report
                        // nothing.
                        switch (tabs.get(position).type) {
                            case 1001:
                                StatReporter.reportEvent("600", "23413");
                                break;
                            case 1003:
                                StatReporter.reportEvent("600", "23400");
                                break;
                            case 1008:
                            case 1009:
                                StatReporter.reportEvent("600", "23419");
                                break;
                            case 1010:
                                StatReporter.reportEvent("600", "23426");
                                break;
                            case 2050:
                                StatReporter.reportEvent("600", "23414");
                                break;
                            case 2051:
                                StatReporter.reportEvent("600", "23415");
                                break;
                            case 2052:
                                StatReporter.reportEvent("600", "23480");
                                break;
                            case 2053:
                                StatReporter.reportEvent("600", "23450");
                                break;
                            default:
                                break;
                        }
                        EventCenter.getInstance().post(EventId.APM_FRAGMENT_INFO, "MomentMainFragment_" + title);
                    }
                }
                EventCenter.getInstance().post(EventId.ON_MOMENT_VIDEO_PAUSE, 0L);
            }
        });
        // CF gather games use the same t1 size for both tab states. Other games use different
        // dimensions for the selected and unselected labels.
        if (GameManager.isCFTypeGatherGame()) {
            final int selectedTextSize =  (int)getResources().getDimension(R.dimen.t1);
            final int unSelectedTextSize =  (int)getResources().getDimension(R.dimen.t1);
            tabIndicator.setTextSizes(selectedTextSize, unSelectedTextSize);
        }
        else {
            final int selectedTextSize =  (int)getResources().getDimension(R.dimen.n_textsize_32px);
            final int unSelectedTextSize =  (int)getResources().getDimension(R.dimen.n_textsize_36px);
            tabIndicator.setTextSizes(selectedTextSize, unSelectedTextSize);
        }

        // The child fragment manager nests the page fragments under this fragment, so they go away
        // with it.
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabIndicator.setViewPager(viewPager);

        View searchView = view.findViewById(R.id.moment_message_iv_search);
        View moreMenu = view.findViewById(R.id.more_menu);
        CFGameSwitchIconView switchIconView = (CFGameSwitchIconView) view.findViewById(R.id.moment_iv_game_switch);
        // CF gather games show the game-switch icon and hide search and the more menu. Other
        // gather games show search. All other games hide both search and the switch icon.
        if (GameManager.isCFTypeGatherGame()) {
            switchIconView.setVisibility(View.VISIBLE);
            switchIconView.refresh();
            switchIconView.setStatParams("moment", null);
            searchView.setVisibility(View.GONE);
            moreMenu.setVisibility(View.GONE);
        } else if (GameManager.isGatherGame()) {
            searchView.setVisibility(View.VISIBLE);
            searchView.setOnClickListener(this);
            switchIconView.setVisibility(View.GONE);
            moreMenu.setOnClickListener(this);

            searchView.setOnClickListener(this);
        } else {
            searchView.setVisibility(View.GONE);
            switchIconView.setVisibility(View.GONE);
            moreMenu.setOnClickListener(this);
        }


        // Replays the stored unread count as an event, so the badge logic in eventProc also runs
        // at startup.
        int msgCount = PrefsHelper.getDefault().getInt2("MOMENT_UNREAD_COUNT");
        if (msgCount > 0) {
            EventCenter.getInstance().post(EventId.ON_STG_MOMENT_SLIDER_UNREAD, msgCount);
        }
        AppRatingHelper.showRatingDialogIfEnabled(getActivity(), null);
    }

    @Override
    public void refreshData() {
        TLog.e("MomentMainFragment", "updateView");
        initState();
        GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
        if (gameItem != null) {
            if (cachedTabConfig == null) {
                TLog.d("MomentMainFragment", "不存在tab配置，发请求刷新");
                MenusScene scene = new MenusScene(gameItem.f_gameId);
                // The field holds the callback object, while the callback holds this fragment only
                // weakly.
                netCallback = new TabConfigCallback(this);
                scene.setCallback(netCallback);
                SceneCenter.getInstance().send(scene);
            }
            else {
                TLog.d("MomentMainFragment", "已存在tab配置，直接刷新");
                // Passing lastDataHash keeps the hash the same, so loadTabs rebuilds pages without
                // clearing the fragment cache.
                loadTabs(cachedTabConfig, lastDataHash);
            }

        }
    }

    private NetSceneCallback netCallback;

    private void initState() {
        contextWrapper = new ContextWrapper();
        contextWrapper.init(0L, 0, 5);
        friendMomentParams = new FriendMomentFragment.TitleBarState();
        friendMomentParams.noTitleBar = true;
    }
    private EventRegistrar eventCenter;
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Stops event delivery before the views go away, then saves the current tab's type. The
        // bounds check skips saving when tabs is empty, since the pager then reports item 0.
        eventCenter.unregisterAll();
        // 保存当前tab
        int item = viewPager.getCurrentItem();
        if (tabs != null && item < tabs.size()) {
            int openedTab = tabs.get(item).type;
            PrefsHelper.getDefault().putInt2("MOMENT_OPENED_TAB", openedTab);
        }
    }

    @Override
    public void eventProc(EventId id, Object param) {
        switch (id) {
            case ON_STG_MOMENT_SLIDER_UNREAD:
                // Ignored when interceptBack is false. A count of 0 or less clears the badges of
                // type 1001 and 2053 tabs. A positive count needs an outer tab item from the UI
                // provider for pageIndex, and then saves 1001 as the opened tab and badges those
                // tabs.
                if (param != null && param instanceof Integer) {
                    Activity activity = getActivity();
                    if (!interceptBack(activity)) {
                        return;
                    }
                    int count = (Integer) param;
                    if (count <= 0) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                for (int index = 0; index < tabs.size(); index++) {
                                    TabInfo tab = tabs.get(index);
                                    if (tab.type == 1001 || tab.type == 2053) {
                                        tabIndicator.setTabBadge(index, 0);
                                    }
                                }
                            }
                        });
                        return;
                    }
                    MomentServiceLocator.MomentUiProvider provider = MomentServiceLocator.getUiProvider();
                    if (provider == null) {
                        return;
                    }
                    final FragmentInfo selectIndex = provider.getTabItem(pageIndex);
                    if (selectIndex != null) {
                        PrefsHelper.getDefault().putInt2("MOMENT_OPENED_TAB", 1001);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (tabs.size() <= 0) {
                                    return;
                                }
                                if (tabIndicator == null) {
                                    return;
                                }
                                for (int index = 0; index < tabs.size(); index++) {
                                    TabInfo tab = tabs.get(index);
                                    if (tab.type == 1001 || tab.type == 2053) {
                                        tabIndicator.setTabBadge(index, R.drawable.indicator_red_point);
                                        // If that outer tab item is not selected, the indicator
                                        // moves to each matching tab in turn and ends on the last
                                        // one. With types [1003, 1001, 2053] it ends on index 2.
                                        if (!selectIndex.selected) {
                                            tabIndicator.setCurrentTab(index);
                                        }
                                    }
                                }
                            }
                        });
                    }
                }
                break;
            case ON_STG_CIRCLE_JUMP_LOBBY:
                MomentServiceLocator.MomentUiProvider provider = MomentServiceLocator.getUiProvider();
                if (provider == null) {
                    return;
                }
                // Only acts when the UI provider returns an outer tab item for pageIndex. It then
                // selects the last tab of type 1003 in the list.
                FragmentInfo selectIndex = provider.getTabItem(pageIndex);
                if (selectIndex != null) {
                    ThreadPool.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (tabs.size() <= 0) {
                                return;
                            }
                            if (tabIndicator == null) {
                                return;
                            }
                            for (int index = 0; index < tabs.size(); index++) {
                                TabInfo tab = tabs.get(index);
                                if (tab.type == 1003) {
                                    tabIndicator.setCurrentTab(index);
                                }
                            }
                        }
                    });
                }
                break;
            case ON_SUB_GAME_SELECT_CHANGED:
                ThreadPool.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isDestroyedOrFinishing()) {
                            return;
                        }
                        // The flag makes the rebuilt pages come back user-visible.
                        // notifyDataSetChanged rebuilds every page, since getItemPosition returns
                        // POSITION_NONE, but the fragment cache is kept.
                        needVisibleHint = true;
                        pagerAdapter.notifyDataSetChanged();
                    }
                });
                break;
            case ON_STG_FEED_ITEM_ADD:
                runSafely(new Runnable() {
                    @Override
                    public void run() {
                        if (param instanceof FeedItem) {
                            FeedItem feedItem = (FeedItem) param;
                            // Only feed items whose publishSource is this class's simple name
                            // count. The pager then scrolls to the first tab whose id is 2051 or
                            // 2, or whose name is "最新"; note that it checks the id here, not the
                            // type.
                            if (MomentMainFragment.class.getSimpleName().equals(feedItem.publishSource)) {
                                for (int i = 0; i < tabs.size(); i++) {
                                    TabInfo tabInfo = tabs.get(i);
                                    if (tabInfo.id == 2051
                                            || tabInfo.id == 2
                                            || "最新".equals(tabInfo.name)) {
                                        viewPager.setCurrentItem(i, true);
                                        return;
                                    }
                                }
                            }
                        }
                    }
                });
                break;
            case ON_FEED_PAGE_REFRESH:
                runSafely(new Runnable() {
                    @Override
                    public void run() {
                        if (tabIndicator == null || tabs == null || tabs.size() <= 0) {
                            return;
                        }
                        for (int i = 0; i < tabs.size(); i++) {
                            TabInfo tab = tabs.get(i);
                            if (tab == null) {
                                continue;
                            }
                            // Clears the type 1001 badge and stores that tab's lastUpdate, so
                            // loadTabs does not badge it again until the server sends a later
                            // time.
                            if (tab.type == 1001) {
                                tabIndicator.setTabBadge(i, 0);

                                String key = "MOMENT_LAST_HOT_TIME_" + tab.type;
                                PrefsHelper.getDefault().putLong2(key, tab.lastUpdate);
                            }
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // The back button finishes the activity only when interceptBack is false, the same case in
        // which initViews showed it.
        if (id == R.id.tgt_information_iv_back) {
            Activity activity = getActivity();
            if (null != activity && !interceptBack(activity)) {
                activity.finish();
            }
        }
        else if (id == R.id.more_menu) {
            GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
            if (gameItem != null) {
                // The message screen opens only when a role is bound for the current game. It then
                // posts that new messages were read and reports a guide stat.
                if (RoleRouter.isBindRole(gameItem.f_gameId, getActivity())) {
                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    Intent activityIntent = new Intent(activity, MessageMomentActivity.class);
                    activity.startActivity(activityIntent);
                    // 红点标签
                    EventCenter.getInstance().post(EventId.ON_STG_MOMENT_NEW_MSG_READ, true);
                    GuideStatReporter.reportEvent23429();
                }
            }
        }
        else if (id == R.id.moment_message_iv_search) {
            StatReporter.reportEvent("620", "23601");
            // Opens search from this fragment's activity with mode 3.
            SearchRouter.openSearch(this.getActivity(), 3);
        }
    }
}
