/*
 * Shows one moment (feed post) in detail. The static launch helpers start either this activity or
 * SingleMomentActivity2, depending on a stored preference. On creation, the feed ids from the
 * intent go into a ContextWrapper, a MomentDetailScene request is sent, and the collapsing app
 * bar, a three-page ViewPager and pull-to-refresh are wired up. When the network callback delivers
 * a FeedItem, bindFeed inflates the feed view, attaches the pager adapter and fills the bottom
 * counters. After that, app bar offset changes drive the title header, the refresh gesture, the
 * comment button mode and the feed view scroll, while events and a local broadcast keep the screen
 * in sync or close it.
 */
package com.tencent.gamehelper.ui.moment2;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.bible.skin.SkinResources;
import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.common.log.TLog;
import com.tencent.common.util.JsonUtil;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener2;
import com.tencent.gamehelper.event.EventRegistrar;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.global.PrefsHelper;
import com.tencent.gamehelper.guide.ResourceIds.AppResources;
import com.tencent.gamehelper.guide.ResourceIds.AppResources.IdRes;
import com.tencent.gamehelper.guide.ResourceIds.AppResources.LayoutRes;
import com.tencent.gamehelper.guide.ResourceIds.GuideStatReporter;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.FeedManager;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.AsyncNetCallback;
import com.tencent.gamehelper.netscene.MomentDetailScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.stat.StatReporter;
import com.tencent.gamehelper.ui.moment.ContextWrapper;
import com.tencent.gamehelper.ui.moment.SingleMomentActivity2;
import com.tencent.gamehelper.ui.moment.SubmitMomentActivity;
import com.tencent.gamehelper.ui.moment.callback.FeedMarker;
import com.tencent.gamehelper.ui.moment.feed.FeedContentFactory;
import com.tencent.gamehelper.ui.moment.model.CircleLabel;
import com.tencent.gamehelper.ui.moment.model.CommentItem;
import com.tencent.gamehelper.ui.moment.model.FeedListItem;
import com.tencent.gamehelper.ui.moment.section.AttachSimpleView;
import com.tencent.gamehelper.ui.moment.section.PraiseImageView;
import com.tencent.gamehelper.ui.moment2.comment.UserInfo;
import com.tencent.gamehelper.ui.moment2.feed.FeedItemBinder;
import com.tencent.gamehelper.ui.moment2.feed.FeedItemView;
import com.tencent.gamehelper.ui.share.ShareProps;
import com.tencent.gamehelper.utils.TimeUtils;
import com.tencent.gamehelper.utils.UriUtils;
import com.tencent.gamehelper.view.ShareDialog;
import com.tencent.gamehelper.view.pagerlistview.PagerListener;
import com.tencent.gamehelper.view.pagerlistview.PagerListener2;
import com.tencent.wegame.common.fragment.FragmentStatePagerAdapterEx;
import com.tencent.wegame.common.imageloader.WGImageLoader;
import com.tencent.wegame.common.ui.ViewPagerFixed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单个朋友圈的界面
 */
public class SingleMomentActivity extends BaseActivity implements View.OnClickListener, EventListener2, FeedMarker {

    /**
     * Tag for the debug logs written on app bar offset changes and comment bar updates.
     */
    static final String TAG = SingleMomentActivity.class.getSimpleName();

    /**
     * 跳转落地页
     *
     * @param context activity所在上下文，或者其他上下文
     * @param intent  需要携带的参数
     */
    public static void launch(Context context, Intent intent) {
        // A null context makes every launch overload return without doing anything.
        if (context != null) {
            // A stored MOMENT_UI_TYPE of 0 routes to SingleMomentActivity2 and any other value
            // opens this class. Only the target class changes; the caller's extras are kept.
            if (PrefsHelper.getDefault().getInt2("MOMENT_UI_TYPE") == 0) {
                intent.setClass(context, SingleMomentActivity2.class);
            } else {
                intent.setClass(context, SingleMomentActivity.class);
            }
            // Starting an activity from a non-Activity context such as an application context
            // needs FLAG_ACTIVITY_NEW_TASK, or Android refuses the start.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    /**
     * Convenience overload that uses type 0 (no auto-scroll to comments) and no wrapper.
     */
    public static void launch(Context context, int feedScene, int feedGameId, long feedId) {
        launch(context, feedScene, feedGameId, feedId, 0, null);
    }

    /**
     * Same as the full overload but without circle or admin data.
     */
    public static void launch(Context context, int feedScene, int feedGameId, long feedId, int type) {
        launch(context, feedScene, feedGameId, feedId, type, null);
    }

    /**
     * Builds a fresh intent whose extra keys are read back by onCreate and initViews. A type of 1
     * makes the first successful load scroll down to the comments.
     */
    public static void launch(Context context, int feedScene, int feedGameId, long feedId, int type, ContextWrapper wrapper) {

        if (context != null) {
            Intent intent;
            if (PrefsHelper.getDefault().getInt2("MOMENT_UI_TYPE") == 0) {
                intent = new Intent(context, SingleMomentActivity2.class);
            } else {
                intent = new Intent(context,SingleMomentActivity.class);
            }

            intent.putExtra("scene", feedScene);
            intent.putExtra("feedGameId", feedGameId);
            intent.putExtra("feedId", feedId);
            intent.putExtra("type", type);
            // Without a wrapper these extras are absent, so initViews falls back to false, 0 and
            // the current game id.
            if (wrapper != null) {
                intent.putExtra("isCircleAdmin", wrapper.isCircleAdmin);
                intent.putExtra("isSupperAdmin", wrapper.isSupperAdmin);
                intent.putExtra("circleId", wrapper.circleId);
                // This key is separate from feedGameId; in initViews it overrides
                // contextWrapper.gameId, which is the game id used for the detail request.
                intent.putExtra("Wrapper.gameId", wrapper.gameId);
            }

            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    /**
     * Created lazily in initViews so that a second initViews call does not register the listeners
     * twice; onDestroy unregisters all of them.
     */
    private EventRegistrar eventCenter;
    private int scene;
    private int feedGameId;
    private long feedId;
    /**
     * Filled in onSaveInstanceState, and replaced by the saved copy in onRestoreInstanceState.
     */
    private Bundle stateBundle = new Bundle();

    /**
     * Holds the bound feed view. Its height is the collapse distance at which the comment button
     * switches mode and the distance used when jumping to the comments.
     */
    private ViewGroup momentContainer;
    private AppBarLayout appBarLayout;

    private FeedSingleNavView navView;
    private ViewPagerFixed viewPager;
    private MomentPagerAdapter pagerAdapter;

    /**
     * Read from the intent; 1 requests an automatic scroll to the comments after the first
     * non-refresh load.
     */
    private int type;

    /**
     * Page descriptor whose type goes into each fragment's arguments. The nav view reports and
     * selects pages by the same type values.
     */
    private class PageInfo{
        public int type;

        public PageInfo(int type) {
            this.type = type;
        }
    }
    /**
     * Pager position equals the list index, so the order in which setupPager appends entries
     * defines the page order.
     */
    private List<PageInfo> pages = new ArrayList<>();
    private ViewGroup titleLayout;
    /**
     * Stays null until the first successful load; onClick and updateCounts do nothing while it is
     * null.
     */
    private FeedItem feedItem;
    /**
     * Makes updateTitleBar act only when the offset crosses the threshold, not on every scroll
     * step.
     */
    private boolean titleShown = false;
    private boolean atTop = true;//是否在详情内容区域

    /**
     * Bound to the main looper; it posts the delayed scroll to the comments after the first load.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private PraiseImageView praiseImageView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView commentText;
    private TextView forwardText;
    private TextView likeText;
    private ImageView commentIcon;
    /**
     * Kept so that onShareResult can forward the share result to the dialog that was shown.
     */
    private ShareDialog shareDialog = null;
    private View operateLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialisation runs here only on a fresh start. On recreation, onRestoreInstanceState
        // calls initViews from the saved bundle, and handleReply is not run.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            // Missing extras default to 0.
            scene = intent.getIntExtra("scene", 0);
            feedGameId = intent.getIntExtra("feedGameId", 0);
            feedId = intent.getLongExtra("feedId", 0);
            type = intent.getIntExtra("type", 0);

            // initViews must run before handleReply, because handleReply reads
            // contextWrapper.feedGameId and contextWrapper is created in initViews.
            initViews();
            handleReply();
        }
    }

    /**
     * Shared request and identity parameters. They are passed to FeedItemBinder and, as a
     * parcelable argument, to each page fragment; loadFeed returns early while this is null.
     */
    private ContextWrapper contextWrapper;

    private void initViews() {
        if (eventCenter == null) {
            eventCenter = new EventRegistrar();
            eventCenter.register(EventId.ON_STG_FEED_ITEM_DEL, this);
            eventCenter.register(EventId.ON_STG_FEED_LIKE_MOD, this);
            eventCenter.register(EventId.ON_STG_FEED_COMMENT_ADD, this);
            eventCenter.register(EventId.ON_MOMENT_FORWORD, this);
        }
        // The layout must be set before any of the findViewById lookups below.
        setContentView(AppResources.LayoutRes.activity_moment_single_ext);

        praiseImageView = (PraiseImageView) findViewById(IdRes.praiseImageView);
        // Registers the off and on like icons; updateCounts later switches between them with
        // setLiked.
        praiseImageView.setIcons(AppResources.DrawableRes2.feed_big_like, AppResources.DrawableRes2.feed_big_like_on);

        ImageView shareView = (ImageView) findViewById(IdRes.more_menu);
        // The share icon drawable depends on GameManager.isNewCommon; in both cases the button is
        // made visible and clickable.
        if (!GameManager.isNewCommon()) {
            shareView.setImageDrawable(SkinResources.getDrawable(this,
                    AppResources.DrawableRes2.skin_moment_share));
        } else {
            shareView.setImageDrawable(SkinResources.getDrawable(this,
                    AppResources.DrawableRes2.skin_info_share_black));
        }
        shareView.setVisibility(View.VISIBLE);
        shareView.setOnClickListener(this);

        operateLayout = findViewById(IdRes.single_moment_operate_layout);
        findViewById(IdRes.activity_feed_attach_forward_layout).setOnClickListener(this);
        findViewById(IdRes.activity_feed_attach_comment_layout).setOnClickListener(this);
        findViewById(IdRes.activity_feed_attach_like_layout).setOnClickListener(this);
        findViewById(IdRes.activity_feed_attach_comment_text).setOnClickListener(this);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(IdRes.swipe_container);
        commentIcon = (ImageView) findViewById(IdRes.activity_feed_attach_comment_icon);
        commentText = (TextView) findViewById(IdRes.activity_feed_attach_comment);
        likeText = (TextView) findViewById(IdRes.activity_feed_attach_like);
        forwardText = (TextView) findViewById(IdRes.activity_feed_attach_forward);

        // Uses f_gameId of the current game info when it exists, otherwise the current game id.
        int finalGameId = AccountMgr.getInstance().getCurrentGameInfo() == null ? AccountMgr.getInstance().getCurrentGameId() : AccountMgr.getInstance().getCurrentGameInfo().f_gameId;

        LoginInfo loginInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        // The numeric user id is parsed from the login info's accessToken string with
        // JsonUtil.toLong.
        long userId = JsonUtil.toLong(loginInfo.accessToken);
        AppContact contact = AppContactManager.getInstance().getAppContact(userId);
        // These stay empty when no contact is cached for the user; in that case only the nickname
        // is filled, from unionId.
        String nickName = "";
        String userLevel = "";
        String vipTips = "";
        String vid = "";
        String nickNameColor = "";
        if (contact != null) {
            nickName = contact.f_nickname;
            userLevel = contact.f_userLevel;
            vipTips = contact.f_vipTips;
            // The vid value is taken from the avatar URL's query string.
            vid = UriUtils.getQueryParameter(contact.f_avatar, "vid");
            nickNameColor = contact.f_nickNameColor;
        } else {
            nickName = loginInfo.unionId;
        }

        // Falls back to the main role of finalGameId when no current role is set; with neither,
        // roleId becomes 0.
        Role role = AccountMgr.getInstance().getCurrentRole();
        if (role == null) {
            role = RoleManager.getInstance().getMainRoleByGameId(finalGameId);
        }
        contextWrapper = new ContextWrapper(this, null);
        //初始化常用参数
        contextWrapper.sourceType = 3;
        contextWrapper.scene = scene;
        contextWrapper.gameId = finalGameId;
        contextWrapper.userId = userId;
        // sceneGameId carries the game id only when scene is 0; for any other scene it is 0.
        contextWrapper.sceneGameId = contextWrapper.scene == 0 ? finalGameId : 0;
        contextWrapper.feedGameId = feedGameId;
        contextWrapper.feedId = feedId;
        contextWrapper.roleId = role == null ? 0 : role.f_roleId;
        contextWrapper.nickName = nickName;
        contextWrapper.userLevel = userLevel;
        contextWrapper.vipTips = vipTips;
        contextWrapper.vidUrl = vid;
        contextWrapper.nickNameColor = nickNameColor;

        // The wrapper extras from launch override the defaults. The gameId default is finalGameId,
        // so gameId stays the same when the extra is absent.
        Intent intent = getIntent();
        if (intent != null) {
            contextWrapper.isCircleAdmin = intent.getBooleanExtra("isCircleAdmin", false);
            contextWrapper.isSupperAdmin = intent.getBooleanExtra("isSupperAdmin", false);
            contextWrapper.circleId = intent.getLongExtra("circleId", 0);
            contextWrapper.gameId = intent.getIntExtra("Wrapper.gameId",finalGameId);
        }
        // First load: the callback is attached and the response is treated as not a refresh. That
        // means no refreshAll, and a type 1 screen may auto-scroll to the comments.
        loadFeed(true, false);

        setTitle(getString(AppResources.StringIds.moment_detail_title));

        // Registers for this action and then broadcasts this instance's hashCode together with
        // feedId. Another open instance showing the same feed finishes in feedReceiver, while this
        // one ignores its own broadcast because the hash codes match.
        IntentFilter filter = new IntentFilter("com.tencent.gamehelper.ui.moment2.SingleMomentActivity");
        LocalBroadcastManager.getInstance(GameEnv.getInstance().getContext()).registerReceiver(feedReceiver, filter);
        Intent it = new Intent();
        it.setAction("com.tencent.gamehelper.ui.moment2.SingleMomentActivity");
        it.putExtra("KEY_HASHCODE", hashCode());
        it.putExtra("feedId", feedId);
        LocalBroadcastManager.getInstance(GameEnv.getInstance().getContext()).sendBroadcast(it);

        momentContainer = (ViewGroup) findViewById(IdRes.moment_container_layout);

        appBarLayout = (AppBarLayout) findViewById(IdRes.appbarlayout);
        // verticalOffset is 0 when the bar is fully expanded and grows more negative as it
        // collapses. Each change updates the title header, the refresh gesture, the comment button
        // and the feed view scroll.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                TLog.d(TAG, "SingleMomentActivity.onOffsetChanged: verticalOffset=" + verticalOffset);
                updateTitleBar(verticalOffset);
                setRefreshEnabled(verticalOffset);
                updateCommentBar(verticalOffset);
                updateFeedItemScroll(verticalOffset);
            }
        });

        navView = (FeedSingleNavView) findViewById(IdRes.navigation_view);
        viewPager = (ViewPagerFixed) findViewById(IdRes.feed_single_view_pager);
        // Only the page list and listener are prepared here; the adapter is attached later in
        // bindFeed, once a feed exists.
        setupPager();

        // Pull-to-refresh reloads as a refresh. setRefreshEnabled allows the gesture only while
        // the app bar is fully expanded.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadFeed(true, true);
            }
        });
    }

    private void setupPager(){
        // Gives position 0 type 10, position 1 type 12 and position 2 type 11.
        pages.add(new PageInfo(10));
        pages.add(new PageInfo(12));
        pages.add(new PageInfo(11));
        pagerAdapter = new MomentPagerAdapter(getSupportFragmentManager());
        ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener(){
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Guards against an out-of-range position, then syncs the nav view selection. The
                // bottom operate bar is shown only on the type 10 page.
                if(position >=0 && position < pages.size()){
                    PageInfo info = pages.get(position);
                    navView.setSelectedAction(info.type);
                    operateLayout.setVisibility(info.type==10?View.VISIBLE:View.GONE);
                }
            }
        };
        // A limit of 2 keeps all three pages alive, so the adapter's fragment map holds every page
        // that refreshAll reaches.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * When the "reply" extra is true, parses the feedMsg JSON into a local CommentItem. The feed,
     * comment and root comment ids come from the JSON, the game id from contextWrapper, and both
     * users from UserInfo. A JSONException is caught and printed.
     */
    private void handleReply() {
        Intent intent = getIntent();
        CommentItem replyComment = null;
        boolean reply = intent.getBooleanExtra("reply", false);
        if (reply) {
            String feedMsg = intent.getStringExtra("feedMsg");
            try {
                JSONObject jo = new JSONObject(feedMsg);
                long feedId = JsonUtil.getLong(jo, "feedId");
                replyComment = new CommentItem();
                replyComment.feedId = feedId;
                replyComment.gameId = contextWrapper.feedGameId;
                replyComment.commentId = JsonUtil.getLong(jo, "commentId");
                replyComment.rootCommentId = JsonUtil.getLong(jo, "rootCommentId");

                replyComment.user = UserInfo.initFromJson(jo);
                replyComment.replyUser = UserInfo.initFromReplyJson(jo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends a MomentDetailScene built from the wrapper's game, user, role and feed ids. With
     * isFromNet false no callback is attached, so nothing is bound. isRefresh rides along via
     * setObject and comes back as userData in onDataReady.
     */
    public void loadFeed(boolean isFromNet, boolean isRefresh) {
        // Does nothing before initViews has created the wrapper.
        if (contextWrapper == null)
            return;

        MomentDetailScene scene = new MomentDetailScene(contextWrapper.gameId, contextWrapper.userId, contextWrapper.roleId, contextWrapper.feedId);
        scene.setObject(isRefresh);
        if (isFromNet)
            scene.setCallback(feedCallback);
        SceneCenter.getInstance().send(scene);
    }

    private void bindFeed(){
        FeedListItem listItem = new FeedListItem();
        listItem.id = 0L;
        // The same list item, with type 7, is passed to createView and to both bind calls, so one
        // type value selects both the layout and the binding.
        listItem.type = 7;
        FeedItemBinder itemBinder = new FeedItemBinder(this,contextWrapper);
        View view = itemBinder.createView(listItem.type,null);
        // a refresh binds the feed again, so the previous feed view is replaced
        momentContainer.removeAllViews();
        momentContainer.addView(view);
        itemBinder.bindView(view,feedItem,listItem);
        itemBinder.bindDetailView(view,feedItem,listItem);
        // Maps a type chosen in the nav view to a pager position with a linear search over pages;
        // a type not in pages changes nothing.
        navView.bindListener(new OnPositionChangedListener() {
            @Override
            public void onPositionChanged(int type) {
                for(int i=0;i<pages.size();i++){
                    if(pages.get(i).type == type){
                        viewPager.setCurrentItem(i,true);
                        break;
                    }
                }
            }
        },10);
        navView.setFeedItem(feedItem);
        // The adapter is set again on every successful load, including refreshes, and notified so
        // that the page count is re-read.
        viewPager.setAdapter(pagerAdapter);
        if(pagerAdapter!=null) {
            pagerAdapter.notifyDataSetChanged();
        }
        // Redraws the comment, forward and like counters from the newly bound feed.
        updateCounts();
    }

    /**
     * Returns the loaded feed, or null before the first successful load.
     */
    public FeedItem getFeed(){
        return feedItem;
    }
    /**
     * Creates a new SingleMomentPageFragment for each page, with the page type and the wrapper as
     * arguments, and remembers the fragments by type for later lookups.
     */
    private class MomentPagerAdapter extends FragmentStatePagerAdapterEx {

        /**
         * Keyed by page type. getItem overwrites an entry whenever a page is recreated, so the map
         * holds the latest instance of each type.
         */
        private Map<Integer,SingleMomentPageFragment> fragments = new HashMap<>();
        public MomentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            PageInfo pageInfo = pages.get(position);
            SingleMomentPageFragment pageFragment = new SingleMomentPageFragment();
            Bundle args = new Bundle();
            args.putInt("type",pageInfo.type);
            args.putParcelable("wrapper",contextWrapper);
            pageFragment.setArguments(args);
            fragments.put(pageInfo.type,pageFragment);
            return pageFragment;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        /**
         * Returns the type 10 page fragment, or null if the pager has not created it yet.
         */
        public SingleMomentPageFragment getFeedFragment(){
            return fragments.get(10);
        }

        /**
         * Calls onPageShown on every remembered page fragment; onDataReady runs this after a
         * refresh so that all pages reload.
         */
        public void refreshAll(){
            for(Integer key:fragments.keySet()){
                SingleMomentPageFragment currentFragment = fragments.get(key);
                if(currentFragment !=null){
                    currentFragment.onPageShown();
                }
            }
        }
    }

    /**
     * parseData turns the response's "data" object into a FeedItem. On failure, or when parsing
     * throws, it returns null, so onDataReady skips the success branch.
     */
    private NetSceneCallback feedCallback = new AsyncNetCallback() {
        @Override
        protected Object parseData(int errCode, int errSubCode, String errMsg, JSONObject json, Object data) {
            FeedItem feedItem = null;

            if (isSuccess()) {
                try {
                    JSONObject dataObj = json.optJSONObject("data");
                    feedItem = FeedItem.initFromJson(dataObj);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return feedItem;
        }

        @Override
        protected void onDataReady(int errCode, int errSubCode, String errMsg, Object data, Object userData) {
            // Drops the result once the activity is finishing or destroyed, so no views of a
            // closed screen are touched.
            if (isDestroyed_() || isFinishing())
                return;

            if (isSuccess() && data instanceof FeedItem) {
                feedItem = (FeedItem) data;
                // The feed author's id is stored in the wrapper before binding, so the binder sees
                // it.
                contextWrapper.friendUserId = feedItem.f_userId;
                feedItem.parseFeedData(2);

                ImageView infoMore = (ImageView) findViewById(IdRes.more_menu);
                infoMore.setVisibility(View.VISIBLE);

                bindFeed();
                // userData is the Boolean set through setObject in loadFeed; true means this
                // response answers a refresh.
                boolean refresh = (Boolean) userData;
                if(refresh && pagerAdapter!=null){
                    pagerAdapter.refreshAll();
                }
                // Only a type 1 screen, and only on the first load, scrolls to the comments. The
                // 100 ms delay lets the new feed view get a height, since scrollToComments does
                // nothing while the container height is 0.
                if(type==1 && !refresh){
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollToComments();
                        }
                    },100);
                }

            } else if (errCode == 1 && errSubCode == -31007) {
                // For errCode 1 with errSubCode -31007, the content area is replaced by a centered
                // moment_content_delete message and the share button is hidden.
                ViewGroup contentLayout = (ViewGroup) findViewById(IdRes.single_moment_content);
                contentLayout.removeAllViews();
                TextView deleteTextView = new TextView(SingleMomentActivity.this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                deleteTextView.setLayoutParams(layoutParams);
                deleteTextView.setText(getResources().getString(AppResources.StringIds.moment_content_delete));
                deleteTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(AppResources.DimenRes.textsize_23px));
                contentLayout.addView(deleteTextView);
                deleteTextView.setGravity(Gravity.CENTER);

                ImageView infoMore = (ImageView) findViewById(IdRes.more_menu);
                infoMore.setVisibility(View.INVISIBLE);
            }

            // Stops the refresh spinner whatever the outcome of the load.
            if (swipeRefreshLayout.isRefreshing())
                swipeRefreshLayout.setRefreshing(false);
        }
    };

    /**
     * Answers a load-more request by reloading the whole feed as a refresh.
     */
    private PagerListener pagerListener = new PagerListener2() {
        @Override
        public void onLoadMore() {
            loadFeed(true, true);
        }
    };

    @Override
    public void onClick(View v) {
        // Every button is inert until a feed has loaded.
        if (feedItem == null)
            return;

        int id = v.getId();
        if (id == IdRes.more_menu) {

            showShareDialog(feedItem);
            GuideStatReporter.reportEvent23421();

        } else if (id == IdRes.activity_feed_attach_forward_layout) {

            // The circle label comes from the feed's circle id list, but only when f_feedCircles
            // is empty and f_feedCleIds is not. Otherwise the same rule is tried on the forwarded
            // feed, and the label may stay null.
            CircleLabel circleLabel = null;

            if(TextUtils.isEmpty(feedItem.f_feedCircles) && !TextUtils.isEmpty(feedItem.f_feedCleIds)){
                ArrayList<CircleLabel> labels = CircleLabel.parseFromCircleIds(feedItem);
                if (labels != null && labels.size() > 0) {
                    circleLabel = labels.get(0);
                }
            }

            if (circleLabel == null) {
                if(feedItem.forwardFeed != null){
                    if(TextUtils.isEmpty(feedItem.forwardFeed.f_feedCircles) && !TextUtils.isEmpty(feedItem.forwardFeed.f_feedCleIds)){
                        ArrayList<CircleLabel> labels = CircleLabel.parseFromCircleIds(feedItem.forwardFeed);
                        if (labels != null && labels.size() > 0) {
                            circleLabel = labels.get(0);
                        }
                    }
                }
            }

            SubmitMomentActivity.startForwardMoment(this, AttachSimpleView.getCoverUrl(feedItem),
                    AttachSimpleView.getFeedName(feedItem),
                    AttachSimpleView.getFeedText(feedItem),
                    feedItem.f_feedId,
                    feedItem.f_feedCircles,
                    circleLabel,
                    1);
        } else if (id == IdRes.activity_feed_attach_comment_layout) {
            // The comment button toggles between the detail and the comment list. When atTop, it
            // collapses the app bar by the container height; for example, with height 800 the
            // offset becomes -800, and updateCommentBar(-800) flips atTop to false. The comment
            // bar and title are updated directly here.
            int offset = momentContainer.getHeight();

            CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
            AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) lp.getBehavior();

            if (atTop) {
                behavior.setTopAndBottomOffset(-offset);
                updateCommentBar(-offset);
                updateTitleBar(-offset);
            } else {
                // Below the detail: if the current page's list is already at its top, the app bar
                // expands back to offset 0. Otherwise the list scrolls to its top first, so a
                // second tap expands the bar.
                SingleMomentPageFragment pageFragment = (SingleMomentPageFragment) pagerAdapter.getCurrentFragment();
                if(pageFragment.isListAtTop()){
                    behavior.setTopAndBottomOffset(0);
                    updateCommentBar(0);
                    updateTitleBar(0);
                }else{
                    pageFragment.scrollToTop();
                }
            }
        } else if (id == IdRes.activity_feed_attach_like_layout) {
            // Liking is delegated to the wrapper's adapterListener. The counters here are redrawn
            // only through updateCounts, for example from ON_STG_FEED_LIKE_MOD handling.
            contextWrapper.adapterListener.onLikeClick(feedItem);
        } else if(id == IdRes.activity_feed_attach_comment_text){
            // Reloads the comments of the type 10 page; nothing happens if that fragment does not
            // exist yet.
            SingleMomentPageFragment pageFragment = pagerAdapter.getFeedFragment();
            if(pageFragment!=null){
                pageFragment.reloadComments();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any exception from unregistering the broadcast receiver is printed and ignored.
        try {
            LocalBroadcastManager.getInstance(GameEnv.getInstance().getContext()).unregisterReceiver(feedReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Unregistering stops eventProc from being called on this destroyed screen.
        if (eventCenter != null)
            eventCenter.unregisterAll();
        pagerAdapter = null;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only scene, feedGameId and feedId are saved, nested under one key; initViews reads the
        // wrapper extras from the intent again.
        super.onSaveInstanceState(outState);
        stateBundle.putInt("scene", scene);
        stateBundle.putInt("feedGameId", feedGameId);
        stateBundle.putLong("feedId", feedId);
        outState.putBundle("SingleMomentActivity", stateBundle);
    }

    /**
     * onCreate skips setup on recreation, so the views are rebuilt here from the saved bundle.
     * With no bundle under the key, nothing is built.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState == null)
            return;

        stateBundle = savedInstanceState.getBundle("SingleMomentActivity");
        if (stateBundle != null) {
            scene = stateBundle.getInt("scene");
            feedGameId = stateBundle.getInt("feedGameId");
            feedId = stateBundle.getLong("feedId");
            initViews();
        }
    }

    /**
     * Finishes this screen when another instance announces the same feed. For example, if instance
     * A shows feed 42 and instance B opens feed 42, A receives B's hashCode, which differs from
     * its own, and 42 equals its feedId, so A finishes; B ignores its own broadcast.
     */
    private BroadcastReceiver feedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int key = intent.getIntExtra("KEY_HASHCODE", 0);
            long newFeedId = intent.getLongExtra("feedId", 0L);
            if (SingleMomentActivity.this.hashCode() != key && (newFeedId == feedId)) {
                finish();
            }
        }
    };

    /**
     * UI work for these events is wrapped in runOnUiThread, directly or through scrollToComments,
     * which posts itself.
     */
    @Override
    public void eventProc(EventId evt, Object param) {
        switch (evt) {
            case ON_STG_FEED_ITEM_DEL:
                // Params that are not Long are ignored.
                if (param == null || !(param instanceof Long))
                    return;
                long deletedId = (Long) param;
                onFeedDeleted(deletedId);
                break;
            case ON_STG_FEED_COMMENT_ADD:
                if (param == null || !(param instanceof HashMap)) {
                    return;
                }

                // The param is a map whose "feed" entry is the commented feed. A null feed, no
                // loaded feed, or a different feed id stops the handling.
                final FeedItem feed = (FeedItem) ((HashMap) param).get("feed");
                if (feed == null || (feedItem == null || feed.f_feedId != feedItem.f_feedId)) {
                    return;
                }

                // A new comment on this feed moves the view to the comment list, then the nav view
                // is refreshed with the event's feed.
                scrollToComments();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        navView.setFeedItem(feed);
                    }
                });
                break;
            case ON_STG_FEED_LIKE_MOD:
                // Flag 2 is the case in which onFeedChanged also redraws the counters.
                onFeedChanged((FeedItem) param, 2);
                break;
            case ON_MOMENT_FORWORD:
                if (param instanceof Object[]) {
                    Object[] objects = (Object[]) param;
                    // The forwarded feed id is at index 1. It reads as 0 when the array is
                    // shorter, and the length check keeps that case from reloading.
                    long id = objects.length >= 2 ? (Long) objects[1] : 0; //feedId

                    if (objects.length >= 2 && id == feedId) {
                        // A match reloads the feed as a refresh on the thread pool; the result
                        // still arrives through feedCallback.
                        ThreadPool.executeAsync(new Runnable() {
                            @Override
                            public void run() {
                                loadFeed(true, true);
                            }
                        });
                    }
                }
                break;
        }

    }

    /**
     * Closes the screen only when a positive deleted id equals the loaded feed's id; before the
     * first load it does nothing.
     */
    public void onFeedDeleted(long deleteId) {
        if (deleteId > 0 && feedItem != null && deleteId == feedItem.f_feedId) {
            runOnUiThread(new Runnable() {
                public void run() {
                    finish();
                }
            });
        }
    }

    /**
     * Looks up the manager's copy of the changed feed by id. If it is this feed, it parses that
     * copy's data, then on the UI thread merges it into the field with setAlter; flag 2 also
     * redraws the counters. The local feedItem shadows the field.
     */
    public void onFeedChanged(FeedItem changedFeed, final int alterFlag) {
        if (changedFeed != null) {
            final FeedItem feedItem = FeedManager.getInstance().getItemById(changedFeed.f_feedId);
            if (feedItem != null) {
                if (this.feedItem != null && feedItem.f_feedId == this.feedItem.f_feedId) {
                    feedItem.parseFeedData();
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (SingleMomentActivity.this.feedItem != null && feedItem.f_feedId == SingleMomentActivity.this.feedItem.f_feedId) {
                            SingleMomentActivity.this.feedItem.setAlter(feedItem, alterFlag);
                            if (alterFlag == 2) {
                                updateCounts();
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Offers share types 1 to 4. The title is "[name]text" and the description is the time as
     * MM-dd HH:mm followed by like and comment totals, e.g. " / 3 点赞 / 5评论" for 3 likes and 5
     * comments. The image list stays empty when there is no thumbnail.
     */
    private void showShareDialog(FeedItem feedItem) {
        if (feedItem != null) {
            int[] types = new int[] {1, 2, 3, 4};
            String title = "[" + feedItem.f_name + "]" + feedItem.f_text;
            String desc = TimeUtils.format(feedItem.f_time, "MM-dd HH:mm") + " / " + feedItem.f_likeTotal + " 点赞 / " + feedItem.f_commentTotal + "评论";
            String image = FeedContentFactory.getThumbnailUrl(this.feedItem);
            ArrayList<String> imageUrls = new ArrayList<>();
            if (!TextUtils.isEmpty(image))
                imageUrls.add(image);
            Bundle bundle = new Bundle();

            ShareProps shareProps = new ShareProps();
            shareProps.setParams(types, title, desc, feedItem.f_shareUrl, imageUrls, bundle);
            shareDialog = new ShareDialog(this);
            shareDialog.setWebShareParams(shareProps.shareTypes, shareProps.title, shareProps.summary, shareProps.url, shareProps.imageUrls, shareProps.extras);
            shareDialog.show();

            // Reports the share icon tap to statistics.
            StatReporter.reportEvent(600, 23417); //详情-分享图标
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request code 1 with RESULT_OK reloads the feed as a refresh, and code 10103 is passed to
        // the share dialog.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            loadFeed(true, true);
        } else if (requestCode == 10103) {
            Log.i("BaseActivity", "share resultCode:" + resultCode);
            onShareResult(resultCode, intent);
        }
    }

    /**
     * Collapses the app bar by the feed container's height on the UI thread. It does nothing while
     * the height is still 0 or when the view is already below the detail (atTop false).
     */
    private void scrollToComments(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int offset = momentContainer.getHeight();
                if (offset != 0) {
                    CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
                    AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) lp.getBehavior();
                    if (atTop) {
                        behavior.setTopAndBottomOffset(-offset);
                        updateCommentBar(-offset);
                    }
                }
            }
        });
    }

    /**
     * Counts are strings. "0" is replaced by a label, so f_commentTotal "0" shows "评论" and "12"
     * shows "12". The like icon and text color follow f_isLike == 1.
     */
    private void updateCounts() {

        if (feedItem == null)
            return;

        String commentCount = "0".equals(feedItem.f_commentTotal) ? "评论" : feedItem.f_commentTotal;
        String forwardCount = "0".equals(feedItem.f_forwardTotal) ? "转发" : feedItem.f_forwardTotal;
        String likeCount = "0".equals(feedItem.f_likeTotal) ? "点赞" : feedItem.f_likeTotal;
        praiseImageView.setLiked(feedItem.f_isLike == 1);
        if (feedItem.f_isLike == 1) {
            likeText.setTextColor(getResources().getColor(AppResources.ColorIds.feed_like_count_color));
        } else {
            likeText.setTextColor(getResources().getColor(AppResources.ColorIds.c4));
        }
        commentText.setText(commentCount);
        forwardText.setText(forwardCount);
        likeText.setText(likeCount);
    }

    /**
     * Uses the container height as the threshold. With height 600, offset -600 while atTop
     * switches the button to moment_artical with the back-to-page icon, and offset -599 while not
     * atTop restores the comment count. Only these two transitions change anything.
     */
    private void updateCommentBar(int verticalOffset) {
        int height = momentContainer.getHeight();
        int scrollYLen = Math.abs(verticalOffset);

        TLog.d(TAG, "SingleMomentActivity.updateCommentBar: scrollY:" + scrollYLen + " vMomentDetailLayout.getHeight=" + height);
        if (scrollYLen >= height && atTop) {
            atTop = false;

            commentText.setText(AppResources.StringIds.moment_artical);
            commentIcon.setImageResource(AppResources.DrawableRes2.moment_bottombar_backtopage);
        } else if (scrollYLen < height && !atTop) {
            atTop = true;
            // Shows the comment count when a feed is loaded, otherwise the plain moment_comment
            // text.
            if (feedItem != null) {
                String commentCount = "0".equals(feedItem.f_commentTotal) ? "评论" : feedItem.f_commentTotal;
                commentText.setText(commentCount);
            }else{
                commentText.setText(AppResources.StringIds.moment_comment);
            }
            commentIcon.setImageResource(AppResources.DrawableRes2.feed_big_comment);
        }
    }

    /**
     * Pull-to-refresh is allowed only at offset 0, when the app bar is fully expanded.
     */
    private void setRefreshEnabled(int verticalOffset) {
        swipeRefreshLayout.setEnabled(verticalOffset == 0);
    }

    /**
     * The threshold is the bottom edge of the feed_title view inside the bound feed. With a bottom
     * of 200, offset -200 swaps the title text for the avatar and nickname header, and -150 swaps
     * it back. Before a feed is bound, the view is missing and nothing happens.
     */
    private void updateTitleBar(int verticalOffset) {
        View head = momentContainer.findViewById(IdRes.feed_title);
        if (head != null) {
            int totalScrollRange = head.getBottom();

            if (verticalOffset <= -totalScrollRange && !titleShown) {
                TextView titleTxtView = SingleMomentActivity.this.getTitleView();
                TextView sub = SingleMomentActivity.this.getSubTitleView();
                ViewGroup titleBarTitleContainer = (ViewGroup) findViewById(AppResources.IdRes.title_bar_title_container);
                // The header layout is inflated into the title bar container once and reused by
                // later toggles.
                if (titleLayout == null) {
                    titleLayout = (ViewGroup) LayoutInflater.from(SingleMomentActivity.this).inflate(LayoutRes.activity_moment_single_ext_title, titleBarTitleContainer, false);
                    titleBarTitleContainer.addView(titleLayout);
                }
                ImageView avatarView = (ImageView) titleLayout.findViewById(IdRes.title_avatar);
                TextView nickNameView = (TextView) titleLayout.findViewById(IdRes.title_nickname);
                ImageView sexView = (ImageView) titleLayout.findViewById(IdRes.title_sex);
                if (feedItem != null) {
                    WGImageLoader.loadInto(feedItem.f_icon, avatarView);
                    nickNameView.setText(feedItem.f_name);
                    // f_sex 1 and 2 get the male and female drawables; any other value hides the
                    // sex icon.
                    if (feedItem.f_sex == 1)
                        sexView.setBackgroundResource(AppResources.DrawableRes2.contact_male);
                    else if (feedItem.f_sex == 2)
                        sexView.setBackgroundResource(AppResources.DrawableRes2.contact_female);
                    else
                        sexView.setVisibility(View.INVISIBLE);
                }
                titleLayout.setVisibility(View.VISIBLE);
                titleTxtView.setVisibility(View.GONE);
                sub.setVisibility(View.GONE);
                titleShown = true;
            } else if (verticalOffset > -totalScrollRange && titleShown) {
                TextView titleTxtView = SingleMomentActivity.this.getTitleView();
                TextView sub = SingleMomentActivity.this.getSubTitleView();
                ViewGroup titleBarTitleContainer = (ViewGroup) findViewById(AppResources.IdRes.title_bar_title_container);
                titleTxtView.setVisibility(View.VISIBLE);
                sub.setVisibility(View.GONE);
                titleLayout.setVisibility(View.GONE);
                titleShown = false;
            }
        }
    }


    /**
     * Passes the offset and the app bar's total scroll range to the bound FeedItemView; before
     * binding the container is empty and nothing is called.
     */
    private void updateFeedItemScroll(int verticalOffset) {
        int totalScrollRange = appBarLayout.getTotalScrollRange();
        if (momentContainer.getChildCount() > 0) {
            FeedItemView child = (FeedItemView) momentContainer.getChildAt(0);
            child.onScroll(verticalOffset, totalScrollRange);
        }
    }

    /**
     * Passes the result on under code 10103; it does nothing if no share dialog has been shown.
     */
    private void onShareResult(int resultCode, Intent intent) {
        if (shareDialog != null) {
            shareDialog.onQQShareResult(10103, resultCode, intent);
        }
    }

}
