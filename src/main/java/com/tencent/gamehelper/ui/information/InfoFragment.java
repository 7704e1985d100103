/*
 * Shows a news screen made of a tab strip over a ViewPager, with one child page per channel. After
 * the views are built, refreshData picks one of four modes from the launching intent: collection,
 * moments, tag, or the normal remote channel list. The first three build a single local channel.
 * The normal mode loads the game and button settings, then calls requestChannels, and the answer
 * arrives in onInfoResponse. That method fills the shared channels list, switches between the
 * title text and the tabs, picks the start page and updates the red dot. The pager adapter and the
 * page listener both read that same channels list by index. The adapter builds each page fragment,
 * keeps it by channel id, and pushes fresh channel data into live pages on every notify.
 */
package com.tencent.gamehelper.ui.information;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.bible.router.ui.Router;
import com.tencent.bible.utils.ListUtils;
import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.common.log.TLog;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegistrar;
import com.tencent.gamehelper.global.FeatureFlags;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.global.PrefsHelper;
import com.tencent.gamehelper.manager.CurrentChannel;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.manager.UserConfigManager;
import com.tencent.gamehelper.model.Channel;
import com.tencent.gamehelper.model.ChannelWrapper;
import com.tencent.gamehelper.infodetail.InfoDetailRegistry;
import com.tencent.gamehelper.module.res.AppResource;
import com.tencent.gamehelper.router.RouteUriBuilder;
import com.tencent.gamehelper.router.UiRouteMethods;
import com.tencent.gamehelper.stat.StatReporter;
import com.tencent.gamehelper.statistics.AppEventReporter;
import com.tencent.gamehelper.ui.information.channelselect.ChannelSelectActivity;
import com.tencent.gamehelper.ui.information.view.FixedSubPageAdapter;
import com.tencent.gamehelper.ui.league.LeagueFragment;
import com.tencent.gamehelper.ui.main.BaseContentFragment;
import com.tencent.gamehelper.ui.skin.SkinHelper;
import com.tencent.gamehelper.view.ParentViewPager;
import com.tencent.gamehelper.view.TitleNavMenu;
import com.tencent.gamehelper.view.pagerindicator.PageWidthProvider;
import com.tencent.gamehelper.view.pagerindicator.TabPageIndicator;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资讯Fragment
 */
public class InfoFragment extends BaseInfoFragment {

    private static final String TAG = InfoFragment.class.getSimpleName();

    private ParentViewPager viewPager;
    private TabPageIndicator tabIndicator;
    private ChannelPagerAdapter pagerAdapter;

    /**
     * Comes from the intent in refreshData and is passed to InformationFragment and
     * ColumnInfoFragment pages. In moments mode it decides whether the channel is the user's own.
     */
    private long roleId;
    /**
     * Filled only by loadHomePageFunction or loadFromIntent. refreshData has a local variable of
     * the same name that hides this field.
     */
    private String title;
    /**
     * Expected to hold a channel id as text. selectDefaultChannel parses it to pick the first page
     * to show.
     */
    private String subCategory;
    private int modId;
    /**
     * The server's default channel from the last response. It is the third choice in
     * selectDefaultChannel.
     */
    private long defaultChannelId;
    /**
     * Red dot time from the last response. Saving it on a channel-select click hides the dot until
     * a newer time arrives.
     */
    private long lastRedDotTime;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TLog.d(TAG, "onCreateView");

        // Listens for the two events that reload the channel list. onDestroyView undoes this
        // registration.
        eventRegistrar = new EventRegistrar();
        eventRegistrar.register(this, EventId.ON_CHANNEL_SELECT, EventId.ON_REFRESH_CHANNELS);
        return inflater.inflate(AppResource.Layout2.fragment_info_tabcontainer, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ActionBar actionBar = ((BaseActivity) getActivity()).getSupportActionBar();
        if (actionBar != null){
            actionBar.hide();
        }
        Log.i("InfoFragment","InfoFragment onViewCreated....");
        View rootView = getView();
        if (rootView == null) {
            return;
        }
        Context context = getContext();
        SkinHelper.applySkin(context, rootView
                .findViewById(AppResource.ViewIds.tgt_information_tab_items_view), rootView
                .findViewById(AppResource.ViewIds.title_bar_bg_layout));
        ViewGroup tab_items_view = (ViewGroup)rootView.findViewById(AppResource.ViewIds.tgt_information_tab_items_view);
        View title_bar_bg_layout = rootView.findViewById(AppResource.ViewIds.title_bar_bg_layout);
        // When the checker says no, the screen runs as a standalone page: the nav menu is removed
        // and a back button that finishes the activity is shown. Otherwise the back button is
        // removed and the nav menu is used.
        if (!InfoDetailRegistry.getChecker().isAvailable(getActivity())) {
            tab_items_view.removeView(getView().findViewById(AppResource.ViewIds.tgt_title_nav_menu));
            View backView = tab_items_view.findViewById(AppResource.ViewIds.tgt_information_iv_back);
            backView.setOnClickListener(this);
            backView.setVisibility(View.VISIBLE);
        } else {
            tab_items_view.removeView(rootView.findViewById(AppResource.ViewIds.tgt_information_iv_back));
            TitleNavMenu navMenu = (TitleNavMenu) tab_items_view.findViewById(AppResource.ViewIds.tgt_title_nav_menu);
            navMenu.setVisibility(View.VISIBLE);
            if (GameManager.isNewCommon()){
                navMenu.attach(getActivity(), AppResource.Drawable2.slide_menu_main_icon);
                rootView.findViewById(AppResource.ViewIds.view_bottom).setBackgroundResource(AppResource.Drawable2.first_tab_titlebar_bg);
                title_bar_bg_layout.setBackgroundColor(getResources().getColor(AppResource.ColorIds.transparent));
            }else{
                navMenu.attach(getActivity());
            }
        }

        ParentViewPager viewPager = (ParentViewPager) rootView.findViewById(AppResource.ViewIds.tgt_information_viewpager);
        // Both the pager and the indicator must be stored in fields before refreshData runs at the
        // end of this method, because refreshData uses them directly.
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(pageChangeListener);
        viewPager.setScrollEnabled(FeatureFlags.enabled);

        TabPageIndicator tabIndicator = (TabPageIndicator) rootView.findViewById(AppResource.ViewIds.tgt_information_indicator);
        tabIndicator.setHorizontalFadingEdgeEnabled(true);
        this.tabIndicator = tabIndicator;
        if (GameManager.isNewCommon()){
            if (InfoDetailRegistry.getChecker().isAvailable(getActivity())){
                tabIndicator.applyStyle(AppResource.StyleIds.vpiTabPageIndicatorStyle2);
            }
            tabIndicator.setBackgroundColor(getResources().getColor(AppResource.ColorIds.transparent));
            ((ImageView)rootView.findViewById(AppResource.ViewIds.iv_search)).setImageResource(AppResource.Drawable2.info_search_icon_common);
            ((ImageView)rootView.findViewById(AppResource.ViewIds.channel_select)).setImageResource(AppResource.Drawable2.info_add_channel_common);
        }
        // Two dimension values are read here and passed as the indicator's two text sizes.
        int leftpadding = (int) getResources().getDimension(AppResource.DimenIds.n_textsize_32px);
        int rightpadding = (int) getResources().getDimension(AppResource.DimenIds.n_textsize_36px);
        tabIndicator.setTextSizes(leftpadding, rightpadding);

        View tabContent = rootView.findViewById(AppResource.ViewIds.tgt_information_tab_items_view);
        View viewpagerContent = rootView.findViewById(AppResource.ViewIds.tgt_information_viewpager);
        // The state panel switches between the tips view and the tab row plus pager, to show
        // either loading or error states or the content.
        infoStatePanel = new InfoStatePanel(getActivity().getApplicationContext(), (LinearLayout) rootView.findViewById(AppResource.ViewIds.information_tips_view),
                Arrays.asList(tabContent, viewpagerContent));

        rootView.findViewById(AppResource.ViewIds.iv_search).setOnClickListener(this);
        rootView.findViewById(AppResource.ViewIds.channel_select).setOnClickListener(this);

        // The notch offset is applied after the data is set up, to the tab row and the title bar
        // background.
        refreshData();
        applyNotchOffset(findView(AppResource.ViewIds.tgt_information_tab_items_view), title_bar_bg_layout);
    }

    @Override
    public void refreshData() {
        View rootView = getView();
        FragmentActivity activity = getActivity();
        // Each call starts from a new empty list and a new adapter. This drops all earlier pages
        // and their fragment map, and the pager and indicator are re-bound to the new adapter.
        channels = new ArrayList<>();
        FragmentManager fm = getChildFragmentManager();
        pagerAdapter = new ChannelPagerAdapter(fm);
        viewPager.setAdapter(pagerAdapter);
        tabIndicator.setViewPager(viewPager);

        Intent intent = activity.getIntent();
        boolean showSmobaTag = false;
        boolean tags = false;
        String title = "";
        boolean showCollectionTag = false;
        // Extras that are missing give role id 0 and false flags.
        roleId = intent.getLongExtra("KEY_INFORMATION_ROLE_ID", 0);
        showSmobaTag = intent.getBooleanExtra("KEY_SMOBA_MOMENT", false);
        tags = intent.getBooleanExtra("KEY_INFORMATION_TAGS", false);

        // The JSON parameter can force the moments flag either way when it holds the key. For
        // example, KEY_SMOBA_MOMENT true with {"isSmobaMoment":0} gives false. Bad JSON keeps the
        // values from the extras.
        if (intent.hasExtra("KEY_HOMEPAGEFUNCTION_PARAM")) {
            String functionParam = intent.getStringExtra("KEY_HOMEPAGEFUNCTION_PARAM");
            try {
                JSONObject jsonObject = new JSONObject(functionParam);
                if (jsonObject.optInt("isCollectionInfos", -1) == 1) {
                    showCollectionTag = true;
                }
                if (jsonObject.has("isSmobaMoment")) {
                    int isSmobaMoment = jsonObject.optInt("isSmobaMoment");
                    if (isSmobaMoment == 1) {
                         showSmobaTag = true;
                    } else {
                         showSmobaTag = false;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The modes are checked in this order: collection, then moments, then tag, then normal.
        // Each of the first three adds one local channel with a negative id (-1, -2 or -3) and its
        // own buttonType, and makes no network request for the channel list.
        if (showCollectionTag) {
            Channel collectChannel = new Channel();
            collectChannel.channelName = "我的收藏";
            collectChannel.channelId = -1;
            collectChannel.type = "text";
            collectChannel.cache = true;
            collectChannel.buttonType = 1;
            channels.add(collectChannel);
            title = collectChannel.channelName;
            pagerAdapter.notifyDataSetChanged();
        } else if (showSmobaTag) {
            Channel channel = new Channel();
            channel.channelId = -2;
            channel.type = "video";
            // The name and the cache flag depend on whether the role id belongs to the current
            // user. Only the user's own moments are cached.
            if (RoleManager.getInstance().containsRole(roleId)) {
                channel.channelName = "我的王者时刻";
                channel.cache = true;
            } else {
                channel.channelName = "TA的王者时刻";
                channel.cache = false;
            }
            channel.buttonType = 2;
            channels.add(channel);
            pagerAdapter.notifyDataSetChanged();
            title = channel.channelName;
        } else if (tags){
            // If the tag JSON cannot be parsed, the title becomes empty. The channel is still
            // added and keeps the raw tagParam text as its param.
            String tagParam = intent.getStringExtra("tagParam");
            try {
                JSONObject tagParamObject = new JSONObject(tagParam);
                title = tagParamObject.optString("tagName");
            } catch (Exception e) {
                title = "";
                e.printStackTrace();
            }

            Channel channel = new Channel();
            channel.channelName = title;
            channel.channelId = -3;
            channel.type = "text";
            channel.cache = true;
            channel.buttonType = 4;
            channel.param = tagParam;
            channels.add(channel);
            pagerAdapter.notifyDataSetChanged();
        } else {
            // loadFromIntent always returns true, so the error panel appears only when
            // loadHomePageFunction finds no home page function.
            boolean loadLocalSucc = InfoDetailRegistry.getChecker().isAvailable(getActivity()) ? loadHomePageFunction() : loadFromIntent();
            if (loadLocalSucc) {
                TextView tv = ((TextView)rootView.findViewById(AppResource.ViewIds.tgt_fragment_title));
                // this.title is the field set by the load method, not the empty local title. The
                // text view is hidden here anyway. onInfoResponse shows it again when there is one
                // channel or when the list is empty.
                tv.setText("" + this.title);
                tv.setVisibility(View.GONE);
                tabIndicator.setVisibility(View.INVISIBLE);
                //搜索框
                try{
                    // The search icon is shown only when the game's f_param JSON has search equal
                    // to 1. A null game item or bad JSON throws, and the catch hides the icon. In
                    // this branch both tag flags are already false.
                    JSONObject jsonObject = new JSONObject(gameItem.f_param);
                    if (jsonObject.optInt("search") != 1 || showSmobaTag || showCollectionTag){
                        rootView.findViewById(AppResource.ViewIds.iv_search).setVisibility(View.GONE);
                    }else{
                        rootView.findViewById(AppResource.ViewIds.iv_search).setVisibility(View.VISIBLE);
                    }
                }catch (Exception e){
                    rootView.findViewById(AppResource.ViewIds.iv_search).setVisibility(View.GONE);
                }

                updateTitleBar();

                requestChannels();
            } else {
                infoStatePanel.showError(null);
            }
        }
        // The local modes show their single channel name as a plain title in place of the tab
        // strip.
        if (showCollectionTag || tags || showSmobaTag) {
            ((TextView)rootView.findViewById(AppResource.ViewIds.tgt_fragment_title)).setVisibility(View.VISIBLE);
            ((TextView)rootView.findViewById(AppResource.ViewIds.tgt_fragment_title)).setText(title);
            tabIndicator.setVisibility(View.INVISIBLE);
        }
        // The channel picker is offered only for a gather game. It is not offered in collection or
        // moments mode, but tag mode still shows it. The red dot starts hidden, and onInfoResponse
        // may turn it on later.
        if (GameManager.getInstance().isGatherGame() && !showCollectionTag && !showSmobaTag){
            rootView.findViewById(AppResource.ViewIds.channel_select_frame).setVisibility(View.VISIBLE);
            rootView.findViewById(AppResource.ViewIds.redpoint).setVisibility(View.INVISIBLE);
        }else{
            rootView.findViewById(AppResource.ViewIds.channel_select_frame).setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean loadHomePageFunction() {
        // The game item is set even when the lookup fails and the method returns false.
        int gameId = UserConfigManager.getInstance().getInt("key_current_selected_game_id");
        gameItem = GameManager.getInstance().getGameItemById(gameId);
        // The lookup uses the buttonId already in the field, then overwrites the stored ids,
        // category and title with the values from the function that was found.
        HomePageFunction homePageFunction = InfoDetailRegistry.getFunctionProvider().getHomePageFunction(gameId, buttonId);
        if (homePageFunction == null) {
            return false;
        }
        this.eventId = homePageFunction.eventId;
        this.modId = homePageFunction.modId;
        this.buttonId = homePageFunction.buttonId;
        this.subCategory = homePageFunction.subCategory;
        this.title = homePageFunction.name;
        return true;
    }

    @Override
    protected boolean loadFromIntent() {
        Intent intent = getActivity().getIntent();
        //获取游戏信息
        int gameId = intent.getIntExtra("game_ID", 0);
        gameItem = GameManager.getInstance().getGameItemById(gameId);
        this.eventId = intent.getIntExtra("eventId", 0);
        this.modId = intent.getIntExtra("modId", 0);
        this.buttonId = intent.getIntExtra("KEY_INFORMATION_BUTTON_ID", -1);
        this.subCategory = intent.getStringExtra("information_subcategory");
        this.title = intent.getStringExtra("KEY_INFORMATION_TITLE");
        return true;
    }

    @Override
    protected void onInfoResponse(JSONObject responseJsonObject, boolean fromCache) {
        if (responseJsonObject == null) {
            return;
        }
        // A missing returnCode reads as -1 and counts as a failure. The error panel's retry calls
        // requestChannels again.
        int returnCode = responseJsonObject.optInt("returnCode", -1);
        if (returnCode != 0) {
            infoStatePanel.showError(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    requestChannels();
                }
            });
            return;
        }
        InfoResult channelData = parseInfoResult(responseJsonObject);
        // With no channels, the title from the load method is shown when it is not empty, and a
        // refresh error offers a retry. The current pages are left as they were.
        if (channelData == null || ListUtils.isEmpty(channelData.channels)) {
            View rootView = getView();
            TextView tv = rootView != null ? ((TextView)rootView.findViewById(AppResource.ViewIds.tgt_fragment_title)) : null;
            if (tv != null && !TextUtils.isEmpty(title)){
                tv.setText("" + title);
                tv.setVisibility(View.VISIBLE);
            }
            infoStatePanel.showRefreshError(new Runnable() {
                @Override
                public void run() {
                    requestChannels();
                }
            });
            return;
        }
        List<Channel> channels = channelData.channels;
        defaultChannelId = channelData.defaultChannel;

        // A cached answer is always applied. A network answer is applied only when the list
        // differs from the current one. For example, if the cache shows 5 channels and the network
        // returns the same 5, nothing is rebuilt, but the red dot below is still updated.
        boolean needUpdate = isChannelsChanged(channels);

        if (fromCache || needUpdate) {
            if (!fromCache) {
                // A network update replaces the list. A cache answer is added to whatever is
                // already there.
                this.channels.clear();
            }
            this.channels.addAll(channels);

            // resolve comment params.
            PrefsHelper.getDefault().removeAsync("comment_source_value");
            PrefsHelper.getDefault().removeAsync("comment_read_domain");
            int commentSourceValue = channelData.commentSource;
            if (-1 != commentSourceValue) {
                PrefsHelper.getDefault().putIntAsync("comment_source_value", commentSourceValue);
            }
            String commentReadDomain = channelData.commentDomain;
            if (commentReadDomain != null) {
                PrefsHelper.getDefault().putStringAsync("comment_read_domain", commentReadDomain);
            }

            // pagerAdapter is set to null in onDestroyView, so a response that arrives after the
            // view is gone changes only data, not views.
            if (pagerAdapter != null && getView() != null) {
                TextView tv = ((TextView)getView().findViewById(AppResource.ViewIds.tgt_fragment_title));
                // With one channel, the channel name is shown as a title and the tabs are hidden,
                // so no default selection is needed. With more than one, the tabs are shown and a
                // start page is chosen.
                if (this.channels.size() == 1) {
                    tv.setVisibility(View.VISIBLE);
                    tv.setText(this.channels.get(0).channelName);
                    pagerAdapter.notifyDataSetChanged();
                    tabIndicator.setVisibility(View.INVISIBLE);
                }else{
                    tv.setVisibility(View.GONE);
                    tabIndicator.setVisibility(View.VISIBLE);
                    pagerAdapter.notifyDataSetChanged();
                    tabIndicator.notifyDataSetChanged();
                    selectDefaultChannel();
                }
            }

            // Only answers that actually rebuilt the list are written back to the cache.
            cacheChannelInfo(responseJsonObject);
        }
        lastRedDotTime = channelData.lastRedDotTime;
        // The stored time is written when the channel picker is opened. So the dot stays on until
        // the user opens the picker, and comes back only when the server reports a later time.
        long lastUpdate = PrefsHelper.getDefault().getLong3("CHANNEL_RED_DOT_TIME", 0);

        View view = getView();
        if (view != null && InfoDetailRegistry.getChecker().isAvailable(getActivity())){
            if (lastRedDotTime > lastUpdate){
               view.findViewById(AppResource.ViewIds.redpoint).setVisibility(View.VISIBLE);
            }else{
               view.findViewById(AppResource.ViewIds.redpoint).setVisibility(View.INVISIBLE);
            }
        }
        // Reached after both a rebuild and a no-change answer, so the content replaces any loading
        // or error panel.
        infoStatePanel.showContent();
    }

    @Override
    protected void onNewChannelsChecked(final Set<Long> channelIds) {
        // Any of the three being null means there is nothing to mark, so the method returns early.
        if (channelIds == null || channels == null || tabIndicator == null){
            return;
        }
        // The work is posted to the UI thread because tabIndicator is a view.
        ThreadPool.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A tab index equals the list index, because the adapter count and titles come
                // straight from channels. For example, ids {7} with channels [3,7] mark tab 1.
                for (int i = 0; i < channels.size(); ++i) {
                    Channel channel = channels.get(i);
                    if (channel == null){
                        continue;
                    }
                    if (channelIds.contains(channel.channelId)) {
                        tabIndicator.setTabRedPoint(i, AppResource.Drawable2.indicator_red_point);
                    }
                }
            }
        });
    }

    /**
     * Keeps the per-channel seen time and the last chosen channel up to date as the user moves
     * between pages. Errors inside are caught and ignored.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

        public void onPageSelected(int position) {
            try {
                // The indicator is refreshed so that getPageMarkRes runs again and the selected
                // tab's dot can clear.
                tabIndicator.notifyDataSetChanged();

                EventCenter.getInstance().post(EventId.ON_INFO_CHANNEL_CHANGED, position); // 频道切换，广播一个消息，接收方做自己所有事

                Channel positionChannel = null;
                if(position >= 0 && position < channels.size()) {
                    positionChannel = channels.get(position);
                }

                if (positionChannel != null) {
                    // 更新红点
                    if (positionChannel.lastUpdate > 0) {
                        // Storing the channel's lastUpdate makes getPageMarkRes stop showing a dot
                        // for it. The dot shows only when lastUpdate is strictly greater than the
                        // stored value.
                        PrefsHelper.getDefault().putLong2("CHANNEL_LAST_UPDAT_" + positionChannel.channelId, positionChannel.lastUpdate);
                    }
                    //gameChannel日志
                    AppEventReporter.reportChannelEvent(positionChannel.channelId,positionChannel.channelName);


                    long newChannelId = channels.get(position).channelId;
                    // StatReporter 上报一下
                    Properties properties = new Properties();
                    properties.put("tabGameId",channels.get(position).gameId);
                    properties.put("channelId",channels.get(position).channelId);
                    StatReporter.reportEvent("540", "22696", properties);
                    // 记住选中的子channel的id
                    PrefsHelper.getDefault().putLong2(getTabIndexKey(), newChannelId);

                    // Publishes the selected channel in a static field for other code to read.
                    CurrentChannel.channel = positionChannel;
                }
            } catch (Exception e) {
            }
        }

        public void onPageScrollStateChanged(int state) {}
    };

    /**
     * Chooses the start page in this order: the channel whose id equals subCategory, then the last
     * selected channel, then the server default, then page 0. For example, subCategory "12" with
     * ids [3,12,7] selects index 1. A null or non-numeric subCategory throws NumberFormatException
     * and falls through to the next choice.
     */
    private void selectDefaultChannel() {
        boolean isActivate = false;
        try {
        // subCategory对应的频道优先选中
            int defaultCategory = Integer.valueOf(subCategory);

            for (int i = 0; i < channels.size(); i++) {
                if (defaultCategory == channels.get(i).channelId) {
                    viewPager.setCurrentItem(i);
                    isActivate = true;
                    break;
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (!isActivate) {
            // 次选上回上次选中的频道
            isActivate = restoreLastChannel() != -1;
        }
        if (!isActivate) {
            // 使用接口动态配置的默认选中频道
            for (int i = 0; i < channels.size(); i++) {
                if (defaultChannelId == channels.get(i).channelId) {
                    viewPager.setCurrentItem(i);
                    isActivate = true;
                    break;
                }
            }
        }
        if (!isActivate) {
            viewPager.setCurrentItem(0);
        }
    }

    /**
     * Returns the index it selected, or -1 when the stored id is missing from the list or nothing
     * was ever stored.
     */
    private int restoreLastChannel() {
        // 从存储中获取上次选中的channelId
        long targetChannelId = PrefsHelper.getDefault().getLong3(getTabIndexKey(), -1L);
        for (int i = 0; i < channels.size(); i++) {
            if (targetChannelId == channels.get(i).channelId) {
                viewPager.setCurrentItem(i);
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onDestroyView() {
        if (eventRegistrar != null){
            // Unregistering stops the channel events from calling requestChannels after the view
            // is gone.
            eventRegistrar.unregisterAll();
        }
        // Setting the adapter to null tells onInfoResponse to skip view updates from late
        // responses.
        pagerAdapter = null;
        super.onDestroyView();
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // The back button only exists in the standalone mode. The checker is tested again so the
        // activity is finished only in that mode.
        if (id == AppResource.ViewIds.tgt_information_iv_back) {
            Activity activity = getActivity();
            if (activity != null && !InfoDetailRegistry.getChecker().isAvailable(activity)) {
                activity.finish();
            }
        } else if (id == AppResource.ViewIds.iv_search){
            AppEventReporter.reportTaskEvent();
            UiRouteMethods.SearchRouter.openSearch(getContext(), 1);
            StatReporter.reportEvent("660", "24000", null);
        } else if (id == AppResource.ViewIds.channel_select) {
            // Saving the latest red dot time marks it as seen, so the next onInfoResponse hides
            // the dot unless the server's time is newer. The button id is passed on so the picker
            // works on the same channel set.
            PrefsHelper.getDefault().putLong2("CHANNEL_RED_DOT_TIME", lastRedDotTime);
            Intent intent = new Intent(getActivity(), ChannelSelectActivity.class);
            intent.putExtra("KEY_INFORMATION_BUTTON_ID", buttonId);
            startActivity(intent);
            View view = getView();
            if (view != null){
                view.findViewById(AppResource.ViewIds.redpoint).setVisibility(View.INVISIBLE);
            }
            StatReporter.reportEvent("540", "22699", null);
        }
    }

    @Override
    public void eventProc(EventId emEventType, Object object) {
        TLog.d(TAG, "eventProc: eventId=" + emEventType + " obj=" + object);
        switch (emEventType) {
            case ON_CHANNEL_SELECT:
                requestChannels();
                break;
            case ON_REFRESH_CHANNELS:
                requestChannels();
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The visibility change is always broadcast. Forwarding it to the current page's fragment
        // is best effort.
        EventCenter.getInstance().post(EventId.ON_INFO_TAB_VISIBLE_CHANGE, isVisibleToUser);

        try {
            // Before the views, adapter or page exist, this lookup throws and the hint is not
            // forwarded. Only the page at the current index gets the hint.
            int currentItem = viewPager.getCurrentItem();
            Fragment f = pagerAdapter.fragmentsByChannelId.get(channels.get(currentItem).channelId);
            f.setUserVisibleHint(isVisibleToUser);
        } catch (Exception e) {
        }
    }

    /**
     * Builds one fragment per entry in the outer channels list. It keeps the fragments in a map by
     * channel id so later list updates can reach the pages that already exist.
     */
    class ChannelPagerAdapter extends FixedSubPageAdapter<ChannelWrapper, SubInfoFragment> implements PageWidthProvider {
        /**
         * Holds the newest fragment built for each channel id. It is checked on every notify to
         * refresh pages that are already attached.
         */
        private Map<Long, BaseFragment> fragmentsByChannelId = new HashMap<>();

        @Override
        public FixedSubPageAdapter.IdentifiedItem getItemInfo(int position) {
            return getChannelWrapper(position);
        }

        @SuppressLint("UseSparseArrays")
        public ChannelPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getItemPosition(Object object) {
            TLog.d("InformationFragmentAdapter", "getItemPosition: object=" + object);
            // POSITION_NONE tells ViewPager that every existing page is gone. So each
            // notifyDataSetChanged makes the pager rebuild its pages from the current channel
            // list.
            return POSITION_NONE;
        }

        public ChannelWrapper getChannelWrapper(int position) {
            Channel channel = channels.get(position);
            ChannelWrapper wrapper = new ChannelWrapper(channel);
            return wrapper;
        }

        @Override
        public Fragment createFragment(int position) {
            Channel channel = channels.get(position);
            // pos1 is the 1-based page position passed to the page, so position 0 gives 1.
            int pos1 = position + 1;
            BaseFragment f = InfoFragmentFactory.getInstance().createFragment(channel);
            setupFragmentArguments(f, channel, pos1);
            fragmentsByChannelId.put(channel.channelId, f);
            TLog.d(TAG, "getItem position=" + position + " channel:" + channel.channelId + " " + channel.channelName + " subChannels:" + channel.getSubChannelText() + " hashCode:" + f.hashCode());
            return f;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return channels.get(position).channelName;
        }

        @Override
        public int getCount() {
            return channels.size();
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();

            // After the base notify, each fragment that is already added gets the new Channel
            // object for its id. Fragments that are not yet added are skipped, because they get
            // the channel through their arguments when created.
            for (Channel channel : channels) {
                BaseFragment f = fragmentsByChannelId.get(channel.channelId);
                if (f == null || !f.isAdded()) {
                    continue;
                }
                // The branches are tested in order and only the first match runs. A fragment that
                // matches none of them gets no update.
                if (f instanceof InformationFragment) {
                   ((InformationFragment) f).setChannel(channel);
                } else if (f instanceof SubInfoFragment) {
                    ((SubInfoFragment)f).updateChannel(channel);
                    ((SubInfoFragment)f).refreshData();
                }else if (isWebViewFragment(f)) {
                    InfoDetailRegistry.getDelegate().attachFragment(f);
                } else if (f instanceof LeagueFragment) {
                    final LeagueFragment leagueFragment = (LeagueFragment) f;
                    leagueFragment.updateEvent(channel.param, channel.eventTitle, channel.eventUrl);
                    leagueFragment.refreshData();
                } else if (f instanceof ColumnInfoFragment) {
                    ColumnInfoFragment fragment = (ColumnInfoFragment) f;
                    fragment.refreshData();
                }
            }
        }

        private boolean isWebViewFragment(BaseFragment fragment) {
            if (fragment == null) {
                return false;
            }
            // The route for the web view fragment is resolved on every call. isAssignableFrom also
            // accepts subclasses, and an unresolved route counts as not a web view.
            RouteUriBuilder builder = new RouteUriBuilder(GameEnv.getInstance().getContext())
                    .path("webview_fragment");
            Class clz = Router.resolveFragmentClass(builder.build());
            return clz != null && clz.isAssignableFrom(fragment.getClass());
        }

        /**
         * Each known page type gets its own set of arguments. Every branch that builds a bundle
         * includes channelId. enableLazyLoad follows the same checker that chooses the screen
         * mode.
         */
        private void setupFragmentArguments(BaseFragment f, Channel channel, int pos1) {
            if (f instanceof InformationFragment) {
                InformationFragment leisureFragment = (InformationFragment) f;
                Bundle arguments = new Bundle();
                arguments.putInt("modId", modId);
                arguments.putInt("eventId", eventId);
                arguments.putParcelable("channel", channel);
                arguments.putInt("pos1", pos1);
                arguments.putLong("roleId", roleId);
                arguments.putLong("channelId", channel.channelId);
                arguments.putBoolean("enableLazyLoad", InfoDetailRegistry.getChecker().isAvailable(getContext()));
                leisureFragment.setArguments(arguments);
                leisureFragment.registerViewPager(viewPager);
            } else if (f instanceof ColumnInfoFragment) {
                ColumnInfoFragment columnInfoFragment = (ColumnInfoFragment) f;
                Bundle arguments = new Bundle();
                arguments.putInt("modId", modId);
                arguments.putInt("eventId", eventId);
                arguments.putParcelable("channel", channel);
                arguments.putInt("pos1", pos1);
                arguments.putLong("roleId", roleId);
                arguments.putLong("channelId", channel.channelId);
                arguments.putBoolean("enableLazyLoad", InfoDetailRegistry.getChecker().isAvailable(getContext()));
                columnInfoFragment.setArguments(arguments);
            } else if (f instanceof SubInfoFragment){
                SubInfoFragment subInfoFragment = (SubInfoFragment)f;
                subInfoFragment.setChannel(channel);
                subInfoFragment.setFunctionId(buttonId);
                subInfoFragment.setPos1(pos1);
                Bundle arguments = new Bundle();
                arguments.putLong("channelId", channel.channelId);
                subInfoFragment.setArguments(arguments);
                subInfoFragment.setOuterViewPager(viewPager);
            } else if (isWebViewFragment(f)) {
                // A missing game item sends game id 0. A null bundle from the delegate is replaced
                // with an empty one so the shared flags can still be added.
                int gameId = gameItem != null ? gameItem.f_gameId : 0;
                Bundle args = InfoDetailRegistry.getDelegate().createBundle(gameId, channel.channelName,
                        channel.urlType, channel.url, (BaseContentFragment) f);
                if (args == null) {
                    args = new Bundle();
                }
                args.putBoolean("isInViewPager", true);
                args.putLong("channelId", channel.channelId);
                args.putBoolean("enableLazyLoad", InfoDetailRegistry.getChecker().isAvailable(getContext()));
                f.setArguments(args);
            } else if (f instanceof LeagueFragment) {
                final LeagueFragment leagueFragment = (LeagueFragment) f;
                Bundle args = new Bundle();
                args.putString("league_item", channel.param);
                args.putString("eventTitle", channel.eventTitle);
                args.putString("eventUrl", channel.eventUrl);
                args.putLong("channelId", channel.channelId);
                leagueFragment.setArguments(args);
            }
        }

        @Override
        public int getPageMarkRes(int position) {
            Channel channel = channels.get(position);
            // Compares the channel's server update time with the time stored when the page was
            // last selected. For example, stored 100 and lastUpdate 150 show the dot. A stored 0,
            // meaning never selected, shows no dot. Returning 0 means no mark.
            long redPointMask = PrefsHelper.getDefault().getLong2("CHANNEL_LAST_UPDAT_" + channel.channelId );
            if (channel.lastUpdate > 0 && redPointMask >0 && channel.lastUpdate > redPointMask) {
                return AppResource.Drawable2.indicator_red_point;
            } else {
                return 0;
            }
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            try {
                // A NullPointerException from the base finishUpdate is caught and printed, so the
                // pager update does not stop with it.
                super.finishUpdate(container);
            } catch (NullPointerException nullPointerException) {
                System.out.println("Catch the NullPointerException in FragmentPagerAdapter.finishUpdate");
            }
        }
    }

}
