/*
 * Runs the app's launch screen, from first frame to the hand-off to MainActivity. onCreate reads
 * the auto-login extra, registers for five init events, may show a splash image, and starts the
 * privacy check, which leads to the phone-state permission request. Each permission outcome
 * handled here ends in launchAfterPermission. That method either posts
 * ON_INIT_GAME_AND_ROLE_SUCCESS at once or calls initLoginData. initLoginData chooses
 * qqAccountLogin, wxAccountLogin or LoginActivity from the stored "g_last_login_account_type", and
 * login failures clear that key and run it again. eventProc then drives game selection, role
 * selection and goToMainActivity. The steps share autoLogin, splashShown, startTime,
 * gameSelectPending and many GlobalPrefs keys.
 */
package com.tencent.gamehelper.ui.main;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.tencent.bible.utils.ListUtils;
import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.common.log.TLog;
import com.tencent.common.util.Callback;
import com.tencent.common.util.thread.MainThreadHandler;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.MainApplication;
import com.tencent.gamehelper.PermissionDialogs;
import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.account.TokenUtils;
import com.tencent.gamehelper.device.DeviceInfo;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener2;
import com.tencent.gamehelper.event.EventRegistrar;
import com.tencent.gamehelper.global.EnvVariable;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.global.GlobalPrefs;
import com.tencent.gamehelper.global.PrefsHelper;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.ComplexRoleManager;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.manager.NewCommonRoleManager;
import com.tencent.gamehelper.manager.RoleFriendShipManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.manager.UserConfigManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.netscene.AbstractSceneCallback;
import com.tencent.gamehelper.netscene.AddLocationScene;
import com.tencent.gamehelper.netscene.AppContactInfoScene;
import com.tencent.gamehelper.netscene.GetGameClock;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.PlayerInfoSettingScene;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.netscene.UserLoginScene;
import com.tencent.gamehelper.router.UriRouter;
import com.tencent.gamehelper.service.PushRegisterManager;
import com.tencent.gamehelper.statistics.StatisticsReporter;
import com.tencent.gamehelper.storage.GameStorage;
import com.tencent.gamehelper.storage.RoleStorage;
import com.tencent.gamehelper.ui.chat.longconnection.ClientLongConnectionService;
import com.tencent.gamehelper.ui.game.GameSelectActivity;
import com.tencent.gamehelper.ui.information.InformationHolder;
import com.tencent.gamehelper.ui.login.LoginActivity;
import com.tencent.gamehelper.utils.FileUtils;
import com.tencent.gamehelper.utils.LocationHelper;
import com.tencent.gamehelper.utils.NumberUtil;
import com.tencent.gamehelper.utils.ReminderScheduler;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.honor_img.SwitchConfig;
import com.tencent.im.IMClient;
import com.tencent.wegame.common.imageloader.WGImageLoader;

import java.util.Iterator;
import java.util.List;

import oicq.wlogin_sdk.request.Ticket;
import oicq.wlogin_sdk.request.WtloginHelper;
import oicq.wlogin_sdk.sharemem.WloginSimpleInfo;
import oicq.wlogin_sdk.tools.util;

import org.json.JSONArray;
import org.json.JSONObject;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * Implements EventListener2 so that eventProc receives the ids registered in onCreate until
 * onDestroy unregisters them.
 */
public class WelcomeActivity extends BaseActivity implements EventListener2 {

    private static final String TAG = "astonyang|" + WelcomeActivity.class.getSimpleName();

    /**
     * Set true in onCreate, but only after the early launcher-intent exit. Nothing in this class
     * sets it back to false.
     */
    public static boolean isLaunched = false;

    /**
     * Request codes for startActivityForResult. onActivityResult routes each code to its own
     * handler, so the four values must stay distinct.
     */
    private static final int REQUEST_SELECT_GAME = 0x466;
    private static final int REQUEST_QQ_LOGIN = 0x467;
    private static final int REQUEST_WX_LOGIN = 0x468;
    private static final int REQUEST_SELECT_LOGIN = 0x469;

    private EventRegistrar eventCenter;
    /**
     * Comes from the "a_utoLogin" intent extra. When true, the splash and the stored login-failure
     * check are skipped, and showErrorAndExit restarts login instead of closing. onActivityResult
     * sets it back to false.
     */
    protected boolean autoLogin = false;
    /**
     * goToMainActivity reads this together with startTime to keep a shown splash on screen for at
     * least 2000 ms.
     */
    private boolean splashShown = false;
    /**
     * Written in showSplashAd when a splash is shown and written again at the end of onCreate, so
     * the later value is the one goToMainActivity measures from.
     */
    private long startTime;
    /**
     * Becomes true once GameSelectActivity has been started. After that, an empty selected-game
     * list counts as an error rather than a reason to open the selector again.
     */
    private boolean gameSelectPending = false;
    /**
     * Set whenever a login screen is opened or wxAccountLogin begins.
     */
    private boolean loginStarted = false;

    /**
     * A static field initialized with an anonymous class has no enclosing activity instance, so
     * requestLocation can hand it to LocationHelper without tying it to any activity. A received
     * fix is sent as an AddLocationScene; a failed fix does nothing.
     */
    private static LocationHelper.LocationCallback locationListener = new LocationHelper.LocationCallback() {

        @Override
        public void onLocationReceived(double latitude, double longitude) {
            AddLocationScene scene = new AddLocationScene(latitude, longitude);
            SceneCenter.getInstance().send(scene);
        }

        @Override
        public void onLocationFailed() {

        }
    };

    /**
     * Passed to registerPush in launchAfterPermission. Only a reply with flag 0 and errCode 0
     * refreshes role data, with the argument false; any other reply is ignored.
     * ON_UPDATE_GAME_AND_ROLE does the same refresh but passes true.
     */
    static class InitDataCallback implements NetSceneCallback {

        @Override
        public void onNetEnd(int flag, int errCode, String errMsg, JSONObject data, Object sceneData) {
            if (0 == flag && 0 == errCode) {
                ComplexRoleManager.getInstance().updateInitDataFromNet(false);
                NewCommonRoleManager.getInstance().updateRoleList();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        InformationHolder.sharedInstance.trace("WelcomeActivity.onCreate start");
        TLog.d("launchTime","WelcomeActivity.onCreate start "+System.currentTimeMillis());
        prepareLaunch();
        Intent intent = getIntent();
        // The extra is removed after it is read, so later getIntent() reads in this instance see
        // no auto-login request. Any exception here is swallowed and autoLogin stays false.
        try {
            autoLogin = intent.getBooleanExtra("a_utoLogin", false);
            intent.removeExtra("a_utoLogin");
        } catch (Exception e) {

        }
        super.onCreate(savedInstanceState);
        InformationHolder.sharedInstance.trace("WelcomeActivity.onCreate:load layout");
        TLog.d(TAG, "isTaskRoot=" + isTaskRoot() + " hasCATEGORY_LAUNCHER:" + intent.hasCategory(Intent.CATEGORY_LAUNCHER) + " Action:" + intent.getAction());
        // A launcher MAIN intent that lands on top of an existing task finishes at once and
        // returns before anything below runs. In that case eventCenter is never created, which is
        // why onDestroy checks it for null. Intents that are not plain launcher starts, such as
        // those carrying a data URI, carry on even when the activity is not the task root.
        if (!isTaskRoot()) { // 保证最终只有一个是有主界面Activity的task
            String action = intent.getAction();
            if(intent.hasCategory(Intent.CATEGORY_LAUNCHER) &&
					    action != null && action.equals(Intent.ACTION_MAIN)) {
            	TLog.d(TAG,"直接finish");
            	finish();
            	return;
            }
        }

        // Only the preference write runs on a pool thread; onCreate does not wait for it.
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                GlobalPrefs.getInstance().putLong("WELCOME_PAGE_START_TIME", System.currentTimeMillis());
            }
        });


        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        SplashScreenCompat.removeSplashCache(this);
        isLaunched = true;
        /**注册EventCenter*/
        eventCenter = new EventRegistrar();
        // Registration happens before the privacy check starts the permission chain.
        // launchAfterPermission can post ON_INIT_GAME_AND_ROLE_SUCCESS synchronously, and this
        // activity has to be listening by then.
        eventCenter.register(this, EventId.ON_UPDATE_GAME_AND_ROLE, EventId.ON_INIT_GAME_AND_ROLE_FAILS, EventId.ON_INIT_GAME_AND_ROLE_SUCCESS, EventId.ON_GET_INIT_DATA_FROM_NET_SUCCESS, EventId.ON_GET_INIT_DATA_FROM_NET_ERROR);
        // Called after autoLogin has been read, because showSplashAd does nothing at all when
        // autoLogin is true.
        showSplashAd();
        // The agreed flag is reset on every launch so that the check runs again. Its callback is
        // the only place here that asks for the phone-state permission.
        PrivacyStatementHelper.privacyAgreed = false;
        PrivacyStatementHelper.checkPrivacyStatement(this, new Callback() {
            @Override
            public void callback(Object... params) {
                PhonePermissionHelper.requestPhoneStatePermission(WelcomeActivity.this);
            }
        });
        InformationHolder.sharedInstance.trace("WelcomeActivity.onCreate:request permission");
        TLog.d(TAG, "savedInstanceState:" + savedInstanceState);
        // Stores any matching scheme URI before login starts, so that code run after launch can
        // read it from prefs.
        handleSchemeUri();
        // This overwrites the time showSplashAd recorded. The 2000 ms splash window therefore runs
        // from the end of onCreate, not from the moment the image was set.
        startTime = System.currentTimeMillis();
        TLog.d("launchTime", "WelcomeActivity.onCreate   end " + System.currentTimeMillis());
        InformationHolder.sharedInstance.trace("WelcomeActivity.onCreate end");
    }

    private void prepareLaunch() {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver is registered here and unregistered in onPause, so home-key broadcasts are
        // handled only while this screen is in the foreground.
        registerHomeKeyReceiver(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterHomeKeyReceiver(this);
    }

    @Override
    protected boolean isCustomToolBar() {
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The inherited flag is true only while PhonePermissionHelper handles this result and is
        // cleared as soon as the helper returns.
        isInOnRequestPermissionsResulting = true;
        PhonePermissionHelper.onPermissionsResult(this, requestCode, grantResults);
        isInOnRequestPermissionsResulting = false;
    }

    /**
     * Worked path on a first run with game id 1001: the first-read flag is true, so the tips
     * dialog is shown, the flag is cleared and showDialog stays true, and the method returns. A
     * click on the dialog calls this method again; the flag is now false, so it goes straight to
     * the launch branch. For any other game id the flag is cleared and the launch branch runs in
     * the same call.
     */
    public void launchAfterPermission() {
        TLog.d(TAG, "requestNeccessaryPermissionBeforeLaunch");
        Log.e("loginLog", "requestNeccessaryPermissionBeforeLaunch");
        boolean showDialog = false;
        if (isFirstReadPhoneState()) {
            if (GameEnv.getInstance().getGameId() == 1001) {
                showDialog = true;
                PermissionDialogs.showPermissionTips(this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        launchAfterPermission();
                    }
                });
            }
            setFirstReadPhoneState(false);
        }

        if (!showDialog) {
            StatisticsReporter.onLaunchBegin();
            // Thanks to short-circuit &&, registerPush is called only when the stored
            // "CURRENT_VERSION" equals the installed version code. Only when both conditions hold
            // is login skipped and success posted directly; otherwise initLoginData begins the
            // login flow.
            if (GlobalPrefs.getInstance().getInt("CURRENT_VERSION") == DeviceInfo.getInstance().getAppVersionCode()
                    && PushRegisterManager.getInstance().registerPush(new InitDataCallback(), false)) {
                TLog.i(TAG, "send ON_INIT_GAME_AND_ROLE_SUCCESS");
                EventCenter.getInstance().post(EventId.ON_INIT_GAME_AND_ROLE_SUCCESS, null);
                Log.e("loginLog", "ON_INIT_GAME_AND_ROLE_SUCCESS");
            } else {
                initLoginData();
            }
        }
    }

    /**
     * On first run the tips dialog calls callback.proceed() on click and then clears the first-run
     * flag. Later runs skip the dialog and go straight to launchAfterPermission without calling
     * callback.
     */
    public void showRationale(final PermissionRequest callback) {
        TLog.d(TAG, "showRationaleForNeccessaryPermission");
        if (isFirstReadPhoneState()) {
            PermissionDialogs.showPermissionTips(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.proceed();
                    // The guard keeps repeated clicks from writing the flag again once it is
                    // already false.
                    if (isFirstReadPhoneState()) {
                        setFirstReadPhoneState(false);
                    }
                }
            });
        } else {
            launchAfterPermission();
        }

    }

    /**
     * Like onPermissionRefused, this continues the launch without the permission instead of
     * stopping.
     */
    public void onNeverAskPermission() {
        TLog.i(TAG, "showNeverAskForNeccessaryPermission");
        launchAfterPermission();

    }

    public void onPermissionRefused() {
        TLog.d(TAG, "onPermissionRefuse both");
        launchAfterPermission();
    }

    /**
     * A data URI is stored only when its scheme equals the app's scheme string resource; a URI
     * with any other scheme stores nothing. With no data URI, a value saved under the WECHAT key
     * is copied to the BROWSWER key if its scheme matches. The source key is left in place, so
     * this copy repeats on every launch that has no URI.
     */
    private void handleSchemeUri() {
        Intent intent = getIntent();
        Uri uri = intent.getData();
        TLog.i("SchemeHandler", "welcome handle url " + ( uri != null ? uri.toString() : " none "));
        String scheme = getString(AppResources.StringIds.scheme);
        if (uri != null) {
            if (TextUtils.equals(scheme, uri.getScheme())) {
                GlobalPrefs.getInstance().putString("KEY_START_APP_FROM_BROWSWER_CONFIG", uri.toString());
            }
        } else {
            if (GlobalPrefs.getInstance().contains("KEY_START_APP_FROM_WECHAT_CONFIG")) {
                String browserUrl = GlobalPrefs.getInstance().getString("KEY_START_APP_FROM_WECHAT_CONFIG");
                if (!TextUtils.isEmpty(browserUrl)) {
                    Uri browserUri = Uri.parse(browserUrl);
                    if (TextUtils.equals(scheme, browserUri.getScheme())) {
                        GlobalPrefs.getInstance().putString("KEY_START_APP_FROM_BROWSWER_CONFIG", browserUrl);
                    }
                }
            }
        }
    }

    /**
     * Each chat-room relationship gets an asynchronous true flag keyed by its role id, and two
     * entries with the same role id write the same key. A null list writes nothing.
     */
    private void markChatRoomOfflineMessages() {
        List<RoleFriendShip> chatRoomShipList = RoleFriendShipManager.getInstance().getAllChatRoomShip();
        if (chatRoomShipList != null) {
            Iterator<RoleFriendShip> iterator = chatRoomShipList.iterator();
            while (iterator.hasNext()) {
                RoleFriendShip roleFriendShip = iterator.next();
                GlobalPrefs.getInstance().putBooleanAsync("CHATROOM_OFFLINE_MESSAGE_" + roleFriendShip.f_roleId, true);
            }
        }
    }

    /**
     * A splash is shown only if every condition holds: autoLogin is false, the user prefs key is
     * not null, the stored JSON has a non-empty "icon", "selectGameIds" is empty or RoleManager
     * has a role for it, and a splash file exists locally. The image itself loads from the "icon"
     * URL; the local file path only decides whether to show it.
     */
    private void showSplashAd() {
        if (!autoLogin) {
            String splashPicPath = FileUtils.getExistingFilePath(EnvVariable.splashFileName);
            TLog.d(TAG, "splash path:" + splashPicPath + " " + (this.hashCode()));
            final String splashscreenKey = GlobalPrefs.getUserPrefsKey();
            TLog.d(TAG, "splash splashscreenKey:" + splashscreenKey);
            splashShown = false;
            if (null != splashscreenKey) {
                final String jsonStr = GlobalPrefs.getInstance().getString(splashscreenKey);
                TLog.d(TAG, "splash jsonstr:" + jsonStr);
                String imageUrl = null;
                boolean hasGame = true;
                try {
                    // If the JSON cannot be parsed, the exception is caught with imageUrl still
                    // null, so no splash is shown.
                    JSONObject splashObj = new JSONObject(jsonStr);
                    imageUrl = splashObj.optString("icon");
                    String gameIds = splashObj.optString("selectGameIds");
                    if (!TextUtils.isEmpty(gameIds) && !RoleManager.getInstance().hasRole(gameIds)) {
                        hasGame = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (hasGame && !TextUtils.isEmpty(imageUrl) && splashPicPath != null) {
                    final ImageView img = (ImageView) findViewById(AppResources.ViewIds.tgt_id_welcome_logo);
                    WGImageLoader.loadWithPlaceholderId(WelcomeActivity.this, imageUrl, img, AppResources.Drawable2.splash_full_compatible);
                    //splash的点击事件
                    img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                HomePageFunction fun = new HomePageFunction(jsonStr);
                                int gameId = UserConfigManager.getInstance().getInt("key_current_selected_game_id");
                                GameItem gameItem = GameManager.getInstance().getGameItemById(gameId);
                                if (gameItem != null) {
                                    UriRouter.openJsonWithData(WelcomeActivity.this, fun.getJson(), gameItem);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    splashShown = true;
                    startTime = System.currentTimeMillis();
                }
            }
        }
    }

    /**
     * Chooses the login path from the stored account type: 1 goes to qqAccountLogin, 2 goes to
     * wxAccountLogin, and any other value takes the delayed branch. Without autoLogin, a failure
     * flag stored for the current account first triggers an asynchronous removal of the type key.
     * qqAccountLogin, wxAccountLogin and showErrorAndExit call this method again after clearing
     * keys, so every restart passes back through this choice.
     */
    protected void initLoginData() {
        Log.e(TAG, "initData");
        String account = GlobalPrefs.getInstance().getString("account_name");
        boolean fail = false;
        if (!autoLogin) {
            fail = GlobalPrefs.getInstance().getBoolean("LOGIN_STATE_FAILURE_" + account, false);
            if (fail) {
                GlobalPrefs.getInstance().removeAsync("g_last_login_account_type");
            }
        }
        int accountType = GlobalPrefs.getInstance().getInt("g_last_login_account_type");
        if (accountType == 1) {
            qqAccountLogin();
        } else if (accountType == 2) {
            wxAccountLogin(false);
        } else {
            // The check runs 500 ms later on the GameEnv handler. It reads the account and failure
            // flag again at run time instead of using the values read above.
            GameEnv.getInstance().getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.e(TAG, "GameTools.getInstance().getHandler().postDelayed");
                    String account = GlobalPrefs.getInstance().getString("account_name");
                    boolean fail = GlobalPrefs.getInstance().getBoolean("LOGIN_STATE_FAILURE_" + account, false);
                    TLog.d(TAG, "account：" + account + "， login state fail:" + fail);
                    // An empty account or a set failure flag opens LoginActivity with
                    // REQUEST_SELECT_LOGIN, so the result goes through handleLoginResult.
                    // REQUEST_TYPE is 1 only for a custom-edition PC game that is not new-common;
                    // in every other case it is 3.
                    if (TextUtils.isEmpty(account) || fail) {
                        if (GameManager.isCustomEditionPCGame()) {
                            loginStarted = true;
                            TLog.d(TAG, "initData,GameTools.getInstance().getHandler().postDelayed, to LoginActivity-REQUEST_QQ_LOGIN");
                            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                            if (!GameManager.isNewCommon()) {
                                intent.putExtra("REQUEST_TYPE", 1);
                            } else {
                                intent.putExtra("REQUEST_TYPE", 3);
                            }
                            startActivityForResult(intent, REQUEST_SELECT_LOGIN);
                        } else {
                            TLog.d(TAG, "initData,GameTools.getInstance().getHandler().postDelayed, to LoginActivity-REQUEST_SELECT_LOGIN");
                            loginStarted = true;
                            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                            intent.putExtra("REQUEST_TYPE", 3);
                            startActivityForResult(intent, REQUEST_SELECT_LOGIN);
                        }
                    } else {
                        TLog.d(TAG, "initData,GameTools.getInstance().getHandler().postDelayed, to qqAccountLogin()");
                        // Type 1 is stored before the call, so the next run of initLoginData goes
                        // straight to qqAccountLogin.
                        GlobalPrefs.getInstance().putInt("g_last_login_account_type", 1);
                        qqAccountLogin();
                    }
                }
            }, 500);
        }
    }

    private void qqAccountLogin() {
        Log.e(TAG, "qqAccountLogin");
        final String token = GlobalPrefs.getInstance().getString("token");
        final String userId = GlobalPrefs.getInstance().getString("user_id");
        final String uin = GlobalPrefs.getInstance().getString("account_name");
        String a1 = null;
        String a2 = null;
        // With an empty uin both ticket strings stay null. A missing ticket becomes an empty
        // string. Either way the check below clears the keys and starts over.
        if (!TextUtils.isEmpty(uin)) {
            Ticket a1Ticket = TokenUtils.fetchTicket(uin, 64);
            Ticket a2Ticket = TokenUtils.fetchTicket(uin, 4096);
            a1 = a1Ticket == null ? "" : util.buf_to_string(a1Ticket._sig);
            a2 = a2Ticket == null ? "" : new String(a2Ticket._sig);
        }

        // Removing both "g_last_login_account_type" and "account_name" before calling
        // initLoginData means the delayed branch then finds no account and opens LoginActivity
        // instead of coming back here.
        if (TextUtils.isEmpty(a1) || TextUtils.isEmpty(a2)) {
            GlobalPrefs.getInstance().remove("g_last_login_account_type");
            GlobalPrefs.getInstance().remove("account_name");
            initLoginData();
            return;
        }

        WtloginHelper mWtloginHelper = new WtloginHelper(WelcomeActivity.this);
        // Sending UserLoginScene needs all of these: a stored token, user id and uin, plus
        // IsUserHaveA1 reporting true for wtloginAppId. If any is missing, the user is sent to the
        // login screen instead.
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(uin)) {
            if (TextUtils.isEmpty(a1) || TextUtils.isEmpty(a2) || !mWtloginHelper.IsUserHaveA1(uin, EnvVariable.wtloginAppId)) {
                goToQQLogin();
                TLog.d(TAG, "qqAccountLogin()-goToQQLoginActivity() A1/A2 key has been out of date.");
            } else {
                TLog.d(TAG, "qqAccountLogin()-UserLoginScene.doScene.");
                boolean showProgress = false;
                if (autoLogin) {
                }
                UserLoginScene scene = new UserLoginScene(false, autoLogin, showProgress);
                scene.setCallback(new AbstractSceneCallback() {
                    @Override
                    public void handleResult(int result, int returnCode, String errorMsg, JSONObject data, Object sceneData) {
                        TLog.w(TAG, "UserLoginScene--qqAccountLogin result:" + result + " returnCode:" + returnCode + " mAutoLogin" + autoLogin + " " + errorMsg);
                        if (result == 0) {
                            switch (returnCode) {
                                case 0:
                                    JSONObject responseData = data.optJSONObject("data");
                                    if (responseData != null) {
                                        final String otoken = responseData.optString("token");
                                        final String ouserId = responseData.optString("userId");
                                        GlobalPrefs.getInstance().putString("token", otoken);
                                        GlobalPrefs.getInstance().putString("user_id", ouserId);
                                        GlobalPrefs.getInstance().putInt("g_last_login_account_type", 1);
                                        WtloginHelper wtloginHelper = new WtloginHelper(getApplicationContext());
                                        WloginSimpleInfo info = new WloginSimpleInfo();
                                        wtloginHelper.GetBasicUserInfo(uin, info);
                                        // The LoginInfo fields are filled as follows: the server
                                        // token goes to refreshToken, uin to openId, userId to
                                        // accessToken, and the nick to unionId.
                                        // handleQqLoginResult fills them the same way and also
                                        // sets expiresIn to 1, while handleWxLoginResult uses 2.
                                        LoginInfo loginInfo = new LoginInfo();
                                        loginInfo.loggedIn = true;
                                        loginInfo.refreshToken = otoken;
                                        loginInfo.openId = uin;
                                        loginInfo.accessToken = ouserId;
                                        loginInfo.expiresIn = 1;
                                        loginInfo.unionId = info._nick == null ? "" : new String(info._nick);
                                        AccountMgr.getInstance().setPlatformAccountInfo(loginInfo);
                                        EventCenter.getInstance().post(EventId.ON_PLATFORM_ACCOUNT_LOGIN, null);
                                        // The failure flag is cleared under the uin key.
                                        // initLoginData and goToMainActivity check this same
                                        // "LOGIN_STATE_FAILURE_" + account key.
                                        GlobalPrefs.getInstance().putBoolean("LOGIN_STATE_FAILURE_" + loginInfo.openId, false);
                                        ClientLongConnectionService.openConnection(GameEnv.getInstance().getContext());
                                    }
                                    break;
                                case -30002:
                                case -30003:
                                    if (autoLogin) {
                                        GlobalPrefs.getInstance().remove("g_last_login_account_type");
                                        initLoginData();
                                    }
                                    break;
                                default:
                                    GlobalPrefs.getInstance().remove("g_last_login_account_type");
                                    initLoginData();
                                    break;
                            }
                        } else {
                            GlobalPrefs.getInstance().remove("g_last_login_account_type");
                            initLoginData();
                        }
                    }
                });
                scene.doScene();
            }
        } else {
            goToQQLogin();
            TLog.d(TAG, "qqAccountLogin()-goToQQLoginActivity() token:" + (TextUtils.isEmpty(token) ? "empty" : "***") + " userId:" + userId + " uin:" + uin);
        }
    }

    @Override
    protected int getLayoutResoucresId() {
        TLog.d(TAG, "getLayoutResoucresId mMainActivity：" + MainActivity.instance + " " + autoLogin + " ");
        return AppResources.LayoutIds.welcome;
    }

    /**
     * Sends the code stored under "WX_AUTH_CODE". Because loginStarted is set first, it is true
     * even when the request fails.
     */
    private void wxAccountLogin(boolean showProgress) {
        loginStarted = true;
        Log.e(TAG, "wxAccountLogin");
        String code = GlobalPrefs.getInstance().getString("WX_AUTH_CODE");
        UserLoginScene scene = new UserLoginScene(code, showProgress, autoLogin, false);
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(final int flag, final int errCode, final String errMsg, final JSONObject data, Object sceneData) {
                // The reply is always handled on the UI thread, whichever thread delivers
                // onNetEnd. handleWxLoginResult and initLoginData therefore run there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        TLog.w(TAG, "UserLoginScene--wxAccountLogin result:" + flag + " returnCode:" + errCode + " " + errMsg);
                        if (flag == 0) {
                            switch (errCode) {
                                case 0:
                                    if (data != null) {
                                        JSONObject responseData = data.optJSONObject("data");
                                        if (responseData != null) {
                                            Log.e(TAG, "wxAccountLogin  response ok.");
                                            final String itoken = responseData.optString("token");
                                            final String iuserId = responseData.optString("userId");
                                            final String uin = responseData.optString("uin");
                                            String nickeName = responseData.optString("nickname");
                                            String accessToken = responseData.optString("accessToken");
                                            String refreshToken = responseData.optString("refreshToken");
                                            String openId = responseData.optString("appOpenid");
                                            // Each field is written only when it is non-empty, so
                                            // a field missing from the response keeps the value
                                            // stored earlier. The three token setters are keyed by
                                            // the uin from this response, which is empty when the
                                            // response has no "uin".
                                            if (!TextUtils.isEmpty(itoken)) {
                                                GlobalPrefs.getInstance().putString("token", itoken);
                                            }
                                            if (!TextUtils.isEmpty(iuserId)) {
                                                GlobalPrefs.getInstance().putString("user_id", iuserId);
                                            }
                                            if (!TextUtils.isEmpty(uin)) {
                                                GlobalPrefs.getInstance().putString("account_name", uin);
                                            }
                                            if (!TextUtils.isEmpty(nickeName)) {
                                                GlobalPrefs.getInstance().putString("nickname", nickeName);
                                            }
                                            if (!TextUtils.isEmpty(accessToken)) {
                                                TokenUtils.setWxAccessToken(uin, accessToken);
                                            }
                                            if (!TextUtils.isEmpty(refreshToken)) {
                                                TokenUtils.setWxRefreshToken(uin, refreshToken);
                                            }
                                            if (!TextUtils.isEmpty(openId)) {
                                                TokenUtils.setWxOpenId(uin, openId);
                                            }

                                            // This call must come after the writes above, because
                                            // handleWxLoginResult builds LoginInfo from these same
                                            // prefs keys rather than from the response.
                                            handleWxLoginResult(RESULT_OK, null);
                                            ClientLongConnectionService.openConnection(GameEnv.getInstance().getContext());
                                        }
                                    }
                                    break;
                                // As in qqAccountLogin, these two codes restart login only under
                                // autoLogin, and any other outcome clears the type and starts
                                // initLoginData again.
                                case -30002:
                                case -30003:
                                    if (autoLogin) {
                                        Log.e(TAG, "wxAccountLogin returnCode:" + errCode + " result:" + flag);
                                        GlobalPrefs.getInstance().remove("g_last_login_account_type");
                                        initLoginData();
                                    }
                                    break;
                                default:
                                    Log.e(TAG, "wxAccountLogin returnCode:" + errCode + " result:" + flag);
                                    GlobalPrefs.getInstance().remove("g_last_login_account_type");
                                    initLoginData();
                                    break;
                            }
                        } else {
                            Log.e(TAG, "wxAccountLogin result=" + flag + " returnCode:" + errCode);
                            GlobalPrefs.getInstance().remove("g_last_login_account_type");
                            initLoginData();
                        }
                    }
                });
            }
        });
        scene.doScene();
    }

    /**
     * One static slot is shared by every instance of this activity. Each onResume replaces it with
     * a new receiver, and onPause unregisters whichever one it holds.
     */
    private static HomeWatcherReceiver homeWatcher = null;

    @Override
    protected void onDestroy() {
        // eventCenter is null when onCreate returned early for a launcher intent outside the task
        // root.
        if (eventCenter != null) {
            eventCenter.unregisterAll();
        }
        hideProgress();
        super.onDestroy();
    }

    @Override
    public void eventProc(EventId id, Object oper) {
        switch (id) {
            case ON_UPDATE_GAME_AND_ROLE: {
                // Does the same refresh as InitDataCallback, but passes true.
                ComplexRoleManager.getInstance().updateInitDataFromNet(true);
                NewCommonRoleManager.getInstance().updateRoleList();
                break;
            }
            case ON_INIT_GAME_AND_ROLE_SUCCESS: {
                TLog.i(TAG, "ON_INIT_GAME_AND_ROLE_SUCCESS");
                Log.e("loginLog", "ON_INIT_GAME_AND_ROLE_SUCCESS");
                // The order here matters: local bookkeeping and background requests are started
                // first, and goToMainActivity comes last.
                sendBroadcast(new Intent("ACTION_UNREGISTER_NOTIFY"));
                markChatRoomOfflineMessages();
                // Waits 2000 ms on the thread pool before reading the contact, so
                // onSelfContactReady runs off the main thread.
                ThreadPool.executeDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AppContact contact = AppContactManager.getInstance().getMySelfContact();
                        onSelfContactReady(contact);
                    }
                }, 2000);

                GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
                if (gameItem != null) {
                    if (gameItem.f_gameId == 20001) {
                        // Only game id 20001 fetches these settings. The token passed is the
                        // accessToken field, which both login handlers fill with the user id.
                        fetchPlayerInfoSettings(gameItem.f_gameId, AccountMgr.getInstance().getPlatformAccountInfo().accessToken);
                    }
                }

                IMClient.getInstance().connect(this);

                goToMainActivity();
                break;
            }
            case ON_INIT_GAME_AND_ROLE_FAILS:
                TLog.i(TAG, "ON_INIT_GAME_AND_ROLE_FAILS");
                // Stored roles and games are deleted before the init data and remarks are
                // requested again from the network.
                RoleStorage.getInstance().delAll();
                GameStorage.getInstance().delAll();
                ComplexRoleManager.getInstance().getInitDataFromNet();
                ComplexRoleManager.getInstance().getRemarksFromNet();
                break;
            case ON_GET_INIT_DATA_FROM_NET_ERROR: {
                showErrorAndExit("拉取初始化信息失败，请稍后再打开app尝试");
                StatisticsReporter.reportFailure(0, 0, "拉取初始化信息失败", null);
                break;
            }
            // The order of events on a first run works like this. An empty selected list with
            // gameSelectPending false opens GameSelectActivity. A RESULT_OK from it requests init
            // data again. When this event comes back, a non-empty list selects a role and posts
            // ON_INIT_GAME_AND_ROLE_SUCCESS, which re-enters eventProc through its success case.
            // If the list is still empty after selection, the launch ends with an error.
            case ON_GET_INIT_DATA_FROM_NET_SUCCESS: {
                TLog.i(TAG, "ON_GET_INIT_DATA_FROM_NET_SUCCESS");
                List<GameItem> gameItems = GameManager.getInstance().getSelectedGameList();
                if (ListUtils.isEmpty(gameItems)) {
                    if (gameSelectPending) {
                        showErrorAndExit("游戏添加失败，请稍后再打开app尝试");
                    } else {
                        TLog.i(TAG, "NO SELECTED GAME LIST");
                        goToGameSelect();
                    }
                } else {
                    selectCurrentRole();
                    EventCenter.getInstance().post(EventId.ON_INIT_GAME_AND_ROLE_SUCCESS, null);
                }
                break;
            }
        }
    }

    /**
     * This runs on a pool thread. The location request is posted to the main thread and made only
     * when the location permission check passes. The contact info request is sent either way.
     */
    public void onSelfContactReady(AppContact contact) {
        if (contact != null) {
            AppContactInfoScene scene = new AppContactInfoScene(contact.f_userId);
            scene.setCallback(new NetSceneCallback() {
                @Override
                public void onNetEnd(final int flag, final int errCode, final String errMsg, final JSONObject data, Object sceneData) {
                    if (PermissionUtils.hasSelfPermissions(WelcomeActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}) == false) {
                        Log.i(TAG, "No permission skip");
                    } else {
                        MainThreadHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                requestLocation();
                            }
                        });
                    }
                }
            });
            scene.doScene();

            // The flag is set to false before the reminders are fetched, so the sync is tried once
            // whether or not the request succeeds.
            if (GlobalPrefs.getInstance().getBoolean("firstLogin", true)) {
                GlobalPrefs.getInstance().putBoolean("firstLogin", false);
                syncClockReminders(contact.f_userId);
            }
        }
    }

    /**
     * The game is the selected item whose id matches the stored current game id, with the last
     * match winning; if none matches, the first selected item is used. Among roles with f_receive
     * 1, the first main role ends the search. Otherwise the last received role is used. Example:
     * [A received, B received, C not received] gives B; [A received, B received and main] gives B
     * as the main role; no received roles passes null.
     */
    private void selectCurrentRole() {
        //设置当前用户游戏分区
        List<GameItem> selectedGameItems = GameManager.getInstance().getSelectedGameList();
        GameItem gameItem = null;
        int currentGameId = UserConfigManager.getInstance().getInt("key_current_selected_game_id");
        for (GameItem item : selectedGameItems) {
            if (item.f_gameId == currentGameId) {
                gameItem = item;
            }
        }
        if (null == gameItem) {
            if (ListUtils.isNotEmpty(selectedGameItems)) {
                gameItem = selectedGameItems.get(0);
            }
        }
        AccountMgr.getInstance().setCurrentGame(gameItem.f_gameId, false);
        //设置当前角色：优先主角色，否则取最后一个已领取的角色
        Role currentRole = null;
        Role mainRole = null;
        List<Role> roleList = RoleManager.getInstance().getRolesByGameId(gameItem.f_gameId);
        if (!ListUtils.isEmpty(roleList)) {
            Iterator<Role> iterator = roleList.iterator();
            while (iterator.hasNext()) {
                Role role = iterator.next();
                if (role.f_receive == 1) {
                    if (role.f_isMainRole) { // 主角色
                        mainRole = role;
                        break;
                    }
                    currentRole = role;
                }
            }
        }
        if (null != mainRole) {
            AccountMgr.getInstance().setCurrentRole(mainRole, false);
        } else {
            AccountMgr.getInstance().setCurrentRole(currentRole, false);
        }
    }

    /**
     * Reads the "data" array and schedules one reminder per object, skipping null entries. A
     * missing array schedules nothing. "time" and "deadline" are multiplied by 1000 before
     * scheduling; for example, a time of 60 is passed as 60000.
     */
    private void syncClockReminders(long userId) {
        GetGameClock scene = new GetGameClock(userId);
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int flag, int errCode, String errMsg, JSONObject data, Object sceneData) {
                if (flag == 0 && errCode == 0) {
                    JSONArray array = data.optJSONArray("data");
                    if (array == null) {
                        return;
                    }
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.optJSONObject(i);
                        if (object == null) {
                            continue;
                        }
                        long clockId = NumberUtil.optLongFromJson(object, "clockId");
                        long clockDate = NumberUtil.optLongFromJson(object, "time");
                        long endTime = NumberUtil.optLongFromJson(object, "deadline");
                        int model = object.optInt("type");
                        String clockTitle = object.optString("title");
                        String clockText = object.optString("content");
                        String clockContent = object.optString("url");
                        ReminderScheduler.schedule(WelcomeActivity.this, clockId, clockDate * 1000,
                                endTime * 1000, model, clockTitle, clockText, clockContent, false);
                    }
                }
            }
        });
        SceneCenter.getInstance().send(scene);
    }

    private void fetchPlayerInfoSettings(int gameId, String accessToken) {
        PlayerInfoSettingScene scene = new PlayerInfoSettingScene(gameId, accessToken);
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int flag, int errCode, String errMsg, JSONObject data, Object sceneData) {
                // Missing keys read as 0 through optInt, so each switch turns off when the server
                // leaves its field out. Example: if "isShowSkill" is absent, "against_skill" is
                // disabled.
                if (flag == 0 && errCode == 0 && data != null) {
                    JSONObject jsonObject = data.optJSONObject("data");
                    if (jsonObject != null) {
                        int isShowBattle = jsonObject.optInt("isShowBattle");
                        SwitchConfig.setEnabled(WelcomeActivity.this, "game_player_info", isShowBattle != 0);
                        int isShowPrivacy = jsonObject.optInt("isShowPrivacy");
                        // While "FIRST_SHOW_BATTLE_INFO_GUIDE" is unset or true, 1 is stored
                        // whatever the server sent. That key is not written anywhere in this
                        // class.
                        if (GlobalPrefs.getInstance().getBoolean("FIRST_SHOW_BATTLE_INFO_GUIDE", true)) {
                            isShowPrivacy = 1;
                        }
                        GlobalPrefs.getInstance().putInt("player_privacy_info", isShowPrivacy);
                        int getInfoType = jsonObject.optInt("getBtType");
                        GlobalPrefs.getInstance().putInt("getInfoType", getInfoType);

                        boolean isShowBattleSkill = jsonObject.optInt("isShowSkill") != 0 ? true : false;
                        SwitchConfig.setEnabled(WelcomeActivity.this, "against_skill", isShowBattleSkill);

                        boolean isShowBattleJiadian = jsonObject.optInt("isShowIntro") != 0 ? true : false;
                        SwitchConfig.setEnabled(WelcomeActivity.this, "hero_jiadian", isShowBattleJiadian);

                        boolean isShowBattleChuzhao = jsonObject.optInt("isShowQueue") != 0 ? true : false;
                        SwitchConfig.setEnabled(WelcomeActivity.this, "hero_chuzhao", isShowBattleChuzhao);

                        boolean isShowBattleChuzhuang = jsonObject.optInt("isShowEquip") != 0 ? true : false;
                        SwitchConfig.setEnabled(WelcomeActivity.this, "hero_chuzhuang", isShowBattleChuzhuang);
                    }
                }
            }
        });
        SceneCenter.getInstance().send(scene);
    }

    /**
     * Nothing happens for a gather game: no selector opens and gameSelectPending stays false. For
     * any other game, gameSelectPending is set before the selector starts, so the next empty list
     * is reported as an error.
     */
    private void goToGameSelect() {
        boolean isGatherGame = GameManager.getInstance().isGatherGame(GameEnv.getInstance().getGameId());
        if (!isGatherGame) {
            MainApplication.appStartTime = 0;
            gameSelectPending = true;
            startActivityForResult(new Intent(this, GameSelectActivity.class), REQUEST_SELECT_GAME);
        }
    }

    /**
     * MainActivity starts only when the stored current account has no failure flag. In both cases
     * the activity finishes itself 2 s later and launch finish is reported.
     */
    private void goToMainActivity() {
        Log.e(TAG, "goToMainActivity");
        Runnable run = new Runnable() {
            @Override
            public void run() {
                InformationHolder.sharedInstance.trace("WelcomeActivity.goToMainActivity excute");

                String flagtKey = "LOGIN_STATE_FAILURE_" + GlobalPrefs.getInstance().getString("account_name");
                if (!GlobalPrefs.getInstance().getBoolean(flagtKey, false)) {
                    Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                    intent.putExtra("from", "WelcomeActivity2");
                    intent.putExtra("reSetup", autoLogin);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                } else {
                    TLog.d(TAG, "login failure.");
                }
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 2 * 1000);
                StatisticsReporter.onLaunchFinish();
            }
        };

        long nowTime = System.currentTimeMillis();
        long ms = nowTime - startTime;
        TLog.d(TAG, "nowTime - mTime：" + ms);
        InformationHolder.sharedInstance.trace("WelcomeActivity.goToMainActivity");
        // The wait is only the part of the 2000 ms not yet used. Example: a splash shown 700 ms
        // after startTime means run is posted with a delay of 1300 ms. With no splash, or after
        // 2000 ms or more, run executes at once on the current thread.
        if (splashShown && ms < 2000) {
            new Handler(Looper.getMainLooper()).postDelayed(run, Math.max(0, 2000 - ms));
        } else {
            run.run();
        }
    }

    /**
     * The permission is checked again here before the location is requested. LocationHelper
     * receives the application context along with the static callback.
     */
    private void requestLocation() {
        if (PermissionUtils.hasSelfPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION})) {
            LocationHelper helper = new LocationHelper(getApplication());
            helper.requestLocation(locationListener);
            TLog.i(TAG, "onLocationPermissionGot:" + Thread.currentThread().getId());
        }
    }

    private void goToQQLogin() {
        // Like goToGameSelect and the home-key receiver, this sets appStartTime to 0 before
        // another screen takes over.
        MainApplication.appStartTime = 0;
        loginStarted = true;
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("REQUEST_TYPE", 1);
        startActivityForResult(intent, REQUEST_QQ_LOGIN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any live MainActivity is finished first, whatever the request code.
        if (MainActivity.instance != null && !MainActivity.instance.isDestroyed()) {
            MainActivity.instance.finish();
        }
        // Cleared before dispatch, so from here on showErrorAndExit shows a toast and finishes
        // instead of restarting login.
        autoLogin = false;
        if (requestCode == REQUEST_SELECT_GAME) {
            if (resultCode == RESULT_OK) {
                // This new request brings back ON_GET_INIT_DATA_FROM_NET_SUCCESS or ERROR through
                // eventProc, where gameSelectPending is now true.
                ComplexRoleManager.getInstance().getInitDataFromNet();
            } else {
                showErrorAndExit("游戏添加失败，请稍后再打开app尝试");
                StatisticsReporter.reportFailure(0, 0, "用户首次游戏添加失败", null);
            }
        } else if (requestCode == REQUEST_QQ_LOGIN) {
            handleQqLoginResult(resultCode, data);
        } else if (requestCode == REQUEST_WX_LOGIN) {
            handleWxLoginResult(resultCode, data);
        } else if (requestCode == REQUEST_SELECT_LOGIN) {
            handleLoginResult(resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Under autoLogin, both login keys are cleared and login starts over without any message.
     * Otherwise a toast is shown and the activity finishes.
     */
    private void showErrorAndExit(String msg) {
        if (autoLogin) {
            GlobalPrefs.getInstance().remove("g_last_login_account_type");
            GlobalPrefs.getInstance().remove("account_name");
            initLoginData();
        } else {
            TGTToast.showToast(this, msg, 1);
            finish();
        }
    }

    /**
     * On RESULT_OK this reads the "token", "uin", "userId" and "nickName" extras, stores type 1,
     * posts ON_PLATFORM_ACCOUNT_LOGIN and clears the failure flag for the uin. It posts no init
     * event of its own. Because it is reached only through onActivityResult, autoLogin is already
     * false, so the error branch always shows a toast and finishes.
     */
    private void handleQqLoginResult(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            LoginInfo loginInfo = new LoginInfo();
            loginInfo.loggedIn = true;
            loginInfo.refreshToken = data.getStringExtra("token");
            loginInfo.openId = data.getStringExtra("uin");
            loginInfo.accessToken = data.getStringExtra("userId");
            loginInfo.unionId = data.getStringExtra("nickName");
            loginInfo.expiresIn = 1;
            AccountMgr.getInstance().setPlatformAccountInfo(loginInfo);
            GlobalPrefs.getInstance().putInt("g_last_login_account_type", 1);
            EventCenter.getInstance().post(EventId.ON_PLATFORM_ACCOUNT_LOGIN, null);
            GlobalPrefs.getInstance().putBoolean("LOGIN_STATE_FAILURE_" + loginInfo.openId, false);
        } else if (resultCode == RESULT_CANCELED) {
            finish();
            StatisticsReporter.reportFailure(0, 0, "用户登录失败", null);
        } else {
            showErrorAndExit("登陆失败，请稍后重试");
            StatisticsReporter.reportFailure(0, 0, "用户登录失败", null);
        }
    }

    /**
     * Every value comes from prefs, and the data argument is never read, which is why
     * wxAccountLogin can pass null. Result codes other than OK and CANCELED do nothing.
     */
    private void handleWxLoginResult(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            Log.e(TAG, "handleWxLoginResult.RESULT_OK");
            LoginInfo loginInfo = new LoginInfo();
            loginInfo.loggedIn = true;
            loginInfo.expiresIn = 2;
            loginInfo.refreshToken = GlobalPrefs.getInstance().getString("token");
            loginInfo.accessToken = GlobalPrefs.getInstance().getString("user_id");
            loginInfo.openId = GlobalPrefs.getInstance().getString("account_name");
            loginInfo.unionId = GlobalPrefs.getInstance().getString("nickname");
            AccountMgr.getInstance().setPlatformAccountInfo(loginInfo);
            GlobalPrefs.getInstance().putInt("g_last_login_account_type", 2);
            EventCenter.getInstance().post(EventId.ON_PLATFORM_ACCOUNT_LOGIN, null);
            GlobalPrefs.getInstance().putBoolean("LOGIN_STATE_FAILURE_" + loginInfo.openId, false);
        } else if (resultCode == RESULT_CANCELED) {
            Log.e(TAG, "handleWxLoginResult.RESULT_CANCELED");
            finish();
        }
    }

    /**
     * On RESULT_OK, the REQUEST_TYPE extra in the result decides the handler: 1 goes to the QQ
     * handler and 2 to the WX handler. Any other value, or no extra at all, does nothing.
     */
    private void handleLoginResult(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (data.hasExtra("REQUEST_TYPE")) {
                int type = data.getIntExtra("REQUEST_TYPE", -1);
                switch (type) {
                    case 1:
                        handleQqLoginResult(resultCode, data);
                        break;
                    case 2:
                        handleWxLoginResult(resultCode, data);
                        break;
                }
            }
        } else if (resultCode == RESULT_CANCELED) {
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // The progress indicator is hidden before the default back handling finishes the activity.
        hideProgress();
        super.onBackPressed();
    }

    /**
     * 注册home键监听
     *
     * @param context
     */
    private void registerHomeKeyReceiver(Context context) {
        Log.i(TAG, "registerHomeKeyReceiver");
        // Creates a new receiver on every call and stores it in the static field, replacing any
        // earlier one.
        homeWatcher = new HomeWatcherReceiver();
        final IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        context.registerReceiver(homeWatcher, homeFilter);
    }

    /**
     * 注销home键监听
     *
     * @param context
     */
    private void unregisterHomeKeyReceiver(Context context) {
        Log.i(TAG, "unregisterHomeKeyReceiver");
        // The exception is caught because the platform's unregisterReceiver throws
        // IllegalArgumentException when the receiver is not registered.
        try {
            if (null != homeWatcher)
                context.unregisterReceiver(homeWatcher);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For every ACTION_CLOSE_SYSTEM_DIALOGS broadcast, whatever its reason, appStartTime is reset
     * to 0. The branches on the "reason" extra below only log.
     */
    public class HomeWatcherReceiver extends BroadcastReceiver {
        private final String logTag = WelcomeActivity.TAG;

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra("reason");
                Log.i(logTag, "reason: " + reason);
                Log.i(logTag, "onReceive: action: " + action + " reason: " + reason);
                MainApplication.appStartTime = 0;

                if ("homekey".equals(reason)) {
                    Log.i(logTag, "homekey");
                } else if ("recentapps".equals(reason)) {
                    Log.i(logTag, "long press home key or activity switch");
                } else if ("lock".equals(reason)) {
                    Log.i(logTag, "lock");
                } else if ("assist".equals(reason)) {
                    Log.i(logTag, "assist");
                }
            }
        }
    }

    private boolean isFirstReadPhoneState() {
        // This flag lives in PrefsHelper's default store, not in GlobalPrefs, and reads as true
        // until setFirstReadPhoneState(false) has run.
        return PrefsHelper.getDefault().getBoolean("FIRST_READ_PHONE_STATE_VERSION_3", true);
    }

    private void setFirstReadPhoneState(boolean value) {
        PrefsHelper.getDefault().putBoolean("FIRST_READ_PHONE_STATE_VERSION_3", value);
    }
}
