/*
 * An Android screen that shows one information article. The HTML body loads in a web view that
 * sits as the header of a comment list. Around it are a bottom comment bar, a like button, a menu
 * with collect, share and pin, an optional video player and a scrolling overlay of short "live"
 * comments. Intent extras, a chat-share JSON config or a homepage JSON parameter set infoId,
 * targetId and the comment source first. Then loadDetail (or loadHomepageDetail) fetches the
 * detail, showDetail parses it and loadContent renders the body. isNew picks one of two comment
 * backends for fetching, posting and counting comments. The live-comment list is fed by background
 * fetches and drained every 1.5 seconds by a main-thread Runnable. onDestroy reports reading and
 * video statistics before it tears down the player and the web view.
 */
package com.tencent.gamehelper.ui.information;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.tencent.bible.router.ui.RouterActivityResolver;
import com.tencent.bible.skin.SkinResources;
import com.tencent.bible.utils.DebugUtil;
import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.common.log.TLog;
import com.tencent.common.util.ActivityUtil;
import com.tencent.common.util.DisplayUtil;
import com.tencent.common.util.LogUtil2;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener2;
import com.tencent.gamehelper.event.EventRegistrar;
import com.tencent.gamehelper.framework.res.AppResource;
import com.tencent.gamehelper.infodetail.InfoDetailRegistry;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.global.NetTools;
import com.tencent.gamehelper.global.PrefsHelper;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Comment;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.model.LiveComment;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.AddCollectionScene;
import com.tencent.gamehelper.netscene.CommentAmountScene;
import com.tencent.gamehelper.netscene.CommentScene;
import com.tencent.gamehelper.netscene.CommentTimelineScene;
import com.tencent.gamehelper.netscene.DeleteCollectionScene;
import com.tencent.gamehelper.netscene.HotCommentsScene;
import com.tencent.gamehelper.netscene.InfoCommentsScene;
import com.tencent.gamehelper.netscene.InfoDetailScene;
import com.tencent.gamehelper.netscene.InfoHotAndMyCommentsScene;
import com.tencent.gamehelper.netscene.LikeInfoScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.netscene.SendCommentScene;
import com.tencent.gamehelper.router.RouteUriBuilder;
import com.tencent.gamehelper.router.RoleRouter;
import com.tencent.gamehelper.router.TicketRouter;
import com.tencent.gamehelper.stat.StatHelper;
import com.tencent.gamehelper.statistics.AppEventReporter;
import com.tencent.gamehelper.statistics.InfoExposureReporter;
import com.tencent.gamehelper.storage.ConfigVideoStorage;
import com.tencent.gamehelper.storage.InfoCacheStorage;
import com.tencent.gamehelper.storage.InfoCommentStorage;
import com.tencent.gamehelper.ui.game.TopOrCancelClubTopInfoScene;
import com.tencent.gamehelper.ui.information.adapter.LiveCommentAdapter;
import com.tencent.gamehelper.ui.information.comment.CommentListView;
import com.tencent.gamehelper.ui.share.ShareProps;
import com.tencent.gamehelper.ui.share.ShareResultHandler;
import com.tencent.gamehelper.ui.skin.Direction;
import com.tencent.gamehelper.ui.skin.SkinHelper;
import com.tencent.gamehelper.utils.DefaultImageOptions;
import com.tencent.gamehelper.utils.FileCacheUtils;
import com.tencent.gamehelper.utils.FileUtils;
import com.tencent.gamehelper.utils.NumberUtil;
import com.tencent.gamehelper.utils.PhoneBindingChecker;
import com.tencent.gamehelper.video.ConfigVideo;
import com.tencent.gamehelper.video.PlayerActionListener;
import com.tencent.gamehelper.video.PlayerView;
import com.tencent.gamehelper.video.vicontroller.ControllerListener;
import com.tencent.gamehelper.view.ShareDialog;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.mars.xlog.Log;
import com.tencent.skin.SkinSupportType;
import com.tencent.skin.SkinThemeManager;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tencent.stat.StatService;
import com.tencent.wegame.common.imageloader.WGImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives clicks from the bar, the menu, the toggle and the video controls through onClick.
 * Receives app-wide events through eventProc once onCreate has registered them.
 */
public class InformationDetailActivity extends BaseActivity implements View.OnClickListener, EventListener2 {

    /**
     * Created in onCreate after the views exist. Every registration made there is dropped again by
     * unregisterAll in onDestroy.
     */
    private EventRegistrar eventCenter;

    private String imageAddress;
    private String title;
    private String subContent;
    private GameItem currentGame;
    private int eventId;
    private int modId;
    /**
     * Read from an intent extra only when the page was not opened from a chat share. Passed to
     * every exposure report sent through detailStatistics.
     */
    private int openSource; //打开来源
    /**
     * Set once in initViews from the role manager's function-limit check. When false,
     * commentWatcher wipes any typed text and shows a toast, so nothing can be submitted.
     */
    private boolean functionAllowed;
    private LinearLayout rootLayout;
    private EditText commentInput = null;
    private View shadowView = null;
    private Button submitButton;
    private TextView commentAmountText;
    private ImageView commentIcon;
    private View commentView;

    /**
     * Created in initViews before any branch calls init on it. Later code still null-checks it,
     * because onDestroy and the click handler can run even when initViews returned early.
     */
    private CommentPanel commentController;
    private CommentListView commentListView;
    private long infoId;
    /**
     * Comment target for the older backend. It comes from an intent extra, from the chat-share
     * config or from the homepage detail's iCmtAticleId field. It is also copied into every
     * Comment built on this page.
     */
    private String targetId;
    /**
     * Source and domain that are passed to every older-backend comment scene. They come from
     * preferences, the share config or the homepage parameter, in that order of entry mode.
     */
    private int commentSource = 0;
    private String commentDomain;
    /**
     * True when the article's comments belong to the in-page panel. Live comments are then forced
     * off and their toggle hidden. showDetail re-reads it from isOutCom, defaulting to 1 when the
     * field is absent.
     */
    private boolean commentPageOutComment;

    private boolean specialChannel;
    /**
     * Stays -1 when no bean was passed in. A bean channel of -2 sets specialChannel, which adds a
     * share report in share().
     */
    private long channelId = -1L;
    /**
     * Percentage of the content height that has come into view, reported on destroy. Once the web
     * view reaches the bottom it is pinned at 100 and scrolling no longer recomputes it.
     */
    private float readPercent = 0.0F;
    /**
     * Foreground milliseconds, summed across every onResume/onPause pair. It drives the stay-time
     * reports in onDestroy.
     */
    private long stayTime = 0L;
    private long resumeTime = 0L;
    /**
     * 1 selects the newer backend, whose scenes are keyed by infoId. Any other value uses the
     * targetId-based scenes. showDetail overwrites it whenever the detail JSON carries isNew.
     */
    private int isNew;

    /**
     * -1 means the count is unknown. Every local increment treats a negative value as zero, so the
     * first comment shows as 1.
     */
    private int commentCount = -1;

    private int channelType;
    private InfoStatePanel tipsController;

    // 是否从聊天分享进入
    private boolean shareFromChat;

    // 是否从首页功能入口进入
    private boolean fromHomepage;

    private int clickPosition;

    // 点赞数
    private int likeCount;
    // 是否已点赞
    private boolean liked;

    // 是否已收藏
    private boolean collected;

    // 是否已置顶
    private boolean pinned;

    // 视频类相关属性
    private PlayerView playerView;
    private TextView collectText;
    private View videoFrame;
    private boolean videoMode;
    /**
     * Last known playback position in milliseconds. onStop updates it only with a positive
     * position. onDestroy writes it back to ConfigVideoStorage only when it is above zero, so the
     * next visit resumes there.
     */
    private long videoSeekPosition;
    /**
     * Set by the first successful setupVideo call. showDetail checks it so that a cached detail
     * followed by the network detail does not inflate the player twice.
     */
    private boolean videoInitialized;
    /**
     * Each of these flags makes detailStatistics.reportVideoPlay fire at most once per page for
     * its kind of start, however many times play is pressed.
     */
    private boolean autoPlayReported;
    private boolean listPlayReported;
    private String pageType;
    private String recommendId;
    private String recommendAlgId;
    private String docId;
    private String taskId;
    private String htmlContent;
    private String detailUrl;

    // 弹幕相关属性
    private Handler liveCommentHandler;
    private ListView liveCommentsList;
    private LiveCommentAdapter liveCommentAdapter;
    /**
     * Backing list for the live-comment adapter. The scroller removes the head entry on each tick.
     * Two blank placeholder entries may lead the list so that the first real comment scrolls in
     * from below.
     */
    private List<LiveComment> liveComments = new ArrayList<>();
    /**
     * Next page to request from the timeline backends. The old-backend parser raises it only on a
     * non-empty page. The new-backend parser raises it whenever the response has a data object.
     */
    private int liveCommentPage = 1;
    /**
     * True from the moment startLiveCommentScroll posts the scroller until the scroller hides the
     * list. It stops a second start from posting a duplicate Runnable.
     */
    private boolean liveCommentsRunning = false;
    private boolean liveCommentEnabled = true;
    /**
     * Gate for fetching the next page. The scroller clears it before issuing a request, so only
     * one page request is in flight. The parsers set it again: the old backend sets it on a
     * non-empty page, the new one copies the server's hasMore.
     */
    private boolean hasMoreComments = true;
    private LiveCommentSetting liveCommentSetting;
    private ImageButton liveCommentToggleButton;

    private ImageView goodIcon;
    private TextView goodAmountText;

    // 上次展示的详情缓存，用于与网络数据比较
    private String cachedDetailJson = "";

    // UI组件
    private InfoDetailCalScrollWebView webView;

    private InfoExposureReporter detailStatistics;

    private ShareDialog shareDialog;

    private final String innerHtmlFileName = "inner.html";

    /**
     * Reacts only to ACTION_DOWN. It returns true, consuming the touch so the input never gains
     * focus, when the phone-binding check intercepts the user.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            return event.getAction() == MotionEvent.ACTION_DOWN && PhoneBindingChecker.interceptIfPhoneUnbound(InformationDetailActivity.this);
        }
    };

    private TextWatcher commentWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence sequence, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
        }

        // Runs after every edit. If comments are limited, clearing the text re-enters this method
        // with empty input, which takes the final branch and disables the button again.
        @Override
        public void afterTextChanged(Editable editable) {
            if (!TextUtils.isEmpty(commentInput.getText().toString())) {
                if (functionAllowed) {
                    commentInput.setCompoundDrawables(null, null, null, null);
                    submitButton.setEnabled(true);
                }
                else {
                    submitButton.setEnabled(false);
                    commentInput.setText("");
                    showToast(getResources().getString(AppResource.StringIds.function_limit));
                }
            }
            else {
                submitButton.setEnabled(false);
            }
        }
    };

    /**
     * Runs on every global layout of the root view, and so after each keyboard show or hide. While
     * the keyboard is up it swaps the count and like views for the shadow overlay and the submit
     * button.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            View content = findViewById(android.R.id.content);
            boolean keyboardShown = isKeyboardShown(content);
            if (keyboardShown) {
                shadowView.setVisibility(View.VISIBLE);
                submitButton.setVisibility(View.VISIBLE);
                findViewById(AppResource.ViewIds.tgt_information_comment_amount_view).setVisibility(View.GONE);
                findViewById(AppResource.ViewIds.tgt_information_comment_good_view).setVisibility(View.GONE);
            }
            else {
                shadowView.setVisibility(View.GONE);
                submitButton.setVisibility(View.GONE);
                findViewById(AppResource.ViewIds.tgt_information_comment_amount_view).setVisibility(View.VISIBLE);
                findViewById(AppResource.ViewIds.tgt_information_comment_good_view).setVisibility(View.VISIBLE);
            }
            // The live-comment toggle is hidden whenever the in-page comment panel is open or the
            // keyboard is showing. The open panel also gets the content view so it can adjust to
            // the keyboard.
            if (commentController != null && commentController.isCommentsVisible()) {
                liveCommentToggleButton.setVisibility(View.GONE);
                commentController.onKeyboardChanged(content);
            }
            else if (keyboardShown) {
                liveCommentToggleButton.setVisibility(View.GONE);
            }
            else {
                liveCommentToggleButton.setVisibility(View.VISIBLE);
            }
        }
    };

    // 每 1.5 秒滚动一条弹幕，数据不足时继续拉取，长时间无新数据则隐藏
    Runnable liveCommentScroller = new Runnable() {
        // Counts ticks in a row that found three or fewer entries. On the fourth such tick the
        // scroller stops itself and clears the list. For example, a list stuck at 3 entries
        // reposts on ticks one to three and hides the overlay on tick four.
        int idleRounds;

        @Override
        public void run() {
            if (liveComments.size() > 0) {
                // Only a list longer than three advances. Removing the head shifts the visible
                // window by one comment per 1.5-second tick.
                if (liveComments.size() > 3) {
                    liveComments.remove(0);
                    // Prefetches the next page once seven or fewer entries remain. For example, 9
                    // entries shrink to 8 with no request; on the next tick 7 remain and a page is
                    // requested. The backend follows isNew.
                    if (liveComments.size() <= 7 && hasMoreComments) {
                        hasMoreComments = false;
                        if (isNew == 1) {
                            loadNewComments();
                        }
                        else {
                            loadLiveComments();
                        }
                    }
                    liveCommentAdapter.setComments(liveComments);
                    liveCommentHandler.postDelayed(this, 1500L);
                }
                else {
                    idleRounds++;
                    if (idleRounds > 3) {
                        idleRounds = 0;
                        liveCommentHandler.removeCallbacksAndMessages(null);
                        liveCommentsList.setVisibility(View.GONE);
                        liveCommentsRunning = false;
                        liveComments.clear();
                    }
                    else {
                        liveCommentHandler.postDelayed(this, 1500L);
                    }
                }
            }
            else if (liveCommentHandler != null) {
                liveCommentHandler.removeCallbacksAndMessages(null);
                liveCommentsList.setVisibility(View.GONE);
                liveCommentsRunning = false;
            }
        }
    };

    @SuppressLint("InlinedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        Log.d("InformationDetailActivity", "activityInformationDetailActivity, ActivityManager testtiem = oncreatestart");
        super.onCreate(savedInstanceState);
        Log.d("InformationDetailActivity", "activityInformationDetailActivity, ActivityManager testtiem = oncreatestart00000");

        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        currentGame = AccountMgr.getInstance().getCurrentGameInfo();
        Log.d("InformationDetailActivity", "activityInformationDetailActivity, ActivityManager testtiem = oncreatestart0000111");
        // Must exist before initViews, because the bean branch there calls setSubSource on it.
        detailStatistics = new InfoExposureReporter();
        // Hardware acceleration is requested inside a try, so a window that rejects the flag only
        // logs the exception and the screen still opens.
        try {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("InformationDetailActivity", "activityInformationDetailActivity, ActivityManager testtiem = oncreatestart11");
        // The layout must be set before initViews, because every findViewById there depends on it.
        setContentView(AppResource.Layout2.information_detail);
        Log.d("InformationDetailActivity", "activityInformationDetailActivity, ActivityManager testtiem = oncreatestart22");
        initViews();
        Log.d("InformationDetailActivity", "activityInformationDetailActivity, ActivityManager testtiem = oncreatestart33");

        // Registrations come after initViews, so any handler in eventProc can assume webView and
        // the text views are already assigned.
        eventCenter = new EventRegistrar();
        eventCenter.register(EventId.ON_UNRSS_COLUMN_SUCCESS, this);
        eventCenter.register(EventId.ON_RSS_COLUMN_SUCCESS, this);
        eventCenter.register(EventId.ON_CLOSE_INFORMATION_DETAIL, this);
        eventCenter.register(EventId.ON_ACCOUNT_SWITCH, this);
        eventCenter.register(EventId.ON_JS_POST_EVENT, this);
        eventCenter.register(EventId.ON_ADD_FRIEND, this);
        eventCenter.register(EventId.ON_DEL_FRIEND, this);

        // Ticket refresh runs on the shared thread pool so that onCreate does not wait on it.
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                TicketRouter.refreshTickets(GameEnv.getInstance().getContext(), 1085664);
            }
        });
        Log.d("InformationDetailActivity", "activityInformationDetailActivity, ActivityManager testtiem = oncreateend");

    }

    /**
     * Wires the views and the web view, then reads the intent in one of three modes: chat share (a
     * JSON config string), homepage function (a JSON parameter string) or a normal list item (a
     * serialized InformationBean plus extras). Each mode sets infoId, targetId and the comment
     * source before commentController.init receives them.
     */
    @SuppressLint("SimpleDateFormat")
    private void initViews() {
        commentListView = findViewById(AppResource.ViewIds.list_view);
        // The article web view is inflated from its own layout and added as the list's header. The
        // body and the comments below it therefore scroll as a single list.
        View webViewContainer = LayoutInflater.from(this).inflate(AppResource.Layout2.information_detail_webview, null);
        Log.d("InformationDetailActivity", "activityInformationDetailActivity, ActivityManager testtiem = oncreatestart220000");
        webView = webViewContainer.findViewById(AppResource.ViewIds.webView);
        commentListView.addHeaderView(webViewContainer);
        commentInput = findViewById(AppResource.ViewIds.tgt_information_et_comment);
        commentInput.addTextChangedListener(commentWatcher);
        commentInput.setOnTouchListener(touchListener);

        shadowView = findViewById(AppResource.ViewIds.tgt_information_detail_shadowview);

        liveCommentToggleButton = findViewById(AppResource.ViewIds.open_close_live_comment_btn);
        liveCommentToggleButton.setOnClickListener(this);

        submitButton = findViewById(AppResource.ViewIds.tgt_information_btn_submit);
        submitButton.setOnClickListener(this);
        commentAmountText = findViewById(AppResource.ViewIds.tgt_information_tv_comment_amount);
        commentIcon = findViewById(AppResource.ViewIds.iv_comment);
        rootLayout = findViewById(AppResource.ViewIds.tgt_information_detail_rootview);
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        commentView = findViewById(AppResource.ViewIds.tgt_information_detail_comment_view);

        goodIcon = findViewById(AppResource.ViewIds.tgt_information_iv_good_up);
        goodAmountText = findViewById(AppResource.ViewIds.tgt_information_tv_good_amount);
        liveCommentsList = findViewById(AppResource.ViewIds.live_comments_list);
        Log.d("InformationDetailActivity", "activityInformationDetailActivity, ActivityManager testtiem = oncreatestart221111");
        liveCommentAdapter = new LiveCommentAdapter(this);
        liveCommentsList.setAdapter(liveCommentAdapter);


        findViewById(AppResource.ViewIds.tgt_information_comment_amount_view).setOnClickListener(this);
        findViewById(AppResource.ViewIds.tgt_information_comment_good_view).setOnClickListener(this);

        // Toggles between loading, error and content states over the content scroll view.
        // startLiveCommentScroll only starts once this reports that content is showing.
        tipsController = new InfoStatePanel(this, (LinearLayout) findViewById(AppResource.ViewIds.webview_tips_layout), (View) findViewById(AppResource.ViewIds.tgt_content_scrollview));

        // Touching the shadow overlay hides the keyboard. It returns false so the touch still
        // reaches the views beneath.
        findViewById(AppResource.ViewIds.tgt_information_detail_shadowview).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                try {
                    InputMethodManager inputMethodManager = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
                    if (inputMethodManager.isActive()) {
                        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                }
                catch (Exception e) {
                }
                return false;
            }
        });
        tipsController.showLoading();
        setTitle(getString(AppResource.StringIds.information_detail_title));
        View shareIcon = findViewById(AppResource.ViewIds.more_menu);
        shareIcon.setVisibility(View.VISIBLE);
        shareIcon.setOnClickListener(this);
        Log.d("InformationDetailActivity", "activityInformationDetailActivity, ActivityManager testtiem = oncreatestart2222222");
        setupWebView();
        Log.d("InformationDetailActivity", "activityInformationDetailActivity, ActivityManager testtiem = oncreatestart2233333");
        functionAllowed = RoleManager.getInstance().checkFunctionLimit(7);

        Intent intent = getIntent();
        shareFromChat = intent.getBooleanExtra("KEY_SHARE_INFO_FROM_CHAT", false);
        clickPosition = intent.getIntExtra("KEY_INFORMATION_CLICK_POSITION", 0);
        // The bean, when present, supplies channel, infoId and video fields early. That lets the
        // player be prepared before any detail request returns.
        InformationBean bean = (InformationBean) intent.getSerializableExtra("information_detail_bean");
        if (bean != null) {
            channelId = bean.f_channelId;
            detailStatistics.setSubSource(channelId);
            // The bean's channel id -2 marks the special channel used by share().
            specialChannel = (bean.f_channelId == -2L);
            channelType = bean.f_channelType;
            detailStatistics.setSubSource(channelId);
            boolean isVideo = bean.f_isVideo == 1;
            infoId = bean.f_infoId;
            webView.setTimestamp(infoId);
            commentPageOutComment = bean.f_isOutCom == 1;
            // Starts the video immediately from the bean's fields. A later showDetail skips
            // setupVideo once this has set videoInitialized.
            setupVideo(isVideo, bean.f_sVid, bean.f_title, bean.f_playTimes, bean.f_isUrl, bean.f_playUrl);
        }

        // Must follow the bean block, because it reads commentPageOutComment from the bean.
        setupLiveCommentToggle();
        commentController = new CommentPanel();
        if (!shareFromChat) {
            eventId = intent.getIntExtra("eventId", 0);
            modId = intent.getIntExtra("modId", 0);
            openSource = intent.getIntExtra("KEY_INFORMATION_OPEN_SOURCE ", 0);
            // 首页界面
            if (intent.getExtras() != null && intent.getExtras().containsKey("KEY_HOMEPAGEFUNCTION_PARAM")) {
                commentView.setVisibility(View.GONE);
                int gameId = intent.getIntExtra("game_ID", -1);
                String pageName = intent.getStringExtra("KEY_HOMEPAGEFUNCTION_NAME");
                if (!TextUtils.isEmpty(pageName)) {
                    setTitle(pageName);
                }
                parseHomepageParams();
                AppEventReporter.reportHomepageFunction(pageName, gameId);
                commentController.init(this, webView, commentListView, commentInput, submitButton, commentIcon, commentAmountText, targetId,
                        infoId, eventId, modId, title);
            }
            else {
                // Normal list mode reads the comment target from an extra and the source and
                // domain from preferences. The detail is loaded only when a bean was passed.
                targetId = intent.getStringExtra("information_comment_target_id");
                commentSource = PrefsHelper.getDefault().getInt2("comment_source_value");
                commentDomain = PrefsHelper.getDefault().getString3("comment_read_domain");
                updateCommentAmount(intent, bean);
                if (bean != null) {
                    isNew = bean.f_isNew;
                    infoId = bean.f_infoId;
                    loadDetail(infoId);
                }
                commentController.init(this, webView, commentListView, commentInput, submitButton, commentIcon, commentAmountText, targetId,
                        infoId, eventId, modId, title);

                // A reply posted through the panel bumps the bar's count. An unknown count of -1
                // becomes 1.
                commentController.setActionListener(new CommentPanel.ActionListener() {
                    @Override
                    public void onReplyAdded(Comment entity) {
                        commentCount = commentCount < 0 ? 1: (commentCount + 1);
                        commentAmountText.setText(NumberUtil.formatCount( commentCount));
                    }

                    @Override
                    public void onCommentsRefresh() {

                    }
                });
            }
        }
        else {
            // Chat-share mode cannot work without its config string, so the screen closes. Bad
            // JSON also closes it, through the catch below.
            String params = intent.getStringExtra("KEY_SHARE_INFO_CONFIG");
            if (TextUtils.isEmpty(params)) {
                finish();
                return;
            }
            JSONObject json = null;
            try {
                json = new JSONObject(params);
                infoId = NumberUtil.optLongFromJsonWithDefault(json, "infoId", -1);
                targetId = json.optString("targetId");
                modId = json.optInt("modId");
                eventId = json.optInt("eventId");
                commentSource = json.optInt("source");
                commentDomain = json.optString("domain");
                isNew = json.optInt("isNew");
                // optInt yields 0 when commentAmount is missing, so the bar then shows 0. Only an
                // explicit negative value hides it.
                int commentAmount = json.optInt("commentAmount");
                if (commentAmount >= 0) {
                    commentView.setVisibility(View.VISIBLE);
                    commentAmountText.setText(NumberUtil.formatCount(commentAmount));
                    commentCount = commentAmount;
                }
                else {
                    commentView.setVisibility(View.GONE);
                }

                loadDetail(infoId);
                commentController.init(this, webView, commentListView, commentInput, submitButton, commentIcon, commentAmountText, targetId,
                        infoId, eventId, modId, title);

            }
            catch (JSONException e) {
                e.printStackTrace();
                finish();
            }
        }
    }

    /**
     * Runs the video branch only when isVideo holds and the matching source is present: a vid for
     * non-URL videos, a playUrl for URL videos. It hides the action bar, keeps the screen on and
     * inflates the player stub. Playback resumes from any stored ConfigVideo seek position. It
     * autoplays, reports an auto play and records a read only on Wi-Fi.
     */
    private void setupVideo(boolean isVideo, String vid, String videoTitle, String playTimes, boolean isUrl, String playUrl) {
        if (isVideo && (!isUrl && !TextUtils.isEmpty(vid) || isUrl && !TextUtils.isEmpty(playUrl))) {
            SkinHelper.setStatusBarTransparent(this, true);
            setVideoStatusBarColor();
            int urlType;
            if (isUrl) {
                urlType = 1;
            }
            else {
                urlType = 0;
            }
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            if (getSupportActionBar() != null) {
                getSupportActionBar().hide();
            }
            ViewStub stub = (ViewStub) findViewById(AppResource.ViewIds.frame_video);
            // The stub replaces itself when inflated, so a second call finds null here and keeps
            // the existing frame.
            if (stub != null) {
                videoFrame = stub.inflate();
            }
            // urlType is 1 for URL videos and 0 for vid videos. It selects both the stored config
            // lookup and the player's source. A missing config starts playback at 0.
            ConfigVideo config = ConfigVideoStorage.getInstance().getItem(0, urlType, vid, playUrl);
            long seekPosition = config != null ? config.f_seekTo : 0L;
            playerView = (PlayerView) findViewById(AppResource.ViewIds.iplayer_view);
            playerView.setShowShare(true);
            playerView.setActivity(this);
            playerView.setVid(vid).setTitle(videoTitle).setPlayUrl(playUrl).setSource(urlType).setVideoType(0).setDefinition("shd").setSeekTo(seekPosition);
            playerView.prepare();
            playerView.showCover();
            collectText = (TextView) findViewById(AppResource.ViewIds.tv_icollect);
            collectText.setOnClickListener(this);
            ((TextView) findViewById(AppResource.ViewIds.tv_ishare)).setOnClickListener(this);
            TextView playedText = (TextView) findViewById(AppResource.ViewIds.tv_iplayed);
            playedText.setOnClickListener(this);
            if (!TextUtils.isEmpty(playTimes)) {
                playedText.setText(playTimes);
            }
            else {
                playedText.setVisibility(View.GONE);
            }
            setupPlayerListeners();
            videoInitialized = true;
            videoMode = true;
            if (NetTools.getInstance().isWifi()) {
                playerView.play();
                reportVideoPlay(1);
                InfoReadRecorder.markRead(infoId);
            }
        }
        else if (videoFrame != null) {
            videoFrame.setVisibility(View.GONE);
        }
    }

    /**
     * Applies the special status bar colour only when GameManager.isDNFIP() holds and the platform
     * is older than Android M.
     */
    private void setVideoStatusBarColor() {
        if (GameManager.isDNFIP() && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            SkinHelper.setStatusBarColor(this, AppResource.Colors.information_video_detail_statusbar_color);
        }
    }

    /**
     * Reads the persisted on/off setting, creating the setting object on first use. Out-comment
     * pages force live comments off and hide the toggle. The toggle background skin then reflects
     * the final state.
     */
    private void setupLiveCommentToggle() {
        if (liveCommentSetting == null) {
            liveCommentSetting = new LiveCommentSetting();
        }
        liveCommentEnabled = !liveCommentSetting.isClosed();
        if (commentPageOutComment) {
            liveCommentEnabled = false;
            liveCommentToggleButton.setVisibility(View.GONE);
        }
        else {
            liveCommentToggleButton.setVisibility(View.VISIBLE);
        }
        if (!liveCommentEnabled) {
            SkinThemeManager.getInstance().applySkin(liveCommentToggleButton,
                    new int[]{AppResource.Styleable.SkinTheme_info_live_comment_toggle_off}, SkinSupportType.Background);
        }
        else {
            SkinThemeManager.getInstance().applySkin(liveCommentToggleButton,
                    new int[]{AppResource.Styleable.SkinTheme_info_live_comment_toggle}, SkinSupportType.Background);
        }
    }

    /**
     * Fetches one timeline page of the old backend at liveCommentPage. On success, on the UI
     * thread, it appends the page and tries to start scrolling.
     */
    private void loadLiveComments() {
        CommentTimelineScene scene = new CommentTimelineScene(targetId, liveCommentPage, commentSource, commentDomain);
        scene.setResponseListener(new NetSceneCallback() {
            @Override
            public void onNetEnd(final int result, final int errorCode, String errorMsg, final JSONObject data, Object tag) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result == 0 && errorCode == 0) {
                            parseLiveComments(data);
                            startLiveCommentScroll();
                        }
                    }
                });
            }
        });
        SceneCenter.getInstance().doCommentScene(scene);
    }

    /**
     * Fetches the old backend's hot comments, which are not paged. The success path matches the
     * timeline fetch.
     */
    private void loadHotLiveComments() {
        HotCommentsScene scene = new HotCommentsScene(targetId, commentSource, commentDomain);
        scene.setResponseListener(new NetSceneCallback() {
            @Override
            public void onNetEnd(final int result, final int errorCode, String errorMsg, final JSONObject data, Object tag) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result == 0 && errorCode == 0) {
                            parseHotLiveComments(data);
                            startLiveCommentScroll();
                        }
                    }
                });
            }
        });
        SceneCenter.getInstance().doCommentScene(scene);
    }

    private void parseHomepageParams() {
        String params = getIntent().getStringExtra("KEY_HOMEPAGEFUNCTION_PARAM");
        try {
            JSONObject json = new JSONObject(params);
            infoId = NumberUtil.optLongFromJsonWithDefault(json, "iInfoId", -1L);
            commentSource = json.optInt("commentSource");
            commentDomain = json.optString("commentDomain", "");
            isNew = json.optInt("isNew");
            targetId = getIntent().getStringExtra("information_comment_target_id");
            clickPosition = json.optInt("iInfoPos");
            if (TextUtils.isEmpty(commentDomain) || commentSource == 0) {
                JSONObject gameParams = new JSONObject(currentGame.f_param);
                if (gameParams.has("commentDomain")) {
                    commentDomain = gameParams.optString("commentDomain");
                }
                if (gameParams.has("commentSource")) {
                    commentSource = gameParams.optInt("commentSource");
                }
            }
            commentDomain = commentDomain.startsWith("http://") || commentDomain.startsWith("https://") ? commentDomain : "http://" + commentDomain;
            if (infoId == -1L) {
                showToast("\u53c2\u6570\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
                finish();
            }
            else {
                fromHomepage = true;
                loadHomepageDetail(infoId);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            showToast("\u53c2\u6570\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
            finish();
        }
    }

    /**
     * Takes the first element of the data array as the count when errCode is 0. It shows the bar
     * and writes the count into the cached list bean so the list shows the same number.
     */
    private void onCommentAmountLoaded(JSONObject result) {
        if (result != null && result.optInt("errCode", -1) == 0) {
            JSONArray array = result.optJSONArray("data");
            if (array != null && array.length() > 0) {
                int amount = array.optJSONObject(0).optInt("commentnum");
                commentAmountText.setText(NumberUtil.formatCount(amount));
                commentView.setVisibility(View.VISIBLE);
                commentCount = amount;
                InformationBean cached = InfoCacheStorage.getInstance().getItemByInfoId(infoId, channelType, isNew);
                if (cached != null) {
                    cached.f_commentNum = commentCount;
                    InfoCacheStorage.getInstance().update(cached);
                }
            }
        }
    }

    /**
     * Builds one LiveComment per timeline item. A role icon stored earlier for the same comment id
     * is preferred as avatar; otherwise the user icon is used. The page counter advances and
     * hasMoreComments reopens only for a non-empty page, so an empty page ends paging.
     */
    private void parseLiveComments(JSONObject result) {
        JSONObject data = result.optJSONObject("data");
        if (data != null) {
            JSONArray array = data.optJSONArray("commentid");
            if (array != null && array.length() > 0) {
                int length = array.length();
                final List<LiveComment> newComments = new ArrayList<>();
                for (int i = 0; i < length; i++) {
                    JSONObject item = array.optJSONObject(i);
                    Comment comment = Comment.parseComment(item, 0);
                    comment.f_isHotComment = false;
                    Comment stored = InfoCommentStorage.getInstance().getCommentByCommentId(comment.f_commentId);
                    if (stored != null) {
                        comment.f_roleIcon = stored.f_roleIcon;
                    }
                    String avatar = !TextUtils.isEmpty(comment.f_roleIcon) ? comment.f_roleIcon : comment.f_userIcon;
                    newComments.add(new LiveComment(comment.f_content, avatar, new ImageView(this), comment.f_support,
                            comment.f_supportColor));
                }
                liveCommentPage++;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        addLiveComments(newComments, false);
                    }
                });
                hasMoreComments = true;
            }
        }
    }

    /**
     * Same conversion as the timeline parser, but items are flagged hot and avatars start loading
     * here. The page counter is left alone because hot comments are not paged.
     */
    private void parseHotLiveComments(JSONObject result) {
        JSONObject data = result.optJSONObject("data");
        if (data != null) {
            JSONArray array = data.optJSONArray("commentid");
            if (array != null && array.length() > 0) {
                int length = array.length();
                final List<LiveComment> newComments = new ArrayList<>();
                for (int i = 0; i < length; i++) {
                    JSONObject item = array.optJSONObject(i);
                    Comment comment = Comment.parseComment(item, 0);
                    comment.f_isHotComment = true;
                    Comment stored = InfoCommentStorage.getInstance().getCommentByCommentId(comment.f_commentId);
                    if (stored != null) {
                        comment.f_roleIcon = stored.f_roleIcon;
                    }
                    String avatar;
                    if (!TextUtils.isEmpty(comment.f_roleIcon)) {
                        avatar = comment.f_roleIcon;
                    }
                    else {
                        avatar = comment.f_userIcon;
                    }
                    LiveComment liveComment = new LiveComment(comment.f_content, avatar, new ImageView(this),
                            comment.f_support, comment.f_supportColor);
                    WGImageLoader.displayImage(avatar, liveComment.imageView, DefaultImageOptions.DEFAULT);
                    newComments.add(liveComment);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        addLiveComments(newComments, false);
                    }
                });
            }
        }
    }

    // 未滚动时先补两条空弹幕占位，再加载头像并追加到弹幕列表
    private void addLiveComments(List<LiveComment> newComments, boolean onlyWhenEmpty) {
        // In either mode the two placeholders are added only when the scroller is idle and the
        // list is empty, so they lead a fresh list. The same placeholder instance is inserted
        // twice.
        if (!liveCommentsRunning && (onlyWhenEmpty ? liveComments.size() == 0 : liveComments.size() <= 0)) {
            LiveComment placeholder = new LiveComment(-1, "", "", null, "", 0);
            liveComments.add(placeholder);
            liveComments.add(placeholder);
        }
        for (LiveComment liveComment : newComments) {
            // Starts each avatar loading into that comment's own ImageView before the adapter sees
            // the list.
            WGImageLoader.displayImage(liveComment.avatar, liveComment.imageView, DefaultImageOptions.DEFAULT);
        }
        liveComments.addAll(newComments);
        if (liveCommentAdapter != null) {
            liveCommentAdapter.setComments(liveComments);
        }
    }

    /**
     * New-backend hot comments (scene name suggests hot plus the user's own) for infoId. The
     * callback is not posted to the UI thread; the parser and startLiveCommentScroll post their
     * own UI work.
     */
    private void loadNewHotComments() {
        InfoHotAndMyCommentsScene scene = new InfoHotAndMyCommentsScene(infoId);
        scene.setFrom(1);
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int result, int errorCode, String errorMsg, JSONObject data, Object tag) {
                if (result == 0 && errorCode == 0) {
                    parseNewHotComments(data);
                    startLiveCommentScroll();
                }
            }
        });
        SceneCenter.getInstance().doScene(scene);
    }

    /**
     * Requests page liveCommentPage of the new backend's comments for infoId.
     */
    private void loadNewComments() {
        InfoCommentsScene scene = new InfoCommentsScene(infoId, liveCommentPage);
        scene.setFrom(1);
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int result, int errorCode, String errorMsg, JSONObject data, Object tag) {
                if (result == 0 && errorCode == 0) {
                    parseNewComments(data);
                    startLiveCommentScroll();
                }
            }
        });
        SceneCenter.getInstance().doScene(scene);
    }

    /**
     * Reads hasMore and whiteStatus from data and advances the page whenever data is present, even
     * with an empty list. Every parsed comment gets this page's targetId and is saved to
     * InfoCommentStorage. The returned list is not used by the shown callers.
     */
    private List<Comment> parseNewComments(JSONObject result) {
        List<Comment> list = new ArrayList<>();
        if (result != null) {
            JSONObject data = result.optJSONObject("data");
            if (data != null) {
                hasMoreComments = data.optBoolean("hasMore");
                int whiteStatus = data.optInt("whiteStatus");
                liveCommentPage++;
                JSONArray array = data.optJSONArray("commentInfos");
                if (array != null && array.length() > 0) {
                    final List<LiveComment> newComments = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        Comment comment = Comment.parseComment(array.optJSONObject(i), whiteStatus);
                        comment.f_targetId = targetId;
                        list.add(comment);
                        newComments.add(new LiveComment(comment.f_content, comment.f_userIcon, new ImageView(this),
                                comment.f_support, comment.f_supportColor));
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            addLiveComments(newComments, true);
                        }
                    });
                    InfoCommentStorage.getInstance().addOrUpdateList(list);
                }
            }
        }
        return list;
    }

    /**
     * Like parseNewComments, but reads hotCommentInfos, marks items hot, leaves paging untouched
     * and saves only when something was parsed.
     */
    private List<Comment> parseNewHotComments(JSONObject result) {
        List<Comment> list = new ArrayList<>();
        if (result != null) {
            JSONObject data = result.optJSONObject("data");
            if (data != null) {
                final List<LiveComment> newComments = new ArrayList<>();
                JSONArray array = data.optJSONArray("hotCommentInfos");
                int whiteStatus = data.optInt("whiteStatus");
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        Comment comment = Comment.parseComment(array.optJSONObject(i), whiteStatus);
                        comment.f_targetId = targetId;
                        comment.f_isHotComment = true;
                        list.add(comment);
                        newComments.add(new LiveComment(comment.f_content, comment.f_userIcon, new ImageView(this),
                                comment.f_support, comment.f_supportColor));
                    }
                }
                if (newComments.size() > 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            addLiveComments(newComments, true);
                        }
                    });
                }
            }
        }
        if (list.size() > 0) {
            InfoCommentStorage.getInstance().addOrUpdateList(list);
        }
        return list;
    }

    /**
     * Posts a comment to the new backend, using the main role of the current sub-game when
     * GameManager.isDNFIP() holds and the current role otherwise (role id 0 when none). On success
     * it builds the Comment locally from the typed text, the server's commentId and support
     * fields, and the user's contact and role. It inserts the comment into the live stream, bumps
     * and caches the count, and forwards to the panel when the panel is open. The button stays
     * disabled until a failure re-enables it or new text is typed.
     */
    private void submitNewComment() {
        final String content = commentInput.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToast("\u8bf7\u8f93\u5165\u8bc4\u8bba\u5185\u5bb9\uff01");
        }
        else {
            submitButton.setEnabled(false);
            Role mainRole;
            if (GameManager.isDNFIP()) {
                int currentSubGameId = AccountMgr.getInstance().getCurrentSubGameId();
                mainRole = RoleManager.getInstance().getMainRoleByGameId(currentSubGameId);
            }
            else {
                mainRole = AccountMgr.getInstance().getCurrentRole();
            }
            SendCommentScene scene = new SendCommentScene(infoId, mainRole != null ? mainRole.f_roleId : 0L, content);
            scene.setCallback(new NetSceneCallback() {
                @Override
                public void onNetEnd(final int result, final int errorCode, final String errorMsg, final JSONObject data, Object tag) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideKeyboard();
                            if (result == 0 && errorCode == 0) {
                                if (data != null) {
                                    JSONObject commentData = data.optJSONObject("data");
                                    if (commentData != null) {
                                        Comment comment = new Comment();
                                        comment.f_isNew = isNew;
                                        comment.f_iInfoId = infoId;
                                        comment.f_targetId = targetId;
                                        comment.f_content = content;
                                        comment.f_commentId = commentData.optString("commentId");
                                        comment.f_support = commentData.optString("support");
                                        comment.f_supportColor = commentData.optInt("supportColor");
                                        comment.f_type = 2;
                                        // The comment time is the device clock plus a long stored
                                        // in preferences under long_time_stamp.
                                        comment.f_commentTime = System.currentTimeMillis()
                                                + PrefsHelper.getDefault().getLong("long_time_stamp");
                                        AppContact mySelfContact = AppContactManager.getInstance().getMySelfContact();
                                        if (mySelfContact != null) {
                                            comment.f_userId = "" + mySelfContact.f_userId;
                                            comment.f_userIcon = mySelfContact.f_avatar;
                                            comment.f_sex = mySelfContact.f_sex;
                                            comment.f_vipTips = mySelfContact.f_vipTips;
                                            comment.f_userName = mySelfContact.f_nickname;
                                            comment.medalInfos = mySelfContact.getMedalInfos();
                                            comment.f_userExtInfo = mySelfContact.f_userExtInfo;
                                            comment.f_border = mySelfContact.f_border;
                                            comment.f_color = mySelfContact.f_nickNameColor;
                                        }
                                        Role currentRole = AccountMgr.getInstance().getCurrentRole();
                                        if (currentRole != null) {
                                            comment.f_roleId = currentRole.f_roleId;
                                            comment.f_areaName = currentRole.f_areaName;
                                            comment.f_serverName = currentRole.f_serverName;
                                            comment.f_roleJob = currentRole.f_roleJob;
                                            comment.f_roleName = currentRole.f_roleName;
                                            comment.f_roleDesc = currentRole.f_roleDesc;
                                        }
                                        LiveComment liveComment = new LiveComment(comment.f_content, comment.f_userIcon, 1,
                                                new ImageView(InformationDetailActivity.this), comment.f_support,
                                                comment.f_supportColor);
                                        WGImageLoader.displayImage(comment.f_userIcon, liveComment.imageView, DefaultImageOptions.DEFAULT);
                                        // While scrolling, a list of fewer than three gets the
                                        // comment appended. A longer list gets it at index 3, just
                                        // behind the entries already shown. For example, with 10
                                        // entries it becomes the fourth and scrolls into view
                                        // after three more ticks.
                                        if (liveCommentsRunning) {
                                            if (liveComments.size() > 0) {
                                                if (liveComments.size() < 3) {
                                                    liveComments.add(liveComment);
                                                }
                                                else {
                                                    liveComments.add(3, liveComment);
                                                }
                                                if (liveCommentAdapter != null) {
                                                    liveCommentAdapter.setComments(liveComments);
                                                }
                                            }
                                        }
                                        else if (liveComments.size() <= 0) {
                                            LiveComment placeholder = new LiveComment(-1, "", "", null, "", 0);
                                            liveComments.add(placeholder);
                                            LiveComment placeholder2 = new LiveComment(-1, "", "", null, "", 0);
                                            liveComments.add(placeholder2);
                                            liveComments.add(liveComment);
                                            if (liveCommentAdapter != null) {
                                                liveCommentAdapter.setComments(liveComments);
                                            }
                                            startLiveCommentScroll();
                                        }
                                        // Clearing the input fires commentWatcher with empty text,
                                        // which disables the submit button.
                                        commentInput.setText("");
                                        commentCount = commentCount >= 0 ? commentCount + 1 : 1;
                                        commentAmountText.setText(NumberUtil.formatCount(commentCount));
                                        showToast("\u8bc4\u8bba\u6210\u529f\uff01");
                                        InfoCommentStorage.getInstance().add(comment);
                                        InformationBean cached = InfoCacheStorage.getInstance()
                                                .getItemByInfoId(infoId, channelType, isNew);
                                        if (cached != null) {
                                            cached.f_commentNum = commentCount;
                                            InfoCacheStorage.getInstance().update(cached);
                                        }
                                        // Event offsets relative to eventId: +28 marks a submit,
                                        // +30 a success, +31 a failure, +37 page enter and exit,
                                        // +38 leaving by back.
                                        AppEventReporter.reportCommentSuccess(eventId + 30, modId, infoId,
                                                cached != null ? cached.f_title : "", content);
                                        if (commentController != null && commentController.isCommentsVisible()) {
                                            commentController.onCommentPosted(data, content);
                                        }
                                    }
                                }
                            }
                            else {
                                // This one error code carries an integer in its data field, which
                                // is passed to showCommentError in place of the code. Other
                                // failures show the server's message.
                                if (errorCode == -30415) {
                                    showCommentError(data.optInt("data"));
                                }
                                else {
                                    TGTToast.showToast(errorMsg);
                                }
                                submitButton.setEnabled(true);
                                AppEventReporter.reportCommentFailure(errorCode, errorMsg, eventId + 31, modId);
                            }
                        }
                    });
                }
            });
            SceneCenter.getInstance().doScene(scene);
            AppEventReporter.reportCommentSubmit("" + targetId, infoId, "" + content, "" + (eventId + 28), "" + title);
        }
    }

    /**
     * Configures the article web view once, before any content loads. Identity notification runs
     * on a high-priority pool thread. Remote debugging is enabled only for debuggable builds on
     * KitKat and later. Console messages are logged only when debuggable, and JS alerts are
     * swallowed while finishing.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        Log.d("InformationDetailActivity", "activityInformationDetailActivity, ActivityManager testtiem = oncreatestart222222211111");
        ThreadPool.executeWithPriority(new Runnable() {
            @Override
            public void run() {
                refreshCookies();
            }
        }, ThreadPool.Priority.HIGH);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage message) {
                if (DebugUtil.isDebuggable(InformationDetailActivity.this)) {
                    String text = message.message();
                    int lineNumber = message.lineNumber();
                    String sourceId = message.sourceId();
                    TLog.d("WebConsoleMessage", String.format("[%s] sourceID: %s lineNumber: %d message: %s",
                            message.message(), sourceId, Integer.valueOf(lineNumber), text));
                }
                return super.onConsoleMessage(message);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String alertMessage, JsResult result) {
                return isFinishing() ? true : super.onJsAlert(view, url, alertMessage, result);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets every link load inside this same web view.
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Fraction of the content in view, as a percentage. For example, height 1000 and
                // scrollY 500 over contentHeight 3000 at scale 1.0 give 1500 × 100 / 3000 = 50.
                readPercent = (webView.getHeight() + webView.getWebScrollY()) * 100.0F
                        / (webView.getContentHeight() * webView.getScale());
                Log.d("InformationDetailActivity", "contentHeight:" + webView.getContentHeight());
                // The web view recomputes its own height once loading has finished.
                webView.refreshHeight();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public void onReceivedError(final WebView view, int errorCode, String description, final String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The retry first blanks the web view. After 200 ms it reloads the failed URL and
                // switches the tips panel back to content.
                tipsController.showError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        view.loadUrl("");
                        view.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                webView.loadUrl(failingUrl);
                                tipsController.showContent();
                            }
                        }, 200L);
                    }
                });
            }
        });
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
                catch (ActivityNotFoundException e) {
                    LogUtil2.e("TGT", "default browser is uninstalled!");
                }
            }
        });
        webView.setScrollListener(new InfoDetailCalScrollWebView.ScrollListener() {
            @Override
            public void onReachBottom(int left, int top, int oldLeft, int oldTop) {
                readPercent = 100.0F;
            }

            @Override
            public void onReachTop(int left, int top, int oldLeft, int oldTop) {
            }

            @Override
            public void onScrolling(int left, int top, int oldLeft, int oldTop) {
                // Once the bottom has been reached, readPercent stays at 100 and scrolling no
                // longer changes it.
                if (readPercent != 100.0F) {
                    readPercent = (webView.getHeight() + webView.getWebScrollY()) * 100.0F
                            / (webView.getContentHeight() * webView.getScale());
                }
            }
        });
        Log.d("InformationDetailActivity", "activityInformationDetailActivity, ActivityManager testtiem = oncreatestart2222222222222");
        // These three interface names are removed here and again after the registry's interfaces
        // are added.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        WebSettings settings = webView.getSettings();
        settings.setCacheMode(2);
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(false);
        settings.setDisplayZoomControls(false);
        settings.setLoadWithOverviewMode(true);
        settings.setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        // App cache, database and geolocation data each go to their own private app directory.
        settings.setAppCachePath(getDir("appcache", MODE_PRIVATE).getPath());
        settings.setDatabasePath(getDir("databases", MODE_PRIVATE).getPath());
        settings.setGeolocationDatabasePath(getDir("geolocation", MODE_PRIVATE).getPath());
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Rewrites one device brand token in three casings to another brand, then appends
        // ";GameHelper" so that pages can recognise this app.
        String userAgent = settings.getUserAgentString();
        if (userAgent.contains("CoolPad")) {
            settings.setUserAgent(userAgent.replaceAll("CoolPad", "Xiaomi"));
        }
        if (userAgent.contains("coolpad")) {
            settings.setUserAgent(userAgent.replaceAll("coolpad", "xiaomi"));
        }
        if (userAgent.contains("COOLPAD")) {
            settings.setUserAgent(userAgent.replaceAll("COOLPAD", "XIAOMI"));
        }
        settings.setUserAgent(settings.getUserAgentString() + ";GameHelper");
        if (webView.getX5WebViewExtension() != null) {
            TLog.d("TGT", "CoreVersion_FromSDK::" + webView.getX5WebViewExtension().getQQBrowserVersion());
        }
        else {
            TLog.d("TGT", "CoreVersion");
        }
        Log.d("InformationDetailActivity", "activityInformationDetailActivity, ActivityManager testtiem = oncreatestart222223333333");
        Log.d("InformationDetailActivity", "activityInformationDetailActivity, ActivityManager testtiem = oncreatestart222224444444");
        // The registry delegate supplies the name-to-object map of JS bridges for this activity
        // and web view.
        addJavascriptInterfaces(InfoDetailRegistry.getDelegate().createJsParams(this, webView));
    }

    /**
     * Sends the current role's uin and account type to the registry delegate. Without a role it
     * falls back to the platform login's values. With neither, nothing is sent.
     */
    private void refreshCookies() {
        Role currentRole = AccountMgr.getInstance().getCurrentRole();
        if (currentRole != null) {
            InfoDetailRegistry.getDelegate().notifyEvent(currentRole.f_uin, currentRole.f_accountType);
        }
        else {
            LoginInfo platformAccountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
            Log.d("InformationDetailActivity", "activityInformationDetailActivity, ActivityManager testtiem = refreshCookies");
            if (platformAccountInfo != null) {
                InfoDetailRegistry.getDelegate().notifyEvent(platformAccountInfo.uin, platformAccountInfo.accountType);
                Log.d("InformationDetailActivity", "activityInformationDetailActivity, ActivityManager testtiem = refreshCookies end");
            }
        }
    }

    /**
     * Dispatches on the clicked view's id. Taps on the comment count toggle the open panel or
     * start InformationCommentActivity with request code 1. Homepage and chat-share entries also
     * pass source, domain and fromBanner.
     */
    @Override
    public void onClick(View view) {
        int defaultGameId = 0;
        int id = view.getId();
        if (id == AppResource.ViewIds.tgt_information_comment_amount_view) {
            if (commentController != null && commentController.isCommentsVisible()) {
                commentController.toggleView();
            }
            else {
                Intent intent = new Intent(this, InformationCommentActivity.class);
                intent.putExtra("information_comment_target_id", targetId);
                intent.putExtra("information_detail_title", "" + title);
                intent.putExtra("KEY_INFORMATION_INFO_ID", infoId);
                intent.putExtra("KEY_COMMENT_NEW", isNew);
                if (fromHomepage || shareFromChat) {
                    intent.putExtra("comment_source_value", commentSource);
                    intent.putExtra("comment_read_domain", commentDomain);
                    intent.putExtra("fromBanner", true);
                }
                startActivityForResult(intent, 1);
            }
        }
        else if (id == AppResource.ViewIds.tgt_information_btn_submit) {
            // Posting needs a role bound to the current game (game id 0 when none). The panel's
            // reply mode takes priority, then isNew picks the backend.
            if (RoleRouter.isBindRole(currentGame != null ? currentGame.f_gameId : defaultGameId, this)) {
                if (commentController != null && commentController.isCommentsVisible() && commentController.replyMode) {
                    commentController.sendComment();
                }
                else if (isNew == 1) {
                    submitNewComment();
                }
                else {
                    submitComment();
                }
            }
        }
        else if (id == AppResource.ViewIds.more_menu) {
            // Builds the popup with a collect or uncollect entry and a share entry. A pin entry is
            // added only when the user's contact has club type 1. Each entry dismisses the popup
            // before acting.
            final InfoPopupWindow menu = new InfoPopupWindow(getApplicationContext(), AppResource.Layout2.pop_list_function_layout);
            int padding = DisplayUtil.dp2px(getApplicationContext(), 10.0F);
            int function1 = AppResource.ViewIds.function1;
            menu.setText2(function1, collected ? "\u53d6\u6d88\u6536\u85cf" : "\u6536\u85cf");
            Drawable collectDrawable = SkinResources.getDrawable(this, AppResource.Drawables.skin_info_collect);
            Drawable notCollectDrawable = SkinResources.getDrawable(this, AppResource.Drawables.skin_info_notcollect);
            menu.setItemDrawable(function1, !collected ? notCollectDrawable : collectDrawable, padding, Direction.LEFT);
            menu.setItemPadding(function1, padding, Direction.LEFT);
            menu.setItemPadding(function1, padding, Direction.RIGHT);
            menu.setOnClickListener(function1, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    menu.dismiss();
                    if (collected) {
                        deleteCollection();
                    }
                    else {
                        addCollection();
                    }
                }
            });
            Drawable shareDrawable = SkinResources.getDrawable(getApplicationContext(), AppResource.Drawables.skin_info_share_icon);
            int function2 = AppResource.ViewIds.function2;
            menu.setItemDrawable(function2, shareDrawable, padding, Direction.LEFT);
            menu.setItemPadding(function2, padding, Direction.LEFT);
            menu.setItemPadding(function2, padding, Direction.RIGHT);
            menu.setText2(function2, "\u5206\u4eab");
            menu.setOnClickListener(function2, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    menu.dismiss();
                    share(false);
                }
            });
            AppContact mySelfContact = AppContactManager.getInstance().getMySelfContact();
            if (mySelfContact != null && mySelfContact.f_clubType == 1) {
                int function3 = AppResource.ViewIds.function3;
                menu.setVisibility(function3, View.VISIBLE);
                menu.setText2(function3, "\u7f6e\u9876");
                menu.setItemDrawable(function3, SkinResources.getDrawable(this, AppResource.Drawables.club_top), padding, Direction.LEFT);
                menu.setItemPadding(function3, padding, Direction.LEFT);
                menu.setItemPadding(function3, padding, Direction.RIGHT);
                menu.setOnClickListener(function3, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        menu.dismiss();
                        pinToTop();
                    }
                });
            }
            menu.showAtLocation(view, 0, DisplayUtil.dp2px(getApplicationContext(), 5.0F));
        }
        else if (id == AppResource.ViewIds.open_close_live_comment_btn) {
            // The setting's closed state is captured before flipping. updateLiveCommentToggle
            // reloads comments only when going from closed to open.
            boolean wasClosed = liveCommentSetting.isClosed();
            if (liveCommentEnabled) {
                liveCommentEnabled = false;
                liveCommentSetting.close();
            }
            else {
                liveCommentEnabled = true;
                liveCommentSetting.open();
            }
            updateLiveCommentToggle(wasClosed);
        }
        else if (id == AppResource.ViewIds.tgt_information_comment_good_view) {
            // Liked sends unlike (flag 0) and unliked sends like (flag 1). On success the cached
            // list bean is updated, or a new one is added so the list shows the new state. The
            // unlike path shows the result through showLikeState. The like path plays the floating
            // animation on the UI thread.
            if (liked) {
                LikeInfoScene scene = new LikeInfoScene(infoId, 0);
                scene.setCallback(new NetSceneCallback() {
                    @Override
                    public void onNetEnd(int result, int errorCode, String errorMsg, JSONObject data, Object tag) {
                        if (result == 0 && errorCode == 0) {
                            liked = false;
                            likeCount--;
                            InformationBean cached = InfoCacheStorage.getInstance().getItemByInfoId(infoId, channelType, isNew);
                            if (cached != null) {
                                cached.f_isLiked = 0;
                                cached.f_likedCount = likeCount;
                                InfoCacheStorage.getInstance().update(cached);
                            }
                            else {
                                InformationBean newBean = new InformationBean();
                                newBean.f_infoId = infoId;
                                newBean.f_channelType = channelType;
                                newBean.f_isNew = isNew;
                                newBean.f_isLiked = 0;
                                newBean.f_likedCount = 0;
                                InfoCacheStorage.getInstance().add(newBean);
                            }
                            showLikeState(false, likeCount);
                        }
                    }
                });
                SceneCenter.getInstance().doScene(scene);
                AppEventReporter.reportInfoAction("22601", infoId, null);
            }
            else {
                LikeInfoScene scene = new LikeInfoScene(infoId, 1);
                scene.setCallback(new NetSceneCallback() {
                    @Override
                    public void onNetEnd(int result, int errorCode, String errorMsg, JSONObject data, Object tag) {
                        if (result == 0 && errorCode == 0) {
                            liked = true;
                            likeCount++;
                            InformationBean cached = InfoCacheStorage.getInstance().getItemByInfoId(infoId, channelType, isNew);
                            if (cached != null) {
                                cached.f_isLiked = 1;
                                cached.f_likedCount = likeCount;
                                InfoCacheStorage.getInstance().update(cached);
                            }
                            else {
                                InformationBean newBean = new InformationBean();
                                newBean.f_infoId = infoId;
                                newBean.f_channelType = channelType;
                                newBean.f_isNew = isNew;
                                newBean.f_isLiked = 1;
                                newBean.f_likedCount = likeCount;
                                InfoCacheStorage.getInstance().add(newBean);
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    playLikeAnimation();
                                    goodAmountText.setText(NumberUtil.formatCount(likeCount));
                                }
                            });
                        }
                    }
                });
                SceneCenter.getInstance().doScene(scene);
                AppEventReporter.reportInfoAction("22600", infoId, null);
            }
        }
        else if (id == AppResource.ViewIds.tv_icollect) {
            if (collected) {
                deleteCollection();
            }
            else {
                addCollection();
            }
        }
        else if (id == AppResource.ViewIds.tv_ishare) {
            share(false);
        }
    }

    /**
     * Places the floating like icon at the like button's position relative to the root layout.
     * Over three seconds it moves up 500 px and right 400 px while rotating 45 degrees, then
     * hides. For example, a button at left 40, relative top 1800 travels to x 440, y 1300.
     */
    private void playLikeAnimation() {
        ImageView goodUp = (ImageView) findViewById(AppResource.ViewIds.tgt_information_iv_good_up);
        SkinThemeManager.getInstance().applySkin(goodUp,
                new int[]{AppResource.Styleable.SkinTheme_info_detail_good_check}, SkinSupportType.Src);
        Rect rootRect = new Rect();
        rootLayout.getGlobalVisibleRect(rootRect);
        Rect iconRect = new Rect();
        goodUp.getGlobalVisibleRect(iconRect);
        int left = iconRect.left;
        int top = iconRect.top - rootRect.top;
        final View goodDown = findViewById(AppResource.ViewIds.tgt_information_iv_good_down);
        goodDown.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) goodDown.getLayoutParams();
        layoutParams.leftMargin = left;
        layoutParams.topMargin = top;
        goodDown.setLayoutParams(layoutParams);
        ObjectAnimator moveY = ObjectAnimator.ofFloat(goodDown, "y", new float[]{top, top - 500});
        ObjectAnimator moveX = ObjectAnimator.ofFloat(goodDown, "x", new float[]{left, left + 400});
        ObjectAnimator rotation = ObjectAnimator.ofFloat(goodDown, "rotation", new float[]{0.0F, 45.0F});
        AnimatorSet set = new AnimatorSet();
        set.play(moveY).with(moveX).with(rotation);
        set.setDuration(3000L);
        set.start();
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                goodDown.setVisibility(View.GONE);
            }
        });
    }

    /**
     * A title passed by intent wins over the detail's sTitle. All share fields come from
     * InfoReadRecorder.buildShareProps, and the dialog keeps infoId for its own reporting.
     */
    private void share(boolean unused) {
        String extraTitle = getIntent().getStringExtra("information_detail_title");
        String shareTitle = TextUtils.isEmpty(extraTitle) ? title : extraTitle;
        ShareProps props = InfoReadRecorder.buildShareProps(this, infoId, targetId, false, videoMode, isNew, commentCount, shareTitle,
                subContent, imageAddress, specialChannel, clickPosition, commentSource, commentDomain, eventId, modId);
        shareDialog = new ShareDialog(this);
        shareDialog.setWebShareParams(props.shareTypes, props.title, props.summary, props.url, props.imageUrls, props.extras);
        shareDialog.setShareCallback(new ShareResultHandler());
        shareDialog.show();
        shareDialog.setInfoId(infoId);
        if (specialChannel) {
            reportShare(5, infoId);
        }
        Bundle bundle = new Bundle();
        bundle.putLong("iInfoId", infoId);
        AppEventReporter.reportShare(props.url, props.title, props.summary, bundle);
    }

    /**
     * Reports nothing for an infoId of -1.
     */
    private static void reportShare(int shareType, long id) {
        if (id != -1L) {
            Properties properties = StatHelper.createProperties("540");
            properties.put("infoId", id);
            properties.put("shareType", shareType);
            StatService.trackCustomKVEvent(GameEnv.getInstance().getContext(), "22605", properties);
        }
    }

    /**
     * On success collected becomes true and, in video mode, the collect label changes. A failure
     * shows the server's message.
     */
    private void addCollection() {
        AddCollectionScene scene = new AddCollectionScene(infoId);
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(final int result, final int errorCode, final String errorMsg, JSONObject data, Object tag) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result == 0 && errorCode == 0) {
                            collected = true;
                            if (collectText != null) {
                                collectText.setSelected(true);
                                collectText.setText(getString(AppResource.StringIds.uncollect));
                            }
                            TGTToast.showToast(getApplicationContext(), "\u6536\u85cf\u6210\u529f", 0);
                            AppEventReporter.reportInfoAction("22606", infoId, null);
                        }
                        else {
                            TGTToast.showToast(getApplicationContext(), "" + errorMsg, 0);
                        }
                    }
                });
            }
        });
        SceneCenter.getInstance().doScene(scene);
    }

    private void deleteCollection() {
        DeleteCollectionScene scene = new DeleteCollectionScene(infoId);
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(final int result, final int errorCode, final String errorMsg, JSONObject data, Object tag) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result == 0 && errorCode == 0) {
                            collected = false;
                            if (collectText != null) {
                                collectText.setSelected(false);
                                collectText.setText(getString(AppResource.StringIds.collect));
                            }
                            TGTToast.showToast(getApplicationContext(), "\u53d6\u6d88\u6536\u85cf\u6210\u529f", 0);
                            AppEventReporter.reportInfoAction("22607", infoId, null);
                        }
                        else {
                            TGTToast.showToast(getApplicationContext(), "" + errorMsg, 0);
                        }
                    }
                });
            }
        });
        SceneCenter.getInstance().doScene(scene);
    }

    /**
     * Sends the pin request with the user's own id, action value 1 and this infoId. On success it
     * records pinned and shows a toast.
     */
    private void pinToTop() {
        TopOrCancelClubTopInfoScene scene = new TopOrCancelClubTopInfoScene(AccountMgr.getInstance().getMyselfUserId(), 1, infoId, 0L);
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(final int result, final int errorCode, final String errorMsg, JSONObject data, Object tag) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result == 0 && errorCode == 0) {
                            pinned = true;
                            TGTToast.showToast(getApplicationContext(), "\u7f6e\u9876\u6210\u529f", 0);
                        }
                        else {
                            TGTToast.showToast(getApplicationContext(), "" + errorMsg, 0);
                        }
                    }
                });
            }
        });
        SceneCenter.getInstance().doScene(scene);
    }

    /**
     * Result code 100 refreshes the comment count: the new backend increments locally, the old one
     * refetches it. Any result other than 100 or -100 goes to the share dialog, if one was opened.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 100) {
            if (isNew == 1) {
                commentCount++;
                commentAmountText.setText(NumberUtil.formatCount(commentCount));
            }
            else {
                loadCommentAmount();
            }
        }
        if (resultCode != 100 && resultCode != -100 && shareDialog != null) {
            shareDialog.onQQShareResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Treats the keyboard as shown when the visible frame ends more than 100 dp above the screen
     * bottom. For example, at density 3 the threshold is 300 px; a 2400 px screen with bottom 1500
     * gives 900 > 300.
     */
    private boolean isKeyboardShown(View view) {
        Rect rect = new Rect();
        view.getWindowVisibleDisplayFrame(rect);
        DisplayMetrics displayMetrics = view.getResources().getDisplayMetrics();
        return displayMetrics.heightPixels - rect.bottom > displayMetrics.density * 100.0F;
    }

    /**
     * Shows the cached like state so the button is right before the detail arrives. Without a
     * cache entry it shows not liked with 0.
     */
    private void showLikeStateFromCache() {
        InformationBean cached = InfoCacheStorage.getInstance().getItemByInfoId(infoId, channelType, isNew);
        if (cached != null) {
            showLikeState(cached.f_isLiked == 1, cached.f_likedCount);
        }
        else {
            showLikeState(false, 0);
        }
    }

    /**
     * Chooses the count in order: the cached bean's f_commentNum, then the intent extra, then the
     * bean's f_commentNum. An extra of -1 falls back to the bean. For example, with no cache, no
     * extra and a bean count of 12, the bar shows 12. A final value below 0 hides the bar.
     */
    private void updateCommentAmount(Intent intent, InformationBean bean) {
        int amount = -1;
        InformationBean cached = InfoCacheStorage.getInstance()
                .getItemByInfoId(bean != null ? bean.f_infoId : 0L, channelType, isNew);
        if (cached != null) {
            amount = cached.f_commentNum;
        }
        else {
            int extraAmount;
            if (intent.hasExtra("information_comment_amount")) {
                extraAmount = intent.getIntExtra("information_comment_amount", -1);
            }
            else if (bean != null) {
                extraAmount = bean.f_commentNum;
            }
            else {
                extraAmount = -1;
            }
            if (extraAmount == -1) {
                if (bean != null) {
                    amount = bean.f_commentNum;
                }
            }
            else {
                amount = extraAmount;
            }
        }
        if (amount >= 0) {
            commentView.setVisibility(View.VISIBLE);
            commentAmountText.setText(NumberUtil.formatCount(amount));
            commentCount = amount;
        }
        else {
            commentView.setVisibility(View.GONE);
        }
    }

    /**
     * Posts through the older backend by targetId and commentSource. Success continues in
     * onCommentSent. Failure re-enables the button, shows a message for the error code, hides the
     * keyboard and reports.
     */
    private void submitComment() {
        String content = commentInput.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToast("\u8bf7\u8f93\u5165\u8bc4\u8bba\u5185\u5bb9\uff01");
        }
        else {
            submitButton.setEnabled(false);
            CommentScene scene = new CommentScene(targetId, content, commentSource);
            scene.setResponseListener(new NetSceneCallback() {
                @Override
                public void onNetEnd(final int result, final int errorCode, final String errorMsg, final JSONObject data, Object tag) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (result == 0 && errorCode == 0) {
                                onCommentSent(data);
                            }
                            else {
                                submitButton.setEnabled(true);
                                showCommentError(errorCode);
                                hideKeyboard();
                                AppEventReporter.reportCommentFailure(errorCode, errorMsg, eventId + 31, modId);
                            }
                        }
                    });
                }
            });
            SceneCenter.getInstance().doCommentPostScene(scene);
            AppEventReporter.reportCommentSubmit("" + targetId, infoId, "" + content, "" + (eventId + 28), "" + title);
        }
    }

    /**
     * Shows cached like state, then reads the file cache on a high-priority thread while the
     * network request goes out. The request carries recommendation and channel fields from the
     * bean when one exists. Live-comment loading starts at once, without waiting for the detail.
     */
    private void loadDetail(long id) {
        Log.d("InformationDetailActivity", "activityInformationDetailActivity, ActivityManager testtiem = loaddate start");
        showLikeStateFromCache();
        ThreadPool.executeWithPriority(new Runnable() {
            @Override
            public void run() {
                loadCacheData();
            }
        }, ThreadPool.Priority.HIGH);
        int gameId = currentGame != null ? currentGame.f_gameId : 0;
        InfoDetailScene scene = new InfoDetailScene(id, gameId, clickPosition, eventId);
        InformationBean bean = (InformationBean) getIntent().getSerializableExtra("information_detail_bean");
        if (bean != null) {
            Map params = new HashMap<>();
            params.put("algoType", "" + bean.f_recommendedAlgId);
            params.put("recommendId", "" + bean.f_recommendedId);
            params.put("taskId", "" + bean.f_taskId);
            Intent intent = getIntent();
            long detailType = intent.getLongExtra("information_detail_type", 0L);
            int channel = intent.getIntExtra("KEY_INFORMATION_CHANNEL", 0);
            int subChannel = intent.getIntExtra("KEY_INFORMATION_SUB_CHANNEL", 0);
            params.put("pos1", channel);
            params.put("pos2", subChannel);
            params.put("type", detailType);
            scene.setExtraParams(params);
        }
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(final int result, final int errorCode, String errorMsg, final JSONObject data, Object tag) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result == 0 && errorCode == 0) {
                            // 与缓存内容一致时视为无变化，不重复渲染
                            if (!TextUtils.isEmpty(cachedDetailJson) && data != null) {
                                String json = data.toString();
                                if (cachedDetailJson.equals(json)) {
                                    Log.d("InformationDetailActivity", "activityInformationDetailActivity, ActivityManager testtiem = loaddate equals");
                                    return;
                                }
                            }
                            Log.d("InformationDetailActivity", "activityInformationDetailActivity, ActivityManager testtiem = loaddate net come");
                            showDetail(data);
                        }
                        else {
                            tipsController.showError(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    tipsController.showLoading();
                                    loadDetail(infoId);
                                }
                            });
                        }
                    }
                });
                // The cache is written from the callback thread, outside the UI Runnable, and only
                // for a successful non-null response.
                if (result == 0 && errorCode == 0 && data != null) {
                    saveCacheData(data);
                }
            }
        });
        detailUrl = scene.getUrl();
        SceneCenter.getInstance().doScene(scene);
        startLiveComments();
    }

    /**
     * Reads the file cache for this article and game. Empty, unparseable or empty-object JSON is
     * ignored. Otherwise cachedDetailJson is set and the detail is rendered on the main thread.
     */
    private void loadCacheData() {
        Log.d("InformationDetailActivity", "activityInformationDetailActivity, ActivityManager testtiem = loadCacheData start");
        final String cached = (String) FileCacheUtils.read(this, getCacheKey());
        if (!TextUtils.isEmpty(cached)) {
            JSONObject json = null;
            try {
                json = new JSONObject(cached);
            }
            catch (Exception e) {
            }
            if (json == null || json.length() < 1) {
                return;
            }
            final JSONObject cachedJson = json;
            ThreadPool.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    Log.d("InformationDetailActivity", "activityInformationDetailActivity, ActivityManager testtiem = loadCacheData cache comm");
                    cachedDetailJson = cached;
                    showDetail(cachedJson);
                }
            });
        }
        Log.d("InformationDetailActivity", "activityInformationDetailActivity, ActivityManager testtiem = loadCacheData end");
    }

    private void saveCacheData(JSONObject data) {
        FileCacheUtils.save(this, data.toString(), getCacheKey());
    }

    /**
     * One cache file per article and game. For example, infoId 123 under game 20 gives
     * key_infodetail_infoid_123_gameid_20.txt; no current game uses 0.
     */
    private String getCacheKey() {
        return new StringBuilder().append("key_infodetail_infoid_").append(infoId).append("_gameid_")
                .append(currentGame != null ? currentGame.f_gameId : 0).append(".txt").toString();
    }

    /**
     * Does nothing while live comments are switched off. Otherwise it empties the list and fires
     * both the hot fetch and the first timeline page for the active backend; each appends whatever
     * it returns.
     */
    private void startLiveComments() {
        if (liveCommentEnabled) {
            liveComments.clear();
            if (liveCommentAdapter != null) {
                liveCommentAdapter.setComments(liveComments);
            }
            if (isNew == 1) {
                loadNewHotComments();
                loadNewComments();
            }
            else {
                loadHotLiveComments();
                loadLiveComments();
            }
        }
    }

    /**
     * Switching off restyles the toggle and hides the list. Switching on restyles it and shows the
     * list only if it was not closed before. Going from closed to open refetches through
     * startLiveComments.
     */
    private void updateLiveCommentToggle(boolean wasClosed) {
        if (!liveCommentEnabled) {
            SkinThemeManager.getInstance().applySkin(liveCommentToggleButton,
                    new int[]{AppResource.Styleable.SkinTheme_info_live_comment_toggle_off}, SkinSupportType.Background);
            if (liveCommentsList != null) {
                liveCommentsList.setVisibility(View.GONE);
            }
        }
        else {
            SkinThemeManager.getInstance().applySkin(liveCommentToggleButton,
                    new int[]{AppResource.Styleable.SkinTheme_info_live_comment_toggle}, SkinSupportType.Background);
            if (!wasClosed && liveCommentsList != null) {
                liveCommentsList.setVisibility(View.VISIBLE);
            }
        }
        if (liveCommentEnabled && wasClosed) {
            startLiveComments();
        }
    }

    /**
     * Homepage variant of the detail fetch, with no file cache or extra parameters. Failure offers
     * a retry that repeats this request.
     */
    private void loadHomepageDetail(long id) {
        int gameId = currentGame != null ? currentGame.f_gameId : 0;
        InfoDetailScene scene = new InfoDetailScene(id, gameId, clickPosition, eventId);
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(final int result, final int errorCode, String errorMsg, final JSONObject data, Object tag) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result == 0 && errorCode == 0) {
                            onHomepageDetailLoaded(data);
                        }
                        else {
                            tipsController.showError(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    tipsController.showLoading();
                                    loadHomepageDetail(infoId);
                                }
                            });
                        }
                    }
                });
            }
        });
        detailUrl = scene.getUrl();
        SceneCenter.getInstance().doScene(scene);
    }

    /**
     * Requests the old backend's count only when a targetId is known.
     */
    private void loadCommentAmount() {
        if (!TextUtils.isEmpty(targetId)) {
            CommentAmountScene scene = new CommentAmountScene(targetId, commentSource, commentDomain);
            scene.setResponseListener(new NetSceneCallback() {
                @Override
                public void onNetEnd(final int result, final int errorCode, String errorMsg, final JSONObject data, Object tag) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (result == 0 && errorCode == 0) {
                                onCommentAmountLoaded(data);
                            }
                        }
                    });
                }
            });
            SceneCenter.getInstance().doCommentScene(scene);
        }
    }

    /**
     * Copies the detail fields into the activity, including recommendation ids, title, collect and
     * like state, and isNew when present. The new backend also takes its comment count from here.
     * It then sets up video if not done, refreshes the collect label and like button, and
     * recomputes the live-comment toggle. The in-page panel opens only for out-comment pages whose
     * bar is visible. Can run twice per visit, once for the cache and once for the network.
     */
    @SuppressLint("SimpleDateFormat")
    private void showDetail(JSONObject result) {
        Log.d("InformationDetailActivity", "activityInformationDetailActivity, ActivityManager testtiem = showwebview start");
        if (result != null) {
            JSONObject data = result.optJSONObject("data");
            if (data != null) {
                docId = data.optString("docid");
                pageType = data.optString("pageType");
                recommendAlgId = data.optString("iRecommendedAlgID");
                recommendId = data.optString("iRecommendedID");
                taskId = data.optString("taskId");
                title = data.optString("sTitle");
                subContent = data.optString("sSubContent");
                imageAddress = data.optString("sImageAbbrAddrMiddle");
                collected = data.optInt("collection") == 1;
                liked = data.optInt("like") == 1;
                likeCount = data.optInt("likes");
                if (data.has("isNew")) {
                    isNew = data.optInt("isNew");
                }
                if (isNew == 1) {
                    commentCount = data.optInt("comments");
                    commentAmountText.setText(NumberUtil.formatCount(commentCount));
                    if (commentCount >= 0) {
                        commentView.setVisibility(View.VISIBLE);
                    }
                    else {
                        commentView.setVisibility(View.GONE);
                    }
                }
                String vid = data.optString("sVid");
                String playTimes = data.optString("iTotalPlayText");
                boolean isVideo = data.optInt("sIsVideo") == 1;
                boolean isUrl = data.optInt("sIsUrl") == 1;
                String playUrl = data.optString("playUrl");
                if (!videoInitialized) {
                    setupVideo(isVideo, vid, title, playTimes, isUrl, playUrl);
                }
                if (collectText != null) {
                    collectText.setSelected(collected);
                    if (collected) {
                        collectText.setText(getString(AppResource.StringIds.uncollect));
                    }
                    else {
                        collectText.setText(getString(AppResource.StringIds.collect));
                    }
                }
                showLikeState(liked, likeCount);
                commentPageOutComment = data.optInt("isOutCom", 1) == 1;
                setupLiveCommentToggle();
                updateLiveCommentToggle(false);
                boolean commentEnabled = commentPageOutComment && commentView.getVisibility() != View.GONE;
                commentController.setCommentsVisible(commentEnabled);
                htmlContent = data.optString("sContent");
                // Rendering and switching the tips panel to content happen before
                // startLiveCommentScroll, which only starts once content is showing.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadContent();
                        tipsController.showContent();
                        startLiveCommentScroll();
                    }
                });
                AppEventReporter.reportPageEnter(eventId + 37, "" + title, "" + detailUrl, "InformationDetailActivity", "" + infoId);
                Log.d("InformationDetailActivity", "activityInformationDetailActivity, ActivityManager testtiem = showwebview end");
            }
        }
    }

    // 正文写入本地文件后加载，失败时直接加载 HTML 内容
    private void loadContent() {
        try {
            if (!TextUtils.isEmpty(htmlContent)) {
                // Writes the body to inner.html and loads it as a file URL. If writing or loading
                // throws, the HTML is loaded straight from the string.
                FileUtils.writeFile("inner.html", htmlContent, true);
                String url = "file:///" + FileUtils.getFilePath("inner.html", true);
                webView.loadUrl(url);
            }
        }
        catch (Exception e) {
            try {
                webView.loadDataWithBaseURL("innnerHtml.html", htmlContent, "text/html", "utf-8", null);
            }
            catch (Exception e2) {
                e2.printStackTrace();
            }
            e.printStackTrace();
        }
    }

    /**
     * Posts to the UI thread, so it is safe from network callbacks. The icon is made visible in
     * both states and only its skin differs. It also resets likeCount to the given count.
     */
    private void showLikeState(final boolean isLiked, final int count) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isLiked) {
                    goodIcon.setVisibility(View.VISIBLE);
                    SkinThemeManager.getInstance().applySkin(goodIcon,
                            new int[]{AppResource.Styleable.SkinTheme_info_detail_good_check}, SkinSupportType.Src);
                }
                else {
                    goodIcon.setVisibility(View.VISIBLE);
                    SkinThemeManager.getInstance().applySkin(goodIcon,
                            new int[]{AppResource.Styleable.SkinTheme_info_detail_good}, SkinSupportType.Src);
                }
                likeCount = count;
                goodAmountText.setText(NumberUtil.formatCount(likeCount));
            }
        });
    }

    /**
     * Starts only when the list has entries, nothing is running, content is showing and live
     * comments are on. The first tick fires 1.5 seconds after start.
     */
    private void startLiveCommentScroll() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (liveComments != null && liveComments.size() > 0 && !liveCommentsRunning
                        && tipsController.isShowingContent() && liveCommentEnabled) {
                    liveCommentsRunning = true;
                    liveCommentsList.setVisibility(View.VISIBLE);
                    liveCommentHandler = new Handler(Looper.getMainLooper());
                    if (liveCommentScroller != null) {
                        liveCommentHandler.postDelayed(liveCommentScroller, 1500L);
                    }
                }
            }
        });
    }

    @Override
    public void eventProc(EventId id, final Object data) {
        switch (id) {
            // Subscribe and unsubscribe events call a JS function whose name the page stored in
            // preferences, as javascript:name(). Nothing is called when no name is stored.
            case ON_RSS_COLUMN_SUCCESS:
                if (!ActivityUtil.isDestroyed(this)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String callback = PrefsHelper.getDefault().getString3("KEY_RSS_COLUMN_CALLBACK");
                            if (!TextUtils.isEmpty(callback) && webView != null) {
                                webView.loadUrl("javascript:" + callback + "()");
                            }
                        }
                    });
                }
                break;
            case ON_UNRSS_COLUMN_SUCCESS:
                if (!ActivityUtil.isDestroyed(this)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String callback = PrefsHelper.getDefault().getString3("KEY_UNRSS_COLUMN_CALLBACK");
                            if (!TextUtils.isEmpty(callback) && webView != null) {
                                webView.loadUrl("javascript:" + callback + "()");
                            }
                        }
                    });
                }
                break;
            case ON_CLOSE_INFORMATION_DETAIL:
                finish();
                break;
            case ON_ACCOUNT_SWITCH:
                // On account switch, except when GameManager.isNewCommon() holds, it resends the
                // new identity and reloads the body.
                if (!ActivityUtil.isDestroyed(this) && !GameManager.isNewCommon()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refreshCookies();
                            loadContent();
                        }
                    });
                }
                break;
            case ON_JS_POST_EVENT:
                // Handles JSON messages posted from page JS that name an action, applying them
                // only when param.iInfoId matches this article.
                if (!ActivityUtil.isDestroyed(this) && data != null && data instanceof String) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject json = new JSONObject((String) data);
                                String name = json.optString("name");
                                if ("collectInfo".equals(name)) {
                                    JSONObject param = json.optJSONObject("param");
                                    if (param != null && NumberUtil.optLongFromJson(param, "iInfoId") == infoId) {
                                        collected = param.optInt("collect") == 1;
                                        if (collectText != null) {
                                            collectText.setSelected(collected);
                                            if (collected) {
                                                collectText.setText(getString(AppResource.StringIds.uncollect));
                                            }
                                            else {
                                                collectText.setText(getString(AppResource.StringIds.collect));
                                            }
                                        }
                                    }
                                }
                                else if ("thumbInfo".equals(name)) {
                                    JSONObject param = json.optJSONObject("param");
                                    if (param != null && NumberUtil.optLongFromJson(param, "iInfoId") == infoId) {
                                        liked = param.optInt("thumb") == 1;
                                        // The local count moves by one and never drops below zero.
                                        // For example, 5 with thumb 0 gives 4, and 0 with thumb 0
                                        // stays 0.
                                        likeCount = liked ? likeCount + 1 : likeCount > 0 ? likeCount - 1 : likeCount;
                                        showLikeState(liked, likeCount);
                                    }
                                }
                            }
                            catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                break;
            case ON_ADD_FRIEND: {
                // Friend changes call the page's JS follow callback after a 10 ms post to the main
                // handler.
                GameEnv.getInstance().getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (webView != null) {
                            webView.loadUrl("javascript:callbackFollowUser()");
                        }
                    }
                }, 10L);
                break;
            }
            case ON_DEL_FRIEND: {
                GameEnv.getInstance().getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (webView != null) {
                            webView.loadUrl("javascript:callbackUnFollowUser()");
                        }
                    }
                }, 10L);
                break;
            }
            default:
                break;
        }
    }

    /**
     * A null result closes the screen with a toast, while a result without data only shows the
     * toast. A redirect detail forwards to the routed web view screen with title, URL, icon and
     * summary, the summary falling back to the title, and then closes this one. Otherwise it takes
     * targetId and shows the comment bar only when iCmtType is 1 and a target exists or the new
     * backend is used. It then starts live comments and renders the detail.
     */
    protected void onHomepageDetailLoaded(JSONObject result) {
        if (result == null) {
            showToast("\u6570\u636e\u5f02\u5e38\uff0c\u8bf7\u7a0d\u5019\u518d\u8bd5");
            finish();
        }
        else {
            JSONObject data = result.optJSONObject("data");
            if (data == null) {
                showToast("\u6570\u636e\u5f02\u5e38\uff0c\u8bf7\u7a0d\u5019\u518d\u8bd5");
            }
            else if (data.optInt("sIsRedirect") == 1) {
                commentView.setVisibility(View.GONE);
                Intent intent = new Intent(this,
                        RouterActivityResolver.resolve(new RouteUriBuilder(this).setPath("webview").build()));
                String redirectUrl = data.optString("sRedirectAddress");
                String icon = data.optString("sImageAbbrAddrMiddle");
                String summary = data.optString("sSubContent");
                intent.putExtra("KEY_WEBVIEW_FROM_INFORMATION", true);
                String pageTitle;
                if (getIntent().hasExtra("KEY_HOMEPAGEFUNCTION_NAME")) {
                    pageTitle = getIntent().getStringExtra("KEY_HOMEPAGEFUNCTION_NAME");
                }
                else {
                    pageTitle = data.optString("sTitle");
                }
                String shareSummary = TextUtils.isEmpty(summary) ? pageTitle : summary;
                intent.putExtra("key_webview_title", pageTitle);
                intent.putExtra("open_url", redirectUrl);
                intent.putExtra("icon", icon);
                intent.putExtra("summary", shareSummary);
                intent.putExtra("infoId", infoId);
                intent.putExtra("title", pageTitle);
                intent.putExtra("url", redirectUrl);
                startActivity(intent);
                finish();
            }
            else {
                targetId = data.optString("iCmtAticleId");
                if (data.optInt("iCmtType", -1) == 1 && (!TextUtils.isEmpty(targetId) || isNew == 1)) {
                    commentView.setVisibility(View.VISIBLE);
                    if (isNew == 0) {
                        loadCommentAmount();
                    }
                }
                else {
                    commentView.setVisibility(View.GONE);
                }
                startLiveComments();
                showDetail(result);
            }
        }
    }

    /**
     * Old-backend success path. It clears the input, bumps and caches the count, and copies
     * targetId and commentid into the response before parsing it into a Comment. Role fields come
     * from the current game's main role when a platform account exists. The comment joins the live
     * stream by the same index-3 rule, but only while live comments are enabled.
     */
    private void onCommentSent(final JSONObject result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                commentInput.setText("");
                commentCount = commentCount < 0 ? 1 : commentCount + 1;
                commentAmountText.setText(NumberUtil.formatCount(commentCount));
                hideKeyboard();
                showToast("\u8bc4\u8bba\u6210\u529f\uff01");
                JSONObject data = result.optJSONObject("data");
                try {
                    data.put("targetId", targetId);
                    data.put("commentId", data.optString("commentid", ""));
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
                Comment comment = Comment.parseComment(data, 0);
                LoginInfo platformAccountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
                if (platformAccountInfo != null) {
                    GameItem currentGameInfo = AccountMgr.getInstance().getCurrentGameInfo();
                    if (currentGameInfo != null) {
                        Role mainRole = RoleManager.getInstance().getMainRoleByGameId(currentGameInfo.f_gameId);
                        if (mainRole != null) {
                            comment.f_userId = platformAccountInfo.userId;
                            comment.f_roleIcon = mainRole.f_roleIcon;
                            comment.f_roleId = mainRole.f_roleId;
                            comment.f_roleJob = mainRole.f_roleJob;
                            comment.f_roleLevel = mainRole.f_stringLevel;
                            comment.f_roleName = mainRole.f_roleName;
                            comment.f_roleDesc = mainRole.f_roleDesc;
                        }
                    }
                }
                LiveComment liveComment = new LiveComment(comment.f_content, comment.f_roleIcon, 1,
                        new ImageView(InformationDetailActivity.this), comment.f_support, comment.f_supportColor);
                WGImageLoader.displayImage(comment.f_roleIcon, liveComment.imageView, DefaultImageOptions.DEFAULT);
                if (liveCommentsRunning && liveCommentEnabled) {
                    if (liveComments.size() > 0) {
                        if (liveComments.size() < 3) {
                            liveComments.add(liveComment);
                        }
                        else {
                            liveComments.add(3, liveComment);
                        }
                        if (liveCommentAdapter != null) {
                            liveCommentAdapter.setComments(liveComments);
                        }
                    }
                }
                else if (liveComments.size() <= 0 && liveCommentEnabled) {
                    LiveComment placeholder = new LiveComment(-1, "", "", null, "", 0);
                    liveComments.add(placeholder);
                    LiveComment placeholder2 = new LiveComment(-1, "", "", null, "", 0);
                    liveComments.add(placeholder2);
                    liveComments.add(liveComment);
                    if (liveCommentAdapter != null) {
                        liveCommentAdapter.setComments(liveComments);
                    }
                    startLiveCommentScroll();
                }
                InfoCommentStorage.getInstance().add(comment);
                InformationBean cached = InfoCacheStorage.getInstance().getItemByInfoId(infoId, channelType, isNew);
                if (cached != null) {
                    cached.f_commentNum = commentCount;
                    InfoCacheStorage.getInstance().update(cached);
                }
            }
        });
    }

    /**
     * Static, so it needs no activity instance. Codes 7, 8, 9, 12 and 14 each map to a message,
     * and code 100 shows the same text as code 7. Any other code gets the default text.
     */
    public static void showCommentError(int code) {
        switch (code) {
            case 7:
                TGTToast.showToast("\u8bc4\u8bba\u7cfb\u7edf\u5f00\u5c0f\u5dee\u5566\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\uff01");
                break;
            case 8:
                TGTToast.showToast("\u767b\u5f55\u4fe1\u606f\u5931\u6548\u5566\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55\uff01");
                break;
            case 9:
                TGTToast.showToast("\u7531\u4e8e\u60a8\u7684\u4e0d\u5f53\u884c\u4e3a\uff0c\u60a8\u5df2\u88ab\u5173\u8fdb\u5c0f\u9ed1\u5c4b\uff01");
                break;
            case 12:
                TGTToast.showToast("\u53d1\u7684\u592a\u5feb\u54af\uff0c\u8bf7\u7b49\u7b49\u518d\u53d1\u5427\uff01");
                break;
            case 14:
                TGTToast.showToast("\u8bf7\u4e0d\u8981\u53d1\u8868\u91cd\u590d\u7684\u5185\u5bb9\u54e6\uff01 ");
                break;
            case 100:
                TGTToast.showToast("\u8bc4\u8bba\u7cfb\u7edf\u5f00\u5c0f\u5dee\u5566\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\uff01");
                break;
            default:
                TGTToast.showToast("\u8bc4\u8bba\u7cfb\u7edf\u5f00\u5c0f\u5dee\u5566\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\uff01 ");
                break;
        }
    }

    /**
     * Uses the focused view's window token, so nothing happens when no view has focus.
     */
    private void hideKeyboard() {
        View currentFocus = getCurrentFocus();
        if (currentFocus != null) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Back first leaves full-screen video, then steps back in the web view's history. Only after
     * that does it blank the page, report the leave and close. A failing super call falls back to
     * finish().
     */
    @Override
    public void onBackPressed() {
        if (findViewById(AppResource.ViewIds.video_full_id) != null) {
            playerView.exitFullScreen();
        }
        else if (webView != null && webView.canGoBack()) {
            webView.goBack();
        }
        else {
            if (webView != null) {
                webView.loadUrl("");
            }
            Intent intent = getIntent();
            int channel = intent.getIntExtra("KEY_INFORMATION_CHANNEL", 0);
            int subChannel = intent.getIntExtra("KEY_INFORMATION_SUB_CHANNEL", 0);
            AppEventReporter.reportPageLeave("" + title, detailUrl, infoId, eventId + 38, modId, videoMode ? 1 : 0,
                    fromHomepage ? 1 : 0, channel, subChannel, clickPosition);
            try {
                super.onBackPressed();
            }
            catch (Exception e) {
                finish();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Adds this foreground stretch to stayTime before the activity pauses.
        stayTime += System.currentTimeMillis() - resumeTime;
        // When getX5WebViewExtension returns null, the web view's own onPause is looked up and
        // called by reflection. Any failure is only logged.
        if (webView.getX5WebViewExtension() == null) {
            try {
                webView.getClass().getMethod("onPause").invoke(webView, (Object[]) null);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The player is paused only while playing or loading, so a stopped player is left alone.
        if (playerView != null && (playerView.isPlaying() || playerView.isLoading())) {
            playerView.pause();
        }
    }

    @Override
    protected void onResume() {
        Log.d("InformationDetailActivity", "activityInformationDetailActivity, ActivityManager testtiem = onresumestart");
        super.onResume();
        resumeTime = System.currentTimeMillis();
        if (webView.getX5WebViewExtension() == null) {
            try {
                webView.getClass().getMethod("onResume").invoke(webView, (Object[]) null);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (playerView != null && (playerView.isPlaying() || playerView.isLoading())) {
            playerView.resume();
        }
        // Logs once when the main queue first goes idle after resume. Returning false removes the
        // handler.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                Log.d("InformationDetailActivity", "activityInformationDetailActivity, ActivityManager testtiem = onresumerenderend");
                return false;
            }
        });
        Log.d("InformationDetailActivity", "activityInformationDetailActivity, ActivityManager testtiem = onresumeend");
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (playerView != null && (playerView.isPlaying() || playerView.isLoading())) {
            // A position of 0 or less keeps the previous saved position, so an unstarted player
            // does not overwrite it.
            long position = playerView.getCurrentPosition();
            videoSeekPosition = position <= 0L ? videoSeekPosition : position;
            playerView.setSeekTo(videoSeekPosition);
            playerView.stop();
        }
    }

    /**
     * Teardown runs in order: it stops the text watcher, flushes and reports the exit, and cancels
     * the scroller. It then stops and releases the player, saving any positive seek position, and
     * drops keep-screen-on and all event registrations. Statistics go out next while the web view
     * still exists, because they read its height. The web view is detached and destroyed last.
     */
    @Override
    protected void onDestroy() {
        commentInput.removeTextChangedListener(commentWatcher);
        commentWatcher = null;
        AppEventReporter.flush();
        AppEventReporter.reportPageExit(eventId + 37);
        if (liveCommentHandler != null) {
            liveCommentHandler.removeCallbacksAndMessages(null);
        }
        try {
            if (playerView != null) {
                playerView.stop();
                playerView.release();
                if (videoSeekPosition > 0L) {
                    ConfigVideo video = playerView.getConfigVideo();
                    if (video != null) {
                        video.f_seekTo = videoSeekPosition;
                        ConfigVideoStorage.getInstance().addOrUpdate(video);
                    }
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        if (videoMode) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        eventCenter.unregisterAll();
        reportReadStats();
        if (videoMode) {
            boolean played = playerView == null ? false : playerView.hasPlayed();
            detailStatistics.reportVideoStay(infoId, openSource, stayTime, played);
        }
        else {
            int maxHeight;
            if (webView == null) {
                maxHeight = 0;
            }
            else {
                maxHeight = webView.getWebHeight();
            }
            int readHeight;
            if (commentController == null) {
                readHeight = 0;
            }
            else {
                readHeight = commentController.getAvailableHeight();
            }
            // Read height is capped at the page height. For example, a 4500 available height on a
            // 4000 page reports 4000 and counts as read to the end.
            if (readHeight > maxHeight) {
                readHeight = maxHeight;
            }
            detailStatistics.reportArticleRead(infoId, openSource, stayTime, maxHeight, readHeight,
                    commentController == null ? false : commentController.isUserScrolled(), readHeight == maxHeight);
        }
        if (webView != null) {
            try {
                webView.stopLoading();
                ((ViewGroup) webView.getParent()).removeView(webView);
                webView.removeAllViews();
                webView.destroy();
                webView = null;
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }

    /**
     * The player's action button opens share. A manual play click reports a non-auto play.
     */
    private void setupPlayerListeners() {
        playerView.setActionListener(new PlayerActionListener() {
            @Override
            public void onAction() {
                share(true);
            }
        });
        playerView.setControllerListener(new ControllerListener() {
            @Override
            public void onPlayClick() {
                reportVideoPlay(0);
            }

            @Override
            public void onPauseClick() {
            }
        });
    }

    /**
     * Sends one read event with ids, title, channel and recommendation fields. Stay time is whole
     * seconds plus one, so 2500 ms reports 3 and 0 ms reports 1. readPercent uses the pattern
     * ".0", so 57.34 becomes "57.3" and 0.4 becomes ".4". Video pages add the saved position in
     * seconds, and pages with a live web view add their max and read heights.
     */
    private void reportReadStats() {
        int readHeight = 0;
        Properties properties = new Properties();
        properties.put("detailid", infoId);
        properties.put("detailtitle", "" + title);
        properties.put("channelId", channelId);
        properties.put("stayTime", stayTime / 1000L + 1L);
        properties.put("readPercent", new DecimalFormat(".0").format(readPercent));
        properties.put("docid", "" + docId);
        properties.put("pageType", "" + pageType);
        properties.put("iRecommendedAlgID", "" + recommendAlgId);
        properties.put("iRecommendedID", "" + recommendId);
        properties.put("taskId", "" + taskId);
        properties.put("type", videoMode ? 1 : 0);
        if (playerView != null) {
            properties.put("CurrentPlayTime", videoSeekPosition / 1000L);
        }
        if (webView != null) {
            int maxHeight;
            if (webView == null) {
                maxHeight = 0;
            }
            else {
                maxHeight = webView.getWebHeight();
            }
            if (commentController != null) {
                readHeight = commentController.getAvailableHeight();
            }
            int shownHeight = readHeight > maxHeight ? maxHeight : readHeight;
            properties.put("infoMaxHeight", "" + maxHeight);
            properties.put("infoReadHeight", "" + shownHeight);
        }
        StatHelper.trackEvent("540", "22619", properties);
    }

    /**
     * Every call sends the extra event. detailStatistics gets kind 0 on the first auto play and
     * kind 1 on the first manual play, each once per page.
     */
    private void reportVideoPlay(int autoPlay) {
        Properties properties = new Properties();
        properties.put("detailid", infoId);
        properties.put("detailtitle", "" + title);
        properties.put("docid", "" + docId);
        properties.put("autoPlay", autoPlay);
        properties.put("isList", 0);
        AppEventReporter.reportExtraEvent(properties);
        if (autoPlay == 1 && !autoPlayReported) {
            autoPlayReported = true;
            detailStatistics.reportVideoPlay(infoId, 0, openSource);
        }
        if (autoPlay != 1 && !listPlayReported) {
            listPlayReported = true;
            detailStatistics.reportVideoPlay(infoId, 1, openSource);
        }
    }

    /**
     * Registers each bridge object under its map key as the JS name, skipping a null map. The
     * three named interfaces are then removed again in case the map reintroduced them.
     */
    private void addJavascriptInterfaces(HashMap<String, Object> interfaces) {
        if (interfaces != null) {
            for (Map.Entry<String, Object> entry : interfaces.entrySet()) {
                webView.addJavascriptInterface(entry.getValue(), entry.getKey());
            }
        }
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
    }

}
