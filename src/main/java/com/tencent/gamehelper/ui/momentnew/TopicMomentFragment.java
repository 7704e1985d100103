/*
 * Shows one topic's detail page: a header with banner, name and description, a collapsing app bar
 * that swaps between the header and a compact title bar, and a ViewPager with one
 * TopicFocusMomentFragment tab per topic tag. onCreateView binds the views, registers for feed-add
 * events and fires requestTopicTags. The network callback stores the topicInfo fields, calls
 * refreshData for the header, then refills the shared tags list and notifies the pager and
 * indicator. The inner adapter reads the same tags list and the topicName and gameId fields to
 * build each child's arguments, so those fields must be set before pages are created.
 */
package com.tencent.gamehelper.ui.momentnew;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.common.log.TLog;
import com.tencent.common.util.DisplayUtil;
import com.tencent.common.util.JsonUtil;
import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener2;
import com.tencent.gamehelper.event.EventRegistrar;
import com.tencent.gamehelper.global.PrefsHelper;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.module.res.R;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.netscene.TopicMomentListScene;
import com.tencent.gamehelper.stat.StatReporter;
import com.tencent.gamehelper.ui.main.BaseContentFragment;
import com.tencent.gamehelper.ui.moment.FocusMomentFragment;
import com.tencent.gamehelper.ui.moment.MomentBaseFragment;
import com.tencent.gamehelper.ui.moment2.recycler.FlatRecyclerView;
import com.tencent.gamehelper.ui.skin.SkinHelper;
import com.tencent.gamehelper.view.DrawEndTextView;
import com.tencent.gamehelper.view.ParentViewPager;
import com.tencent.skin.SkinSwipeRefreshLayout;
import com.tencent.wegame.common.imageloader.ImageRequests;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for ON_STG_FEED_ITEM_ADD through eventProc so that publishing into a topic switches the
 * pager to the tab named "最新".
 */
public class TopicMomentFragment extends MomentBaseFragment implements EventListener2 {
    private static final String TAG = TopicMomentFragment.class.getSimpleName();
    /**
     * Shared by the pager listener, setNumText, eventProc and the adapter's getCount, getItem and
     * getPageTitle. The callback refills it in place, so the adapter always reads the current
     * tags.
     */
    private List<TopicTag> tags = new ArrayList<>();
    private AppBarLayout appBar;
    private TextView topicNameView;
    private TextView gameNameView;
    private DrawEndTextView descTextView;
    private View customBar;
    private TextView titleView;
    private TextView gameLabelView;
    private View infoLayout;
    private ImageView bannerView;
    private TextView nameView;
    private TextView descView;
    private TextView numView;
    /**
     * Starts from the "topicname" argument; the callback replaces it with topicInfo's name only
     * when it is empty.
     */
    private String topicName;
    /**
     * Read from the arguments as a long and narrowed to int by the cast; used for the tag request
     * and copied into every TopicTag.
     */
    private int topicId;
    private SwipeRefreshLayout swipeLayout;
    private TopicPagerAdapter pagerAdapter;
    private ParentViewPager viewPager;
    private TopicTabPageIndicator tabIndicator;
    private String numText;
    /**
     * background, desc, gameId and gameName stay unset until the tags callback fills them from
     * topicInfo; refreshData and createFragment read them.
     */
    private String background;
    private String desc;
    private int gameId;
    private String gameName;
    private TextView topTitleView;
    private View backView;
    private boolean refreshEnabled = true;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Registered before anything else and released by unregisterAll in onDestroyView, so
        // events only reach this fragment while its views exist.
        eventManager.register(EventId.ON_STG_FEED_ITEM_ADD, this);
        View parentView = inflater.inflate(R.layout.fragment_moment_topic_layout, null);
        Bundle bundle = getArguments();
        topicName = bundle.getString("topicname");
        topicId = (int) bundle.getLong("topicid");
        infoLayout = parentView.findViewById(R.id.moment_topic_info_layout);
        bannerView = (ImageView) parentView.findViewById(R.id.moment_topic_banner_bg);
        nameView = (TextView) parentView.findViewById(R.id.moment_topic_name);
        descView = (TextView) parentView.findViewById(R.id.moment_topic_desc);
        numView = (TextView) parentView.findViewById(R.id.moment_topic_num);
        
        customBar = parentView.findViewById(R.id.topic_moment_custombar);
        titleView = (TextView) customBar.findViewById(R.id.title);
        titleView.setText(topicName);
        gameLabelView = (TextView) customBar.findViewById(R.id.title_label);
        gameLabelView.setBackgroundResource(R.drawable.topic_moment_game_bg);
        topicNameView = (TextView) parentView.findViewById(R.id.topic_name_text);
        gameNameView = (TextView) parentView.findViewById(R.id.topic_game_name);
        descTextView = (DrawEndTextView) parentView.findViewById(R.id.tv_topic_desc_endtextview);
        // In the CF-type gather layout, topicNameView and gameNameView show the header, and the
        // description is capped at four lines with an end drawable shown after drawing. Otherwise
        // nameView is used and the cap is 100 lines.
        if (GameManager.isCFTypeGatherGame()) {
            descTextView.setDrawEndListener(new DrawEndTextView.DrawEndListener() {
                @Override
                public void onDrawEnd() {
                    descTextView.showEndDrawable(true);
                }
            });
            descTextView.setMaxLineCount(4);
            nameView.setVisibility(View.GONE);
        } else {
            nameView.setVisibility(View.VISIBLE);
            topicNameView.setVisibility(View.GONE);
            gameNameView.setVisibility(View.GONE);
            descTextView.setMaxLineCount(100);
        }
        // The custom bar's own back button stays hidden; the activity's iv_back view is toggled by
        // the offset listener instead.
        customBar.findViewById(R.id.back).setVisibility(View.GONE);

        swipeLayout = (SwipeRefreshLayout) parentView.findViewById(R.id.swipe_layout);
        // The swipe gesture only asks the current page to show its own refreshing state. The outer
        // spinner is then posted off at once, so it never stays up waiting for data.
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshFocusMoment();
                ThreadPool.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (swipeLayout != null) {
                            swipeLayout.setRefreshing(false);
                        }
                    }
                });
            }
        });
        if (swipeLayout instanceof SkinSwipeRefreshLayout) {
            ((SkinSwipeRefreshLayout) swipeLayout).setSkinEnabled(true);
        }

        // Both views belong to the host activity, not this layout, so they exist only if the
        // activity's layout defines them.
        backView = getActivity().findViewById(R.id.iv_back);
        topTitleView = (TextView) getActivity().findViewById(R.id.iv_topic_title);
        if (topTitleView != null) {
            topTitleView.setText("话题详情");
        }
        appBar = (AppBarLayout) parentView.findViewById(R.id.appbar);
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                Log.d("onOffsetChanged", "onOffsetChanged verticalOffset=" + verticalOffset);
                //verticalOffset<0时，不允许刷新
                if(verticalOffset>=0){
                    swipeLayout.setEnabled(true);
                }else{
                    swipeLayout.setEnabled(false);
                }
                // The switch point is the banner height minus the title bar height. For example,
                // with 200px and 48px the threshold is 152: an offset of -160 shows the custom
                // bar, deselects back and hides the activity title, while -100 does the reverse. A
                // total scroll range of 0 means the bar cannot collapse, so it is treated as
                // collapsed.
                float a = appBarLayout.getContext().getResources().getDimension(R.dimen.moment_topic_banner_height) - appBarLayout.getContext().getResources().getDimension(R.dimen.base_title_bar_height);
                if (Math.abs(verticalOffset) >= a || appBarLayout.getTotalScrollRange() == 0) {
                    if (customBar.getVisibility() != View.VISIBLE) {
                        customBar.setVisibility(View.VISIBLE);
                    }
                    backView.setSelected(false);
                    topTitleView.setVisibility(View.GONE);
                } else {
                    if (customBar.getVisibility() != View.GONE) {
                        customBar.setVisibility(View.GONE);
                    }
                    backView.setSelected(true);
                    topTitleView.setVisibility(View.VISIBLE);
                }
            }
        });

        viewPager = (ParentViewPager) parentView.findViewById(R.id.tgt_moment_viewpager);
        tabIndicator = (TopicTabPageIndicator) parentView.findViewById(R.id.tgt_moment_indicator);
        // Both text sizes default to 28px. New-common games enlarge the selected tab to 32px and
        // change its colour; the DNF IP sets both colours and keeps the sizes.
        tabIndicator.applyStyleAttr(R.attr.vpiLeagueTabPageIndicatorStyle);
        tabIndicator.setNormalTextSize(getResources().getDimensionPixelSize(R.dimen.n_textsize_28px));
        tabIndicator.setSelectTextSize(getResources().getDimensionPixelSize(R.dimen.n_textsize_28px));
        if (GameManager.isNewCommon()) {
            tabIndicator.setSelectTextColor(getResources().getColor(R.color.C103));
            tabIndicator.setNormalTextSize(getResources().getDimensionPixelSize(R.dimen.n_textsize_28px));
            tabIndicator.setSelectTextSize(getResources().getDimensionPixelSize(R.dimen.n_textsize_32px));
        } else if (GameManager.isDNFIP()) {
            tabIndicator.setSelectTextColor(getResources().getColor(R.color.c3));
            tabIndicator.setNormalTextColor(getResources().getColor(R.color.c4));
        }

        // The adapter keeps the swipe layout so every child page it creates can be wired to the
        // same pull-to-refresh view.
        pagerAdapter = new TopicPagerAdapter(getChildFragmentManager(), swipeLayout);
        // Keeps up to two pages on each side of the current one alive, so nearby tabs keep their
        // state when switching.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pagerAdapter);
        tabIndicator.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Each tab switch posts a pause event before anything else, so media playing on
                // the page being left can stop.
                EventCenter.getInstance().post(EventId.ON_MOMENT_VIDEO_PAUSE, 0L);
                StatReporter.reportEvent("600", "23437");

                // Guards the tag lookup, because the pager can report a position before the tags
                // have loaded. The cached count is read under the key "userId_tagId", and
                // setNumText shows it only if that tag is still the current page.
                if (position < tags.size()) {
                    final int tagId = tags.get(position).tagId;
                    String numStr = PrefsHelper.getDefault().getString3(String.format(
                            "%d_%d", AccountMgr.getInstance().getMyselfUserId(), tagId));
                    setNumText(numStr, tagId);
                }
            }
        });

        parentView.findViewById(R.id.activity_topic_moment_create_float).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Set in setPrimaryItem, so it is null until the pager has shown a first
                        // page; the click then does nothing.
                        TopicFocusMomentFragment topicFocusMomentFragment
                                = pagerAdapter.getCurrentFragment();
                        if (null != topicFocusMomentFragment) {
                            topicFocusMomentFragment.submitMoment();
                        }
                    }
                });

        SkinHelper.adjustTitleBar(getContext(), parentView.findViewById(R.id.topic_moment_custombar), parentView.findViewById(R.id.title_layout));
        if (SkinHelper.isImmersive(getContext())) {
            // In immersive mode, the info toolbar's minimum height is the status bar height plus
            // 48dp, so the collapsed bar clears the status bar.
            parentView.findViewById(R.id.moment_topic_infotool_layout).setMinimumHeight(SkinHelper.getStatusBarHeight()
                    + DisplayUtil.dp2px(getContext(), 48f));
        }
        // Sent last, after the adapter and listeners are attached, so the callback can notify them
        // directly.
        requestTopicTags();
        return parentView;
    }

    /**
     * Only acts in the CF IP when the topic's gameId differs from the current sub-game. Each of
     * the three listed ids maps to a header text and a short label, and any other id hides both
     * views. When the ids match, the views keep their layout state.
     */
    private void updateGameLabel() {
        if (GameManager.isCFIP()
                && gameNameView != null
                && AccountMgr.getInstance().getCurrentSubGameId() != gameId) {
            refreshEnabled = false;
            String text = "";
            String tag = "";
            if (gameId == 10011) {
                text = "CF话题";
                tag = "CF";
            } else if (gameId == 20003) {
                text = "CFM话题";
                tag = "CFM";
            } else if (gameId == 10038) {
                text = "CFHD话题";
                tag = "CFHD";
            }

            if (!TextUtils.isEmpty(text)) {
                gameNameView.setText(text);
                gameNameView.setVisibility(View.VISIBLE);
                gameLabelView.setText(tag);
                gameLabelView.setVisibility(View.VISIBLE);
            } else {
                gameNameView.setVisibility(View.GONE);
                gameLabelView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The bounds check also covers an empty tag list, where getCount is 0. Only a still-cached
     * page that is a FocusMomentFragment gets showRefreshing(false) on the recycler view returned
     * by showStateFrame.
     */
    private void refreshFocusMoment() {
        int pagerIndex = viewPager.getCurrentItem();
        if (pagerIndex < 0 || pagerIndex >= pagerAdapter.getCount()) {
            return;
        }

        Fragment fragment = pagerAdapter.getCachedFragment(pagerIndex);
        if (fragment != null && fragment instanceof FocusMomentFragment) {
            FlatRecyclerView recyclerView = ((FocusMomentFragment) fragment).showStateFrame();
            if (null != recyclerView) {
                recyclerView.showRefreshing(false);
            }
        }
    }
    
    /**
     * numText is always stored, but numView changes only when tagId matches the current page's
     * tag, so a count for another tab does not overwrite the visible one.
     */
    public void setNumText(String num, int tagId) {
        numText = num;
        int pagerIndex = viewPager.getCurrentItem();
        if (pagerIndex < tags.size() && tagId == tags.get(pagerIndex).tagId) {
            numView.setText(numText);
        }
    }

    @Override
    public void refreshData() {
        // A background shorter than 10 characters counts as absent and hides the whole info
        // layout, banner and texts included. The game label is updated in both cases.
        if (!TextUtils.isEmpty(background) && background.length() >= 10) {
            infoLayout.setVisibility(View.VISIBLE);
            ImageRequests.loadImage(background, bannerView);
            nameView.setText(topicName);
            descTextView.setContent(desc);
            titleView.setText(topicName);
            topicNameView.setText(topicName);
        } else {
            infoLayout.setVisibility(View.GONE);
        }
        updateGameLabel();
    }

    /**
     * Does nothing when there is no current game or no platform login; the access token string is
     * parsed to a long for the scene. Results arrive in tagsCallback.
     */
    private void requestTopicTags() {
        final GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
        if (gameItem != null) {
            LoginInfo loginInfo = AccountMgr.getInstance().getPlatformAccountInfo();
            if (loginInfo != null) {
                TopicMomentListScene scene = new TopicMomentListScene(gameItem.f_gameId,
                        JsonUtil.parseLong(loginInfo.accessToken), topicId, 0L, 0L, "", 100);
                scene.setCallback(tagsCallback);
                SceneCenter.getInstance().send(scene);
            }
        }
    }

    @Override
    public void eventProc(EventId eventId, final Object data) {
        switch (eventId) {
            case ON_STG_FEED_ITEM_ADD:
                // Selects the first tab named "最新", and only for feed items whose publishSource is
                // "topic"; other data types and sources are ignored.
                runSafely(new Runnable() {
                    @Override
                    public void run() {
                        if (data instanceof FeedItem) {
                            if ("topic".equals(((FeedItem) data).publishSource)) {
                                for (int i = 0; i < tags.size(); i++) {
                                    final TopicTag tag = tags.get(i);
                                    if ("最新".equals(tag.tagName)) {
                                        viewPager.setCurrentItem(i);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                });
                break;
        }
    }

    /**
     * Instance field initializers run at construction, so this is ready when onCreateView
     * registers with it even though it is declared further down.
     */
    EventRegistrar eventManager = new EventRegistrar();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping every registration here keeps eventProc from touching the pager after its views
        // are gone.
        eventManager.unregisterAll();
    }

    /**
     * onNetEnd may run off the UI thread, so parsing and view updates are posted to the activity's
     * UI thread, and only while the activity is neither finishing nor destroyed.
     */
    private NetSceneCallback tagsCallback = new NetSceneCallback() {
        @Override
        public void onNetEnd(final int errorCode, final int errorType,
                             final String message, final JSONObject data, Object extra) {
            Activity activity = getActivity();
            if (null != activity && !activity.isFinishing()
                    && !activity.isDestroyed()) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Both codes must be 0 to parse; any other result shows the server message
                        // as a toast.
                        if (errorCode == 0 && errorType == 0) {
                            try {
                                JSONObject dataObject = data.getJSONObject("data");
                                JSONArray tagsArray = dataObject.getJSONArray("tags");
                                // Tags are parsed into a temporary list first, so a JSONException
                                // partway through leaves the current tags and pages as they were.
                                List<TopicTag> tempTags = new ArrayList<>();
                                for (int i = 0; i < tagsArray.length(); i++) {
                                    JSONObject tagObject = tagsArray.getJSONObject(i);
                                    TopicTag tag = new TopicTag(tagObject);
                                    tag.topicId = topicId;
                                    tempTags.add(tag);
                                }

                                JSONObject topicInfo = dataObject.getJSONObject("topicInfo");
                                if (topicInfo != null) {
                                    background = topicInfo.optString("background");
                                    String tag = topicInfo.optString("name");
                                    if (TextUtils.isEmpty(topicName)) {
                                        topicName = tag;
                                    }
                                    desc = topicInfo.optString("desc");
                                    gameId = topicInfo.optInt("gameId");
                                    gameName = topicInfo.optString("gameName");
                                }

                                // The header is refreshed before the tags are swapped, and
                                // topicName and gameId are already set at this point, so the pages
                                // built after notifyDataSetChanged receive the new values.
                                refreshData();

                                tags.clear();
                                tags.addAll(tempTags);
                                // Because getItemPosition returns POSITION_NONE, this rebuilds
                                // every page from the new tags, not only the changed ones.
                                pagerAdapter.notifyDataSetChanged();
                                tabIndicator.notifyDataSetChanged();

                                // With zero or one tag, a tab strip adds nothing, so it is hidden.
                                if (tags.size() <= 1) {
                                    tabIndicator.setVisibility(View.GONE);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                showToast("话题数据加载失败");
                            }
                        } else {
                            showToast(message);
                        }
                    }
                });
            }
            // Posted whether or not the activity was alive or the request succeeded, so the outer
            // spinner is always cleared after the request finishes.
            ThreadPool.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (swipeLayout != null) {
                        swipeLayout.setRefreshing(false);
                    }
                }
            });
        }
    };

    /**
     * Pages are built from the outer tags list; weak references let the refresh code and getItem
     * find live pages by position without keeping them in memory.
     */
    class TopicPagerAdapter extends FragmentStatePagerAdapter {
        private SwipeRefreshLayout swipeLayout;
        private TopicFocusMomentFragment currentFragment;

        public TopicPagerAdapter(FragmentManager fm, SwipeRefreshLayout refreshLayout) {
            super(fm);
            swipeLayout = refreshLayout;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE tells the pager that every existing page is stale, forcing a full
            // rebuild on each notifyDataSetChanged.
            return POSITION_NONE;
        }

        /**
         * Fragment缓存容器.
         */
        private Map<Integer, WeakReference<BaseContentFragment>> fragmentCache =
                new HashMap<>();

        /**
         * Returns null when a position was never built or its fragment has been garbage-collected.
         */
        public Fragment getCachedFragment(int position) {
            if (fragmentCache.containsKey(position)) {
                WeakReference<BaseContentFragment> weakRef = fragmentCache.get(position);
                if (weakRef != null) {
                    return weakRef.get();
                }
            }
            return null;
        }

        @Override
        public Fragment getItem(int position) {
            // A cached fragment is reused only if it is not currently added. For example, if
            // position 1 is cached and still added, a new fragment is created and replaces the
            // cache entry for 1.
            BaseContentFragment fragment = null;
            if (fragmentCache.containsKey(position)) {
                WeakReference<BaseContentFragment> weakRef = fragmentCache.get(position);
                if (weakRef != null) {
                    fragment = weakRef.get();
                    // a cached fragment that is still added cannot be handed out again
                    if (fragment != null && fragment.isAdded()) {
                        fragment = createFragment(position);
                    }
                }
            }

            if (fragment == null) {
                fragment = createFragment(position);
            }
            return fragment;
        }

        public BaseContentFragment createFragment(int position) {
            // 新建Fragment，并缓存起来
            final TopicTag topicTag = tags.get(position);
            final TopicFocusMomentFragment fragment = new TopicFocusMomentFragment();
            Bundle bundle = new Bundle();
            // The key "tagId" carries the topic id as a long and "tagIdtag" carries the tag's own
            // id; topicName and gameId are copied as they stand at creation time.
            bundle.putLong("tagId", topicTag.topicId);
            bundle.putInt("tagIdtag", topicTag.tagId);
            bundle.putInt("tagType", 5);
            bundle.putString("topic", topicName);
            bundle.putInt("curtopicgameid", gameId);
            bundle.putInt("momentincometype", 5);
            bundle.putString("tagName", topicTag.tagName);
            fragment.setArguments(bundle);
            // Every page shares the outer swipe layout given to the adapter.
            fragment.setPullRefreshLayout(swipeLayout);
            if (fragment != null) {
                WeakReference<BaseContentFragment> weakReference = new WeakReference<>(fragment);
                fragmentCache.put(position, weakReference);
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Tab labels come straight from each tag's name, in list order.
            return tags.get(position).tagName;
        }

        @Override
        public int getCount() {
            // The page count follows the tags list, so it is 0 until the callback fills it.
            return tags.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            TLog.i(TAG, "destroyitem, position:" + position + ", obj:" + object);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            // The cast holds because getItem only hands out fragments built by createFragment. The
            // click handler reads this field to submit into the visible page.
            currentFragment = (TopicFocusMomentFragment) object;
        }

        public TopicFocusMomentFragment getCurrentFragment() {
            return currentFragment;
        }
    }


    /**
     * One tab's data parsed from an entry in the "tags" array; topicId is not in the JSON and is
     * filled in by the callback.
     */
    public static final class TopicTag {
        public int topicId;
        public int tagId;
        public String tagName;

        /**
         * A missing field gives 0 or an empty string through optInt and optString; null data
         * leaves tagId 0 and tagName null.
         */
        public TopicTag(JSONObject data) {
            if (null != data) {
                tagId = data.optInt("tagId");
                tagName = data.optString("name");
            }
        }
    }
}
