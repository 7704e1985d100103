/*
 * Holds a registered user's profile as a database row described by DBItem's table info, and fills
 * it from server JSON. The two-argument initFromJson starts from the contact that
 * AppContactManager returns for the user id, or a new one, and writes the profile fields. The
 * one-argument form first reads and checks userId, delegates to it, then adds main-role,
 * online-status and visit fields. Played game ids come as a JSON array or a "|"-separated string
 * and collect into playedGameIds. A contact can also be kept as Gson JSON in default preferences
 * under a key built from role id and the current access token.
 */
package com.tencent.gamehelper.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tencent.bible.utils.NumberParser;
import com.tencent.common.util.JsonUtil;
import com.tencent.common.util.LongUtil;
import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.global.PrefsHelper;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册用户联系人
 * 用户信息都保存在这里了
 */
public class AppContact extends DBItem implements Serializable {

    /**
     * Preference key format used by buildKey: the first %s is the role id as text, the second the
     * platform access token.
     */
    public static final String USER_INFO_BY_ROLE = "USER_INFO_BY_ROLE_%s_%s";

    /**
     * Primary key column; setRowId and getRowId map the database row id onto it.
     */
    @DBFieldAnnotation(defValue = "", primaryKey = 1)
    public long f_id;
    public long f_userId;
    public String f_avatar;
    public String f_nickname;
    public int f_sex;
    public long f_offlineTime;
    public String f_offlineTimeStr;
    public String f_userLevel;
    public String f_nickNameColor;
    public String f_border;
    public int f_sexTimes;
    public int f_location;
    public String f_expJson;
    public String f_scoreJson;
    public String f_levelUpInfo;
    public String f_mainRoleJob;
    public String f_mainRoleDesc;
    public String f_mainRoleName;
    public String f_mainRoleLevel;
    public String f_nobilityLevel;
    public String f_areaName;
    public String f_serverName;
    public String f_visitTime;
    public long f_mainRoleId;

    public int f_jumpType;
    public int f_gameOnline;
    public int f_appOnline;//1在线
    public int f_onlineStatus;//0 离线；1 社区；2 聊天；3 游戏在线；4 游戏中
    public String f_onlineDesc;//在线描述
    public int f_onlineDescColor;
    public String f_vipTips;
    public int f_isInteract;
    public int f_isAdmin;//是否是管理员
    public int f_isBlack;//是否是黑名单

    public String f_scoreUrl;
    public String f_tabs;
    public String f_gameIds;
    public String f_dist;
    /**
     * Filled only by parsePlayedGameIds, which adds to this set but never clears it.
     */
    public Set<Integer> playedGameIds = new HashSet<>();
    public String f_telNum;//手机号码
    public int f_telWhite;//是否手机白名单
    public String f_toTab;//跳转个人主页哪一个tab
    public long f_personId;//个人id
    public String f_signature;//个性签名
    public String f_userExtInfo;//在线状态信息
    public String f_medalsJson;
    public String f_avatars;
    public long f_todayNum;//今日人数
    public long f_totalNum;//累计人数
    public long f_followed;//关注数
    public int f_canWatch;
    public int f_canBattle;
    /**
     * Static initializers run in textual order, so dbInfo must stay above CREATE_TABLE; otherwise
     * getCreateSql would receive null.
     */
    public static DBInfo dbInfo = initAutoDBInfo(AppContact.class);
    public static String CREATE_TABLE = getCreateSql(dbInfo);
    public String f_introduction;
    public String f_mainRoleIcon;
    public String f_bgPicUrl;

    public int f_clubType=0; //加入俱乐部类型
    public String f_clubinfo = "";//俱乐部信息
    public String f_circleinfo = "";//小区
    public String f_roleText;

    @Override
    public DBInfo getDBInfo() {
        return dbInfo;
    }

    @Override
    public void setRowId(long id) {
        f_id = id;
    }

    @Override
    public long getRowId() {
        return f_id;
    }

    /**
     * Returns the column name f_userId, not a value, so rows are matched by user id rather than by
     * f_id.
     */
    @Override
    public String[] getWhereArgs() {
        return new String[]{"f_userId"};
    }

    /**
     * True when the server sent a non-empty "v" tip in initFromJson.
     */
    public boolean isV() {
        return !TextUtils.isEmpty(f_vipTips);
    }

    /**
     * Returns null for null JSON or for a userId of 0 or less. For example, {"userId":0} yields
     * null before any cached contact is looked up.
     */
    public static AppContact initFromJson(JSONObject jsonObject) {
        if (jsonObject == null) return null;
        long user = JsonUtil.getLong(jsonObject, "userId");
        if (user <= 0) return null;

        AppContact appContact = initFromJson(user, jsonObject);
        if (appContact == null) return null;
        appContact.f_mainRoleJob = jsonObject.optString("roleJob");
        appContact.f_mainRoleLevel = jsonObject.optString("level");

        appContact.f_mainRoleDesc = jsonObject.optString("roleDesc");
        appContact.f_mainRoleName = jsonObject.optString("roleName");
        appContact.f_gameOnline = jsonObject.optInt("gameOnline");
        appContact.f_appOnline = jsonObject.optInt("appOnline");
        // The plain "online" value is the default; parseOnlineStatus runs after it, so a status
        // inside userExtInfo.online takes precedence.
        appContact.f_onlineStatus = jsonObject.optInt("online");
        parseOnlineStatus(jsonObject, appContact);

        appContact.f_offlineTimeStr = jsonObject.optString("offlineTime");
        appContact.f_mainRoleId = JsonUtil.getLong(jsonObject, "roleId");
        appContact.f_areaName = jsonObject.optString("areaName");
        appContact.f_serverName = jsonObject.optString("serverName");
        appContact.f_visitTime = jsonObject.optString("time");
        appContact.f_nobilityLevel = jsonObject.optString("nobilityLevel");
        appContact.f_telNum = jsonObject.optString("telNum");
        appContact.f_telWhite = jsonObject.optInt("telWhite", 0);
        appContact.f_expJson = jsonObject.optString("exp");
        appContact.f_scoreJson = jsonObject.optString("score");
        // Guarding with has() means an absent key keeps the value the contact already had instead
        // of resetting it to 0.
        if (jsonObject.has("isInteract"))
            appContact.f_isInteract = jsonObject.optInt("isInteract");
        if (jsonObject.has("isAdmin"))
            appContact.f_isAdmin = jsonObject.optInt("isAdmin");
        if (jsonObject.has("bgPic")) {
            appContact.f_bgPicUrl = jsonObject.optString("bgPic");
        }
        appContact.f_personId = jsonObject.optLong("personId", 0);
        JSONArray jsonArray = jsonObject.optJSONArray("xunzhang");
        if (jsonArray != null) {
            appContact.f_medalsJson = jsonArray.toString();
        }

        parsePlayedGameIds(jsonObject, appContact);

        return appContact;
    }

    /**
     * Reuses the contact that AppContactManager returns for userId, or a new one. Keys read
     * through has() keep their old values when absent, but keys read unconditionally with
     * optString or optInt become "" or 0 when missing. userId is not range-checked here.
     */
    public static AppContact initFromJson(long userId, JSONObject jsonObject) {
        if (jsonObject == null) return null;
        AppContact appContact = AppContactManager.getInstance().getAppContact(userId);
        if (appContact == null) {
            appContact = new AppContact();
        }
        appContact.f_avatar = jsonObject.optString("avatar");
        appContact.f_nickname = jsonObject.optString("nickname");
        appContact.f_sex = jsonObject.optInt("sex");
        appContact.f_userId = userId;
        appContact.f_userLevel = jsonObject.optString("userLevel");
        appContact.f_sexTimes = jsonObject.optInt("sexTimes");
        appContact.f_location = jsonObject.optInt("location");
        // JsonUtil.getLong is reached only when the key exists, so absent counters keep their
        // previous numbers.
        if (jsonObject.has("totalNum"))
            appContact.f_totalNum = JsonUtil.getLong(jsonObject, "totalNum");
        if (jsonObject.has("todayNum"))
            appContact.f_todayNum = JsonUtil.getLong(jsonObject, "todayNum");
        if (jsonObject.has("followed"))
            appContact.f_followed = JsonUtil.getLong(jsonObject, "followed");
        appContact.f_vipTips = jsonObject.optString("v");
        appContact.f_nickNameColor = jsonObject.optString("color");
        appContact.f_border = jsonObject.optString("border");
        appContact.f_jumpType = jsonObject.optInt("jumpType");
        appContact.f_telNum = jsonObject.optString("telNum");
        appContact.f_telWhite = jsonObject.optInt("telWhite", 0);
        appContact.f_expJson = jsonObject.optString("exp");
        appContact.f_scoreJson = jsonObject.optString("score");
        if (jsonObject.has("isInteract"))
            appContact.f_isInteract = jsonObject.optInt("isInteract");
        if (jsonObject.has("isAdmin"))
            appContact.f_isAdmin = jsonObject.optInt("isAdmin");
        if (jsonObject.has("scoreUrl")) {
            appContact.f_scoreUrl = jsonObject.optString("scoreUrl");
        }
        if (jsonObject.has("userTag")) {
            appContact.f_tabs = jsonObject.optString("userTag");
        }

        if (jsonObject.has("introduction")) {
            appContact.f_introduction = jsonObject.optString("introduction");
        }

        if (jsonObject.has("levelUpInfo")) {
            appContact.f_levelUpInfo = jsonObject.optString("levelUpInfo");
        }

        //是否是黑名单
        if (jsonObject.has("isBlack")) {
            appContact.f_isBlack = jsonObject.optInt("isBlack");
        }

        if (jsonObject.has("toTab")) {
            appContact.f_toTab = jsonObject.optString("toTab");
        }

        //是否有个性签名
        if (jsonObject.has("signature")) {
            appContact.f_signature = jsonObject.optString("signature");
        }

        if (jsonObject.has("userExtInfo")) {
            appContact.f_userExtInfo = jsonObject.optString("userExtInfo");
        }

        if (jsonObject.has("bgPic")) {
            appContact.f_bgPicUrl = jsonObject.optString("bgPic");
        }

        //俱乐部
        appContact.f_clubType = jsonObject.optInt("club");
        appContact.f_clubinfo = jsonObject.optString("clubInfo");
        appContact.f_circleinfo = jsonObject.optString("cleInfo");

        // Missing personId becomes 0 rather than keeping the old id.
        appContact.f_personId = jsonObject.optLong("personId", 0);
        // The medal array is stored as its raw JSON text and turned into MedalInfo objects later
        // by getMedalInfos. A missing or non-array "xunzhang" keeps the previous text.
        JSONArray jsonArray = jsonObject.optJSONArray("xunzhang");
        if (jsonArray != null) {
            appContact.f_medalsJson = jsonArray.toString();
        }

        parsePlayedGameIds(jsonObject, appContact);

        return appContact;
    }

    /**
     * Acts only when userExtInfo is a nested object that holds an "online" object. A status of -1
     * is the fallback for absent, and it leaves f_onlineStatus unchanged. Once the online object
     * is found, desc and color are always overwritten. For example, {"online":{"desc":"x"}} keeps
     * the status, sets desc to "x" and sets color to 0.
     */
    private static void parseOnlineStatus(JSONObject jsonObject, AppContact appContact) {
        if (jsonObject == null || appContact == null) return;
        if (!jsonObject.has("userExtInfo")) return;
        JSONObject extInfo = jsonObject.optJSONObject("userExtInfo");
        if (extInfo == null || !extInfo.has("online")) return;
        JSONObject online = extInfo.optJSONObject("online");
        if (online == null) return;
        int status = online.optInt("status", -1);
        if (status != -1) {
            appContact.f_onlineStatus = status;
        }
        appContact.f_onlineDesc = online.optString("desc");
        appContact.f_onlineDescColor = online.optInt("color");
    }

    public static void parsePlayedGameIds(JSONObject jsonObject, AppContact appContact) {
        // optString yields "" for a missing key. "" fails the JSON parse, then splits into one
        // empty piece that is skipped, so no ids are added.
        parsePlayedGameIds(appContact, jsonObject.optString("gameIds"));
    }

    /**
     * Tries a JSON array first, parsing each element's text with -1 as the skip value. Only if the
     * set is still empty does it split on "|" and keep digits-only pieces. For example, "[1,2]"
     * gives {1,2}, while "1|2|x" fails JSON and then gives {1,2}. Because the emptiness check
     * includes ids already in the set, a contact that already holds ids never takes the "|" path.
     * A null string only sets f_gameIds to null.
     */
    public static void parsePlayedGameIds(AppContact appContact, String aGameIds) {
        appContact.f_gameIds = aGameIds;
        if (appContact.f_gameIds != null) {
            try {
                JSONArray jsonArray = new JSONArray(aGameIds);
                for (int i = 0; i < jsonArray.length(); i++) {
                    int gameId = LongUtil.parseInt(jsonArray.opt(i).toString(), -1);
                    if (gameId != -1) {
                        appContact.playedGameIds.add(gameId);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                // 非JSON格式时按"|"分隔解析
                if (appContact.playedGameIds.isEmpty()) {
                    String[] split = aGameIds.split("\\|");
                    for (int i = 0; split != null && i < split.length; i++) {
                        try {
                            if (!TextUtils.isEmpty(split[i]) && TextUtils.isDigitsOnly(split[i])) {
                                int gameId = NumberParser.parseInt(split[i], -1);
                                if (gameId != -1) {
                                    appContact.playedGameIds.add(gameId);
                                }
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Looks up the key for this role and the current token. It returns null when the value is
     * absent or empty, or when Gson throws JsonSyntaxException on bad text. A value written under
     * a different access token is not found.
     */
    public static AppContact readByRoleId(long roleId) {
        try {
            String preferenceItem = PrefsHelper.getDefault().getString(buildKey(roleId));
            if (!TextUtils.isEmpty(preferenceItem)) {
                return new Gson().fromJson(preferenceItem, AppContact.class);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Stores toString(), which is the Gson JSON of this contact, matching the Gson parse in
     * readByRoleId. appContact must be non-null.
     */
    public static void writeByRoleId(AppContact appContact, long roleId) {
        PrefsHelper.getDefault().putString(buildKey(roleId), appContact.toString());
    }

    private static String buildKey(long roleId) {
        LoginInfo accountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        // With no platform account the token part of the key is an empty string.
        String token = accountInfo != null ? accountInfo.accessToken : "";
        return String.format(USER_INFO_BY_ROLE, LongUtil.toText(Long.valueOf(roleId)), token);
    }

    /**
     * Returns null when f_medalsJson is empty or any exception occurs while parsing. Returns an
     * empty list for "[]". Non-object entries are skipped, and each object's picURL and desc
     * become icon and description.
     */
    public ArrayList<MedalInfo> getMedalInfos() {
        if (!TextUtils.isEmpty(f_medalsJson)) {
            try {
                ArrayList<MedalInfo> medalInfos = new ArrayList<>();
                JSONArray jsonArray = new JSONArray(f_medalsJson);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    if (jsonObject != null) {
                        MedalInfo medalInfo = new MedalInfo();
                        medalInfo.medalIcon = jsonObject.optString("picURL");
                        medalInfo.medalDesc = jsonObject.optString("desc");
                        medalInfos.add(medalInfo);
                    }
                }
                return medalInfos;
            } catch (Exception e) {
            }
        }
        return null;
    }

    @Override
    public String toString() {
        // Gson skips static and transient fields, so this covers the instance fields including
        // playedGameIds. It is also the storage format for writeByRoleId, so changing it changes
        // what readByRoleId must parse.
        return "" + new Gson().toJson(this);
    }


    public boolean isAppOnline() {
        return f_appOnline == 1;
    }

    /**
     * A server-supplied description always wins. Otherwise statuses 0 to 4 map to the labels for
     * offline, community, chat, game online and in game, and any other value falls back to the
     * offline label.
     */
    public String getOnlineText() {
        if (!TextUtils.isEmpty(f_onlineDesc)) {
            return f_onlineDesc;
        }
        switch (f_onlineStatus) {
            case 0:
                return "离线";
            case 1:
                return "社区在线";
            case 2:
                return "聊天中";
            case 3:
                return "游戏在线";
            case 4:
                return "游戏中";
        }
        return "离线";
    }

    /**
     * Checks only f_onlineStatus: values 1 to 4 count as online, while 0 and any other value do
     * not. f_appOnline and f_onlineDesc play no part.
     */
    public boolean isOnline() {
        switch (f_onlineStatus) {
            case 1:
            case 2:
            case 3:
            case 4:
                return true;
            default:
                return false;
        }
    }
}
