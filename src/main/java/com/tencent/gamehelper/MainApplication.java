/*
 * Starts each process of the app and picks its setup from the process name. attachBaseContext
 * installs MultiDex and Tinker first. onCreate then runs a common prefix of storage, modules,
 * logging, config and database setup, and returns early for the ":guide", xg-service,
 * LeakCanary-analyzer and game processes. The main process also starts skins, SDKs on a pool
 * thread, managers and the QUIC network agent. Every process that gets past those returns
 * registers crash reporting, activity and memory callbacks, module services, request parameters
 * and APM page tracking. The lifecycle callbacks share the static isForeground and
 * gForegroundActivity flags and the pauseActivityHashcode field to tell when the app leaves the
 * foreground.
 */
package com.tencent.gamehelper;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.ImageView;

import com.qqx5.supportjar.LogicHelper;
import com.qqx52.supportjar.X52LogicHelper;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;
import com.squareup.leakcanary.leakreport.LeakReport;
import com.tencent.base.hook.ActivityTimingListener;
import com.tencent.base.hook.InstrumentationHook;
import com.tencent.base.sdk.BaseSdk;
import com.tencent.bible.init.ModuleLoader;
import com.tencent.bible.skin.SkinManager;
import com.tencent.bible.skin.adapter.BibleSkinAdapter;
import com.tencent.bible.utils.PackageUtils;
import com.tencent.bible.utils.VersionUtils;
import com.tencent.bible.utils.log.Logger;
import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.bible.vangogh.Vangogh;
import com.tencent.bible.vangogh.VangoghOptions;
import com.tencent.bible.vangogh.b.EmptyListener;
import com.tencent.bible.vangogh.b.ListenerManager;
import com.tencent.bible.zhiyun.sdk.Config;
import com.tencent.bible.zhiyun.sdk.Reporter;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.tinker.TinkerManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.common.log.TLog;
import com.tencent.common.util.EventReporter;
import com.tencent.common.util.GameSdkHelper;
import com.tencent.common.util.NetworkUtil2;
import com.tencent.common.util.StorageConfig;
import com.tencent.common.util.ThreadUtils;
import com.tencent.game.pluginmanager.GameContext;
import com.tencent.game.pluginmanager.PluginHelper;
import com.tencent.game.pluginmanager.accessibility.AccessibilityHelper;
import com.tencent.game.pluginmanager.accessibility.rom.RomUtils;
import com.tencent.gamehelper.account.TokenUtils;
import com.tencent.gamehelper.account.UserIdUtils;
import com.tencent.gamehelper.config.AppConfig;
import com.tencent.gamehelper.database.EntityManagerFactory;
import com.tencent.gamehelper.database.UserIdProvider;
import com.tencent.gamehelper.device.DeviceInfo;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener2;
import com.tencent.gamehelper.event.EventRegistrar;
import com.tencent.gamehelper.flavor.FlavorConfig;
import com.tencent.gamehelper.global.ApiConfig;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.global.GlobalPrefs;
import com.tencent.gamehelper.global.MmkvStore;
import com.tencent.gamehelper.global.NetTools;
import com.tencent.gamehelper.global.PrefsHelper;
import com.tencent.gamehelper.init.AppInitializer;
import com.tencent.gamehelper.lifecycle.LifecycleInitializer;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.manager.MessageTipManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.manager.SessionMgr;
import com.tencent.gamehelper.manager.UserConfigManager;
import com.tencent.gamehelper.netscene.ClientInfoProvider;
import com.tencent.gamehelper.netscene.NetSceneManager;
import com.tencent.gamehelper.netscene.OnlineReportScene;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.netscene.cronet.CronetNetworkAgent;
import com.tencent.gamehelper.skin.GameSkinManager;
import com.tencent.gamehelper.skin.SkinProvider;
import com.tencent.gamehelper.statistics.PushInitializer;
import com.tencent.gamehelper.statistics.StatisticsReporter;
import com.tencent.gamehelper.storage.StorageManager;
import com.tencent.gamehelper.ui.ToggleSettings;
import com.tencent.gamehelper.ui.information.InformationHolder;
import com.tencent.gamehelper.ui.region.RegionFloatingManager;
import com.tencent.gamehelper.ui.share.ShareDialogService;
import com.tencent.gamehelper.utils.ImageLoadHelper;
import com.tencent.gamehelper.utils.LogUtil;
import com.tencent.gamehelper.utils.SessionStatsReporter;
import com.tencent.gamehelper.utils.TgtUtils;
import com.tencent.gamehelper.utils.WifiHelper;
import com.tencent.gamehelper.video.BetaPatchToastListener;
import com.tencent.gsdk.GSDKManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.imageloader.ImageLoaderHook;
import com.tencent.magnifiersdk.MagnifierSDK;
import com.tencent.mars.xlog.Log;
import com.tencent.mars.xlog.Xlog;
import com.tencent.mid.api.MidService;
import com.tencent.qqlive.multimedia.TVKSDKMgr;
import com.tencent.qt.apm.ApmGlobals;
import com.tencent.qt.apm.ApmReporter;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.skin.SkinThemeManager;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebView;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatService;
import com.tencent.stat.StatSpecifyReportedInfo;
import com.tencent.wegame.common.config.EnvConfig;
import com.tencent.wegame.common.context.AppContextHolder;
import com.tencent.wegame.common.imageloader.WGImageLoader;
import com.tencent.wegame.common.protocol.ProtocolManager;
import com.tencent.wegame.common.servicecenter.ServiceCenter;
import com.tencent.wegame.common.trace.StartupTracer;
import com.tencent.wegame.videoplayer.common.VideoPlayerSdk;
import com.tencent.wg.quic.QuicEngine;
import com.tencent.wg.quic.QuicLogger;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class MainApplication
        extends Application {

    static {
        // Runs when the class is initialized, before attachBaseContext, so the tracer exists for
        // the log calls made there and at the start of onCreate.
        InformationHolder.sharedInstance = new StartupTracer("AppLaunch", "");
    }
    /**
     * Suffix added to the package name to match a service process; only isIMProc builds a name
     * from it.
     */
    public static final String QALSERVICE = ":QALSERVICE";
    /**
     * Suffix compared by isXgProc: for package "p" the process to match is "p:xg_service_v3".
     */
    public static final String XG_SERVICE_V3 = ":xg_service_v3";
    public static final boolean DEVELOPER_MODE = false;

    public static final boolean USE_LOCAL_JSBUNDLE = false;
    public static final boolean USE_REMOTE_DEBUG_JSBUDLE = AppConfig.debugMode;

    private static final boolean TRACE = false;

    private static final String TAG = "MainApplication";

    /**
     * MMKV key for the flag that turns on Cronet in the image loader; it defaults to
     * AppConfig.debugMode when absent.
     */
    public static final String ENABLE_IMAGE_QUIC = "enable_image_quic";
    /**
     * MMKV key for the string of image hosts whose download events are reported; the check is a
     * substring match against it.
     */
    public static final String QUIC_IMAGE_DOMAIN = "quic_image_domain";

    /**
     * Event id for image downloads whose event params carry a non-empty "proto"; OK_IMAGE_EVENT is
     * used when "proto" is empty or missing.
     */
    private static final String CRONET_IMAGE_EVENT = "CronetImage";
    private static final String OK_IMAGE_EVENT = "OKHttpImage";

    /**
     * Set partway through onCreate, so getMainApplication and getApplication return null before
     * that point and in the ":guide" process, which returns before it.
     */
    private static MainApplication mainApplication;

    @Deprecated
    public static final String DEBUG_MODULE_ENTRY_NAME = "ModuleRankList";

    @Deprecated
    public static final String DEBUG_MODULE_NAME = "ModuleRankList";

    /**
     * Stays DISABLED unless onCreate turns on leak watching for dev builds.
     */
    private static RefWatcher refWatcher= RefWatcher.DISABLED;
    /**
     * Only read to log its app key in the test environment.
     */
    private static StatSpecifyReportedInfo reportedinfo = new StatSpecifyReportedInfo();
    public static long start;
    private static Context appContext;
    /**
     * True between a resume that follows a background state and the stop of the last paused
     * activity; it gates the online report and ending the session.
     */
    public static boolean isForeground = false;
    /**
     * Class name of the last resumed activity; cleared to "" when that activity's stop marks the
     * app as in the background.
     */
    public static String gForegroundActivity = "";
    public static boolean SMOOTH_SCROLL = true;
    public static int totalMemoryM = 196;
    /**
     * Taken when the class is initialized, earlier than the start field, which onCreate sets.
     */
    public static long appStartTime = System.currentTimeMillis();
    public static boolean isAppStartTimeReported = false;

    /**
     * Only assigned in the game process, just before initGameProc.
     */
    public volatile GameContext gGameContext;
    /**
     * Set by initGameProc, so it stays 0 in processes other than the game process.
     */
    public volatile long gAppInitTime;
    /**
     * Hash code of the most recently paused activity, or -1 after any resume; onActivityStopped
     * acts only when the stopped activity still matches it.
     */
    private int pauseActivityHashcode = -1;

    @Override
    public void onCreate() {
        InformationHolder.sharedInstance.log("MainApplication.onCreate start");
        // Called before any other setup in onCreate, ahead of the process check, so it runs even
        // in the ":guide" process.
        ImageLoadHelper.unlockHiddenApi();

        // The ":guide" process returns at once, skipping all setup including super.onCreate.
        String currentProcessName = PluginHelper.getProcessName(this);
        Log.d(TAG, "MainApplication.onCreate: " + "currentProcessName:" + currentProcessName);
        if (currentProcessName.endsWith(":guide")) {
            return;
        }

        // MMKV must be ready before any MmkvStore read below, such as getQuicConfig and
        // initImageLoader; the init result is only logged.
        android.util.Log.i(TAG, "onCreate " + MmkvStore.initMmkv(this));
        if (PluginHelper.isMainProcess(this)) {
        }

        // GameEnv holds the context that getAppContext and many later calls read, so it is set up
        // ahead of them.
        GameEnv.getInstance().init(this);
        // init storage Path
        StorageConfig.init(this);

        // Modules are loaded and told about creation here; the memory and configuration overrides
        // at the end forward later events to the same ModuleLoader.
        ModuleLoader.loadModules(this);
        ModuleLoader.dispatchCreate(this);

        // init Lifecycle Dispatcher
        LifecycleInitializer.init(this);

        com.tencent.bible.app.ActivityTracker.getInstance(this).registerLifecycle(this);

        debugThreadPool();
        // Records the time the common setup began; appContext is also set here and read by
        // buglyInit, initVideoPlayer and the callbacks.
        start = System.currentTimeMillis();
        appContext = this;

        AppInitializer.init(this);

        mainApplication = this;

        initLogUtil();

        // Reads a string through getResources, so skin resources are used if the skin is already
        // enabled at this point.
        initGlobalConfig();

        AppContextHolder.init(this);

        initDBModules();

        // Loads AsyncTask on the calling thread before any other thread can first touch it.
        initAsyncTask();

        // The xg service process stops after the common prefix, with only super.onCreate added.
        if (this.isXgProc()) {
            super.onCreate();
            return;
        }

        // With leak checking on, LeakCanary's analyzer process gets no further setup.
        if (AppConfig.leakCheckEnabled) {
            if (LeakCanary.isInAnalyzerProcess(this)) {
                return;
            }
        }

        // Start time for the duration logs of the game process path and of the whole onCreate.
        long startupTime = System.currentTimeMillis();

        // Runs on a pool thread: directories are prepared first, then the file logger and the
        // image loaders, so none of these block onCreate.
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // 初始化目录
                StorageConfig.prepareDirs();
                initLoger(MainApplication.this);
                initImageLoader(MainApplication.this);
            }
        });

        TLog.i(TAG, "oncreate， debug:" + AppConfig.debugMode);

        // Push setup uses the channel from GameEnv and runs in every process that gets this far.
        PushInitializer.getInstance().init(this, GameEnv.getInstance().getChannel());

        // WiFi helping is turned off whenever GameManager.isCFIP() is true.
        if (GameManager.isCFIP()) {
            WifiHelper.getInstance().disable();
        }

        DeviceInfo.getInstance().init(this);
        NetTools.getInstance().init(this);
        // Configures the Reporter that the image event listener later sends "image.download"
        // reports through.
        initZhiyun();

        // The game process takes its own short path: it creates the game context, runs
        // initGameProc, sets the theme, calls super.onCreate and returns, skipping all
        // registrations below.
        if (PluginHelper.isGameProcess(this)) {
            this.gGameContext = new GameContext();
            this.initGameProc();
            TLog.d(TAG, "init gameproc takes:" + (System.currentTimeMillis() - startupTime));
            SkinThemeManager.getInstance().initTheme(appContext);
            super.onCreate();
            return;
        }

        // Only the main process gets skins, the SDKs, managers and the QUIC agent.
        if (PluginHelper.isMainProcess(appContext)) {
            initSkinManager();
            // The SDK setups here run off the main thread; preLoadTicket comes first so the ticket
            // fetch starts before the slower SDK work.
            ThreadPool.execute(new Runnable() {
                @Override
                public void run() {

                    preLoadTicket();

                    // GSDK is started for every game except when isCFTypeGatherGame() is true; the
                    // timeout is passed as a string and the last flags follow the test
                    // environment.
                    if (!GameManager.isCFTypeGatherGame()) {
                        TLog.i(TAG, "recode:" + GSDKManager.Init(MainApplication.this, ApiConfig.timeout + "", ApiConfig.isTestEnv, 0, !ApiConfig.isTestEnv, true));
                    }

                    BaseSdk.init(GameEnv.getInstance().getChannel(), AppConfig.debugMode, appContext);

                    // USE_SNGAPM defaults to 1, so Magnifier runs unless the pref is set to
                    // another value.
                    if (GlobalPrefs.getInstance().getInt("USE_SNGAPM", 1) == 1) {
                        //Magnifier使用
                        String mid = MidService.getMid(MainApplication.this);
                        // A null mid is replaced with "", so MagnifierSDK always gets a string.
                        if (mid == null) {
                            mid = "";
                        }
                        MagnifierSDK magnifierSDK = MagnifierSDK.getInstance(MainApplication.this, AppConfig.productId, mid);
                        magnifierSDK.runSDK(8);
                    }

                    initX5();
                    initVideoPlayer();
                }
            });

            // Channel 0 runs both X5 helpers; channel 10020 runs only this one and 10021 only the
            // next one.
            if (FlavorConfig.channel == 0
                    || FlavorConfig.channel == 10020) {
                LogicHelper.initX5APP(this);
            }

            if (FlavorConfig.channel == 0
                    || FlavorConfig.channel == 10021) {
                X52LogicHelper.initX5APP(this);
            }

            // Creates the account, role, session and other manager singletons on the main thread.
            init();

            SkinThemeManager.getInstance().initTheme(appContext);

            // Installs the Cronet network agent and starts the QUIC engine; this happens only in
            // the main process.
            initCronetContext();
        }

        // Statistics app key for every process that reaches this point.
        StatConfig.setAppKey(this, ApiConfig.dataDir);

        if (ApiConfig.isTestEnv) {
            LogUtil.d("MAT_BUGLY", "mat_key:" + reportedinfo.getAppKey());
        }

        // Leak watching needs a dev build, leak checking enabled and the KEY_LEAKINIT_OPEN pref,
        // which defaults to true.
        if (AppConfig.devBuild && AppConfig.leakCheckEnabled &&
                GlobalPrefs.getInstance().getBoolean("KEY_LEAKINIT_OPEN", true)) {
            //开启内存泄漏监测
            refWatcher = LeakReport.getInstance().setup(this);
        }

        // Called in every process that reaches here, but its body only runs when the process is
        // the main one.
        buglyInit();

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {

            // Count of resumed activities minus paused ones, kept per callback object; zero means
            // none is resumed.
            private int activityCount;
            // Set in both resume and pause; the delayed pause task reads it when it runs, not when
            // it is posted.
            private boolean inBackground;
            private ActivityTracker activityTracker = new ActivityTracker();

            @Override
            public void onActivityStopped(Activity activity) {
                // Only the stop of the activity paused last, with no resume since, ends the
                // foreground state; a resume in between resets the hash code to -1.
                if (pauseActivityHashcode > 0 && activity.hashCode() == pauseActivityHashcode) {
                    gForegroundActivity = "";
                    if (isForeground) {
                        isForeground = false;
                        // Guarded by isForeground, so the session ends once per foreground period
                        // even if more stops match.
                        SessionStatsReporter.endSession("onActivityStopped " + activity);
                    }
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityResumed(final Activity activity) {
                activityCount++;
                // Normally false after a resume, since the count has just been raised.
                inBackground = activityCount == 0;
                // Called on every resume; the reporter decides whether a session is needed.
                SessionStatsReporter.startSessionIfNeeded(AccountMgr.getInstance().getPlatformAccountInfo());
                gForegroundActivity = activity != null ? activity.getComponentName().getClassName() : "";
                // Any pending pause is cleared so the earlier activity's stop won't end the
                // foreground state.
                pauseActivityHashcode = -1;
                // The online report is sent only on the change from background to foreground, and
                // only when account info exists, login has not failed and its access token is
                // non-empty.
                if (!isForeground) {
                    isForeground = true;
                    if (AccountMgr.getInstance().getPlatformAccountInfo() != null
                            && !SessionStatsReporter.isLoginFailed()
                            && !TextUtils.isEmpty(AccountMgr.getInstance().getPlatformAccountInfo().accessToken)) {
                        // The report is built on a pool thread; the token is read again there,
                        // when the task runs.
                        ThreadPool.execute(new Runnable() {
                            @Override
                            public void run() {
                                OnlineReportScene onlineReportScene = new OnlineReportScene(AccountMgr.getInstance().getPlatformAccountInfo().accessToken, 1, "onActivityResumed "+ activity);
                                SceneCenter.getInstance().send(onlineReportScene);
                            }
                        });
                    }
                }

                activityTracker.onActivityResumed(activity);
                // Shows the region floating window on every resume.
                RegionFloatingManager.getInstance().setVisible(true);
            }

            @Override
            public void onActivityPaused(final Activity activity) {
                activityCount--;
                inBackground = activityCount == 0;

                // The 500 ms delay lets the next activity resume first: pausing A drops the count
                // from 1 to 0, resuming B within 500 ms brings it back to 1, so the task sees
                // inBackground false and does not call onAppBackground.
                ThreadUtils.MainHandler.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        TLog.i(TAG, "onActivityPaused, isBackground:" + inBackground);
                        if (inBackground) {
                            onAppBackground();
                        }
                    }
                }, 500);
                activityTracker.onActivityPaused(activity);

                // Stored so the matching onActivityStopped can tell this was the last pause.
                pauseActivityHashcode = activity.hashCode();
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activityTracker.onActivityDestroyed(activity);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }
        });

        registerComponentCallbacks(new ComponentCallbacks2() {
            @Override
            public void onTrimMemory(int level) {
                // UI_HIDDEN also counts as going to the background, so onAppBackground can run
                // from here as well as from the delayed pause task.
                if (level == TRIM_MEMORY_UI_HIDDEN) {
                    onAppBackground();
                }
            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {

            }

            @Override
            public void onLowMemory() {

            }
        });
        
        // init module services
        initModuleServices();

        super.onCreate();

        // Debug mode follows the test environment flag.
        ProtocolManager.setDebugMode(ApiConfig.isTestEnv);
        // The listener fills the JSONObject it is given with device, app, network, account and
        // game fields read at call time.
        ProtocolManager.setParamsListener(new ProtocolManager.ParamsListener() {
            @Override
            public void fillParams(JSONObject json) {
                try {
                    // Concatenating with "" turns a null mid into the text "null" instead of a
                    // null value.
                    json.put("cDeviceId", "" + MidService.getMid(GameEnv.getInstance().getContext()));
                    json.put("cDeviceImei", DeviceInfo.getInstance().getImei());
                    json.put("cDeviceMac", DeviceInfo.getInstance().getMacAddress());
                    json.put("cDevicePPI", DeviceInfo.getInstance().getDensityDpi());
                    // Index 0 of getScreenSize is put as the width and index 1 as the height.
                    json.put("cDeviceScreenWidth", DeviceInfo.getInstance().getScreenSize()[0]);
                    json.put("cDeviceScreenHeight", DeviceInfo.getInstance().getScreenSize()[1]);
                    json.put("cDeviceModel", DeviceInfo.getInstance().getModel());
                    json.put("cDeviceMem", DeviceInfo.getInstance().getTotalStorageMb());
                    json.put("cDeviceCPU", DeviceInfo.getInstance().getCpuAbi());
                    json.put("cClientVersionName", DeviceInfo.getInstance().getAppVersionName());
                    json.put("cClientVersionCode", DeviceInfo.getInstance().getAppVersionCode());
                    // Types 1 and 2 both map to "2G", 3 to "3G", 4 to "4G", and 10 to "WIFI" with
                    // an empty operator; any other value leaves both keys out.
                    switch (NetTools.getInstance().getNetworkType()) {
                        case 1:
                            json.put("cDeviceNet", "2G");
                            json.put("cDeviceSP", NetTools.getInstance().getOperatorName());
                            break;
                        case 2:
                            json.put("cDeviceNet", "2G");
                            json.put("cDeviceSP", NetTools.getInstance().getOperatorName());
                            break;
                        case 3:
                            json.put("cDeviceNet", "3G");
                            json.put("cDeviceSP", NetTools.getInstance().getOperatorName());
                            break;
                        case 4:
                            json.put("cDeviceNet", "4G");
                            json.put("cDeviceSP", NetTools.getInstance().getOperatorName());
                            break;
                        case 10:
                            json.put("cDeviceNet", "WIFI");
                            json.put("cDeviceSP", "");
                            break;
                    }
                    json.put("cChannelId", GameEnv.getInstance().getOriginalChannel());

                    // User id and token come from the prefs as stored; they are not checked here.
                    json.put("userId", GlobalPrefs.getInstance().getString("user_id"));
                    json.put("token", GlobalPrefs.getInstance().getString("token"));
                    json.put("cSystem", DeviceInfo.getInstance().getOsName());
                    json.put("cSystemVersionCode", DeviceInfo.getInstance().getSdkVersion());
                    json.put("cSystemVersionName", DeviceInfo.getInstance().getOsVersion());
                    // The current time in milliseconds, so the value changes on each call.
                    json.put("cRand", System.currentTimeMillis());
                    json.put("cSkey", DeviceInfo.getInstance().getSkey());
                    ClientInfoProvider clientInfo = NetSceneManager.getClientInfo();
                    // Without client info both game ids are sent as 0.
                    if (clientInfo != null) {
                        json.put("cGameId", clientInfo.getGameId());
                        json.put("cCurrentGameId", clientInfo.getCurrentGameId());
                    } else {
                        json.put("cGameId", 0);
                        json.put("cCurrentGameId", 0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // The toggle settings are turned off for the game type that isCFTypeGatherGame() matches.
        if (GameManager.isCFTypeGatherGame()) {
            ToggleSettings.enabled = false;
        }

        TLog.i(TAG, "onCreate end:" + (System.currentTimeMillis() - startupTime));

        long apmStartTime = System.currentTimeMillis();
        // The callback supplies game id, user, version and a report sink; start receives
        // getApplication(), which is already set at this point.
        ApmReporter.init(new ApmGlobals.ApmCallback() {
            @Override
            public int getGameId() {
                // 20018 when isDNFIP() is true, else 20008 when isCFIP() is true, else 0.
                return GameManager.isDNFIP() ? 20018 : (GameManager.isCFIP() ? 20008 : 0);
            }

            @Override
            public long getUin() {
                // Stays 0 if account info is null or its uin is not a number.
                long uin = 0;
                try {
                    // Any exception, including a null account info or a uin that is not a number,
                    // is caught and leaves uin at 0.
                    uin = Long.parseLong(AccountMgr.getInstance().getPlatformAccountInfo().uin);
                } catch (Exception e) {
                }

                return uin;
            }

            @Override
            public int getVersionCode() {
                return VersionUtils.getVersionCode(getApplicationContext());
            }

            @Override
            public String getVersionName() {
                String vName = VersionUtils.getVersionName(getApplicationContext());
                int vCode = VersionUtils.getVersionCode(getApplicationContext());

                String version = "";
                try {
                    // Version name "x" with code 12 gives "x(12)"; on a formatting error the empty
                    // string is returned.
                    version = String.format(Locale.getDefault(), "%s(%d)", vName, vCode);
                } catch (Exception e) {
                    // ignore
                }

                return version;
            }

            @Override
            public void onReady() {
            }

            @Override
            public String getTag() {
                return "";
            }

            @Override
            public String getSubTag() {
                return "";
            }

            @Override
            public void report(String eventName, Properties props) {
                // Base properties are built first, and putAll then lets a key in props replace a
                // base key of the same name.
                Properties prop = StatisticsReporter.buildBaseProperties("apmReport");
                prop.putAll(props);
                StatService.trackCustomKVEvent(GameEnv.getInstance().getContext(), eventName, prop);
            }
        }).start(getApplication());  // 使用ApplicationContext初始化
        ApmGlobals.enableDebug = ApiConfig.isTestEnv;

        // Page names posted with the APM_FRAGMENT_INFO event go to the page tracker through
        // ApmEventHandler.
        apmEventProxy = new EventRegistrar();
        apmEventHandler = new ApmEventHandler();
        apmEventProxy.register(EventId.APM_FRAGMENT_INFO, apmEventHandler);

        // A fragment is tracked when it resumes and again whenever it becomes visible to the user,
        // so switching tabs is recorded too.
        com.tencent.bible.app.LifecycleDispatcher.getInstance().registerFragmentCallbacks(new com.tencent.bible.app.LifecycleDispatcher2.FragmentCallbacksAdapter() {
            @Override
            public void onFragmentResumed(Fragment fragment) {
                super.onFragmentResumed(fragment);
                if (fragment != null) {
                    com.tencent.qt.apm.PageTracker.getInstance().trackPage(fragment.getClass().getSimpleName());
                }
            }

            @Override
            public void onFragmentUserVisibilityChanged(Fragment fragment, boolean isVisibleToUser) {
                super.onFragmentUserVisibilityChanged(fragment, isVisibleToUser);
                if (fragment != null && isVisibleToUser) {
                    com.tencent.qt.apm.PageTracker.getInstance().trackPage(fragment.getClass().getSimpleName());
                }
            }
        });
        TLog.i("<APM>", "apm_launch_spend_time:" + (System.currentTimeMillis() - apmStartTime));
        // Tracing is turned on only in the test environment, and only after all the startup steps
        // above.
        StartupTracer.enabled = ApiConfig.isTestEnv;

        InformationHolder.sharedInstance.log("MainApplication.onCreate end");
    }

    private void initCronetContext() {
        // The Cronet agent is set before the QUIC engine starts.
        NetSceneManager.setNetworkAgent(new CronetNetworkAgent());

        // The QUIC engine's log lines go to TLog at the same levels.
        QuicEngine.init(this, getQuicConfig(), new QuicLogger() {
            @Override
            public void verbose(String tag, String msg) {
                TLog.v(tag, msg);
            }

            @Override
            public void info(String tag, String msg) {
                TLog.i(tag, msg);
            }

            @Override
            public void warn(String tag, String msg) {
                TLog.w(tag, msg);
            }

            @Override
            public void error(String tag, String msg) {
                TLog.e(tag, msg);
            }
        });
    }

    protected QuicEngine.Builder getQuicConfig() {
        // Both flags default to AppConfig.debugMode when the MMKV key is missing; only enable_quic
        // affects the builder.
        boolean enableQuic = MmkvStore.getBoolean("enable_quic", AppConfig.debugMode.booleanValue());
        boolean enableUrlFactory = MmkvStore.getBoolean("enable_save_scfg", AppConfig.debugMode.booleanValue());
        TLog.d(TAG, "enableQuic:" + enableQuic + ", enableSaveSCF:" + enableUrlFactory);
        // DNS, session reuse and 0-RTT are always on; QUIC itself follows the flag; debug hosts
        // are only enabled in dev builds; each listed host uses port 443.
        return new QuicEngine.Builder()
                .setEnableDns(true)
                .setEnableSessionReuse(true)
                .setEnableZeroRtt(true)
                .setEnableQuic(enableQuic)
                .setDebugHosts(AppConfig.devBuild)
                .addHost("stage.service.example", 443)
                .addHost("service2.example", 443)
                .addHost("preview.service.example", 443)
                .addHost("media-store.example", 443)
                .addHost("pics-one.example", 443)
                .addHost("assets-two.example", 443)
                .addHost("pics-three.example", 443)
                .addHost("assets-four.example", 443)
                .addHost("portal-five.example", 443)
                .addHost("content-six.example", 443)
                ;
    }

    private void debugThreadPool() {
        if (!AppConfig.debugMode) {
            return;
        }
    }

    private void initLogUtil() {
        // Routes every Logger level to the TLog method of the same level, for any Logger call made
        // after this point.
        Logger.setPrinter(new Logger.LogPrinter() {
            @Override
            public void verbose(String tag, String msg) {
                TLog.v(tag, msg);
            }

            @Override
            public void debug(String tag, String msg) {
                TLog.d(tag, msg);
            }

            @Override
            public void info(String tag, String msg) {
                TLog.i(tag, msg);
            }

            @Override
            public void warn(String tag, String msg) {
                TLog.w(tag, msg);
            }

            @Override
            public void error(String tag, String msg) {
                TLog.e(tag, msg);
            }
        });
    }

    //预加载票据，认为本地登录过，并且没有登录失败，子线程直接预加载票据
    private void preLoadTicket() {
        // Only account type 1 is prefetched; the token, user id and account name must all be
        // non-empty, and the failure flag for that account must be false.
        int lastType = GlobalPrefs.getInstance().getInt("g_last_login_account_type");
        if (lastType == 1) {
            String token = GlobalPrefs.getInstance().getString("token");
            String uid = GlobalPrefs.getInstance().getString("user_id");
            String phone = GlobalPrefs.getInstance().getString("account_name");
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(uid)
                    && !TextUtils
                    .isEmpty(phone) && !GlobalPrefs.getInstance().getBoolean(
                            "LOGIN_STATE_FAILURE_" + GlobalPrefs.getInstance().getString("account_name"), false)) {
                TokenUtils.prefetchTicket(phone);
            }
        }
    }
    
    private ApmEventHandler apmEventHandler;
    private EventRegistrar apmEventProxy;

    /**
     * Sends page names from APM_FRAGMENT_INFO events to the page tracker; null or non-String
     * params and other event ids are ignored.
     */
    public class ApmEventHandler implements EventListener2 {

        @Override
        public void eventProc(EventId eventId, Object params) {
            switch (eventId) {
                case APM_FRAGMENT_INFO:
                    if (params != null && params instanceof String) {
                        String pageName = (String)params;
                        if (pageName != null) {
                            com.tencent.qt.apm.PageTracker.getInstance().trackPage(pageName);
                        }
                    }
                    break;

            }
        }
    }


    private void initX5() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        // TBS settings are given a private class loader setting before the X5 environment starts.
        map.put("use_private_classloader", true);
        boolean isDebugEnableSystemWebView = PrefsHelper.getDefault().getBoolean("enableSystemWebView", false);
        TLog.d(TAG, "MainApplication.onCreate: debugEnableSystemWebView = " + isDebugEnableSystemWebView);
        // The debug pref forces the system WebView before the TBS settings and environment init.
        if (isDebugEnableSystemWebView) {
            QbSdk.forceSysWebView();
        }
        QbSdk.initTbsSettings(map);
        QbSdk.initX5Environment(this, new QbSdk.PreInitCallback() {
                    @Override
                    public void onCoreInitFinished() {
                        TLog.i(TAG, "onCoreInitFinished");

                        try {
                            // TBS core and SDK versions are added to crash reports; any Throwable
                            // here is only logged, so the callback never throws.
                            CrashReport.putUserData(GameEnv.getInstance().getContext(), "TbsCoreVersion", "" + WebView.getTbsCoreVersion(GameEnv.getInstance().getContext()));
                            CrashReport.putUserData(GameEnv.getInstance().getContext(), "TbsSDKVersion", "" + WebView.getTbsSDKVersion(GameEnv.getInstance().getContext()));
                        } catch (Throwable t) {
                            TLog.e(TAG, "", t);
                        }
                    }
                    @Override
                    public void onViewInitFinished(boolean isX5Core) {
                        TLog.i(TAG, "isX5Core:" + isX5Core);
                    }
                }
        );
    }

    private void initVideoPlayer() {
        TLog.d(TAG, GameEnv.getInstance().getGameId() + ", key:" + AppConfig.encodedBlob);

        // Game id 10034 starts VideoPlayerSdk on a background thread; every other game starts
        // TVKSDKMgr on the calling pool thread, and its exceptions are only printed.
        if (GameEnv.getInstance().getGameId() == 10034) {
            ThreadPool.executeBackground(new Runnable() {
                @Override
                public void run() {
                    VideoPlayerSdk.initialize(MainApplication.this, AppConfig.encodedBlob);
                }
            });
        } else {
            try {
                TVKSDKMgr.setDebugEnable(false);
                TVKSDKMgr.initSdk(appContext, AppConfig.encodedBlob, "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initDBModules() {
        // The provider reads the current user id on each call, so database entities follow account
        // changes instead of keeping the id from startup.
        EntityManagerFactory.setUserIdProvider(new UserIdProvider() {
            @Override
            public String getUserId() {
                return String.valueOf(AccountMgr
                        .getInstance().getMyselfUserId());
            }
        });
    }

    private void initGlobalConfig() {
        EnvConfig.env = AppConfig.sourceTag;
        // getResources is the override below, so this string may come from the skin resources.
        EnvConfig.envName = getResources().getString(R.string.scheme);
        EnvConfig.startTime = AppConfig.sdkAppIdQq;
        EnvConfig.endTime = AppConfig.versionCode;
        EnvConfig.appId = AppConfig.wechatAppId;
        EnvConfig.appVersion = String.valueOf(AppConfig.qqAppId);
        EnvConfig.channel = AppConfig.extra;
        EnvConfig.screenWidth = AppConfig.buildNumber;
        EnvConfig.screenHeight = AppConfig.appChannel;
    }

    private void initModuleServices() {
        // Three services are registered for every process that reaches the end of onCreate; the
        // game and xg processes return before this.
        ServiceCenter.getInstance().register(this,new GameServices());
        ServiceCenter.getInstance().register(this, new DataServices());
        ServiceCenter.getInstance().register(this,new ShareDialogService());
    }

    private boolean isXgProc() {
        // True only when the current process name equals the package name plus the xg suffix.
        return (getPackageName() + XG_SERVICE_V3).equals(PluginHelper.getProcessName(this));
    }

    private boolean isIMProc() {
        return (getPackageName() + QALSERVICE).equals(PluginHelper.getProcessName(this));
    }

    private static void hookInstrumentation() {
        // Each timed activity is reported with its class name and the two times the hook gives.
        InstrumentationHook.register(new ActivityTimingListener() {
            @Override
            public void onActivityTimed(Activity activity, Bundle bundle, long creatingStartTime, long startedTime) {
                StatisticsReporter.reportActivityTime(activity.getClass().getName(), creatingStartTime, startedTime);
            }
        });
    }

    private void onAppBackground() {
        TLog.d(TAG, "onAppBackground isBackground:" + PluginHelper.isBackground(this)
                                + ", vivo:" + RomUtils.isVivo());
        // Only when RomUtils.isVivo() is true, the floating-window permission is stored as 1 or 0
        // on each background event.
        if (RomUtils.isVivo()) {
            boolean perm = AccessibilityHelper.hasFloatingWindowPermission(this);
            GlobalPrefs.getInstance().putInt("vivo_floating_window_perm_enable", perm ? 1 : 0);
            TLog.i(TAG, "app is background, alert window perm:" + perm);
        }
    }

    private void initAsyncTask() {
        // init asynchronous task
        try {
            // Class.forName initializes the class, so AsyncTask's static state is created on this
            // thread; a ClassNotFoundException is ignored.
            Class.forName(AsyncTask.class.getName());
        } catch (ClassNotFoundException ex) {

        }
    }

    /**
     * Protected, so a subclass can supply a different skin setup for the main process.
     */
    protected void initSkinManager() {
        GameSkinManager gameSkinManager = GameSkinManager.getInstance();
        gameSkinManager.init(this, new BibleSkinAdapter(), new SkinProvider());
    }

    @Override
    protected void attachBaseContext(Context base) {
        InformationHolder.sharedInstance.log("attachBaseContext");
        // The base context must be attached before MultiDex.install, and MultiDex must run before
        // Tinker or any class from a secondary dex is used.
        super.attachBaseContext(base);
        MultiDex.install(base);
        InformationHolder.sharedInstance.log("attachBaseContext MultiDex.install");
        Beta.installTinker();
        // Set after Tinker is installed, so patch events reach this listener.
        Beta.betaPatchListener = new BetaPatchToastListener(this);
        InformationHolder.sharedInstance.log("attachBaseContext Beta.installTinker()");
    }

    public static MainApplication getMainApplication() {
        return mainApplication;
    }

    public Application getApplication() {
        return mainApplication;
    }

    /** The application context, once the application is created. */
    public static Context getAppContext() {
        // Reads GameEnv, not the static appContext field; it returns the context after
        // GameEnv.init has run in onCreate.
        return GameEnv.getInstance().getContext();
    }

    public static RefWatcher getRefWatcher() {
        // Returns DISABLED unless onCreate set up leak watching.
        return refWatcher;
    }

    private void initLoger(Context context) {
        boolean isDebug = AppConfig.debugMode;

        // Turns on the file appender with the log name from StorageConfig and the log dir from
        // PluginHelper; it runs on the pool thread after prepareDirs.
        TLog.enableFileAppender(this, isDebug, StorageConfig.getLogFileName(),
                PluginHelper.getLogDir(context));

        // for Debug only
        if (isDebug) {
            // Level 0 is set only in debug mode; other builds keep Xlog's default level.
            Xlog.setLogLevel(0);
        }
    }

    private void initZhiyun() {
        // Reports are tagged with the game id; the limits are 5 per batch, a 30000 ms (30 s)
        // interval and a 0.5 sample rate.
        Config config = new Config.Builder()
                .setAppId(GameEnv.getInstance().getGameId())
                .setCountLimit(5)
                .setInterval(30000L)
                .setSampleRate(0.5f)
                .build();
        Reporter.init(this, config);
    }

    private void initImageLoader(Context context) {
        boolean enableChronet = MmkvStore.getBoolean(ENABLE_IMAGE_QUIC, AppConfig.debugMode.booleanValue());
        TLog.d(TAG, "image downloader enableCronet:" + enableChronet);
        VangoghOptions options = new VangoghOptions();
        // Memory cache on, disk cache off, and Cronet as read from the ENABLE_IMAGE_QUIC key.
        options.setMemoryCacheEnabled(true)
                .setDiskCacheEnabled(false)
                .setCronetEnabled(enableChronet);
        Vangogh.init(context, options);
        // the account screens show role and game icons through Universal Image Loader
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
        // Reports image download failures and per-download events; both handlers catch every
        // Throwable, so a reporting error never reaches the loader.
        ListenerManager.getInstance().addListener(new EmptyListener() {
            @Override
            public void onError(String url, Exception e) {
                try {
                    TLog.e(TAG, "download " + url + " with exception " + e.getMessage(), e);
                    Properties props = new Properties();
                    // String.valueOf keeps null url or message values out of Properties, which
                    // rejects null values, and stores "null" instead.
                    props.put("url", String.valueOf(url));
                    props.put("message", String.valueOf(e.getMessage()));
                    props.put("className", e.getClass().getName());
                    props.put("stacktrace", android.util.Log.getStackTraceString(e));
                    props.put("uid", String.valueOf(UserIdUtils.getUserId()));
                    EventReporter.report("image_download_exception", props);
                } catch (Throwable t) {
                    TLog.e(TAG, t.getMessage(), t);
                }
            }

            @Override
            public void onEvent(String url, int status, String errorMsg, long startTime, long timeSpent, int id, long extraValue, long imageSize, Map params) {
                try {
                    // Every download event goes to Reporter first, before the host filter below.
                    Reporter.newReport("image.download")
                            .setResultCode(status)
                            .setCostMillis(timeSpent)
                            .setSizeBytes(imageSize)
                            .send();
                    if (url != null) {
                        if (status == 0) {
                            // Size is converted from bytes to KB, for example 2048 bytes gives
                            // 2.0; APM gets time and size only for status 0, and the error text
                            // for other statuses.
                            float sizeKb = (float) (imageSize * 1.0 / 1024);
                            float time = (float) ((timeSpent - startTime) * 1.0 / 1000);
                            ApmReporter.reportTime(url, time, sizeKb);
                        } else if (errorMsg != null){
                            ApmReporter.reportError(url, errorMsg);
                        }
                    }
                    TLog.d("Vangogh.download.report", "url=" + url + ",length=" + imageSize + ",time=" + timeSpent + ",resultCode:" + status + " params:" + params );

                    // A null url or host makes the following calls throw, which the outer catch
                    // logs; otherwise the host must appear in the stored domain string.
                    Uri uri = Uri.parse(url);
                    String host = uri.getHost();
                    String domain = MmkvStore.getString(QUIC_IMAGE_DOMAIN, "");
                    // contains is a substring test, so a host passes when it appears anywhere in
                    // the stored string.
                    if (!domain.contains(host)) {
                        TLog.v(TAG, "host:" + host + " not in white list '" + domain + "'");
                        return;
                    }

                    // The event id is chosen before proto is defaulted: with params
                    // {"proto":"quic"} the event is CronetImage with proto "quic"; with no proto
                    // it is OKHttpImage with proto "http".
                    String proto = params != null ? (String)params.get("proto") : "";
                    String eventId = TextUtils.isEmpty(proto) ? OK_IMAGE_EVENT : CRONET_IMAGE_EVENT;
                    if (TextUtils.isEmpty(proto)) {
                        proto = "http";
                    }
                    if (status == 0) {
                        successImageEvent(eventId, proto, timeSpent, imageSize);

                    } else {
                        failImageEvent(eventId, proto, timeSpent, status);
                    }
                } catch (Throwable t) {
                    TLog.e(TAG, t.getMessage(), t);
                }
            }
        });
        // Code that loads images through ImageLoaderHook uses WGImageLoader with the given
        // placeholder resource.
        ImageLoaderHook.getInstance().setLoader(new ImageLoaderHook.Loader() {
            @Override
            public void loadImage(String url, ImageView imageView, int defaultResId) {
                WGImageLoader.loadWithPlaceholder(url, imageView, defaultResId);
            }
        });
    }

    // 图片请求成功
    private void successImageEvent(String eventId, String proto, long costTime, long size) {
        // Adds the success flag and size to the common props; BaseSdk gets a HashMap copy and
        // EventReporter the Properties themselves.
        Properties props = getCommonProp(proto, costTime);
        props.setProperty("succ", "true");
        props.setProperty("size", size + "");
        BaseSdk.reportSuccess(eventId, true, costTime, size, new HashMap(props));
        EventReporter.report(eventId, props);
    }

    private Properties getCommonProp(String proto, long costTime) {
        // Every image event carries the protocol, the cost time and two network readings: the
        // NetTools type and the NetworkUtil2 subtype.
        Properties props = new Properties();
        props.setProperty("proto", proto);
        props.setProperty("cost_time", costTime + "");
        props.setProperty("net", NetTools.getInstance().getNetworkType() + "");
        props.setProperty("net2", NetworkUtil2.getNetworkSubtype(this) + "");
        return props;
    }

    private void failImageEvent(String eventId, String proto, long costTime, int failCode) {
        // Like successImageEvent, but adds the failure code instead of the size.
        Properties props = getCommonProp(proto, costTime);
        props.setProperty("succ", "false");
        props.setProperty("fail_code", failCode + "");
        BaseSdk.reportFailure(eventId, failCode + "", new HashMap(props));
        EventReporter.report(eventId, props);
    }

    private void initGameProc() {
        // setup must precede getInstance().init, which takes the data dir, test flag and channel.
        GameSdkHelper.setup(this);
        GameSdkHelper.getInstance().init(this, ApiConfig.dataDir, ApiConfig.isTestEnv, GameEnv.getInstance().getChannel());
        // Marks when game SDK setup ended; buglyInit is timed after it.
        this.gAppInitTime = System.currentTimeMillis();

        long bulgyInitStartTime = System.currentTimeMillis();
        buglyInit();

        TLog.v(TAG, "buglyInitTakes:" + (System.currentTimeMillis() - bulgyInitStartTime));
    }

    private void buglyInit() {
        // Guarded by the main-process check, so calls from other processes do nothing.
        if (PluginHelper.isMainProcess(appContext)) {
            long startTime = System.currentTimeMillis();
            CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(this);
            // Crash uploads are enabled only when the process name equals the package name.
            boolean isMain = TextUtils.equals(TgtUtils.getProcessName(this), this.getPackageName());
            strategy.setUploadProcess(isMain);
            strategy.setAppChannel(GameEnv.getInstance().getChannel());
            strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
                @Override
                public Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
                    // LinkedHashMap keeps the insertion order, so the saved log lists crash type
                    // first; concatenating with "" turns null arguments into "null".
                    Map<String, String> map = new LinkedHashMap<>();
                    map.put("crashType", crashType + "");
                    map.put("errorType", errorType + "");
                    map.put("errorMessage", errorMessage + "");
                    map.put("errorStack", errorStack + "");
                    // Each optional field has its own catch, so one failure drops only that field
                    // and the rest are still saved.
                    try {
                        map.put("TbsCrashExtraMessage", WebView.getCrashExtraMessage(appContext) + "");
                    } catch (Throwable t) {
                    }
                    map.put("memoryInfo", DeviceInfo.getMemoryInfoDump());
                    try {
                        map.put("processName", TgtUtils.getProcessName(appContext));
                    } catch (Throwable t) {
                    }
                    try {
                        map.put("threadName", Thread.currentThread().getName());
                    } catch (Throwable t) {
                    }
                    // The map is saved locally in its toString form before being returned to the
                    // crash reporter.
                    CrashReporter.saveCrashLog(map.toString());
                    return map;
                }

                @Override
                public byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType, String errorMessage, String errorStack) {
                    TLog.d(TAG, "onCrashHandle:" + String.format("crashType=%d errorType=%s errorMessage=%s", crashType, errorType, errorMessage));
                    TLog.e("onCrashHandle:", errorStack);
                    // Returns null, so no extra bytes are attached; it only logs the crash.
                    return null;
                }
            });

            // The user data calls are inside one try, so an exception skips the remaining Tinker
            // ids.
            try {
                CrashReport.putUserData(this, "versionCode", "" + DeviceInfo.getInstance().getAppVersionCode());
                CrashReport.putUserData(this, "localTinkerId", getTinkerId());
                CrashReport.putUserData(this, "tinkerId", TinkerManager.getTinkerId());
                CrashReport.putUserData(this, "newTinkerId", TinkerManager.getNewTinkerId());
            } catch (Exception e) {
            }
            // The ABI lists exist only from API 21, hence the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    CrashReport.putUserData(this, "ABIS", Arrays.toString(Build.SUPPORTED_ABIS));
                    CrashReport.putUserData(this, "32ABIS", Arrays.toString(Build.SUPPORTED_32_BIT_ABIS));
                    CrashReport.putUserData(this, "64ABIS", Arrays.toString(Build.SUPPORTED_64_BIT_ABIS));
                } catch (Exception e) {
                }
            }
            try {
                int[] txliveSDKVersion = TXLivePusher.getSDKVersion();
                // Locale.US keeps the digits ASCII; a version array with fewer than three entries
                // throws, and the Throwable is only logged.
                String version = String.format(Locale.US, "%d.%d.%d", txliveSDKVersion[0], txliveSDKVersion[1], txliveSDKVersion[2]);
                CrashReport.putUserData(GameEnv.getInstance().getContext(), "TXLivePusher_SDKVersion", version);
            } catch (Throwable t) {
                TLog.printStackTrace(t);
            }
            String buglyAppId = ApiConfig.isTestEnv ? "YOUR_BUGLY_APP_ID" : AppConfig.buglyAppId;
            // init
            Bugly.init(this, buglyAppId, ApiConfig.isTestEnv, strategy);
            // The development-device flag comes from the IS_BUGLY_DEV_DEVICE pref and defaults to
            // false.
            boolean isDeveloper = GlobalPrefs.getInstance().getBoolean("IS_BUGLY_DEV_DEVICE", false);
            Bugly.setIsDevelopmentDevice(this, isDeveloper);
            boolean nativeReport = PrefsHelper.getDefault().getInt("nativeReport", 0) == 1;
            int nativeReporthPercents = PrefsHelper.getDefault().getInt("nativeReportPercent", 0);
            int anInt = PrefsHelper.getDefault().getInt("nativeAnInt", -1);
            // The bucket is drawn once, in 0..99, and stored, so the device keeps the same value
            // on later launches.
            if (anInt == -1) {
                anInt = (int) (Math.random() * 100);
                PrefsHelper.getDefault().putInt("nativeAnInt", anInt);
            }
            // Native reporting stays on only if nativeReport is 1 and anInt <
            // nativeReportPercent; with 30, values 0..29 pass, 30 of the 100 values.
            boolean isShotOnmNum = anInt < nativeReporthPercents;
            if (!nativeReport || !isShotOnmNum) {
                CrashReport.closeNativeReport();
                TLog.d(TAG, "CrashReport.closeNativeReport()");
            }
            TLog.d(TAG, "nativeReport:" + nativeReport + " nativeCrashReprotPercent:" + nativeReporthPercents + " anInt:" + anInt + " isShotOnmNum:" + isShotOnmNum);
            long time = System.currentTimeMillis() - startTime;
            if (ApiConfig.isTestEnv) {
                TLog.d("MAT_BUGLY", "bulgy_app_id:" + buglyAppId + " time=" + time + "ms");
            }
            if (AppConfig.devBuild) {
            }
        }
    }

    public static String getTinkerId() {
        // Returns pushAppId, or the text "null" when it is null or empty, so crash user data never
        // gets an empty id.
        String ret = AppConfig.pushAppId;
        Log.i(TAG, "tinkerId:" + TinkerManager.getTinkerId() + ", newTinkerId:" + TinkerManager.getNewTinkerId());
        if (TextUtils.isEmpty(ret)) {
            return "null";
        }
        return ret;
    }

    private void init() {
        /**在application 初始化的地方，初始化需要在应用启动的时候就需要初始化的manager */
        StorageManager.getInstance();
        // Only getInstance is called; the results are discarded, and each singleton is created
        // now, on the main thread.
        AccountMgr.getInstance();
        RoleManager.getInstance();
        UserConfigManager.getInstance();
        SessionMgr.getInstance();
        MessageTipManager.getInstance();
    }

    @Override
    public Resources getResources() {
        // Skin resources are used only when the skin is enabled and SkinManager returns non-null
        // resources; otherwise the default resources are returned.
        if (PackageUtils.isSkinEnabled(this)) {
            Resources skinR = SkinManager.getInstance().getResources();
            if (skinR != null) {
                return skinR;
            }
        }

        return super.getResources();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Forwarded after super so loaded modules also get the low-memory event.
        ModuleLoader.dispatchLowMemory(this);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // The module dispatch receives every level; the separate callback registered in onCreate
        // acts only on UI_HIDDEN.
        ModuleLoader.dispatchTrimMemory(this, level);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwarded after super so modules see the new configuration.
        ModuleLoader.dispatchConfigurationChanged(this, newConfig);
    }

}
