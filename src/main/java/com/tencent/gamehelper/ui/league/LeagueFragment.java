/*
 * Hosts one league's page: a header with banner or league icon, an optional bar back to the event,
 * an optional hero subscription header, and a tab pager with one child fragment per menu entry.
 * When the lazy view is set up, it reads the league from the launching LeagueActivity intent or
 * from arguments. It then binds views, fills menuList, which the adapter shares by reference, and
 * notifies the adapter. Page selection, visibility changes and bus events keep the sliding panel
 * on the visible tab and can switch tabs or close the activity. Banner autoplay follows resume,
 * pause and view destruction.
 */
package com.tencent.gamehelper.ui.league;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.common.log.TLog;
import com.tencent.common.util.ScreenUtil;
import com.tencent.gamehelper.base.ui.FragmentStatePagerAdapterFixxedCrash;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener2;
import com.tencent.gamehelper.event.EventRegistrar;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.manager.UserConfigManager;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.netscene.SubHeroScene;
import com.tencent.gamehelper.resources.ResourceTable;
import com.tencent.gamehelper.router.UriRouter;
import com.tencent.gamehelper.ui.information.BannerView;
import com.tencent.gamehelper.ui.information.model.GroupLivingInfo;
import com.tencent.gamehelper.ui.league.leaguemodel.LeagueItem;
import com.tencent.gamehelper.ui.league.leaguemodel.MenuInfo;
import com.tencent.gamehelper.ui.league.leagueview.LeagueParentViewPager;
import com.tencent.gamehelper.ui.main.BaseContentFragment;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.pagerindicator.CenterTabPageIndicator;
import com.tencent.wegame.common.imageloader.ImageRequests;
import com.tencent.wegame.common.imageloader.ViewBitmapCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeagueFragment extends BaseContentFragment implements View.OnClickListener, EventListener2 {
    static final String TAG = LeagueFragment.class.getSimpleName();
    /**
     * League being shown; null until readArguments finds one, and most setup steps then skip their
     * work.
     */
    private LeagueItem leagueItem;
    /**
     * The same list instance the pager adapter holds, so it is cleared and refilled in place and
     * never replaced.
     */
    private List<MenuInfo> menuList = new ArrayList<>();
    /**
     * Button id of the tab to open first; only a LeagueActivity intent sets it, while a league
     * parsed from JSON resets it to 0.
     */
    private int buttonId = 0;

    private EventRegistrar eventManager;
    private int screenWidth;
    private View navView;
    private TextView titleView;
    private LeagueParentViewPager viewPager;
    private ImageView headerImage;
    private BannerView bannerView;
    private CenterTabPageIndicator tabIndicator;
    /**
     * Title and link of the event this league belongs to; a non-empty title shows the nav bar, and
     * clicking that bar opens the link.
     */
    private String eventTitle;
    private String eventUrl;
    private LeagueFragmentAdapter pagerAdapter;
    /**
     * Pager position to show; parseMenuList sets it from buttonId and ON_LEAGUE_PAGE_CHANGE sets
     * it from a menu type.
     */
    private int selectedIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered before any view exists and dropped only in onDestroy, so events can arrive
        // while the view is not yet built or already gone.
        eventManager = new EventRegistrar();
        eventManager.register(EventId.ON_LEAGUE_PAGE_CHANGE, this);
        eventManager.register(EventId.ON_JOB_PATTERN_CLOSE, this);
    }

    @Override
    protected int getLayoutResId() {
        return ResourceTable.AppResource.Layout2.fragment_league;
    }

    @Override
    protected void setupLazyView(ViewGroup rootView) {
        super.setupLazyView(rootView);

        screenWidth = ScreenUtil.getScreenWidth(getContext());

        // Order matters. Arguments give leagueItem, and bindViews creates the adapter around the
        // still-empty menuList. parseMenuList then fills the list, and refreshData notifies the
        // adapter and indicator of the new pages.
        readArguments();

        bindViews(getContentView());
        refreshVisibility(getContentView());

        parseMenuList();
        refreshData();
        // Second call: the one in bindViews ran before parseMenuList had computed selectedIndex.
        viewPager.setCurrentItem(selectedIndex);

        addJobPatternHeader(getContentView());
    }

    @Override
    protected boolean hasTitleBar() {
        return false;
    }

    private void bindViews(View contentView) {
        navView = contentView.findViewById(ResourceTable.AppResource.ViewIds.tgt_league_nav);
        titleView = contentView.findViewById(ResourceTable.AppResource.ViewIds.tgt_league_title);
        viewPager = contentView.findViewById(ResourceTable.AppResource.ViewIds.tgt_league_viewpager);
        headerImage = contentView.findViewById(ResourceTable.AppResource.ViewIds.main_content_bg);
        bannerView = contentView.findViewById(ResourceTable.AppResource.ViewIds.banner_view);

        // 0 when no league was read.
        long gameId = leagueItem != null ? leagueItem.id : 0;
        bannerView.setupBanner(getChildFragmentManager(), gameId, 0, 0, 0 , 0, 0, "",null);
        tabIndicator = contentView.findViewById(ResourceTable.AppResource.ViewIds.tgt_league_indicator);
        tabIndicator.setIndicatorStyle(ResourceTable.AppResource.StyleRes.vpiLeagueTabPageIndicatorStyle);
        pagerAdapter = new LeagueFragmentAdapter(getChildFragmentManager(), menuList);
        viewPager.setAdapter(pagerAdapter);
        tabIndicator.setViewPager(viewPager);
        viewPager.setCurrentItem(selectedIndex);

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onPageChanged(position);
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        refreshVisibility(getContentView());

        // Passes the new visibility to the current page, which decides from it whether to refresh
        // the sliding panel. Before setupLazyView has bound the pager, viewPager is null, and the
        // empty catch absorbs that failure.
        try {
            int currentItem = viewPager.getCurrentItem();
            pagerAdapter.getItem(currentItem).setUserVisibleHint(isVisibleToUser);
        } catch (Exception e) {

        }
    }

    private void refreshVisibility(View contentView) {
        getUserVisibleHint();
    }

    private void addJobPatternHeader(final View contentView) {
        try {
            // Only for leagues whose param JSON has iJobPattern equal to 1; any parse error lands
            // in the outer catch and leaves no header.
            if (contentView == null || leagueItem == null || TextUtils.isEmpty(leagueItem.param)) {
                return;
            }
            final JSONObject paramJson = new JSONObject(leagueItem.param);
            int iJobPattern = paramJson.optInt("iJobPattern");
            if (iJobPattern != 1) {//不是岗位模式
                return;
            }
            Context context = GameEnv.getInstance().getContext();
            FrameLayout headerContainer = contentView.findViewById(ResourceTable.AppResource.ViewIds.fl_league_header_container);
            // Cleared first so that a repeated call does not stack headers.
            headerContainer.removeAllViews();
            final View headerView = LayoutInflater.from(context).inflate(ResourceTable.AppResource.Layout2.league_job_pattern, null);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.BOTTOM;
            headerView.setLayoutParams(layoutParams);
            final TextView jobName = headerView.findViewById(ResourceTable.AppResource.ViewIds.tv_lea_job);
            final String heroName = paramJson.optString("heroName");
            jobName.setText(heroName);
            final TextView subscribe = headerView.findViewById(ResourceTable.AppResource.ViewIds.tv_subscribe);
            // sub equal to 1 means subscribed, so the button offers unsubscribe and is shown
            // selected.
            int isSlcted = paramJson.optInt("sub");
            if (isSlcted == 1) {
                subscribe.setText(context.getString(ResourceTable.AppResource.StringRes.un_subscribe));
                subscribe.setSelected(true);
            } else {
                subscribe.setText(context.getString(ResourceTable.AppResource.StringRes.subscribe));
                subscribe.setSelected(false);
            }
            subscribe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int heroId = paramJson.optInt("heroId");
                    // Requests the opposite of the stored state: 1 becomes 0, and any other value
                    // becomes 1.
                    int sub = paramJson.optInt("sub") == 1 ? 0 : 1;
                    SubHeroScene scene = new SubHeroScene(heroId, sub, heroName);
                    final int finalSub = sub;
                    scene.setCallback(new NetSceneCallback() {
                        @Override
                        public void onNetEnd(final int errorCode, final int errorType, final String errorMsg, final JSONObject response, Object attach) {
                            // The network callback may run off the main thread, so button and
                            // toast updates are posted to the main handler.
                            GameEnv.getInstance().getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    // With finalSub 0, for example, the toast reports that
                                    // unsubscribing worked and the button switches back to
                                    // offering subscribe.
                                    String action = (finalSub == 0 ? "取消关注" : "关注");
                                    boolean success = errorCode == 0 && errorType == 0;
                                    if (success) {
                                        subscribe.setText(finalSub == 0 ? "关注" : "取消关注");
                                        subscribe.setSelected(finalSub == 1);
                                        TGTToast.showToast(action + "成功");
                                        JSONObject data = null;
                                        if (response != null) {
                                            data = response.optJSONObject("data");
                                        }
                                        try {
                                            if (data != null) {
                                                data.put("subState", finalSub);
                                            }
                                            // The new state is written back into paramJson and
                                            // leagueItem.param, so the next click toggles from it
                                            // rather than from the state at inflation.
                                            paramJson.put("sub", finalSub);
                                            leagueItem.param = paramJson.toString();
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        // data is null when the response has no data object; the
                                        // event is still posted.
                                        EventCenter.getInstance().post(EventId.ON_HERO_SUBSCRIBE_CHANGE, data);
                                    } else {
                                        TGTToast.showToast(action + "失败，请稍后重试");
                                    }
                                }
                            });
                        }
                    });
                    SceneCenter.getInstance().send(scene);
                }
            });
            headerContainer.addView(headerView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void readArguments() {
        // Under LeagueActivity, the intent carries a serialized LeagueItem and an optional
        // button_id. Otherwise, the arguments carry the league as a JSON string plus the event
        // title and URL.
        if (getActivity() instanceof LeagueActivity) {
            Intent intent = getActivity().getIntent();

            if (intent != null) {
                leagueItem = (LeagueItem) intent.getSerializableExtra("league_item");
                buttonId = intent.getIntExtra("button_id", 0);
            }
        } else {
            Bundle bundle = getArguments();
            String json = bundle.getString("league_item");
            eventTitle = bundle.getString("eventTitle");
            eventUrl = bundle.getString("eventUrl");

            parseLeagueItem(json);
        }
    }

    /**
     * Null, empty or malformed JSON leaves leagueItem and buttonId as they were. A parsed league
     * replaces leagueItem and resets buttonId to 0, so parseMenuList then selects a menu whose
     * button id is 0, if any.
     */
    private void parseLeagueItem(String json) {
        if (json != null) {
            if (!TextUtils.isEmpty(json)) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (jsonObject != null) {
                    leagueItem = new LeagueItem(jsonObject);
                    buttonId = 0;
                }
            }
        }
    }

    /**
     * Rebuilds menuList from the league's menu JSON, giving each MenuInfo its 1-based position,
     * and points selectedIndex at the menu whose buttonId matches. The loop never stops early, so
     * with several matches the last one wins, and with none selectedIndex keeps its earlier value.
     * An exception mid-array keeps the entries already added.
     */
    private void parseMenuList() {
        if (leagueItem != null) {
            String menuListJson = leagueItem.menuList;

            if (menuListJson != null) {
                int gameId = UserConfigManager.getInstance().getInt("key_current_selected_game_id");
                try {
                    JSONArray jsonArray = new JSONArray(menuListJson);
                    menuList.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject menuJson = jsonArray.getJSONObject(i);

                        MenuInfo menuInfo = new MenuInfo(menuJson, gameId, leagueItem.id, i+1,0);
                        if (menuInfo.buttonId == buttonId) {
                            selectedIndex = i;
                        }
                        menuList.add(menuInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Called only from refreshData after its leagueItem check. It feeds the parsed banners to
     * bannerView and flags whether any entry is a live group. With no banner string, an empty
     * array, or JSON that fails before the list exists, it shows the league icon and hides the
     * banner instead.
     */
    private void bindBannerList() {
        if (getActivity() == null || getContentView() == null) {
            return;
        }

        List<GroupLivingInfo> bannerList = null;

        if (!TextUtils.isEmpty(leagueItem.bannerList)) {
            try {
                JSONArray bannerArray = new JSONArray(leagueItem.bannerList);
                bannerList = new ArrayList<>();

                boolean isLiveContained = false;
                for (int i = 0; i < bannerArray.length(); i++) {
                    GroupLivingInfo info = new GroupLivingInfo(bannerArray.optJSONObject(i));

                    bannerList.add(info);
                    if (!isLiveContained) {
                        if (info.groupLiving) {
                            isLiveContained = true;
                        }
                    }
                }

                bannerView.setData(bannerList, null, isLiveContained);
            } catch (JSONException e) {
                TLog.e(TAG, e);
            }
        }

        // 如果无banner，则展示联赛icon
        if (bannerList == null || bannerList.size() == 0) {
            headerImage.setVisibility(View.VISIBLE);
            loadHeaderImage();
            bannerView.hide();
        }
    }

    /**
     * Scales the icon to screen width, keeping its aspect ratio: a 1080x540 bitmap gives ratio
     * 0.5, so on a 720-pixel-wide screen the image view becomes 360 pixels tall.
     */
    private void loadHeaderImage() {
        ViewBitmapCallback viewBitmapCallback = new ViewBitmapCallback(headerImage) {
            @Override
            public void onSuccessView(String url, View v, Bitmap bitmap) {
                if(bitmap != null){
                    float ratio = (float) bitmap.getHeight() * 1.0f / bitmap.getWidth();
                    try {

                        int height = (int) (ratio * screenWidth);

                        if (headerImage != null) {
                            ViewGroup.LayoutParams params = headerImage.getLayoutParams();
                            params.height = height;
                            headerImage.setLayoutParams(params);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        ImageRequests.loadImage(leagueItem.icon, headerImage, viewBitmapCallback);
    }

    /**
     * Does nothing without a league. Otherwise it shows the nav bar only for a non-empty
     * eventTitle, rebinds the header, and tells the adapter and indicator that menuList may have
     * changed.
     */
    @Override
    public void refreshData() {
        TLog.d(TAG, "updateView");
        if (leagueItem != null) {
            if (!TextUtils.isEmpty(eventTitle)) {
                navView.setVisibility(View.VISIBLE);
                titleView.setText(eventTitle);
                navView.setOnClickListener(this);
            } else {
                navView.setVisibility(View.GONE);
            }

            bindBannerList();
            pagerAdapter.notifyDataSetChanged();
            tabIndicator.notifyDataSetChanged();
        }
    }

    /**
     * Replaces the event fields and, if the JSON parses, leagueItem; it does not itself rebuild
     * menus or views.
     */
    public void updateEvent(String json, String title, String url) {
        eventTitle = title;
        eventUrl = url;

        parseLeagueItem(json);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceTable.AppResource.ViewIds.tgt_league_nav) {
            openLeagueHome();
        }
    }

    /**
     * Routes to eventUrl through UriRouter using a JSON function description. That description
     * carries the game league name, cache set to 0 and isBack true in its params.
     */
    private void openLeagueHome() {
        HomePageFunction func = new HomePageFunction();
        func.type = 10003;
        func.uri = eventUrl;
        func.name = getResources().getString(ResourceTable.AppResource.StringRes.game_league);
        func.cache = 0;

        try {
            if (func.param == null) {
                func.param = new JSONObject();
            }
            func.param.put("isBack", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        UriRouter.openJson(getContext(), func.getJson());
    }

    /**
     * Stops banner autoplay.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (bannerView != null) {
            bannerView.stopAutoScroll();
        }
    }

    /**
     * Drops all event registrations made in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        eventManager.unregisterAll();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Autoplay runs only while the fragment is resumed; onPause and onDestroyView stop it.
        if (bannerView != null) {
            bannerView.startAutoScroll();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (bannerView != null) {
            bannerView.stopAutoScroll();
        }
    }

    /**
     * Pager adapter over the shared menu list that keeps one fragment per menu unique id.
     */
    public static class LeagueFragmentAdapter extends FragmentStatePagerAdapterFixxedCrash {
        private List<MenuInfo> menuItems;
        private Map<String, LeagueBaseFragment> fragmentCache = new HashMap<>();

        public LeagueFragmentAdapter(FragmentManager fm, List<MenuInfo> menuList) {
            super(fm);
            this.menuItems = menuList;
        }

        @Override
        public Fragment getItem(int position) {
            MenuInfo menuInfo = menuItems.get(position);
            String uniqueId = menuInfo.getMenuUniqueId();

            LeagueBaseFragment fragment = null;
            if (fragmentCache.containsKey(uniqueId)) {
                fragment = fragmentCache.get(uniqueId);
            }

            // A cached fragment is reused only while it is not added. If none is cached or the
            // cached one is attached, a new fragment is made and replaces it in the cache. Sub
            // menus get a LeagueSubFragment carrying the MenuInfo under menu_item, the key
            // getMenuInfo reads, and other menus come from LeagueFragmentFactory.
            if (fragment == null || fragment.isAdded()) {
                if (menuInfo.isSub) {
                    Bundle args = new Bundle();
                    args.putSerializable("menu_item", menuInfo);
                    fragment = new LeagueSubFragment();
                    fragment.setArguments(args);
                } else {
                    fragment = LeagueFragmentFactory.createFragment(menuInfo);
                }

                fragmentCache.put(uniqueId, fragment);
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return menuItems.get(position).name;
        }

        @Override
        public int getCount() {
            return menuItems.size();
        }

        /**
         * A NullPointerException from the base finishUpdate is caught and printed rather than
         * thrown.
         */
        @Override
        public void finishUpdate(ViewGroup container) {
            try {
                super.finishUpdate(container);
            } catch (NullPointerException nullPointerException) {
                System.out.println("Catch the NullPointerException in FragmentPagerAdapter.finishUpdate");
            }
        }
    }

    @Override
    public void eventProc(EventId id, Object param) {

        switch (id) {
            // param is a menu type. The first menu with that type becomes selected; if none has
            // it, the pager returns to the previous selectedIndex. Non-Integer params and a
            // detached fragment are ignored.
            case ON_LEAGUE_PAGE_CHANGE:
                if (getActivity() == null || menuList == null) {
                    return;
                }

                if (!(param instanceof Integer)) {
                    return;
                }

                final int type = (Integer) param;
                // The pager is touched only on the UI thread, whatever thread delivers the event.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < menuList.size(); i++) {
                            if (menuList.get(i).type == type) {
                                selectedIndex = i;
                                break;
                            }
                        }
                        viewPager.setCurrentItem(selectedIndex);
                    }
                });
                break;
            // Closes the host activity, but only for a job-pattern league, where iJobPattern is 1.
            case ON_JOB_PATTERN_CLOSE:
                 try {
                    if (leagueItem != null && !TextUtils.isEmpty(leagueItem.param)) {
                        Activity activity = getActivity();
                        JSONObject paramJson = new JSONObject(leagueItem.param);
                        if (paramJson.optInt("iJobPattern") == 1) {//岗位模式

                            activity.finish();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * instantiateItem returns the fragment the pager already holds for that position, or creates
     * one. For a sub page, the inner fragment it currently shows is used, so the sliding panel
     * follows the view actually on screen.
     */
    private void onPageChanged(int position) {
        LeagueContentFragment contentFragment = null;

        LeagueBaseFragment current = (LeagueBaseFragment) pagerAdapter.instantiateItem(viewPager, position);
        if (current != null && current instanceof LeagueContentFragment) {
            contentFragment = (LeagueContentFragment) current;
        } else if (current != null && current instanceof LeagueSubFragment) {
            contentFragment = ((LeagueSubFragment) current).getCurrentFragment();
        }

        if (contentFragment != null) {
            contentFragment.refreshSlidingPanel();
        }
    }
}
