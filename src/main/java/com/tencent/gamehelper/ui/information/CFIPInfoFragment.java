/*
 * Shows one information channel at a time inside a child-fragment container, choosing it either
 * from special intent flags or from a channel list loaded from cache and the network. refreshData
 * reads the launching intent and either builds a single local channel and shows it at once, or
 * loads function metadata and requests channels. onInfoResponse merges the channel list, and
 * selectChannelForGame picks the channel whose gameId matches the current sub-game. showChannel
 * creates the child fragment, sets its arguments before the commit and binds channel data after
 * it. Registered events re-request channels, reselect by sub-game, or run a timed guide popup.
 */
package com.tencent.gamehelper.ui.information;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.bible.router.ui.Router;
import com.tencent.bible.utils.DensityUtils;
import com.tencent.bible.utils.ListUtils;
import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.common.log.TLog;
import com.tencent.common.util.ActivityUtil;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegistrar;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.global.PrefsHelper;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.manager.UserConfigManager;
import com.tencent.gamehelper.model.Channel;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.infodetail.InfoDetailRegistry;
import com.tencent.gamehelper.module.res.AppResource;
import com.tencent.gamehelper.router.RouteUriBuilder;
import com.tencent.gamehelper.router.UiRouteMethods;
import com.tencent.gamehelper.stat.StatReporter;
import com.tencent.gamehelper.statistics.AppEventReporter;
import com.tencent.gamehelper.ui.game.CFGameSwitchIconView;
import com.tencent.gamehelper.ui.league.LeagueFragment;
import com.tencent.gamehelper.ui.main.BaseContentFragment;
import com.tencent.gamehelper.ui.main.EmptyFragment;
import com.tencent.gamehelper.ui.skin.SkinHelper;
import com.tencent.gamehelper.view.GuidePopupWindow;
import com.tencent.gamehelper.view.TitleNavMenu;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * CF 资讯页：按当前子游戏选择频道并展示对应的子页面
 */
public class CFIPInfoFragment extends BaseInfoFragment {
    private static final String TAG = CFIPInfoFragment.class.getSimpleName();

    /**
     * Channel last chosen for display; selectChannelForGame compares against it so an unchanged
     * channel is not rebuilt.
     */
    private Channel currentChannel;
    /**
     * Child fragment from the last successful showChannel; while it is non-null, a channel that
     * yields no fragment swaps in an EmptyFragment instead of leaving stale content.
     */
    private BaseFragment currentFragment;
    private CFGameSwitchIconView gameSwitchView;

    /**
     * Filled by loadHomePageFunction or loadFromIntent; modId travels into child fragment
     * arguments, and title is used as a fallback heading when no channels arrive.
     */
    private String title;
    private String subCategory;
    private int modId;
    private long roleId;
    /**
     * Holds lastRedDotTime from the latest response that carried channels.
     */
    private long pageCursor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A fresh registrar is made on each view creation and unregistered in onDestroyView, so
        // recreated views do not stack listeners; both register forms deliver to eventProc.
        this.eventRegistrar = new EventRegistrar();
        eventRegistrar.register(this, EventId.ON_CHANNEL_SELECT,
                EventId.ON_REFRESH_CHANNELS, EventId.ON_SUB_GAME_SELECT_CHANGED);
        eventRegistrar.register(EventId.ON_GAME_SELECT_GUIDE_CLOSE, this);
        // Inflated with a null parent, so the root's layout params are not resolved against the
        // container.
        View view = inflater.inflate(AppResource.Layout2.fragment_info_tabcontainer_cf, null);
        InformationHolder.sharedInstance.trace("CFIPInfoFragment.onCreateView");
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Assumes the host is a BaseActivity; the action bar is hidden because this layout draws
        // its own title bar.
        ActionBar actionBar = ((BaseActivity)getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        Log.i("InfoFragment", "InfoFragment onViewCreated....");
        View rootView = getView();
        if (rootView != null) {
            View header = rootView.findViewById(AppResource.ViewIds.tgt_information_tab_items_view);
            View statusBar = rootView.findViewById(AppResource.ViewIds.title_bar_bg_layout);
            SkinHelper.applySkin(getContext(), header, statusBar);

            ViewGroup tabContentLayout = (ViewGroup) rootView.findViewById(AppResource.ViewIds.tgt_information_tab_items_view);
            View statusBarBgLayout = rootView.findViewById(AppResource.ViewIds.title_bar_bg_layout);

            // Exactly one of the back button and the title nav menu stays in the header, chosen by
            // the checker; the same check later decides whether the back click may finish the
            // activity.
            if (!InfoDetailRegistry.getChecker().isAvailable(getActivity())) {
                // 返回按钮给主界面程序后退功能
                tabContentLayout.removeView(getView().findViewById(AppResource.ViewIds.tgt_title_nav_menu));

                View backButton = tabContentLayout.findViewById(AppResource.ViewIds.tgt_information_iv_back);
                backButton.setOnClickListener(this);
                backButton.setVisibility(View.VISIBLE);
            } else {
                tabContentLayout.removeView(rootView.findViewById(AppResource.ViewIds.tgt_information_iv_back));
                // 如果是宽屏环境，则添加顶部菜单按钮
                TitleNavMenu titleNavMenu = (TitleNavMenu) tabContentLayout.findViewById(AppResource.ViewIds.tgt_title_nav_menu);
                titleNavMenu.setVisibility(View.VISIBLE);
                titleNavMenu.attach(getActivity());
            }

            gameSwitchView = (CFGameSwitchIconView) view.findViewById(AppResource.ViewIds.info_iv_game_switch);
            // The game switch icon is only made visible and anchored under the nav split when the
            // checker is available; otherwise it keeps its layout visibility.
            if (InfoDetailRegistry.getChecker().isAvailable(getActivity())) {
                gameSwitchView.setVisibility(View.VISIBLE);
                gameSwitchView.setAnchorView(view.findViewById(AppResource.ViewIds.nav_split));
                gameSwitchView.setStatParams("info", null);
            }

            View childFragmentsContainer = rootView.findViewById(AppResource.ViewIds.sub_info_fragment_container);
            // The state panel must exist before refreshData, because every branch of refreshData
            // ends in showChannel, showError or a request whose response uses infoStatePanel.
            infoStatePanel = new InfoStatePanel(getActivity().getApplicationContext(), (LinearLayout) rootView.findViewById(AppResource.ViewIds.information_tips_view),
                    Arrays.asList(childFragmentsContainer));

            rootView.findViewById(AppResource.ViewIds.search_layout).setOnClickListener(this);
            refreshData();

            applyTitleBarBackground(findView(AppResource.ViewIds.tgt_information_tab_items_view), statusBarBgLayout);
            InformationHolder.sharedInstance.trace("CFIPInfoFragment.onViewCreated");
        }
    }

    @Override
    public void refreshData() {
        View rootView = getView();
        FragmentActivity fragmentActivity = getActivity();
        // Starting from a new list drops channels from any earlier refresh before a branch adds
        // its own.
        channels = new ArrayList<>();

        Intent intent = fragmentActivity.getIntent();
        // Defaults to 0 when the extra is absent; it is later passed to child fragments and used
        // to tell own moments from others'.
        roleId = intent.getLongExtra("KEY_INFORMATION_ROLE_ID", 0);
        boolean isSmobaMoment = intent.getBooleanExtra("KEY_SMOBA_MOMENT", false);
        boolean isTagChannel = intent.getBooleanExtra("KEY_INFORMATION_TAGS", false);
        boolean isCollectionInfos = false;
        String tagParam = "";
        String eventName = "";

        // The JSON param is the only source of isCollectionInfos and overrides isSmobaMoment only
        // when that key exists; e.g. {"isCollectionInfos":1} selects the collection branch, while
        // a missing key gives -1 and false. A parse failure leaves both flags unchanged.
        if (intent.hasExtra("KEY_HOMEPAGEFUNCTION_PARAM")) {
            String function_param = intent.getStringExtra("KEY_HOMEPAGEFUNCTION_PARAM");
            try {
                JSONObject jsonObject = new JSONObject(function_param);
                int collectionInfos = jsonObject.optInt("isCollectionInfos", -1);
                isCollectionInfos = collectionInfos == 1;
                if (jsonObject.has("isSmobaMoment")) {
                    int momentValue = jsonObject.optInt("isSmobaMoment");
                    isSmobaMoment = momentValue == 1;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // 我的收藏
        if (isCollectionInfos) {
            // Branches are tried in priority order collection, moment, tag, loaded function; the
            // first three build one local channel with a negative channelId and show it without a
            // network request.
            Channel channel = new Channel();
            channel.channelName = "我的收藏";
            channel.channelId = -1;
            channel.type = "text";
            channel.cache = true;
            channel.buttonType = 1;
            channels.add(channel);
            eventName = channel.channelName;
            showChannel(channel);
        } else if (isSmobaMoment) {
            Channel channel = new Channel();
            channel.channelId = -2;
            channel.type = "video";
            // A roleId belonging to the current account gives the "my" label with caching; any
            // other role gives the other-player label and caching off.
            if (RoleManager.getInstance().containsRole(roleId)) {
                channel.channelName = "我的王者时刻";
                channel.cache = true;
            } else {
                channel.channelName = "TA的王者时刻";
                channel.cache = false;
            }
            channel.buttonType = 2;
            channels.add(channel);
            eventName = channel.channelName;
            showChannel(channel);
        } else if (isTagChannel) {
            // The raw tag string is kept as channel.param; if parsing fails for any reason,
            // eventName stays empty and so does the channel name and title.
            tagParam = intent.getStringExtra("tagParam");
            try {
                JSONObject tagParamJSON = new JSONObject(tagParam);
                eventName = tagParamJSON.optString("tagName");
            } catch (Exception e) {
                e.printStackTrace();
            }
            Channel channel = new Channel();
            channel.channelName = eventName;
            channel.channelId = -3;
            channel.type = "text";
            channel.cache = true;
            channel.buttonType = 4;
            channel.param = tagParam;
            channels.add(channel);
            showChannel(channel);
        } else if (InfoDetailRegistry.getChecker().isAvailable(getActivity()) ? loadHomePageFunction() : loadFromIntent()) {
            TextView titleView = (TextView) rootView.findViewById(AppResource.ViewIds.tgt_fragment_title);
            // String concatenation keeps a null title from throwing but would show "null"; the
            // view is hidden here anyway.
            titleView.setText("" + title);
            titleView.setVisibility(View.GONE);
            // 根据游戏配置决定是否显示搜索入口
            try {
                // The search entry is shown only when the game's f_param JSON has search equal to
                // 1; a null game item, null param or bad JSON all fall into the catch and hide it.
                if (new JSONObject(gameItem.f_param).optInt("search") == 1 && !isSmobaMoment && !isCollectionInfos) {
                    rootView.findViewById(AppResource.ViewIds.search_layout).setVisibility(View.VISIBLE);
                } else {
                    rootView.findViewById(AppResource.ViewIds.search_layout).setVisibility(View.GONE);
                }
            } catch (Exception e) {
                rootView.findViewById(AppResource.ViewIds.search_layout).setVisibility(View.GONE);
            }
            // Cached channels are loaded before the network request; both results come back
            // through onInfoResponse.
            loadCachedChannels();
            requestChannels();
        } else {
            infoStatePanel.showError(null);
        }

        // 收藏、王者时刻和标签频道需要单独显示标题
        if (isCollectionInfos || isTagChannel || isSmobaMoment) {
            TextView titleView = (TextView) rootView.findViewById(AppResource.ViewIds.tgt_fragment_title);
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(eventName);
        }
    }

    @Override
    protected boolean loadHomePageFunction() {
        // The stored buttonId is used as the lookup key and is then overwritten with the
        // function's own buttonId.
        int gameId = UserConfigManager.getInstance().getInt("key_current_selected_game_id");
        gameItem = GameManager.getInstance().getGameItemById(gameId);

        // 获取功能模块信息
        HomePageFunction pageFunction = InfoDetailRegistry.getFunctionProvider().getHomePageFunction(gameId, buttonId);
        if (pageFunction == null) {
            return false;
        }

        eventId = pageFunction.eventId;
        modId = pageFunction.modId;
        buttonId = pageFunction.buttonId;
        subCategory = pageFunction.subCategory;
        title = pageFunction.name;
        return true;
    }

    @Override
    protected boolean loadFromIntent() {
        // 获取功能模块信息
        Intent intent = getActivity().getIntent();
        // Absent extras give gameId, eventId and modId 0 and buttonId -1; this loader never fails.
        int gameId = intent.getIntExtra("game_ID", 0);
        gameItem = GameManager.getInstance().getGameItemById(gameId);
        eventId = intent.getIntExtra("eventId", 0);
        modId = intent.getIntExtra("modId", 0);
        buttonId = intent.getIntExtra("KEY_INFORMATION_BUTTON_ID", -1);
        subCategory = intent.getStringExtra("information_subcategory");
        title = intent.getStringExtra("KEY_INFORMATION_TITLE");
        return true;
    }

    @Override
    protected void onInfoResponse(JSONObject json, boolean fromNative) {
        // A null response is ignored, leaving the panel in whatever state it was.
        if (json == null) {
            return;
        }
        // A missing returnCode counts as -1, so it shows an error with a retry that re-requests
        // channels.
        int returnCode = json.optInt("returnCode", -1);
        if (returnCode != 0) {
            // 请求返回错误
            infoStatePanel.showError(view -> requestChannels());
            return;
        }

        InfoResult infoResult = parseInfoResult(json);
        if (infoResult != null && !ListUtils.isEmpty(infoResult.channels)) {
            List<Channel> newChannels = infoResult.channels;
            // The list is rebuilt when the channels differ or when the response came from the
            // local cache; an identical network response only updates pageCursor and the panel.
            boolean force = isChannelsChanged(newChannels) || fromNative;
            if (force) {
                // Network responses replace the list, while cached responses are appended without
                // clearing.
                if (!fromNative) {
                    channels.clear();
                }

                channels.addAll(newChannels);
                // Old comment settings are removed first, so a response with commentSource -1 or a
                // null domain leaves no stale value behind.
                PrefsHelper.getInstance().removeAsync("comment_source_value");
                PrefsHelper.getInstance().removeAsync("comment_read_domain");
                int commentSource = infoResult.commentSource;
                if (-1 != commentSource) {
                    PrefsHelper.getInstance().putIntAsync("comment_source_value", commentSource);
                }
                String readDomain = infoResult.commentDomain;
                if (readDomain != null) {
                    PrefsHelper.getInstance().putStringAsync("comment_read_domain", readDomain);
                }
                // After the list changes the channel is reselected for the current sub-game, then
                // the raw response is cached.
                selectChannelForGame(AccountMgr.getInstance().getCurrentSubGame());
                cacheChannelInfo(json);
            }
            pageCursor = infoResult.lastRedDotTime;
            infoStatePanel.showContent();
        } else {
            // With no channels the loaded title is shown as a heading, if there is one, and the
            // panel offers a refresh that re-requests channels.
            if (getView() != null) {
                // 无频道数据时显示标题
                TextView textView = (TextView)getView().findViewById(AppResource.ViewIds.tgt_fragment_title);
                if (textView != null && !TextUtils.isEmpty(title)) {
                    textView.setText("" + title);
                    textView.setVisibility(View.VISIBLE);
                }
            }
            infoStatePanel.showRefreshError(() -> requestChannels());
        }
    }

    @Override
    protected boolean isLazyLoad() {
        // 不需要延迟加载
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Back only finishes the activity when the checker is unavailable, matching the case where
        // onViewCreated showed the button.
        if (id == AppResource.ViewIds.tgt_information_iv_back) {
            Activity activity = getActivity();
            if (activity == null || InfoDetailRegistry.getChecker().isAvailable(activity)) {
                return;
            }
            activity.finish();
        } else if (id == AppResource.ViewIds.search_layout) {
            // Search opens with type 1 after the task and stat reports.
            AppEventReporter.reportTaskEvent();
            UiRouteMethods.SearchRouter.openSearch(getContext(), 1);
            StatReporter.reportEvent("660", "24000", null);
        }
    }

    private GuidePopupWindow guidePopup;

    @Override
    public void onPause() {
        super.onPause();
        // The guide popup is dismissed on pause and again on destroyView; the reference is kept,
        // so dismiss may run on an already closed popup.
        if (guidePopup != null) {
            guidePopup.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (guidePopup != null) {
            guidePopup.dismiss();
        }

        if (eventRegistrar != null) {
            // Balances the registration made in onCreateView.
            eventRegistrar.unregisterAll();
        }
    }

    @Override
    public void eventProc(EventId eventId, Object obj) {
        TLog.d(TAG, "eventProc: eventId=" + eventId + " obj=" + obj);
        switch (eventId) {
            // A channel-select and a refresh event both re-request the channel list, whereas a
            // sub-game change reselects from the list already held, with no request.
            case ON_CHANNEL_SELECT:{
                requestChannels();
                break;
            }
            case ON_REFRESH_CHANNELS:{
                requestChannels();
                break;
            }
            case ON_SUB_GAME_SELECT_CHANGED:{
                selectChannelForGame(AccountMgr.getInstance().getCurrentSubGame());
                break;
            }
            case ON_GAME_SELECT_GUIDE_CLOSE: {
                // The guide runs as three delayed steps: show at 500 ms, shake at 1000 ms, dismiss
                // at 6000 ms. Each step first checks that activity and fragment are still alive,
                // since it may run after the screen is gone.
                ThreadPool.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed() || isDestroyedOrFinishing()) {
                            return;
                        }
                        View inflate = getActivity().getLayoutInflater().inflate(AppResource.Layout2.select_game_guide_popwindow, null);
                        guidePopup = new GuidePopupWindow(inflate, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
                        // A background drawable plus outside-touchable lets a tap outside close
                        // the popup.
                        guidePopup.setOutsideTouchable(true);
                        guidePopup.setTouchable(true);
                        guidePopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
                        guidePopup.setAnimationStyle(AppResource.Style.animation_bottomIn_bottomOut);
                        Rect rectOnScreen = ActivityUtil.getRectOnScreen(gameSwitchView);
                        if (rectOnScreen != null) {
                            // Placed at the top-right, with its y offset set 15dp above the bottom
                            // edge of the game switch icon; if the icon's screen rect is
                            // unavailable the popup is not shown.
                            guidePopup.showAtLocation(gameSwitchView, Gravity.TOP | Gravity.RIGHT, 0, rectOnScreen.bottom - DensityUtils.dp2px(getActivity(), 15f));
                        }
                    }
                }, 500);
                ThreadPool.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed() || isDestroyedOrFinishing()) {
                            return;
                        }
                        if (guidePopup != null) {
                            guidePopup.getContentView().startAnimation(AnimationUtils.loadAnimation(getActivity(), AppResource.Anim.guide_shake));
                        }
                    }
                }, 1000);
                ThreadPool.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed() || isDestroyedOrFinishing()) {
                            return;
                        }
                        if (guidePopup != null) {
                            guidePopup.dismiss();
                        }
                    }
                }, 6000);
                break;
            }
            default:{
                break;
            }
        }
    }

    /**
     * Takes the first channel whose gameId equals the sub-game's f_gameId; e.g. channels with
     * gameIds 101 and 102 and sub-game 102 pick index 1. A null sub-game or no match leaves the
     * current display untouched.
     */
    private void selectChannelForGame(GameItem subGame) {
        /**
         * 根据当前选中的子分区获取频道
         */
        Channel channel = null;
        if (subGame != null) {
            for (int i = 0; i < channels.size(); i++) {
                channel = channels.get(i);
                if (channel.gameId == subGame.f_gameId) {
                    break;
                } else {
                    channel = null;
                }
            }
        }

        // The match is shown only if nothing is shown yet, it compares unequal to the current
        // channel, or its sub-channels changed.
        if (channel != null && (currentChannel == null || channel.compareTo(currentChannel) != 0 || isSubChannelsChanged(currentChannel.subChannels, channel.subChannels))) {
            currentChannel = channel;
            Channel selectedChannel = channel;
            // Posted to the main thread because showChannel runs fragment transactions, which must
            // happen there.
            postToMainThread(() -> showChannel(selectedChannel));
        }
    }

    private void showChannel(Channel channel) {
        // Skips work when the fragment is no longer attached, which can happen when a posted
        // showChannel runs late.
        if (getHost() == null) {
            return;
        }
        BaseFragment fragment = createChannelFragment(channel);
        if (fragment != null) {
            FragmentManager childFragmentManager = getChildFragmentManager();
            // The commit is synchronous, so the fragment is already added when the bind step calls
            // setChannel or refreshData; state loss is tolerated so this also works after state is
            // saved.
            childFragmentManager.beginTransaction().replace(AppResource.ViewIds.sub_info_fragment_container, fragment).commitNowAllowingStateLoss();
            bindChannelToFragment(channel, fragment);
            fragment.setUserVisibleHint(true);
            childFragmentManager.executePendingTransactions();
            currentFragment = fragment;
            currentChannel = channel;
        } else if (currentFragment != null) {
            FragmentManager childFragmentManager = getChildFragmentManager();
            childFragmentManager.beginTransaction().replace(AppResource.ViewIds.sub_info_fragment_container, new EmptyFragment())
                    .commitNowAllowingStateLoss();
            childFragmentManager.executePendingTransactions();
        }
        // The content panel is shown in every outcome, including when nothing was replaced.
        infoStatePanel.showContent();
    }

    private BaseFragment createChannelFragment(Channel channel) {
        if (channel == null) {
            return null;
        }
        BaseFragment fragment = InfoFragmentFactory.getInstance().createFragment(channel);
        // Arguments are set here, before the commit, because a fragment's arguments cannot be set
        // once it is added; pos1 is always 0.
        setFragmentArguments(fragment, channel, 0);
        return fragment;
    }

    private void bindChannelToFragment(Channel channel, BaseFragment fragment) {
        // After the commit, each known fragment type gets its channel data or a refresh; types not
        // listed receive nothing.
        if (fragment instanceof InformationFragment) {
            InformationFragment informationFragment = (InformationFragment)fragment;
            informationFragment.setChannel(channel);
        } else if (fragment instanceof SubInfoFragment) {
            SubInfoFragment subInfoFragment = (SubInfoFragment)fragment;
            subInfoFragment.updateChannel(channel);
            subInfoFragment.refreshData();
        } else if (isWebViewFragment(fragment)) {
            InfoDetailRegistry.getDelegate().attachFragment(fragment);
        } else if (fragment instanceof LeagueFragment) {
            LeagueFragment leagueFragment = (LeagueFragment)fragment;
            leagueFragment.updateEvent(channel.param, channel.eventTitle, channel.eventUrl);
            leagueFragment.refreshData();
        } else if (fragment instanceof ColumnInfoFragment) {
            ColumnInfoFragment columnInfoFragment = (ColumnInfoFragment)fragment;
            columnInfoFragment.refreshData();
        }
    }

    private static boolean isWebViewFragment(BaseFragment fragment) {
        if (fragment != null) {
            // The web view fragment class is resolved through the router on every call; true only
            // when a class resolves and the fragment is that class or a subclass of it.
            Class<?> webViewClz = Router.resolve(new RouteUriBuilder(GameEnv.getInstance().getContext())
                    .withAuthority("webview_fragment").build());
            return webViewClz != null && webViewClz.isAssignableFrom(fragment.getClass());
        } else {
            return false;
        }
    }

    private void setFragmentArguments(BaseFragment fragment, Channel channel, int pos1) {
        // Each handled type gets channelId in its arguments; only the first pair also receives
        // modId, eventId, roleId and the parcelled channel, and unhandled types get no arguments.
        if (fragment instanceof InformationFragment || fragment instanceof ColumnInfoFragment) {
            Bundle bundle = new Bundle();
            bundle.putInt("modId", modId);
            bundle.putInt("eventId", eventId);
            bundle.putParcelable("channel", channel);
            bundle.putInt("pos1", pos1);
            bundle.putLong("roleId", roleId);
            bundle.putLong("channelId", channel.channelId);
            bundle.putBoolean("enableLazyLoad", InfoDetailRegistry.getChecker().isAvailable(getContext()));
            fragment.setArguments(bundle);
        } else if (fragment instanceof SubInfoFragment) {
            SubInfoFragment subInfoFragment = (SubInfoFragment)fragment;
            subInfoFragment.setChannel(channel);
            subInfoFragment.setFunctionId(buttonId);
            subInfoFragment.setPos1(pos1);
            Bundle bundle = new Bundle();
            bundle.putLong("channelId", channel.channelId);
            subInfoFragment.setArguments(bundle);
        } else if (isWebViewFragment(fragment)) {
            // gameId falls back to 0 when no game item was loaded, and a null bundle from the
            // delegate is replaced with an empty one.
            int gameId = gameItem != null? gameItem.f_gameId: 0;
            Bundle bundle = InfoDetailRegistry.getDelegate().createBundle(gameId, channel.channelName, channel.urlType, channel.url, (BaseContentFragment) fragment);
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putBoolean("enableLazyLoad", InfoDetailRegistry.getChecker().isAvailable(getContext()));

            bundle.putBoolean("isInViewPager", true);
            bundle.putLong("channelId", channel.channelId);
            fragment.setArguments(bundle);
        } else if (fragment instanceof LeagueFragment) {
            LeagueFragment leagueFragment = (LeagueFragment)fragment;
            Bundle args = new Bundle();
            args.putString("league_item", channel.param);
            args.putString("eventTitle", channel.eventTitle);
            args.putString("eventUrl", channel.eventUrl);
            args.putLong("channelId", channel.channelId);
            leagueFragment.setArguments(args);
        }
    }
}
