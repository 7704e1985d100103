/*
 * Shows one match schedule's detail: a score header with an optional video, and tabs whose pages
 * come from the server's menu list. start() passes the schedule id and title as extras. onCreate
 * reads them, binds the views and sends a detail request, and a successful result is parsed and
 * applied on the UI thread. parseDetail fills chartItem, the raw info and player JSON, the player
 * lists and menuInfos. CoursePagerAdapter turns menuInfos into one fragment per entry, while
 * bindHeader fills the score area and prepares the player. Lifecycle callbacks pause, resume and
 * release the video, and a listener hides the action bar and tabs while the video is fullscreen.
 */
package com.tencent.gamehelper.ui.information.schedule.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.bible.vangogh.ImageOptions;
import com.tencent.common.log.TLog;
import com.tencent.common.util.JsonUtil;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.Channel;
import com.tencent.gamehelper.netscene.ScheduleDetailScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.res.app.AppResource;
import com.tencent.gamehelper.router.RouterMethods;
import com.tencent.gamehelper.ui.information.InformationFragment;
import com.tencent.gamehelper.ui.information.schedule.data.CourseDetailMenuInfo;
import com.tencent.gamehelper.ui.information.schedule.data.CoursePlayerInfo;
import com.tencent.gamehelper.ui.league.leaguemodel.ChartItem;
import com.tencent.gamehelper.ui.league.leagueview.LeagueParentViewPager;
import com.tencent.gamehelper.ui.main.BaseContentFragment;
import com.tencent.gamehelper.video.ConfigVideo;
import com.tencent.gamehelper.video.PlayerView;
import com.tencent.gamehelper.video.PlayerStateListener;
import com.tencent.gamehelper.view.pagerindicator.CenterTabPageIndicator;
import com.tencent.wegame.common.imageloader.ImageRequests;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScheduleCourseDetailActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = ScheduleCourseDetailActivity.class.getSimpleName();
    /**
     * Schedule id from the intent; it is 0 when absent and is sent as a string in the detail
     * request.
     */
    private long scheduleMid;
    private String scheduleTitle;
    private LeagueParentViewPager viewPager;
    private CenterTabPageIndicator tabIndicator;
    private CoursePagerAdapter pagerAdapter;
    private ImageView contentBg;
    private List<CourseDetailMenuInfo> menuInfos = new ArrayList<>();
    private PlayerView playerView;
    /**
     * Set by onStop when it paused a playing or loading video, so onResume knows to resume it.
     */
    private boolean pausedOnStop;
    private View teamInfoView;
    private ImageView teamAIcon;
    private TextView teamAName;
    private ImageView teamBIcon;
    private TextView teamBName;
    private TextView teamAScore;
    private TextView teamBScore;
    private ImageView scoreBg;
    private View playIcon;
    private TextView videoTimeText;
    private View tabView;

    /**
     * Default backgrounds for the score area; bindHeader picks one by sub-game id.
     */
    private ImageOptions normalBgOptions = new ImageOptions().defaultImage(AppResource.Drawable.information_schedule_top_cf_bg);
    private ImageOptions cfmBgOptions = new ImageOptions().defaultImage(AppResource.Drawable.information_schedule_top_cfm_bg);

    private ChartItem chartItem;

    /**
     * Raw JSON text of the response's info and player fields, handed unparsed to the player
     * fragment as arguments.
     */
    private String infoStr;
    private String playerStr;

    private String backgroundIconUrl;

    private ArrayList<CoursePlayerInfo> teamAPlayers;
    private ArrayList<CoursePlayerInfo> teamBPlayers;

    /**
     * Hides the action bar and tab strip while the video is fullscreen and restores them on exit;
     * the play-state callbacks do nothing.
     */
    private PlayerStateListener fullscreenListener = new PlayerStateListener() {

        @Override
        public void onFullscreen() {
            //横屏
            ActionBar actionBar = ScheduleCourseDetailActivity.this.getSupportActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
            tabView.setVisibility(View.GONE);
        }

        @Override
        public void onExitFullscreen() {
            //全屏恢复竖屏
            ActionBar actionBar = ScheduleCourseDetailActivity.this.getSupportActionBar();
            if (actionBar != null) {
                actionBar.show();
            }
            tabView.setVisibility(View.VISIBLE);
            // Re-applies the title on exit, but only when the intent carried one.
            if (!TextUtils.isEmpty(scheduleTitle)) {
                setTitle(scheduleTitle);
            }
        }

        @Override
        public void onPlayStart() {

        }

        @Override
        public void onPlayPause() {

        }

        @Override
        public void onPlayComplete() {

        }

        @Override
        public void onPlayError() {

        }
    };

    /**
     * Entry point that packs the schedule id and title as extras; a null context starts nothing.
     */
    public static void start(Context context, long scheduleId, String title) {
        if (context != null) {
            Intent intent = new Intent(context, ScheduleCourseDetailActivity.class);
            intent.putExtra("schedule_mid", scheduleId);
            intent.putExtra("schedule_title", title);
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResource.Layout.fragment_course_detail);
        // Order matters: requestDetail uses the scheduleMid set by readIntent, and its callback
        // uses the views and pager adapter created by initViews.
        readIntent();
        initViews();
        requestDetail();
    }

    private void initViews() {
        viewPager = (LeagueParentViewPager) findViewById(AppResource.ViewIds.tgt_schedule_viewpager);
        playerView = (PlayerView) findViewById(AppResource.ViewIds.course_player_view);
        // Starts in simple mode; playVideo switches it out of simple mode once the details arrive.
        playerView.setSimpleMode(true);
        playerView.setActivity(this);
        contentBg = (ImageView) findViewById(AppResource.ViewIds.main_content_bg);

        teamInfoView = findViewById(AppResource.ViewIds.course_detail_team_info_view);
        teamAIcon = (ImageView) findViewById(AppResource.ViewIds.course_teama_icon);
        teamAName = (TextView) findViewById(AppResource.ViewIds.course_teama_name);
        teamBIcon = (ImageView) findViewById(AppResource.ViewIds.course_teamb_icon);
        teamBName = (TextView) findViewById(AppResource.ViewIds.course_teamb_name);
        teamAScore = (TextView) findViewById(AppResource.ViewIds.course_team_scorea);
        teamBScore = (TextView) findViewById(AppResource.ViewIds.course_team_scoreb);
        findViewById(AppResource.ViewIds.course_teama_icon_view).setOnClickListener(this);
        findViewById(AppResource.ViewIds.course_teamb_icon_view).setOnClickListener(this);

        scoreBg = (ImageView) findViewById(AppResource.ViewIds.course_team_score_bg);
        playIcon = findViewById(AppResource.ViewIds.video_play_icon);
        playIcon.setOnClickListener(this);
        videoTimeText = (TextView) findViewById(AppResource.ViewIds.video_play_time);
        tabView = findViewById(AppResource.ViewIds.schedele_detail_tab_view);
        tabIndicator = (CenterTabPageIndicator) findViewById(AppResource.ViewIds.tgt_schedule_indicator);
        tabIndicator.setStyleAttr(AppResource.Attr.vpiLeagueTabPageIndicatorStyle);
        // The adapter reads menuInfos, which stays empty until the response arrives, so the pager
        // starts with no pages.
        pagerAdapter = new CoursePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabIndicator.setViewPager(viewPager);
        playerView.setPlayerStateListener(fullscreenListener);
    }

    private void readIntent() {
        scheduleMid = getIntent().getLongExtra("schedule_mid", 0L);
        scheduleTitle = getIntent().getStringExtra("schedule_title");
        if (!TextUtils.isEmpty(scheduleTitle)) {
            setTitle(scheduleTitle);
        }
    }


    /**
     * Sends the detail request for the current sub-game and schedule. Only a result with errCode
     * and errType both 0 and non-null data is handled; any other result leaves the screen without
     * content.
     */
    private void requestDetail() {
        ScheduleDetailScene scene = new ScheduleDetailScene(AccountMgr.getInstance().getCurrentSubGameId(), String.valueOf(scheduleMid));
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int errCode, int errType, String errMsg, final JSONObject data, Object extra) {
                if (errCode == 0 && errType == 0 && data != null) {
                    // Parsing and the view update are posted to the UI thread together, so views
                    // are touched only there.
                    ThreadPool.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            parseDetail(data.optJSONObject("data"));
                            updateView();
                        }
                    });
                }
            }
        });
        SceneCenter.getInstance().send(scene);
    }

    /**
     * Reads the response's data object. info becomes chartItem for the header. player is an array
     * whose element 0 is team A's list and element 1 is team B's. tags become one menu entry per
     * tab. A missing info object keeps the previous chartItem, and a missing or empty player array
     * keeps the previous lists. menuInfos is cleared and rebuilt whenever data is present.
     */
    private void parseDetail(JSONObject data) {
        if (data != null) {
            JSONObject infoObject = data.optJSONObject("info");
            infoStr = data.optString("info");
            playerStr = data.optString("player");
            if (infoObject != null) {
                chartItem = new ChartItem(infoObject);
            }
            backgroundIconUrl = data.optString("backgroudIcon");
            JSONArray playerArray = data.optJSONArray("player");
            if (playerArray != null && playerArray.length() > 0) {
                teamAPlayers = new ArrayList<>(0);
                teamBPlayers = new ArrayList<>(0);
                if (playerArray.length() > 0) {
                    JSONArray teamAArray = playerArray.optJSONArray(0);
                    if (teamAArray != null && teamAArray.length() > 0) {
                        for (int i = 0; i < teamAArray.length(); ++i) {
                            // Entries that parseInfo returns as null are skipped, so a list can be
                            // shorter than its JSON array.
                            CoursePlayerInfo info = CoursePlayerInfo.parseInfo(teamAArray.optJSONObject(i), scheduleMid);
                            if (info != null) {
                                teamAPlayers.add(info);
                            }
                        }
                    }
                    // A player array with only one element leaves team B's list empty.
                    if (playerArray.length() > 1) {
                        JSONArray teamBArray = playerArray.optJSONArray(1);
                        if (teamBArray != null && teamBArray.length() > 0) {
                            for (int i = 0; i < teamBArray.length(); ++i) {
                                CoursePlayerInfo info = CoursePlayerInfo.parseInfo(teamBArray.optJSONObject(i), scheduleMid);
                                if (info != null) {
                                    teamBPlayers.add(info);
                                }
                            }
                        }
                    }
                }
            }
            JSONArray menuArray = data.optJSONArray("tags");
            menuInfos.clear();
            // The null check inside the loop condition means a missing tags array leaves menuInfos
            // empty, which gives zero pages.
            for (int i = 0; menuArray != null && i < menuArray.length(); ++i) {
                CourseDetailMenuInfo menuInfo = CourseDetailMenuInfo.parseInfo(menuArray.optJSONObject(i), scheduleMid);
                menuInfos.add(menuInfo);
            }
        }
    }

    public void updateView() {
        TLog.d(TAG, "updateView");
        // Refreshes the pages first and then the tab strip, after menuInfos has been rebuilt.
        pagerAdapter.notifyDataSetChanged();
        tabIndicator.notifyDataSetChanged();
        // Tabs show only when there are two or more; one tag gives a single page with no tab
        // strip.
        if (menuInfos == null || menuInfos.size() < 2) {
            tabIndicator.setVisibility(View.GONE);
        } else {
            tabIndicator.setVisibility(View.VISIBLE);
        }
        bindHeader();
    }

    private void bindHeader() {
        // Sub-game id 20003 gets the cfm options and every other id the normal ones; the two
        // option sets differ only in their default image.
        if (AccountMgr.getInstance().getCurrentSubGameId() == 20003) {
            ImageRequests.loadBackground(backgroundIconUrl, scoreBg, cfmBgOptions);
        } else {
            ImageRequests.loadBackground(backgroundIconUrl, scoreBg, normalBgOptions);
        }
        if (chartItem != null) {
            // Prepares the player and its cover only; playback starts when the play icon is
            // tapped.
            playVideo(chartItem.vid);
            ImageRequests.loadImage(chartItem.teamaLogo, teamAIcon);
            teamAName.setText(chartItem.teamaName);
            ImageRequests.loadImage(chartItem.teambLogo, teamBIcon);
            teamBName.setText(chartItem.teambName);
            teamAScore.setText(String.valueOf(chartItem.teamaScore));
            teamBScore.setText(String.valueOf(chartItem.teambScore));
            // Falls back to 0:0 when the response has no video time.
            videoTimeText.setText(TextUtils.isEmpty(chartItem.videotime) ? "0:0" : chartItem.videotime);
            // The play icon is offered only when there is a video id.
            if (!TextUtils.isEmpty(chartItem.vid)) {
                playIcon.setVisibility(View.VISIBLE);
            } else {
                playIcon.setVisibility(View.GONE);
            }
        }
    }

    private void playVideo(String vid) {
        // Leaves simple mode, enables fullscreen and hides sharing. It then sets the vid with type
        // 0, definition shd and start position 0 before initPlayer and showCover run.
        playerView.setFullScreenEnabled(true);
        playerView.setSimpleMode(false);
        ConfigVideo video = playerView.getConfigVideo();
        if (video != null) {
            video.showShare = false;
        }
        playerView.setVid(vid).setVideoType(0).setDefinition("shd").setSeekTo(0L);
        playerView.initPlayer();
        playerView.showCover();
    }


    @Override
    public void onBackPressed() {
        // If a view with the fullscreen id exists, the video is taken to be fullscreen, so Back
        // leaves fullscreen instead of closing the screen.
        View videoFull = findViewById(AppResource.ViewIds.video_full_id);
        if (videoFull != null) {
            playerView.exitFullScreen();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AppResource.ViewIds.tgt_league_nav) {
            // the navigation button needs no handling here
        } else if (id == AppResource.ViewIds.video_play_icon) {
            // Starting playback also swaps the team score overlay for the player view.
            playerView.play();
            //播放视频
            teamInfoView.setVisibility(View.GONE);
            playerView.setVisibility(View.VISIBLE);
        } else if (id == AppResource.ViewIds.course_teama_icon_view) {
            // Team icons open the home page of the user id held in chartItem; taps before the
            // details load do nothing.
            if (chartItem != null) {
                RouterMethods.HomePageRouter.startHomePage(ScheduleCourseDetailActivity.this, chartItem.teamauserid);
            }
        } else if (id == AppResource.ViewIds.course_teamb_icon_view) {
            if (chartItem != null) {
                RouterMethods.HomePageRouter.startHomePage(ScheduleCourseDetailActivity.this, chartItem.teambuserid);
            }
        }
    }

    /**
     * One page per entry of menuInfos, in order.
     */
    class CoursePagerAdapter extends FragmentPagerAdapter {

        /**
         * Weak references, so the map does not keep fragments alive; entries are keyed by page
         * position.
         */
        private Map<Integer, WeakReference<BaseContentFragment>> fragmentCache = new HashMap<>();

        public CoursePagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            BaseContentFragment fragment = null;
            // A cached fragment is reused only while it is still reachable and not yet added; a
            // collected or already added one is replaced by a new instance. Each new instance
            // overwrites the cache entry for its position.
            if (fragmentCache.containsKey(position)) {
                WeakReference<BaseContentFragment> ref = fragmentCache.get(position);
                if (ref != null) {
                    fragment = ref.get();
                }
                if (fragment == null) {
                    fragment = createFragment(position);
                } else if (fragment.isAdded()) {
                    fragment = createFragment(position);
                }
            }
            if (fragment == null) {
                fragment = createFragment(position);
            }
            return fragment;
        }

        public BaseContentFragment createFragment(int position) {
            BaseContentFragment fragment = null;
            // Position must be within menuInfos; getCount bounds it.
            CourseDetailMenuInfo info = menuInfos.get(position);
            // menutype 2 is video and 3 is text, and both are shown by InformationFragment; every
            // other type shows the team player fragment.
            switch (info.menutype) {
                case 2: {
                    //视频
                    fragment = new InformationFragment();
                    break;
                }
                case 3: {
                    //文本
                    fragment = new InformationFragment();
                    break;
                }
                default: {
                    //战队
                    fragment = new CourseDetailPlayerFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("detal_team_str", infoStr);
                    bundle.putString("detal_player_str", playerStr);
                    // Also passes the current tab count, or 0 when menuInfos is null.
                    bundle.putInt("detal_tab_num", menuInfos == null ? 0 : menuInfos.size());
                    fragment.setArguments(bundle);
                    break;
                }
            }
            if (fragment != null) {
                WeakReference<BaseContentFragment> ref = new WeakReference<>(fragment);
                fragmentCache.put(position, ref);
            }
            //为视频、文本创建
            if (info.menutype == 2 || info.menutype == 3) {
                Channel channelInfo = new Channel();
                channelInfo.type = info.menutype == 3 ? "text" : "video";
                channelInfo.cache = true;
                channelInfo.channelId = JsonUtil.parseNumber(info.muneinfo);
                channelInfo.channelName = info.menuname;
                Bundle bundle = new Bundle();
                bundle.putInt("modId", 0);
                bundle.putInt("eventId", 0);
                bundle.putParcelable("channel", channelInfo);
                fragment.setArguments(bundle);
            }
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes the ViewPager treat every page as changed on
            // notifyDataSetChanged, so the pages are rebuilt when updateView runs after new data.
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return menuInfos.get(position).menuname;
        }

        @Override
        public int getCount() {
            // Zero until the detail response fills menuInfos.
            return menuInfos.size();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes when onStop paused the video or the player still reports playing or loading; the
        // flag is cleared in every case.
        if (playerView != null && (pausedOnStop || playerView.isPlaying() || playerView.isLoading())) {
            playerView.resume();
        }
        pausedOnStop = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pauses only an active video and records that it did so, so a video the user paused stays
        // paused after returning.
        if (playerView != null && (playerView.isPlaying() || playerView.isLoading())) {
            playerView.pause();
            pausedOnStop = true;
        }
    }


    @Override
    protected void onDestroy() {
        // Pauses and releases the player before super.onDestroy.
        if (playerView != null) {
            playerView.pause();
            playerView.release();
        }
        super.onDestroy();
    }
}
