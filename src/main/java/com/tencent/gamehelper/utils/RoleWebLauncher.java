/*
 * Turns role data, given as JSON or as a bare URL and role id, into WebViewParams and hands them
 * to TgtUtils.openWebView. Most entry points read a nested "data" object, require a non-empty
 * roleId and URL, and resolve a GameItem by id, some falling back to the account's current game.
 * They then either pass the URL through unchanged or rebuild it with WebViewUtil.buildUrl from a
 * Role made by parseRole. The build methods return params or null instead of opening them, and the
 * send and launch wrappers open what they return. The class keeps no fields and reads all state
 * from the AccountMgr, GameManager, RoleManager and GameEnv singletons, so results depend on the
 * account, role and game current at call time.
 */
package com.tencent.gamehelper.utils;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.common.util.JsonUtil;
import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.webview.WebViewParams;
import com.tencent.gamehelper.webview.WebViewUtil;

import java.util.List;

import org.json.JSONObject;

/**
 * 角色WebView启动器
 * 统一处理角色相关的WebView启动逻辑
 */
public class RoleWebLauncher {

    // ==================== 启动WebView相关方法 ====================

    /**
     * 启动角色WebView（通用版本）
     */
    public static void launchRoleWebView(JSONObject obj, String defaultJobName) {
        // A patchId of -1 makes launchRoleWebViewInArea use the account's current game instead of
        // looking one up by id.
        launchRoleWebViewInArea(obj, defaultJobName, -1);
    }
    
    /**
     * 启动角色WebView（通用版本）
     */
    public static void launchRoleWebViewInArea(JSONObject obj, String defaultJobName, int patchId) {
        // A patchId of zero or below selects AccountMgr's current game. A positive one is looked
        // up in GameManager and may yield null, which later leaves the URL empty and the gameId 0.
        GameItem gameItem;
        if (patchId <= 0) {
            gameItem = AccountMgr.getInstance().getCurrentGameInfo();
        } else {
            gameItem = GameManager.getInstance().getGameItemById(patchId);
        }
        try {
            // If obj is null or has no "data" object, the next optString call throws, and the
            // catch below drops the launch without opening anything.
            JSONObject requestObj = obj.optJSONObject("data");

            // 获取基础参数
            String roleUrl = requestObj.optString("roleUrl");
            // roleCardUrl is read only when roleUrl is missing or empty; if both are empty, the
            // check below returns.
            if (TextUtils.isEmpty(roleUrl)) {
                roleUrl = requestObj.optString("roleCardUrl");
            }

            // A non-empty defaultJobName overrides the payload's jobName. launchRoleFromJson
            // passes "", so the payload value is used there.
            String jobName = TextUtils.isEmpty(defaultJobName) ?
                    requestObj.optString("jobName") : defaultJobName;

            String roleId = requestObj.optString("roleId");
            // optString yields "" for a missing key, so an absent roleId or URL ends the launch
            // here.
            if (TextUtils.isEmpty(roleId) || TextUtils.isEmpty(roleUrl)) {
                return;
            }

            // 解析角色信息
            Role selectedRole = parseRole(requestObj, jobName);
            if (selectedRole == null) return;

            // 获取用户信息
            LoginInfo loginInfo = AccountMgr.getInstance().getPlatformAccountInfo();
            // A missing login or openId becomes "" rather than null.
            String openId = (loginInfo != null && loginInfo.openId != null) ? loginInfo.openId : "";
            String url = "";

            // Only the two game types matched below build a URL. For a null gameItem or any other
            // type, url stays "" and the request is still sent with that empty URL.
            if (gameItem != null) {
                if (gameItem.f_gameType == GameItem.PC_GAMETYPE) {
                    // Both branches produce the URL through WebViewUtil.buildUrl from roleUrl, the
                    // parsed role and gameItem.
                    url = buildGameUrl(gameItem, roleUrl, openId, "" + selectedRole.f_uin, selectedRole);
                } else if (gameItem.f_gameType == GameItem.MOBILE_GAMETYPE) {
                    // For the mobile type the account's current role is preferred. Without one,
                    // the login openId serves as roleNum and the first stored role for this game
                    // supplies roleOpenId, which stays "" when that list is null or empty.
                    Role role = AccountMgr.getInstance().getCurrentRole();
                    String roleNum = "";
                    String roleOpenId = "";

                    if (role != null) {
                        roleNum = role.f_uin;
                        roleOpenId = role.f_openId;
                    } else if (loginInfo != null) {
                        roleNum = loginInfo.openId;
                        List<Role> roleList = RoleManager.getInstance().getRolesByGameId(gameItem.f_gameId);
                        if (roleList != null && !roleList.isEmpty()) {
                            roleOpenId = roleList.get(0).f_openId;
                        }
                    }
                    url = buildGameUrlWithOpenId(gameItem, roleUrl, roleNum, roleOpenId, selectedRole.f_openId, selectedRole);
                }
            }

            // 构建并发送WebView请求
            WebViewParams params = new WebViewParams();
            params.context = GameEnv.getInstance().getContext();
            params.url = url;
            // gameId falls back to 0 when no game was resolved.
            params.gameId = gameItem != null ? gameItem.f_gameId : 0;
            params.flagP = true;
            params.roleId = roleId;

            TgtUtils.openWebView(params);

        } catch (Exception e) {
            // 异常处理，静默忽略
        }
    }

    /**
     * 从JSON对象构建角色WebView请求
     */
    public static void launchRoleFromJson(String roleJson, String roleUrl, long roleId, int patchId) {
        // A null roleJson does nothing. Malformed JSON throws in the JSONObject constructor and is
        // only printed.
        if (roleJson != null) {
            try {
                JSONObject jsonObj = new JSONObject(roleJson);
                JSONObject dataJsonObj = jsonObj.optJSONObject("data");
                // With no nested "data" object, the top-level object is treated as the data and
                // stored back under "data", so launchRoleWebViewInArea finds the fields where it
                // reads them.
                if (dataJsonObj == null) {
                    dataJsonObj = jsonObj;
                }

                // This overwrites any roleUrl and roleId already in the payload. roleId is stored
                // as a long, which optString later reads back as its decimal text, e.g. 1001
                // becomes "1001".
                dataJsonObj.put("roleUrl", roleUrl);
                dataJsonObj.put("roleId", roleId);
                jsonObj.put("data", dataJsonObj);

                // The empty job name lets the payload's jobName apply, and patchId picks the game
                // as launchRoleWebViewInArea does.
                launchRoleWebViewInArea(jsonObj, "", patchId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 通过URL启动角色WebView
     */
    public static void launchRoleWebViewByUrl(int gameId, String roleUrl, long roleId) {
        // Nothing opens when createRoleWebViewRequest returns null, that is, for an empty URL or
        // an unresolved game.
        WebViewParams params = createRoleWebViewRequest(gameId, roleUrl, roleId);
        if (params != null) {
            TgtUtils.openWebView(params);
        }
    }

    /**
     * 创建角色WebView请求参数
     */
    public static WebViewParams createRoleWebViewRequest(int gameId, String roleUrl, long roleId) {
        // Only the URL is validated. roleId is not checked, so 0 still becomes the string "0"
        // below.
        if (TextUtils.isEmpty(roleUrl)) {
            return null;
        }

        Context context = GameEnv.getInstance().getContext();
        GameItem gameItem;

        // A gameId of zero or below means the account's current game.
        if (gameId <= 0) {
            gameItem = AccountMgr.getInstance().getCurrentGameInfo();
        } else {
            gameItem = GameManager.getInstance().getGameItemById(gameId);
        }

        if (gameItem != null) {
            WebViewParams params = new WebViewParams();
            params.context = context;
            // The URL is passed through unchanged, without WebViewUtil.buildUrl, and flagR is set
            // in addition to flagP.
            params.url = roleUrl;
            params.jobName = "";
            params.gameId = gameItem.f_gameId;
            params.flagP = true;
            params.roleId = "" + roleId;
            params.flagR = true;
            return params;
        }

        return null;
    }

    /**
     * 为特定游戏启动角色WebView
     */
    public static void launchRoleWebViewForGame(int gameId, JSONObject obj, String keyName) {
        // No try block guards this method, so a null obj throws to the caller, while a missing
        // "data" object just returns.
        JSONObject jsonObj = obj.optJSONObject("data");
        if (jsonObj == null) {
            return;
        }

        String roleId = jsonObj.optString("roleId");
        String jobName = jsonObj.optString("jobName");
        // keyName is used directly as the page URL, not as a key to look up in the data.
        String url = keyName;

        // Only the URL is checked here; an empty roleId still leads to an opened page.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        Role selectedRole = parseRole(jsonObj, jobName);
        if (selectedRole == null) return;

        // An unknown gameId falls back to the account's current game.
        GameItem gameItem = GameManager.getInstance().getGameItemById(gameId);
        if (gameItem == null) {
            gameItem = AccountMgr.getInstance().getCurrentGameInfo();
        }

        String openId = "";
        LoginInfo loginInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        if (loginInfo != null && loginInfo.openId != null) {
            openId = loginInfo.openId;
        }

        String url_final = "";
        if (gameItem != null) {
            // The type is compared with the literals 0 and 1 here, not with the GameItem constants
            // used in launchRoleWebViewInArea.
            if (gameItem.f_gameType == 0) {
                url_final = buildGameUrl(gameItem, url, openId, "" + selectedRole.f_uin, selectedRole);
            } else if (gameItem.f_gameType == 1) {
                Role role = AccountMgr.getInstance().getCurrentRole();
                String roleNum = "";
                String roleOpenId = "";

                if (role != null) {
                    roleNum = role.f_uin;
                    roleOpenId = role.f_openId;
                } else if (loginInfo != null) {
                    roleNum = loginInfo.openId;
                    List<Role> roleList = RoleManager.getInstance().getRolesByGameId(gameItem.f_gameId);
                    if (roleList != null && !roleList.isEmpty()) {
                        roleOpenId = roleList.get(0).f_openId;
                    }
                }

                url_final = buildGameUrlWithOpenId(gameItem, url, roleNum, roleOpenId, selectedRole.f_openId, selectedRole);
            }
        }

        WebViewParams params = new WebViewParams();
        params.context = GameEnv.getInstance().getContext();
        params.url = url_final;
        params.gameId = gameItem != null ? gameItem.f_gameId : 0;
        params.flagP = true;
        params.roleId = "" + roleId;

        TgtUtils.openWebView(params);
    }

    /**
     * 启动角色WebView（带不同key的fallback机制）
     * 可以传入两个不同的key，优先使用第一个key的值，不存在则使用第二个key
     * @param gameId 游戏ID
     * @param obj 数据对象
     * @param defaultUrl 未被使用
     * @param primaryKey 主要的URL key
     * @param fallbackKey 备用的URL key
     */
    public static void launchRoleWebViewWithKeys(int gameId, JSONObject obj, String defaultUrl, String primaryKey, String fallbackKey) {
        // A null obj throws to the caller, since no try guards this method; a missing "data"
        // object returns quietly.
        JSONObject requestObj = obj.optJSONObject("data");
        if (requestObj == null) {
            return;
        }
        // has() tests presence, not content. If primaryKey exists with an empty value, roleUrl is
        // "" and fallbackKey is never tried, so the launch ends at the empty check below. roleUrl
        // also stays "" when neither key exists.
        String roleUrl = "";

        // 优先使用第一个key，不存在则使用备用key
        if (requestObj.has(primaryKey)) {
            roleUrl = requestObj.optString(primaryKey);
        } else if (requestObj.has(fallbackKey)) {
            roleUrl = requestObj.optString(fallbackKey);
        }

        String roleId = requestObj.optString("roleId");
        String jobName = requestObj.optString("jobName");

        if (TextUtils.isEmpty(roleId) || TextUtils.isEmpty(roleUrl)) {
            return;
        }

        // 解析角色信息
        Role selectedRole = parseRole(requestObj, jobName);
        if (selectedRole == null) return;

        // 获取游戏信息
        GameItem gameItem = GameManager.getInstance().getGameItemById(gameId);
        // An unknown gameId falls back to the account's current game, as in
        // launchRoleWebViewForGame.
        if (gameItem == null) {
            gameItem = AccountMgr.getInstance().getCurrentGameInfo();
        }

        // 获取用户信息
        String openId = "";
        LoginInfo loginInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        if (loginInfo != null && loginInfo.openId != null) {
            openId = loginInfo.openId;
        }

        String url = "";
        if (gameItem != null) {
            if (gameItem.f_gameType == 0) {
                // The URL is built the same way as in launchRoleWebViewInArea, but with the
                // literal type values 0 and 1.
                url = buildGameUrl(gameItem, roleUrl, openId, "" + selectedRole.f_uin, selectedRole);
            } else if (gameItem.f_gameType == 1) {
                // 游戏类型1的特殊处理
                Role currentRole = AccountMgr.getInstance().getCurrentRole();
                String roleNum = "";
                String roleOpenId = "";

                if (currentRole != null) {
                    roleNum = currentRole.f_uin;
                    roleOpenId = currentRole.f_openId;
                } else if (loginInfo != null) {
                    roleNum = loginInfo.openId;
                    List<Role> roleList = RoleManager.getInstance().getRolesByGameId(gameItem.f_gameId);
                    if (roleList != null && !roleList.isEmpty()) {
                        roleOpenId = roleList.get(0).f_openId;
                    }
                }
                url = buildGameUrlWithOpenId(gameItem, roleUrl, roleNum, roleOpenId, selectedRole.f_openId, selectedRole);
            }
        }

        // 构建并发送WebView请求
        WebViewParams params = new WebViewParams();
        params.context = GameEnv.getInstance().getContext();
        params.url = url;
        params.gameId = gameItem != null ? gameItem.f_gameId : 0;
        params.flagP = true;
        params.roleId = roleId;

        TgtUtils.openWebView(params);
    }

    /**
     * 启动角色WebView（只使用一个URL key，无备用key）
     * @param gameId 游戏ID
     * @param obj 数据对象
     * @param defaultUrl 未被使用
     * @param primaryKey 主要的URL key
     */
    public static void launchRoleWebViewWithDefaultKey(int gameId, JSONObject obj, String defaultUrl, String primaryKey) {
        // Delegates with "" as the fallback key, so the URL is read from primaryKey when that key
        // is present.
        launchRoleWebViewWithKeys(gameId, obj, defaultUrl, primaryKey, "");
    }

    /**
     * 启动角色WebView
     */
    public static void launchGameRoleWebView(int gameId, JSONObject obj) {
        try {
            // getJSONObject throws JSONException when "data" is absent or not an object; that
            // error, like a null obj, is caught and printed.
            JSONObject jsonObj = obj.getJSONObject("data");
            String roleUrl = jsonObj.optString("roleUrl");
            String roleId = jsonObj.optString("roleId");

            if (!TextUtils.isEmpty(roleId) && !TextUtils.isEmpty(roleUrl)) {
                // There is no fallback to the current game here, so an unknown gameId opens
                // nothing.
                GameItem gameItem = GameManager.getInstance().getGameItemById(gameId);

                if (gameItem != null) {
                    WebViewParams params = new WebViewParams();
                    params.context = GameEnv.getInstance().getContext();
                    params.url = roleUrl;
                    params.jobName = "";
                    params.gameId = gameItem.f_gameId;
                    // This is the only launcher that also sets flagF.
                    params.flagF = true;
                    params.flagP = true;
                    params.roleId = roleId;
                    params.flagR = true;

                    TgtUtils.openWebView(params);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 启动角色WebView（只使用一个URL key，简化版本）
     * @param gameId 游戏ID
     * @param obj 数据对象
     * @param primaryKey 主要的URL key
     */
    public static void launchRoleWebViewWithSingleKey(int gameId, JSONObject obj, String primaryKey) {
        // Delegates with "" as the fallback key.
        launchRoleWebViewWithFallbackKey(gameId, obj, primaryKey, "");
    }

    /**
     * 启动角色WebView（带fallback机制）
     */
    public static void launchRoleWebViewWithFallbackKey(int gameId, JSONObject obj, String primaryKey, String fallbackKey) {
        try {
            JSONObject jsonObj = obj.getJSONObject("data");

            // 优先使用primaryKey，不存在则使用fallbackKey
            String roleUrl = "";
            // As in launchRoleWebViewWithKeys, a present but empty primaryKey wins over
            // fallbackKey and then fails the empty check.
            if (jsonObj.has(primaryKey)) {
                roleUrl = jsonObj.optString(primaryKey);
            } else if (jsonObj.has(fallbackKey)) {
                roleUrl = jsonObj.optString(fallbackKey);
            }

            String roleId = jsonObj.optString("roleId");

            if (TextUtils.isEmpty(roleId) || TextUtils.isEmpty(roleUrl)) {
                return;
            }

            // The raw roleUrl is opened without parsing a role or rebuilding the URL, and only for
            // a gameId that GameManager resolves.
            GameItem gameItem = GameManager.getInstance().getGameItemById(gameId);

            if (gameItem != null) {
                WebViewParams params = new WebViewParams();
                params.context = GameEnv.getInstance().getContext();
                params.url = roleUrl;
                params.jobName = "";
                params.gameId = gameItem.f_gameId;
                params.flagP = true;
                params.roleId = roleId;
                params.flagR = true;

                TgtUtils.openWebView(params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 使用指定URL启动角色WebView
     */
    public static void launchRoleWebViewWithContext(int gameId, JSONObject obj, String roleUrl) {
        try {
            // Only roleId comes from the payload; the URL is the caller's roleUrl exactly as
            // given.
            JSONObject jsonObj = obj.getJSONObject("data");
            String roleId = jsonObj.optString("roleId");
            
            if (TextUtils.isEmpty(roleId) || TextUtils.isEmpty(roleUrl)) {
                return;
            }
            
            Context context = GameEnv.getInstance().getContext();
            GameItem gameItem = GameManager.getInstance().getGameItemById(gameId);
            
            if (gameItem != null) {
                WebViewParams params = new WebViewParams();
                params.context = context;
                params.url = roleUrl;
                params.jobName = "";
                params.gameId = gameItem.f_gameId;
                params.flagP = true;
                params.roleId = roleId;
                params.flagR = true;
                
                TgtUtils.openWebView(params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 启动角色WebView（使用角色职业信息）
     */
    public static void launchRoleWebViewWithRoleJob(int gameId, JSONObject obj, String roleUrlParam) {
        try {
            // A null obj or missing "data" throws inside the try and is swallowed, so nothing
            // opens.
            JSONObject dataJsonObj = obj.optJSONObject("data");
            String roleId = dataJsonObj.optString("roleId");
            String jobName = dataJsonObj.optString("jobName");

            if (TextUtils.isEmpty(roleId) || TextUtils.isEmpty(roleUrlParam)) {
                return;
            }

            // 解析角色信息
            Role selectedRole = parseRole(dataJsonObj, jobName);
            if (selectedRole == null) return;

            // 获取游戏信息
            GameItem gameItem = GameManager.getInstance().getGameItemById(gameId);
            // An unknown gameId falls back to the account's current game.
            if (gameItem == null) {
                gameItem = AccountMgr.getInstance().getCurrentGameInfo();
            }

            // 获取用户信息
            LoginInfo loginInfo = AccountMgr.getInstance().getPlatformAccountInfo();
            String openId = (loginInfo != null && loginInfo.openId != null) ? loginInfo.openId : "";
            String url = "";

            if (gameItem != null) {
                // This builds the URL the same way as launchRoleWebViewInArea, with roleUrlParam
                // as the base URL.
                if (gameItem.f_gameType == 0) {
                    url = buildGameUrl(gameItem, roleUrlParam, openId, "" + selectedRole.f_uin, selectedRole);
                } else if (gameItem.f_gameType == 1) {
                    Role role = AccountMgr.getInstance().getCurrentRole();
                    String roleNum = "";
                    String roleOpenId = "";

                    if (role != null) {
                        roleNum = role.f_uin;
                        roleOpenId = role.f_openId;
                    } else if (loginInfo != null) {
                        roleNum = loginInfo.openId;
                        List<Role> roleList = RoleManager.getInstance().getRolesByGameId(gameItem.f_gameId);
                        if (roleList != null && !roleList.isEmpty()) {
                            roleOpenId = roleList.get(0).f_openId;
                        }
                    }
                    url = buildGameUrlWithOpenId(gameItem, roleUrlParam, roleNum, roleOpenId, selectedRole.f_openId, selectedRole);
                }
            }

            // 构建并发送WebView请求
            WebViewParams params = new WebViewParams();
            params.context = GameEnv.getInstance().getContext();
            params.url = url;
            params.gameId = gameItem != null ? gameItem.f_gameId : 0;
            params.flagP = true;
            params.roleId = roleId;

            TgtUtils.openWebView(params);

        } catch (Exception e) {
            // 异常处理，静默忽略
        }
    }
    
    /**
     * 启动角色WebView（通用角色ID处理）
     */
    public static void launchRoleWebViewWithRoleId(int gameId, JSONObject obj, String keyName) {
        try {
            // A null obj or missing "data" throws here and is swallowed. Otherwise keyName is the
            // URL, and all validation happens in buildGameRoleWebViewRequest.
            JSONObject dataJsonObj = obj.optJSONObject("data");
            String roleId = dataJsonObj.optString("roleId");
            String jobName = dataJsonObj.optString("jobName");
            String url = keyName;

            sendRoleWebViewWithKeys(gameId, dataJsonObj, roleId, jobName, url);
        } catch (Exception e) {
            // 异常处理，静默忽略
        }
    }
    
    /**
     * 启动角色WebView（通用角色ID处理，另一入口）
     */
    public static void launchRoleWebViewWithRoleIdAlt(int gameId, JSONObject obj, String keyName) {
        try {
            // Follows the same path as launchRoleWebViewWithRoleId.
            JSONObject dataJsonObj = obj.optJSONObject("data");
            String roleId = dataJsonObj.optString("roleId");
            String jobName = dataJsonObj.optString("jobName");
            String url = keyName;

            sendRoleWebViewWithKeys(gameId, dataJsonObj, roleId, jobName, url);
        } catch (Exception e) {
            // 异常处理，静默忽略
        }
    }
    
    // ==================== 简化的WebView发送相关方法 ====================


    /**
     * 发送角色WebView请求（带默认key的简化版本）
     */
    public static void sendRoleWebViewRequest(int gameId, JSONObject obj, String defaultKey) {
        try {
            // defaultKey is passed on as the URL. Any exception from building or opening is
            // printed and ignored.
            TgtUtils.openWebView(buildRoleWebViewRequest(gameId, obj, defaultKey));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过URL发送角色WebView
     */
    public static void sendRoleWebViewByUrl(int gameId, String roleId, String roleUrl) {
        try {
            // Any exception from building or opening is printed and ignored.
            TgtUtils.openWebView(buildWebViewRequestByUrl(gameId, roleId, roleUrl));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 构建角色WebView请求参数（带默认key的简化版本）
     */
    public static WebViewParams buildRoleWebViewRequest(int gameId, JSONObject jsonObject, String defaultKey) {
        try {
            // Only roleId is read from "data"; a missing "data" throws and yields null.
            JSONObject jsonObj = jsonObject.getJSONObject("data");
            String roleId = jsonObj.optString("roleId");
            return buildWebViewRequestByUrl(gameId, roleId, defaultKey);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 构建角色WebView请求参数（通过URL获取角色信息）
     */
    public static WebViewParams buildWebViewRequestByUrl(int gameId, String roleId, String roleUrl) {
        // Returns null for an empty roleId or URL, or for a gameId that GameManager cannot
        // resolve; there is no current-game fallback.
        if (TextUtils.isEmpty(roleId) || TextUtils.isEmpty(roleUrl)) {
            return null;
        }

        Context context = GameEnv.getInstance().getContext();
        GameItem gameItem = GameManager.getInstance().getGameItemById(gameId);

        if (gameItem != null) {
            WebViewParams params = new WebViewParams();
            params.context = context;
            params.url = roleUrl;
            params.gameId = gameItem.f_gameId;
            params.flagP = true;
            params.roleId = roleId;
            params.flagR = true;
            return params;
        }

        return null;
    }
    
    // ==================== 私有工具方法 ====================

    /**
     * 统一的角色WebView发送逻辑
     */
    private static void sendRoleWebViewWithKeys(int gameId, JSONObject dataJsonObj, String roleId, String jobName, String url) {
        // Opens only when the build succeeded, since each failure path in
        // buildGameRoleWebViewRequest returns null.
        WebViewParams params = buildGameRoleWebViewRequest(gameId, dataJsonObj, roleId, jobName, url);
        if (params != null) {
            TgtUtils.openWebView(params);
        }
    }

    /**
     * 统一的WebView请求构建逻辑
     */
    public static WebViewParams buildGameRoleWebViewRequest(int gameId, JSONObject dataJsonObj, String roleId, String jobName, String url) {
        // An empty roleId or url, then a null parsed role, each returns null before any singleton
        // is read.
        if (TextUtils.isEmpty(roleId) || TextUtils.isEmpty(url)) {
            return null;
        }

        // 解析角色信息
        Role selectedRole = parseRole(dataJsonObj, jobName);
        if (selectedRole == null) {
            return null;
        }

        // 获取游戏信息
        GameItem gameItem = new GameItem();
        // The game is not looked up. A new instance carries only the given id, and it is what
        // WebViewUtil.buildUrl receives.
        gameItem.f_gameId = gameId;

        // 获取用户信息
        String openId = "";
        LoginInfo loginInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        if (loginInfo != null && loginInfo.openId != null) {
            openId = loginInfo.openId;
        }

        String furl = "";
        // The branch is chosen by the id ranges GameEnv reports, not by f_gameType. An id in
        // neither range leaves furl empty, yet params are still returned.
        if (GameEnv.getInstance().isInRangeTens(gameItem.f_gameId)) {
            furl = buildGameUrl(gameItem, url, openId, "" + selectedRole.f_uin, selectedRole);
        } else if (GameEnv.getInstance().isInRangeTwenties(gameItem.f_gameId)) {
            // Uses the same selection as the launchers above: the current role first, then the
            // login openId plus the first stored role's openId.
            Role currentRole = AccountMgr.getInstance().getCurrentRole();
            String roleNum = "";
            String roleOpenId = "";

            if (currentRole != null) {
                roleNum = currentRole.f_uin;
                roleOpenId = currentRole.f_openId;
            } else if (loginInfo != null) {
                roleNum = loginInfo.openId;
                List<Role> roleList = RoleManager.getInstance().getRolesByGameId(gameItem.f_gameId);
                if (roleList != null && !roleList.isEmpty()) {
                    roleOpenId = roleList.get(0).f_openId;
                }
            }
            furl = buildGameUrlWithOpenId(gameItem, url, roleNum, roleOpenId, selectedRole.f_openId, selectedRole);
        }

        // 构建WebView请求
        WebViewParams params = new WebViewParams();
        params.context = GameEnv.getInstance().getContext();
        params.url = furl;
        params.gameId = gameItem.f_gameId;
        // gatherGameId is set only when GameManager reports a gather game; otherwise it is left
        // untouched.
        if (GameManager.getInstance().isGatherGame())
            params.gatherGameId = gameItem.f_gameId; // 游戏聚合版本
        params.flagP = true;
        params.roleId = roleId;

        return params;
    }

    /**
     * 解析角色信息
     */
    public static Role parseRole(JSONObject data, String jobName) {
        // Missing keys give 0 for the optInt fields and "" for the optString fields, so a sparse
        // payload still yields a Role. null comes back only when an exception escapes, for example
        // when data itself is null.
        Role role;
        try {
            role = new Role();

            // 基本信息解析
            role.f_areaId = data.optInt("areaId");
            role.f_areaName = data.optString("areaName");
            // Some JSON keys differ from the fields they fill: originalRoleId fills
            // f_newOriginalRoleId, level fills f_stringLevel, the lowercase openid fills f_openId
            // and uinType fills f_accountType.
            role.f_newOriginalRoleId = data.optString("originalRoleId");
            role.f_roleIcon = data.optString("roleIcon");
            // roleId is read through JsonUtil.getLong; any exception it raises makes the whole
            // method return null.
            role.f_roleId = JsonUtil.getLong(data, "roleId");
            // f_roleJob takes the caller's jobName, not a payload field.
            role.f_roleJob = jobName;
            role.f_roleName = data.optString("roleName");
            role.f_serverId = data.optInt("serverId");
            role.f_serverName = data.optString("serverName");
            role.f_stringLevel = data.optString("level");
            role.f_uin = data.optString("uin");
            role.f_openId = data.optString("openid");
            role.f_accountType = data.optInt("uinType");

        } catch (Exception e) {
            role = null;
        }
        return role;
    }

    /**
     * 构建游戏URL
     */
    private static String buildGameUrl(GameItem gameItem, String baseUrl, String openId, String uin, Role role) {
        // Delegates to WebViewUtil.buildUrl with baseUrl, role and gameItem, a null fourth
        // argument and false.
        return WebViewUtil.buildUrl(baseUrl, role, gameItem, null, false);
    }

    /**
     * 构建带OpenId的游戏URL
     */
    private static String buildGameUrlWithOpenId(GameItem gameItem, String baseUrl, String roleNum, String roleOpenId, String accOpenId, Role role) {
        // Produces the URL through the same WebViewUtil.buildUrl call as buildGameUrl.
        return WebViewUtil.buildUrl(baseUrl, role, gameItem, null, false);
    }
}
