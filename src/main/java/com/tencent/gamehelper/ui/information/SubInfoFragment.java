/*
 * Shows a second row of channel pages inside an information screen. It has a pager with one child
 * fragment per sub-channel, a text tab strip or, for hero-type parents, an icon indicator, plus an
 * optional auto-scrolling banner and an optional "more" button. setChannel or updateChannel
 * supplies the parent Channel, whose subChannels list is then shared by the adapter, the page
 * listener and the event handler. setupLazyView finds the views and calls refreshData, which
 * rebuilds the adapter, picks the indicator, reads tracking ids and sets up the banner and button;
 * it then registers events and applies the initial page. Selecting a page stores its lastUpdate in
 * prefs, and getPageMarkRes compares against that value to decide red points.
 */
package com.tencent.gamehelper.ui.information;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.tencent.bible.router.ui.Router;
import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.common.log.TLog;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener2;
import com.tencent.gamehelper.event.EventRegistrar;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.global.PrefsHelper;
import com.tencent.gamehelper.imagesave.ImageListCallback;
import com.tencent.gamehelper.imagesave.ImageListSaver;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.manager.UserConfigManager;
import com.tencent.gamehelper.model.Channel;
import com.tencent.gamehelper.model.ChannelWrapper;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.infodetail.InfoDetailRegistry;
import com.tencent.gamehelper.module.res.AppResource;
import com.tencent.gamehelper.router.RouteUriBuilder;
import com.tencent.gamehelper.router.UriRouter;
import com.tencent.gamehelper.statistics.AppEventReporter;
import com.tencent.gamehelper.ui.information.adapter.BannerFragmentAdapter;
import com.tencent.gamehelper.ui.information.model.GroupLivingInfo;
import com.tencent.gamehelper.ui.information.view.FixedSubPageAdapter;
import com.tencent.gamehelper.ui.league.LeagueBaseFragment;
import com.tencent.gamehelper.ui.main.BaseContentFragment;
import com.tencent.gamehelper.utils.ActivityUtil;
import com.tencent.gamehelper.view.ParentViewPager;
import com.tencent.gamehelper.view.pagerindicator.IconPagerAdapter;
import com.tencent.gamehelper.view.pagerindicator.PageAdapter;
import com.tencent.gamehelper.view.pagerindicator.PageWidthProvider;
import com.tencent.gamehelper.view.pagerindicator.RectanglePageIndicator;
import com.tencent.gamehelper.view.pagerindicator.TabLayoutDelegateView;
import com.tencent.gamehelper.view.pagerindicator.ViewPageIndicator;
import com.tencent.wegame.common.imageloader.ImageRequests;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Its getID returns the parent channel id, which FixedSubPageAdapter.IdentifiedItem uses to
 * identify this page.
 */
public class SubInfoFragment extends LeagueBaseFragment implements EventListener2, FixedSubPageAdapter.IdentifiedItem {

    /**
     * Sub-channels shown as pages. setChannel assigns the parent's subChannels reference, so
     * eventProc's in-place removes and inserts change that same list object.
     */
    private List<Channel> channels = new ArrayList<>();
    private EventRegistrar eventRegistry;
    private ParentViewPager viewPager;
    private ParentViewPager outerViewPager;
    private TabLayoutDelegateView tabIndicator;
    private ViewPageIndicator viewIndicator;
    private AutoScrollViewPager bannerPager;
    private ChannelPagerAdapter pagerAdapter;

    /**
     * Parent channel. Its type chooses between the hero layout and the tab layout, and its banners
     * and param feed setupBanner and updateMoreButton.
     */
    private Channel channel;
    /**
     * Tracking ids copied into every child fragment's arguments and, with eventId offset by 27,
     * into the banner's tracking bundle; refreshData fills eventId and modId before both uses.
     */
    private int eventId;
    private int functionId;
    /**
     * Set from outside through setPos1 and passed unchanged to the banner and to each child
     * fragment.
     */
    private int pos1;
    private int modId;
    /**
     * Used by onPageChanged. setupDone is set to true only in applyInitialPage, and only when
     * GameManager.isCFIP() is true, so otherwise the follow red-dot check never runs.
     */
    private int lastSelectedPage = 0;
    /**
     * Page selected after setup, and the one position whose child is created with enableLazyLoad
     * false.
     */
    private int initialPage = 0;
    private boolean setupDone = false;

    public SubInfoFragment() {
        // CF games open on the second tab
        if (GameManager.isCFIP()) {
            initialPage = 1;
        }
    }

    /**
     * Unlike updateChannel, a null argument clears the parent but keeps the old list. refreshData
     * reads both fields, so a change shows only the next time it runs.
     */
    public void setChannel(Channel channel) {
        if (channel !=null) {
            channels = channel.subChannels;
        }
        this.channel = channel;
    }

    @Override
    protected int getLayoutResId() {
        return AppResource.Layout2.fragment_subinformation;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        InformationHolder.sharedInstance.trace("SubInfoFragment.onCreateView");
        TLog.d("AppLaunch", "SubInfoFragmetn.onCreateView");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void setupLazyView(ViewGroup container) {
        InformationHolder.sharedInstance.trace("SubInfoFragment.setup start");
        super.setupLazyView(container);

        // Assumes the host is a BaseActivity; any other host type throws ClassCastException at
        // this cast.
        ActionBar actionBar = ((BaseActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        viewPager = container.findViewById(AppResource.ViewIds.tgt_sub_information_viewpager);
        // onDestroyView removes this listener again, so a recreated view does not leave an old one
        // attached.
        viewPager.addOnPageChangeListener(pageChangeListener);

        initOffscreenPageLimit();

        tabIndicator = container.findViewById(AppResource.ViewIds.tgt_sub_information_indicator);
        if (GameManager.isDNFIP()) {
            tabIndicator.setBackgroundResource(AppResource.ColorIds.white);
        }

        viewIndicator = container.findViewById(AppResource.ViewIds.tgt_sub_information_view_indicator);
        viewIndicator.setIndicatorStyle(AppResource.AttrIds.vpiViewPageIndicatorStyle);

        tabIndicator.setSelectTextBold(true);
        tabIndicator.setNormalTextColor(getResources().getColor(AppResource.ColorIds.skin_tt_vpi_normal_text_color));
        tabIndicator.setSelectTextColor(getResources().getColor(AppResource.ColorIds.skin_tt_vpi_select_text_color));
        tabIndicator.setNormalTextSize(getResources().getDimensionPixelSize(AppResource.DimenIds.skin_tt_vpi_normal_text_size));
        tabIndicator.setSelectTextSize(getResources().getDimensionPixelSize(AppResource.DimenIds.skin_tt_vpi_select_text_size));
        tabIndicator.setTextBackgroundRes(AppResource.Drawable2.info_sub_pager_indicator_bg);
        tabIndicator.setTabBackgroundRes(AppResource.Drawable2.skin_lst_vpi_android_background);
        // The adapter must exist before the manual onPageSelected(0) below, since that call reads
        // channels and posts selection events; calling it directly runs the timestamp, event and
        // report steps for the first page.
        refreshData();
        pageChangeListener.onPageSelected(0);

        // Clears any registrar from an earlier setup so this fragment is not registered twice for
        // the same events.
        if (eventRegistry != null) {
            eventRegistry.unregisterAll();
        }
        eventRegistry = new EventRegistrar();
        eventRegistry.register(EventId.ON_HERO_SUBSCRIBE_CHANGE, this);
        eventRegistry.register(EventId.ON_INFO_FLOW_RED_SHOW, this);
        eventRegistry.register(EventId.ON_GAME_SELECT_GUIDE_CLOSE, this);

        TLog.d(logTag, "setup.");

        // Runs last, after the adapter is attached, because setCurrentItem needs the pages to
        // exist.
        applyInitialPage();
        TLog.d("AppLaunch", "SubInfoFragmetn.setup");
    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    /**
     * Keeps more neighbouring pages alive on devices with more memory: 256 MB or more gives 5, 128
     * to 255 MB gives 3, and anything lower, including 0, gives 1. For example, 200 MB yields a
     * limit of 3.
     */
    private void initOffscreenPageLimit() {
        int totalMemoryM = ActivityUtil.getTotalMemoryMB(getActivity());
        int offsetScreenPageLimit = 1;
        if (totalMemoryM >= 256) {
            offsetScreenPageLimit = 5;
        } else if (totalMemoryM >= 128) {
            offsetScreenPageLimit = 3;
        }

        TLog.d(logTag, "totalMemoryM:" + totalMemoryM + " offsetScreenPageLimit:" + offsetScreenPageLimit);

        viewPager.setOffscreenPageLimit(offsetScreenPageLimit);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (eventRegistry != null) {
            eventRegistry.unregisterAll();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        TLog.d(logTag, "onAttach");
    }

    @Override
    public void refreshData() {
        if (viewPager == null) {
            return;
        }

        pagerAdapter = new ChannelPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();

        // Visibility of the shadow under the indicator: it stays GONE except in the hero layout.
        int visible = View.GONE;
        View view = getContentView();
        if (null != channel && Channel.isHero(channel.type)) {
            viewIndicator.setVisibility(View.VISIBLE);
            viewIndicator.setViewPager(viewPager);

            tabIndicator.setVisibility(View.GONE);
            visible = View.VISIBLE;

            // Places the pager below the indicator that is showing. addRule changes the existing
            // params, and setting BELOW again replaces the anchor the other branch may have set.
            ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
            if (layoutParams instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) layoutParams).addRule(RelativeLayout.BELOW, AppResource.ViewIds.tgt_sub_information_view_indicator);
                viewPager.setLayoutParams(layoutParams);
            }
        } else {
            tabIndicator.setVisibility(View.VISIBLE);
            tabIndicator.setupWithViewPager(viewPager);

            viewIndicator.setVisibility(View.GONE);

            ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
            if (layoutParams instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) layoutParams).addRule(RelativeLayout.BELOW, AppResource.ViewIds.tgt_sub_information_indicator_layout);
                viewPager.setLayoutParams(layoutParams);
            }
        }
        if (null != view) {
            view.findViewById(AppResource.ViewIds.iv_vpiShadow).setVisibility(visible);
        }
        // When interceptBack is true, the ids come from the home page function found for the
        // selected game id and functionId, and the old values stay if none is found. Otherwise
        // they come from the activity intent, defaulting to 0.
        if (interceptBack(getActivity())) {
            int gameId = UserConfigManager.getInstance().getInt("key_current_selected_game_id");
            HomePageFunction homePageFunction = InfoDetailRegistry.getFunctionProvider().getHomePageFunction(gameId, functionId);
            if (homePageFunction != null) {
                eventId = homePageFunction.eventId;
                modId = homePageFunction.modId;
            }
        } else {
            Intent intent = getActivity().getIntent();
            eventId = intent.getIntExtra("eventId", 0);
            modId = intent.getIntExtra("modId", 0);
        }

        // With a null list or fewer than two sub-channels, the active indicator is hidden; the
        // shadow keeps the visibility set above.
        if (null == channels || channels.size() < 2) {
            if (null != channel && Channel.isHero(channel.type)) {
                viewIndicator.setVisibility(View.GONE);
            } else {
                tabIndicator.setVisibility(View.GONE);
            }
        }

        // Must run after eventId and modId are read, because setupBanner copies them into the
        // banner's tracking bundle.
        setupBanner();
        updateMoreButton();
    }

    private void updateMoreButton() {
        View view = getContentView();
        if (view == null) {
            return;
        }
        final LinearLayout llMore = view.findViewById(AppResource.ViewIds.ll_more);
        final ImageView ivMore = view.findViewById(AppResource.ViewIds.iv_more);
        // True only for a hero-type parent with a non-empty param.
        if (shouldShowMoreButton()) {
            final Context context = GameEnv.getInstance().getContext();
            llMore.setVisibility(View.VISIBLE);
            try {
                // param is parsed as JSON: icon is the normal image and icon2 the pressed one. A
                // JSONException skips the rest of this block, and the block stays visible.
                JSONObject position = new JSONObject(channel.param);
                List<String> imageList = Arrays.asList(position.optString("icon"), position.optString("icon2"));
                ImageRequests.loadImage(imageList.get(0), ivMore);
                final JSONObject positionFinal = position;
                //根据原始图大小设置图标宽度
                int width = position.optInt("w");
                int height = position.optInt("h");
                // Keeps the source aspect ratio at the view's height. Before layout the height is
                // 0, so the item_hero_height dimension is used. For example, w=120, h=60 and a
                // height of 40 px give a width of 80 px plus left and right padding.
                if (width > 0 && height > 0) {
                    ViewGroup.LayoutParams params = ivMore.getLayoutParams();
                    int measuredHeight = ivMore.getHeight();
                    if (measuredHeight == 0) {
                        measuredHeight = (int) context.getResources().getDimension(AppResource.DimenIds.item_hero_height);
                    }
                    double widthProportion = width * 1.0 / height;
                    params.width = ((int) (widthProportion * measuredHeight)) + ivMore.getPaddingLeft() + ivMore.getPaddingRight();
                    ivMore.setLayoutParams(params);
                }
                // Loads both images. onLoaded uses index 0 for the unpressed state and index 1 for
                // the pressed state. On failure the single icon loaded above stays in place.
                ImageListSaver.getInstance().loadAll(imageList, new ImageListCallback(){
                    @Override
                    public void onLoaded(List<Bitmap> bitmaps) {
                        StateListDrawable stateListDrawable = new StateListDrawable();
                        stateListDrawable.addState(new int[]{-android.R.attr.state_pressed}, new BitmapDrawable(context.getResources(), bitmaps.get(0)));
                        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, new BitmapDrawable(context.getResources(), bitmaps.get(1)));
                        ivMore.setImageDrawable(stateListDrawable);
                    }

                    @Override
                    public void onFailed(String error) {
                    }
                });
                // A tap routes using the whole param JSON, captured as positionFinal, then reports
                // a session event.
                ivMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UriRouter.openJson(context, positionFinal);
                        AppEventReporter.reportSessionEvent();
                    }
                });
                // Casts to RelativeLayout params, so the indicator must sit in a RelativeLayout
                // for this to work; it is laid out left of the button block.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewIndicator.getLayoutParams();
                layoutParams.addRule(RelativeLayout.LEFT_OF, AppResource.ViewIds.ll_more);
                viewIndicator.setLayoutParams(layoutParams);
                // Values used when the fragment has no activity. As a color int, 0xffffff has zero
                // alpha, which is fully transparent.
                int backgroundColor = 0xffffff;
                int dividerVs = 0;
                Activity activity = getActivity();
                if (activity != null) {
                    TypedValue outValue = new TypedValue();
                    // Resolves the indicator style from the theme, then reads its background color
                    // and divider shift so the button block matches the indicator strip.
                    activity.getTheme().resolveAttribute(AppResource.AttrIds.vpiViewPageIndicatorStyle, outValue, true);
                    int[] attrs = {AppResource.AttrIds.vpiBgColor, AppResource.AttrIds.vpiDividerShift};
                    TypedArray ta = context.obtainStyledAttributes(outValue.resourceId, attrs);
                    backgroundColor = ta.getColor(0, 0xffffff);
                    dividerVs = ta.getDimensionPixelOffset(1, 0);
                    ta.recycle();
                }

                // Gives the block the same vertical span as the indicator; the divider shift is
                // added to its bottom margin.
                RelativeLayout.LayoutParams llMoreParams = (RelativeLayout.LayoutParams) llMore.getLayoutParams();
                llMoreParams.addRule(RelativeLayout.ALIGN_TOP, AppResource.ViewIds.tgt_sub_information_view_indicator);
                llMoreParams.addRule(RelativeLayout.ALIGN_BOTTOM, AppResource.ViewIds.tgt_sub_information_view_indicator);
                llMoreParams.bottomMargin += dividerVs;
                llMore.setLayoutParams(llMoreParams);
                llMore.setBackgroundColor(backgroundColor);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            llMore.setVisibility(View.GONE);
        }
    }

    /**
     * Ignores a null channel entirely and does not refresh the views itself; refreshData must run
     * for the change to show.
     */
    public void updateChannel(Channel channel) {
        if (channel !=null) {
            channels = channel.subChannels;
            this.channel = channel;
        }
        TLog.d(SubInfoFragment.class.getSimpleName(), "updateView." + "channel" + this.channel);
    }

    /**
     * Returns early without an activity, a content view or a parent channel. Each call builds a
     * new adapter over an empty list, which is then filled from channel.banners.
     */
    private void setupBanner() {
        if (getActivity() == null || getContentView() == null || channel == null) {
            return;
        }

        View rootView = getContentView();
        View banner = rootView.findViewById(AppResource.ViewIds.tgt_sub_information_banner);
        banner.setVisibility(View.GONE);
        RectanglePageIndicator indicator = rootView.findViewById(AppResource.ViewIds.tgt_information_header_indicator);
        bannerPager = banner.findViewById(AppResource.ViewIds.tgt_information_header_viewpager);
        bannerPager.setSlideBorderMode(AutoScrollViewPager.SLIDE_BORDER_MODE_TO_PARENT);
        bannerPager.setInterval(5000);
        bannerPager.setAutoScrollDurationFactor(3);
        Bundle trackInfo = new Bundle();
        trackInfo.putInt("eventId", eventId + 27);
        trackInfo.putInt("modId", modId);
        trackInfo.putInt("pos1", pos1);
        trackInfo.putInt("pos2", 0);
        trackInfo.putLong("channelId", channel.channelId);
        List<GroupLivingInfo> datas = new ArrayList<>();
        BannerFragmentAdapter adapter = new BannerFragmentAdapter(getChildFragmentManager(), datas, trackInfo);
        bannerPager.setAdapter(adapter);

        indicator.setViewPager(bannerPager);

        // With no banner array, the whole banner area is hidden and auto-scroll is stopped.
        if (channel.banners == null) {
            bannerPager.stopAutoScroll();
            banner.setVisibility(View.GONE);
            bannerPager.setVisibility(View.GONE);
            indicator.setVisibility(View.GONE);
            return;
        }

        JSONArray cachedList = channel.banners;
        if (cachedList != null) {
            if (cachedList.length() > 0) {
                for (int i = 0; i < cachedList.length(); i++) {
                    datas.add(new GroupLivingInfo(cachedList.optJSONObject(i)));
                }
            }

            // two banners are duplicated so the loop can scroll
            if (datas.size() == 2) {
                for (int i = 0; i < cachedList.length(); i++) {
                    datas.add(new GroupLivingInfo(cachedList.optJSONObject(i)));
                }

                // With two items duplicated to four, looping is enabled. Any other count, such as
                // one or three, leaves looping off.
                adapter.setLoopEnabled(true);
            } else {
                adapter.setLoopEnabled(false);
            }
            adapter.notifyDataSetChanged();

            indicator.notifyDataSetChanged();
            // Before layout the indicator width is 0; measure(0, 0) passes UNSPECIFIED specs, so
            // getMeasuredWidth gives its preferred width.
            int pageWith = indicator.getWidth();
            if (pageWith == 0) {
                indicator.measure(0, 0);
                pageWith = indicator.getMeasuredWidth();
            }
            adapter.setIndicatorMargin(pageWith);
        }

        // Covers an empty JSON array: nothing is shown and auto-scroll stops.
        if (datas.size() < 1) {
            bannerPager.stopAutoScroll();
            banner.setVisibility(View.GONE);
            bannerPager.setVisibility(View.GONE);
            indicator.setVisibility(View.GONE);
            return;
        }

        banner.setVisibility(View.VISIBLE);
        bannerPager.setVisibility(View.VISIBLE);

        // A single banner gets no indicator and no auto-scroll.
        if (datas.size() == 1) {
            indicator.setVisibility(View.GONE);
            bannerPager.stopAutoScroll();
            bannerPager.setCurrentItem(0);
        } else {
            indicator.setVisibility(View.VISIBLE);
            bannerPager.startAutoScroll(5000);
            // Starts near the middle of 0..1000 at a multiple of the item count. For 4 items:
            // 1000/4 = 250, 250/2 = 125, 125*4 = 500. For 3 items: 333, then 166, then 498.
            int variant = 1000 / datas.size();
            bannerPager.setCurrentItem(variant / 2 * datas.size());
        }
    }

    @Override
    public void onResume() {
        // The banner scrolls by itself only while the fragment is resumed; onPause and
        // onDestroyView stop it.
        super.onResume();
        if (bannerPager != null) {
            bannerPager.startAutoScroll();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (bannerPager != null) {
            bannerPager.stopAutoScroll();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (null != viewPager) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        if (bannerPager != null) {
            bannerPager.stopAutoScroll();
        }
    }

    public void setFunctionId(int functionId) {
        this.functionId = functionId;
    }

    public void setPos1(int pos1) {
        this.pos1 = pos1;
    }

    @Override
    public void eventProc(EventId id, Object data) {
        switch (id) {
            case ON_HERO_SUBSCRIBE_CHANGE:
                // Subscription changes matter only when the parent channel is hero-type.
                if (channel == null || !Channel.isHero(channel.type)) {
                    break;
                }

                // Posted to the main handler because it edits the shared channel list and touches
                // the pager and indicator.
                GameEnv.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (data instanceof JSONObject) {
                            // Remembers the id of the page shown now, so it can be selected again
                            // after the list changes; it is -1 when the list is empty.
                            Channel currentChannel = channels.isEmpty() ? null : channels.get(viewPager.getCurrentItem());
                            long channelId = currentChannel != null ? currentChannel.channelId : -1;
                            JSONObject json = (JSONObject)data;
                            Channel newChannel = Channel.parse(json);
                            newChannel.cache = true;
                            newChannel.parenType = channel.type;
                            newChannel.parenChannelid = String.valueOf(channel.channelId);
                            newChannel.parentChannelName = channel.channelName;
                            // Any existing entry with the same channel id is removed first, so the
                            // channel appears at most once.
                            int index = -1;
                            for (int i = 0, size = channels.size(); i < size; i++) {
                                Channel item = channels.get(i);
                                if (item.channelId == newChannel.channelId) {
                                    index = i;
                                    break;
                                }
                            }
                            if (index != -1) {
                                channels.remove(index);
                            }
                            // When subState is 1, the channel is put back at order, which defaults
                            // to 1 for a non-empty list and 0 for an empty one; an order past the
                            // end uses the same fallback. For example, with size 3 and order 5,
                            // the position becomes 1. Any other subState leaves the channel
                            // removed.
                            if (json.optInt("subState") == 1) {
                                int size = channels.size();
                                int position = json.optInt("order", size > 0 ? 1 : 0);
                                if (position > size) {
                                    position = channels.size() > 0 ? 1 : 0;
                                }
                                channels.add(position, newChannel);
                            }
                            // The adapter's notifyDataSetChanged also pushes the current Channel
                            // objects to live child fragments.
                            viewIndicator.populateTabs();
                            pagerAdapter.notifyDataSetChanged();
                            // keep the previously selected channel selected
                            int currentPosition = 0;
                            for (int i = 0, size = channels.size(); i < size; ++i) {
                                Channel item = channels.get(i);
                                if (item.channelId == channelId) {
                                    currentPosition = i;
                                    break;
                                }
                            }
                            // If the earlier channel was removed, or none was shown, the search
                            // leaves currentPosition at 0.
                            viewPager.setCurrentItem(currentPosition);
                            GameItem game = AccountMgr.getInstance().getCurrentGameInfo();
                            // The extra job-subscription event is posted only when the current
                            // game's id is 10014.
                            if (game != null && game.f_gameId == 10014) {
                                EventCenter.getInstance().post(EventId.ON_JOB_SUBSCRIBE_STATE_CHANGE, newChannel);
                            }
                        }
                    }
                });
                break;
            case ON_INFO_FLOW_RED_SHOW:
                // Redraws the tab strip on the UI thread so getPageMarkRes is asked again for each
                // tab's point.
                ThreadPool.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tabIndicator.refreshTabs();
                    }
                });
                break;
            default:
                break;
        }
    }

    private boolean shouldShowMoreButton() {
        return channel != null && Channel.isHero(channel.type) && !TextUtils.isEmpty(channel.param);
    }

    /**
     * Any exception in onPageSelected is caught and ignored, including an out-of-range pos when
     * the list is empty, and the remaining steps are then skipped.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int pos) {
            try {
                Channel channel = channels.get(pos);
                // Storing lastUpdate here makes the stored value equal to the channel's, so
                // getPageMarkRes stops returning the red point for this channel.
                if (channel.lastUpdate > 0) {
                    PrefsHelper.getDefault().putLong2("CHANNEL_LAST_UPDAT_" + channel.channelId, channel.lastUpdate);
                }
                // Hero tabs are repopulated so the red point of the page just stored disappears.
                if (SubInfoFragment.this.channel != null && Channel.isHero(SubInfoFragment.this.channel.type)) {
                    viewIndicator.populateTabs();
                }

                // Posts the position change, then updates red-dot tracking, reports the channel
                // and posts the APM marker, in that order.
                EventCenter.getInstance().post(EventId.ON_INFO_CHANNEL_CHANGED, pos);
                onPageChanged(pos);
                AppEventReporter.reportChannelEvent(channel.channelId, channel.channelName);
                EventCenter.getInstance().post(EventId.APM_FRAGMENT_INFO, "SubInfoFragment_" + channel.channelName);
            } catch (Exception e) {

            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    @Override
    public long getID() {
        // Returns 0 when no parent channel has been set.
        return channel != null ? channel.channelId : 0;
    }

    /**
     * Serves one child fragment per entry of the shared channels list. It also supplies titles,
     * red and empty point drawables and hero icon views to the indicators.
     */
    class ChannelPagerAdapter extends FixedSubPageAdapter<ChannelWrapper, InformationFragment> implements IconPagerAdapter, PageWidthProvider, PageAdapter {

        /**
         * Last fragment created for each channel id; a later creation for the same id replaces the
         * entry.
         */
        private Map<Long, BaseFragment> fragmentCache = new HashMap<Long, BaseFragment>();

        @Override
        public IdentifiedItem getItemInfo(int i) {
            return getChannelWrapper(i);
        }

        @SuppressLint("UseSparseArrays")
        public ChannelPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public synchronized Fragment createFragment(int position) {
            Channel channel = channels.get(position);
            TLog.d(logTag, "getItem position=" + position + " channel:" + channel.channelId + " " + channel.channelName + " parent:" + channel.parenChannelid + " " + channel.parentChannelName);
            BaseFragment fragment = InfoFragmentFactory.getInstance().createFragment(channel);
            Bundle bundle = new Bundle();
            bundle.putInt("modId", modId);
            bundle.putInt("eventId", eventId);
            bundle.putParcelable("channel", channel);
            // pos2 counts pages from 1, while position counts from 0.
            bundle.putInt("pos2", position + 1);
            bundle.putInt("pos1", pos1);
            bundle.putLong("channelId", channel.channelId);
            bundle.putString("parentChannelId", channel.parenChannelid);
            boolean intercept = interceptBack(getActivity());
            boolean followChannel = "关注".equals(channel.channelName);
            // Lazy loading is on only when interceptBack is true, the channel name is not 关注, and
            // this is not initialPage. For example, with initialPage 1, position 1 gets false.
            bundle.putBoolean("enableLazyLoad", intercept && !followChannel && position != initialPage);

            fragment.setArguments(bundle);
            // These extras are added to the same Bundle object that was passed to setArguments.
            if (isWebviewFragment(fragment)) {
                int gameId = 0;
                GameItem currentGame = AccountMgr.getInstance().getCurrentGameInfo();
                if (currentGame != null) {
                    gameId = currentGame.f_gameId;
                }
                if (GameManager.isNewCommon() || GameManager.isDNFIP()) {
                    bundle.putInt("sub_game_ID", channel.gameId);
                }
                bundle.putBoolean("isInViewPager", true);
                InfoDetailRegistry.getDelegate().createBundle(gameId, channel.channelName, 1, channel.url, (BaseContentFragment) fragment);
            }
            fragmentCache.put(channel.channelId, fragment);

            // Registers both the inner pager and whatever outer pager setOuterViewPager last set.
            if (fragment instanceof InformationFragment) {
                InformationFragment f = (InformationFragment)fragment;
                f.registerViewPager(viewPager);
                f.registerViewPager(outerViewPager);
            }
            return fragment;
        }


        /**
         * Looks up the class routed at webview_fragment and returns true when the fragment is that
         * class or a subclass of it.
         */
        private boolean isWebviewFragment(BaseFragment fragment) {
            if (fragment != null) {
                Context context = GameEnv.getInstance().getContext();
                RouteUriBuilder uriBuilder = new RouteUriBuilder(context);
                uriBuilder = uriBuilder.path("webview_fragment");
                Class<?> clazz = Router.findFragmentClass(uriBuilder.build());
                if (null != clazz && clazz.isAssignableFrom(fragment.getClass())) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return channels.get(position).channelName;
        }

        @Override
        public int getCount() {
            return channels.size();
        }

        /**
         * After the base refresh, every cached InformationFragment that is still added gets its
         * current Channel object.
         */
        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();

            // update children fragment
            for(Channel c : channels) {
                BaseFragment fragment = fragmentCache.get(c.channelId);
                if (fragment != null && fragment instanceof InformationFragment && fragment.isAdded()) {
                    ((InformationFragment) fragment).setChannel(c);
                }
            }
        }

        /**
         * Wraps the channel so FixedSubPageAdapter can tell pages apart by item rather than by
         * position alone.
         */
        public ChannelWrapper getChannelWrapper(int i) {
            return new ChannelWrapper(channels.get(i));
        }

        @Override
        public int getPageMarkRes(int position) {
            Channel channel = channels.get(position);
            if (channel == null) {
                return 0;
            }

            // Returns a drawable id. The red point shows only when
            // both timestamps are set and the channel's is newer. For example, 200 against a
            // stored 150 shows it, and a stored 0 (never selected) never does.
            long cacheLastUpdate = PrefsHelper.getDefault().getLong2("CHANNEL_LAST_UPDAT_" + channel.channelId);
            if (channel.lastUpdate > 0 && cacheLastUpdate > 0
                    && channel.lastUpdate > cacheLastUpdate) {
                return AppResource.Drawable2.indicator_red_point;
            }
            else if (GameManager.isCFTypeGatherGame() && channel != null && "关注".equalsIgnoreCase(channel.channelName)) {
                String key = "CHANNEL_FOLLOW_INFOR_RED" + AccountMgr.getInstance().getMyselfUserId();
                boolean showRed = PrefsHelper.getDefault().getBoolean3(key, false);
                if (showRed) {
                    return AppResource.Drawable2.indicator_red_point;
                }
            }

            return 0;
        }

        /**
         * Returns 0 for every channel other than 关注 under isCFTypeGatherGame.
         */
        @Override
        public int getEmptyPointRes(int position) {
            Channel channel = channels.get(position);
            if (channel == null) {
                return 0;
            }

            // This uses the same per-user flag as getPageMarkRes, but returns the empty-point
            // drawable.
            if (GameManager.isCFTypeGatherGame() && "关注".equalsIgnoreCase(channel.channelName)) {
                String key = "CHANNEL_FOLLOW_INFOR_RED" + AccountMgr.getInstance().getMyselfUserId();
                boolean showRed = PrefsHelper.getDefault().getBoolean3(key, false);
                if (showRed) {
                    return AppResource.Drawable2.indicator_empty_point;
                }
            }

            return 0;
        }

        /**
         * Builds a hero tab from the channel's originJson: icon goes into the avatar, and corner
         * into the tag, sized to half of w and h times the density. For example, w=40, h=20 at
         * density 3 gives 60 by 30 px.
         */
        @Override
        public View getView2(int index) {
            View view;
            Context context= GameEnv.getInstance().getContext();
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(AppResource.Layout2.item_hero, null);
            ImageView ivAvatar = view.findViewById(AppResource.ViewIds.iv_avatar);
            final ImageView ivTag = view.findViewById(AppResource.ViewIds.iv_tag);
            try {
                JSONObject position = new JSONObject(channels.get(index).originJson);
                ImageRequests.loadImage(position.optString("icon"), ivAvatar);
                //根据原始图大小设置图标大小
                int width = position.optInt("w");
                int height = position.optInt("h");
                if (width > 0 && height > 0) {
                    ViewGroup.LayoutParams layoutParams= ivTag.getLayoutParams();
                    float density = context.getResources().getDisplayMetrics().density;
                    layoutParams.width = (int) (width * density / 2);
                    layoutParams.height = (int) (height * density / 2);
                    ivTag.setLayoutParams(layoutParams);
                }
                ImageRequests.loadImage(position.optString("corner"), ivTag);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return view;
        }

        @Override
        public int getCount2() {
            return channels.size();
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            // A NullPointerException from the base finishUpdate is caught and printed instead of
            // propagating.
            try {
                super.finishUpdate(container);
            } catch (NullPointerException e) {
                System.out.println("Catch the NullPointerException in FragmentPagerAdapter.finishUpdate");
            }
        }
    }

    /**
     * Must be set before pages are created, because createFragment registers the current value
     * with each InformationFragment.
     */
    public void setOuterViewPager(ParentViewPager pager) {
        this.outerViewPager = pager;
    }

    @Override
    public void onAttachFragment(android.support.v4.app.Fragment fragment) {
        super.onAttachFragment(fragment);
    }

    private void onPageChanged(int currentPage) {
        // After setup, the follow red dot is checked when moving from page 0 to page 1 or when
        // landing on page 0. For example, 2 to 1 does not trigger it. lastSelectedPage is updated
        // in every case.
        if (setupDone && ((lastSelectedPage == 0 && currentPage == 1) || (currentPage == 0))) {
            checkFollowRedDot();
        }

        lastSelectedPage = currentPage;
    }

    private void checkFollowRedDot() {
        String key = "CHANNEL_FOLLOW_INFOR_RED" + AccountMgr.getInstance().getMyselfUserId();
        // Under isCFTypeGatherGame, a set per-user flag is cleared at once. The tabs are redrawn
        // 3000 ms later, and only if the fragment is not destroyed or finishing.
        boolean redFirstIn = GameManager.isCFTypeGatherGame() && PrefsHelper.getDefault().getBoolean3(key, false);
        if (redFirstIn) {
            PrefsHelper.getDefault().putBoolean2(key, false);
            ThreadPool.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isDestroyedOrFinishing()) {
                        tabIndicator.refreshTabs();
                    }
                }
            }, 3000);
        }
    }

    private void applyInitialPage() {
        // Only for isCFIP. The page is set immediately, then checked again in a task posted to the
        // main thread, which sets it once more if the pager moved away from initialPage.
        if (GameManager.isCFIP()) {
            viewPager.setCurrentItem(initialPage);
            lastSelectedPage = initialPage;
            setupDone = true;
            InformationHolder.sharedInstance.trace("SubInfoFragment.setup end， position=" + initialPage);

            postToMainThread(() -> {
                if (viewPager.getCurrentItem() != initialPage) {
                    viewPager.setCurrentItem(initialPage);
                    lastSelectedPage = initialPage;
                }
            });
        }
    }
}
