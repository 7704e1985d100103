/*
 * Hosts one web page in a Tencent X5 `WebView` and chooses the page from a numeric `functionType`
 * and a URL. Depending on the type, it adds account or role parameters to the URL, serves the page
 * from a locally cached, unzipped bundle, or loads it straight from the server. `refreshData` is
 * the entry point. It clears the state, reads the configuration from fragment arguments, from a
 * home-page function or from the host intent, then either loads for the logged-in user (`initData`
 * then `isEffectivelyVisible`) or for another user's role (`initClientPage`). Network callbacks
 * post message codes to `mainHandler`, which decides between local cache, download and remote
 * load. Lifecycle and visibility hooks call a JavaScript function in the page and turn the
 * optional proxy on and off. Comment panel, sharing, collecting, picture upload and JavaScript
 * dialogs are wired around the same web view.
 */
package com.tencent.gamehelper.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Picture;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.text.Html;
import android.text.TextUtils;
import android.util.TimingLogger;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.bible.skin.SkinResources;
import com.tencent.bible.utils.NetworkUtil;
import com.tencent.common.log.TLog;
import com.tencent.common.util.ActivityUtil;
import com.tencent.common.util.JsonUtil;
import com.tencent.common.util.ResultCallback;
import com.tencent.common.util.ScreenUtil;
import com.tencent.common.util.StorageConfig;
import com.tencent.common.util.ZipUtil;
import com.tencent.common.util.thread.UiThreadUtil;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.MainApplication;
import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.config.AppConfig;
import com.tencent.gamehelper.device.DeviceInfo;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener2;
import com.tencent.gamehelper.event.EventRegistrar;
import com.tencent.gamehelper.global.ApiConfig;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.global.GlobalPrefs;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppModule;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.manager.UserConfigManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.AddCollectionScene;
import com.tencent.gamehelper.netscene.ButtonCacheScene;
import com.tencent.gamehelper.netscene.DeleteCollectionScene;
import com.tencent.gamehelper.netscene.InfoCollectionScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.RoleInfoScene;
import com.tencent.gamehelper.netscene.RoleListNetScene;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.netscene.UrlCommentInfoRequest;
import com.tencent.gamehelper.role.RoleParser;
import com.tencent.gamehelper.role.components.RoleSwitchUtils;
import com.tencent.gamehelper.stat.StatReporter;
import com.tencent.gamehelper.statistics.AppEventReporter;
import com.tencent.gamehelper.statistics.StatisticsReporter;
import com.tencent.gamehelper.storage.GameStorage;
import com.tencent.gamehelper.ui.comment.CommentBean;
import com.tencent.gamehelper.ui.comment.CommentManager;
import com.tencent.gamehelper.ui.comment.CommentView;
import com.tencent.gamehelper.ui.contact.GameRoleSelectHelper;
import com.tencent.gamehelper.ui.information.CommentPanel;
import com.tencent.gamehelper.ui.information.InfoDetailCalScrollWebView;
import com.tencent.gamehelper.ui.information.InfoPopupWindow;
import com.tencent.gamehelper.ui.information.InfoStatePanel;
import com.tencent.gamehelper.ui.information.comment.CommentListView;
import com.tencent.gamehelper.ui.league.LeagueContentFragment;
import com.tencent.gamehelper.ui.main.FragmentFactory;
import com.tencent.gamehelper.ui.main.MainActivity;
import com.tencent.gamehelper.ui.moment2.OnFeedLoadListener;
import com.tencent.gamehelper.ui.role.RoleBindAlertActivity;
import com.tencent.gamehelper.ui.role.RoleSwitchDispatcher;
import com.tencent.gamehelper.ui.skin.Direction;
import com.tencent.gamehelper.ui.skin.SkinHelper;
import com.tencent.gamehelper.upload.ActionCallback;
import com.tencent.gamehelper.upload.PictureUploader;
import com.tencent.gamehelper.utils.ImageFileUtils;
import com.tencent.gamehelper.utils.LogUtil;
import com.tencent.gamehelper.utils.UserUtil;
import com.tencent.gamehelper.view.SelectPictureDialog;
import com.tencent.gamehelper.view.ShareDialog;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.TitleNavMenu;
import com.tencent.mars.xlog.Log;
import com.tencent.skin.SkinSupportType;
import com.tencent.skin.SkinThemeManager;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebBackForwardList;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tencent.wegame.common.ui.dialog.CommonDialog;
import com.tencent.wegame.common.ui.dialog.DialogHelper2;

import java.io.File;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A fragment inside a league content host. It receives app events through `eventProc`, feed
 * reloads through `onLoad`, and back presses through `isOn`, which navigates web history before
 * the host handles the key. All page loading goes through `refreshData`, which the first
 * visibility (`initViews` or `setUserVisibleHint`) triggers only once per created view.
 */
public class WebViewFragment extends LeagueContentFragment implements EventListener2,OnFeedLoadListener,WebViewActivity.BackPressInterceptor {
    public static final String TAG = WebViewFragment.class.getSimpleName();
    /**
     * Set in `onCreateView`. At the end of `initViews` it is subtracted from the current time to
     * log how many milliseconds view setup took.
     */
    private long createTime = 0;
    /**
     * Holds the last `includeTitleBar` value applied by `adjustContentMargin`. Because it starts
     * as true, a first call with true changes nothing and the layout's own top margin stays. Only
     * a call with false shrinks the margin.
     */
    private boolean lastNoTitleMargin = true;

    /**
     * Picks the loading path in `isEffectivelyVisible` and the branches of `initData`,
     * `applyRole`, `buildShareBundle` and others. `refreshData` resets it to 0, which matches no
     * branch, so nothing loads unless a config reader sets a real type.
     */
    protected int functionType = 10001;
    protected WebView webView;
    protected String localFilePath;
    protected String fileName;
    /**
     * The URL that is actually loaded or was last loaded. For 10001 it comes straight from the
     * configuration; for the role types it is built from `originalUrl` with account parameters
     * appended.
     */
    protected String openUrl;
    private String pageTitle;
    protected String folder = "";
    /**
     * Version of the cached bundle reported by the server in `requestWebCache`. `mainHandler`
     * compares it with `localVersion`, which is read from `GlobalPrefs` under the `folder` key.
     */
    private int serverVersion;
    private int localVersion;
    /**
     * Path of the start page relative to `folder`. It may carry a query string, which
     * `isLocalCacheExists` strips before checking the file.
     */
    protected String startPage;
    /**
     * Any nonzero value takes the cache path in `isEffectivelyVisible` and `loadWebPage`; only 0
     * loads the URL directly.
     */
    protected int cacheType;//0不读本地，1读本地
    /**
     * When true, the version request is skipped and `root/folder/startPage` is loaded as a file at
     * once.
     */
    private boolean loadLocalUrlDirect = false;
    private EventRegistrar eventRegistry;
    /**
     * Size in bytes reported by the server. `showCacheDownloadDialog` converts it to megabytes for
     * the prompt.
     */
    private double fileSize;
    protected String buttonName;
    private RelativeLayout loadingLayout;

    private TextView progressText;
    private TextView loadingTips;
    private TextView cacheButton;
    private ProgressBar downloadProgress;
    /**
     * At most one downloader is kept. `showCacheProgress` cancels and releases the previous one
     * before creating a new one; `onDestroyView` does the same on teardown.
     */
    private CacheDownloader cacheDownloader;

    /**
     * Dialog for the page's file input. Its results arrive as request codes 1001 (path from
     * `getTakePictureUri`) and 1002 (path from the returned intent).
     */
    protected SelectPictureDialog pictureDialog;
    /**
     * Second picture dialog, used for codes 1003 and 1004. Those results are uploaded and reported
     * to the page through `uploadPictureCallback` instead of being handed to a file input.
     */
    protected SelectPictureDialog secondaryPictureDialog;
    /**
     * Set to 3 when a file chooser opens. `onRequestCamera` uses it to pass a granted camera
     * permission to `pictureDialog`; any other value goes to `secondaryPictureDialog`.
     */
    protected int cameraRequestCode;
    /**
     * Pending callbacks from the web view's file chooser: a single `Uri` for `openFileChooser`, an
     * array for `onShowFileChooser`. Every exit path answers each callback once and then nulls it.
     */
    protected ValueCallback<Uri> uploadCallback;
    protected ValueCallback<Uri[]> filePathCallback;

    //资讯详情的收藏状态和资讯id
    private boolean favorited;
    /**
     * Information id from the intent. A value above 0 shows the more menu with the collect toggle;
     * `collectInfo`, `uncollectInfo` and `checkInfoCollected` keep `favorited` in line with the
     * server.
     */
    private long infoId;

    private ProgressBar loadingProgress;
    private boolean isInViewPager;
    /**
     * When set, `onProgressChanged` returns early, so the top progress bar never shows either.
     */
    private boolean isFullscreen;//显示时最大化标志
    private boolean noTitleBar;
    private ViewGroup contentFrame;//默认margin-top 48dp；无title时减去，有title时补回来

    private InfoStatePanel infoStatePanel;
    /**
     * The platform account id and type whose cookies `initData` synced. `isEffectivelyVisible`
     * compares the main role against them and skips a second cookie sync when both match.
     */
    private String platformUin = "";
    private int platformAccountType = 0;

    public int eventId;
    public int modId;
    private Bundle savedBundle;
    private boolean enableLazyLoad;
    /**
     * Makes sure the first load runs once, whichever of `initViews` or `setUserVisibleHint` sees
     * the visible fragment first. `onDestroyView` resets it so a recreated view loads again.
     */
    private volatile boolean pageInitialized;
    /**
     * Set when the fragment becomes visible before its view exists, so that `initViews` starts the
     * load itself once the views are ready.
     */
    private boolean pendingLoad;
    /**
     * Set at the end of `initViews`. `setUserVisibleHint` only posts a refresh or toggles the
     * slider button when it is true.
     */
    private boolean viewCreated;

    public Role currentRole;
    /**
     * `currentRole` is the role resolved for the account. Many URL builders fall back to it when
     * `selectedRole` is still null.
     */
    protected Role selectedRole;//用来标识切换的role，供刷新用
    protected GameRoleSelectHelper roleSelectHelper = null;
    protected RoleSwitchDispatcher roleSwitchDispatcher;
    protected GameItem gameItem;

    protected CommentListView commentListView;
    protected CommentPanel commentPanel;
    protected CommentView commentView;
    protected CommentManager commentManager;

    /**
     * The URL before any account parameters are added. Role switches and downgrades to 10001
     * rebuild `openUrl` from it.
     */
    protected String originalUrl;
    protected boolean sliderEnabled;
    /**
     * When true, the proxy from `GlobalPrefs` is turned on while the page is visible and off when
     * it is hidden or destroyed.
     */
    private boolean needProxy;

    /**
     * Keeps the role-based type after `initData` or `applyRole` downgrade `functionType` to 10001,
     * so `finishIfRoleUnbound` still checks the role binding.
     */
    private int previousFunctionType = 10001;
    /**
     * When true, `refreshData` broadcasts the page's game id with the action
     * `change_game_broadcast_action` after loading.
     */
    private boolean switchGame = true;
    protected boolean needToAddParamForNormal = true;

    /**
     * Parsed from the `roleId` string extra; it is 0 when the extra is missing or not a number. It
     * selects the role in the 10004 branch of `resolveCurrentRole` and seeds the placeholder role
     * in `bindTitleRoleView`.
     */
    private long roleId = 0;
    private int gameId;
    /**
     * The user whose page is shown; it defaults to the logged-in user. When it differs,
     * `resolveCurrentRole` is not consulted in `initDataFromIntent` and `finishIfRoleUnbound` does
     * nothing.
     */
    private long titleSwitchUserId;
    /**
     * Set by `refreshWithRole`. The next `onPageFinished` clears history once, so back navigation
     * does not return to the page built for the previous role.
     */
    private boolean needClearHistory = false;
    private View loadingView;
    /**
     * Goes false 800 ms after the first page starts. Later refreshes then skip the loading mask
     * and the loading layout reset.
     */
    private boolean showLoadingMask = true;

    protected View toolbarView;

    // read by LocalInterface: a refreshed ticket reloads the page; statsType 0 reports no clicks
    protected boolean reloadAfterLogin = true;
    protected int statsType;
    protected String statsPage;
    protected String pageParam;

    /**
     * Splits are added across view setup, resume and visibility changes, and `onPageFinished`
     * dumps them to the log.
     */
    TimingLogger timingLogger = new TimingLogger(WebViewFragment.TAG, "WebViewFragmentTiming");

    // 处理本地缓存检查和下载结果
    protected Handler mainHandler = new Handler(Looper.getMainLooper()) {
        // Runs on the main looper, so the network and download callbacks that send these codes can
        // trigger view and web work. 20031 arrives after `requestWebCache` has read the server
        // version, 20032 after a finished download, and 20033 after any failure.
        @Override
        public void handleMessage(Message message) {
            // Once the fragment is detached there is no context for assets or dialogs, so late
            // messages are dropped.
            if (getActivity() == null) {
                return;
            }
            switch (message.what) {
                case 20031:
                    // No newer bundle on the server. For example, with server 3 and local 3 the
                    // files already on disk are used.
                    if (serverVersion <= localVersion) {
                        if (isLocalCacheExists()) {
                            loadLocalCache();
                            break;
                        }
                        // No unpacked files yet, so the zip bundled in the app's assets is copied
                        // to the storage root and unzipped there.
                        if (WebViewUtil.hasAsset(getActivity(), folder + ".zip")) {
                            boolean copied = AssetCopier.copyAsset(getActivity(), folder + ".zip",
                                    StorageConfig.getRootPath() + folder + ".zip");
                            boolean unzipped = ZipUtil.unzip(StorageConfig.getRootPath() + folder + ".zip",
                                    StorageConfig.getRootPath());
                            if (copied && unzipped) {
                                // Records version 0 for this folder. The next version check then
                                // sees any positive server version as newer and offers a download.
                                GlobalPrefs.getInstance().putInt(folder, 0);
                                loadLocalCache();
                                break;
                            }
                            // Copying or unzipping failed, so the remote page is shown instead of
                            // a partial bundle.
                            loadWebFromServer();
                            break;
                        }
                        loadWebFromServer();
                        break;
                    }
                    // The server has a newer version and old files exist. On Wi-Fi the download
                    // starts at once; otherwise a dialog asks first, and its negative button loads
                    // the remote page.
                    if (isLocalCacheExists()) {
                        if (NetworkUtil.isWifiConnected(getActivity())) {
                            showCacheProgress();
                            break;
                        }
                        showCacheDownloadDialog(true);
                        break;
                    }
                    // A newer version exists but there are no local files, so the remote page
                    // loads. `loadWebFromServer` then shows the cache button for a manual
                    // download.
                    loadWebFromServer();
                    break;
                case 20032:
                    loadLocalCache();
                    break;
                case 20033:
                    // The download or version request failed. Any running download is stopped
                    // before falling back to the remote page.
                    if (cacheDownloader != null) {
                        cacheDownloader.cancel();
                    }
                    loadWebFromServer();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Watermark drawables keyed by `AppConfig.gameId`. `captureWebPage` uses the entry for key 0
     * when the current game has none.
     */
    private static Map<Integer, Integer> watermarkResMap = new HashMap<Integer, Integer>();

    static {
        watermarkResMap.put(0, AppResources.Drawable2.watermark_gamehelper);
        watermarkResMap.put(1002, AppResources.Drawable2.watermark_gamehelper);
        watermarkResMap.put(10002, AppResources.Drawable2.watermark_wuxia);
        watermarkResMap.put(10012, AppResources.Drawable2.watermark_nz);
        watermarkResMap.put(10020, AppResources.Drawable2.watermark_xw);
        watermarkResMap.put(20001, AppResources.Drawable2.watermark_smoba);
        watermarkResMap.put(1003, AppResources.Drawable2.watermark_speed);
        watermarkResMap.put(20006, AppResources.Drawable2.watermark_speed);
        watermarkResMap.put(10013, AppResources.Drawable2.watermark_speed);
        watermarkResMap.put(10032, AppResources.Drawable2.watermark_nfsol);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG,"activity" +TAG+", ActivityManager testtiem = onCreate");
    }

    @Override
    protected int getLayoutResId() {
        return AppResources.LayoutIds.webview_main;
    }

    @Override
    protected void setupLazyView(ViewGroup view) {
        Log.d(TAG,"activity" +TAG+", ActivityManager testtiem = setup");
        eventRegistry = new EventRegistrar();
        eventRegistry.register(EventId.ON_GAME_SELECT_CHANGED, this);
        eventRegistry.register(EventId.ON_WEB_PAGE_CLOSE, this);
        eventRegistry.register(EventId.ON_ACCOUNT_SWITCH, this);
        eventRegistry.register(EventId.ON_BIND_TEL, this);
        initViews(view, savedBundle);
        super.setupLazyView(view);
    }

    @Override
    protected boolean isLazyLoad() {
        return enableLazyLoad;
    }

    @SuppressLint("InlinedApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        savedBundle = savedInstanceState;
        Bundle args = getArguments();
        isInViewPager = args != null ? args.getBoolean("isInViewPager") : false;
        enableLazyLoad = args != null ? args.getBoolean("enableLazyLoad") : false;
        createTime = System.currentTimeMillis();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public View getTabView() {
        return webView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isViewPagerTab", isInViewPager);
    }

    /**
     * Builds the view tree on `getContentView()`, not on the passed view. It picks where the web
     * view lives, configures the toolbar for the host and the title-bar flags, and starts the
     * first load if the fragment is already visible or a load is pending.
     */
    public void initViews(View fragment, Bundle savedInstanceState) {
        Log.d(TAG,"activity" +TAG+", ActivityManager testtiem = init start");
        timingLogger.addSplit("onViewCreated start");
        final Activity activity = getActivity();
        fragment = getContentView();

        // Asks for a translucent window format and hardware acceleration for web content; a
        // failure to set the flag is only printed.
        activity.getWindow().setFormat(PixelFormat.TRANSLUCENT);
        try {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        } catch (Exception llException) {
            llException.printStackTrace();
        }
        SkinHelper.applyTitleBarPadding(getContext(), fragment.findViewById(AppResources.ViewIds.tgt_custom_title_view),fragment.findViewById(AppResources.ViewIds.title_layout));
        SkinHelper.applyTitleBarPadding(getContext(), fragment.findViewById(AppResources.ViewIds.toolbar_view),null);

        Intent intent = getHostIntent();
        if (intent != null) {
            isFullscreen = intent.getBooleanExtra("isFullscreen", false);
            noTitleBar = intent.getBooleanExtra("noTitleBar", false);
        }
        // A restored pager flag wins over the argument, so a recreated fragment keeps its tab
        // layout.
        if (savedInstanceState != null && savedInstanceState.containsKey("isViewPagerTab")) {
            isInViewPager = savedInstanceState.getBoolean("isViewPagerTab");
        }

        // Outside a pager the host's support action bar is hidden, because the fragment draws its
        // own toolbar. This cast requires the host to be a `BaseActivity`.
        if (!isInViewPager) {
            ActionBar actionBar = ((BaseActivity) getActivity()).getSupportActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
        }

        Log.d(TAG,"activity" +TAG+", ActivityManager testtiem = init start 1111");
        //commentListView 及 头部的webview
        commentListView = (CommentListView)fragment.findViewById(AppResources.ViewIds.commentListView);
        // With a comment list in the layout, the web view is inflated on its own and added as the
        // list header, so page and comments scroll together. Otherwise the layout's own web view
        // is used.
        if (commentListView != null) {
            View webviewContainer = LayoutInflater.from(getContext()).inflate(AppResources.LayoutIds.information_detail_webview,null);
            Log.d(TAG,"activity" +TAG+", ActivityManager testtiem = init start 111100000");
            webView = (WebView) webviewContainer.findViewById(AppResources.ViewIds.webView);
            Log.d(TAG,"activity" +TAG+", ActivityManager testtiem = init start 111100000------");
            commentListView.addHeaderView(webviewContainer);
        }
        else{
            webView = (WebView) fragment.findViewById(AppResources.ViewIds.tgt_id_webview);
        }

        Log.d(TAG,"activity" +TAG+", ActivityManager testtiem = init start 22222");
        downloadProgress = (ProgressBar) fragment.findViewById(AppResources.ViewIds.pbwebDownload);
        loadingLayout = (RelativeLayout) fragment.findViewById(AppResources.ViewIds.rl_loading);
        loadingTips = (TextView) fragment.findViewById(AppResources.ViewIds.tv_loding_tips);
        cacheButton = (TextView) fragment.findViewById(AppResources.ViewIds.tv_cache);
        // The cache button shares the more-menu listener, which dispatches on the clicked view's
        // id.
        cacheButton.setOnClickListener(moreMenuClickListener);
        progressText = (TextView) fragment.findViewById(AppResources.ViewIds.tv_progress);
        toolbarView = fragment.findViewById(AppResources.ViewIds.toolbar_view);

        loadingProgress = (ProgressBar) fragment.findViewById(AppResources.ViewIds.tgt_webview_loading_progress);

        contentFrame = (ViewGroup)fragment.findViewById(AppResources.ViewIds.webview_content_frame);

        infoStatePanel = new InfoStatePanel(activity, (LinearLayout) fragment.findViewById(AppResources.ViewIds.tips_layout), contentFrame);
        loadingView = fragment.findViewById(AppResources.ViewIds.webview_loading);
        commentView = (CommentView) fragment.findViewById(AppResources.ViewIds.comment_view);

        Log.d(TAG,"activity" +TAG+", ActivityManager testtiem = init start 33333");

        if (activity.getIntent().getBooleanExtra("isHideTitleBar", false)) {
            toolbarView.setVisibility(View.GONE);
            if (loadingProgress != null) {
                loadingProgress.setVisibility(View.GONE);
            }
        } else {
            // In the main activity the back button is hidden and the title navigation menu shown.
            // Elsewhere the back control gets a back or close icon from the `isBack` extra and
            // finishes the activity when tapped.
            if (MainActivity.class.isInstance(activity)) {
                toolbarView.findViewById(AppResources.ViewIds.back).setVisibility(View.GONE);
                TitleNavMenu titleNavMenu = (TitleNavMenu) toolbarView.findViewById(AppResources.ViewIds.tgt_title_nav_menu);
                titleNavMenu.setVisibility(View.VISIBLE);
                titleNavMenu.init(getActivity());
            } else {
                fragment.findViewById(AppResources.ViewIds.tgt_title_nav_menu).setVisibility(View.GONE);

                ImageView backButton = (ImageView) toolbarView.findViewById(AppResources.ViewIds.back);
                if (backButton != null) {
                    if (activity.getIntent().getBooleanExtra("isBack", true)) {
                        SkinThemeManager.getInstance().addSkinView(backButton, new int[]{AppResources.StyleIds.SkinTheme_title_back}, SkinSupportType.Src);
                    } else {
                        SkinThemeManager.getInstance().addSkinView(backButton, new int[]{AppResources.StyleIds.SkinTheme_title_close}, SkinSupportType.Src);
                    }
                    backButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            activity.finish();
                        }
                    });
                }
            }
        }
        if (isFullscreen) {
            toolbarView.setVisibility(View.GONE);
            if (loadingProgress != null) {
                loadingProgress.setVisibility(View.GONE);
            }
        }
        // `noTitleBar` false keeps the default margin; true shrinks it by the title-bar height
        // (see `adjustContentMargin`).
        adjustContentMargin(!noTitleBar);
        // Tabs never show the toolbar or the top progress bar. The full loading view stays up
        // until `onPageStarted` or `onPageFinished` hides it.
        if (isInViewPager) {
            toolbarView.setVisibility(View.GONE);
            if (loadingProgress != null) {
                loadingProgress.setVisibility(View.GONE);
            }
            if (loadingView != null) {
                loadingView.setVisibility(View.VISIBLE);
            }
        }

        boolean updateView = false;
        // The first load runs when the fragment is visible and not yet initialized, or when a
        // visibility change arrived before the view existed. In the main activity it runs at the
        // end of this method; elsewhere it is posted with a 10 ms delay.
        if ((getUserVisibleHint() && !pageInitialized) || pendingLoad) {
            pageInitialized = true;
            if (getActivity() instanceof MainActivity) {
                updateView = true;
            } else {
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshData();
                    }
                }, 10);
            }
        }
        viewCreated = true;
        Log.d(TAG,"activity" +TAG+", ActivityManager testtiem = init start 44444");
        if (commentListView != null) {
            // Initialized with nulls for now; `showCommentPanel` calls `init` again with the
            // comment view's widgets once the comment info has loaded.
            commentPanel = new CommentPanel();
            commentPanel.init(getActivity(),webView, commentListView, null, null, null, null, null, 0L, 0, 0, null);
        }
        Log.d(TAG,"activity" +TAG+", ActivityManager testtiem = init end");
        timingLogger.addSplit("onViewCreated end");
        TLog.d(TAG, "onViewCreated:" + (System.currentTimeMillis()-createTime));
        if (updateView) {
            refreshData();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG,"activity" +TAG+", ActivityManager testtiem = onresume start");

        TLog.d(TAG, "onResume");
        timingLogger.addSplit("onResume start");

        if (webView != null && webView.getX5WebViewExtension() == null) {
            try {
                Method onResume = webView.getClass().getMethod("onResume");
                onResume.invoke(webView, (Object[]) null);
            } catch (Exception e) {
                TLog.e(TAG,"",e);
            }
        }

        if (webView != null && getUserVisibleHint()) {
            if (needProxy) {
                setProxy();
            }
            try {
                TLog.d(TAG, "mWebView.loadUrl(callback)");
                // The `window.fn && fn(...)` guard lets pages that do not define the function
                // ignore the call.
                webView.loadUrl("javascript:window.gamehelper_webviewfragment_setUserVisibleHint && gamehelper_webviewfragment_setUserVisibleHint(true);");
            } catch (Exception e) {
                TLog.e(TAG,"",e);
            }
            notifyWebShow();
        }

        Log.d(TAG,"activity" +TAG+", ActivityManager testtiem = onresume end");

        timingLogger.addSplit("onResume end");
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null && webView.getX5WebViewExtension() == null) {
            try {
                Method onPause = webView.getClass().getMethod("onPause");
                onPause.invoke(webView, (Object[]) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (webView != null) {
            if (needProxy) {
                closeProxy();
            }
            try {
                webView.loadUrl("javascript:window.gamehelper_webviewfragment_setUserVisibleHint && gamehelper_webviewfragment_setUserVisibleHint(false);");
            } catch (Exception e) {
                TLog.printStackTrace(e);
            }
        }
    }

    @Override
    public void onDestroyView() {
        if (needProxy) {
            closeProxy();
        }
        if (webView != null) {
            webView.stopLoading();
            if (((ViewGroup) webView.getParent()) != null) {
                webView.removeAllViews();
            }
            webView.destroy();
        }
        if (eventRegistry != null) {
            eventRegistry.unregisterAll();
        }
        if (cacheDownloader != null) {
            cacheDownloader.cancel();
            cacheDownloader.release();
        }
        StatisticsReporter.reportPageLeave(eventId);
        if (getActivity() != null && getActivity().getIntent().getBooleanExtra("KEY_WEBVIEW_FROM_INFORMATION", false)) {
            AppEventReporter.reportOverTimeEvent(eventId);
        }
        pageInitialized = false;
        pendingLoad = false;
        if (commentManager != null) {
            commentManager.release();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null)
            webView.destroy();
    }


    @Override
    public boolean isOn() {
        if (webView == null || !webView.canGoBack()) {
            return false;
        }

        WebBackForwardList backForwardList = webView.copyBackForwardList();

        int index = -1;
        boolean can = false;
        String canBackUrl = null;
        while (webView.canGoBackOrForward(index)) {
            String url = backForwardList.getItemAtIndex(backForwardList.getCurrentIndex() + index).getUrl();
            if (!url.equals("about:blank")) {
                canBackUrl = backForwardList.getItemAtIndex(-index).getUrl();
                webView.goBackOrForward(index);
                can = true;
                break;
            }
            index--;
        }

        canBackUrl = can ? canBackUrl : null;
        return (canBackUrl != null);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1002 || requestCode == 1001 || requestCode == 1004 || requestCode == 1003) {
                handlePictureResult(requestCode, data, null);
            }
        } else {
            if (requestCode == 1002 || requestCode == 1001) {
                if (uploadCallback != null || filePathCallback != null) {
                    if (uploadCallback != null) {
                        uploadCallback.onReceiveValue(null);
                        uploadCallback = null;
                    }
                    if (filePathCallback != null) {
                        filePathCallback.onReceiveValue(null);
                        filePathCallback = null;
                    }
                }
            } else if (requestCode == 1004 || requestCode == 1003) {
                uploadPictureCallback("", -2);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        timingLogger.addSplit("setUserVisible start");
        super.setUserVisibleHint(isVisibleToUser);
        if (webView != null) {
            if (needProxy) {
                if (isVisibleToUser) {
                    setProxy();
                } else {
                    closeProxy();
                }
            }
            String url = "javascript:window.gamehelper_webviewfragment_setUserVisibleHint && gamehelper_webviewfragment_setUserVisibleHint(" + getUserVisibleHint() + ");";
            try {
                webView.loadUrl(url);
            } catch (Exception e) {
                TLog.printStackTrace(e);
            }
        }
        if (isVisibleToUser) {
            TLog.v(TAG, "........visible=true");
            if (isInViewPager && viewCreated && !pageInitialized) {
                pageInitialized = true;
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshData();
                        TLog.v(TAG, "........updateView");
                    }
                }, 10);
            } else if (!pageInitialized && !viewCreated) {
                pendingLoad = true;
            }
            notifyWebShow();
        }

        // Once the page is set up, the slider button follows visibility, and each time the page
        // becomes visible the role binding is checked again.
        if (pageInitialized && viewCreated) {
            showSliderButton(isVisibleToUser, false);
            if (isVisibleToUser) {
                finishIfRoleUnbound();
            }
        }
        timingLogger.addSplit("setUserVisible end");
    }

    /**
     * Prepares the web view and then loads according to `functionType`; it always ends by applying
     * the comment and share parameters from `originalUrl`. 10001 loads `openUrl`, 10002 and 10005
     * load through `loadWebPage`, 10003 also shows the slider, and 10004 needs both roles or
     * fetches them first.
     */
    protected void isEffectivelyVisible() {
        Log.d(TAG,"activity" +TAG+", ActivityManager testtiem = initView start");
        initWebView();
        Log.d(TAG,"activity" +TAG+", ActivityManager testtiem = initView start 111111");

        if (functionType == 10001) {
            //只要普通的url直接加载就行
            toolbarView.findViewById(AppResources.ViewIds.switch_account).setVisibility(View.GONE);
            // The main role of the page's game (or of `AppConfig.gameId` without a `gameItem`)
            // supplies the uin. For a CF-type gather game with a selected role, that role wins.
            List<Role> roles = RoleManager.getInstance().getAccountsByGameId(gameItem != null?gameItem.f_gameId:AppConfig.gameId);
            Role roleCurrent = null;
            String uin = "";
            if (roles != null) {
                Iterator<Role> iterator = roles.iterator();
                while (iterator.hasNext()) {
                    Role role = iterator.next();
                    if (role.f_main) {
                        roleCurrent = role;
                        uin = "" + role.f_uin;
                        break;
                    }
                }
            }
            if(GameManager.isCFTypeGatherGame() && selectedRole != null) {
                roleCurrent = selectedRole;
                uin = selectedRole.f_uin;
            }
            if (!TextUtils.isEmpty(uin)) {
                Log.d(TAG,"activity" +TAG+", ActivityManager testtiem = initView start refresh1111");
                int roleType = roleCurrent != null ? roleCurrent.f_accountType : 0;
                // Cookies are synced again only when the uin or account type differs from the
                // platform account already synced by `initData`. For example, uin 100 type 1
                // against platform 100 type 1 skips the sync.
                if(!(uin.equalsIgnoreCase(platformUin) && platformAccountType == roleType))
                    WebViewUtil.syncCookies(uin, roleCurrent != null ? roleCurrent.f_accountType : 0);
                Log.d(TAG,"activity" +TAG+", ActivityManager testtiem = initView start refresh2222,uin = " + uin+",typ="+roleCurrent.f_accountType);
            }
            if (!TextUtils.isEmpty(openUrl)) {
                // With `cacheType` 0 the URL loads directly. Otherwise it is either the local
                // start file at once, or a version request to the server whose answer goes through
                // `mainHandler`.
                if (cacheType == 0) {
                    Log.d(TAG,"activity" +TAG+", ActivityManager testtiem = initView start loadurl");
                    webView.loadUrl(openUrl);
                } else {
                    if (loadLocalUrlDirect) {
                        localFilePath = StorageConfig.getRootPath() + folder + "/" + startPage;
                        loadLocalCache();
                    } else {
                        requestWebCache();
                    }
                }
            }

            Activity activity = getActivity();
            if (activity != null) {
                Intent intent = activity.getIntent();
                if (intent != null) {
                    // Plain pages opened through this extra get neither the function button nor
                    // the more menu.
                    if (intent.hasExtra("KEY_OPEN_URL_WITHOUT_FUNCTION")) {
                        toolbarView.findViewById(AppResources.ViewIds.funcation).setVisibility(View.GONE);
                        toolbarView.findViewById(AppResources.ViewIds.more_menu).setVisibility(View.GONE);
                    }
                }
            }
        } else if (functionType == 10003) {
            toolbarView.findViewById(AppResources.ViewIds.switch_account).setVisibility(View.GONE);
            // The slider is shown unless the intent marks the page as in a pager (default true)
            // and the game is a gather game.
            if (!getActivity().getIntent().getBooleanExtra("isInViewPager",true) || !GameManager.isGatherGame()) {
                showSliderButton(true, false);
            }
            loadWebPage();
        } else if (functionType == 10004) {
            toolbarView.findViewById(AppResources.ViewIds.switch_account).setVisibility(View.GONE);
            // When both roles are known, the title switch is bound and the page loads now.
            // Otherwise the role list is fetched and the load happens in that callback.
            if (currentRole != null && selectedRole != null) {
                bindTitleRoleView();
                loadWebPage();
            } else {
                requestRoleByGame();
            }
        } else if (functionType == 10005) {
            toolbarView.findViewById(AppResources.ViewIds.switch_account).setVisibility(View.GONE);
            bindBottomRoleView();
            loadWebPage();
        } else if (functionType == 10002) {
            toolbarView.findViewById(AppResources.ViewIds.switch_account).setVisibility(View.GONE);
            loadWebPage();
        }

        Log.d(TAG,"activity" +TAG+", ActivityManager testtiem = initView end 00000");
        handleCommentAndShareParams();
        Log.d(TAG,"activity" +TAG+", ActivityManager testtiem = initView end");

    }

    /**
     * Fetches the role list of the switch user for the sub game from the intent, and looks in the
     * group keyed by that game id for the role whose id equals the `roleId` extra. Only a match
     * sets both roles and, on the `GameEnv` handler, binds the title and loads the page. With no
     * match nothing loads.
     */
    private void requestRoleByGame() {
        Intent intent = getActivity().getIntent();
        long switchId = 0;
        long roleId = 0;
        int gameId = 0;
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                if (bundle.containsKey("title_switch_user_id")) {
                    switchId = bundle.getLong("title_switch_user_id", 0);
                }
                if (bundle.containsKey("sub_game_ID")) {
                    gameId = bundle.getInt("sub_game_ID", 0);
                }
                if (bundle.containsKey("roleId")) {
                    roleId = JsonUtil.toLong(bundle.getString("roleId"));
                }
                // The scene is only built and sent when the intent carries an extras bundle.
                RoleListNetScene roleListNetScene = new RoleListNetScene(String.valueOf(switchId),gameId);
                final long finalRoleId = roleId;
                final int finalGameId = gameId;
                roleListNetScene.setCallback(new NetSceneCallback() {
                    @Override
                    public void onNetEnd(int errCode, int errSubCode, String errMsg, JSONObject data, Object extData) {
                        if (errCode == 0 && errSubCode == 0) {
                            if (data != null && data.optJSONObject("data") != null) {
                                JSONObject roleObject = data.optJSONObject("data");
                                Iterator<String> iterator = roleObject.keys();
                                while (iterator.hasNext()) {
                                    String key = iterator.next();
                                    if (Integer.parseInt(key) == finalGameId) {
                                        JSONArray jsonArray = roleObject.optJSONArray(key);
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject object = jsonArray.optJSONObject(i);
                                            if (object != null) {
                                                Role tempRole = RoleParser.parseRole(object);
                                                if (tempRole != null) {
                                                    if (tempRole.f_roleId == finalRoleId) {
                                                        currentRole = tempRole;
                                                        selectedRole = tempRole;
                                                        // The view binding and loading are posted to the
                                                        // `GameEnv` handler rather than run inside the
                                                        // network callback.
                                                        GameEnv.getInstance().getHandler().post(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                bindTitleRoleView();
                                                                loadWebPage();
                                                            }
                                                        });
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                });
                SceneCenter.getInstance().send(roleListNetScene);
            }
        }
    }

    /**
     * Reads flags from the query of `originalUrl`, only outside a pager. `_isComment=1` opens the
     * comment panel with `_loadComment` (1 only for "1") and `_isNew` (0 only for "0"). For
     * example, `?_isComment=1&_isNew=0` gives `loadComment` 0 and `isNew` 0. `_isShare=1` turns
     * the function button into a share button.
     */
    private void handleCommentAndShareParams() {
        //评论及分享
        if (!TextUtils.isEmpty(originalUrl) && !isInViewPager) {
            final Uri uri = Uri.parse(originalUrl);
            if ("1".equals(uri.getQueryParameter("_isComment"))) {
                CommentBean commentBean = new CommentBean();
                commentBean.url = originalUrl;
                commentBean.loadComment = "1".equals(uri.getQueryParameter("_loadComment")) ? 1 : 0;
                commentBean.isNew = "0".equals(uri.getQueryParameter("_isNew")) ? 0 : 1;
                showCommentPanel(commentBean);
            }

            //自定义分享
            if ("1".equals(uri.getQueryParameter("_isShare")) && toolbarView != null) {
                TextView funcation = (TextView)toolbarView.findViewById(AppResources.ViewIds.funcation);
                // The share button is only placed when the function button is still hidden and the
                // more menu is absent or not visible, so it never replaces either one.
                if (funcation != null && funcation.getVisibility() != View.VISIBLE) {
                    View moreMenu = toolbarView.findViewById(AppResources.ViewIds.more_menu);
                    if (moreMenu == null || moreMenu.getVisibility() != View.VISIBLE) {
                        funcation.setVisibility(View.VISIBLE);
                        funcation.setText(GameEnv.getInstance().getContext().getString(AppResources.StringIds.share));
                        funcation.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (selectedRole == null) {
                                    selectedRole = currentRole;
                                }
                                // Title fallback order: the `_title` parameter, then the
                                // configured page title, then the web view's title, then an empty
                                // string. The summary falls back to the final title. Only types
                                // 10003 and 10004 share with the selected role's id; others use
                                // -1.
                                String title = uri.getQueryParameter("_title");
                                String summary = uri.getQueryParameter("_summary");
                                if (TextUtils.isEmpty(title)) {
                                    if (!TextUtils.isEmpty(pageTitle)) {
                                        title = pageTitle;
                                    } else {
                                        if (webView != null) {
                                            title = webView.getTitle();
                                        } else {
                                            title = "";
                                        }
                                    }
                                }
                                if (TextUtils.isEmpty(summary)) {
                                    summary = title;
                                }
                                long fromId = -1;
                                if ((functionType == 10003 || functionType == 10004) && selectedRole != null) {
                                    fromId = selectedRole.f_roleId;
                                }
                                WebViewUtil.shareWebDefault(getActivity(), fromId, originalUrl, title, summary, "", buildShareBundle(originalUrl));
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Shows the comment bar for a URL. A new manager always requests comment info. An existing
     * manager requests again only when its bean differs from the new one, and then updates the old
     * bean in place. An identical bean just shows the view again without a request.
     */
    protected void showCommentPanel(final CommentBean bean) {
        if(getContentView() != null && bean != null && !TextUtils.isEmpty(bean.url)) {
            final CommentView view = commentView;
            if (view == null) {
                return;
            }
            boolean needRequest = true;
            if (commentManager == null) {
                commentManager = new CommentManager();
            } else if (commentManager.getCommentBean() != null) {
                CommentBean old = commentManager.getCommentBean();
                if (old != null && !old.isSameAs(bean)) {
                    old.updateFrom(bean);
                    needRequest = true;
                } else {
                    needRequest = false;
                }
            } else {
                needRequest = true;
            }
            if (needRequest) {
                UrlCommentInfoRequest request = new UrlCommentInfoRequest(bean.url);
                request.setCallback(new NetSceneCallback() {
                    @Override
                    public void onNetEnd(final int resultCode,final int resultSubCode,String resultMsg,final JSONObject jsonObject,Object obj) {
                        final Activity activity = getActivity();
                        if (activity != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // On success the response fills the bean (article id, source,
                                    // like state, info id, domain, counts) before the view is
                                    // attached and shown. A failed request still sets up the
                                    // panel, but the view stays as it was.
                                    if (resultCode == 0 && resultSubCode == 0) {
                                        if (jsonObject != null) {
                                            JSONObject data = jsonObject.optJSONObject("data");
                                            if (data != null) {
                                                bean.articleId = data.optString("iCmtAticleId");
                                                bean.commentSource = data.optInt("commentSource");
                                                bean.liked = data.optInt("like") == 1;
                                                bean.infoId = JsonUtil.optLong(data, "iInfoId");
                                                String domain = data.optString("commentDomain");
                                                bean.commentDomain = domain.startsWith("http://") || domain.startsWith("https://") ? domain : "http://"+domain;
                                                bean.likeCount = JsonUtil.formatCount(data.optInt("likes"));
                                                bean.commentCount = JsonUtil.formatCount(data.optInt("comments"));

                                                view.setVisibility(View.VISIBLE);
                                                if (commentListView != null) {
                                                    view.attachListView(commentListView);
                                                }
                                                commentManager.setCommentView(view);
                                                commentManager.showComment(getActivity(),bean);
                                                showPanel(activity);
                                            }
                                        }
                                    } else {
                                        showPanel(activity);
                                    }
                                }
                            });
                        }
                    }

                    // Calls `init` again on the panel created in `initViews` (only present with a
                    // comment list), this time with the comment view's input, submit button, icon
                    // and count, plus the article and info ids. It then links panel, view and
                    // manager.
                    private void showPanel(Activity activity) {
                        // 显示评论面板
                        if (commentPanel != null && commentListView != null) {
                            commentPanel.init(activity, webView, commentListView, commentView.mEditText, commentView.mBtnSubmit, commentView.ivComment, commentView.mTvCommentAmount,
                                    bean.articleId, bean.infoId, 0, 0, null);
                            commentPanel.setCommentsVisible(true);
                            commentView.setCommentPanel(commentPanel);
                            commentManager.setCommentPanel(commentPanel);
                        }
                    }
                });
                SceneCenter.getInstance().send(request);
            } else {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Chooses the role for the page's game. Gather games use the last role used in the WebView
     * module for the sub game (from arguments in a pager, otherwise from the intent; values up to
     * 0 fall back to `gameId`) and otherwise the game's default role. Type 10004 picks from the
     * roles of the sub game. Other types return the account's current role with no game check.
     */
    protected Role resolveCurrentRole() {
        Role role = null;
        int subGameId = 0;
        if (GameManager.isGatherGame()) {
            if (isInViewPager) {
                Bundle args = getArguments();
                if (args != null) {
                    subGameId = args.getInt("sub_game_ID", 0);
                }
            } else {
                Intent intent = getHostIntent();
                if (intent != null) {
                    subGameId = intent.getIntExtra("sub_game_ID", 0);
                }
            }
            if (subGameId <=0) {
                subGameId = gameId;
            }
            role = RoleManager.getInstance().getLastUsedRole(subGameId,AppModule.WebView.getModuleName());
            // Example: sub game 0 and `gameId` 7 give sub game 7. With no last-used role,
            // `getRole(7)` is tried. Only when `gameId` is also 0 does the branch below run.
            if (subGameId != 0) {
                if (role == null) {
                    // 默认取一个角色
                    role = RoleManager.getInstance().getRole(gameId);
                }
            } else {
                role = RoleManager.getInstance().getRole(gameId);
                subGameId = gameId;
            }
        } else {
            if (functionType == 10004) {
                // Without the extra, the account's current game id is used; with no game at all,
                // no role is chosen.
                subGameId = getHostIntent().getIntExtra("sub_game_ID",0);
                if (subGameId==0) {
                    subGameId = AccountMgr.getInstance().getCurrentGameId();
                }
                if (subGameId != 0) {
                    List<Role> roleList = RoleManager.getInstance().getRolesByGameId(subGameId);
                    if (roleList != null && !roleList.isEmpty()) {
                        //默认取一个角色
                        if (roleId == 0) {
                            // `roleId` 0 takes the first role of the list. Otherwise the loop
                            // keeps the last role whose id matches, and the result is null when
                            // none matches.
                            role = roleList.get(0);
                        } else {
                            for (Role tempRole : roleList) {
                                if (tempRole != null && tempRole.f_roleId == roleId) {
                                    role = tempRole;
                                }
                            }
                        }
                    }
                }
            } else {
                return AccountMgr.getInstance().getCurrentRole();
            }
        }
        // A role from another game is rejected. For example, a role whose `f_gameId` is 8 while
        // the sub game is 7 yields null.
        return (role != null && role.f_gameId == subGameId) ? role : null;
    }

    /**
     * Syncs platform account cookies and records them for `isEffectivelyVisible`. For role types
     * (10002 to 10005) it resolves the role when the page belongs to the logged-in user; without a
     * role (and not a CF-type gather game) it downgrades to 10001 with the raw URL. For 10001 with
     * a game and the parameter flag, it builds the account URL. It finally sets the title and
     * reports page entry.
     */
    private void initData() {
        Log.d(TAG,"activity" +TAG+", ActivityManager testtiem = initData start");
        LoginInfo platformAccountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        if(platformAccountInfo != null) {
            Log.d(TAG,"activity" +TAG+", ActivityManager testtiem = initData start refresh1111");
            platformUin = platformAccountInfo.openId;
            platformAccountType = platformAccountInfo.expiresIn;
            WebViewUtil.syncCookies(platformAccountInfo.openId,platformAccountInfo.expiresIn);
            Log.d(TAG,"activity" +TAG+", ActivityManager testtiem = initData start refresh2222,,,,,,,uni="+platformAccountInfo.openId+",type="+platformAccountInfo.expiresIn);
        }

        Intent intent = getActivity().getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                long switchId = 0;
                if (bundle.containsKey("title_switch_user_id")) {
                    switchId = bundle.getLong("title_switch_user_id", 0);
                }
                long roleId = 0;
                if (bundle.containsKey("roleId")) {
                    roleId = JsonUtil.toLong(bundle.getString("roleId"));
                }

                if (functionType == 10003 || functionType == 10004 || functionType == 10005 || functionType == 10002) {
                    previousFunctionType = functionType;
                    // A switch user id of 0 or equal to the logged-in user's id means the page is
                    // the user's own, so the role is resolved locally.
                    if (switchId == 0 || switchId == JsonUtil.toLong(UserUtil.getUserId())) {
                        currentRole = resolveCurrentRole();
                        // Another user's id with no role opens the bind prompt and returns early,
                        // so no title is set and no page entry is reported.
                        if (switchId != 0 && currentRole == null) {
                            // 未绑角色
                            RoleBindAlertActivity.launch(GameEnv.getInstance().getContext(),gameId);
                            return;
                        }
                    }

                    selectedRole = currentRole;

                    if (currentRole == null && !GameManager.isCFTypeGatherGame()) {
                        // Downgrade: the role URL loads unchanged as a plain page, while
                        // `previousFunctionType` keeps the role type for the binding check.
                        functionType = 10001;
                        // 还原url
                        openUrl = originalUrl;
                    }
                } else {
                    //通用模版带账号
                    if (functionType == 10001 && gameItem != null && needToAddParamForNormal) {
                        // The role named by the `roleId` extra wins over the resolved role. With
                        // neither, uin and openid stay empty and a null role is passed to the URL
                        // builder.
                        originalUrl = openUrl;
                        Role role0 = RoleManager.getInstance().getRoleByRoleId(roleId);
                        Role role1 = resolveCurrentRole();
                        Role targetRole = role0;
                        String openId = "";
                        String uin = "";
                        if (targetRole != null) {
                            currentRole = targetRole;
                            selectedRole = currentRole;
                            openId = currentRole.f_openId;
                            uin = currentRole.f_uin;
                        } else if (role1 != null) {
                            currentRole = targetRole = role1;
                            selectedRole = currentRole;
                            openId = targetRole.f_openId;
                            uin = targetRole.f_uin;
                        }
                        openUrl = buildUrlForGame(openUrl, uin, uin, openId, openId, targetRole);
                    }
                }
                if (!TextUtils.isEmpty(pageTitle)) {
                    setTitleText(pageTitle);
                }

                // Page entry is reported only when both the event id and the module id are
                // nonzero.
                if (eventId != 0 && modId != 0) {
                    StatisticsReporter.reportPageEnter(eventId, modId);
                }
                Log.d(TAG,"activity" +TAG+", ActivityManager testtiem = initData end");
            }
        }
    }

    @Override
    public void onRequestCamera() {
        super.onRequestCamera();
        if (cameraRequestCode == 3) {
            if (pictureDialog != null) {
                pictureDialog.onCameraPermissionGot();
            }
        } else {
            if (secondaryPictureDialog != null) {
                secondaryPictureDialog.onCameraPermissionGot();
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        Log.d(TAG,"activity" +TAG+", ActivityManager testtiem = initWebView start");
        //可调试的包开启webview调试
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && getActivity() != null
                && (getActivity().getApplicationInfo().flags & 2) != 0) {
            // Enables remote debugging when the application info flags include the debuggable bit.
            // The setting applies to the whole process.
            WebView.setWebContentsDebuggingEnabled(true);
        }
        webView.setWebChromeClient(new WebChromeClient() {

            // Logs JavaScript console messages only in the test environment. Any error while
            // reading the message is swallowed, and the default handling still runs.
            @Override
            public boolean onConsoleMessage(ConsoleMessage arg0) {//采集js错误信息
                try {
                    String message = arg0.message();
                    int line = arg0.lineNumber();
                    String sourceId = arg0.sourceId();
                    String messageLevel = arg0.messageLevel().toString();

                    if (ApiConfig.isTestEnv) {
                        Log.e(TAG, "mUrl = " + openUrl + "  messageLevel = " + messageLevel + "  sourceID = " + sourceId + "  lineNumber = " + line + "  message = " + message);
                    }

                } catch (Throwable e) {
                }
                return super.onConsoleMessage(arg0);
            }

            @Override
            public void onReceivedTitle(WebView webview, String s) {
                super.onReceivedTitle(webview, s);
                if (TextUtils.isEmpty(pageTitle) && !TextUtils.equals("about:blank", s)) {
                    setTitleText(s);
                }
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                if (isDestroyedOrFinishing() || (getActivity() != null && getActivity().isFinishing())) {
                    result.cancel();
                    return true;
                }
                CommonDialog commonDialog = DialogHelper2.showConfirmDialog(getActivity(),"提示",message,"确定",new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (result != null) {
                            result.cancel();
                        }
                    }
                });
                commonDialog.setCanceledOnTouchOutside(true);
                commonDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (result != null) {
                            result.cancel();
                        }
                    }
                });
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                if (isDestroyedOrFinishing() || getActivity().isFinishing()) {
                    result.cancel();
                    return true;
                }
                CommonDialog commonDialog = DialogHelper2.showOkDialog(getActivity(),"提示",message,"取消","确定",new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (result != null) {
                            if (which == DialogInterface.BUTTON_NEGATIVE) {
                                result.cancel();
                            } else {
                                result.confirm();
                            }
                        }
                    }
                });
                commonDialog.setCanceledOnTouchOutside(true);
                commonDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (result != null) {
                            result.cancel();
                        }
                    }
                });
                return true;
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                TLog.d(TAG, "openFileChooser...");
                uploadCallback = valueCallback;
                pictureDialog = new SelectPictureDialog(getActivity());
                cameraRequestCode = 3;
                pictureDialog.setHandleActivityResultFragment(true, WebViewFragment.this, 3);
                pictureDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (uploadCallback != null) {
                            uploadCallback.onReceiveValue(null);
                            uploadCallback = null;
                        }
                    }
                });
                pictureDialog.show();
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                TLog.d(TAG, "onShowFileChooser...");
                WebViewFragment.this.filePathCallback = filePathCallback;
                pictureDialog = new SelectPictureDialog(getActivity());
                cameraRequestCode = 3;
                pictureDialog.setHandleActivityResultFragment(true, WebViewFragment.this, 3);
                pictureDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (WebViewFragment.this.filePathCallback != null) {
                            WebViewFragment.this.filePathCallback.onReceiveValue(null);
                            WebViewFragment.this.filePathCallback = null;
                        }
                    }
                });
                pictureDialog.show();
                return true;
            }

            @Override
            public void onProgressChanged(WebView webView, int progress) {
                super.onProgressChanged(webView, progress);
                if (loadingProgress == null || isFullscreen) {
                    return;
                }
                if (progress < 100) {
                    loadingProgress.setVisibility(View.VISIBLE);
                    int temp = (int) ((double) progress / (double) 100 * loadingProgress.getMax());
                    loadingProgress.setProgress(temp);
                } else {
                    loadingProgress.setProgress(loadingProgress.getMax());
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadingProgress.setVisibility(View.GONE);
                        }
                    }, 300);
                }
            }

            @Override
            public View getVideoLoadingProgressView() {
                View view = super.getVideoLoadingProgressView();
                if (view == null) {
                    FrameLayout frameLayout = new FrameLayout(getActivity());
                    frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    return frameLayout;
                }
                return view;
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                TLog.i(TAG, "跳转的url:" + url);
                boolean result = true;
                if (url.startsWith("mqqapi://") || url.startsWith("mqqopensdkapi://")) {
                    try {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        showToast("请安装手机QQ");
                    }
                } else if (url.startsWith("weixin://")) {
                    try {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        showToast("请安装微信");
                    }
                } else {
                    result = false;
                    TLog.d(TAG, "shouldOverrideUrlLoading url:" + url);
                }
                return result;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                TLog.d(TAG, "onPageFinished:" + url);

                if (needClearHistory) {
                    webView.clearHistory();
                }
                needClearHistory = false;

                int contentHeight = webView.getContentHeight();
                TLog.d(TAG, "contentHeight:" + contentHeight);
                if (webView instanceof InfoDetailCalScrollWebView) {
                    ((InfoDetailCalScrollWebView) webView).refreshHeight();
                }

                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }

                if (getUserVisibleHint()) {
                    notifyWebShow();
                }

                timingLogger.dumpToLog();
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                if (loadingView != null) {
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadingView.setVisibility(View.GONE);
                            showLoadingMask = false;
                        }
                    }, 800);

                    Context context = getContext();
                    if (context != null) {
                        boolean isAvailable = NetworkUtil.isNetworkAvailable(context);
                        boolean isMobile = NetworkUtil.is2G(context) || NetworkUtil.is3G(context);
                        if (isAvailable && isMobile) {
                            TGTToast.showToast("当前移动网络信号差");
                        }
                    }
                }
            }

            @Override
            public void onReceivedError(final WebView errorView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(errorView, errorCode, description, failingUrl);
                TLog.d(TAG, "onReceivedError errorCode：" + errorCode + ";description：" + description + ";failingUrl:" + failingUrl);
                if (failingUrl.contains("file://")) {
                    StatisticsReporter.reportLoadError(eventId + 88, modId, description);
                }
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
                infoStatePanel.showError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final String url = errorView.getUrl();
                        // The variable named `intent` holds the JavaScript that empties the page
                        // body before the retry.
                        String intent = "javascript:document.body.innerHTML=\"" + "" + "\"";
                        errorView.loadUrl(intent);
                        errorView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                errorView.clearHistory();
                                errorView.loadUrl(url);
                                infoStatePanel.showContent();
                            }
                        }, 200);
                    }
                });

                if (NetworkUtil.is3G(getContext()) || NetworkUtil.is2G(getContext())) {
                }

                try {
                    Properties map = new Properties();
                    map.put("type", "webview");
                    map.put("errorCode", errorCode);
                    map.put("description", description);
                    map.put("url", failingUrl);
                    map.put("netType", NetworkUtil.getNetworkType(getContext()));
                    map.put("userAgent", webView.getSettings().getUserAgentString());
                    StatReporter.report("3000", "90000", map);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        webView.setDownloadListener(new DownloadListener() {
            // Downloads are handed to whatever activity handles a `VIEW` intent for the URL; when
            // none exists, this is only logged.
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent("android.intent.action.VIEW", uri);
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    TLog.i(TAG, "default browser is uninstalled!");
                }
            }
        });

        // Removes three bridge objects that some web view versions add by name. `addJsInterfaces`
        // removes them again after adding its own.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");

        WebSettings setting = webView.getSettings();
        // Turns on JavaScript, file access, zoom without on-screen controls, wide viewport, DOM
        // storage, database and app cache, and geolocation. App cache, database and geolocation
        // stores go in private app directories (`getDir` mode 0).
        setting.setCacheMode(WebSettings.LOAD_DEFAULT);
        setting.setJavaScriptEnabled(true);
        setting.setAllowFileAccess(true);
        setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        setting.setSupportZoom(true);
        setting.setBuiltInZoomControls(true);
        setting.setUseWideViewPort(true);
        setting.setSupportMultipleWindows(false);
        setting.setDisplayZoomControls(false);//不显示放大按钮
        setting.setLoadWithOverviewMode(true);
        setting.setAppCacheEnabled(true);
        setting.setDatabaseEnabled(true);
        setting.setDomStorageEnabled(true);
        setting.setGeolocationEnabled(true);
        setting.setAppCacheMaxSize(Long.MAX_VALUE);
        if (getActivity() != null) {
            String appCachePath = getActivity().getDir("appcache", 0).getPath();
            setting.setAppCachePath(appCachePath);
            setting.setDatabasePath(getActivity().getDir("databases", 0).getPath());
            setting.setGeolocationDatabasePath(getActivity().getDir("geolocation", 0).getPath());
        }
        setting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        setting.setRenderPriority(WebSettings.RenderPriority.HIGH);

        String ua = setting.getUserAgentString();
        // Each check replaces one casing of a fixed brand token in the user agent with another
        // brand's token.
        if (ua.contains("CoolPad")) {
            setting.setUserAgent(ua.replaceAll("CoolPad", "Xiaomi"));
        }
        if (ua.contains("coolpad")) {
            setting.setUserAgent(ua.replaceAll("coolpad", "xiaomi"));
        }
        if (ua.contains("COOLPAD")) {
            setting.setUserAgent(ua.replaceAll("COOLPAD", "XIAOMI"));
        }
        String userAgent = setting.getUserAgentString();
        int appVersion = DeviceInfo.getInstance().getAppVersionCode();
        // Appends the app's game id and version code. For example, game id 7 and version 120 add `
        // GameHelper_7/120`.
        userAgent = userAgent + " " + String.format("GameHelper_%s/%s",AppConfig.gameId, appVersion);
        TLog.d(TAG, "userAgent:" + userAgent);
        setting.setUserAgent(userAgent);
        //打印内核版本
        if (webView.getX5WebViewExtension() != null) {
            TLog.i(TAG, "TGT CoreVersion_FromSDK::" + webView.getX5WebViewExtension().getQQBrowserVersion());
        } else {
            TLog.i(TAG, "x5 fail");
        }

        try {
            // Creates the cookie sync manager for this activity and pushes the cookies synced so
            // far to the web view; a failure is only printed.
            CookieSyncManager.createInstance(getActivity());
            CookieSyncManager.getInstance().sync();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        //增加对外提供的方法
        addJsInterfaces();
        //设置代理
        if (needProxy) {
            setProxy();
        } else {
            closeProxy();
        }
        Log.d(TAG,"activity" +TAG+", ActivityManager testtiem = initWebView end");

    }

    /**
     * Used in the main activity. It reads the selected game from user config and looks up the
     * home-page function for that game and `pageIndex`. The plain type fills `openUrl`; the
     * account and role types fill `originalUrl`. Title, stats ids, cache settings, button name and
     * proxy flag (`np` equal to 1) come from the function. It returns false with no function,
     * which makes `refreshData` show the error panel.
     */
    public boolean initFromHomeFunction() {
        boolean canUse = true;
        gameId = UserConfigManager.getInstance().getInt("key_current_selected_game_id");
        gameItem = GameStorage.getInstance().getItemByGameId(gameId);
        //查找对应button对应的数据
        HomePageFunction function = FragmentFactory.getInstance().getFunctionByButtonId(gameId,pageIndex);
        if (function != null) {
            switch (function.type) {
                case HomePageFunction.TYPE_OPEN_WEBVIEW_NORMAL:
                    functionType = 10001;
                    openUrl = function.uri;
                    break;
                case HomePageFunction.TYPE_OPEN_WEBVIEW_WITH_ACCOUNT_INFO:
                    functionType = 10002;
                    originalUrl = function.uri;
                    break;
                case HomePageFunction.TYPE_OPEN_WEBVIEW_TITLE_ROLE_SWITCH:
                    functionType = 10004;
                    originalUrl = function.uri;
                    break;
                case HomePageFunction.TYPE_OPEN_WEBVIEW_BOTTOM_ROLE_SWITCH:
                    functionType = 10005;
                    originalUrl = function.uri;
                    break;
                case HomePageFunction.TYPE_OPEN_WEBVIEW_WITH_SLIDE_SWITCH_ROLE:
                    functionType = 10003;
                    originalUrl = function.uri;
                    break;
            }
            pageTitle = function.name;
            eventId = function.eventId;
            modId = function.modId;
            cacheType = function.cache;
            folder = function.folder;
            startPage = function.start;
            buttonName = function.name;
            loadLocalUrlDirect = false;
            needProxy = function.np == 1;
        } else {
            canUse = false;
        }
        return canUse;
    }

    /**
     * Reads the page setup from the host intent and returns true whenever an intent exists. The
     * URL extras are tested in a fixed order and the first present one sets the URL and type. For
     * example, an intent with both `open_url` and `key_open_url_with_role` opens as type 10001.
     */
    private boolean initDataFromIntent() {
        boolean canUse = false;

        Intent intent = getHostIntent();
        if (intent != null) {
            try {
                roleId = Long.parseLong(intent.getStringExtra("roleId"));
            } catch (Exception e) {
                roleId = 0;
            }

            boolean isLandScape = intent.getBooleanExtra("isLandScape", false);
            if (isLandScape) {
                Activity activity = getActivity();
                if (activity != null) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }
            gameId = intent.getIntExtra("game_ID", 0);
            // The extra defaults to the logged-in user's id. Only when it matches is the role
            // resolved here; that happens before `gameItem` is looked up, so resolution goes by
            // `gameId` and the intent.
            titleSwitchUserId = intent.getLongExtra("title_switch_user_id", AccountMgr.getInstance().getMyselfUserId());
            if (titleSwitchUserId == AccountMgr.getInstance().getMyselfUserId()) {
                currentRole = resolveCurrentRole();
                selectedRole = currentRole;
            }

            gameItem = GameStorage.getInstance().getItemByGameId(gameId);
            // When `game_ID` equals 1002, the `sub_game_ID` extra replaces it and the game item is
            // looked up again.
            if (gameId == 1002) {
                // 通过游戏ID获取
                gameId = intent.getIntExtra("sub_game_ID", 0);
                gameItem = GameStorage.getInstance().getItemByGameId(gameId);
            }

            if (gameItem == null) {
                // 取当前选中的游戏ID
                int selectGameID = UserConfigManager.getInstance().getInt("key_current_selected_game_id");
                // Without a matching game item the selected game's item is used, but `gameId`
                // keeps the intent value.
                gameItem = GameStorage.getInstance().getItemByGameId(selectGameID);
            }

            if (intent.hasExtra("open_url")) {
                openUrl = intent.getStringExtra("open_url");
                functionType = 10001;
            } else if(intent.hasExtra("key_open_url_with_role")) {
                originalUrl = intent.getStringExtra("key_open_url_with_role");
                functionType = 10003;
            } else if(intent.hasExtra("KEY_OPEN_URL_WITH_ACCOUNT_ONLY")) {
                originalUrl = intent.getStringExtra("KEY_OPEN_URL_WITH_ACCOUNT_ONLY");
                //只带account
                functionType = 10002;
            } else if(intent.hasExtra("KEY_OPEN_URL_WITH_TITLE_ROLE")) {
                originalUrl = intent.getStringExtra("KEY_OPEN_URL_WITH_TITLE_ROLE");
                //title切换角色
                functionType = 10004;
            } else if(intent.hasExtra("KEY_OPEN_URL_WITH_BOTTOM_ROLE")) {
                originalUrl = intent.getStringExtra("KEY_OPEN_URL_WITH_BOTTOM_ROLE");
                functionType = 10005;
            } else if(intent.hasExtra("KEY_OPEN_URL_WITHOUT_FUNCTION")) {
                // 通用模版
                openUrl = intent.getStringExtra("KEY_OPEN_URL_WITHOUT_FUNCTION");
                functionType = 10001;
            }
            if (intent.hasExtra("key_webview_title")) {
                pageTitle = intent.getStringExtra("key_webview_title");
            }

            eventId = intent.getIntExtra("eventId", 0);
            modId = intent.getIntExtra("modId", 0);

            cacheType = intent.getIntExtra("cache", 0);
            folder = intent.getStringExtra("folder");
            startPage = intent.getStringExtra("start");
            loadLocalUrlDirect = intent.getBooleanExtra("loadLocalUrlDirect", false);
            buttonName = intent.getStringExtra("buttonName");
            needToAddParamForNormal = intent.getBooleanExtra("needToAddParamForNormal", true);
            switchGame = intent.getBooleanExtra("switchGame", true);

            needProxy = intent.getBooleanExtra("NEED_PROXY", false);
            //infoId根据此项显示更多菜单
            if (intent.getBooleanExtra("KEY_WEBVIEW_FROM_INFORMATION", false)) {
                infoId = intent.getLongExtra("infoId", 0);
                if (infoId > 0) {
                    final View moreMenu = toolbarView.findViewById(AppResources.ViewIds.more_menu);
                    moreMenu.setVisibility(View.VISIBLE);
                    moreMenu.setOnClickListener(moreMenuClickListener);
                    checkInfoCollected();

                    AppEventReporter.reportDetailOpenEvent(eventId, "资讯详情", openUrl, "InforamtionDetailActivity", infoId + "");
                }

            } else {
                toolbarView.findViewById(AppResources.ViewIds.more_menu).setVisibility(View.GONE);
            }
            canUse = true;
        }
        return canUse;
    }

    // 按是否显示标题栏调整内容区的 margin-top
    protected void adjustContentMargin(final boolean includeTitleBar) {
        // Runs on the UI thread and does nothing in a full-screen activity or when the requested
        // state equals the last one applied. Without a title bar the margin becomes `fixMargin`
        // minus 48 dp, because the status bar height is added and subtracted again. For example,
        // at density 3 with `fixMargin` 200 px the margin becomes 200 - 144 = 56 px.
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                boolean inFullScreenMode = ActivityUtil.isFullScreen(getActivity());
                if(!inFullScreenMode && includeTitleBar != lastNoTitleMargin) {
                    ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) contentFrame.getLayoutParams();
                    int statusBarHeight = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? SkinHelper.getStatusBarHeight() : 0;
                    int titleBarHeight = ScreenUtil.dp2px(getContext(),48) + statusBarHeight;
                    int topMarginToChange = titleBarHeight - statusBarHeight;
                    Resources resource = getResources();
                    int fixMargin = resource.getDimensionPixelSize(AppResources.DimenIds.skin_webview_content_frame_margin_top);
                    if (includeTitleBar) {
                        marginParams.topMargin = fixMargin;
                    } else {
                        marginParams.topMargin = fixMargin - topMarginToChange;
                    }
                    lastNoTitleMargin = includeTitleBar;
                    contentFrame.setLayoutParams(marginParams);
                }
            }
        });
    }

    /**
     * Reads the setup of a pager tab from its arguments, using the same URL key order as the
     * intent path. The title comes from `title`, and the tab's parameter and proxy flags are read
     * too. Returns true whenever arguments exist.
     */
    private boolean initDataFromArguments() {
        boolean success = false;
        Bundle args = getArguments();

        if (args != null) {
            gameId = args.getInt("game_ID", 0);
            gameItem = GameStorage.getInstance().getItemByGameId(gameId);
            if (gameId == 1002) {
                gameId = args.getInt("sub_game_ID", 0);
                gameItem = GameStorage.getInstance().getItemByGameId(gameId);
            }
            // Unlike the intent path, `gameId` itself falls back to the selected game here.
            if (gameItem == null) {
                // 取当前选中的游戏ID
                gameId = UserConfigManager.getInstance().getInt("key_current_selected_game_id");
                gameItem = GameStorage.getInstance().getItemByGameId(gameId);
            }

            // 功能模板
            if (args.containsKey("open_url")) {
                openUrl = args.getString("open_url");
                functionType = 10001;
            } else if (args.containsKey("key_open_url_with_role")) {
                originalUrl = args.getString("key_open_url_with_role");
                functionType = 10003;
            } else if (args.containsKey("KEY_OPEN_URL_WITH_ACCOUNT_ONLY")) {
                originalUrl = args.getString("KEY_OPEN_URL_WITH_ACCOUNT_ONLY");
                functionType = 10002;
            } else if (args.containsKey("KEY_OPEN_URL_WITH_TITLE_ROLE")) {
                originalUrl = args.getString("KEY_OPEN_URL_WITH_TITLE_ROLE");
                functionType = 10004;
            } else if (args.containsKey("KEY_OPEN_URL_WITH_BOTTOM_ROLE")) {
                originalUrl = args.getString("KEY_OPEN_URL_WITH_BOTTOM_ROLE");
                functionType = 10005;
            } else if (args.containsKey("KEY_OPEN_URL_WITHOUT_FUNCTION")) {
                // 通用模板
                openUrl = args.getString("KEY_OPEN_URL_WITHOUT_FUNCTION");
                functionType = 10001;
            }

            needToAddParamForNormal = args.getBoolean("needToAddParamForNormal", true);

            pageTitle = args.getString("title");

            needProxy = args.getBoolean("NEED_PROXY", false);
            success = true;
        }
        return success;
    }

    /**
     * Must be set before `initViews` runs to take effect, and a saved-state value overrides it.
     */
    public void setInViewPager(boolean isInViewPager) {
        this.isInViewPager = isInViewPager;
    }

    /**
     * Posted to the UI thread. It blanks the page (`clearView` below API 18, `about:blank`
     * otherwise), clears history and cancels, without releasing, any running cache download.
     */
    public void clearWebView() {
        if (getActivity() == null) {
            return;
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WebView wView = webView;
                try {
                    if (wView != null) {
                        if (Build.VERSION.SDK_INT < 18) {
                            webView.clearView();
                        } else {
                            webView.loadUrl("about:blank");
                        }
                        if (webView != null) {
                            webView.clearHistory();
                        }
                        if (cacheDownloader != null) {
                            cacheDownloader.cancel();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void refreshData() {
        timingLogger.addSplit("updateView start");
        Log.d(TAG,"activity" +TAG+", ActivityManager testtiem = updateview start");
        if (isLazyLoad() && !lazyViewInflated) {
            return;
        }

        Activity activity = getActivity();
        if (activity == null) return;

        //清除相关缓存
        clearWebView();
        infoStatePanel.showContent();
        if (loadingView != null && showLoadingMask) {
            ProgressBar footProgressBar = (ProgressBar) loadingView.findViewById(AppResources.ViewIds.footer_search_progress);
            if (footProgressBar != null) {
                footProgressBar.setIndeterminateDrawable(getActivity().getResources().getDrawable(AppResources.Drawable2.skin_web_loading));
            }
            loadingView.setVisibility(View.VISIBLE);
        }
        if (loadingLayout != null && showLoadingMask) {
            loadingLayout.setVisibility(View.GONE);
        }
        Intent intent = getHostIntent();
        boolean isOpenUrlInTGT = intent != null ? intent.getBooleanExtra("isOpenUrlOnly", false) : false;
        // This path skips the config readers, cookie resets and role handling, and loads only
        // non-localhost URLs.
        if (isOpenUrlInTGT) {
            //处理打开方式
            if (getHostIntent().hasExtra("open_url")) {
                openUrl = getHostIntent().getStringExtra("open_url");
                functionType = 10001;
                if (isNotLocalhostUrl()) {
                    initWebView();
                    webView.loadUrl(openUrl);
                }
            }
        } else {
            //清除数据
            needToAddParamForNormal = true;
            // Every field a config reader may set is reset, so nothing from the previous page
            // leaks into the next one. `gameItem` being null also stops the game broadcast unless
            // a reader sets it again.
            openUrl = "";
            originalUrl = "";
            functionType = 0;
            eventId = 0;
            modId = 0;
            pageTitle = "";
            gameItem = null;
            serverVersion = 0;
            localVersion = 0;
            folder = "";
            startPage = "";
            loadLocalUrlDirect = false;
            localFilePath = "";
            fileName = "";
            fileSize = 0;
            currentRole = null;
            selectedRole = null;
            needProxy = false;

            Log.d(TAG,"activity" +TAG+", ActivityManager testtiem = updateView start 66666");

            // Cookies are cleared here and synced again below, unless the intent asks to keep the
            // web view's cookies.
            WebViewUtil.clearCookies();
            Log.d(TAG,"activity" +TAG+", ActivityManager testtiem = updateView start 77777");
            boolean canUse;

            if (isInViewPager) {
                canUse = initDataFromArguments();
            } else if (MainActivity.class.isInstance(getActivity())) {
                canUse = initFromHomeFunction();
            } else {
                canUse = initDataFromIntent();
            }

            if (isNotLocalhostUrl()) {
                if (canUse) {
                    boolean shouldSyncCookie = ! (activity != null && activity.getIntent().getBooleanExtra("KEY_OPEN_WEBVIEW_WITH_COOKIE", false));
                    if (shouldSyncCookie) {
                        Log.d(TAG,"activity" +TAG+", ActivityManager testtiem = updateview start refresh1111");
                        WebViewUtil.syncCookies(null,0);
                        Log.d(TAG,"activity" +TAG+", ActivityManager testtiem = updateview start refresh1111");
                    }
                    Intent argumentIntent = getHostIntent();
                    boolean isRole = true;
                    long lastTitleSwitchId = AccountMgr.getInstance().getMyselfUserId();
                    if (argumentIntent != null) {
                        Bundle bundle = argumentIntent.getExtras();
                        if (bundle != null) {
                            if (bundle.containsKey("title_switch_user_id")) {
                                lastTitleSwitchId = bundle.getLong("title_switch_user_id", 0);
                            }
                        }
                    }
                    // Without the extra, the id defaults to the logged-in user, so the page counts
                    // as the user's own and goes through `initData`. Another user's id goes to
                    // `initClientPage`, which loads that role's page.
                    isRole = lastTitleSwitchId == AccountMgr.getInstance().getMyselfUserId();
                    if (isRole) {
                        initData();
                        isEffectivelyVisible();
                    } else {
                        initClientPage();
                    }
                } else {
                    // No configuration was found, so the error panel shows and the loading view is
                    // hidden. The game broadcast and binding check below still run.
                    infoStatePanel.showError(null);
                    if (loadingView != null) {
                        loadingView.setVisibility(View.GONE);
                    }
                }
                if (gameItem != null && switchGame) {
                    final Intent changeGameIntent = new Intent("change_game_broadcast_action");
                    changeGameIntent.putExtra("key_change_current_game", gameItem.f_gameId);
                    getActivity().sendBroadcast(changeGameIntent);
                }
                finishIfRoleUnbound();
                Log.d(TAG,"activity" +TAG+", ActivityManager testtiem = updateview end");
                timingLogger.addSplit("updateView end");
            }

        }
    }

    /**
     * Loads a page for another user's role. It syncs platform cookies, then applies `currentRole`
     * if one is set. Otherwise it fetches the role by the intent's `roleId`, stores the parsed
     * role (which may be null) as both current and selected, and applies it on the `GameEnv`
     * handler. A response without `data` loads nothing.
     */
    private void initClientPage() {
        Log.d(TAG,"activity" +TAG+", ActivityManager testtiem = initClientPage start");

        LoginInfo platformAccountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        if (platformAccountInfo != null) {
            WebViewUtil.syncCookies(platformAccountInfo.openId,
                    platformAccountInfo.expiresIn);
        }

        Intent intent = getActivity().getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                long switchId = 0;
                if (bundle.containsKey("title_switch_user_id")) {
                    switchId = bundle.getLong("title_switch_user_id", 0);
                }
                long roleId = 0;
                if (bundle.containsKey("roleId")) {
                    roleId = JsonUtil.toLong(bundle.getString("roleId"));
                }

                if (currentRole == null) {
                    RoleInfoScene scene = new RoleInfoScene(roleId);
                    scene.setCallback(new NetSceneCallback() {
                        @Override
                        public void onNetEnd(int errCode, int subCode, String errMsg, JSONObject jsonObject, Object callbackArg) {
                            if (jsonObject != null && jsonObject.has("data")) {
                                try {
                                    JSONObject roleJson = jsonObject.getJSONObject("data");
                                    if (roleJson != null) {
                                        Role role = RoleParser.parseRole(roleJson);
                                        currentRole = role;
                                        selectedRole = currentRole;
                                        GameEnv.getInstance().getHandler().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                applyRole(currentRole);
                                            }
                                        });
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                    SceneCenter.getInstance().send(scene);
                } else {
                    applyRole(currentRole);
                }

                Log.d(TAG,"activity" +TAG+", ActivityManager testtiem = initClientPage start");

            }
        }

    }

    /**
     * A plain page with a game, the parameter flag and a role gets the role's account parameters
     * added to `openUrl`. A null role downgrades to 10001 with the raw URL, keeping the old type
     * for the binding check. In every case the page then loads.
     */
    private void applyRole(Role role) {
        if (functionType == 10001 && gameItem != null && needToAddParamForNormal && role != null) {
            //普通url带账号
            originalUrl = openUrl;
            openUrl = buildUrlForGame(openUrl, role.f_uin, role.f_uin, role.f_openId, role.f_openId, role);
        } else if (role == null) {
            previousFunctionType = functionType;
            functionType = 10001;
            openUrl = originalUrl;
        }
        isEffectivelyVisible();

    }


    /**
     * Only for type 10003 or when the slider is enabled; the host must be a `BaseActivity`.
     */
    public void showSliderButton(boolean show,boolean withAnim) {
        if ((sliderEnabled || functionType == 10003)) {
            //侧滑菜单
            FragmentActivity activity = getActivity();
            if (activity != null) {
                ((BaseActivity) activity).showOpenSliderBtn(show, withAnim);
            }
        }
    }


    //title上的角色切换
    private void bindTitleRoleView() {
        // Without a selected role, a placeholder holding only `roleId` is passed so the switcher
        // can mark that role. The variant is chosen by `GameManager.isDNFIP()`.
        if (functionType == 10004) {
            Role role = selectedRole;
            if (role == null) {
                role = new Role();
                role.f_roleId = roleId;
            }
            if (GameManager.isDNFIP()) {
                WebViewRoleSwitchHelper.bindDnfRoleSwitch(toolbarView, getHostIntent(), gameItem, role, titleSwitchUserId, this);
            } else {
                WebViewRoleSwitchHelper.bindTitleRoleSwitch(toolbarView, getHostIntent(), gameItem, role, titleSwitchUserId, this);
            }
        }
    }

    private void bindBottomRoleView() {
        if (functionType == 10005) {
            // Builds data such as `{"gameId":7,"userId":42}` from the `sub_game_ID` extra and the
            // logged-in user, and passes it to the bottom role switcher with the current role.
            int gameId = getHostIntent().getIntExtra("sub_game_ID",0);
            long userId = AccountMgr.getInstance().getMyselfUserId();
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.putOpt("gameId", gameId);
                jsonObject.putOpt("userId", userId);
                String data = jsonObject.toString();
                WebViewRoleSwitchHelper.showBottomRoleSwitch(this, currentRole, data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Sets the current URL without its query as report info on both role helpers. On the UI
     * thread, a role with a different id is saved as last used and the page reloads with it. A
     * null role reloads with no role, and a role with the same id only updates the title. Nothing
     * happens once the fragment is destroyed or finishing.
     */
    public void onRoleChanged(final Role role) {
        Properties map = new Properties();
        map.put("url", getCurrentUrl());
        if (roleSelectHelper != null) {
            roleSelectHelper.setReportInfo("webview", map);
        }
        if (roleSwitchDispatcher != null) {
            roleSwitchDispatcher.setReportParams("webview", map);
        }

        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isDestroyedOrFinishing()) {
                    if (role != null) {
                        if (selectedRole == null || role.f_roleId != selectedRole.f_roleId) {
                            RoleManager.getInstance().saveLastUsedRole(role, role.f_gameId,AppModule.WebView.getModuleName());
                            refreshWithRole(role);
                        }
                    } else {
                        //用户未绑定角色
                        refreshWithRole(null);
                    }
                    updateRoleInfo(role);
                }
            }
        });
    }

    public void updateRoleInfo(Role role) {
        // Only type 10004 shows role info. The variant sets the role description text when it is
        // non-empty; otherwise the role is bound into the title and subtitle views.
        if (functionType == 10004) {
            if (GameManager.isDNFIP()) {
                TextView roleInfoTV = (TextView) getContentView().findViewById(AppResources.ViewIds.tv_role_info);
                if (roleInfoTV != null && role != null && !TextUtils.isEmpty(role.getDesc())) {
                    roleInfoTV.setText(role.getDesc());
                }
            } else {
                TextView titleTV = (TextView) getContentView().findViewById(AppResources.ViewIds.title);
                TextView titleDescTV = (TextView) getContentView().findViewById(AppResources.ViewIds.title_desc);
                RoleSwitchUtils.bindRoleView(getContext(), role, titleTV, titleDescTV);
            }
        }
    }

    protected void setTitleText(String text) {
        // For type 10004 without the variant, the title view shows the role, so page titles are
        // not written there.
        if (functionType != 10004 || GameManager.isDNFIP()) {
            TextView titleView = (TextView)toolbarView.findViewById(AppResources.ViewIds.title);
            titleView.setText(text);
            if(GameManager.isNewCommon()) {
                titleView.getPaint().setFakeBoldText(true);
            }
        }
    }



    //url不指向localhost时才加载
    private boolean isNotLocalhostUrl() {
        // Empty URLs count as not localhost. For example, an `openUrl` containing `localhost`
        // returns false even when `originalUrl` is empty.
        return (TextUtils.isEmpty(openUrl) || !openUrl.contains("localhost")) && (TextUtils.isEmpty(originalUrl) || !originalUrl.contains("localhost"));
    }

    private String buildUrlWithAccount(String url,String uin,String openid,Role role) {
        // The URL is built by `WebViewUtil.buildUrl` from the role, the page's game item and the
        // intent's `isEncrypt` flag (false without an intent).
        String isEncryptStr = "false";
        Intent intent = getHostIntent();
        if (intent != null) {
            isEncryptStr = intent.getBooleanExtra("isEncrypt",false) ? "true" : "false";
        }
        return WebViewUtil.buildUrl(url, role, gameItem,null, "true".equals(isEncryptStr));
    }

    private String buildUrlWithAccountAndOpenId(String url,String uin,String openid,String openid2,Role role) {
        String isEncryptStr = "false";
        Intent intent = getHostIntent();
        if (intent != null) {
            isEncryptStr = intent.getBooleanExtra("isEncrypt",false) ? "true" : "false";
        }
        return WebViewUtil.buildUrl(url, role, gameItem,null, "true".equals(isEncryptStr));
    }

    private String buildUrlWithRole(String url) {
        // Falls back to `currentRole` when nothing is selected. For new-common games it also
        // overwrites `gameId` with the `sub_game_ID` argument, defaulting to 0, before building.
        boolean usingEncrypt = false;
        Intent intent = getHostIntent();
        if (intent != null) {
            usingEncrypt = intent.getBooleanExtra("isEncrypt",false);
        }
        if (selectedRole == null) {
            selectedRole = currentRole;
        }
        if (GameManager.isNewCommon() && getArguments() != null) {
            gameId = getArguments().getInt("sub_game_ID");
        }
        return WebViewUtil.buildUrl(url, selectedRole, gameItem,null,usingEncrypt);
    }

    //切换角色：需要在设置好currentRole后
    private String buildRoleUrl(String originalUrl) {
        // Makes sure a current role exists, then builds the URL for the selected role. Without any
        // role it still goes through `buildUrlWithRole`. With a role it syncs that role's cookies;
        // `cacheType` 0 builds from the given URL, while cached pages use the local start file
        // when it exists and the `originalUrl` field otherwise.
        String targetUrl = "";
        if (currentRole == null) {
            currentRole = resolveCurrentRole();
        }
        if (currentRole == null) {
            targetUrl = buildUrlWithRole(originalUrl);
        } else {
            WebViewUtil.syncCookies(currentRole.f_uin,currentRole.f_accountType);

            if (selectedRole == null) {
                selectedRole = currentRole;
            }
            if (cacheType == 0) {
                targetUrl = buildUrlForGame(originalUrl,selectedRole.f_uin,selectedRole.f_uin,selectedRole.f_openId,selectedRole.f_openId, selectedRole);
            } else {
                String originTemp = this.originalUrl;
                if (isLocalCacheExists()) {
                    //跳回本地
                    targetUrl = buildUrlForGame("file://" + localFilePath, currentRole.f_uin, selectedRole.f_uin, currentRole.f_openId, selectedRole.f_openId, selectedRole);
                } else {
                    //跳回服务器
                    targetUrl = buildUrlForGame(this.originalUrl, currentRole.f_uin, selectedRole.f_uin, currentRole.f_openId, selectedRole.f_openId, selectedRole);
                }
            }
        }
        return targetUrl;
    }

    private void refreshWithRole(Role role) {
        // In a gather game on the user's own page, the chosen role also becomes the current role.
        // With no `originalUrl` nothing reloads. Otherwise the URL is rebuilt, history is marked
        // for clearing, the page loads and a role switch is reported under `eventId + 3`.
        selectedRole = role;
        if (GameManager.isGatherGame() && titleSwitchUserId == AccountMgr.getInstance().getMyselfUserId()) {
            currentRole = selectedRole;
        }
        if (!TextUtils.isEmpty(originalUrl)) {
            String url = buildRoleUrl(originalUrl);
            openUrl = url;
            TLog.d(TAG, "refreshAndReload originalUrl:" + originalUrl + "  \nurl" + url);
            //切换时清除历史记录
            needClearHistory = true;
            webView.loadUrl(url);
            StatisticsReporter.reportRoleSwitch(eventId + 3, modId);
        }
    }


    //同步账号cookie
    public void syncAccountCookie() {
        // Does nothing when no current role is set.
        if (currentRole != null) {
            WebViewUtil.syncCookies(currentRole.f_uin, currentRole.f_accountType);
        }
    }

    /**
     * Loads for the role types. It syncs the current role's cookies; with `cacheType` 0 it loads
     * the account URL built from `originalUrl`, otherwise the local start file or a version
     * request. `openUrl` is filled only when empty, and on the cache path it receives the unbuilt
     * `originalUrl`.
     */
    private void loadWebPage() {
        Log.d(TAG,"activity" +TAG+", ActivityManager testtiem = loadwebpage start");

        if (currentRole != null) {
            String openId;
            String uin;
            int accountType = currentRole.f_accountType;
            openId = currentRole.f_openId;
            uin = currentRole.f_uin;
            WebViewUtil.syncCookies(currentRole.f_uin,currentRole.f_accountType);
        }
        String urlString = originalUrl;
        if (cacheType == 0) {
            urlString = buildAccountUrl(originalUrl);
            webView.loadUrl(urlString);
        } else {
            if (loadLocalUrlDirect) {
                localFilePath = StorageConfig.getRootPath() + folder + "/" + startPage;
                loadLocalCache();
            } else {
                requestWebCache();
            }
        }
        if (TextUtils.isEmpty(openUrl)) {
            openUrl = urlString;
        }
        Log.d(TAG,"activity" +TAG+", ActivityManager testtiem = oloadwevpage end");

    }

    private void finishIfRoleUnbound() {
        //更新界面时检查角色绑定状态，没绑定finish该页面。
        if ((functionType == 10003 || functionType == 10004 || previousFunctionType == 10003 || previousFunctionType == 10004) && titleSwitchUserId == AccountMgr.getInstance().getMyselfUserId()) {
            //没有绑定任何游戏角色
            if (!RoleBindAlertActivity.isBindRole(gameItem != null?gameItem.f_gameId:0, getActivity())) {
                getActivity().finish();
            }
        }
    }

    /**
     * Marks the information item as collected. `favorited` changes only on success, and a failure
     * toasts the server's message.
     */
    private void collectInfo() {
        AddCollectionScene scene = new AddCollectionScene(infoId);
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int errCode, int errSubCode, String errMsg, JSONObject data, Object extData) {
                Context mContext = GameEnv.getInstance().getContext();
                if (errCode == 0 && errSubCode == 0) {
                    favorited = true;
                    TGTToast.showToast(mContext, "收藏成功", 0);
                } else {
                    TGTToast.showToast(mContext, errMsg + "", 0);
                }
            }
        });
        SceneCenter.getInstance().send(scene);
    }

    /**
     * Reverse of `collectInfo`: `favorited` becomes false only on success.
     */
    private void uncollectInfo() {
        DeleteCollectionScene scene = new DeleteCollectionScene(infoId);
        scene.setCallback(new NetSceneCallback() {

            @Override
            public void onNetEnd(int errCode, int errSubCode, String errMsg, JSONObject data, Object extData) {
                Context mContext = GameEnv.getInstance().getContext();
                if (errCode == 0 && errSubCode == 0) {
                    favorited = false;
                    TGTToast.showToast(mContext, "取消收藏成功", 0);
                } else {
                    TGTToast.showToast(mContext, errMsg + "", 0);
                }
            }
        });
        SceneCenter.getInstance().send(scene);
    }

    /**
     * Only ever sets `favorited` to true, when the response's `data` flag is true. Errors leave it
     * unchanged.
     */
    private void checkInfoCollected() {
        InfoCollectionScene scene = new InfoCollectionScene(infoId);
        scene.setCallback(new NetSceneCallback() {

            @Override
            public void onNetEnd(int errCode, int errSubCode, String errMsg, JSONObject data, Object extData) {
                if (errCode == 0 && errSubCode == 0 && data != null && data.optBoolean("data")) {
                    favorited = true;
                }
            }
        });
        SceneCenter.getInstance().send(scene);
    }

    /**
     * Builds the share dialog from the intent's info id, title, summary, icon and URL, adding info
     * id and type to the share bundle. Info types 2 and 3 offer six channel codes, all others two.
     * An empty icon sends no image.
     */
    private void shareInfo() {
        Activity activity = getActivity();
        if(activity != null) {
            Intent intent = activity.getIntent();
            long infoId = intent.getLongExtra("infoId", 0);
            String title = intent.getStringExtra("title");
            String summary = intent.getStringExtra("summary");
            String icon = intent.getStringExtra("icon");
            String url = intent.getStringExtra("url");
            Bundle momentBundle = buildShareBundle(url);
            momentBundle.putLong("infoId", infoId);
            int infoType = intent.getIntExtra("infoType", 0);
            momentBundle.putInt("infoType", infoType);
            if (selectedRole == null) {
                selectedRole = currentRole;
            }
            long fromId = -1;
            if ((functionType == 10003 || functionType == 10004) && selectedRole != null) {
                fromId = selectedRole.f_roleId;
            }
            ShareDialog sharedDialog = new ShareDialog(activity, fromId);
            int[] types;
            if (infoType != 2 && infoType != 3) {
                types = new int[]{5, 8};
            } else {
                types = new int[]{8, 5, 1, 2, 3, 4};
            }
            ArrayList<String> images = new ArrayList<String>();
            if (!TextUtils.isEmpty(icon)) {
                images.add(icon);
            }
            sharedDialog.setWebShareParams(types, title, summary, url, images, momentBundle);
            sharedDialog.show();
        }
    }

    private Bundle buildShareBundle(String url) {
        // Maps `functionType` to the `type` written into the JSON: 10002 becomes 10004, 10003
        // becomes 10009, 10004 becomes 10032, and anything else becomes 10003. For example, a
        // plain page gives `{"uri":url,"type":10003}`.
        Bundle bundle = new Bundle();
        bundle.putBoolean("isRedirect", true);
        JSONObject momentButton = new JSONObject();
        try {
            momentButton.put("uri", url);
            int type = 10003;
            switch (functionType) {
                case 10002:
                    type = 10004;
                    break;
                case 10003:
                    type = 10009;
                    break;
                case 10004:
                    type = 10032;
                    break;
            }
            momentButton.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        bundle.putString("momentButton", momentButton.toString());
        return bundle;
    }

    //资讯模版函数
    protected void uploadPictureCallback(String url, int code) {
        // `JSONObject.quote` escapes the URL into a JS string literal. Codes used: 0 for a
        // successful upload, -1 for a failed upload, -2 for a cancelled pick.
        String inputJS = "javascript:gamehelper_upload_picture_callback(" + JSONObject.quote(url) + "," + code + ");";
        webView.loadUrl(inputJS);
    }

    //通知网页已显示
    private void notifyWebShow() {
        if (webView != null) {
            try {
                // The call is not guarded like the visibility hook, and any exception from
                // `loadUrl` is swallowed.
                webView.loadUrl("javascript:onWebShow();");
            } catch (Exception e) {
            }
        }
    }

    /**
     * Shows a progress dialog, finds the image path for the request code, and compresses it to
     * about 400 KB. On the UI thread it then hands the result `Uri` to the chooser callbacks
     * (1001, 1002) or uploads the file and reports the result to the page (1003, 1004, -100).
     * Codes 1003 and 1004 give no path when the secondary dialog is null.
     */
    protected void handlePictureResult(final int requestCode, Intent data, Bitmap bitmap) {
        showProgressDialog("处理中...");
        String path = "";
        Context context = getActivity().getApplicationContext();
        if (requestCode == 1001) {
            path = pictureDialog.getTakePictureUri();
        } else if (requestCode == 1002) {
            path = ImageFileUtils.getPathFromUri(context, data);
        } else if (requestCode == 1003) {
            if (secondaryPictureDialog != null) {
                path = secondaryPictureDialog.getTakePictureUri();
            }
        } else if (requestCode == 1004) {
            if (secondaryPictureDialog != null) {
                path = ImageFileUtils.getPathFromUri(context, data);
            }
        }

        ResultCallback callback = new ResultCallback() {
            @Override
            public void onResult(final Object result) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressDialog();

                            if (result != null) {
                                if (result instanceof Uri) {
                                    Uri uri = (Uri) result;
                                    if (requestCode == 1002 || requestCode == 1001) {
                                        if (uploadCallback != null || filePathCallback != null) {
                                            if (uploadCallback != null) {
                                                uploadCallback.onReceiveValue(uri);
                                                uploadCallback = null;
                                            }
                                            if (filePathCallback != null) {
                                                filePathCallback.onReceiveValue(new Uri[]{uri});
                                                filePathCallback = null;
                                            }
                                        }
                                    } else if (requestCode == 1004 || requestCode == 1003 || requestCode == -100) {
                                        final String finalPath = uri.getPath();
                                        // `TextUtils.isDigitsOnly` is also true for an empty path,
                                        // so paths made only of digits, or empty, are never
                                        // uploaded.
                                        if (!TextUtils.isDigitsOnly(finalPath)) {
                                            if (requestCode == -100) {
                                            }
                                            PictureUploader uploader = new PictureUploader(getActivity(), finalPath);
                                            uploader.setCallback(new ActionCallback() {
                                                @Override
                                                public void onStart() {

                                                }

                                                @Override
                                                public void onFailure() {

                                                }

                                                @Override
                                                public void onResult(JSONObject result) {
                                                    if (result != null) {
                                                        int code = result.optInt("result", -1);
                                                        int respondCode = result.optInt("returnCode", -1);
                                                        // Only a `result` of 0 together with a `returnCode`
                                                        // of 0 counts as success; the server's `data` string
                                                        // is then passed as the URL. After any response the
                                                        // temporary file is deleted.
                                                        if (code == 0 && respondCode == 0) {
                                                            uploadPictureCallback(result.optString("data"), 0);
                                                        } else {
                                                            uploadPictureCallback("", -1);
                                                        }
                                                    } else {
                                                        uploadPictureCallback("", -1);
                                                    }
                                                    File fileTemp = new File(finalPath);
                                                    if (fileTemp != null && fileTemp.exists()) {
                                                        fileTemp.delete();
                                                    }
                                                }
                                            });
                                            uploader.start();
                                        }
                                    }
                                }
                            }
                        }
                    });
                }
            }
        };

        // 409600 bytes is 400 × 1024.
        final int tempByteSize = 409600; //400K
        ImageFileUtils.compressImageToSize(getContext(), path, tempByteSize, callback, bitmap);
    }

    /**
     * Draws the whole page and appends the game's watermark below it, scaled to the page width.
     * Example: a 1080 × 3000 page and a 540 × 100 watermark give scale 2, a 1080 × 200 watermark
     * and a 1080 × 3200 result. The intermediate bitmaps are recycled; returns null without a web
     * view or picture.
     */
    public Bitmap captureWebPage() {
        if (webView == null) {
            return null;
        }
        Picture picture = webView.capturePicture();
        if (picture == null) {
            return null;
        }

        Integer resId = watermarkResMap.get(AppConfig.gameId);
        if (resId == null) {
            resId = watermarkResMap.get(0);
        }
        Bitmap bmOverlay = BitmapFactory.decodeResource(getResources(), resId);
        float scale = (float) picture.getWidth() / (float) bmOverlay.getWidth();
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        Bitmap watermark = Bitmap.createBitmap(bmOverlay, 0, 0, bmOverlay.getWidth(), bmOverlay.getHeight(), matrix, true);

        Bitmap edited = Bitmap.createBitmap(picture.getWidth(), picture.getHeight() + watermark.getHeight(), bmOverlay.getConfig());
        Canvas canvas = new Canvas(edited);
        picture.draw(canvas);
        canvas.drawBitmap(watermark, 0, picture.getHeight(), null);

        bmOverlay.recycle();
        watermark.recycle();

        return edited;
    }


    private boolean isLocalCacheExists() {
        File file;
        // A start page with a query is checked without it. For example, `index.html?a=1` checks
        // `root/folder/index.html`. Otherwise `localFilePath` is used as set.
        if (startPage.contains("?")) {
            int index = startPage.indexOf("?", 0);
            String start = startPage.substring(0, index);
            String filePath = StorageConfig.getRootPath() + folder + "/" + start;
            file = new File(filePath);
        } else {
            file = new File(localFilePath);
        }
        return file.exists();
    }

    /**
     * Type 10001 loads `openUrl`; types 10003 and 10004 load the account URL only when a current
     * role exists; other types load nothing here. The cache button is shown in every case so the
     * bundle can be downloaded later.
     */
    private void loadWebFromServer() {
        Log.d(TAG,"activity" +TAG+", ActivityManager testtiem = loadWebFromServer start");
        if (functionType == 10001 && !TextUtils.isEmpty(openUrl)) {
            webView.loadUrl(openUrl);
        } else if (functionType == 10003 || functionType == 10004) {
            if (currentRole != null) {
                WebViewUtil.syncCookies(currentRole.f_uin, currentRole.f_accountType);
                String urlTemp = buildAccountUrl(originalUrl);
                webView.loadUrl(urlTemp);
            }
        }
        cacheButton.setVisibility(View.VISIBLE);
        Log.d(TAG,"activity" +TAG+", ActivityManager testtiem = loadWebFromServer end");

    }

    /**
     * With the parameter flag off the URL is returned unchanged. Otherwise game type 0, game type
     * 1 and all other cases go through the builders above.
     */
    protected String buildUrlForGame(String originalUrl,String uin,String account,String openid,String openid2,Role role) {
        String targetUrl = originalUrl;
        if (needToAddParamForNormal) {
            //普通url带账号
            if (gameItem != null && gameItem.f_gameType == 0) {
                targetUrl = buildUrlWithAccount(originalUrl, "" + uin, "" + account, role);
            } else if (gameItem != null && gameItem.f_gameType == 1) {
                targetUrl = buildUrlWithAccountAndOpenId(originalUrl, "" + uin, "" + openid, "" + openid2, role);
            } else {
                targetUrl = buildUrlWithRole(originalUrl);
            }
        }
        return targetUrl;
    }

    /**
     * Also returns the URL unchanged when there is no current role. It fills `selectedRole` from
     * `currentRole` before building.
     */
    private String buildAccountUrl(String originalUrl) {
        String targetUrl = originalUrl;
        if (needToAddParamForNormal && currentRole != null) {
            if (selectedRole == null) {
                selectedRole = currentRole;
            }
            //普通url带账号
            if (gameItem != null && gameItem.f_gameType == 0) {
                targetUrl = buildUrlWithAccount(originalUrl, "" + currentRole.f_uin, "" + selectedRole.f_uin, selectedRole);
            } else if (gameItem != null && gameItem.f_gameType == 1) {
                targetUrl = buildUrlWithAccountAndOpenId(originalUrl, "" + currentRole.f_uin, "" + currentRole.f_openId, "" + selectedRole.f_openId, selectedRole);
            } else {
                targetUrl = buildUrlWithRole(originalUrl);
            }
        }
        return targetUrl;
    }

    /**
     * Role types 10003 and 10004 get the account URL. Other types add the resolved role's uin only
     * when it is non-empty. The cache button is hidden because the bundle is in use.
     */
    private void loadLocalCache() {
        String fileUrl = "file://" + localFilePath;
        String localUrl = fileUrl;
        if (functionType == 10003 || functionType == 10004) {
            localUrl = buildAccountUrl(fileUrl);
        } else {
            //不属于角色相关的功能组件缓存直接加一个uin
            Role role = resolveCurrentRole();
            String uin = role != null ? role.f_uin : "";
            if (!TextUtils.isEmpty(uin)) {
                localUrl = buildUrlWithAccount(fileUrl, uin, uin, role);
            }
        }
        webView.loadUrl(localUrl);
        cacheButton.setVisibility(View.GONE);
    }

    /**
     * Asks the server for the bundle version of `folder`, sending the local version stored under
     * the same key. A response with `data` stores version, file name, size and local path, then
     * posts 20031. A missing `data` object or an error code posts 20033.
     */
    private void requestWebCache() {
        localVersion = GlobalPrefs.getInstance().getInt(folder);
        ButtonCacheScene cacheScene = new ButtonCacheScene(folder+"", localVersion);
        cacheScene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int errCode, int errSubCode, String errMsg, JSONObject data, Object extData) {
                if (errCode == 0 && errSubCode == 0) {
                    try {
                        JSONObject jsonObject = data.getJSONObject("data");
                        serverVersion = jsonObject.optInt("version", 0);
                        fileName = jsonObject.optString("file");
                        fileSize = jsonObject.optDouble("fileSize");
                        localFilePath = StorageConfig.getRootPath() + folder + "/" + startPage;
                        Message msg = new Message();
                        msg.what = 20031;
                        mainHandler.sendMessage(msg);
                    } catch (JSONException e) {// 没有缓存数据
                        e.printStackTrace();
                        Message msg = new Message();
                        msg.what = 20033;
                        mainHandler.sendMessage(msg);
                    }
                } else {
                    Message msg = new Message();
                    msg.what = 20033;
                    mainHandler.sendMessage(msg);
                }
            }
        });
        SceneCenter.getInstance().send(cacheScene);
    }

    /**
     * Shows the download overlay with the button name in bold and starts a fresh downloader for
     * the server version. Success posts 20032 (load local) and failure posts 20033 (load remote);
     * both hide the overlay. Progress 0.42 shows 42% with the values labelled k and M.
     */
    private void showCacheProgress() {
        loadingLayout.setVisibility(View.VISIBLE);
        loadingTips.setText(Html.fromHtml("<b><font color=#333333>" + buttonName + "</font></b> " + "功能正在缓存，请稍等"));
        if (cacheDownloader != null) {
            cacheDownloader.cancel();
            cacheDownloader.release();
        }
        cacheDownloader = new CacheDownloader(getActivity(), 1, fileName, folder, serverVersion);
        cacheDownloader.setCacheListener(new CacheDownloader.CacheListener() {
            @Override
            public void onSuccess() {
                Message msg = new Message();
                msg.what = 20032;
                mainHandler.sendMessage(msg);
                loadingLayout.setVisibility(View.GONE);

            }

            @Override
            public void onFailure() {
                Message msg = new Message();
                msg.what = 20033;
                mainHandler.sendMessage(msg);
                loadingLayout.setVisibility(View.GONE);
            }

            @Override
            public void onProgress(double progress, double m, double n) {
                int loadingProgress = (int) (100 * progress);
                downloadProgress.setProgress(loadingProgress);
                progressText.setText(loadingProgress + "%  (" + (int) m + "k/" + (int) n + "M)");
            }
        });
        cacheDownloader.start();
    }

    /**
     * `isCache` true comes from the version check, where the negative button loads the remote
     * page. False comes from the cache button, where it just closes. Example: 3670016 bytes /
     * 1048576 is 3.5, so the label reads `name(3.5M)` after rounding half up to two decimals.
     */
    private void showCacheDownloadDialog(final boolean isCache) {
        if (getActivity() != null) {
            final WebViewDownloadDialog dialog = new WebViewDownloadDialog(getActivity());
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            if (isCache) {
                dialog.setbtnNegative("访问网页");
            } else {
                dialog.setbtnNegative("取消");
            }
            dialog.setUpdateMessage("您当前正在使用非WIFI网络，更新缓存将会消耗您的流量");
            float size = (float) (fileSize / 1048576f);
            BigDecimal bigDecimal = new BigDecimal(size);
            float sizeScale = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            dialog.setFileSize(buttonName + "(" + sizeScale + "M)");
            dialog.setOnUpdateClickListener(new WebViewDownloadDialog.UpdateClickListener() {
                @Override
                public void onPositiveClick() {
                    showCacheProgress();
                }

                @Override
                public void onNegativeClick() {
                    if (isCache) {
                        loadWebFromServer();
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
    }

    @Override
    public void eventProc(EventId id, Object data) {
        switch (id) {
            case ON_WEB_PAGE_CLOSE:{
                //回传关闭状态，按页面hashcode匹配
                if(data != null && data instanceof String) {
                    try {
                        TLog.i(TAG, "WebViewFragment ON_WEB_PAGE_CLOSE 》》 receive url  "+webView.getUrl());
                        Activity activity = getActivity();
                        if (activity != null) {
                            JSONObject jsonObject = new JSONObject(data.toString());
                            int hashcode = jsonObject.optInt("hashcode");
                            if (hashcode == activity.hashCode()) {
                                final String url = "javascript:"+ jsonObject.optString("callback")+"("+ JSONObject.quote(jsonObject.optString("param"))+");";
                                UiThreadUtil.getHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (webView != null) {
                                            webView.loadUrl(url);
                                        }
                                    }
                                });
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            case ON_ACCOUNT_SWITCH:{
                final Activity activity = getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            currentRole = resolveCurrentRole();
                            refreshWithRole(currentRole);
                        }
                    });
                }
                break;
            }

            case ON_GAME_SELECT_CHANGED:{

                final Activity activity = getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((BaseActivity) activity).showOpenSliderBtn(false, false);
                        }
                    });
                }
                break;
            }
            case ON_BIND_TEL: {
                final Activity activity = getActivity();
                if (activity instanceof WebViewActivity) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Role role = resolveCurrentRole();
                            refreshWithRole(role);
                        }
                    });
                }
                break;
            }
            default:
                break;
        }
    }

    protected boolean isTrustedUrl() {
        WebView wView = webView;
        try {
            if (wView != null) {
                String urlString = openUrl;
                try {
                    urlString = webView.getUrl();
                } catch (Throwable throwable) {

                }
                if (isTrustedHost(new URL(urlString).getHost().toLowerCase()) || urlString.toLowerCase().startsWith(
                        "file://")) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean isTrustedHost(String host) {
        // Host checks in order: a fixed domain suffix; the configured API host when the
        // server-setting system property is present; and, only in the test environment for one
        // game id, a short fixed list of hosts. A null host returns false.
        boolean isTrusted = false;
        LogUtil.debug(TAG, "host is :" + host);
        if (host != null && host.endsWith(".qq.com")) {
            isTrusted = true;
        } else if (host != null && System.getProperty(ApiConfig.SERVER_SETTING) != null
                && host.equals(Uri.parse(ApiConfig.getApiHost()).getHost())) {
            // The server setting points the app at a server that stands in for its own hosts.
            isTrusted = true;
        } else if (ApiConfig.isTestEnv && AppConfig.gameId == 10020) {
            // Compared only when `ApiConfig.isTestEnv` is set and `AppConfig.gameId` equals 10020.
            if ("172.17.100.108".equals(host) || "172.17.100.159".equals(host) || "203.0.113.63".equals(host)) {
                isTrusted = true;
            }
        }
        return isTrusted;
    }

    /**
     * The cache button downloads at once on Wi-Fi and asks first otherwise. The more menu builds a
     * popup whose first item toggles collecting (hidden with its divider when there is no info id)
     * and whose second shares (hidden when the current game has no `f_chat`). The popup is placed
     * 5 dp below the tapped view.
     */
    private View.OnClickListener moreMenuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == AppResources.ViewIds.tv_cache) {
                boolean isWifi = NetworkUtil.isWifiConnected(getActivity());
                if (isWifi) {
                    showCacheProgress();
                } else {
                    showCacheDownloadDialog(false);
                }
            } else if (id == AppResources.ViewIds.more_menu) {
                Activity activity = getActivity();
                final Context context = activity.getApplicationContext();
                final InfoPopupWindow popup = new InfoPopupWindow(context, AppResources.LayoutIds.pop_list_function_layout);

                //资讯详情的更多菜单
                int padding = ScreenUtil.dp2px(context, 15);
                int viewId = AppResources.ViewIds.function1;
                if (infoId > 0) {
                    Drawable icon1 = SkinResources.getDrawable(context, AppResources.Drawable2.skin_info_collect);
                    Drawable icon2 = SkinResources.getDrawable(context, AppResources.Drawable2.skin_info_notcollect);

                    popup.setText2(viewId, favorited ? "取消收藏" : "收藏");
                    popup.setItemDrawable(viewId, favorited ? icon1 : icon2, padding, Direction.LEFT);
                    popup.setItemPadding(viewId, padding, Direction.LEFT);
                    popup.setItemPadding(viewId, padding, Direction.RIGHT);
                    popup.setOnClickListener(viewId, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (favorited) {
                                uncollectInfo();
                            } else {
                                collectInfo();
                            }
                            popup.dismiss();
                        }
                    });
                } else {
                    popup.setVisibility(viewId, View.GONE);
                    popup.setVisibility(AppResources.ViewIds.function_divider, View.GONE);
                }

                viewId = AppResources.ViewIds.function2;
                GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
                if (gameItem != null && gameItem.f_chat) {
                    popup.setItemDrawable(viewId, SkinResources.getDrawable(context, AppResources.Drawable2.skin_info_share), padding, Direction.LEFT);
                    popup.setItemPadding(viewId, padding, Direction.LEFT);
                    popup.setItemPadding(viewId, padding, Direction.RIGHT);
                    popup.setText2(viewId, "分享");
                    popup.setOnClickListener(viewId, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            shareInfo();
                            popup.dismiss();
                        }
                    });
                } else {
                    popup.setVisibility(viewId, View.GONE);
                }

                popup.showAtLocation(v, 0, ScreenUtil.dp2px(context,5));
            }
        }
    };

    /**
     * Null once the fragment is detached. Several callers check for that, and some of them then
     * use defaults.
     */
    private Intent getHostIntent() {
        Activity activity = getActivity();
        return activity == null ? null : activity.getIntent();
    }

    @Override
    public void onLoad() {
        refreshWithRole(resolveCurrentRole());
    }

    /**
     * With an X5 extension the proxy is set through its misc methods; otherwise it is set through
     * `ProxySettings` on the system web view. Any throwable is swallowed, so a failed proxy never
     * stops loading.
     */
    private void setProxy() {
        try {
            if (webView != null) {
                if (webView.getX5WebViewExtension() != null) {
                    Log.e(TAG, "setProxyTbs");
                    setTbsProxy();
                } else {
                    Log.e(TAG, "setProxyDefault");
                    setDefaultProxy();
                }
            }
        } catch (Throwable throwable) {
        }
    }

    private void setTbsProxy() {
        if (webView != null) {
            // The stored address is passed whole as `address` for both HTTP and HTTPS. An empty
            // preference sets nothing.
            String proxy = GlobalPrefs.getInstance().getString("WEBVIE_PROXY_ADDRESS");
            if (!TextUtils.isEmpty(proxy)) {
                Bundle bundle = new Bundle();
                bundle.putString("address", "" + proxy);
                if (webView.getX5WebViewExtension() != null) {
                    try {
                        webView.getX5WebViewExtension().invokeMiscMethod("setHttpSystemProxy", bundle);
                        webView.getX5WebViewExtension().invokeMiscMethod("setHttpsSystemProxy", bundle);
                    } catch (Throwable throwable) {
                    }
                }
            }
        }
    }


    private void setDefaultProxy() {
        if (webView != null) {
            String proxy = GlobalPrefs.getInstance().getString("WEBVIE_PROXY_ADDRESS");
            if (!TextUtils.isEmpty(proxy)) {
                // The preference must be `host:port` with exactly one colon. For example, `h:8080`
                // gives host `h` and port 8080; any other shape is ignored.
                String[] proxyArr = proxy.split(":");
                if (proxyArr.length == 2) {
                    try {
                        boolean isSuccess = ProxySettings.setProxy(webView, proxyArr[0], JsonUtil.toInt(proxyArr[1]), MainApplication.class.getName());
                        TLog.e(TAG, "SettingProxy.setProxy b = " + isSuccess + " proxy = " + proxy);
                    } catch (Throwable throwable) {
                        TLog.e(TAG, "SettingProxy.setProxy Throwable e = " + throwable + " proxy = " + proxy);
                    }
                }
            }
        }
    }

    /**
     * Mirror of `setProxy`; a failure is printed.
     */
    private void closeProxy() {
        try {
            if (webView != null) {
                if (webView.getX5WebViewExtension() != null) {
                    TLog.e(TAG, "closeProxyTbs");
                    closeTbsProxy();
                } else {
                    TLog.e(TAG, "closeProxyDefault");
                    closeDefaultProxy();
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    private void closeTbsProxy() {
        if (webView != null) {
            Bundle bundle = new Bundle();
            // An empty address clears the X5 proxy for both HTTP and HTTPS.
            bundle.putString("address", "");
            if (webView.getX5WebViewExtension() != null) {
                try {
                    webView.getX5WebViewExtension().invokeMiscMethod("setHttpSystemProxy", bundle);
                    webView.getX5WebViewExtension().invokeMiscMethod("setHttpsSystemProxy", bundle);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }
    }

    private void closeDefaultProxy() {
        if (webView != null) {
            try {
                boolean isSuccess = ProxySettings.revertBackProxy(webView, MainApplication.class.getName());
                TLog.e(TAG, "SettingProxy.revertBackProxy b = " + isSuccess);
            } catch (Throwable throwable) {
                TLog.e(TAG, "SettingProxy.revertBackProxy Throwable e = " + throwable);
            }
        }
    }

    @Override
    public void showProgressDialog(String message) {
        super.showProgressDialog(message);
    }

    @Override
    public void dismissProgressDialog() {
        super.dismissProgressDialog();
    }

    /**
     * Returns the current URL without its query, for example `…/a.html?x=1` becomes `…/a.html`.
     * Returns an empty string when there is no web view or no URL.
     */
    public String getCurrentUrl() {
        if (webView != null) {
            String url = webView.getUrl();
            if (url != null) {
                int index = url.indexOf("?");
                if (index != -1) {
                    url = url.substring(0, index);
                }
                return url;
            }
        }
        return "";
    }

    // 注册提供给网页调用的js接口
    private void addJsInterfaces() {
        // The role holder gets the context cast to an activity and a snapshot of the account's
        // current role at the time of the call. Because `initWebView` runs on each load, the
        // interfaces are added again with a fresh role each time. `LocalInterface` is exposed to
        // pages as `GameHelper`.
        WebViewRoleHolder roleHolder = new WebViewRoleHolder();
        roleHolder.activity = (Activity) getContext();
        roleHolder.role = AccountMgr.getInstance().getCurrentRole();
        JsCommonApi jsApi = new JsCommonApi(webView);
        jsApi.initWrapper(roleHolder);
        webView.addJavascriptInterface(jsApi, "JsCommonApi");
        webView.addJavascriptInterface(new LocalInterface(this), "GameHelper");

        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
    }
}
