/*
 * Runs the app's main screen: a DrawerLayout whose content shows one fragment per tab of a bottom
 * RadioGroup, and whose start drawer holds a slide-menu fragment. onCreate leads into
 * initAfterCreate. That method starts the guides and builds the drawer. It also sends startup
 * network scenes, some of them gated by flags stored in GlobalPrefs. onGameSelectChanged then gets
 * the current game's HomePageFunction list from FragmentFactory, draws the tabs and picks the
 * first tab to check. A tab change flows from tabCheckListener through selectTabById to
 * changeCurrentFragment, which keeps the shown fragment in a weak reference; back handling, pause
 * and activity-result delivery all read that reference. Events from EventCenter arrive in
 * eventProc and drive tab switches, tips, advertisements and guides, while resumed, guideActive
 * and pendingAdvertisement decide when showAdvertisement may launch AdvertisementActivity.
 */
package com.tencent.gamehelper.ui.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.util.TimingLogger;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.nineoldandroids.view.ViewHelper;
import com.tencent.base.dialog.DialogHelper;
import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.common.log.TLog;
import com.tencent.common.util.ConfigUtil;
import com.tencent.common.util.DisplayUtil;
import com.tencent.common.util.FileNameUtils;
import com.tencent.common.util.NumberUtils;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.AppStartListener;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.config.AppConfig;
import com.tencent.gamehelper.device.DeviceInfo;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener2;
import com.tencent.gamehelper.event.EventRegistrar;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.global.GlobalPrefs;
import com.tencent.gamehelper.global.MmkvStore;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.CircleMomentManager;
import com.tencent.gamehelper.manager.ComplexRoleManager;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.manager.MessageTipManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.manager.SessionMgr;
import com.tencent.gamehelper.manager.SimpleProtocolFileCache;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.AppUpdateScene;
import com.tencent.gamehelper.netscene.BlacklistScene;
import com.tencent.gamehelper.netscene.ChatGroupsScene;
import com.tencent.gamehelper.netscene.CircleListScene;
import com.tencent.gamehelper.netscene.CircleRecoListScene;
import com.tencent.gamehelper.netscene.ConfigScene;
import com.tencent.gamehelper.netscene.FrontCoverScene;
import com.tencent.gamehelper.netscene.FriendsScene;
import com.tencent.gamehelper.netscene.AdvertisementScene;
import com.tencent.gamehelper.netscene.GameCircleScene;
import com.tencent.gamehelper.netscene.GameRoleScene;
import com.tencent.gamehelper.netscene.GameSettingScene;
import com.tencent.gamehelper.netscene.MenusScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.netscene.ShareSuccessScene;
import com.tencent.gamehelper.netscene.StrangersScene;
import com.tencent.gamehelper.netscene.SyncOfficialFollowScene;
import com.tencent.gamehelper.netscene.UserGamesUpdate;
import com.tencent.gamehelper.router.UriRouter;
import com.tencent.gamehelper.personcenter.HomePageTabFragment;
import com.tencent.gamehelper.homepage.SchemeHandler;
import com.tencent.gamehelper.statistics.PushInitializer;
import com.tencent.gamehelper.statistics.StatisticsReporter;
import com.tencent.gamehelper.storage.GameStorage;
import com.tencent.gamehelper.storage.RoleStorage;
import com.tencent.gamehelper.storage.StorageManager;
import com.tencent.gamehelper.ui.Switchable;
import com.tencent.gamehelper.ui.account.GameIconRegistry;
import com.tencent.gamehelper.ui.advertisement.AdvertisementActivity;
import com.tencent.gamehelper.ui.information.InformationHolder;
import com.tencent.gamehelper.ui.moment.MomentMainFragment;
import com.tencent.gamehelper.ui.personhomepage.HomePageBaseFragment;
import com.tencent.gamehelper.ui.personhomepage.HomePageFragmentV2;
import com.tencent.gamehelper.ui.skin.SkinHelper;
import com.tencent.gamehelper.ui.window.MenuWindow;
import com.tencent.gamehelper.ui.window.PopupWindowManager;
import com.tencent.gamehelper.ui.xuanwu.XuanWuDownloadAPKManager;
import com.tencent.gamehelper.update.DownloadDbHelper;
import com.tencent.gamehelper.update.UpdateTask;
import com.tencent.gamehelper.update.UpdateUtils;
import com.tencent.gamehelper.utils.TgtUtils;
import com.tencent.gamehelper.utils.TimeUtils;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gsdk.GHObserver;
import com.tencent.gsdk.GSDKManager;
import com.tencent.gsdk.KartinRet;
import com.tencent.honor_img.HonorPrivacySync;
import com.tencent.honor_img.HonorSwitchPrefs;
import com.tencent.gamehelper.utils.LocationHelper;
import com.tencent.skin.SkinManager;
import com.tencent.tips.TipsHandler;
import com.tencent.wegame.common.async.AsyncLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Registered in onCreate as an EventListener2 for the ids listed there, so those events reach
 * eventProc; onDestroy unregisters them. Work that touches views after running through ThreadPool
 * or AsyncLoader is brought back with runOnUiThread or the main-looper handler.
 */
public class MainActivity extends BaseActivity implements EventListener2 {

    /**
     * Set to the running activity in onResume and cleared in onDestroy. onPause does not clear it,
     * so it can still point to a paused activity.
     */
    public static MainActivity instance;

    private DrawerLayout drawerLayout;
    private ViewGroup drawerMenuFrame;
    public RadioGroup tabGroup;
    /**
     * Weak reference to the fragment last shown by changeCurrentFragment. getCurrentFragment turns
     * an unset or cleared reference into null, and onBackPressed, onPause, onSaveInstanceState and
     * onActivityResult all read the fragment through it.
     */
    private WeakReference<Switchable> fragmentRef;
    /**
     * Radio button view id restored from the saved state. onGameSelectChanged checks that tab
     * again once, if it is still a visible RadioButton, and then resets the field to 0, so later
     * game switches fall back to the default tab.
     */
    private int checkedRadioButtonId;
    /**
     * Bundle from HomePageBaseFragment.createArguments, captured in onPause and
     * onSaveInstanceState and restored from savedInstanceState. It is replayed into the fragment
     * through onStateSaved, and the restore path in onGameSelectChanged then sets it to null.
     */
    private Bundle savedPageState;
    /**
     * True for the 2000 ms after a first back press. A second press inside that window finishes
     * the activity, and resetExitRunnable sets it back to false.
     */
    private boolean exitPending;
    private EventRegistrar eventRegistry;
    private DrawerLayout.DrawerListener drawerListener;
    private TabBarIconPresenter tabBarIconPresenter = new TabBarIconPresenter();
    /**
     * Tab definitions for the current game in tab order, replaced by onGameSelectChanged.
     * onNewIntent maps a function's position here to the radio id content_fragment_<position>, and
     * showBattleInfoGuide assumes the same order as the tab group's children.
     */
    private List<HomePageFunction> homePageFunctions = new ArrayList<>();
    private BroadcastReceiver guideFinishedReceiver;
    /**
     * Holds the radio button view id passed to changeCurrentFragment, not a position in the tab
     * list.
     */
    private int currentFragmentIndex = 0;
    /**
     * Activity result kept when no HomePageBaseFragment with saved state could take it.
     * onGameSelectChanged delivers it together with savedPageState and then drops pendingData; a
     * non-null pendingData marks a result that is still waiting.
     */
    private int pendingRequestCode;
    private int pendingResultCode;
    private Intent pendingData;
    /**
     * Created on the first window focus gain, so updateMenuWindow ignores window-state events that
     * arrive before that.
     */
    private MenuWindow menuWindow;
    /**
     * Main-looper handler for delayed UI work: the menu fragment, the exit reset, guide checks and
     * tab restoration are all posted here.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Position in tabGroup of the tab whose function type is 10024. The loop in
     * showBattleInfoGuide leaves it set, and the dialog's confirm listener reads it later to click
     * that tab.
     */
    private int guideTabIndex = 0;

    private AppStartListener appStartListener;

    /**
     * True from the first step of a CfipGuideManager guide until the guide finishes;
     * showAdvertisement returns early while it is set.
     */
    private boolean guideActive;

    /**
     * Last query result handed to observer that had a positive network_star. initAfterCreate
     * resets it to null before each new query, and onDestroy clears it too.
     */
    public static KartinRet kartinRet;
    /**
     * Static, so the same instance can be added in initAfterCreate and removed in onDestroy. It
     * also removes itself on its first notification, which makes each query a single subscription.
     */
    private static final GHObserver observer = new GHObserver()
    {
        @Override
        public void OnQueryKartinNotify(KartinRet ret)
        {
            // Unsubscribes before looking at the result, so later notifications do not touch
            // kartinRet until initAfterCreate adds the observer again.
            try
            {
                GSDKManager.RemoveObserver(observer);
            }
            catch (Exception e)
            {
                TLog.printStackTrace(e);
            }

            // A null result, or one with network_star of zero or less, is dropped, and kartinRet
            // keeps whatever it held (null right after initAfterCreate).
            if (ret != null && ret.network_star > 0)
            {
                kartinRet = ret;
            }
        }
    };

    /**
     * Starts a fresh InformationHolder trace as soon as the activity object exists, before
     * onCreate adds its own marks.
     */
    public MainActivity()
    {
        InformationHolder.sharedInstance.reset();
        InformationHolder.sharedInstance.mark("MainActivity.new");
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        if (intent != null)
        {
            // The reSetup extra rebuilds the whole screen. FragmentFactory is reset and bound
            // again to this activity's fragment manager before the layout is set again, and
            // initAfterCreate reruns every startup step. The method then returns without the tab
            // selection below and without calling super.onNewIntent.
            if (intent.getBooleanExtra("reSetup", false))
            {
                FragmentFactory.getInstance().resetInstance();
                FragmentFactory.getInstance().bindFragmentManager(getSupportFragmentManager());
                setContentView(getLayoutResoucresId());
                initAfterCreate();
                return;
            }
            try
            {
                // Reports the intent as a URI together with up to three running tasks, each
                // written as ||top:<activity>base:<activity>. An exception here is only logged,
                // and the tab selection below still runs.
                String uri = intent.toUri(Intent.URI_INTENT_SCHEME);
                StringBuilder tasks = new StringBuilder("");
                ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(3);
                if (runningTaskInfos != null && runningTaskInfos.size() > 0)
                {
                    for (ActivityManager.RunningTaskInfo info: runningTaskInfos)
                    {
                        tasks.append("||").append("top:").append(info.topActivity.toShortString()).append("base:").append(info.baseActivity.toShortString());
                    }
                }
                StatisticsReporter.reportNewIntent(uri, tasks.toString());
            }
            catch (Exception e)
            {
                TLog.printStackTrace(e);
            }
            // A missing or zero type leaves buttonId at -1, so no tab changes. A non-zero type
            // starts at position 0 and takes the position of the first function with that type;
            // with no match the first tab is used. For example, type 7 matching the third function
            // gives content_fragment_2.
            int type = intent.getIntExtra("type", 0);
            int buttonId = type != 0 ? 0 : -1;
            int index = 0;
            if (type != 0)
            {
                for (HomePageFunction function : homePageFunctions)
                {
                    if (function.type == type)
                    {
                        buttonId = index;
                        break;
                    }
                    index++;
                }
            }
            if (-1 != buttonId)
            {
                // The radio id is looked up by name, so a position with no such id in resources
                // yields 0 and the tab is left alone.
                int id = getResources().getIdentifier("content_fragment_" + buttonId, "id", getPackageName());
                if (id != 0)
                {
                    RadioButton button = findViewById(id);
                    // setChecked on a button that is already checked does not fire the RadioGroup
                    // listener, so that case calls selectTabById directly to show the fragment
                    // again.
                    if (button.isChecked())
                    {
                        selectTabById(id);
                    }
                    else
                    {
                        button.setChecked(true);
                    }
                    closeDrawer();
                }
            }
        }
        super.onNewIntent(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        InformationHolder.sharedInstance.mark("MainActivity.onCreate start");
        super.onCreate(savedInstanceState);
        GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
        // Without a current game the screen cannot be built. A toast is shown, and a task handed
        // to ThreadPool.b deletes the local roles and games, reinitialises storage, clears the
        // login cache and ends the process. Returning here leaves eventRegistry null, which
        // onDestroy checks for.
        if (gameItem == null)
        {
            TGTToast.showToast(this, "初始化失败，请重新启动");
            ThreadPool.b(new Runnable()
            {
                @Override
                public void run()
                {
                    RoleStorage.getInstance().delAll();
                    GameStorage.getInstance().delAll();
                    StorageManager.getInstance().initManual(null);
                    TgtUtils.clearLoginCache();
                    finish();
                    System.exit(0);
                }
            }, 500);
            return;
        }

        //初始化cronet和quic的配置
        boolean enableCronet = ConfigUtil.getBoolean("enable_cronet", AppConfig.gameId);
        boolean enableQuic = ConfigUtil.getBoolean("enable_quic", AppConfig.gameId);
        boolean enableSavescfg = ConfigUtil.getBoolean("enable_save_scfg", AppConfig.gameId);
        boolean enableImageQuic = ConfigUtil.getBoolean("enable_image_quic", AppConfig.gameId);
        String imageQuicDomain = ConfigUtil.getString("quic_image_domain_" + AppConfig.gameId);

        // Copies the per-game network switches from ConfigUtil, read for AppConfig.gameId, into
        // MmkvStore under fixed keys. The image domain is read from quic_image_domain_<gameId> but
        // stored under plain quic_image_domain, so MmkvStore keeps only the current game's values.
        MmkvStore.putBoolean("enable_cronet", enableCronet);
        MmkvStore.putBoolean("enable_quic", enableQuic);
        MmkvStore.putBoolean("enable_save_scfg", enableSavescfg);
        MmkvStore.putBoolean("enable_image_quic", enableImageQuic);
        MmkvStore.putString("quic_image_domain", imageQuicDomain);

        // A stored login-failure flag for the remembered account name finishes the activity before
        // any saved state, event registration or UI setup.
        if (GlobalPrefs.getInstance().getBoolean("LOGIN_STATE_FAILURE_" + GlobalPrefs.getInstance().getString("account_name"), false))
        {
            finish();
            return;
        }

        // Restored values are only kept here; onGameSelectChanged uses them when it rebuilds the
        // tabs.
        if (savedInstanceState != null)
        {
            this.checkedRadioButtonId = savedInstanceState.getInt("CheckedRadioButtonId");
            this.savedPageState = savedInstanceState.getBundle("PersonalHomePageSavedState");
        }

        if (getSupportActionBar() != null)
        {
            getSupportActionBar().hide();
        }
        recordTodayStartTime();

        eventRegistry = new EventRegistrar();
        // Every id listed here is sent to eventProc. Registration happens before initAfterCreate,
        // so events posted while its steps run can already reach this activity.
        eventRegistry.register(this, EventId.ON_SWITCH_TABBAR,
                        EventId.ON_GAME_SELECT_CHANGED,
                        EventId.ADD_TIP_ON_SESSION_TAB,
                        EventId.HIDE_TIP_ON_SESSION_TAB,
                        EventId.SHOW_ADVERTISEMENT,
                        EventId.ON_OPENBLACK_WINDOW_CHANGE,
                        EventId.ON_MAINACTIVITY_HIDE_GUIDE,
                        EventId.ON_NETWORK_STATE_CHANGE,
                        EventId.ON_NEW_MOMENT_TIP,
                        EventId.ON_REMIND_MSG_RECEIVE,
                        EventId.ON_STG_MOMENT_SLIDER_UNREAD,
                        EventId.ON_STG_SHARE_SUCCESS
        );

        initAfterCreate();
        InformationHolder.sharedInstance.mark("MainActivity.onCreate end");
    }

    /**
     * Startup sequence shared by onCreate and the reSetup path of onNewIntent, so registrations
     * made in it first drop the earlier one (the APP_START listener, the guide receiver).
     * setupDrawer must run before onGameSelectChanged, because the latter writes into the tabGroup
     * that setupDrawer finds.
     */
    private void initAfterCreate()
    {
        showGuideIfNeeded();
        setupDrawer();
        // For AppConfig.gameId 0 or 1003 the tabs are not built here; they wait for an
        // ON_GAME_SELECT_CHANGED event.
        if (AppConfig.gameId != 0 && AppConfig.gameId != 1003)
        {
            onGameSelectChanged();
        }

        checkUpdate();
        addSelectedGame();
        openPendingAlarmUri();
        handleNotificationEvent();
        ThreadPool.a(new Runnable()
        {
            @Override
            public void run()
            {
                requestStartupData();
                // Seeds defaults of 6 and 4 only when the stored values are missing or not
                // positive; positive stored values are left alone.
                if (GlobalPrefs.getInstance().getInt("max_small_uin_num") <= 0)
                {
                    GlobalPrefs.getInstance().putInt("max_small_uin_num", 6);
                }
                if (GlobalPrefs.getInstance().getInt("MAX_CHAT_ROLE_NUM") <= 0)
                {
                    GlobalPrefs.getInstance().putInt("MAX_CHAT_ROLE_NUM", 4);
                }
            }
        }, ThreadPool.Priority.HIGH);
        TimeUtils.setAppStarted(true);
        GlobalPrefs.getInstance().putIntAsync("CURRENT_VERSION", DeviceInfo.getInstance().getAppVersionCode());
        // Cleared before a new query so that a result from an earlier run is not reused.
        kartinRet = null;

        // Only for game id 20001. The observer is added before QueryKartin is called, so it is
        // already subscribed when the result arrives; the current time in milliseconds is passed
        // as the query argument.
        if (AppConfig.gameId == 20001)
        {
            try
            {
                GSDKManager.SetUserName(2, "");
                GSDKManager.AddObserver(observer);
                GSDKManager.QueryKartin("" + System.currentTimeMillis());
            }
            catch (Exception e)
            {
                TLog.printStackTrace(e);
            }
        }

        mergeChatSessions();
        ThreadPool.a(new Runnable()
        {
            @Override
            public void run()
            {
                LocationHelper.getInstance().refreshLocation();
            }
        });

        // Drops the listener from an earlier run before creating a new one, so a reSetup does not
        // leave two APP_START listeners registered.
        EventCenter.getInstance().unregister(EventId.APP_START, appStartListener);
        appStartListener = new AppStartListener();
        EventCenter.getInstance().register(EventId.APP_START, appStartListener);
        EventCenter.getInstance().post(EventId.APP_START, (Object) null);
        Log.e("MainActivity", "MainActivity Tinker tag。。。");
        preloadMomentTabConfig();

        // Push setup receives the platform account's access token, the same value that
        // requestStartupData parses as a numeric uin.
        PushInitializer.getInstance().initXGPush(getApplicationContext(), AccountMgr.getInstance().getPlatformAccountInfo().accessToken);

        registerGuideReceiver();

        ThreadPool.a(new Runnable() {
            @Override
            public void run() {
                placeholder();
            }
        }, 1000);
    }

    /**
     * Replaces guideFinishedReceiver. The new receiver is stored first and the old one
     * unregistered afterwards; a failure there, such as a receiver that was never registered, is
     * printed and ignored. When the guide-finished broadcast arrives, the receiver hides the guide
     * frame, unlocks the drawer, schedules the game-select guide check after 500 ms, and posts
     * ON_MAINACTIVITY_HIDE_GUIDE, which eventProc turns into the battle-info guide or a held-back
     * advertisement.
     */
    private void registerGuideReceiver() {
        BroadcastReceiver oldReceiver = guideFinishedReceiver;
        guideFinishedReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent) {
                View view = findViewById(AppResources.ViewIds.main_guide_frame);
                if (view != null) view.setVisibility(View.GONE);
                // Looks the drawer up itself when the field is still null, so the unlock does not
                // depend on setupDrawer having stored it.
                if (drawerLayout == null)
                {
                    drawerLayout = findViewById(AppResources.ViewIds.drawer_layout);
                }
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                scheduleGuideCheck(500);
                EventCenter.getInstance().post(EventId.ON_MAINACTIVITY_HIDE_GUIDE, (Object) null);
            }
        };
        try
        {
            if (oldReceiver != null)
            {
                unregisterReceiver(oldReceiver);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        registerReceiver(guideFinishedReceiver, new IntentFilter("com.tencent.gamehelper.GuideActivitfy.Finished"));
    }

    /**
     * Requests the moment tab configuration for the current game before MomentMainFragment is
     * shown, using its TabConfigCallback built with null. Nothing is sent when there is no current
     * game. The task goes to ThreadPool.a with 2000.
     */
    private void preloadMomentTabConfig() {
        ThreadPool.a(new Runnable() {
            @Override
            public void run() {
                GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
                if (gameItem != null) {
                    TLog.d("MainActivity", "MomentMainFragment 开始提前加载动态tab配置");
                    MenusScene menusScene = new MenusScene(gameItem.f_gameId);
                    menusScene.setCallback(new MomentMainFragment.TabConfigCallback(null));
                    SceneCenter.getInstance().send(menusScene);
                }
            }
        }, 2000);
    }

    /**
     * Each of the three merges runs only if its own GlobalPrefs flag is true. The flags default to
     * false and are not cleared here, so a set flag repeats its merge on each startup. The total
     * time taken is logged.
     */
    private void mergeChatSessions() {
        ThreadPool.a(new Runnable() {
            @Override
            public void run() {
                long startTime = System.currentTimeMillis();
                if (GlobalPrefs.getInstance().getBoolean("MERGE_PRIVATE_CHAT_SESSION", false)) {
                    SessionMgr.getInstance().mergePrivateChatSession();
                }
                if (GlobalPrefs.getInstance().getBoolean("MERGE_CHATROOM_SESSION", false)) {
                    SessionMgr.getInstance().mergeChatRoomSession();
                }
                if (GlobalPrefs.getInstance().getBoolean("MERGE_CUSTOMGROUP_SESSION", false)) {
                    SessionMgr.getInstance().mergeCustomGroupSession();
                }

                TLog.d("MainActivity", "dealChatSessions:" + (System.currentTimeMillis() - startTime));
            }
        });
    }

    /**
     * Starts an activity from an intent URI saved under alarmwebview_intent, parsed with
     * URI_INTENT_SCHEME. The key is emptied afterwards in every case (empty value, parse failure
     * or start failure), so a saved URI is acted on at most once.
     */
    private void openPendingAlarmUri()
    {
        String uri = GlobalPrefs.getInstance().getString("alarmwebview_intent");
        TLog.d("MainActivity", "density:" + DisplayUtil.getDensity(this));
        TLog.i("MainActivity", "uri = " + uri);
        if (!TextUtils.isEmpty(uri))
        {
            try
            {
                Intent intent = Intent.parseUri(uri, Intent.URI_INTENT_SCHEME);
                startActivity(intent);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        GlobalPrefs.getInstance().putStringAsync("alarmwebview_intent", "");
    }

    /**
     * Uses up a notification payload saved under handle_notification_event. The load step turns it
     * into {gameId, HomePageFunction}, and the callback opens the function's JSON through
     * UriRouter.
     */
    private void handleNotificationEvent()
    {
        AsyncLoader.execute(new AsyncLoader.AsyncTask2<Object>()
        {
            @Override
            public Object run()
            {
                return loadNotificationEvent();
            }

            public Object[] loadNotificationEvent()
            {
                String json = GlobalPrefs.getInstance().getString("handle_notification_event");
                if (!TextUtils.isEmpty(json))
                {
                    try
                    {
                        JSONObject jsonObject = new JSONObject(json);
                        int gameId = jsonObject.optInt("gameId");
                        final HomePageFunction function = new HomePageFunction(jsonObject);
                        return new Object[]{gameId, function};
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                    finally
                    {
                        // Runs in finally, so the key is emptied even when parsing fails, and a
                        // bad payload is dropped instead of being retried on each start.
                        GlobalPrefs.getInstance().putString("handle_notification_event", "");
                    }
                }
                return null;
            }
        }, new AsyncLoader.AsyncTaskCallback<Object>()
        {
            @Override
            public void run(Object result)
            {
                showNotificationEvent((Object[]) result);
            }

            public void showNotificationEvent(Object[] result)
            {
                // Anything other than a two-element array is ignored, including the null returned
                // for an empty or bad payload. A game id that GameManager does not know is ignored
                // too.
                if (result != null && result.length == 2)
                {
                    int gameId = (int) result[0];
                    final HomePageFunction function = (HomePageFunction) result[1];
                    final GameItem gameItem = GameManager.getInstance().getGameItemById(gameId);
                    GameItem curGameItem = AccountMgr.getInstance().getCurrentGameInfo();
                    if (gameItem == null || curGameItem == null)
                    {
                        return;
                    }

                    // When the payload targets another game, a change_game_broadcast_action
                    // broadcast switches games first, and the route opens 1000 ms later on the
                    // GameEnv handler; otherwise it opens at once. Both paths pass the payload's
                    // game item, not the current one.
                    if (gameId != curGameItem.f_gameId)
                    {
                        Intent changeGameIntent = new Intent("change_game_broadcast_action");
                        changeGameIntent.putExtra("key_change_current_game", gameItem.f_gameId);
                        sendBroadcast(changeGameIntent);
                        GameEnv.getInstance().getHandler().postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                UriRouter.openJsonWithData(MainActivity.this, function.getJson(), gameItem);
                            }
                        }, 1000);
                    }
                    else
                    {
                        UriRouter.openJsonWithData(MainActivity.this, function.getJson(), gameItem);
                    }
                }
            }

        });
    }

    @Override
    public void onLocationPermissionDenied()
    {
        super.onLocationPermissionDenied();
    }

    @Override
    public void onLocationPermissionGot()
    {
        super.onLocationPermissionGot();
        LocationHelper.getInstance().refreshLocation();
    }

    @Override
    public void onLocationPermissionDeniedForever()
    {
        super.onLocationPermissionDeniedForever();
        // Like onLocationPermissionGot, a permanent denial still calls refreshLocation; a plain
        // denial only calls the base class.
        LocationHelper.getInstance().refreshLocation();
    }

    /**
     * Finds the first tab whose function type is 10024, looking only at positions that exist in
     * both tabGroup and homePageFunctions, and shows the battle-info dialog for it. With no such
     * tab nothing is shown and FIRST_SHOW_BATTLE_INFO_GUIDE stays true, so the calls from
     * eventProc and onGameSelectChanged try again on their next trigger.
     */
    private void showBattleInfoGuide()
    {
        if (tabGroup == null || homePageFunctions == null)
        {
            return;
        }
        // The loop variable is the field guideTabIndex. The method returns right after showing the
        // dialog, so the field keeps the matching position for the confirm listener.
        for (guideTabIndex = 0; guideTabIndex < tabGroup.getChildCount(); guideTabIndex++)
        {
            if (guideTabIndex >= homePageFunctions.size())
            {
                break;
            }
            if (homePageFunctions.get(guideTabIndex).type == 10024)
            {
                DialogHelper.showBattleInfoDialog(this, "去看看", new DialogHelper.OnConfirmListener()
                {
                    @Override
                    public void onConfirm(int id, boolean checked)
                    {
                        // The checkbox value goes to three places: the game_player_info switch,
                        // player_privacy_info as 1 or 0, and HonorPrivacySync (the value twice
                        // with -1, then switch 5). After that the matching tab is clicked on the
                        // UI thread, and the first-show flag is cleared so the dialog does not
                        // come back.
                        HonorSwitchPrefs.putSwitch(MainActivity.this, "game_player_info", checked);
                        int popular = checked ? 1 : 0;
                        GlobalPrefs.getInstance().putInt("player_privacy_info", popular);
                        HonorPrivacySync.updatePrivacy(popular, popular, -1);
                        HonorPrivacySync.setSwitch(5, popular == 1);

                        runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                tabGroup.getChildAt(guideTabIndex).performClick();
                            }
                        });
                        GlobalPrefs.getInstance().putBoolean("FIRST_SHOW_BATTLE_INFO_GUIDE", false);
                    }
                });
                return;
            }
        }
    }

    /**
     * Decides on the UI thread whether a cached advertisement may be shown and, if so, launches
     * AdvertisementActivity with every entry that passed the checks. Nothing happens unless the
     * activity is resumed. A guide fragment in main_guide_frame holds the check back by setting
     * pendingAdvertisement, which ON_MAINACTIVITY_HIDE_GUIDE replays. An active CFIP guide, or a
     * CF gather game whose guide has not been shown, just returns; both guide finish listeners
     * call this method again.
     */
    private void showAdvertisement()
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (resumed)
                {
                    // 有引导不要弹广告
                    if (getSupportFragmentManager().findFragmentById(AppResources.ViewIds.main_guide_frame) != null)
                    {
                        pendingAdvertisement = true;
                        return;
                    }

                    // CFIP引导时不要弹广告
                    if (guideActive)
                    {
                        return;
                    }

                    // CF引导未完成时不要弹广告
                    if (GameManager.isCFTypeGatherGame()
                            && !GlobalPrefs.getInstance().getBoolean("CFIP_INFO_GUIDE_IS_SHOW", false))
                    {
                        return;
                    }

                    GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
                    if (gameItem != null)
                    {
                        // The JSON array comes from SimpleProtocolFileCache, and an empty or
                        // missing cache ends the check.
                        String advertisementJson = SimpleProtocolFileCache.getInstance().getAdvismentJson();

                        if (TextUtils.isEmpty(advertisementJson))
                        {
                            return;
                        }
                        JSONArray array;
                        boolean showAdvertisement = false;
                        JSONArray jsonArray = new JSONArray();
                        try
                        {
                            array = new JSONArray(advertisementJson);
                            for (int i = 0; i < array.length(); i++)
                            {
                                JSONObject obj = array.optJSONObject(i);
                                String url = obj.optString("sAdvertisementUrl");

                                // For DNFIP games an entry needs btnGameId equal to the current
                                // sub game's id; with no sub game, every entry is skipped.
                                if(GameManager.isDNFIP()){
                                    GameItem subGameItem = AccountMgr.getInstance().getCurrentSubGame();
                                    if(subGameItem == null){
                                        continue;
                                    }

                                    if(obj.optInt("btnGameId") != subGameItem.f_gameId){
                                        continue;
                                    }
                                }

                                // An entry that has selectGameIds is kept only if
                                // RoleManager.hasRole accepts that string.
                                String gameIds = obj.optString("selectGameIds");
                                if (!TextUtils.isEmpty(gameIds))
                                {
                                    if (!RoleManager.getInstance().hasRole(gameIds))
                                    {
                                        continue;
                                    }
                                }
                                // sAdvertisementUrl is treated as a local file path, and a missing
                                // file rules the entry out under every repeat type.
                                File file = new File(url);
                                boolean bExist = file.exists();

                                int activityId = obj.optInt("buttonId");
                                int repeatType = 1; // 1 一次，2 一天一次，3 一次
                                String param = obj.optString("param");
                                if (!TextUtils.isEmpty(param))
                                {
                                    // A param that is not valid JSON throws, which ends the whole
                                    // loop; entries kept before that point are still shown.
                                    JSONObject json = new JSONObject(param);
                                    repeatType = json.optInt("frequent", 1);
                                }
                                // repeatType comes from the frequent field of param and defaults
                                // to 1. Types 1 and 3 are skipped once
                                // ADVERTISEMENT_ONCE_<gameId>_<buttonId> is true. Type 2 is
                                // skipped on that flag as well, or when
                                // ADVERTISEMENT_DAILY_<gameId>_<buttonId> equals
                                // TimeUtils.getToday(). Any other type is skipped. For example,
                                // frequent 2 with today's date stored stays hidden until the date
                                // changes. This activity only reads these keys.
                                if (repeatType == 1)
                                {
                                    if (GlobalPrefs.getInstance().getBoolean("ADVERTISEMENT_ONCE_" + gameItem.f_gameId + "_" + activityId) || !bExist)
                                    {
                                        continue;
                                    }
                                }
                                else if (repeatType == 2)
                                {
                                    if (GlobalPrefs.getInstance().getBoolean("ADVERTISEMENT_ONCE_" + gameItem.f_gameId + "_" + activityId))
                                    {
                                        continue;
                                    }

                                    String date = GlobalPrefs.getInstance().getString("ADVERTISEMENT_DAILY_" + gameItem.f_gameId + "_" + activityId);
                                    if (TextUtils.equals(TimeUtils.getToday(), date) || !bExist)
                                    {
                                        continue;
                                    }
                                }
                                else if (repeatType == 3)
                                {
                                    if (GlobalPrefs.getInstance().getBoolean("ADVERTISEMENT_ONCE_" + gameItem.f_gameId + "_" + activityId) || !bExist)
                                    {
                                        continue;
                                    }
                                }
                                else
                                {
                                    continue;
                                }

                                jsonArray.put(obj);
                                showAdvertisement = true;
                            }
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                        if (showAdvertisement)
                        {
                            Intent intent = new Intent(MainActivity.this, AdvertisementActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("AD_JSON", jsonArray.toString());
                            startActivity(intent);
                        }
                    }
                }
            }
        });
    }

    @Override
    protected boolean isCustomToolBar()
    {
        return true;
    }

    /**
     * resumed is true between onResume and onPause and gates showAdvertisement.
     * pendingAdvertisement records a check that was held back by the guide fragment.
     */
    private boolean resumed = false;
    private boolean pendingAdvertisement = false;

    @Override
    public void onResume()
    {
        InformationHolder.sharedInstance.mark("MainActivity.onResume start");
        InformationHolder.sharedInstance.reset();
        super.onResume();
        resumed = true;

        instance = this;
        SchemeHandler.handleDelayedBrowserScheme(this);
        // The idle handler returns false, so it runs once: the first time the main queue has
        // nothing left to do after resume. It marks that moment, stops the InformationHolder trace
        // and dumps it.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                Log.d("MainActivity", "activityMainActivity, ActivityManager testtiem = onresumerenderend");
                InformationHolder.sharedInstance.mark("onresumerenderend");
                InformationHolder.sharedInstance.stop();
                InformationHolder.sharedInstance.dump();
                return false;
            }
        });
    }

    /**
     * Startup network requests, run from the task that initAfterCreate hands to ThreadPool.a. Some
     * requests are sent once per GlobalPrefs key, and the flag is written before the request goes
     * out, so a failed request is not retried on later starts. The official-follow sync, the game
     * circle, the recommended circles and the config go out on every call.
     */
    private void requestStartupData()
    {
        // KEY_NEEDCATEGORY2 defaults to true, so the front cover is requested unless that flag was
        // stored as false.
        if (GlobalPrefs.getInstance().getBoolean("KEY_NEEDCATEGORY2", true))
        {

            FrontCoverScene frontCoverScene = new FrontCoverScene();
            SceneCenter.getInstance().send(frontCoverScene);
        }

        TgtUtils.refreshTicketAndReLogin(getApplicationContext());

        TgtUtils.refreshPlatformTicket(getApplicationContext(), 1085664);

        Role role = AccountMgr.getInstance().getCurrentRole();
        // No current role gives playerId 0, which skips the chat-group request; otherwise that
        // request is sent once per role id.
        long playerId = role != null ? role.f_roleId : 0;
        if (!GlobalPrefs.getInstance().getBoolean("HAVE_GOT_CHAT_GROUP_" + playerId) && playerId > 0)
        {
            GlobalPrefs.getInstance().putBoolean("HAVE_GOT_CHAT_GROUP_" + playerId, true);
            GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
            ChatGroupsScene chatGroupsScene = new ChatGroupsScene(playerId, gameItem != null ? gameItem.f_gameId : 0);
            SceneCenter.getInstance().send(chatGroupsScene);
        }
        // The access token is parsed as a long uin. A token that does not parse leaves uin at 0,
        // and the flag key becomes HAVE_GOT_FRINED_DATA_0.
        long uin = 0;
        try
        {
            uin = Long.valueOf(AccountMgr.getInstance().getPlatformAccountInfo().accessToken);
        }
        catch (Exception e)
        {
            TLog.printStackTrace(e);
        }
        // Friends, strangers and blacklist need a current game, but the two circle lists are sent
        // even without one.
        if (!GlobalPrefs.getInstance().getBoolean("HAVE_GOT_FRINED_DATA_" + uin))
        {
            GlobalPrefs.getInstance().putBoolean("HAVE_GOT_FRINED_DATA_" + uin, true);
            GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
            if (gameItem != null)
            {
                FriendsScene friendsScene = new FriendsScene(gameItem.f_gameId);
                SceneCenter.getInstance().send(friendsScene);
                StrangersScene strangersScene = new StrangersScene(gameItem.f_gameId);
                SceneCenter.getInstance().send(strangersScene);
                BlacklistScene blacklistScene = new BlacklistScene(gameItem.f_gameId);
                SceneCenter.getInstance().send(blacklistScene);
            }
            CircleListScene circleListScene = new CircleListScene();
            SceneCenter.getInstance().send(circleListScene);
            CircleRecoListScene circleRecoListScene = new CircleRecoListScene();
            SceneCenter.getInstance().send(circleRecoListScene);
        }

        sendUserGameInfoRequest();

        GameCircleScene gameScene = new GameCircleScene();
        SceneCenter.getInstance().send(gameScene);
        // Asks for recommended circles for the current user and game, passing 3 and a null
        // callback.
        CircleMomentManager.getInstance(this).getRecCircles(AccountMgr.getInstance().getMyselfUserId(), AccountMgr.getInstance().getCurrentGameId(), 3, null);
        ConfigScene configScene = new ConfigScene();
        SceneCenter.getInstance().send(configScene);
    }

    /**
     * Uses the current game's id, 0 without one, or GameEnv's game id for gather games. Without
     * login info no SyncOfficialFollowScene is sent.
     */
    private void sendUserGameInfoRequest() {
        GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
        int gameId = gameItem != null ? gameItem.f_gameId : 0;
        if (GameManager.getInstance().isGatherGame()) {
            gameId = GameEnv.getInstance().getGameId();
        }

        LoginInfo loginInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        if (loginInfo == null) {
            return;
        }

        SyncOfficialFollowScene syncOfficialFollowScene = new SyncOfficialFollowScene(loginInfo.accessToken, gameId);
        SceneCenter.getInstance().send(syncOfficialFollowScene);
    }

    /**
     * Per game id, whether XuanWuDownloadAPKManager has been started in this activity instance.
     * markXuanWuDownloaded stores true before starting the download, so onGameSelectChanged starts
     * it at most once per instance for each of game ids 10020 and 10021.
     */
    private Map<Integer, Boolean> xuanWuDownloaded = new HashMap<>();

    private void markXuanWuDownloaded(int gameId)
    {
        xuanWuDownloaded.put(gameId, true);
        XuanWuDownloadAPKManager.startDownload(gameId);
    }

    /**
     * Builds the flag key from version name, version code and GameEnv's game id, joined with no
     * separator. For example, name 2.1, code 45 and game 20001 give h_c_ce_g_2.14520001. Because
     * the version is part of the key, addSelectedGame checks again after each app update.
     */
    private String getTabCacheKey()
    {
        return "h_c_ce_g_" + DeviceInfo.getInstance().getAppVersionName() + DeviceInfo.getInstance().getAppVersionCode() + GameEnv.getInstance().getGameId();
    }

    /**
     * Makes sure GameEnv's game is among the user's selected games, once per version-and-game key.
     * If it is already selected, the key is simply set. If not, the game is looked up in all
     * stored games and a UserGamesUpdate adds it, and the key is set only when the reply has flag
     * 0 and errCode 0. A failed request, or a game missing from storage, leaves the key unset, so
     * the check runs again on the next initAfterCreate.
     */
    private void addSelectedGame()
    {
        if (GameEnv.getInstance().getGameId() == 0) return;
        if (GlobalPrefs.getInstance().getBoolean(getTabCacheKey(), false)) return;
        List<GameItem> items = GameStorage.getInstance().querySelectGames();
        boolean add = true;
        if (items != null)
        {
            for (GameItem item : items)
            {
                if (item.f_gameId == GameEnv.getInstance().getGameId())
                {
                    add = false;
                }
            }
        }
        if (add)
        {
            GameItem gameItem = null;
            List<GameItem> list = GameStorage.getInstance().getAllItem();
            for (GameItem gameItem1 : list)
            {
                if (gameItem1.f_gameId == GameEnv.getInstance().getGameId())
                {
                    gameItem = gameItem1;
                    break;
                }
            }

            if (gameItem != null)
            {
                showProgress("添加游戏，请稍候……");
                ArrayList<Integer> addGames = new ArrayList<>();
                addGames.add(Integer.valueOf(gameItem.f_gameId));
                UserGamesUpdate userGamesUpdate = new UserGamesUpdate(addGames);
                // The game item is attached as the scene's object and comes back as the callback's
                // last argument, where it is marked selected and saved.
                userGamesUpdate.setObject(gameItem);
                userGamesUpdate.setCallback(new NetSceneCallback()
                {
                    @Override
                    public void onNetEnd(int flag, int errCode, String errMsg, JSONObject json, Object room)
                    {
                        runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                hideProgress();
                                if (flag == 0 && errCode == 0)
                                {
                                    GameItem gameItem = (GameItem) room;
                                    gameItem.f_isSelected = true;
                                    GameStorage.getInstance().update(gameItem);
                                    GameManager.getInstance().updateGames();
                                    GlobalPrefs.getInstance().putBoolean(getTabCacheKey(), true);
                                }
                            }
                        });
                    }
                });
                SceneCenter.getInstance().send(userGamesUpdate);
            }
        }
        else
        {
            GlobalPrefs.getInstance().putBoolean(getTabCacheKey(), true);
        }
    }

    @Override
    protected int getLayoutResoucresId()
    {
        return AppResources.LayoutIds.activity_base_for_main;
    }

    /**
     * Reverses the startup setup: the static instance and kartinRet, the observer,
     * FragmentFactory, event registrations, downloads, the menu window and the guide receiver;
     * steps that may throw are caught and logged. FIRST_OPEN_MAINACTIVITY becomes false, so later
     * runs of addRolesForGames refresh roles even for games that already have some. Start-app
     * advertisement keys are removed, and a GameSettingScene(false) is sent last.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        instance = null;
        kartinRet = null;
        try
        {
            GSDKManager.RemoveObserver(observer);
        }
        catch (Exception e)
        {
            TLog.printStackTrace(e);
        }

        try
        {
            FragmentFactory.getInstance().release();
        }
        catch (Exception e)
        {
            TLog.printStackTrace(e);
        }
        if (eventRegistry != null)
        {
            eventRegistry.unregisterAll();
        }
        EventCenter.getInstance().unregister(EventId.APP_START, appStartListener);
        XuanWuDownloadAPKManager.release();

        if(menuWindow != null){
            menuWindow.dismiss();
        }

        if(fragmentRef != null){
            fragmentRef = null;
        }

        GlobalPrefs.getInstance().putBoolean("FIRST_OPEN_MAINACTIVITY", false);

        clearStartAppAdvertisements();

        try
        {
            if (guideFinishedReceiver != null)
            {
                unregisterReceiver(guideFinishedReceiver);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        GameSettingScene scene = new GameSettingScene(false);
        SceneCenter.getInstance().send(scene);
    }

    /**
     * DNFIP games only. Stores true under TODAY_STARTAPP_FIRST_TIME_<userId> when
     * TODAY_STARTAPP_TIME_<userId> differs from TimeUtils.getToday(), false otherwise, and then
     * stores today's value. The widths in %1s are minimums, so nothing is cut. The first launch on
     * a day gives true, and a second launch the same day gives false.
     */
    private void recordTodayStartTime()
    {
        if (GameManager.isDNFIP())
        {
            String startTime = GlobalPrefs.getInstance().getString(String.format("%1s_%2s", "TODAY_STARTAPP_TIME", AccountMgr.getInstance().getMyselfUserId() + ""));
            if (!TimeUtils.getToday().equals(startTime))
            {
                GlobalPrefs.getInstance().putBoolean(String.format("%1s_%2s", "TODAY_STARTAPP_FIRST_TIME", AccountMgr.getInstance().getMyselfUserId() + ""), true);
            }
            else
            {
                GlobalPrefs.getInstance().putBoolean(String.format("%1s_%2s", "TODAY_STARTAPP_FIRST_TIME", AccountMgr.getInstance().getMyselfUserId() + ""), false);
            }
            GlobalPrefs.getInstance().putString(String.format("%1s_%2s", "TODAY_STARTAPP_TIME", AccountMgr.getInstance().getMyselfUserId() + ""), TimeUtils.getToday());
        }
    }

    /**
     * Removes every GlobalPrefs key that starts with ADVERTISEMENT_START_APP_, so such keys last
     * only until this activity is destroyed; null keys are skipped.
     */
    private void clearStartAppAdvertisements()
    {
        Map<String, ?> map = GlobalPrefs.getInstance().getAll();
        if (map != null)
        {
            for (String key : map.keySet())
            {
                if (key != null)
                {
                    if (key.startsWith("ADVERTISEMENT_START_APP_"))
                    {
                        GlobalPrefs.getInstance().remove(key);
                    }
                }
            }
        }
    }

    /**
     * Given to ThreadPool.a with 2000. When KEY_NEEDUPDATE is true (its default) an AppUpdateScene
     * asks for update info. Separately, and whatever that flag holds, the daily check-update
     * broadcast alarm is set again.
     */
    private void checkUpdate()
    {
        ThreadPool.a(new Runnable()
        {
            @Override
            public void run()
            {
                if (GlobalPrefs.getInstance().getBoolean("KEY_NEEDUPDATE", true))
                {
                    AppUpdateScene appUpdateScene = new AppUpdateScene("MainActivity");
                    appUpdateScene.setCallback(new NetSceneCallback()
                    {
                        @Override
                        public void onNetEnd(final int flag, final int errCode, String errMsg, JSONObject json, Object className)
                        {
                            runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    hideProgress();
                                    // Only a successful reply whose data has update true goes on;
                                    // hideProgress runs in every case.
                                    if (flag == 0 && errCode == 0)
                                    {
                                        JSONObject object = json.optJSONObject("data");
                                        if (!object.optBoolean("update"))
                                        {
                                            return;
                                        }

                                        String apkUrl = object.optString("apkURL");
                                        boolean forceUpdate = object.optBoolean("force");
                                        // The UpdateTask is started, with this activity, the force
                                        // flag, update type 1 and the md5, in three cases: the
                                        // update is forced; the APK at apkURL is fully downloaded
                                        // and its file exists; or isUpdateDelayed reports no
                                        // active delay. Only a non-forced update that is not yet
                                        // downloaded and falls inside the delay window takes the
                                        // other branch.
                                        if (!forceUpdate && !(DownloadDbHelper.getInstance().isFinished(apkUrl)
                                                && UpdateUtils.apkFileExists(apkUrl))
                                                && isUpdateDelayed())
                                        {
                                            UpdateTask updateTask = new UpdateTask();
                                            updateTask.setMd5(object.optString("md5"));
                                            updateTask.setApkUrl(apkUrl);
                                        }
                                        else
                                        {
                                            UpdateTask updateTask = new UpdateTask(MainActivity.this);
                                            updateTask.setForceUpdate(forceUpdate);
                                            updateTask.setUpdateType(1);
                                            updateTask.setMd5(object.optString("md5"));
                                            String clientVersion = object.optString("clientVersion");
                                            updateTask.start(object.optString("content"), apkUrl, clientVersion);
                                            StatisticsReporter.reportUpdate(clientVersion);
                                        }
                                    }
                                }
                            });
                        }
                    });
                    SceneCenter.getInstance().send(appUpdateScene);
                }

                AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
                Intent intentUpdateApk = new Intent("com.tencent.gamehelper.checkupdate");
                // FLAG_UPDATE_CURRENT with the same action and request code 0 yields the same
                // PendingIntent each time. cancel therefore removes the alarm from an earlier run
                // before a new one is set 86,400,000 ms ahead, so only one such alarm is pending.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(MainActivity.this, 0, intentUpdateApk, PendingIntent.FLAG_UPDATE_CURRENT);
                am.cancel(pendingIntent);
                long currentTime = System.currentTimeMillis();
                long alertTime = currentTime + 24 * 60 * 60 * 1000; //24h后再检查更新
                am.set(AlarmManager.RTC_WAKEUP, alertTime, pendingIntent);

            }
        }, 2000);
    }

    /**
     * KEY_UPDATE_DELAY holds a timestamp in milliseconds, and the elapsed seconds go to
     * TimeUtils.splitDuration. Once the first element of its result reaches 3, the key is removed
     * and the delay is over; before that, the update counts as delayed. Without the key there is
     * no delay.
     */
    private boolean isUpdateDelayed()
    {
        boolean delayed = false;
        if (GlobalPrefs.getInstance().contains("KEY_UPDATE_DELAY"))
        {
            long updateTime = GlobalPrefs.getInstance().getLong("KEY_UPDATE_DELAY");
            long diffTime = System.currentTimeMillis() - updateTime;
            long seconds = diffTime /1000;
            long[] result = TimeUtils.splitDuration(seconds);
            if (result[0] >= 3) {
                GlobalPrefs.getInstance().remove("KEY_UPDATE_DELAY");
            } else {
                delayed = true;
            }
        }
        return delayed;
    }

    private void setupDrawer()
    {
        GameIconRegistry.registerGameIcons();
        drawerLayout = findViewById(AppResources.ViewIds.drawer_layout);
        // Without drawer_layout in the layout the method returns before the tab group and the menu
        // fragment are set up, and tabGroup keeps its earlier value.
        if (drawerLayout == null)
        {
            return;
        }

        drawerLayout.setClickable(true);
        drawerMenuFrame = findViewById(AppResources.ViewIds.draw_menu_content_frame);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        DrawerLayout.LayoutParams layoutParams = (DrawerLayout.LayoutParams) drawerMenuFrame.getLayoutParams();
        // The menu panel takes 616/750 of the screen width; for example, a 1080 px screen gives
        // 887 px after integer division.
        layoutParams.width = screenWidth * 616 / 750;
        drawerMenuFrame.setLayoutParams(layoutParams);
        drawerListener = new DrawerLayout.SimpleDrawerListener()
        {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // Shifts the main content (child 0) by the same fraction of the menu width, so the
                // content moves along with the drawer.
                ViewHelper.setTranslationX(drawerLayout.getChildAt(0), drawerMenuFrame.getWidth() * slideOffset);
                // Exact offsets 1 and 0 mean fully open and fully closed. When open, the
                // visibility hint moves to the menu fragment, the menu guide is shown, and event
                // 23300 is logged with source 1 if toggleDrawer opened it or 2 for a swipe, which
                // also clears menuOpenedByButton. When closed, ON_SLIDE_CLOSED is posted and the
                // visibility hint goes back to the visible content fragment.
                if(slideOffset == 1){
                    StatisticsReporter.reportMenuOpened();
                    showMenuGuide();

                    SlideMenuFirstFragment menuFirstFragment = getFirstMenuFragment();
                    if(menuFirstFragment != null){
                        menuFirstFragment.setUserVisibleHint(true);
                    }

                    FragmentInfo fragmentInfo = FragmentFactory.getInstance().getVisibleInfo();
                    if(fragmentInfo != null){
                        BaseContentFragment fragment = fragmentInfo.getFragment();
                        if(fragment != null){
                            fragment.setUserVisibleHint(false);
                        }
                    }

                    Properties properties = new Properties();
                    if(menuOpenedByButton){
                        menuOpenedByButton = false;
                        properties.put("source", "1");
                    }else{
                        properties.put("source", "2");
                    }
                    StatisticsReporter.logEventProperties("300", "23300", properties);
                }else if(slideOffset == 0){
                    EventCenter.getInstance().post(EventId.ON_SLIDE_CLOSED, 0);
                    StatisticsReporter.reportMenuClosed();

                    SlideMenuFirstFragment menuFirstFragment = getFirstMenuFragment();
                    if(menuFirstFragment != null){
                        menuFirstFragment.setUserVisibleHint(false);
                    }

                    FragmentInfo fragmentInfo = FragmentFactory.getInstance().getVisibleInfo();
                    if(fragmentInfo != null){
                        BaseContentFragment fragment = fragmentInfo.getFragment();
                        if(fragment != null){
                            fragment.setUserVisibleHint(true);
                        }
                    }
                }
            }
        };

        drawerLayout.addDrawerListener(drawerListener);

        // A second listener posts ON_MAIN_DRAWER_OPEN from onDrawerOpened, apart from the
        // slide-offset handling above.
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener()
        {
            @Override
            public void onDrawerOpened(View drawerView)
            {
                super.onDrawerOpened(drawerView);
                EventCenter.getInstance().post(EventId.ON_MAIN_DRAWER_OPEN, (Object) null);
            }
        });

        tabGroup = findViewById(AppResources.ViewIds.main_tab);
        if (tabGroup != null)
        {
            // Tabs stay hidden until onGameSelectChanged decides whether this game shows them; the
            // check listener is attached here once.
            tabGroup.setVisibility(View.GONE);
            tabGroup.setOnCheckedChangeListener(tabCheckListener);
        }

        final Bundle args = new Bundle();
        args.putInt("slider_enter_type", 2);
        // The menu fragment is added 1500 ms later under the tag first_menu. Until then
        // getFirstMenuFragment returns null, and the drawer callbacks skip it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                addSlideMenuFragment(args, "first_menu");
            }
        }, 1500);
    }

    public RadioGroup getTabGroup()
    {
        return tabGroup;
    }

    /**
     * Reads the fragment id from the radio view's Integer tag, the same value that eventProc and
     * reportTabStatistics match against HomePageFunction.buttonId. A missing view or tag does
     * nothing.
     */
    @SuppressLint("NewApi")
    private void selectTabById(int resId)
    {
        View view = findViewById(resId);
        Integer fragmentId = view != null ? (Integer) view.getTag() : null;
        if (fragmentId != null)
        {
            if (GameManager.isGatherGame())
            {
                changeCurrentFragment(resId, fragmentId);
            }
            else
            {
                changeCurrentFragment(resId, fragmentId);
            }
        }
    }

    /**
     * Asks FragmentFactory to show the fragment. An exception is swallowed and treated like a null
     * result, and then fragmentRef and currentFragmentIndex keep the earlier tab. On success, home
     * page fragments trigger the slider guide, the tab report is handed to ThreadPool.a, and the
     * new fragment is held weakly.
     */
    private void changeCurrentFragment(int radioId, final Integer fragmentId)
    {
        BaseContentFragment fragment = null;
        try
        {
            fragment = FragmentFactory.getInstance().changeFragment(fragmentId, getSupportFragmentManager());
        }
        catch (Exception e)
        {

        }
        TLog.d("MainActivity", "changeCurrentFragment finalFragmentId=" + fragmentId);
        if (fragment != null)
        {
            if (fragment instanceof HomePageFragmentV2 || fragment instanceof HomePageTabFragment) {
                showSliderGuide();
            }
            ThreadPool.a(new Runnable() {
                @Override
                public void run() {
                    reportTabStatistics(fragmentId);
                }
            });
            this.currentFragmentIndex = radioId;
            fragmentRef = new WeakReference<>(fragment);
        }
    }

    /**
     * Runs on every checked change in tabGroup, including setChecked calls from onNewIntent and
     * onGameSelectChanged. GIF tab icons play on the checked button and are rewound and stopped on
     * the others. For new-common games the checked position picks the skin, and then the matching
     * fragment is shown.
     */
    private RadioGroup.OnCheckedChangeListener tabCheckListener = new RadioGroup.OnCheckedChangeListener()
    {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId)
        {
            for (int i = 0; i < group.getChildCount(); i++)
            {
                View view = group.getChildAt(i);
                if (view instanceof RadioButton)
                {
                    RadioButton radioButton = (RadioButton) view;
                    Drawable[] drawables = radioButton.getCompoundDrawables();
                    for (Drawable drawable : drawables)
                    {
                        if (drawable != null && drawable instanceof GifDrawable)
                        {
                            GifDrawable gifDrawable = (GifDrawable) drawable;
                            if (radioButton.getId() == checkedId)
                            {
                                gifDrawable.start();
                            }
                            else
                            {
                                gifDrawable.seekTo(0);
                                gifDrawable.stop();
                            }
                        }
                    }
                    /**底部栏tab切皮肤 (夜间模式开启 or 关闭)*/
                    if (GameManager.isNewCommon() && radioButton.getId() == checkedId) {
                        applyNightSkin(i);
                    }
                }
            }
            selectTabById(checkedId);
        }
    };

    /**
     * Position 0, the first tab, uses day mode, and every other position uses night mode.
     */
    private void applyNightSkin(int index) {
        SkinHelper.setNightMode(this, index != 0);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);
    }

    /**
     * commitNowAllowingStateLoss lets the delayed add go through even if state was already saved.
     * The menu starts with a false visibility hint because the drawer is closed, and the slide
     * listener turns it on at full open. Failures are only logged.
     */
    private void addSlideMenuFragment(Bundle args, String tag)
    {
        FragmentManager fm = getSupportFragmentManager();
        try
        {
            InformationHolder.sharedInstance.mark("addMenuFragment");
            SlideMenuFirstFragment menuFragment = new SlideMenuFirstFragment();
            menuFragment.setArguments(args);
            fm.beginTransaction().add(AppResources.ViewIds.draw_menu_content_frame, menuFragment, tag).commitNowAllowingStateLoss();
            menuFragment.setUserVisibleHint(false);
            fm.executePendingTransactions();
        }
        catch (Exception e)
        {
            TLog.e("MainActivity", "", e);
        }
    }

    public void closeDrawer()
    {
        if (drawerLayout != null)
        {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
    }

    private void openDrawer()
    {
        if (drawerLayout != null)
        {
            drawerLayout.openDrawer(GravityCompat.START);
        }
    }

    /**
     * 横竖屏切换监听
     */
    @Override
    public void onConfigurationChanged(Configuration config)
    {
        super.onConfigurationChanged(config);
        if (drawerListener != null)
        {
        }
    }

    /**
     * 切换主菜单
     */
    public void toggleDrawer()
    {
        // isDrawerVisible is true even for a partly open drawer, so a half-swiped menu gets
        // closed. Opening refreshes the menu's user info and sets menuOpenedByButton, which the
        // slide listener reads and clears at full open.
        if (drawerLayout != null)
        {
            if (drawerLayout.isDrawerVisible(GravityCompat.START))
            {
                drawerLayout.closeDrawer(GravityCompat.START);
            } else {
                drawerLayout.openDrawer(GravityCompat.START);
                SlideMenuFirstFragment fragment = getFirstMenuFragment();
                if (fragment != null) {
                    fragment.refreshUserInfo();
                }
                menuOpenedByButton = true;
            }
        }
    }

    /**
     * Returns null before the menu fragment is added, or when the tag holds another type, since
     * the cast failure is swallowed.
     */
    @Nullable
    private SlideMenuFirstFragment getFirstMenuFragment() {
        SlideMenuFirstFragment fragment = null;
        try {
            fragment = (SlideMenuFirstFragment) getSupportFragmentManager().findFragmentByTag("first_menu");
        } catch (Exception e) {

        }
        return fragment;
    }

    public boolean isDrawerOpen() {
        return drawerLayout != null && drawerLayout.isDrawerVisible(GravityCompat.START);
    }

    /**
     * Called on each full open of the drawer with a 108 dp offset; showMenuGuideDialog decides
     * whether it actually appears.
     */
    private void showMenuGuide()
    {
        int offset = DisplayUtil.dpToPx(getBaseContext(), 108);
        showMenuGuideDialog(offset);
    }
    /**
     * Shares SLIDER_MENU_GUIDE_SHOW_FLAG with showMenuGuideDialog. The flag stores the dialog's
     * checkbox value, so both guides keep appearing until one is confirmed with the box checked.
     * Gather games return before showing it.
     */
    private void showSliderGuide()
    {
        if(GlobalPrefs.getInstance().getBoolean("SLIDER_MENU_GUIDE_SHOW_FLAG", false)) return;

        if (GameManager.getInstance().isGatherGame()) return;

        final int offset = DisplayUtil.dpToPx(getBaseContext(), 45);
        DialogHelper.showSimpleSlideGuide(this, DialogHelper.SLIDE_GUIDE_TYPE.SLIDE_GUIDE_TYPE_MAIN, 0, offset,
                new DialogHelper.OnConfirmListener()
                {
                    @Override
                    public void onConfirm(int id, boolean checked)
                    {
                        GlobalPrefs.getInstance().putBoolean("SLIDER_MENU_GUIDE_SHOW_FLAG", checked);
                    }
                });
    }

    private Switchable getCurrentFragment()
    {
        return fragmentRef != null ? fragmentRef.get() : null;
    }

    /**
     * Back first closes a visible drawer, then lets the current fragment handle it through isOn.
     * Only when neither applies does the double-press exit run.
     */
    @Override
    public void onBackPressed()
    {
        if(drawerLayout != null){
            if(drawerLayout.isDrawerVisible(GravityCompat.START)){
                drawerLayout.closeDrawer(GravityCompat.START);
                return;
            }
        }

        Switchable fragment = getCurrentFragment();
        boolean handled = (fragment != null) ? fragment.isOn() : false;
        if (!handled)
        {
            System.out.println("点击返回键……");
            handleBackExit();
        }
    }

    private void cancelExitTimer()
    {
        Handler handler = GameEnv.getInstance().getHandler();
        handler.removeMessages(1);
    }

    /**
     * The first press sets exitPending and posts resetExitRunnable on this activity's handler for
     * 2000 ms, and a second press before it runs finishes the activity. For example, presses at 0
     * ms and 1500 ms exit, while presses at 0 ms and 2500 ms only show the toast again.
     */
    private void handleBackExit()
    {
        if (exitPending)
        {
            cancelExitTimer();
            finish();
        }
        else
        {
            exitPending = true;
            handler.postDelayed(resetExitRunnable, 2000);
            showToast("再次点击退出");
        }
    }


    /**
     * updateRolesFlag is passed to ComplexRoleManager.updateRoles. The delayed role loading task of
     * onGameSelectChanged clears it once it has run. menuOpenedByButton tells the drawer open
     * statistic whether toggleDrawer opened the menu.
     */
    private boolean updateRolesFlag = true;
    private boolean menuOpenedByButton = false;
    /**
     * Posted by handleBackExit 2000 ms after a first press; it closes the window in which a second
     * press exits.
     */
    private Runnable resetExitRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            exitPending = false;
        }
    };

    /**
     * Chat games refresh their roles through ComplexRoleManager, passing updateRolesFlag; game
     * 10012 also sends a GameRoleScene. Non-chat games with f_role run a GameRoleScene directly
     * with doScene rather than through SceneCenter. A null game, or one with neither flag, is
     * skipped.
     */
    private void addRolesForGame(GameItem gameItem)
    {
        if (gameItem != null)
        {
            if (gameItem.f_chat)
            {
                if (gameItem.f_gameId == 10012)
                {
                    GameRoleScene gameRoleScene = new GameRoleScene(gameItem.f_gameId, gameItem.f_gameName);
                    SceneCenter.getInstance().send(gameRoleScene);
                }
                ComplexRoleManager.getInstance().updateRoles(gameItem.f_gameId, updateRolesFlag, true, null);
            } else if (gameItem.f_role){
                GameRoleScene gameRoleScene = new GameRoleScene(gameItem.f_gameId, gameItem.f_gameName);
                gameRoleScene.doScene();
            }
        }
    }

    /**
     * Receives each EventId registered in onCreate. Cases that touch views go through
     * runOnUiThread, and the rest call managers or helpers directly.
     */
    @Override
    public void eventProc(EventId id, final Object data)
    {
        switch (id)
        {
            case SHOW_ADVERTISEMENT:
            {
                // Only an Integer equal to the current game id triggers the check; with no current
                // game that id is 0.
                if (data != null && data instanceof Integer)
                {
                    GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
                    int gameId = gameItem != null ? gameItem.f_gameId : 0;
                    if (((Integer)data).intValue() == gameId)
                    {
                        showAdvertisement();
                    }
                }
                break;
            }
            case ON_SWITCH_TABBAR: {
                // Clicks the tab tagged with the function's buttonId on the UI thread, so the
                // usual check-listener path switches the fragment.
                if (data != null && data instanceof HomePageFunction) {
                    HomePageFunction function = (HomePageFunction) data;
                    if (tabGroup != null) {
                        final View tab = tabGroup.findViewWithTag(function.buttonId);
                        if (tab != null) {
                            runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    try
                                    {
                                        tab.performClick();
                                    }
                                    catch (Exception e)
                                    {
                                        TLog.printStackTrace(e);
                                    }
                                }
                            });
                        }
                    }
                }
                break;
            }
            case ON_GAME_SELECT_CHANGED:
            {
                onGameSelectChanged();
                break;
            }
            // Both the add and the hide event recompute the tip from hasNewMessageTip, whichever
            // event arrived. The game id comes from GameEnv for gather games, or else from Role
            // data; a result of 0 means no update.
            case ADD_TIP_ON_SESSION_TAB:
            case HIDE_TIP_ON_SESSION_TAB:
            {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (tabBarIconPresenter != null) {
                            int gameId = 0;
                            if (GameManager.getInstance().isGatherGame()) {
                                gameId = GameEnv.getInstance().getGameId();
                            } else if (data != null && data instanceof Role) {
                                gameId = ((Role) data).f_gameId;
                            }
                            if (gameId != 0) {
                                boolean hasTip = tabBarIconPresenter.hasNewMessageTip(gameId);
                                tabBarIconPresenter.updateTipVisibility(MainActivity.this, tabGroup, gameId, hasTip, TabBarIconPresenter.AddTipBtn.MSG_BTN);
                            }
                        }
                    }
                });
                break;
            }
            case ON_OPENBLACK_WINDOW_CHANGE:
            {
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Null data dismisses the menu window; a WindowState is applied according
                        // to its mode.
                        boolean dismiss = data == null || !(data instanceof PopupWindowManager.WindowState);
                        updateMenuWindow((PopupWindowManager.WindowState)data, dismiss);
                    }
                });
                break;
            }
            case ON_MAINACTIVITY_HIDE_GUIDE:
            {
                // Until the battle-info guide is confirmed, it takes priority; after that, a
                // held-back advertisement is shown and the pending flag cleared.
                if(GlobalPrefs.getInstance().getBoolean("FIRST_SHOW_BATTLE_INFO_GUIDE", true)) {
                    showBattleInfoGuide();
                }else if(pendingAdvertisement){
                    showAdvertisement();
                    pendingAdvertisement = false;
                }
                break;
            }
            case ON_NETWORK_STATE_CHANGE:
            {
                // A stored token-refresh error is retried once the network reports CONNECTED. The
                // flag is removed first, so later connections do not refresh again.
                if (GlobalPrefs.getInstance().getBoolean("KEY_WX_TOKEN_REFRESH_ERR_VIA_NET")
                        && data instanceof NetworkInfo
                        && ((NetworkInfo) data).getState() == NetworkInfo.State.CONNECTED)
                {
                    GlobalPrefs.getInstance().remove("KEY_WX_TOKEN_REFRESH_ERR_VIA_NET");
                    TgtUtils.refreshWxTokens();
                }
                break;
            }
            case ON_NEW_MOMENT_TIP: {
                MessageTipManager.getInstance().dealNewMomentTip(data);
                break;
            }
            case ON_REMIND_MSG_RECEIVE: {
                MessageTipManager.getInstance().dealUnReadMomentTip(data);
                break;
            }
            case ON_STG_MOMENT_SLIDER_UNREAD: {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Needs a tab presenter and a current game. The count is always stored,
                        // and a positive count also shows the moment tab tip and stores
                        // MOMENT_OPENED_TAB as 1001.
                        if (data != null && data instanceof Integer) {
                            Integer count = (Integer) data;
                            GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();

                            if (tabBarIconPresenter != null && gameItem != null) {
                                if (data != null && data instanceof Integer) {
                                    boolean showTip = count.intValue() > 0;
                                    tabBarIconPresenter.updateTipVisibility(MainActivity.this, tabGroup, gameItem.f_gameId, showTip, TabBarIconPresenter.AddTipBtn.MOMENT);
                                    GlobalPrefs.getInstance().putInt("MOMENT_UNREAD_COUNT", count.intValue());
                                    if (showTip) {
                                        GlobalPrefs.getInstance().putInt("MOMENT_OPENED_TAB", 1001);
                                    }
                                }
                            }
                        }
                    }
                });
                break;
            }
            case ON_STG_SHARE_SUCCESS:
            {
                onShareSuccess(data);
                break;
            }

        }
    }

    /**
     * Rebuilds everything that depends on the current game. Without a current game, the first
     * selected game in order becomes current. Role loading goes to ThreadPool.a with 2000. The UI
     * part then runs on the UI thread: it applies the skin, loads the tab functions, picks the tab
     * to check, and schedules the tip refresh and the battle-info guide.
     */
    private void onGameSelectChanged()
    {
        InformationHolder.sharedInstance.mark("MainActivity.ON_GAME_SELECT_CHANGED");
        GameItem selectedGame = AccountMgr.getInstance().getCurrentGameInfo();
        if (selectedGame == null) {
            List<GameItem> selectedGameItems = GameManager.getInstance().getSelectedGameListByOrder();
            if (selectedGameItems != null && selectedGameItems.size() > 0) {
                selectedGame = selectedGameItems.get(0);
                if (selectedGame != null) {
                    AccountMgr.getInstance().setCurrentGame(selectedGame.f_gameId, false);
                }
            }
        }
        // For game ids 10020 and 10021, the APK download starts the first time each is selected in
        // this activity, and the map remembers that afterwards.
        if (selectedGame != null && selectedGame.f_gameId == 10020)
        {
            if (!xuanWuDownloaded.containsKey(10020))
            {
                xuanWuDownloaded.put(10020, false);
            }

            if (!xuanWuDownloaded.get(10020))
            {
                markXuanWuDownloaded(selectedGame.f_gameId);
            }
        }

        if (selectedGame != null && selectedGame.f_gameId == 10021)
        {
            if (!xuanWuDownloaded.containsKey(10021))
            {
                xuanWuDownloaded.put(10021, false);
            }

            if (!xuanWuDownloaded.get(10021))
            {
                markXuanWuDownloaded(selectedGame.f_gameId);
            }
        }

        final GameItem finalSelectedGame = selectedGame;
        ThreadPool.a(new Runnable()
        {
            @Override
            public void run()
            {
                addRolesForGames(finalSelectedGame);
                // Cleared after the first role load, so later game switches pass false to
                // ComplexRoleManager.updateRoles.
                updateRolesFlag = false;
            }
        }, 2000);

        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // The skin is applied for every AppConfig.gameId except 1001.
                if (AppConfig.gameId != 1001)
                {
                    SkinManager.apply(MainActivity.this);
                }

                GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
                FragmentManager fm = getSupportFragmentManager();
                if (gameItem != null && fm != null)
                {
                    FragmentFactory.getInstance().bindFragmentManager(fm);
                    InformationHolder.sharedInstance.mark("MainActivity.ON_GAME_SELECT_CHANGED 1.2");
                    homePageFunctions = FragmentFactory.getInstance().getFunctions(gameItem.f_gameId);
                    if (homePageFunctions != null && homePageFunctions.size() > 0)
                    {
                        tabBarIconPresenter.updateTabIcons(MainActivity.this, tabGroup, homePageFunctions, gameItem);
                        InformationHolder.sharedInstance.mark("MainActivity.ON_GAME_SELECT_CHANGED 2.1");
                        // Tabs are shown only when the game has f_menu and more than one function.
                        // Otherwise the bar is hidden and content_fragment_0 is selected directly.
                        if (gameItem.f_menu && homePageFunctions.size() > 1)
                        {
                            tabGroup.setVisibility(View.VISIBLE);
                            // A restored checked id takes priority if it still names a visible
                            // RadioButton. It is zeroed after use. The posted runnable then gives
                            // the home page fragment its saved state and any pending activity
                            // result; a pending result without saved state stays where it is.
                            if (checkedRadioButtonId > 0 && findViewById(checkedRadioButtonId) != null
                                    && findViewById(checkedRadioButtonId).getVisibility() == View.VISIBLE
                                    && findViewById(checkedRadioButtonId) instanceof RadioButton)
                            {
                                RadioButton radioButton = (RadioButton) findViewById(checkedRadioButtonId);
                                if (radioButton != null)
                                {
                                    if (radioButton.isChecked())
                                    {
                                        selectTabById(checkedRadioButtonId);
                                    }
                                    else
                                    {
                                        radioButton.setChecked(true);
                                    }
                                }

                                checkedRadioButtonId = 0;
                                // Runs on a later main-loop turn, after the synchronous setChecked
                                // or selectTabById call above has updated fragmentRef.
                                handler.post(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        Switchable fragment = getCurrentFragment();
                                        if (fragment != null && fragment instanceof HomePageBaseFragment)
                                        {
                                            if (savedPageState != null)
                                            {
                                                ((HomePageBaseFragment) fragment).onStateSaved(savedPageState);
                                                if (pendingData != null)
                                                {
                                                    ((HomePageBaseFragment) fragment).onActivityResultData(savedPageState, pendingRequestCode, pendingResultCode, pendingData);
                                                }
                                                savedPageState = null;
                                                pendingData = null;
                                            }
                                        }
                                    }
                                });
                            }
                            else
                            {
                                // The default is the first tab. If the game has no bound role,
                                // FragmentFactory's first button id picks the tab tagged with it
                                // instead, when that id is positive and such a tab exists.
                                int id = AppResources.ViewIds.content_fragment_0;
                                RadioButton radioButton = (RadioButton) findViewById(id);
                                if (radioButton == null) {
                                    radioButton = (RadioButton) findViewById(AppResources.ViewIds.content_fragment_0);
                                }
                                if (radioButton != null)
                                {
                                    if (!RoleManager.getInstance().isGameBindRole(gameItem.f_gameId))
                                    {
                                        int buttonId = FragmentFactory.getInstance().getFirstButtonId(gameItem.f_gameId);
                                        if (buttonId > 0)
                                        {
                                            View view = tabGroup.findViewWithTag(buttonId);
                                            if (view != null)
                                            {
                                                radioButton = (RadioButton) view;
                                                id = radioButton.getId();
                                            }
                                        }
                                    }
                                    if (radioButton.isChecked())
                                    {
                                        selectTabById(id);
                                    }
                                    else
                                    {
                                        radioButton.setChecked(true);
                                    }
                                }
                            }
                        }
                        else
                        {
                            tabGroup.setVisibility(View.GONE);
                            selectTabById(AppResources.ViewIds.content_fragment_0);
                        }

                        // Message and moment tips are refreshed through ThreadPool.a with 500,
                        // once the tabs exist.
                        ThreadPool.a(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                updateMessageTips();
                                MessageTipManager.getInstance().judgeNewMoment();
                            }
                        }, 500);
                    }
                }

                handler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // The battle-info guide waits 1000 ms and is skipped while a guide
                        // fragment sits in main_guide_frame; ON_MAINACTIVITY_HIDE_GUIDE tries
                        // again when that guide ends.
                        if (GlobalPrefs.getInstance().getBoolean("FIRST_SHOW_BATTLE_INFO_GUIDE", true)
                                && getSupportFragmentManager().findFragmentById(AppResources.ViewIds.main_guide_frame) == null)
                        {
                            showBattleInfoGuide();
                        }
                    }
                }, 1000);
            }
        });
    }

    /**
     * FIRST_OPEN_MAINACTIVITY stays true until onDestroy first stores false. While it is true,
     * only games with no stored roles are refreshed; after that, every game considered is
     * refreshed. CF gather games consider all their non-null sub games, and other games consider
     * only the given one.
     */
    private void addRolesForGames(GameItem gameItem)
    {
        boolean bFirstInApp = GlobalPrefs.getInstance().getBoolean("FIRST_OPEN_MAINACTIVITY", true);

        if (GameManager.isCFTypeGatherGame()) {
            List<GameItem> subGameItems = GameManager.getInstance().getGatherSubGameItems();
            if (subGameItems != null && subGameItems.size() > 0) {
                for (GameItem subGameItem : subGameItems) {
                    if (subGameItem == null) continue;

                    if (bFirstInApp) {
                        List<Role> roles = RoleManager.getInstance().getRolesByGameId(subGameItem.f_gameId);
                        if (roles.size() <= 0)
                            addRolesForGame(subGameItem);
                    } else {
                        addRolesForGame(subGameItem);
                    }
                }
            }
        } else {
            if (gameItem != null) {
                if (bFirstInApp) {
                    List<Role> roles = RoleManager.getInstance().getRolesByGameId(gameItem.f_gameId);
                    if (roles.size() <= 0)
                        addRolesForGame(gameItem);
                } else {
                    addRolesForGame(gameItem);
                }
            }
        }

        // KEY_NEEDCATEGORY6 defaults to true, so AdvertisementScene is sent unless that flag was
        // stored as false.
        boolean needCategory = GlobalPrefs.getInstance().getBoolean("KEY_NEEDCATEGORY6", true);
        if (needCategory)
        {
            AdvertisementScene gameButtonsScene = new AdvertisementScene();
            SceneCenter.getInstance().send(gameButtonsScene);
        }
    }

    /**
     * Reads source (parsed as an int, 0 when absent), action and id from the event map; an absent
     * id becomes the string null. The data object of a response is shown through TipsHandler on
     * the UI thread. Any exception is printed and the request is not sent.
     */
    private void onShareSuccess(Object data) {
        try {
            if (data != null && data instanceof Map) {
                Map map = (Map) data;
                int source = 0;
                if (map.get("source") != null) {
                    source = NumberUtils.parseInt(map.get("source").toString());
                }
                String action = (String) map.get("action");
                String id = String.valueOf(map.get("id"));
                int gameId = AccountMgr.getInstance().getCurrentGameId();
                TLog.d("MainActivity", "onShareSuccess begin req, source=" + source + " action=" + action + " gameId=" + gameId + " id=" + id);
                ShareSuccessScene scene = new ShareSuccessScene(source, action, gameId, id);
                scene.setCallback(new NetSceneCallback() {
                    public void onNetEnd(int flag, int errCode, String errMsg, final JSONObject response, Object scene) {
                        if (response != null) {
                            TLog.d("MainActivity", "onShareSuccess return success, data=" + response.toString());
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    JSONObject data = response.optJSONObject("data");
                                    if (data != null) {
                                        TipsHandler.showTips(getApplicationContext(), data);
                                    }
                                }
                            });
                        }
                    }
                });
                SceneCenter.getInstance().send(scene);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateMessageTips()
    {
        if (GameManager.getInstance().isGatherGame())
        {
            MessageTipManager.getInstance().dealMessageTipForGatherGame();
        }
        else
        {
            Role role = AccountMgr.getInstance().getCurrentRole();
            MessageTipManager.getInstance().dealMessageTip(role);
        }
    }

    /**
     * Reports the first function whose buttonId equals the tab's fragment id, with eventId offset
     * by 97; for example, eventId 3 is reported as 100.
     */
    private void reportTabStatistics(int fragmentId)
    {
        if (homePageFunctions != null && homePageFunctions.size() > 0)
        {
            for (HomePageFunction function : homePageFunctions)
            {
                if (function.buttonId == fragmentId)
                {
                    StatisticsReporter.reportTabClick(function.eventId + 97, function.modId);
                    break;
                }
            }
        }
    }

    /**
     * Decides whether to show the image guide for AppConfig.gameId. It loads the array resource
     * game_guide_res_<gameId>, takes the MD5 of each listed image, and joins them with a trailing
     * dash, so two images give md5A-md5B-. If that string differs from the one saved under
     * KEY_GAME_ALREADY_GUIDE<gameId>, GuideActivity starts with request code 8000 and the new
     * string is saved, so changing any image shows the guide again. With no resource, no images,
     * or an unchanged string, it calls scheduleGuideCheck(2000) instead.
     */
    private void showGuideIfNeeded()
    {
        int gameId = AppConfig.gameId;
        final String key = "KEY_GAME_ALREADY_GUIDE" + gameId;
        AsyncLoader.execute(new AsyncLoader.AsyncTask2<Object>() {
            public Object run() {
                return loadGuideResources();
            }

            public Object[] loadGuideResources(){
                TimingLogger timings = new TimingLogger("MainActivity", "showGuide");
                String resName = "game_guide_res_" + AppConfig.gameId;
                int resId = getResources().getIdentifier(resName, "array", getPackageName());
                if (resId == 0) {
                    scheduleGuideCheck(2000);
                } else {
                    timings.addSplit("find guide res.");
                    TypedArray typedArray = getResources().obtainTypedArray(resId);
                    final ArrayList<Integer> resIds = new ArrayList<>();
                    for (int i = 0; i < typedArray.length(); i++) {
                        int id = typedArray.getResourceId(i, 0);
                        if (id > 0) {
                            resIds.add(id);
                        }
                    }
                    typedArray.recycle();
                    if (resIds.size() == 0) {
                        scheduleGuideCheck(2000);
                    } else {
                        String savedMd5 = GlobalPrefs.getInstance().getString(key);
                        StringBuilder md5Builder = new StringBuilder();
                        Resources res = getResources();
                        for (int id: resIds) {
                            Uri imageUri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
                                    + res.getResourcePackageName(id) + '/'
                                    + res.getResourceTypeName(id) + '/'
                                    + res.getResourceEntryName(id));
                            try {
                                // An image that cannot be opened is left out of the joined string
                                // instead of stopping the check.
                                String imgMd5 = FileNameUtils.getMd5(getContentResolver().openInputStream(imageUri));
                                md5Builder.append(imgMd5).append("-");
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                        String md5 = md5Builder.toString();
                        timings.addSplit("md5.");
                        timings.dumpToLog();
                        if (!md5.equals(savedMd5)) {
                            return new Object[] { resIds, md5 };
                        } else {
                            scheduleGuideCheck(2000);
                        }
                    }
                }
                return null;
            }
        }, new AsyncLoader.AsyncTaskCallback<Object>() {
            @Override
            public void run(Object result) {
                showGuide((Object[])result);
            }

            private void showGuide(Object[] values){
                if(values != null && values.length == 2){
                    ArrayList<Integer> resIds = (ArrayList<Integer>)values[0];
                    String md5 = (String)values[1];
                    GuideActivity.start(MainActivity.this, 8000, resIds);
                    // The string is saved as soon as the guide is launched, so the same images do
                    // not bring the guide back even if it was closed early.
                    GlobalPrefs.getInstance().putString(key, md5);
                }
            }
        });
    }

    /**
     * Runs unless the current game is 20001 and FIRST_SHOW_BATTLE_INFO_GUIDE is still true; with
     * no current game it runs. The per-version flag first_init_boolean<versionCode> picks the
     * path. When it is unset, the newcomer guide appears after delayMillis, then every
     * first_init_boolean key is removed and the current one stored, so only one version's flag
     * remains. When it is set, the non-newcomer guide appears on the next main-loop turn.
     */
    public void scheduleGuideCheck(long delayMillis){
        GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
        if(gameItem == null || gameItem.f_gameId != 20001 || !GlobalPrefs.getInstance().getBoolean("FIRST_SHOW_BATTLE_INFO_GUIDE", true)) {

            boolean first_init_boolean = GlobalPrefs.getInstance().getBoolean("first_init_boolean" + DeviceInfo.getInstance().getAppVersionCode());
            if (!first_init_boolean){
                handler.postDelayed(new Runnable(){
                    @Override
                    public void run() {
                        try {
                             showGameSelectGuide(true);

                            ThreadPool.a(new Runnable(){
                                @Override
                                public void run() {
                                    try {
                                        Map<String, ?> map = GlobalPrefs.getInstance().getAll();
                                        if (map != null) {
                                            Set<? extends String> keys = map.keySet();
                                            for (String str : keys) {
                                                if (!TextUtils.isEmpty(str) && str.startsWith(
                                                        "first_init_boolean")) {
                                                    GlobalPrefs.getInstance().remove(
                                                            str);
                                                }
                                            }
                                            GlobalPrefs.getInstance().putBoolean(
                                                    "first_init_boolean" + DeviceInfo.getInstance().getAppVersionCode(), true);
                                        }
                                    } catch (Exception e) {

                                    }
                                }
                            });
                        }
                         catch (Exception e) {
                         TLog.printStackTrace(e);
                        }
                     }
                }, delayMillis);
            } else if (first_init_boolean) {
                handler.post(new Runnable(){
                    @Override
                    public void run() {
                        showGameSelectGuide(false);
                    }
                });
           }
        }
    }

    /**
     * CF gather games use the helper loaded by reflection, with gameSelectGuideListener. Other
     * games start CfipGuideManager's info guide and then attach a listener. From step 1 on it sets
     * guideActive, and at step 2 it opens the drawer for newcomers. On finish it detaches itself,
     * clears guideActive and tries the advertisement again.
     */
    private void showGameSelectGuide(boolean bNewcomer) {
        if (GameManager.isCFTypeGatherGame()) {
            showSelectGameGuide();
        } else {
            CfipGuideManager guideManager = CfipGuideManager.getInstance();
            guideManager.showInfoGuide(MainActivity.this);

            guideManager.setListener(new CfipGuideManager.OnGuideActionListener() {
                @Override
                public void onAction(int step, boolean isFinish) {
                    if (isFinish) {
                        CfipGuideManager.getInstance().setListener(null);
                        guideActive = false;

                        showAdvertisement();
                    } else if (step > 0) {
                        guideActive = true;
                        if (step == 2 && bNewcomer) {
                            openDrawer();
                        }
                    }
                }
            });
        }
    }

    /**
     * On finish it stores CFIP_INFO_GUIDE_IS_SHOW, the flag that showAdvertisement requires for CF
     * gather games. It then tries the advertisement again and posts ON_GAME_SELECT_GUIDE_CLOSE
     * with this listener as data.
     */
    private CfipGuideManager.OnGuideActionListener gameSelectGuideListener = new CfipGuideManager.OnGuideActionListener() {
        @Override
        public void onAction(int step, boolean isFinish) {
            if (isFinish) {
                guideActive = false;
                GlobalPrefs.getInstance().putBoolean("CFIP_INFO_GUIDE_IS_SHOW", true);

                showAdvertisement();
                EventCenter.getInstance().post(EventId.ON_GAME_SELECT_GUIDE_CLOSE, this);
            } else if (step > 0) {
                guideActive = true;
            }
        }
    };

    /**
     * Loads SelectGameGuideHelper by name and builds it with this activity. It hands over
     * gameSelectGuideListener, then calls checkGuideAndSelectGame after setAccessible(true), which
     * allows the call even when that method is not public. Any failure, such as the class being
     * absent, is swallowed and no guide appears.
     */
    private void showSelectGameGuide() {
        try {
            Class<?> clazz = Class.forName("com.tencent.qt.sns.guide.game.SelectGameGuideHelper");
            Object obj = clazz.getConstructor(Activity.class).newInstance(this);
            Method setOnGuideListener = clazz.getMethod("setOnGuideListener", CfipGuideManager.OnGuideActionListener.class);
            setOnGuideListener.invoke(obj, gameSelectGuideListener);

            Method checkGuideAndSelectGame = clazz.getDeclaredMethod("checkGuideAndSelectGame");
            checkGuideAndSelectGame.setAccessible(true);
            checkGuideAndSelectGame.invoke(obj);
        } catch (Exception e) {
        }
    }

    /**
     * Captures the home page fragment's arguments before super.onPause, so savedPageState is ready
     * for onActivityResult and the restore path. An exception from super is only logged, and
     * resumed is cleared in either case.
     */
    @Override
    protected void onPause()
    {
        Switchable fragment = getCurrentFragment();
        if (fragment != null && fragment instanceof HomePageBaseFragment)
        {
            savedPageState = ((HomePageBaseFragment) fragment).createArguments();
        }
        try
        {
            super.onPause();
        }
        catch (Exception e)
        {
            Log.i("MainActivity", "MainActivity Pause , but some exception :" + e.toString());
        }
        resumed = false;
    }

    /**
     * Saves the checked radio id and the home page fragment's arguments, the two values that
     * onCreate reads back.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        if (tabGroup != null)
        {
            outState.putInt("CheckedRadioButtonId", tabGroup.getCheckedRadioButtonId());
        }

        Switchable fragment = getCurrentFragment();
        if (fragment != null && fragment instanceof HomePageBaseFragment)
        {
            savedPageState = ((HomePageBaseFragment) fragment).createArguments();
            outState.putBundle("PersonalHomePageSavedState", savedPageState);
        }
    }

    /**
     * Delivers the result to the home page fragment at once only if that fragment and
     * savedPageState both exist; otherwise the result is kept in the pending fields for
     * onGameSelectChanged. The visible content fragment from FragmentFactory receives every result
     * as well. Request 8000 with result 1000, matching the guide started by showGuideIfNeeded,
     * hides main_guide_frame.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        Switchable fragment = getCurrentFragment();
        if (fragment != null && fragment instanceof HomePageBaseFragment && savedPageState != null)
        {
            ((HomePageBaseFragment) fragment).onStateSaved(savedPageState);
            ((HomePageBaseFragment) fragment).onActivityResultData(savedPageState, requestCode, resultCode, data);
        }
        else
        {
            this.pendingRequestCode = requestCode;
            this.pendingResultCode = resultCode;
            this.pendingData = data;
        }

        FragmentFactory fragmentFactory = FragmentFactory.getInstance();
        FragmentInfo fragmentInfo = fragmentFactory != null ? fragmentFactory.getVisibleInfo() : null;
        if (fragmentInfo != null)
        {
            BaseContentFragment contentFragment = fragmentInfo.getFragment();
            if (contentFragment != null)
            {
                contentFragment.onActivityResult(requestCode, resultCode, data);
            }
        }

        if (requestCode == 8000 && resultCode == 1000)
        {
            View view = findViewById(AppResources.ViewIds.main_guide_frame);
            if (view != null) view.setVisibility(View.GONE);
        }
    }

    /**
     * The menu window is created on the first focus gain, and each focus gain lets
     * PopupWindowManager show any popups it held back.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus)
        {
            if(menuWindow == null){
                menuWindow = new MenuWindow(this);
            }
            PopupWindowManager.getInstance().showPending();
        }
        InformationHolder.sharedInstance.mark("MainActivity.onWindowFocusChanged");
		TLog.d("AppLaunch", "onWindowFocusChanged");
    }

    /**
     * Needs both the drawer and the menu window. Mode 1 shows the window inside drawerLayout at
     * the given offsets, mode 2 shows it on its own, and mode 3 or the dismiss flag closes it;
     * other modes do nothing.
     */
    private void updateMenuWindow(PopupWindowManager.WindowState windowState, boolean dismiss)
    {
        if(drawerLayout == null || menuWindow == null) return;
        if(dismiss){
            menuWindow.dismiss();
        }else if(windowState.mode == 1){
            menuWindow.setOffset(windowState.offsetX, windowState.offsetY).showIn(drawerLayout);
        }else if(windowState.mode == 2){
            menuWindow.setOffset(windowState.offsetX, windowState.offsetY).show();
        }else if(windowState.mode == 3){
            menuWindow.dismiss();
        }
    }

    /**
     * Uses the same flag and gather-game check as showSliderGuide. For AppConfig.gameId 1003 the
     * role-switch texts are replaced with game-switch texts.
     */
    private void showMenuGuideDialog(int offset)
    {
        if(GlobalPrefs.getInstance().getBoolean("SLIDER_MENU_GUIDE_SHOW_FLAG", false)) return;

        if (GameManager.getInstance().isGatherGame()) return;
        String title = "角色切换";
        String subTitle = getString(AppResources.StringIds.role_switch_tips_suffix);
        String tips = getString(AppResources.StringIds.role_switch_tips);
        if (AppConfig.gameId == 1003)
        {
            title = getString(AppResources.StringIds.game_switch_main_title);
            subTitle = getString(AppResources.StringIds.game_switch_sub_title);
            tips = getString(AppResources.StringIds.game_switch_tips);
        }

        DialogHelper.showSlideGuide(this, DialogHelper.SLIDE_GUIDE_TYPE.SLIDE_GUIDE_TYPE_MENU, 0,  offset , title, subTitle, tips,
                new DialogHelper.OnConfirmListener()
                {
                    @Override
                    public void onConfirm(int id, boolean checked)
                    {
                        GlobalPrefs.getInstance().putBoolean("SLIDER_MENU_GUIDE_SHOW_FLAG", checked);
                    }
                });
    }

    private void placeholder() {}
}
