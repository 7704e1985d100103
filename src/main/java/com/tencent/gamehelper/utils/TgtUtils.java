/*
 * Builds and launches web-view intents from WebViewParams, clears stored login state, and renews
 * or revokes login tickets and Wx tokens for the bound accounts. Ticket renewal goes through
 * WtloginHelper: a listener is set first, then GetStWithoutPasswd is called per account, and
 * results come back through OnGetStWithoutPasswd. When a login is judged lost, onLoginFailure or
 * autoReLogin call logoutAccount, which broadcasts the logout, may open the welcome screen, closes
 * the long connection and unregisters push. Those two share a 5-second throttle kept in
 * lastReloginTime. refreshTicketAndReLogin does its waiting on a worker thread with CountDownLatch
 * and can end by opening ReLoginActivity.
 */
package com.tencent.gamehelper.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.common.log.TLog;
import com.tencent.common.util.Callback;
import com.tencent.common.util.map.MapParamUtil;
import com.tencent.gamehelper.MainApplication;
import com.tencent.gamehelper.account.AccountInfo;
import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.account.TokenUtils;
import com.tencent.gamehelper.device.DeviceInfo;
import com.tencent.gamehelper.global.ApiConfig;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.global.GlobalPrefs;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.GetWxTokenScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.router.UiRouteMethods;
import com.tencent.gamehelper.storage.RoleStorage;
import com.tencent.gamehelper.ui.chat.longconnection.ClientLongConnectionService;
import com.tencent.gamehelper.ui.login.LoginAuthCallback;
import com.tencent.gamehelper.ui.login.LoginHelper;
import com.tencent.gamehelper.ui.login.ReLoginActivity;
import com.tencent.gamehelper.ui.login.TokenRefreshScheduler;
import com.tencent.gamehelper.ui.role.RoleBindAlertActivity;
import com.tencent.gamehelper.ui.share.ShareUtil;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.webview.WebViewActivity;
import com.tencent.gamehelper.webview.WebViewParams;
import com.tencent.gamehelper.wxapi.BaseWXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import oicq.wlogin_sdk.request.WUserSigInfo;
import oicq.wlogin_sdk.request.WtloginHelper;
import oicq.wlogin_sdk.request.WtloginListener;
import oicq.wlogin_sdk.sharemem.WloginLoginInfo;
import oicq.wlogin_sdk.tools.ErrMsg;

import org.json.JSONObject;

/**
 * Only static helpers; the two static fields below are process-wide state shared by every caller.
 */
public class TgtUtils {

    /**
     * Wall-clock milliseconds of the last call that passed isReLoginThrottled; starting at zero
     * means the first call always passes.
     */
    private static long lastReloginTime = 0;
    /**
     * Cache for getProcessName; it stays empty when the read fails, so a later call tries again.
     */
    private static String lastProcessName = "";

    /**
     * Returns null when params or its context is null, or when the target is the current user,
     * binding is required and the game has no bound role; in that last case the bind prompt is
     * launched. Otherwise it fills launchIntent, or a new WebViewActivity intent when that is
     * null.
     */
    public static Intent buildWebViewIntent(WebViewParams params, Intent launchIntent) {
        if (params != null && params.context != null) {
            Intent intent = launchIntent;
            if (intent == null) {
                intent = new Intent(params.context, WebViewActivity.class);
            }
            // A userId of 0 stands for the current user and is written back into params, so the
            // caller's object is changed.
            if (params.userId == 0) {
                params.userId = AccountMgr.getInstance().getMyselfUserId();
            }
            // Binding is checked per sub-game for gather games: with gameId 10 and subGameId 3, a
            // gather game checks role binding for 3, any other game checks 10.
            int gameIdForBind = GameManager.getInstance().isGatherGame() ? params.subGameId : params.gameId;
            // Any one of the three conditions is enough to build the intent; falling through needs
            // all three to fail: own user, no bound role, and needRoleBind set.
            if (params.userId != AccountMgr.getInstance().getMyselfUserId() || RoleManager.getInstance().isGameBindRole(gameIdForBind) || !params.needRoleBind) {
                // With switchRole the URL goes under a role-related key instead of "open_url", and
                // the user id is added as well.
                if (params.switchRole) {
                    intent.putExtra("title_switch_user_id", params.userId);
                    if (!GameManager.isNewCommon()) {
                        // old logic
                        switch (params.switchType) {
                            case 2:
                                intent.putExtra("KEY_OPEN_URL_WITH_TITLE_ROLE", params.url);
                                break;
                            case 3:
                                intent.putExtra("KEY_OPEN_URL_WITH_BOTTOM_ROLE", params.url);
                                break;
                            case 4:
                                intent.putExtra("KEY_OPEN_URL_WITH_ACCOUNT_ONLY", params.url);
                                break;
                            default:
                                intent.putExtra("key_open_url_with_role", params.url);
                                break;
                        }
                    }
                    else {
                        // new logic
                        intent.putExtra("KEY_OPEN_URL_WITH_TITLE_ROLE", params.url);
                    }
                }
                else {
                    intent.putExtra("open_url", params.url);
                }
                if (!TextUtils.isEmpty(params.title)) {
                    intent.putExtra("key_webview_title", params.title);
                }
                if (params.subGameId > 0) {
                    intent.putExtra("sub_game_ID", params.subGameId);
                }
                intent.putExtra("game_ID", params.gameId);
                // NEW_TASK is required to start an activity from a non-activity Context. setFlags
                // replaces, rather than adds to, any flags already set on a passed-in
                // launchIntent.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("eventId", params.eventId);
                intent.putExtra("modId", params.modId);
                intent.putExtra("buttonId", params.buttonId);
                intent.putExtra("cache", params.cache);
                intent.putExtra("folder", params.folder);
                intent.putExtra("start", params.start);
                intent.putExtra("roleId", params.roleId);
                intent.putExtra("loadLocalUrlDirect", params.loadLocalUrlDirect);
                intent.putExtra("buttonName", params.buttonName);
                intent.putExtra("isBack", params.isBack);
                intent.putExtra("isEncrypt", params.isEncrypt);
                intent.putExtra("switchGame", params.switchGame);
                intent.putExtra("isFullscreen", params.isFullscreen);
                intent.putExtra("noTitleBar", params.noTitleBar);
                intent.putExtra("isHideTitleBar", params.isHideTitleBar);
                intent.putExtra("isLandScape", params.isLandScape);
                intent.putExtra("isSpeech", params.isSpeech);
                if (params.withCookie) {
                    intent.putExtra("KEY_OPEN_WEBVIEW_WITH_COOKIE", true);
                }
                intent.putExtra("needToAddParamForNormal", params.needToAddParamForNormal);
                // The launching context's hashCode is sent only when sendHashCode is set; no other
                // extra here depends on the context.
                if (params.sendHashCode) {
                    intent.putExtra("KEY_WEBVIEW_HASH_CODE", params.context.hashCode());
                }
                intent.putExtra("NEED_PROXY", params.needProxy);
                return intent;
            }
            // Only the own-user, binding-required, unbound case reaches here, so the prompt is
            // shown and no intent is returned.
            if (!RoleManager.getInstance().isGameBindRole(gameIdForBind)) {
                RoleBindAlertActivity.launch(params.context, gameIdForBind);
            }
            return null;
        }
        return null;
    }

    /**
     * 打开网页
     */
    public static void openWebView(WebViewParams params) {
        // Passing a null launch intent makes buildWebViewIntent create a fresh WebViewActivity
        // intent.
        launchWebView(params, null);
    }

    /**
     * 打开网页
     */
    public static void launchWebView(WebViewParams params, Intent launchIntent) {
        if (params != null && params.context != null) {
            Intent intent = buildWebViewIntent(params, launchIntent);
            // A null intent means either invalid params or that the bind prompt was shown instead,
            // so nothing is started.
            if (intent != null) {
                params.context.startActivity(intent);
            }
        }
    }

    /**
     * Only url, switchRole, needToAddParamForNormal, gameId, isBack, switchGame and context are
     * read; every other WebViewParams field keeps its default, so switchType, title and the rest
     * are never set from the map.
     */
    public static void openWebViewFromParams(Map<String, Object> params) {
        WebViewParams webViewParams = new WebViewParams();
        webViewParams.url = MapParamUtil.getString(params, "url");
        webViewParams.switchRole = MapParamUtil.getBoolean(params, "switchRole");
        webViewParams.needToAddParamForNormal = MapParamUtil.getBoolean(params, "needToAddParamForNormal");
        webViewParams.gameId = MapParamUtil.getInt(params, "gameId");
        webViewParams.isBack = MapParamUtil.getBoolean(params, "isBack");
        webViewParams.switchGame = MapParamUtil.getBoolean(params, "switchGame");
        // The "context" value must be a Context or the cast throws; if the key is absent, the null
        // context makes launchWebView do nothing.
        webViewParams.context = (Context) params.get("context");
        openWebView(webViewParams);
    }

    /**
     * 退出或者切换账号后清除相关信息
     */
    public static void clearLoginCache() {
        // These profile, token and login-type keys are overwritten with empty strings, while the
        // keys below are removed outright.
        GlobalPrefs.getInstance().putString("account_name", "");
        GlobalPrefs.getInstance().putString("avatar", "");
        GlobalPrefs.getInstance().putString("nickname", "");
        GlobalPrefs.getInstance().putString("token", "");
        GlobalPrefs.getInstance().putString("user_id", "");
        GlobalPrefs.getInstance().putString("WX_AUTH_CODE", "");
        GlobalPrefs.getInstance().putString("g_last_login_account_type", "");

        GlobalPrefs.getInstance().remove("KEY_LAST_LOGIN_TIME");
        GlobalPrefs.getInstance().remove("KEY_OLD_LAST_LOGIN_TIME");
        GlobalPrefs.getInstance().remove("KEY_ALL_UIN");
        GlobalPrefs.getInstance().remove("KEY_NEED_ADD_GAME");
        GlobalPrefs.getInstance().remove("KEY_NEEDCATEGORY2");
        GlobalPrefs.getInstance().remove("KEY_NEEDCATEGORY6");
        GlobalPrefs.getInstance().remove("KEY_NEEDUPDATE");
		/* recycle resource */
        TokenUtils.clearWxTokens();
        SceneCenter.resetUserId();
    }

    /**
     * Get current process name
     */
    public static String getProcessName(Context context) {
        // The name is read from /proc/<pid>/cmdline, for example /proc/1234/cmdline for pid 1234.
        // trim strips the NUL padding at the end because it removes every character up to U+0020.
        if (TextUtils.isEmpty(lastProcessName)) {
            int pid = android.os.Process.myPid();
            String processName = "";
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
                processName = reader.readLine();
                if (!TextUtils.isEmpty(processName)) {
                    processName = processName.trim();
                    lastProcessName = processName;
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            } finally {
                try {
                    if (reader != null) {
                        reader.close();
                    }
                } catch (IOException exception) {
                    exception.printStackTrace();
                }
            }
            return processName;
        } else {
            return lastProcessName;
        }
    }

    public static void reLoginFromParams(Map<String, Object> params) {
        Context context = (Context) params.get("context");
        // The map's "sig" value becomes mainSigMap, and no completion callback is passed.
        refreshTicket(context, MapParamUtil.getInt(params, "sig"), null);
    }

    /**
     * 刷新票据
     */
    public static void refreshTicket(Context context, final int mainSigMap, final Callback callback) {
        // The listener has to be set before the GetStWithoutPasswd calls below, because their
        // results are delivered to it.
        final WtloginHelper loginHelper = LoginHelper.getInstance().getLoginHelper();

        loginHelper.SetListener(new WtloginListener() {
            @Override
            public void OnGetStWithoutPasswd(String userAccount, long dwSrcAppid, long dwDstAppid, int dwMainSigMap, long dwSubDstAppid, WUserSigInfo userSigInfo, int ret, ErrMsg errMsg) {

                DeviceInfo.getInstance().refreshSkeyAsync();
                TLog.e("", "refreshTicket ret = " + ret + "  errMsg = " + errMsg);
                // Results for accounts other than the stored "account_name" only refresh the skey.
                // For that account, a null ticket of type 64 shows the toast and calls
                // onLoginFailure with toastType false, which also drops the last login account
                // type.
                if (!TextUtils.isEmpty(userAccount) && userAccount.equals(GlobalPrefs.getInstance().getString("account_name"))) {
                    if (TokenUtils.fetchTicket(userAccount, 64) == null) {
                        TLog.i("refreshTicket", "loginState30003 userAccount = " + userAccount + " dwSrcAppid = " + dwSrcAppid +
                                " dwDstAppid = " + dwDstAppid + " dwMainSigMap = " + dwMainSigMap + " dwSubDstAppid = " + dwSubDstAppid +
                                " ret = " + ret + " errMsg = " + errMsg);
                        TGTToast.show30003Toast();
                        onLoginFailure(GameEnv.getInstance().getContext(), false);
                    }
                }
            }
        });

        // Each logged-in account that still holds A1 is renewed with the caller's mainSigMap.
        // Accounts without A1 are skipped entirely.
        List<WloginLoginInfo> infoList = loginHelper.GetAllLoginInfo();
        if (infoList != null && !infoList.isEmpty()) {
            for (WloginLoginInfo info : infoList) {
                String account = info.mAccount;
                if (loginHelper.IsUserHaveA1(account, ApiConfig.timeout)) {
                    int ret = loginHelper.GetStWithoutPasswd(account, ApiConfig.timeout,
                            ApiConfig.timeout, 1, mainSigMap,
                            LoginHelper.createQuickLoginParam().userSigInfo);
                    System.out.println("票据续期成功……" + ret);
                }
            }
        }
        // The callback runs whatever the renewal results are, and even when no account qualified.
        if (callback != null) {
            callback.callback();
        }
    }

    /**
     * Does something only when platform info exists with accountType 1. Then only that account is
     * renewed, with imSig, through its own WtloginHelper, and the listener only refreshes the
     * skey.
     */
    public static void refreshPlatformTicket(Context context, int imSig) {
        String platformAccount = "";
        if (AccountMgr.getInstance().getPlatformAccountInfo() != null
                && AccountMgr.getInstance().getPlatformAccountInfo().accountType == 1) {
            platformAccount = AccountMgr.getInstance().getPlatformAccountInfo().account;
        }
        if (!TextUtils.isEmpty(platformAccount)) {
            final WtloginHelper loginHelper = new WtloginHelper(context);
            loginHelper.SetListener(new WtloginListener() {
                @Override
                public void OnGetStWithoutPasswd(String userAccount, long dwSrcAppid, long dwDstAppid, int dwMainSigMap, long dwSubDstAppid, WUserSigInfo userSigInfo, int ret, ErrMsg errMsg) {
                    DeviceInfo.getInstance().refreshSkeyAsync();
                }
            });

            List<WloginLoginInfo> infoList = loginHelper.GetAllLoginInfo();
            if (infoList != null && !infoList.isEmpty()) {
                for (WloginLoginInfo info : infoList) {
                    String account = info.mAccount;
                    if (TextUtils.equals(account, platformAccount)) {
                        if (loginHelper.IsUserHaveA1(account, ApiConfig.timeout)) {
                            int ret = loginHelper.GetStWithoutPasswd(account, ApiConfig.timeout,
                                    ApiConfig.timeout, 1, imSig,
                                    LoginHelper.createQuickLoginParam().userSigInfo);
                            System.out.println("票据续期成功……" + ret);
                        }
                    }
                }
            }
        }
    }

    /**
     * refresh ticket and refresh all the accounts
     */
    public static void refreshTicketAndReLogin(final Context context) {
        // Uses its own WtloginHelper instance, separate from the shared one refreshTicket sets a
        // listener on.
        final WtloginHelper loginHelper = new WtloginHelper(context);
        // Both the worker thread's loop and the listener callback add to this list, so it is
        // wrapped as synchronized. Entries may repeat; distinctByUin removes duplicates at the
        // end.
        final List<Role> needLogoutAccounts = Collections.synchronizedList(new ArrayList<Role>());

        List<Role> allAccounts = RoleManager.getInstance().getAccounts(true);
        final Map<String, Role> qqRolesMap = new HashMap<String, Role>();
        final List<Role> qqList = new ArrayList<Role>();

        //微信账号
        final Map<String, Role> wxRolesMap = new HashMap<String, Role>();

        // A null role list returns before any role or account state is touched, so no login check
        // is scheduled either.
        if (allAccounts == null) {
            // 没有用户
            return;
        }

        LoginInfo platformAccountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        if (platformAccountInfo != null) {
            int accountType = platformAccountInfo.accountType;
        }

        // Every role is reset to unverified and registered as a bound account. QQ roles are
        // grouped by uin in qqRolesMap, and Wx roles with a non-empty uin in wxRolesMap, first
        // role per uin winning. Roles of other types are only registered.
        for (Role role : allAccounts) {
            role.f_hasVerified = 0;
            if (!qqRolesMap.containsKey(role.f_uin) && role.isQQAccount()) {
                qqRolesMap.put(role.f_uin + "", role);
            } else if (!TextUtils.isEmpty(role.f_uin) && role.isWeChatAccount() && !wxRolesMap.containsKey(role.f_uin + "")) {
                wxRolesMap.put(role.f_uin + "", role);
            }
            AccountInfo accountInfo = new AccountInfo(role.f_uin, role.f_accountType, role.f_roleName);
            AccountMgr.getInstance().addBindedAccountInfo(accountInfo);
        }

        // QQ roles holding A1 are marked verified, saved and queued for renewal in qqList. Every
        // QQ role lands in needLogoutAccounts whether or not it has A1. Being in that list does
        // not by itself trigger relogin, because the final loop checks each entry again.
        for (Role role : qqRolesMap.values()) {
            if (loginHelper.IsUserHaveA1(role.f_uin + "", ApiConfig.timeout)) {
                role.f_hasVerified = 1;
                qqList.add(role);

                needLogoutAccounts.add(role);
                RoleStorage.getInstance().addOrUpdate(role);
            } else {
                needLogoutAccounts.add(role);
            }
        }

        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                // Each qqList role must lower the latch exactly once. That happens either right
                // after GetStWithoutPasswd returns anything but -1001, or in the listener when it
                // returned -1001. Example: three roles, two returning -1001 and one returning 0,
                // means one immediate countdown and two from callbacks. An empty qqList gives a
                // zero latch and await returns at once.
                final CountDownLatch latch = new CountDownLatch(qqList.size());
                loginHelper.SetListener(new WtloginListener() {
                    @Override
                    public void OnGetStWithoutPasswd(String userAccount,
                                                     long dwSrcAppid, long dwDstAppid, int dwMainSigMap,
                                                     long dwSubDstAppid, WUserSigInfo userSigInfo, int ret,
                                                     ErrMsg errMsg) {
                        DeviceInfo.getInstance().refreshSkeyAsync();
                        // A result other than 0 or -1000 marks the role unverified, saves it and
                        // queues it for the final check.
                        if (ret != 0 && ret != -1000) {
                            Role qRole = qqRolesMap.get(userAccount);
                            if (qRole != null) {
                                qRole.f_hasVerified = 0;
                                needLogoutAccounts.add(qRole);
                                RoleStorage.getInstance().addOrUpdate(qRole);
                            }
                        }
                        latch.countDown();
                    }
                });
                for (Role r : qqList) {
                    int ret = loginHelper.GetStWithoutPasswd(r.f_uin + "",
                            ApiConfig.timeout, ApiConfig.timeout, 1, 1085664,
                            LoginHelper.createQuickLoginParam().userSigInfo);
                    if (ret == -1001) {
                        continue;
                    }
                    needLogoutAccounts.add(r);
                    latch.countDown();
                }
                try {
                    // Only the worker thread blocks here. An interrupt is printed and the Wx step
                    // still runs.
                    latch.await();
                } catch (InterruptedException exception) {
                    exception.printStackTrace();
                }

                if (wxRolesMap.size() > 0) {
                    //微信账号
                    StringBuilder tokens = new StringBuilder("");
                    final List<Role> specialParams = new ArrayList<Role>();
                    final Map<String, Role> uinTokenMap = new HashMap<String, Role>();
                    // Roles with a stored refresh token are joined with "|" and mapped by token;
                    // for tokens a and b the string "a|b|" becomes "a|b" at the trim. Roles
                    // without a token go straight to specialParams.
                    for (Role curRole : wxRolesMap.values()) {
                        String rt = TokenUtils.getWxRefreshToken(curRole.f_uin);
                        if (!TextUtils.isEmpty(rt)) {
                            tokens.append(rt + "|");
                            uinTokenMap.put(rt + "", curRole);
                            curRole.f_hasVerified = 1;
                            RoleStorage.getInstance().addOrUpdate(curRole);
                        } else {
                            //无rt直接登陆
                            specialParams.add(curRole);
                        }
                    }
                    String tokensStr = tokens.toString();
                    if (!TextUtils.isEmpty(tokensStr) && tokensStr.length() > 0) {
                        tokensStr = tokensStr.substring(0, tokensStr.length() - 1);
                        // A single-count latch makes the worker thread wait for the scene's one
                        // callback before it reads specialParams.
                        final CountDownLatch countDownLatch = new CountDownLatch(1);
                        GetWxTokenScene getWxTokenScene = new GetWxTokenScene(tokensStr, false);
                        getWxTokenScene.setCallback(new NetSceneCallback() {
                            @Override
                            public void onNetEnd(int errCode, int errorType, String errMsg, JSONObject data, Object callbackData) {
                                // On success, each role's entry in data.data is looked up by its
                                // refresh token. An "errorcode" entry queues the role; otherwise
                                // the new access and refresh tokens are stored. Roles with no
                                // entry are left as they are.
                                if (errCode == 0 && errorType == 0) {
                                    if (data != null) {
                                        JSONObject tokens = data.optJSONObject("data");
                                        for (Map.Entry<String, Role> entry : uinTokenMap.entrySet()) {
                                            String refreshToken = entry.getKey();
                                            Role role = entry.getValue();
                                            JSONObject jResult = tokens.optJSONObject(refreshToken);
                                            if (jResult != null && role != null) {
                                                if (jResult.has("errorcode")) {
                                                    specialParams.add(role);
                                                } else {
                                                    TokenUtils.setWxAccessToken(role.f_uin, jResult.optString("accessToken"));
                                                    TokenUtils.setWxRefreshToken(role.f_uin, jResult.optString("refreshToken"));
                                                    RoleStorage.getInstance().addOrUpdate(role, false);
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    // errorType -30068 queues every token-holding role. Any other
                                    // failure empties specialParams, including roles without a
                                    // token added earlier, and sets
                                    // KEY_WX_TOKEN_REFRESH_ERR_VIA_NET.
                                    if (errorType == -30068) {
                                        specialParams.addAll(uinTokenMap.values());
                                    } else {
                                        specialParams.clear();
                                        GlobalPrefs.getInstance().putBoolean("KEY_WX_TOKEN_REFRESH_ERR_VIA_NET", true);
                                    }
                                }
                                countDownLatch.countDown();
                            }
                        });
                        SceneCenter.getInstance().send(getWxTokenScene);
                        try {
                            countDownLatch.await();
                        } catch (InterruptedException exception) {
                            exception.printStackTrace();
                        }
                    }
                    // The periodic check is scheduled here only when no Wx role was queued. When
                    // there are no Wx roles at all, the caller thread schedules it instead, after
                    // starting the worker.
                    needLogoutAccounts.addAll(specialParams);
                    if (specialParams.size() == 0) {
                        //检查票据
                        TgtUtils.scheduleLoginCheck();
                    }
                }

                if (needLogoutAccounts.size() > 0) {
                    boolean needAutoLogin = false;
                    // needAutoLogin becomes true if any queued QQ role with a non-null uin lacks
                    // A1, or any queued non-QQ role has no Wx refresh token.
                    for (int i = 0; i < needLogoutAccounts.size(); i ++) {
                        if (needLogoutAccounts.get(i).isQQAccount()) {
                            if (!loginHelper.IsUserHaveA1(needLogoutAccounts.get(i).f_uin, ApiConfig.timeout)
                                    && needLogoutAccounts.get(i).f_uin != null) {
                                needAutoLogin = true;
                            }
                        } else {
                            if (TextUtils.isEmpty(TokenUtils.getWxRefreshToken(needLogoutAccounts.get(i).f_uin))) {
                                needAutoLogin = true;
                            }
                        }
                    }

                    if (needAutoLogin) {
                        Intent intent = new Intent(context, ReLoginActivity.class);
                        // ReLoginActivity receives every queued role once per uin, not only the
                        // roles that failed the check above.
                        intent.putExtra("KEY_RELOGIN_ACCOUNT", distinctByUin(needLogoutAccounts));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                }

            }
        };
        // All blocking waits happen on this named thread; the method returns as soon as the thread
        // is started.
        Thread thread = new Thread(runnable);
        thread.setName("TGTUtils.refreshTicketAndReLogin");
        thread.start();
        if (wxRolesMap.size() == 0) {
            //检查票据
            TgtUtils.scheduleLoginCheck();
        }
    }

    /**
     * Keeps the first role for each uin, in input order. Because HashSet accepts null, all roles
     * with a null uin collapse to the first one.
     */
    public static ArrayList<Role> distinctByUin(List<Role> roles) {
        ArrayList<Role> result = new ArrayList<Role>();
        Set<String> set = new HashSet<String>();

        for (Role role : roles) {
            if (set.add(role.f_uin)) {
                result.add(role);
            }
        }
        return result;
    }

    /**
     * clear the login data of all accounts and log out
     */
    public static void autoReLogin(Context context) {
        // Shares the 5-second throttle with onLoginFailure, so a call within 5 seconds of either
        // one passing does nothing.
        if (isReLoginThrottled()) {
            return;
        }
        Context applicationContext = context.getApplicationContext();
        // The account name is read before clearLoginCache blanks it, so logoutAccount still
        // receives the old account.
        final String account = GlobalPrefs.getInstance().getString("account_name");
        TLog.d("TGTUtils", "loginState30002 account:" + account);
        final WtloginHelper loginHelper = new WtloginHelper(applicationContext.getApplicationContext());
        List<WloginLoginInfo> infoList = loginHelper.GetAllLoginInfo();
        if (infoList != null && !infoList.isEmpty()) {

            final LoginInfo platformInfo = AccountMgr.getInstance().getPlatformAccountInfo();
            final String openId = platformInfo != null ? platformInfo.openId : null;

            boolean success = false;
            // success is true when the clear succeeded for at least one account in the list.
            for (WloginLoginInfo iter : infoList) {
                System.out.println("注销:" + iter.mAccount);
                // |= is not short-circuit, so ClearUserLoginData runs for every account even after
                // one has succeeded.
                success |= loginHelper.ClearUserLoginData(iter.mAccount, ApiConfig.timeout);
            }
            // Local cache is cleared and logout runs only when at least one clear succeeded.
            if (success) {
                //登出
                clearLoginCache();
                logoutAccount(applicationContext, account, openId, true);
                SessionStatsReporter.endSession("loginState30002");
            }
        }
    }

    /**
     * Returns true within 5000 ms of the last passing call and leaves the timestamp alone.
     * Otherwise it records now. Example: a pass at t=10000 makes t=13000 throttled, while t=15000
     * passes and becomes the new mark.
     */
    protected static boolean isReLoginThrottled() {
        boolean throttled = false;
        long now = System.currentTimeMillis();
        if (now - lastReloginTime < 5 * 1000) {
            throttled = true;
            TLog.d("TGTUtils", "skip auto relogin");
        } else {
            lastReloginTime = now;
        }
        return throttled;
    }

    /**
     * Broadcasts the logout to this package only, opens the welcome screen if the app is in the
     * foreground, closes the long connection, then removes the push account.
     */
    protected static void logoutAccount(final Context context, final String account, final String openId, boolean needWelcomeAutoLogin) {
        context.sendBroadcast(new Intent().setAction("action_tencent_game_tool_logout").setPackage(context.getPackageName()));
        if (isAppForeground(context)) {
            UiRouteMethods.WelcomeRouter.openWelcome(context, account, needWelcomeAutoLogin);
        }
        ClientLongConnectionService.closeConnection(GameEnv.getInstance().getContext());
        TLog.e("test", "unregisterPush");
        final Context applicationContext = context.getApplicationContext();
        Log.i("TGTUtils", "delete Account:" + openId);
        // Push account removal reports back through the callback, and both outcomes are only
        // logged. openId is passed unchanged, so it is null when there was no platform info.
        XGPushManager.delAccount(applicationContext, openId, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                Log.i("TGTUtils", "delete Account Success");
                TLog.e("test", "loginState30002 unregisterPush onSuccess  arg0 = " + data + "  arg1 = " + flag);
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                Log.i("TGTUtils", "delete Account Failed");
                TLog.e("test", "loginState30002 unregisterPush onFail  arg0 = " + data + "  arg1 = " + errCode + "  arg2 = " + msg);
            }
        });

    }

    /**
     * Marks the failure per account, for example key "LOGIN_STATE_FAILURE_abc" for account "abc".
     * Unlike autoReLogin, it clears neither the wlogin data nor the login cache. toastType false
     * removes the last login account type, and the same flag is passed as needWelcomeAutoLogin.
     */
    public static void onLoginFailure(Context context, boolean toastType) {
        if (isReLoginThrottled()) {
            return;
        }
        Context applicationContext = context.getApplicationContext().getApplicationContext();
        String account = GlobalPrefs.getInstance().getString("account_name");
        GlobalPrefs.getInstance().putBoolean("LOGIN_STATE_FAILURE_" + account, true);
        if (!toastType) {
            GlobalPrefs.getInstance().remove("g_last_login_account_type");
        }
        LoginInfo platformInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        logoutAccount(applicationContext, account, platformInfo != null ? platformInfo.openId : null, toastType);
        SessionStatsReporter.endSession("loginState30003");
    }

    /**
     * request wx login
     */
    public static void requestWxLogin(final LoginAuthCallback callback) {
        // The callback is registered before the request goes out. If sendReq returns false,
        // onAuthFailure(null) is called here directly.
        BaseWXEntryActivity.setAuthCallback(callback);
        IWXAPI api = ShareUtil.getInstance().getWxApi();
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "tencent_game_helper";
        if (!api.sendReq(req)) {
            if (callback != null) {
                callback.onAuthFailure(null);
            }
        }
    }

    /**
     * A new scheduler starts only when isRunning reports none, with the arguments 0 and 1800000.
     */
    public static void scheduleLoginCheck() {
        if (!TokenRefreshScheduler.isRunning()) {
            new TokenRefreshScheduler().start(0L, 1800000L);
        }
    }

    public static void refreshWxTokens() {
        List<Role> wxRoles = RoleManager.getInstance().getAllWxAccounts();
        if (wxRoles == null || wxRoles.size() == 0) {
            return;
        }
        // Keyed by refresh token, so roles sharing a token collapse to one entry. A non-empty
        // wxRoles list always leaves at least one key to send.
        final Map<String, String> uinTokenMap = new HashMap<String, String>();
        for (Role role : wxRoles) {
            uinTokenMap.put(TokenUtils.getWxRefreshToken(role.f_uin), role.f_uin);
        }
        StringBuilder tokens = new StringBuilder("");
        Set<String> keySet = uinTokenMap.keySet();
        for (String refreshToken : keySet) {
            tokens.append(refreshToken).append("|");
        }
        String tokensStr = tokens.toString();
        if (!TextUtils.isEmpty(tokensStr) && tokensStr.length() > 0) {
            tokensStr = tokensStr.substring(0, tokensStr.length() - 1);
        }
        GetWxTokenScene getWxTokenScene = new GetWxTokenScene(tokensStr, true);
        getWxTokenScene.setCallback(new NetSceneCallback() {
            @Override
            public synchronized void onNetEnd(int errCode, int errorType, String errMsg, JSONObject data, Object callbackData) {
                if (errCode == 0 && errorType == 0) {
                    if (data != null) {
                        JSONObject tokens = data.optJSONObject("data");
                        if (tokens != null) {
                            Set<Map.Entry<String, String>> entries = uinTokenMap.entrySet();
                            for (Map.Entry<String, String> entry : entries) {
                                String refreshToken = entry.getKey();
                                String uin = entry.getValue();
                                JSONObject jResult = tokens.optJSONObject(refreshToken);
                                if (jResult != null) {
                                    if (!jResult.has("errorcode")) {
                                        TokenUtils.setWxAccessToken(uin, jResult.optString("accessToken"));
                                        TokenUtils.setWxRefreshToken(uin, jResult.optString("refreshToken"));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
        SceneCenter.getInstance().send(getWxTokenScene);
    }

    /**
     * A Wx role is valid when it has a non-empty stored refresh token, a QQ role when A1 is
     * present. Any other role type returns false.
     */
    public static boolean isRoleLoginValid(Context context, Role curRole) {
        if (curRole.isWeChatAccount()) {
            if (!TextUtils.isEmpty(TokenUtils.getWxRefreshToken(curRole.f_uin))) {
                return true;
            }
        } else if (curRole.isQQAccount()) {
            WtloginHelper wtloginHelper = new WtloginHelper(context);
            if (wtloginHelper.IsUserHaveA1(curRole.f_uin, ApiConfig.timeout)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The result comes from MainApplication.isForeground alone; the context argument is not
     * consulted.
     */
    public static boolean isAppForeground(Context context) {
        return MainApplication.isForeground;
    }
}
