/*
 * Builds the data the app's web pages receive: URLs carrying account, role and game query
 * parameters, a JSON string of the same account data, fragment arguments that carry a URL, and
 * login cookies in the web view's cookie store. buildUrl strips the page's own query and merges it
 * into the caller's map. It then runs a fixed chain of put helpers that read the current login and
 * role from AccountMgr, GameManager and RoleManager. Finally it hands the map to buildFinalUrl,
 * which may encrypt the result. The cookie methods wipe the store and write ticket or token values
 * for the login type, and the share methods run on the UI thread and use one static listener.
 */
package com.tencent.gamehelper.webview;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.bible.utils.NumberParser;
import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.common.log.TLog;
import com.tencent.common.util.JsonUtil;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.account.AccountInfo;
import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.account.TokenUtils;
import com.tencent.gamehelper.config.AppConfig;
import com.tencent.gamehelper.env.EnviromentType;
import com.tencent.gamehelper.env.EnvironmentManager;
import com.tencent.gamehelper.global.ApiConfig;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppModule;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.ui.login.LoginHelper;
import com.tencent.gamehelper.ui.main.BaseContentFragment;
import com.tencent.gamehelper.ui.share.ShareUtil;
import com.tencent.gamehelper.utils.LogUtil;
import com.tencent.gamehelper.utils.TgtUtils;
import com.tencent.gamehelper.utils.UrlParamCipher;
import com.tencent.gamehelper.utils.WebUrlConfig;
import com.tencent.gamehelper.view.ShareDialog;
import com.tencent.gamehelper.view.ShareUIListener;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import oicq.wlogin_sdk.request.Ticket;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewUtil {

    /**
     * Shared by every share call here. Each call resets its source and extra url, so a later share
     * overwrites what an earlier one set.
     */
    private static ShareUIListener shareListener = new ShareUIListener();

    /**
     * 获取对应domain的pskey
     */
    public static String getPskey(String uin, String domain) {
        // Returns an empty string when uin is empty, when no ticket is fetched, or when the
        // ticket's pskey map has no entry for exactly this domain. Otherwise the stored bytes
        // become a String in the platform's default charset.
        String pskey = "";
        if (TextUtils.isEmpty(uin)) {
            return pskey;
        }
        Ticket ticket = TokenUtils.fetchTicket(uin, 1048576);
        if (ticket == null) {
            return pskey;
        }
        Set<String> domainSet = ticket._pskey_map.keySet();
        if (!domainSet.contains(domain)) {
            return pskey;
        }
        pskey = new String(ticket._pskey_map.get(domain));
        return pskey;
    }

    /**
     * 获取对应的sig
     */
    public static String getSig(String uin) {
        // Uses the same empty-string fallbacks as getPskey, plus one for a ticket without a sig.
        // setLoginCookies writes whatever comes back as the skey cookie, so an empty result still
        // produces a cookie with an empty value.
        String sig = "";
        if (TextUtils.isEmpty(uin)) {
            return sig;
        }
        Ticket ticket = TokenUtils.fetchTicket(uin, 4096);
        if (ticket == null) {
            return sig;
        }
        if (ticket._sig == null) {
            return sig;
        }
        sig = new String(ticket._sig);
        return sig;
    }

    /**
     * 是否有本地资源
     */
    public static boolean hasAsset(Activity activity, String fileName) {
        // Only the top-level names of the asset folder are listed, so a file inside a subfolder is
        // not found, and matching is exact and case-sensitive. A null activity or an IOException
        // gives false.
        boolean hasAsset = false;
        try {
            if (activity != null) {
                String[] images = activity.getAssets().list("");
                for (int i = 0; i < images.length; i++) {
                    if (images[i].equals(fileName)) {
                        hasAsset = true;
                        break;
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return hasAsset;
    }

    /**
     * 游戏信息，登录信息
     */
    public static String buildAccountJson(Role role) {
        // putOpt leaves out any key whose value is null, so missing account fields are absent from
        // the JSON rather than null. The userId and token keys carry the access and refresh
        // tokens, the same mapping putUserId and putToken use.
        JSONObject saveUserInfo = new JSONObject();
        try {
            LoginInfo loginInfo = AccountMgr.getInstance().getPlatformAccountInfo();
            if(loginInfo != null) {
                saveUserInfo.putOpt("userId", loginInfo.accessToken);
                saveUserInfo.putOpt("token", loginInfo.refreshToken);
            }
            GameItem gameInfo = AccountMgr.getInstance().getCurrentGameInfo();
            if(gameInfo != null) {
                saveUserInfo.putOpt("gameId", gameInfo.f_gameId);
                GameManager.getInstance();
                if (!GameManager.isGatherGame()) {
                    saveUserInfo.putOpt("gameName", gameInfo.f_gameName);
                }
            }
            // A null role falls back to the account's current role. If that is null too, only the
            // login and game keys are written.
            if (role == null) {
                role = AccountMgr.getInstance().getCurrentRole();
            }
            if(role != null) {
                saveUserInfo.putOpt("subGameId", role.f_gameId);
                saveUserInfo.putOpt("roleId", role.f_newOriginalRoleId);
                saveUserInfo.putOpt("roleName", role.f_roleName);
                saveUserInfo.putOpt("roleLevel", role.f_stringLevel);
                saveUserInfo.putOpt("areaId", role.f_areaId);
                saveUserInfo.putOpt("areaName", role.f_areaName);
                saveUserInfo.putOpt("serverId", role.f_serverId);
                saveUserInfo.putOpt("serverName", role.f_serverName);
                saveUserInfo.putOpt("isMainRole", role.f_isMainRole ? 1 : 0);
                saveUserInfo.putOpt("uniqueRoleId", role.f_roleId);
                saveUserInfo.putOpt("roleJob", role.f_roleJob);
                // Written after the game block, so when a role exists its game name replaces the
                // one taken from the current game. This includes the gather-game case, where that
                // block skipped gameName.
                saveUserInfo.putOpt("gameName", role.f_gameName);
                saveUserInfo.putOpt("openid",role.f_openId);
            }
        } catch (JSONException json) {
            json.printStackTrace();
        }
        // On a JSONException the keys written before the failure are still returned.
        return saveUserInfo.toString();
    }

    /**
     * Values come back decoded by Uri.getQueryParameter, which keeps only the first value of a
     * repeated name. Parameters with an empty name are dropped.
     */
    private static HashMap<String, String> parseQueryParams(final String url) {
        Uri uri = Uri.parse(url);
        if (uri == null) {
            return null;
        }

        Set<String> queryParameterNames = uri.getQueryParameterNames();
        HashMap<String, String> params = new HashMap<>();
        for (String paramName : queryParameterNames) {
            if (!TextUtils.isEmpty(paramName)) {
                String value = uri.getQueryParameter(paramName);
                params.put(paramName, value);
            }
        }
        return params;
    }

    public static String buildUrl(String url, final Role role, final GameItem gameItem, Map<String, Object> params, boolean needCipher) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        // A new HashMap has no fixed iteration order, so the parameter order in the resulting url
        // is not fixed either.
        if (params == null) {
            params = new HashMap<>();
        }

        HashMap<String, String> urlParams = parseQueryParams(url);
        Uri uri = Uri.parse(url);
        String query = uri.getEncodedQuery();
        // The query is cut below, before buildFinalUrl could read its "_isEncrypt=1".
        needCipher = needCipher || TextUtils.equals("1", uri.getQueryParameter("_isEncrypt"));
        // Cutting the query leaves a bare "?" before any fragment, so buildFinalUrl sees an empty
        // query and does not append the original parameters a second time. They reach the result
        // only through the map.
        url = query == null ? url : url.replace("?" + query, "?");

        if (params != null) {
            params.putAll(urlParams);
        }

        // The order matters: putAccessToken and putAppOpenid read the gameId that putGameIds
        // stores, so they must stay after it. Keys that came from the url are overwritten here;
        // for example, a url with roleId=5 gets the role's own id when a role is given.
        putUserId(params);
        putToken(params);
        putUin(gameItem, role, params);
        putNickname(gameItem, role, params);
        putRoleId(role, params);
        putRoleName(role, params);
        putRoleLevel(role, params);
        putAreaId(role, params);
        putAreaName(role, params);
        putServerId(role, params);
        putServerName(role, params);
        putMainRole(role, params);
        putUniqueRoleId(role, params);
        putGameIds(role, gameItem, params);
        putRoleJob(role, params);
        putEnv(params);
        putToUin(role, params);
        putOpenid(gameItem, role, params);
        putToOpenid(role, params);
        putAccessToken(params);
        putAppOpenid(params);
        putCGameId(params);
        putAccType(params);
        putWxAppid(params);

        String finalUrl = buildFinalUrl(url, needCipher, params);
        return finalUrl;
    }

    /**
     * Prefers the role last used by the web view module for this game and falls back to
     * RoleManager.getRole. A null gameItem gives null.
     */
    private static Role findRole(final GameItem gameItem) {
        Role role = null;
        if (gameItem != null && gameItem != null) {
            role = RoleManager.getLastUsedRole(gameItem.f_gameId, AppModule.WebView.getModuleName());
            if (role == null) {
                role = RoleManager.getRole(gameItem.f_gameId);
            }
        }
        return role;
    }

    //userId
    private static void putUserId(Map<String, Object> params) {
        if (params == null) {
            return;
        }
        LoginInfo loginInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        // Without a platform login nothing is put, so a userId that arrived in the url query keeps
        // its value.
        if (loginInfo != null) {
            params.put("userId", loginInfo.accessToken);
        } else {
            LogUtil.log("WebViewUtil", "error! platform is null, cannot get userId");
        }
    }

    //token
    private static void putToken(Map<String, Object> params) {
        if (params == null) {
            return;
        }
        LoginInfo loginInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        if (loginInfo != null) {
            params.put("token", loginInfo.refreshToken);
        } else {
            LogUtil.log("WebViewUtil", "error! platform is null, cannot get token");
        }
    }

    //uin
    private static void putUin(final GameItem gameItem, final Role role, Map<String, Object> params) {
        if (params == null) {
            return;
        }

        // Tries three sources in turn. First is the given role's uin, if that account is bound.
        // Next is the uin of the role findRole picks for the game, accepted outright unless
        // isGatherGame is true, in which case it must also be bound. Last is the login's openId.
        // With no login at the last step nothing is put, and any uin from the url stays.
        if (role != null && AccountMgr.getInstance().isAccountBinded(role.f_uin)) {
            params.put("uin", role.f_uin);
        } else {
            LoginInfo loginInfo = AccountMgr.getInstance().getPlatformAccountInfo();
            boolean uinInserted = false;
            Role pRole = findRole(gameItem);
            if (pRole != null && !TextUtils.isEmpty(pRole.f_uin)) {
                if (!GameManager.isGatherGame() || AccountMgr.getInstance().isAccountBinded(pRole.f_uin)) {
                    params.put("uin", pRole.f_uin);
                    uinInserted = true;
                }
            }
            if (!uinInserted) {
                if (loginInfo == null) {
                    LogUtil.log("WebViewUtil", "error! platform is null, cannot get Platform's uin");
                } else {
                    params.put("uin", loginInfo.openId);
                }
            }
        }
    }

    //nickname
    private static void putNickname(final GameItem gameItem, Role role, Map<String, Object> params) {
        if (params == null) {
            return;
        }

        // With no login the method returns before looking at any role, so no nickname is written
        // even when a bound role exists.
        LoginInfo loginInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        if (loginInfo == null) {
            LogUtil.log("WebViewUtil", "error! platform is null, cannot get Platform's nickname");
            return;
        }

        if (role == null) {
            role = findRole(gameItem);
        }
        if (role != null) {
            // A bound account's value is used as the nickname. Otherwise the login's unionId is
            // the fallback.
            AccountInfo accountInfo = AccountMgr.getInstance().getBindedAccountInfo(role.f_uin);
            if (accountInfo != null) {
                params.put("nickname", accountInfo.value);
                return;
            }
        }

        params.put("nickname", loginInfo.unionId);
    }

    //roleId
    private static void putRoleId(Role role, Map<String, Object> params) {
        if (role == null || params == null) {
            return;
        }

        // The roleId key carries f_newOriginalRoleId, while uniqueRoleId further down carries
        // f_roleId.
        params.put("roleId", role.f_newOriginalRoleId);
    }

    //roleName
    private static void putRoleName(Role role, Map<String, Object> params) {
        if (role != null && params != null) {
            params.put("roleName", role.f_roleName);
        }
    }

    //roleLevel
    private static void putRoleLevel(Role role, Map<String, Object> params) {
        if (role != null && params != null) {
            params.put("roleLevel", role.f_stringLevel);
        }
    }

    //areaId
    private static void putAreaId(Role role, Map<String, Object> params) {
        if (role != null && params != null) {
            params.put("areaId", role.f_areaId);
        }
    }

    //areaName
    private static void putAreaName(Role role, Map<String, Object> params) {
        if (role != null && params != null) {
            params.put("areaName", role.f_areaName);
        }
    }

    //serverId
    private static void putServerId(Role role, Map<String, Object> params) {
        if (role != null && params != null) {
            params.put("serverId", role.f_serverId);
        }
    }

    //serverName
    private static void putServerName(Role role, Map<String, Object> params) {
        if (role != null && params != null) {
            params.put("serverName", role.f_serverName);
        }
    }

    //isMainRole
    private static void putMainRole(Role role, Map<String, Object> params) {
        if (role != null && params != null) {
            // The boolean is sent as 1 or 0, matching the isMainRole key in buildAccountJson.
            params.put("isMainRole", role.f_isMainRole ? 1 : 0);
        }
    }

    //uniqueRoleId
    private static void putUniqueRoleId(Role role, Map<String, Object> params) {
        if (role != null && params != null) {
            params.put("uniqueRoleId", role.f_roleId);
        }
    }

    //gameId, subGameId, gameName
    private static void putGameIds(Role role, final GameItem gameItem, Map<String, Object> params) {
        if (params == null) {
            return;
        }

        // Runs only when at least one of gameId and subGameId is missing. A key already present
        // keeps its value, but gameName is always overwritten once the block runs. Both ids get
        // the same number, taken from the first of these that applies: the role, if its game id is
        // non-zero; the given game; GameManager's cGame. If none applies, both ids are 0 and the
        // name is empty.
        boolean putGameId = params.containsKey("gameId");
        boolean putSubGameId = params.containsKey("subGameId");
        if (!putGameId || !putSubGameId) {
            int gameId = 0;
            int subGameId = 0;
            String gameName = "";
            if (role != null && role.f_gameId != 0) {
                gameId = subGameId = role.f_gameId;
                gameName = role.f_gameName;
            } else {
                GameItem curGame = gameItem;
                // When isCFTypeGatherGame is true, gameItem is ignored and the account's current
                // sub game is used. A null sub game drops to the cGame fallback.
                if (GameManager.isCFTypeGatherGame()) {
                    curGame = AccountMgr.getInstance().getCurrentSubGame();
                }

                if (curGame != null) {
                    gameId = subGameId = curGame.f_gameId;
                    gameName = curGame.f_gameName;
                } else {
                    GameItem cGame = GameManager.getInstance().getCGame();
                    if (cGame != null) {
                        gameId = subGameId = cGame.f_gameId;
                        gameName = cGame.f_gameName;
                    }
                }
            }
            if (!putGameId) {
                // Ids are stored as Integer, which is the type putAccessToken and putAppOpenid
                // check for. An id that came from the url query stays a String.
                params.put("gameId", gameId);
            }
            if (!putSubGameId) {
                params.put("subGameId", subGameId);
            }
            params.put("gameName", gameName);
        }
    }

    //roleJob
    private static void putRoleJob(Role role, Map<String, Object> params) {
        if (role != null && params != null) {
            params.put("roleJob", role.f_roleJob);
        }
    }

    //env
    private static void putEnv(Map<String, Object> params) {
        if (params != null) {
            EnviromentType envType = EnvironmentManager.getEnvType();
            // Only the debug environment adds env=dev; other environments add nothing.
            if (envType == EnviromentType.EnvTypeDebug) {
                params.put("env", "dev");
            }
        }
    }

    //toUin
    private static void putToUin(Role role, Map<String, Object> params) {
        // Fills toUin only when it is absent, so a target uin passed in by the caller or the url
        // wins over the role's.
        if (role != null && params != null && !params.containsKey("toUin")) {
            params.put("toUin", role.f_uin);
        }
    }

    //openid
    private static void putOpenid(final GameItem gameItem, Role role, Map<String, Object> params) {
        // Only games whose f_gameType is non-zero get an openid key. It holds the role's openId if
        // RoleManager still finds a role with the same f_roleId, and an empty string otherwise,
        // which replaces any openid from the url.
        if (gameItem != null && params != null) {
            if (gameItem.f_gameType != 0) {
                String openid = "";
                if (role != null && null != RoleManager.getInstance().getRoleByRoleId(role.f_roleId)) {
                    openid = role.f_openId;
                }
                params.put("openid", openid);
            }
        }
    }

    //toOpenid
    private static void putToOpenid(Role role, Map<String, Object> params) {
        if (role != null && params != null && !params.containsKey("toOpenid")) {
            params.put("toOpenid", role.f_openId);
        }
    }

    //accessToken
    private static void putAccessToken(Map<String, Object> params) {
        // Applies only when the login's expiresIn is 2, the value setCookies routes to
        // setWxCookies. gameId is read back from the map: an Integer from putGameIds is used as
        // is, while a String from the url or a missing key leaves -1 to go to isInRangeTens.
        if (params != null) {
            LoginInfo loginInfo = AccountMgr.getInstance().getPlatformAccountInfo();
            if (loginInfo != null && loginInfo.expiresIn == 2) {
                int gameId = -1;
                Object gameIdObj = params.get("gameId");
                if (gameIdObj instanceof Integer) {
                    gameId = (Integer) gameIdObj;
                }
                if (!GameEnv.getInstance().isInRangeTens(gameId)) {
                    params.put("accessToken", TokenUtils.getWxAccessToken(loginInfo.openId));
                }
            }
        }
    }

    //appOpenid
    private static void putAppOpenid(Map<String, Object> params) {
        // Uses the same expiresIn and gameId checks as putAccessToken, but puts the open id from
        // TokenUtils instead of the access token.
        if (params != null) {
            LoginInfo loginInfo = AccountMgr.getInstance().getPlatformAccountInfo();
            if (loginInfo != null && loginInfo.expiresIn == 2) {
                int gameId = -1;
                Object gameIdObj = params.get("gameId");
                if (gameIdObj instanceof Integer) {
                    gameId = (Integer) gameIdObj;
                }
                if (!GameEnv.getInstance().isInRangeTens(gameId)) {
                    params.put("appOpenid", TokenUtils.getWxOpenId(loginInfo.openId));
                }
            }
        }
    }

    //cGameId
    private static void putCGameId(Map<String, Object> params) {
        // cGameId is added whenever GameManager has a cGame, independent of the role or game
        // passed to buildUrl.
        if (params != null) {
            GameItem gameItem = GameManager.getInstance().getCGame();
            if (gameItem != null) {
                params.put("cGameId", gameItem.f_gameId);
            }
        }
    }

    //accType
    private static void putAccType(Map<String, Object> params) {
        // accType=wx is added under the same expiresIn == 2 check as the token helpers.
        if (params != null) {
            LoginInfo loginInfo = AccountMgr.getInstance().getPlatformAccountInfo();
            if (loginInfo != null && loginInfo.expiresIn == 2) {
                params.put("accType", "wx");
            }
        }
    }

    //wxAppid
    private static void putWxAppid(Map<String, Object> params) {
        if (params != null) {
            LoginInfo loginInfo = AccountMgr.getInstance().getPlatformAccountInfo();
            if (loginInfo != null && loginInfo.expiresIn == 2) {
                params.put("wxAppid", WebUrlConfig.getSecondaryUrl());
            }
        }
    }

    /**
     * A url that java.net.URL cannot parse, such as one without a scheme, is caught and gives an
     * empty string.
     */
    private static String buildFinalUrl(String urlStr, boolean needCipher, Map<String, Object> params) {
        String finalUrl = "";
        try {
            URL url = new URL(urlStr);
            String scheme = url.getProtocol();
            String authority = url.getAuthority();
            String path = url.getPath();
            if (TextUtils.isEmpty(path)) {
                path = "/";
            }

            String fragment = url.getRef();
            String origParamStr = url.getQuery();

            String jsonQuery;
            // If the url still has a query, that query is kept and the map's parameters follow
            // after an "&"; after buildUrl's cut this is just "?".
            if (TextUtils.isEmpty(origParamStr)) {
                jsonQuery = "?";
            } else {
                jsonQuery = "?" + origParamStr + "&";
            }
            Uri urlUri = Uri.parse(urlStr);
            //是否加密，'_isEncrypt=1'则加密
            boolean isCipher = needCipher || TextUtils.equals("1", urlUri.getQueryParameter("_isEncrypt"));

            // The cipher branch serializes the map with the false flag and appends the fragment
            // before the whole url goes through UrlParamCipher.encodeQueryParam. The plain branch
            // uses the true flag and adds the fragment last.
            if (isCipher) {
                finalUrl = scheme + "://" + authority + path + jsonQuery + JsonUtil.toQueryString(params, false) + (!TextUtils.isEmpty(fragment) ? ("#" + fragment) : "");
                finalUrl = UrlParamCipher.encodeQueryParam(finalUrl);
            } else {
                jsonQuery += JsonUtil.toQueryString(params, true);
                finalUrl = scheme + "://" + authority + path + jsonQuery;
                if (!TextUtils.isEmpty(fragment)) {
                    finalUrl = finalUrl + "#" + fragment;
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return finalUrl;
    }

    /**
     * 获取wxAccessToken
     */
    public static String getAccessToken(String unionId) {
        // Concatenating with "" turns a null id into the text "null" instead of passing null to
        // TokenUtils.
        return TokenUtils.getWxAccessToken("" + unionId);
    }

    /**
     * 获取wxAppOpenId
     */
    public static String getAppOpenId(String unionId) {
        return TokenUtils.getWxOpenId("" + unionId);
    }

    /**
     * Passes null for needToAddParam, so a type-1 url leaves any needToAddParamForNormal flag
     * already in the fragment's arguments unchanged.
     */
    public static Bundle buildFragmentArgs(int gameId, String title, int type, String url, BaseContentFragment fragment) {
        return buildFragmentArgs(gameId, title, type, url, fragment, null);
    }

    public static Bundle buildFragmentArgs(int gameId, String title, int type, String url, BaseContentFragment fragment, Boolean needToAddParam) {
        if (fragment == null) {
            return null;
        }
        // Existing arguments are reused and updated, so keys set earlier and not covered by this
        // type stay in the bundle. A null fragment returns null and nothing is set.
        Bundle bundle = fragment.getArguments();
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putInt("game_ID", gameId);
        bundle.putString("title", title);
        // Each type stores the url under its own key. Types 2, 3, 5 and 6 always set
        // needToAddParamForNormal to true, and type 1 sets it only when a value is given. Any
        // other type, such as 4, stores the url under open_url with no flag.
        switch (type) {
            case 1:
                bundle.putString("open_url", url);
                if (needToAddParam != null) {
                    bundle.putBoolean("needToAddParamForNormal", needToAddParam.booleanValue());
                }
                break;
            case 2:
            case 3:
                bundle.putString("key_open_url_with_role", url);
                bundle.putBoolean("needToAddParamForNormal", true);
                break;
            case 6:
                bundle.putString("KEY_OPEN_URL_WITH_ACCOUNT_ONLY", url);
                bundle.putBoolean("needToAddParamForNormal", true);
                break;
            case 5:
                bundle.putString("KEY_OPEN_URL_WITH_TITLE_ROLE", url);
                bundle.putBoolean("needToAddParamForNormal", true);
                break;
            default:
                bundle.putString("open_url", url);
                break;
        }
        fragment.setArguments(bundle);
        return bundle;
    }

    //同步cookie
    public static void syncCookies(String openId, int type) {
        try {
            // createInstance comes first so CookieSyncManager.getInstance below has an instance,
            // and sync then pushes the cookies setCookies wrote. Any exception is printed and
            // swallowed, leaving the store as far as it got.
            CookieSyncManager.createInstance(GameEnv.getInstance().getContext());
            CookieManager cookieManager = CookieManager.getInstance();
            setCookies(openId, type, cookieManager);
            CookieSyncManager.getInstance().sync();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //清除cookie
    public static void clearCookies() {
        try {
            // Uses the same createInstance and sync sequence as syncCookies, with resetCookies in
            // between.
            CookieSyncManager.createInstance(GameEnv.getInstance().getContext());
            resetCookies(CookieManager.getInstance());
            CookieSyncManager.getInstance().sync();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private static void resetCookies(CookieManager cookieManager) {
        // Removes every cookie, not only the login ones, then makes sure the manager accepts
        // cookies for the writes that follow.
        cookieManager.removeAllCookie();
        cookieManager.setAcceptCookie(true);
    }

    public static void setCookies(String openId, int type, CookieManager cookieManager) {
        // An empty openId returns at once, even for type 3, where the openId actually used comes
        // from the login info instead.
        if (TextUtils.isEmpty(openId) || cookieManager == null) {
            return;
        }
        if (1 == type) {//qq登录
            setLoginCookies(openId, cookieManager);
        } else if (2 == type) {//微信登录
            setWxCookies(openId, cookieManager);
        } else if (3 == type) {//自动根据类型选择
            // Type 3 picks the branch from the login's expiresIn: 1 goes to setLoginCookies and 2
            // to setWxCookies, each with the login's openId. Any other value only logs.
            LoginInfo loginInfo = AccountMgr.getInstance().getPlatformAccountInfo();
            if (loginInfo == null) {
                TLog.e("WebViewUtil", "登录账号信息为空，有大问题哈！");
                return;
            }
            if (loginInfo.expiresIn == 1) {//qq登录
                setLoginCookies(loginInfo.openId, cookieManager);
            } else if (loginInfo.expiresIn == 2) {//微信登录
                setWxCookies(loginInfo.openId, cookieManager);
            } else {
                TLog.e("WebViewUtil", "登录未知账号类型，这可能是接入第三方账号了！");
            }
        } else {
            TLog.e("WebViewUtil", "未知账号，请处理");
        }
    }

    private static void setLoginCookies(String uin, CookieManager cookieManager) {
        // Starts from an empty store, so cookies of an earlier login do not remain. uin and skey
        // are each written for both qq.com and .qq.com, with the uin prefixed by o0; for example,
        // uin 12345 gives uin=o012345.
        resetCookies(cookieManager);
        String skey = WebViewUtil.getSig(uin);

        cookieManager.setCookie("qq.com", "skey=" + skey + ";domain=qq.com");
        cookieManager.setCookie("qq.com", "uin=o0" + uin + ";domain=qq.com");

        cookieManager.setCookie(".qq.com", "uin=o0" + uin + ";domain=.qq.com");
        cookieManager.setCookie(".qq.com", "skey=" + skey + ";domain=.qq.com");

        setDebugCookies(cookieManager, uin, skey);

        // For each domain listed in the quick login parameters, p_skey and p_uin are written only
        // when a pskey exists for that domain. Domains without one get neither cookie.
        for (String domainStr : LoginHelper.createQuickLoginParam().userSigInfo._domains) {
            String pskey = WebViewUtil.getPskey(uin, domainStr);
            if (!TextUtils.isEmpty(pskey)) {
                cookieManager.setCookie(domainStr, "p_skey=" + pskey + ";domain=" + domainStr);
                cookieManager.setCookie(domainStr, "p_uin=o0" + uin + ";domain=" + domainStr);
            }
        }
    }

    private static void setWxCookies(String uin, CookieManager cookieManager) {
        // The uin parameter carries the union id. It is written as unionid and used to look up the
        // access token and app open id, which are written as TokenUtils returns them.
        resetCookies(cookieManager);
        cookieManager.setCookie(".qq.com", "accessToken=" + WebViewUtil.getAccessToken(uin) + ";domain=.qq.com");
        cookieManager.setCookie(".qq.com", "appOpenId=" + WebViewUtil.getAppOpenId(uin) + ";domain=.qq.com");
        cookieManager.setCookie(".qq.com", "unionid=" + uin + ";domain=.qq.com");
    }

    public static void preloadWebCache() {
        // Runs the ticket refresh on the thread pool so the caller is not blocked, and nothing
        // waits for its result.
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                Context context = GameEnv.getInstance().getContext();
                TgtUtils.refreshTicket(context, 1085664, null);
            }
        });
    }

    private static void setDebugCookies(CookieManager cookieManager, String uin, String skey) {
        // Writes nothing unless the test flag is set and the app id matches. uin and skey are each
        // written only when non-empty, unlike setLoginCookies, which writes skey even when it is
        // empty.
        if (ApiConfig.isTestEnv && cookieManager != null && AppConfig.sAppId == 10020) {
            if (!TextUtils.isEmpty(uin)) {
                cookieManager.setCookie("172.17.100.108", "uin=o0" + uin + ";domain=172.17.100.108");
                cookieManager.setCookie("172.17.100.159", "uin=o0" + uin + ";domain=172.17.100.159");
                cookieManager.setCookie("203.0.113.63", "uin=o0" + uin + ";domain=203.0.113.63");
            }
            if (!TextUtils.isEmpty(skey)) {
                cookieManager.setCookie("172.17.100.108", "skey=" + skey + ";domain=172.17.100.108");
                cookieManager.setCookie("172.17.100.159", "skey=" + skey + ";domain=172.17.100.159");
                cookieManager.setCookie("203.0.113.63", "skey=" + skey + ";domain=203.0.113.63");
            }
        }
    }


    public static void shareWeb(final Activity context, final long gameId, final String title, final String content, final String imageUrl, final String url, final String shareType, final int actionType, final int showDIY) {
        // Delegates with belongGameId 0.
        shareWebWithChannel(context, gameId, title, content, imageUrl, url, shareType, actionType, showDIY, 0);
    }

    public static void shareWebWithChannel(final Activity context, final long gameId, final String title, final String content, final String imageUrl, final String url, final String shareType, final int actionType, final int showDIY, final int belongGameId) {
        // Returns without sharing when there is no activity or no url, and the rest runs on the UI
        // thread. Any exception there, such as a non-numeric single share type, shows a toast with
        // the raw shareType.
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Bundle shareCustom = new Bundle();
                    shareCustom.putBoolean("isRedirect", true);
                    shareCustom.putBoolean("roleSwitch", actionType == 1 || actionType == 3);
                    shareCustom.putInt("showDIY", showDIY);

                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("uri", url);
                    // Maps actionType to the moment button type and the role switch extras. 1
                    // gives type 10009 with roleSwitchType 1, 3 gives 10032 with roleSwitchType 2,
                    // and any other value keeps 10003 with no roleSwitchType. roleSwitch is true
                    // only for 1 and 3.
                    int type = 10003;
                    if (actionType == 1) {
                        type = 10009;
                    }
                    if (actionType == 1) {
                        shareCustom.putInt("roleSwitchType", 1);
                    } else if (actionType == 3) {
                        type = 10032;
                        shareCustom.putInt("roleSwitchType", 2);
                    }
                    jsonObject.put("type", type);
                    jsonObject.put("belongGameId", belongGameId);
                    shareCustom.putString("momentButton", jsonObject.toString());
                    shareCustom.putInt("belongGameId", belongGameId);

                    // Only actionType 2 sets noFunction.
                    if (actionType == 2) {
                        shareCustom.putBoolean("noFunction", true);
                    }

                    // An empty shareType opens the default dialog, which also requires a non-empty
                    // title and content.
                    if (TextUtils.isEmpty(shareType)) {
                        shareWebDefault(context, gameId, url, title, content, imageUrl, shareCustom);
                    } else {
                        //默认分享动作
                        shareListener.setSource(ShareUtil.ShareAction.SHARE_ACTION_WEB.getName());
                        //标识分享页面的url
                        shareListener.setExtra(url);
                        // Spaces are removed before splitting, so "1, 2" yields the two entries 1
                        // and 2 and opens the dialog.
                        String type2 = shareType.replaceAll(" ", "");
                        String[] shares = type2.split(",");
                        // A value made only of commas splits into zero entries, so neither branch
                        // below runs and nothing is shown.
                        int count = shares.length;
                        if (count == 1) {
                            // Integer.valueOf throws on a non-numeric entry, which lands in the
                            // catch below. Numbers outside 1 to 8 show the unsupported toast.
                            switch (Integer.valueOf(shares[0])) {
                                case 1:
                                    ShareUtil.getInstance().shareWebpageToWeChatSession(title, content, url, imageUrl, shareListener);
                                    break;
                                case 2:
                                    ShareUtil.getInstance().shareWebpageToWeChatTimeline(title, content, url, imageUrl, showDIY, shareListener);
                                    break;
                                case 3:
                                    ShareUtil.getInstance().shareLinkToQQ(context, title, content, url, imageUrl, shareListener);
                                    break;
                                case 4:
                                    // The image list stays empty when there is no image url,
                                    // rather than holding an empty entry.
                                    ArrayList<String> imageUrlList = new ArrayList<>();
                                    if (!TextUtils.isEmpty(imageUrl)) {
                                        imageUrlList.add(imageUrl);
                                    }
                                    ShareUtil.getInstance().shareLinkToQZone(context, title, content, url, imageUrlList, shareListener);
                                    break;
                                case 5:
                                    ShareUtil.getInstance().shareInfoToFriends(context, title, content, url, imageUrl, shareCustom, gameId, shareListener);
                                    break;
                                case 6:
                                    ShareUtil.getInstance().shareVideoToFriends(context, title, content, url, imageUrl, shareCustom, gameId, shareListener);
                                    break;
                                case 7:
                                    ShareUtil.getInstance().shareBattleToFriends(context, title, content, url, imageUrl, shareCustom, gameId, shareListener);
                                    break;
                                case 8:
                                    ShareUtil.getInstance().shareToMoment(context, title, imageUrl, shareCustom, shareListener);
                                    break;
                                default:
                                    TGTToast.showToast(context.getString(R.string.share_type_unsuppported));
                                    break;
                            }
                        } else if (count > 1) {
                            // Entries here are parsed with NumberParser.parseInt instead, and the
                            // resulting codes go to the dialog in the given order.
                            int[] typeList = new int[count];
                            for (int i = 0; i < count; i++) {
                                typeList[i] = NumberParser.parseInt(shares[i]);
                            }
                            //分享弹窗
                            ArrayList<String> imageUrlList = new ArrayList<>();
                            if (!TextUtils.isEmpty(imageUrl)) {
                                imageUrlList.add(imageUrl);
                            }

                            ShareDialog shareDialog = new ShareDialog(context, gameId);
                            shareDialog.setWebShareParams(typeList, title, content, url, imageUrlList, shareCustom);
                            shareDialog.setMyShareUIListener(shareListener);
                            shareDialog.show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    TGTToast.showToast("分享渠道参数错误：" + shareType);
                }
            }
        });
    }

    public static void shareWebDefault(Activity context, long gameId, final String url, final String title, final String content, final String imageUrl, Bundle bundle) {
        if (context == null) {
            return;
        }
        // Shows nothing unless url, title and content are all non-empty; the image url is
        // optional.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
            return;
        }
        //默认分享动作
        shareListener.setSource(ShareUtil.ShareAction.SHARE_ACTION_WEB.getName());
        //标识分享页面的url
        shareListener.setExtra(url);
        ShareDialog shareDialog = new ShareDialog(context, gameId);
        // A fixed set of channel codes, in the order the dialog receives them. These are the codes
        // the single-type switch in shareWebWithChannel handles, minus 6 and 7.
        int[] list = new int[]{5, 1, 2, 3, 4, 8};
        ArrayList<String> imageUrlList = new ArrayList<>();
        if (!TextUtils.isEmpty(imageUrl)) {
            imageUrlList.add(imageUrl);
        }
        shareDialog.setWebShareParams(list, title, content, url, imageUrlList, bundle);
        shareDialog.setMyShareUIListener(shareListener);
        shareDialog.show();
    }
}
