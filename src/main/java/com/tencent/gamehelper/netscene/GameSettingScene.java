/*
 * Fetches the app's global game settings through the "/game/setting" command and applies the
 * response to preferences, game storage and role data. Each request carries an md5 that comes from
 * the constructor or from preferences, under a key built from the command and the app version
 * name. In onNetEnd, a keep value of 1 leaves cached configuration in place and only preloads menu
 * icons. Any other value stores the new md5, writes many limits and flags, and rebuilds the game
 * list through parseGameItem. It also deletes games the server no longer lists, with their roles
 * and contacts, rewrites which games are selected, and starts role and friend fetches for selected
 * games not fetched before.
 */
package com.tencent.gamehelper.netscene;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.tencent.common.log.TLog;
import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.config.AppConfig;
import com.tencent.gamehelper.global.FeatureFlags;
import com.tencent.gamehelper.global.GlobalPrefs;
import com.tencent.gamehelper.global.PrefsHelper;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.ComplexRoleManager;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.manager.RoleFriendShipManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.manager.SimpleProtocolFileCache;
import com.tencent.gamehelper.manager.UserConfigManager;
import com.tencent.gamehelper.model.ChatItemStyle;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.GameRoleShip;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.storage.ContactStorage;
import com.tencent.gamehelper.storage.GameRoleShipStorage;
import com.tencent.gamehelper.storage.GameStorage;
import com.tencent.gamehelper.storage.RoleFriendShipStorage;
import com.tencent.gamehelper.storage.RoleStorage;
import com.tencent.gamehelper.ui.moment.GamePromoteHelper;
import com.tencent.gamehelper.utils.AppUtils;
import com.tencent.gamehelper.utils.AvatarDrawableFactory;
import com.tencent.gamehelper.utils.LogUtil;
import com.tencent.gamehelper.utils.NumberUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameSettingScene extends DeprecatedNetScene {
    /** 参数md5 */
    private String sceneMd5 = "";

    /**
     * Uses the given value as the md5 sent with the request; an empty value makes getRequestParams
     * fall back to the stored md5.
     */
    public GameSettingScene(String lastModify) {
        sceneMd5 = lastModify;
    }

    /**
     * With isView true the stored md5 for this command and app version is loaded now; with false
     * the field stays empty, and getRequestParams then reads the same stored value when the
     * request is built.
     */
    public GameSettingScene(boolean isView) {
        if(isView) {
            sceneMd5 = GlobalPrefs.getInstance().getString("SCENE_MD5_" + getSceneCmd() + "_" + AppUtils.getVersionName());
        }
    }

    @Override
    public String getSceneCmd() {
        // The command string is also part of the preference key for the stored md5, so changing it
        // makes every lookup use a new key.
        return "/game/setting";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        // onNetEnd only stores a new md5 when keep is not 1. The md5 key includes
        // AppUtils.getVersionName(), so after an app upgrade the lookup uses a fresh key.
        Map<String, Object> params = new HashMap<>();
        LoginInfo accountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        params.put("userId", accountInfo.accessToken);
        params.put("token", accountInfo.refreshToken);
        if (!TextUtils.isEmpty(sceneMd5)) {
            params.put("md5", sceneMd5);
        } else {
            params.put("md5", GlobalPrefs.getInstance().getString("SCENE_MD5_" + getSceneCmd() + "_" + AppUtils.getVersionName()));
        }
        // Sends the stored last login time, read as a long from KEY_OLD_LAST_LOGIN_TIME.
        params.put("lastLoginTime",GlobalPrefs.getInstance().getLong("KEY_OLD_LAST_LOGIN_TIME") );
        params.put("apiVersion", 5);
        return params;
    }

    @Override
    public int onNetEnd(int errType, int errCode, String errMsg, JSONObject origin) {
        // Only a response with no error type, no error code and a body is applied; in every other
        // case nothing is written and errType is returned unchanged.
        if (errType == 0 && errCode == 0 && origin != null) {
            JSONObject data = origin.optJSONObject("data");
            if (data == null) {
                // Returns 0 without touching any preference when the body lacks a data object;
                // errType is already 0 here.
                return 0;
            }
            LogUtil.print("game_setting" , origin.toString(),'i');

            TLog.i("AllGameScene", "param_md5 = "+GlobalPrefs.getInstance().getString("SCENE_MD5_" + getSceneCmd() + "_" + AppUtils.getVersionName()));

            int keep = data.optInt("keep");
            int currentGameId = data.optInt("currentGameId");
            int promoteGameId = data.optInt("promoteGameId");
            // Runs for every applied response, whether or not keep is 1.
            GamePromoteHelper.promoteGame(promoteGameId);
            // When AppConfig is enabled, the server's currentGameId only seeds the selection if
            // none is stored yet (stored value 0 or below), so an existing choice stays. When
            // disabled, the selection is forced to AppConfig.defaultGameId on every applied
            // response.
            if (AppConfig.isEnabled()) {
                if (currentGameId > 0 && UserConfigManager.getInstance().getInt("key_current_selected_game_id") <= 0) {
                    UserConfigManager.getInstance().putInt("key_current_selected_game_id", currentGameId);
                }
            } else {
                UserConfigManager.getInstance().putInt("key_current_selected_game_id", AppConfig.defaultGameId);
            }
            // Missing flags default to true, so a response without these keys stores true for both
            // categories and for the update flag.
            boolean needCategory2 = data.optBoolean("needCategory2", true);
            GlobalPrefs.getInstance().putBoolean("KEY_NEEDCATEGORY2", needCategory2);

            boolean needCategory6 = data.optBoolean("needCategory6", true);
            GlobalPrefs.getInstance().putBoolean("KEY_NEEDCATEGORY6", needCategory6);

            boolean needUpdate = data.optBoolean("needUpdate", true);
            GlobalPrefs.getInstance().putBoolean("KEY_NEEDUPDATE", needUpdate);
            // A FrontCoverScene is sent on every applied response, independently of keep.
            FrontCoverScene frontCoverScene = new FrontCoverScene();
            SceneCenter.getInstance().send(frontCoverScene);

            TLog.d("AllGameScene", origin.toString());

            // is bugly dev device
            if (data.has("buglyDev")) {
                int buglyDev = data.optInt("buglyDev");
                boolean isBuglyDevDevice = buglyDev==1;
                GlobalPrefs.getInstance().putBoolean("IS_BUGLY_DEV_DEVICE", isBuglyDevDevice);
            }
            TLog.d("game_setting","isBuglyDevDevice\uff1a"+data.optInt("buglyDev"));

            //绑定steam帐号的URL
            String bindUrl = data.optString("steamAuthUrl");
            // An empty or missing bind URL leaves the stored one in place rather than clearing it.
            if(!TextUtils.isEmpty(bindUrl)){
                GlobalPrefs.getInstance().putString("STEAM_BIND_URL", bindUrl);
            }

            // As with buglyDev, snp and xp only change preferences when the server sends them.
            if(data.has("snp")){
                //是否使用代理登录steam绑定，1为使用代理，0为不使用
                int snp = data.optInt("snp");
                GlobalPrefs.getInstance().putBoolean("STEAM_BING_USEPROXY", snp==1);
            }

            if(data.has("xp")){
                //webview的代理网址
                String xp = data.optString("xp");
                GlobalPrefs.getInstance().putString("WEBVIE_PROXY_ADDRESS", xp);
            }
            // keep equal to 1 skips every write below, including the md5, so the previously stored
            // md5 is sent again next time. The cached menu configs of the selected games are only
            // walked to preload their icons.
            if (keep == 1) {
                // 保留参数md5和缓存数据
                List<GameItem> menuConfigList = GameManager.getInstance().getSelectedGameList();
                if (menuConfigList != null) {
                    for (GameItem gameItem : menuConfigList) {
                        // A game whose cached f_menuConfig is not a JSON array of objects stops
                        // its own loop at the first bad entry; the exception is swallowed and the
                        // next game continues.
                        try {
                            JSONArray menuArray = new JSONArray(gameItem.f_menuConfig);
                            TLog.i("AllGameScene", "menuConfig_cache = " + gameItem.f_menuConfig);
                            for (int i = 0; i < menuArray.length(); i++) {
                                JSONObject menuObj = menuArray.getJSONObject(i);
                                String icon = menuObj.optString("icon", "");
                                String icon2 = menuObj.optString("icon2", "");
                                AvatarDrawableFactory.getInstance().preload(icon);
                                AvatarDrawableFactory.getInstance().preload(icon2);
                            }
                        } catch (Exception e){
                        }
                    }
                }
            } else {
                // 保存最新md5
                String paramMd5 = data.optString("md5");
                // Saved under the same command-and-version key that the constructors and
                // getRequestParams read.
                GlobalPrefs.getInstance().putString("SCENE_MD5_" + getSceneCmd() + "_" + AppUtils.getVersionName(), paramMd5);

                JSONObject chatStyle = data.optJSONObject("chatStyle");
                if (chatStyle != null) {
                    ChatItemStyle.get().save(chatStyle);
                }

                // The stored limit is one more than the server value: the default 5 becomes 6.
                // Zero or a negative value leaves the old preference.
                int maxUinNum = data.optInt("maxUinCount", 5);
                if (maxUinNum > 0) {
                    GlobalPrefs.getInstance().putInt("max_small_uin_num", maxUinNum + 1);
                }
                // Zero or negative values are ignored here and for momentAtMax, keeping the
                // earlier stored limit.
                int maxChatRoleCount = data.optInt("maxChatRoleCount", 4);
                if (maxChatRoleCount > 0) {
                    GlobalPrefs.getInstance().putInt("MAX_CHAT_ROLE_NUM", maxChatRoleCount);
                }
                //@我的时候最多选几个人
                int momentAt = data.optInt("momentAtMax", 3);
                if (momentAt > 0) {
                    GlobalPrefs.getInstance().putInt("MOMENT_AT_MAX_SIZE", momentAt);
                }

                // 心跳间隔
                long heartbeatInterval = NumberUtil.optLongFromJsonWithDefault(data, "heartbeatInterval", 30L) * 1000;
                if (heartbeatInterval > 0) {
                    GlobalPrefs.getInstance().putLong("HEARTBEAT_INTERVAL", heartbeatInterval);
                }
                // 延时关闭
                long delayCloseTcp = NumberUtil.optLongFromJsonWithDefault(data, "delayCloseTcp", 150L) * 1000;
                if (delayCloseTcp > 0) {
                    GlobalPrefs.getInstance().putLong("DELAYCLOSETCP", delayCloseTcp);
                }
                long friendInterval = NumberUtil.optLongFromJsonWithDefault(data, "friendInterval", 30L) * 1000;
                if (friendInterval > 0) {
                    GlobalPrefs.getInstance().putLong("FRIENDINTERVAL", friendInterval);
                }
                long recommendUserInterval = NumberUtil.optLongFromJsonWithDefault(data, "recommendUserInterval", 3L) * 1000;
                if (recommendUserInterval > 0) {
                    GlobalPrefs.getInstance().putLong("RECOMMEND_USER_INTERVAL", recommendUserInterval);
                }
                // 最多up个数
                int maxAppFriend = data.optInt("maxAppFriend", 100);
                GlobalPrefs.getInstance().putInt("MAX_APPFRIEND_NUM", maxAppFriend);

                // 限定动态文字个数
                JSONArray momentWordLimit = data.optJSONArray("momentWordLimit");
                // Needs at least two entries, with index 0 as the minimum and index 1 as the
                // maximum; a one-element array leaves both stored values untouched.
                if (momentWordLimit != null && momentWordLimit.length() > 1) {
                    int momentMinValue = momentWordLimit.optInt(0);
                    int momentMaxValue = momentWordLimit.optInt(1);
                    GlobalPrefs.getInstance().putInt("MIN_MOMENT_WORD_NUM", momentMinValue);
                    GlobalPrefs.getInstance().putInt("MAX_MOMENT_WORD_NUM", momentMaxValue);
                }

                //记录cookie的domain
                JSONArray cookieDomainArray = data.optJSONArray("cookieDomain");
                // A missing or empty array clears the stored domain list to an empty string, while
                // a non-empty one is stored as its JSON text.
                if(null != cookieDomainArray && cookieDomainArray.length() > 0){
                    GlobalPrefs.getInstance().putString("COOKIEDOMAIN_ARRAY", cookieDomainArray.toString());
                }else{
                    GlobalPrefs.getInstance().putString("COOKIEDOMAIN_ARRAY", "");
                }

                // 评论限制字符
                JSONArray commentWordLimit = data.optJSONArray("commentWordLimit");
                if (null != commentWordLimit && commentWordLimit.length() > 1){
                    int momentCommentMinValue = commentWordLimit.optInt( 0 );
                    int momentCommentMaxValue = commentWordLimit.optInt( 1 );
                    GlobalPrefs.getInstance().putInt("MOMENT_COMMENT_MIN_LIMIT_LENGTH", momentCommentMinValue);
                    GlobalPrefs.getInstance().putInt("MOMENT_COMMENT_MAX_LIMIT_LENGTH", momentCommentMaxValue);
                }

                //动态发布限制视频的时长
                JSONArray vidDurLimit = data.optJSONArray("vidDurLimit");
                // Only two entries are required, and optInt(2) falls back to 0, so [15, 60] stores
                // short 15, limit 60 and size 0.
                if (null != vidDurLimit && vidDurLimit.length() > 1) {
                    int shortDuration = vidDurLimit.optInt(0);
                    int limitDuration = vidDurLimit.optInt(1);
                    int sizeCapacity = vidDurLimit.optInt(2);
                    GlobalPrefs.getInstance().putInt("MOMENT_VIDEO_SHORT_DURATION", shortDuration);
                    GlobalPrefs.getInstance().putInt("MOMENT_VIDEO_LIMIT_DURATION", limitDuration);
                    GlobalPrefs.getInstance().putInt("MOMENT_VIDEO_LIMIT_SIZE", sizeCapacity);

                    TLog.d("AAA", "shortTime="+vidDurLimit.optInt(0)+" limitTime="+vidDurLimit.optInt(1));
                }

                // A missing key here and in the plain writes below stores 0 or an empty string,
                // overwriting any earlier value.
                int wifiAutoUpdate = data.optInt("wifiAutoUpdate");
                GlobalPrefs.getInstance().putInt("WIFI_AUTO_UPDATE", wifiAutoUpdate);

                JSONArray reportReasonArray = data.optJSONArray("reportReason");
                if (reportReasonArray != null) {
                    // Joins the reasons with an underscore after each one: ["a","b"] becomes
                    // "a_b_". An empty array still yields "_" because optString(0) returns an
                    // empty string.
                    String reportStr = reportReasonArray.optString(0) + "_";
                    for (int i = 1; i < reportReasonArray.length(); i++) {
                        reportStr += reportReasonArray.optString(i) + "_";
                    }
                    GlobalPrefs.getInstance().putString("REPORT_REASON", reportStr);
                }
                int maxGroupMember = data.optInt("maxGroupMember");
                GlobalPrefs.getInstance().putInt("INVOKE_GROUP_MAX_MEMBERS", maxGroupMember);

                // Defaults to 1 when the key is absent.
                int useSngapm = data.optInt("useSNGAPM", 1);
                GlobalPrefs.getInstance().putInt("USE_SNGAPM", useSngapm);

                String momentArticleCfg = data.optString("momentArticle");
                GlobalPrefs.getInstance().putString( "MOMENT_ARTICLE_CONFIG" , momentArticleCfg);

                String onlineConfig = data.optString("onlineStatus");
                SimpleProtocolFileCache.getInstance().saveOnlineStatusConfig(onlineConfig);

                int momentUIType = data.optInt("momentUIType");
                GlobalPrefs.getInstance().putInt("MOMENT_UI_TYPE", momentUIType);

                int momentVideoPlayType = data.optInt("momentVideoPlayType");
                GlobalPrefs.getInstance().putInt("MOMENT_VIDEO_PLAY_TYPE", momentVideoPlayType);
                // 游戏列表
                JSONArray array = data.optJSONArray("games");
                // The whole game sync, including removals, runs only when the server sends a
                // non-empty games array.
                if (array != null && array.length() > 0) {
                    List<GameItem> items = new ArrayList<GameItem>();
                    for (int i = 0; i < array.length(); i++) {
                        try {
                            // Each entry is merged into its stored GameItem. Entries that throw
                            // (for example, without an id) or whose type stays UNKNOW_GAMETYPE are
                            // dropped, and their ids then count as no longer listed for the
                            // removal pass.
                            GameItem gameItem = parseGameItem(i, array.getJSONObject(i));
                            if (gameItem.f_gameType != GameItem.UNKNOW_GAMETYPE) {
                                items.add(gameItem);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    // 获取缓存的游戏item，如果网络部分list中没有此游戏，则需要执行remove 游戏相关
                    List<GameItem> allCacheGameItems = GameStorage.getInstance().getAllItem();
                    List<GameItem> removeItems = new ArrayList<>();
                    // Removal is computed only when both the stored and the accepted lists are
                    // non-empty, so if every entry was dropped nothing is deleted.
                    if (allCacheGameItems != null && allCacheGameItems.size() > 0 && items != null && items.size() > 0) {

                        // 做网络数据中存在的gameId列表
                        Set<Integer> onlineGameIdSet = new HashSet<>();
                        for (GameItem one : items) {
                            onlineGameIdSet.add(one.f_gameId);
                        }
                        // 遍历缓存的gameItem，如果在网络gameId list中不存在的，则删除
                        for (GameItem one : allCacheGameItems) {
                            if (!onlineGameIdSet.contains(one.f_gameId)) {
                                removeItems.add(one);
                            }
                        }

                    }


                    // 处理删除需要删除的游戏
                    GameStorage.getInstance().addOrUpdateList(items);
                    if (removeItems.size() > 0) {
                        // 需要删除的游戏做清除操作
                        for (GameItem removeItem : removeItems) {
                            // For each removed game, cleanup goes from the leaves up: contacts and
                            // friendships of every role, then the roles per uin, then the
                            // account-level roles, then game contacts and game-role links, and
                            // finally the game rows themselves.
                            int gameId = removeItem.f_gameId;
                            List<Role> roles = RoleManager.getInstance().getAccountsByGameId(gameId);
                            if (roles != null && roles.size() > 0) {
                                for (Role role : roles) {
                                    // Collects every role under the same game and uin as this
                                    // account-level entry.
                                    List<Role> roleList = RoleManager.getInstance().getRoleByGameIdAndUin(gameId, role.f_uin);
                                    if (roleList != null && roleList.size() > 0) {
                                        for (Role delRole : roleList) {
                                            // 清除role-contact
                                            List<Contact> delContactList = ContactManager.getInstance().getContactByRole(delRole);
                                            if (delContactList != null && delContactList.size() > 0) {
                                                ContactStorage.getInstance().delList(delContactList, false);
                                            }
                                            // 清除role_friend_ship
                                            List<RoleFriendShip> roleFriendShipList = RoleFriendShipManager.getInstance().getShipByRole(delRole.f_roleId);
                                            if (roleFriendShipList != null && roleFriendShipList.size() > 0) {
                                                RoleFriendShipStorage.getInstance().delList(roleFriendShipList);
                                            }
                                        }
                                        // 清除role
                                        RoleStorage.getInstance().delList(roleList, false);
                                    }


                                }
                                // 清理uin
                                RoleStorage.getInstance().delList(roles, false);
                            }
                            // 清理game-contact
                            List<Contact> gameContactList = ContactManager.getInstance().getAllContact(gameId);
                            if (gameContactList != null && gameContactList.size() > 0) {
                                ContactStorage.getInstance().delList(gameContactList, false);
                            }

                            // 清理game_role_ship
                            List<GameRoleShip> gameRoleShipList = GameRoleShipStorage.getInstance().getShipByGameId(gameId);
                            if (gameRoleShipList != null && gameRoleShipList.size() > 0) {
                                GameRoleShipStorage.getInstance().delList(gameRoleShipList);
                            }

                        }
                        // 清理game
                        GameStorage.getInstance().delList(removeItems);
                    }
                }

                // 我的游戏
                List<GameItem> cacheMyAllGameList = GameManager.getInstance().getAllGameByOrder();

                JSONArray myGameIdArray = data.optJSONArray("myGameIds");
                Set<Integer> newAdditionGameId = new HashSet<>();
                if (myGameIdArray != null) {
                    for (int i = 0; i < myGameIdArray.length(); ++i) {
                        int gameId = myGameIdArray.optInt(i);
                        // Zero, negative or unparsable ids are skipped, since optInt returns 0 for
                        // them.
                        if (gameId > 0) {
                            newAdditionGameId.add(gameId);
                        }
                    }
                }

                // Game 1002 is added whenever GameManager.isNewCommon() is true, even with an
                // empty myGameIds.
                if (GameManager.isNewCommon()){
                    newAdditionGameId.add(1002);
                }

                // An empty set leaves the stored selection as it is. Otherwise every stored game
                // is deselected first, then only ids in the set are reselected, and ids with no
                // stored game are ignored. For example, stored {1,2,3} with set {2,9} ends with
                // only 2 selected.
                if (newAdditionGameId.size() > 0) {
                    List<GameItem> allCacheGameItems = GameStorage.getInstance().getAllItem();
                    // 更新本地GameItem信息，对newAdditionGameId 自动重新设置
                    Map<Integer,GameItem> cacheGameItemMap = new HashMap<>();
                    for (GameItem itemOne:allCacheGameItems ) {
                        itemOne.f_isSelected = false;
                        cacheGameItemMap.put(itemOne.f_gameId, itemOne);
                    }
                    for (Integer gameId:newAdditionGameId) {
                        GameItem one = cacheGameItemMap.get(gameId);
                        if (one != null) {
                            one.f_isSelected = true;
                        }
                    }
                    // Writes back all stored games, so the cleared flags persist as well.
                    GameStorage.getInstance().addOrUpdateList(allCacheGameItems);
                }

                int defaultSelectGameId = 0;
                // Runs after the new selection has been written to storage.
                GameManager.getInstance().updateGames();

                // 默认选中的游戏：列表中最后一个在我的游戏里的
                if (cacheMyAllGameList != null) {
                    // The loop keeps overwriting, so the result is the last game in the cached
                    // order that is in the set: order [A,B,C] with set {A,C} gives C, and 0 if
                    // none match.
                    for (GameItem item : cacheMyAllGameList) {
                        if (newAdditionGameId.contains(item.f_gameId)) {
                            defaultSelectGameId = item.f_gameId;
                        }
                    }
                }

                // 重新拉角色和好友列表
                if (cacheMyAllGameList != null) {
                    for (GameItem gameItem : cacheMyAllGameList) {
                        if (newAdditionGameId.contains(gameItem.f_gameId)) {
                            // Only games whose cached role flag is 0 trigger fetches, so a game
                            // already marked is not fetched again here.
                            int hasChatRole = SimpleProtocolFileCache.getInstance().getHasChatRole(gameItem.f_gameId);
                            if (hasChatRole == 0) {
                                // 未拉取过角色和好友信息
                                if (gameItem.f_chat) {
                                    // Game 10012 also starts a GameRoleScene before the role
                                    // update; only the default game gets true as the second
                                    // argument of updateRoles.
                                    if(10012 == gameItem.f_gameId) {
                                        // 拉取账号列表
                                        new GameRoleScene(gameItem.f_gameId, gameItem.f_gameName).doScene();
                                    }
                                    // 支持外围聊天，拉好友列表
                                    ComplexRoleManager.getInstance().updateRoles(gameItem.f_gameId, gameItem.f_gameId == defaultSelectGameId, true, null);
                                } else {
                                    // Games without chat fetch roles only when f_role is set;
                                    // games with neither flag start nothing.
                                    if (gameItem.f_role) {
                                        // 只支持管理角色的游戏，拉角色列表
                                        new GameRoleScene(gameItem.f_gameId, gameItem.f_gameName).doScene();
                                    }
                                }
                            }
                        }
                    }
                }


                JSONObject userSetting = data.optJSONObject("userSetting");
                if (userSetting != null) {
                    try {
                        int lastGameId = userSetting.optInt("lastGameId");
                        int selectFlag = userSetting.optInt("selectFlag");
                        // selectFlag is stored per user, keyed by the signed-in user id, even when
                        // lastGameId is 0.
                        GlobalPrefs.getInstance().putInt("IS_USER_SELECT_GAME" + AccountMgr.getInstance().getMyselfUserId(), selectFlag);
                        if (lastGameId > 0) {
                            // The saved game becomes the current sub game only when both
                            // lastGameId and selectFlag are positive. Any exception in this block
                            // is logged, and the settings already written are kept.
                            if (selectFlag > 0) {
                                // 被选中为默认显示
                                GlobalPrefs.getInstance().putBoolean("CFIP_INFO_GUIDE_IS_SHOW", true);
                                GameItem defaultRoleGame = GameManager.getInstance().getGameItemById(lastGameId);
                                AccountMgr.getInstance().setCurrentSubGame(defaultRoleGame, false);
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }

            }
        }
        // Returns errType on every path except the missing-data case above.
        return errType;
    }

    /**
     * Merges one games entry into the stored GameItem for its id, or into a new one, and returns
     * it unsaved; the caller saves the list. order is the entry's index. getInt on id throws when
     * the id is missing or not numeric, which the caller catches. Fields not assigned here keep
     * their stored values.
     */
    @NonNull
    private GameItem parseGameItem(int order, JSONObject obj) throws JSONException {
        // 从数据库里读的gameItem对象，用网络数据更新
        int gameId = obj.getInt("id");
        GameItem gameItem = GameStorage.getInstance().getItemByGameId(gameId);
        if (gameItem == null) {
            gameItem = new GameItem();
        }

        // A missing menuInfo is treated as an empty array.
        String netMenuConfigStr = obj.optString("menuInfo", "[]");

        TLog.i("AllGameScene", "network_menuStr  = " +netMenuConfigStr);
        JSONArray netMenuConfigArr = null;
        // Stays "[]" unless the whole menu array parses. One bad entry makes the stored menu empty
        // and resets netMenuConfigArr to null, which also skips the pruning below.
        String final_menuConfigStr = "[]";//Json串
        String final_gameConfigStr = gameItem.f_gameConfig;
        JSONObject final_gameConfigJson = null;

        gameItem.f_loadRoleModeLikePc = obj.optInt("loadRoleModeLikePc");

        try {
            netMenuConfigArr = new JSONArray(netMenuConfigStr);
            for (int i = 0; i < netMenuConfigArr.length(); i++) {
                JSONObject menuObj = netMenuConfigArr.getJSONObject(i);
                String icon = menuObj.optString("icon", "");
                String icon2 = menuObj.optString("icon2", "");
                AvatarDrawableFactory.getInstance().preload(icon);
                AvatarDrawableFactory.getInstance().preload(icon2);

                int menuType = menuObj.optInt("type",0);
                // Entries of type 10010 get buttonId 0 before the array is serialized, so both the
                // stored menu and the id list below see 0.
                if(10010 == menuType){
                    // 此类型的buttonId置为0
                    menuObj.put("buttonId",0);
                }

                try{
                    //isSwipeSwitch开关，默认为1
                    String paramStr = menuObj.optString("param");
                    if(!TextUtils.isEmpty(paramStr)){
                        JSONObject paramJson = new JSONObject(paramStr);
                        if (paramJson != null && paramJson.has("isSwipeSwitch")) {
                            int number = paramJson.optInt("isSwipeSwitch",1);
                            GlobalPrefs.getInstance().putBoolean("KEY_ENABLE_INFO_FRAGMENT_SWIPE_SWITCH",number == 1);
                            FeatureFlags.enabled = number == 1;
                        }
                    }
                    TLog.d("AllGameScene","menuInfo.param:"+paramStr);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            final_menuConfigStr = netMenuConfigArr.toString();
        } catch (Exception ex) {
            netMenuConfigArr = null;
        }

        // Starts from the stored gameConfig; null or unparsable stored text leaves
        // final_gameConfigJson null, which skips pruning.
        if (final_gameConfigStr != null) {
            try {
                final_gameConfigJson = new JSONObject(final_gameConfigStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        TLog.i("AllGameScene", "network_menuConfig  = " + netMenuConfigArr);
        TLog.i("AllGameScene", "network_gameConfig  = " + final_gameConfigJson);


        // 去除menuConfig中缺失部分内容
        boolean hasMenu = obj.optBoolean("menu");
        boolean gameConfigModify = false;
        // Prunes stored gameConfig keys that no longer appear as a buttonId in the new menu: keys
        // {"1","2"} with menu ids ["1"] removes "2". It runs only when menu is set, both JSON
        // values exist and the menu is non-empty. f_gameConfig is rewritten only if something was
        // removed.
        if (hasMenu && final_gameConfigJson !=null && netMenuConfigArr!=null && netMenuConfigArr.length()>0) {
            List<String> network_buttonId_List = new ArrayList<>();
            for (int i = 0; i < netMenuConfigArr.length(); i++) {
                try {
                    JSONObject one = netMenuConfigArr.getJSONObject(i);
                    String buttonId = one.getString("buttonId");
                    network_buttonId_List.add(buttonId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Keys are collected into a list before any removal, so the JSONObject is not modified
            // while its key iterator is in use.
            List<String> all_cache_GameConfig_buttonId = new ArrayList<String>();
            Iterator<String> keys = final_gameConfigJson.keys();
            while (keys.hasNext()) {
                all_cache_GameConfig_buttonId.add(keys.next());
            }

            for (String one : all_cache_GameConfig_buttonId) {
                if (!network_buttonId_List.contains(one)) {
                    final_gameConfigJson.remove(one);
                    gameConfigModify = true;
                }
            }

            if (gameConfigModify) {
                gameItem.f_gameConfig = final_gameConfigJson.toString();
            }
        }

        TLog.i("AllGameScene", "network_filter_gameConfig  = " + final_gameConfigJson);
        TLog.i("AllGameScene", "network_filter_menuConfig  = " + netMenuConfigArr);


        //独立的param
        String param = obj.optString("param");
        JSONObject paramJson;
        try {
            // A missing or malformed param throws inside the try and is only logged, leaving
            // f_hasGameFriend and f_hasChatRoom at their stored values.
            if (null != param) {
                paramJson = new JSONObject(param);

                gameItem.f_hasGameFriend = paramJson.optInt("hasGameFriend", 0);
                gameItem.f_hasChatRoom = paramJson.optInt("hasChatRoom", 0);

                // Compares against f_gameId as loaded from storage, since the id from this entry
                // is assigned further down.
                if(AppConfig.defaultGameId == gameItem.f_gameId){
                    int nativeReport = paramJson.optInt("nativeReport", 0);
                    int nativeReportPercent = paramJson.optInt("nativeReportPercent", 0);
                    PrefsHelper.getDefault().putInt2("nativeReport",nativeReport);
                    PrefsHelper.getDefault().putInt2("nativeReportPercent",nativeReportPercent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        gameItem.f_isPlay = obj.optInt("isPlay");
        gameItem.f_gameName = obj.optString("name", "");
        gameItem.f_nickName = obj.optString("nickName", "");
        gameItem.f_gameLogo = obj.optString("icon", "");
        gameItem.f_bigGameLogo = obj.optString("icon2", "");
        gameItem.f_icon3 = obj.optString("icon3");
        // Reassigns the id read by getInt above, so the returned item carries this entry's id.
        gameItem.f_gameId = obj.optInt("id");
        gameItem.f_chat = obj.optBoolean("chat");
        gameItem.f_role = obj.optBoolean("role");
        gameItem.f_menu = hasMenu;
        // Stores the re-serialized menu, including the buttonId changes made above, or "[]" when
        // parsing failed.
        gameItem.f_menuConfig = final_menuConfigStr;
        TLog.i("AllGameScene", "final_menuConfig  = " + netMenuConfigArr);
        gameItem.f_slideConfig = obj.optString("sideInfo", "");
        gameItem.f_friendMenuConfig = obj.optString("friendMenu", "");
        gameItem.f_background = obj.optString("background");
        // Order follows the position in the server's games array.
        gameItem.f_order = order;
        gameItem.f_param = obj.optString("param", "");
        gameItem.f_chatText = obj.optString("chatText", "");
        gameItem.f_parentContactOrder = obj.optString("chatMenu", "");
        gameItem.f_shortDesc = obj.optString("shortDesc", "");
        gameItem.f_urlParam = obj.optString("urlParam", "");
        gameItem.f_isGather = obj.optInt("isGather");
        gameItem.f_gatherGameIds = obj.optString("gatherGameIds");
        // Runs after every field is assigned; onNetEnd then checks f_gameType to drop entries left
        // at UNKNOW_GAMETYPE.
        gameItem.initGameType();
        return gameItem;
    }
}
