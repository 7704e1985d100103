/*
 * Builds and sends analytics events for the app. Most report methods start from
 * buildBaseProperties, which gathers device, network, account, role and game fields into a fresh
 * Properties. They then add their own keys and pass the result to reportEvent, which sends it
 * through StatService and writes a token-masked debug dump. Timed events run through begin/end
 * pairs that share the static pendingEvents map: a begin starts the StatService timed event and
 * stores its Properties, and the matching end removes them and closes the event. The later
 * screen-named wrappers either forward to those methods or go through reportAction, which turns
 * their arguments into numbered properties.
 */
package com.tencent.gamehelper.statistics;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.common.log.TLog;
import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.analytics.GameEventReporter;
import com.tencent.gamehelper.device.DeviceInfo;
import com.tencent.gamehelper.entity.FunctionMenuItem;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.global.GlobalPrefs;
import com.tencent.gamehelper.global.NetTools;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.stat.StatReporter;
import com.tencent.gamehelper.ui.main.FragmentFactory;
import com.tencent.gamehelper.utils.LogUtil;
import com.tencent.mid.api.MidService;
import com.tencent.stat.StatService;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The class holds no instance state and all of its members are static; the only mutable shared
 * data are pendingEvents and the public event-id ints.
 */
public class StatisticsReporter {

    /**
     * Simple class name, used as the TLog tag by logInfo and logEventProperties.
     */
    static final String TAG = StatisticsReporter.class.getSimpleName();

    /**
     * Read once from StatReporter.dateTimeFormat when this class loads. Every eventStartTime
     * formatted in this class uses it; reportEvent20013 instead stores raw millisecond longs.
     */
    private static String timeFormat = StatReporter.dateTimeFormat;

    /**
     * Public, non-final ints, each starting at the number in its own name, so callers can pass
     * them where an int event id is expected; a reassignment by any caller changes the value seen
     * by all.
     */
    public static int eventId22501 = 22501;
    public static int eventId22502 = 22502;
    public static int eventId22503 = 22503;
    public static int eventId22504 = 22504;
    public static int eventId22505 = 22505;
    public static int eventId22506 = 22506;
    public static int eventId22507 = 22507;
    public static int eventId22508 = 22508;
    public static int eventId22509 = 22509;
    public static int eventId22510 = 22510;
    public static int eventId22511 = 22511;
    public static int eventId22512 = 22512;
    public static int eventId22513 = 22513;
    public static int eventId22514 = 22514;
    public static int eventId22518 = 22518;
    public static int eventId22519 = 22519;

    /**
     * Open timed events, keyed by the event id as text. A begin method stores its Properties here,
     * and the matching end method removes them and passes that same object to the StatService end
     * call. A second begin with the same id before its end replaces the stored entry. An end with
     * no entry sends nothing. beginModEvent and endModEvent use the same map, so an int id such as
     * 20400 reaches the same entry as the fixed-id methods for that number.
     */
    private static Map<String, Properties> pendingEvents = new HashMap<String, Properties>();




    /**
     * Collects the fields most events carry: the module id, device identifiers and hardware, app
     * version, network, channel and game, the saved user id and token, and the current login, role
     * and game. The values are first gathered in a HashMap, which accepts nulls, and then copied
     * into Properties. Each call returns a new object, so callers can add or overwrite keys freely
     * without affecting other events.
     */
    public static Properties buildBaseProperties(String id) {
        Map<String, Object> valueMap = new HashMap<String, Object>();
        valueMap.put("modId",id);
        // The MID is concatenated onto an empty string, so a null result is stored as the text
        // "null" rather than being turned into "" by the null filter below.
        valueMap.put("cDeviceId", ""+ MidService.getMid(GameEnv.getInstance().getContext()));
        valueMap.put("cDeviceImei", DeviceInfo.getInstance().getImei());
        valueMap.put("cDeviceMac", DeviceInfo.getInstance().getMacAddress());
        valueMap.put("cDevicePPI", DeviceInfo.getInstance().getDensityDpi());
        // getScreenSize() is called once per dimension; index 0 is stored as the width and index 1
        // as the height.
        valueMap.put("cDeviceScreenWidth", DeviceInfo.getInstance().getScreenSize()[0]);
        valueMap.put("cDeviceScreenHeight", DeviceInfo.getInstance().getScreenSize()[1]);
        valueMap.put("cDeviceModel", DeviceInfo.getInstance().getModel());
        valueMap.put("cDeviceMem", DeviceInfo.getInstance().getTotalStorageMb());
        valueMap.put("cDeviceCPU", DeviceInfo.getInstance().getCpuAbi());
        valueMap.put("cClientVersionName", DeviceInfo.getInstance().getAppVersionName());
        valueMap.put("cClientVersionCode", DeviceInfo.getInstance().getAppVersionCode());
        valueMap.put("cDeviceImsi", DeviceInfo.getInstance().getImsi());
        valueMap.put("cDeviceKey", DeviceInfo.getInstance().getAndroidId());
        valueMap.put("cWifiSsid", NetTools.getInstance().getWifiSsid());
        valueMap.put("cWifiMac", NetTools.getInstance().getWifiMac());
        // Only network types 1, 2, 3, 4 and 10 set cDeviceNet and cDeviceSP, and types 1 and 2
        // share the 2G label. Any other type leaves both keys absent rather than empty. For type
        // 10 the operator name is not looked up and is sent as an empty string.
        switch (NetTools.getInstance().getNetworkType()) {
            case 1:
            case 2:
                valueMap.put("cDeviceNet", "2G");
                valueMap.put("cDeviceSP", NetTools.getInstance().getOperatorName());
                break;
            case 3:
                valueMap.put("cDeviceNet", "3G");
                valueMap.put("cDeviceSP", NetTools.getInstance().getOperatorName());
                break;
            case 4:
                valueMap.put("cDeviceNet", "4G");
                valueMap.put("cDeviceSP", NetTools.getInstance().getOperatorName());
                break;
            case 10:
                valueMap.put("cDeviceNet", "WIFI");
                valueMap.put("cDeviceSP", "");
                break;
            default:
                break;
        }
        valueMap.put("cChannelId", GameEnv.getInstance().getOriginalChannel());
        valueMap.put("cGameId", GameEnv.getInstance().getGameId());
        // cPlatformId and cSystem both receive the OS name.
        valueMap.put("cPlatformId", DeviceInfo.getInstance().getOsName());
        valueMap.put("cSystem", DeviceInfo.getInstance().getOsName());
        valueMap.put("cSystemVersionCode", DeviceInfo.getInstance().getSdkVersion());
        valueMap.put("cSystemVersionName", DeviceInfo.getInstance().getOsVersion());
        valueMap.put("cDeviceBrand", DeviceInfo.getInstance().getBrand());
        valueMap.put("userId",GlobalPrefs.getInstance().getString("user_id"));
        valueMap.put("token",GlobalPrefs.getInstance().getString("token"));

        LoginInfo loginInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        // Stamped here so that events which add nothing time-related still carry a start time.
        // Many report methods overwrite it with a second stamp taken a moment later.
        valueMap.put("eventStartTime", DateFormat.format(timeFormat, System.currentTimeMillis()));
        // Without a platform login the uin key is left out; with a login whose openId is null it
        // is sent as an empty string.
        if (loginInfo != null) {
            valueMap.put("uin", loginInfo.openId == null ? "" : loginInfo.openId);
        }
        // Both role fields are turned into text by string concatenation before being stored.
        Role role = AccountMgr.getInstance().getCurrentRole();
        if (role != null) {
            valueMap.put("roleUin", ""+role.f_uin);
            valueMap.put("currentRoleId", ""+role.f_roleId);
        }
        GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
        // Without a current game, neither gameId nor currentMainRoleId is set here. With a game
        // but no main role for it, only gameId is set. gameId is stored as the raw f_gameId value;
        // many report methods later replace it with a text form.
        if (gameItem != null) {
            Role mainRole = RoleManager.getInstance().getMainRoleByGameId(gameItem.f_gameId);
            if (mainRole != null) {
                valueMap.put("currentMainRoleId", ""+mainRole.f_roleId);
            }
            valueMap.put("gameId", gameItem.f_gameId);
        }

        // tabGameId is added only when GameManager reports a CF-type gather game.
        if(GameManager.isCFTypeGatherGame()){
            valueMap.put("tabGameId", AccountMgr.getInstance().getCurrentSubGameId());
        }

        // Properties is a Hashtable, and Hashtable.put throws NullPointerException on a null
        // value, so nulls gathered above are written as "" instead. The HashMap's iteration order
        // has no effect on the result.
        Properties properties = new Properties();
        Set<Map.Entry<String, Object>> entrySet = valueMap.entrySet();
        Iterator<Map.Entry<String, Object>> iterator = entrySet.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Object> entry = iterator.next();
            Object value = entry.getValue();
            String key = entry.getKey();
            if (value != null) {
                properties.put(key, value);
            } else {
                properties.put(key, "");
            }
        }
        return properties;
    }

    /**
     * Opens the session record. The module 1 base properties are sent at once as event 20000 and
     * also kept in pendingEvents, so endSession can send the same object, with its original
     * eventStartTime, a second time. Unlike the timed begin methods, both sends here are plain
     * key-value events.
     */
    public static void beginSession() {
        String id = "1";
        String eventId = "20000";
        Properties properties = buildBaseProperties(id);
        reportEvent(eventId, properties);
        pendingEvents.put(eventId, properties);
    }

    /**
     * Sends the properties kept by beginSession once more under 20000 and then forgets them.
     * Called without a prior beginSession, or twice in a row, it sends nothing.
     */
    public static void endSession() {
        String eventId = "20000";
        Properties properties = pendingEvents.remove(eventId);
        if (null != properties) {
            reportEvent(eventId, properties);
        }
    }

    /**
     * Module 1 result as event 20001. A null returnMsg is sent as "", and a null data object as
     * "", otherwise data is sent as its JSON text. result and returnCode stay as Integer values in
     * the Properties.
     */
    public static void reportResult(int result, int returnCode, String returnMsg, JSONObject data) {
        String id = "1";
        String eventId = "20001";
        Properties properties = buildBaseProperties(id);
        properties.put("result", result);
        properties.put("returnCode", returnCode);
        properties.put("returnMsg", returnMsg == null ? "" : returnMsg);
        properties.put("data", data == null ? "" : data.toString());
        reportEvent(eventId, properties);
    }

    /**
     * Starts StatService timed event 20004 with the module 1 base properties and keeps them for
     * endEvent20004. This path does not go through reportEvent, so nothing is written to the debug
     * log.
     */
    public static void beginEvent20004() {
        String id = "1";
        String eventId = "20004";
        Properties properties = buildBaseProperties(id);
        StatService.trackCustomBeginKVEvent(GameEnv.getInstance().getContext(), eventId, properties);
        pendingEvents.put(eventId, properties);
    }

    /**
     * Ends timed event 20004 with the exact Properties object that beginEvent20004 stored. When
     * there is no stored entry, the StatService end call is skipped.
     */
    public static void endEvent20004() {
        String eventId = "20004";
        Properties properties = pendingEvents.remove(eventId);
        if (null != properties) {
            StatService.trackCustomEndKVEvent(GameEnv.getInstance().getContext(), eventId, properties);
        }
    }

    /**
     * Version prompt for module 1 as event 20006, adding the saved nickname and the new version.
     * version must not be null, because Properties rejects null values and the put would throw.
     */
    public static void reportVersionPrompt(String version) {
        String id = "1";
        String eventId = "20006";
        Properties properties = buildBaseProperties(id);
        properties.put("nickname", GlobalPrefs.getInstance().getString("nickname"));
        properties.put("newversion", version);
        reportEvent(eventId, properties);
    }

    /**
     * Same payload as reportVersionPrompt, sent as event 20007; version must be non-null for the
     * same reason.
     */
    public static void reportVersionConfirm(String version) {
        String id = "1";
        String eventId = "20007";
        Properties properties = buildBaseProperties(id);
        properties.put("nickname", GlobalPrefs.getInstance().getString("nickname"));
        properties.put("newversion", version);
        reportEvent(eventId, properties);
    }

    /**
     * Same payload again, sent as event 20008.
     */
    public static void reportVersionDownload(String version) {
        String id = "1";
        String eventId = "20008";
        Properties properties = buildBaseProperties(id);
        properties.put("nickname", GlobalPrefs.getInstance().getString("nickname"));
        properties.put("newversion", version);
        reportEvent(eventId, properties);
    }

    /**
     * Event 20009 carries only the base properties and the nickname, with no version key.
     */
    public static void reportVersionInstall() {
        String id = "1";
        String eventId = "20009";
        Properties properties = buildBaseProperties(id);
        properties.put("nickname", GlobalPrefs.getInstance().getString("nickname"));
        reportEvent(eventId, properties);
    }

    /**
     * Event 20010 carries both the old and the new version; each must be non-null, since
     * Properties cannot hold a null value.
     */
    public static void reportVersionChange(String oldversion, String newversion) {
        String id = "1";
        String eventId = "20010";
        Properties properties = buildBaseProperties(id);
        properties.put("nickname", GlobalPrefs.getInstance().getString("nickname"));
        properties.put("oldversion", oldversion);
        properties.put("newversion", newversion);
        reportEvent(eventId, properties);
    }

    /**
     * Module 2 event 20116. The argument overwrites the uin that buildBaseProperties took from the
     * platform login, and it must be non-null.
     */
    public static void reportBindUin(String uin) {
        String id = "2";
        String eventId = "20116";
        Properties properties = buildBaseProperties(id);
        properties.put("uin", uin);
        reportEvent(eventId, properties);
    }

    /**
     * Module 2 event 20107 with the saved nickname. The uin argument is not read, so the uin sent
     * is the one buildBaseProperties took from the platform login.
     */
    public static void reportNicknameEvent(String uin) {
        String id = "2";
        String eventId = "20107";
        Properties properties = buildBaseProperties(id);
        properties.put("nickname", GlobalPrefs.getInstance().getString("nickname"));
        reportEvent(eventId, properties);
    }

    /**
     * Module 2 event 20109. It joins the non-empty role uins, each preceded by "|"; for example,
     * roles with uins "11" and "22" give "|11|22". A null list, null roles and empty uins add
     * nothing, leaving the builder empty.
     */
    public static void reportRoleList(List<Role> roleList) {
        String id = "2";
        String eventId = "20109";
        Properties properties = buildBaseProperties(id);
        StringBuilder builder = new StringBuilder("");
        if (roleList != null) {
            for (Role role : roleList) {
                if (role != null && !TextUtils.isEmpty(role.f_uin)) {
                    builder.append("|").append(role.f_uin);
                }
            }
        }
        // The StringBuilder object itself is stored as the value; its text appears when the
        // Properties are printed for the debug log.
        properties.put("uins", builder);
        properties.put("nickname", GlobalPrefs.getInstance().getString("nickname"));
        reportEvent(eventId, properties);
    }

    /**
     * Module 2 event 20113: the base properties with uin replaced by the argument, which must be
     * non-null.
     */
    public static void reportUinEvent(String uin) {
        String id = "2";
        String eventId = "20113";
        Properties properties = buildBaseProperties(id);
        properties.put("uin", uin);
        reportEvent(eventId, properties);
    }

    /**
     * Module 2 event 20114. Unlike reportResult, returnMsg is put as given and so must not be
     * null; data still falls back to "" when null.
     */
    public static void reportUinResult(String uin, int result, int returnCode, String returnMsg, JSONObject data) {
        String id = "2";
        String eventId = "20114";
        Properties properties = buildBaseProperties(id);
        properties.put("uin", uin);
        properties.put("result", result);
        properties.put("returnCode", returnCode);
        properties.put("returnMsg", returnMsg);
        properties.put("data", data == null ? "" : data.toString());
        reportEvent(eventId, properties);
    }

    /**
     * Module 2 event 20115. eventStartTime is stamped again after the base fields are gathered, so
     * it reflects the end of that gathering rather than the stamp inside buildBaseProperties.
     */
    public static void reportUinTime(String uin) {
        String id = "2";
        String eventId = "20115";
        Properties properties = buildBaseProperties(id);
        properties.put("uin", uin);
        properties.put("eventStartTime", DateFormat.format(timeFormat, System.currentTimeMillis()));
        reportEvent(eventId, properties);
    }

    /**
     * Starts module 12 timed event 21100, replacing the base gameId with the argument as text. The
     * properties wait in pendingEvents for endGameLaunch.
     */
    public static void beginGameLaunch(int gameId) {
        String id = "12";
        String eventId = "21100";
        Properties properties = buildBaseProperties(id);
        properties.put("gameId", ""+gameId);
        properties.put("nickname", GlobalPrefs.getInstance().getString("nickname"));
        StatService.trackCustomBeginKVEvent(GameEnv.getInstance().getContext(), eventId, properties);
        pendingEvents.put(eventId, properties);
    }

    /**
     * Closes timed event 21100 with the stored properties; if no launch was begun, it does
     * nothing.
     */
    public static void endGameLaunch() {
        String eventId = "21100";
        Properties properties = pendingEvents.remove(eventId);
        if (null != properties) {
            StatService.trackCustomEndKVEvent(GameEnv.getInstance().getContext(), eventId, properties);
        }
    }

    /**
     * Starts module 12 timed event 21101. The scan account and app name are added only when both
     * are non-null; if either is null, neither key is set.
     */
    public static void beginScan(String scanUserAccount, String scanAppName, int gameId) {
        String id = "12";
        String eventId = "21101";
        Properties properties = buildBaseProperties(id);
        properties.put("gameId", ""+gameId);
        properties.put("nickname", GlobalPrefs.getInstance().getString("nickname"));
        if (scanUserAccount != null && scanAppName != null) {
            properties.put("scanUserAccount", scanUserAccount);
            properties.put("scanAppName", scanAppName);
        }
        StatService.trackCustomBeginKVEvent(GameEnv.getInstance().getContext(), eventId, properties);
        pendingEvents.put(eventId, properties);
    }

    /**
     * Ends timed event 21101 when beginScan left an entry. release calls this, so releasing with
     * no scan open sends nothing.
     */
    public static void endScan() {
        String eventId = "21101";
        Properties properties = pendingEvents.remove(eventId);
        if (null != properties) {
            StatService.trackCustomEndKVEvent(GameEnv.getInstance().getContext(), eventId, properties);
        }
    }

    /**
     * Scan failure as plain event 21102. It does not touch the open 21101 entry, so endScan is
     * still needed to close the timed scan. Account and app name follow beginScan's
     * both-or-neither rule, and returnMsg must be non-null.
     */
    public static void reportScanFail(String scanUserAccount, String scanAppName, String returnMsg, int gameId) {
        String id = "12";
        String eventId = "21102";
        Properties properties = buildBaseProperties(id);
        properties.put("gameId", ""+gameId);
        properties.put("nickname", GlobalPrefs.getInstance().getString("nickname"));
        if (scanUserAccount != null && scanAppName != null) {
            properties.put("scanUserAccount", scanUserAccount);
            properties.put("scanAppName", scanAppName);
        }
        properties.put("returnMsg", returnMsg);
        reportEvent(eventId, properties);
    }

    /**
     * Same shape as reportScanFail, sent as event 21103, with the same both-or-neither rule and a
     * non-null returnMsg.
     */
    public static void reportScanError(String scanUserAccount, String scanAppName, String returnMsg, int gameId) {
        String id = "12";
        String eventId = "21103";
        Properties properties = buildBaseProperties(id);
        properties.put("gameId", ""+gameId);
        properties.put("nickname", GlobalPrefs.getInstance().getString("nickname"));
        if (scanUserAccount != null && scanAppName != null) {
            properties.put("scanUserAccount", scanUserAccount);
            properties.put("scanAppName", scanAppName);
        }
        properties.put("returnMsg", returnMsg);
        reportEvent(eventId, properties);
    }

    /**
     * Event 21104 adds scanRet as an Integer. Account and app name follow the both-or-neither rule
     * from beginScan.
     */
    public static void reportScanResult(String scanUserAccount, String scanAppName, int scanRet, int gameId) {
        String id = "12";
        String eventId = "21104";
        Properties properties = buildBaseProperties(id);
        properties.put("gameId", ""+gameId);
        properties.put("nickname", GlobalPrefs.getInstance().getString("nickname"));
        if (scanUserAccount != null && scanAppName != null) {
            properties.put("scanUserAccount", scanUserAccount);
            properties.put("scanAppName", scanAppName);
        }
        properties.put("scanRet", scanRet);
        reportEvent(eventId, properties);
    }


    /**
     * Module 13 event 21200, with the game id as text and the saved nickname.
     */
    public static void reportGameTap(int gameId) {
        String id = "13";
        String eventId = "21200";
        Properties properties = buildBaseProperties(id);
        properties.put("gameId", ""+gameId);
        properties.put("nickname", GlobalPrefs.getInstance().getString("nickname"));
        reportEvent(eventId, properties);
    }

    /**
     * Generic form of the module 13 style reports: both ids arrive as ints and are turned into
     * text. For example, (21200, 13, 5) sends event "21200" with modId "13" and gameId "5".
     */
    public static void reportModEvent(int eventId, int id, int gameId) {
        Properties properties = buildBaseProperties(""+id);
        properties.put("gameId", ""+gameId);
        properties.put("nickname", GlobalPrefs.getInstance().getString("nickname"));
        reportEvent(""+eventId, properties);
    }

    /**
     * Same payload as reportGameTap, sent as event 21201.
     */
    public static void reportGameSwitch(int gameId) {
        String id = "13";
        String eventId = "21201";
        Properties properties = buildBaseProperties(id);
        properties.put("gameId", ""+gameId);
        properties.put("nickname", GlobalPrefs.getInstance().getString("nickname"));
        reportEvent(eventId, properties);
    }

    /**
     * Same payload as reportGameTap, sent as event 21202.
     */
    public static void reportGameEnter(int gameId) {
        String id = "13";
        String eventId = "21202";
        Properties properties = buildBaseProperties(id);
        properties.put("gameId", ""+gameId);
        properties.put("nickname", GlobalPrefs.getInstance().getString("nickname"));
        reportEvent(eventId, properties);
    }

    /**
     * Timed counterpart of reportModEvent. The pendingEvents key is the decimal text of eventId,
     * so endModEvent with the same int finds it, and so does a fixed-id end method whose number
     * matches.
     */
    public static void beginModEvent(int eventId, int id, int gameId) {
        Properties properties = buildBaseProperties(""+id);
        properties.put("gameId", ""+gameId);
        properties.put("nickname", GlobalPrefs.getInstance().getString("nickname"));
        StatService.trackCustomBeginKVEvent(GameEnv.getInstance().getContext(), ""+eventId, properties);
        pendingEvents.put(""+eventId, properties);
    }

    /**
     * Ends the timed event that beginModEvent stored under the same id text. With no entry, no
     * StatService call is made.
     */
    public static void endModEvent(int eventId) {
        Properties properties = pendingEvents.remove(""+eventId);
        if (null != properties) {
            StatService.trackCustomEndKVEvent(GameEnv.getInstance().getContext(), ""+eventId, properties);
        }
    }

    /**
     * Result report under a caller-chosen event and module id. returnMsg is put as given and must
     * be non-null; data falls back to "".
     */
    public static void reportModResult(int result, int returnCode, String returnMsg, JSONObject data, int eventId, int id, int gameId) {
        Properties properties = buildBaseProperties(""+id);
        properties.put("gameId", ""+gameId);
        properties.put("nickname", GlobalPrefs.getInstance().getString("nickname"));
        properties.put("result", result);
        properties.put("returnCode", returnCode);
        properties.put("returnMsg", returnMsg);
        properties.put("data", data == null ? "" : data.toString());
        reportEvent(""+eventId, properties);
    }

    /**
     * Builds and sends the same properties as reportModResult for the same arguments.
     */
    public static void reportModResultB(int result, int returnCode, String returnMsg, JSONObject data, int eventId, int id, int gameId) {
        Properties properties = buildBaseProperties(""+id);
        properties.put("gameId", ""+gameId);
        properties.put("nickname", GlobalPrefs.getInstance().getString("nickname"));
        properties.put("result", result);
        properties.put("returnCode", returnCode);
        properties.put("returnMsg", returnMsg);
        properties.put("data", data == null ? "" : data.toString());
        reportEvent(""+eventId, properties);
    }

    /**
     * Starts module 8 timed event 20700, stamping eventStartTime at the begin, and keeps the
     * properties for endUpdateCheck. The end call reuses this stamp rather than taking a new one.
     */
    public static void beginUpdateCheck() {
        String id = "8";
        String eventId = "20700";
        Properties properties = buildBaseProperties(id);
        properties.put("nickname", GlobalPrefs.getInstance().getString("nickname"));
        properties.put("eventStartTime", DateFormat.format(timeFormat, System.currentTimeMillis()));
        StatService.trackCustomBeginKVEvent(GameEnv.getInstance().getContext(), eventId, properties);
        pendingEvents.put(eventId, properties);
    }

    /**
     * Ends timed event 20700 with the stored properties; it is skipped when no check was begun.
     */
    public static void endUpdateCheck() {
        String eventId = "20700";
        Properties properties = pendingEvents.remove(eventId);
        if (null != properties) {
            StatService.trackCustomEndKVEvent(GameEnv.getInstance().getContext(), eventId, properties);
        }

    }

    /**
     * Event 20701 marks the start of an update as a single event rather than a timed one.
     */
    public static void reportUpdateStart() {
        String id = "8";
        String eventId = "20701";
        Properties properties = buildBaseProperties(id);
        properties.put("nickname", GlobalPrefs.getInstance().getString("nickname"));
        properties.put("eventStartTime", DateFormat.format(timeFormat, System.currentTimeMillis()));
        reportEvent(eventId, properties);
    }

    /**
     * Event 20702. errMsg is added only when non-null, so a missing message leaves the key out
     * instead of sending an empty one.
     */
    public static void reportUpdateFailure(String errMsg) {
        String id = "8";
        String eventId = "20702";
        Properties properties = buildBaseProperties(id);
        properties.put("nickname", GlobalPrefs.getInstance().getString("nickname"));
        if (errMsg != null) {
            properties.put("errMsg", errMsg);
        }
        properties.put("eventStartTime", DateFormat.format(timeFormat, System.currentTimeMillis()));
        reportEvent(eventId, properties);
    }

    /**
     * Event 20703, with the same fields as reportUpdateStart.
     */
    public static void reportUpdateSuccess() {
        String id = "8";
        String eventId = "20703";
        Properties properties = buildBaseProperties(id);
        properties.put("nickname", GlobalPrefs.getInstance().getString("nickname"));
        properties.put("eventStartTime", DateFormat.format(timeFormat, System.currentTimeMillis()));
        reportEvent(eventId, properties);
    }

    /**
     * Starts module 9 timed event 20800, carrying the game list as JSON text with one object per
     * game holding name and id, for example [{"name":"A","id":1}]. A null list gives "[]". A game
     * whose conversion throws, including a null element, is printed and skipped while the rest are
     * kept.
     */
    public static void beginGameList(List<GameItem> gameList) {
        String id = "9";
        String eventId = "20800";
        Properties properties = buildBaseProperties(id);
        properties.put("nickname", GlobalPrefs.getInstance().getString("nickname"));

        properties.put("eventStartTime", DateFormat.format(timeFormat, System.currentTimeMillis()));

        JSONArray array = new JSONArray();
        if (gameList != null) {
            for (GameItem gameItem : gameList) {
                try {
                    JSONObject o = new JSONObject();
                    o.put("name", gameItem.f_gameName);
                    o.put("id", gameItem.f_gameId);
                    array.put(o);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        properties.put("gamelist", array.toString());
        StatService.trackCustomBeginKVEvent(GameEnv.getInstance().getContext(), eventId, properties);
        pendingEvents.put(eventId, properties);
    }

    /**
     * Ends timed event 20800 with the stored properties, gamelist included; with no open entry it
     * does nothing.
     */
    public static void endGameList() {
        String eventId = "20800";
        Properties properties = pendingEvents.remove(eventId);
        if (null != properties) {
            StatService.trackCustomEndKVEvent(GameEnv.getInstance().getContext(), eventId, properties);
        }
    }

    /**
     * Single event 20801 with the same gamelist JSON as beginGameList; here eventStartTime is
     * stamped after the list is built.
     */
    public static void reportGameList(List<GameItem> gameList) {
        String id = "9";
        String eventId = "20801";
        Properties properties = buildBaseProperties(id);
        properties.put("nickname", GlobalPrefs.getInstance().getString("nickname"));
        JSONArray array = new JSONArray();
        if (gameList != null) {
            for (GameItem gameItem : gameList) {
                try {
                    JSONObject o = new JSONObject();
                    o.put("name", gameItem.f_gameName);
                    o.put("id", gameItem.f_gameId);
                    array.put(o);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        properties.put("gamelist", array.toString());
        properties.put("eventStartTime", DateFormat.format(timeFormat, System.currentTimeMillis()));
        reportEvent(eventId, properties);
    }

    /**
     * Starts module 10 timed event 20900. gameId is the current game's id as text, or "0" when no
     * game is selected; either way it replaces the raw value from buildBaseProperties.
     */
    public static void beginRoleSelect() {
        String id = "10";
        String eventId = "20900";
        Properties properties = buildBaseProperties(id);
        GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
        properties.put("gameId", ""+(gameItem == null ? 0 : gameItem.f_gameId));
        properties.put("nickname", GlobalPrefs.getInstance().getString("nickname"));
        properties.put("eventStartTime", DateFormat.format(timeFormat, System.currentTimeMillis()));
        StatService.trackCustomBeginKVEvent(GameEnv.getInstance().getContext(), eventId, properties);
        pendingEvents.put(eventId, properties);
    }

    /**
     * Ends timed event 20900 with the stored properties, keeping the gameId captured at the begin.
     */
    public static void endRoleSelect() {
        String eventId = "20900";
        Properties properties = pendingEvents.remove(eventId);
        if (null != properties) {
            StatService.trackCustomEndKVEvent(GameEnv.getInstance().getContext(), eventId, properties);
        }
    }

    /**
     * Event 20901, with the same gameId rule as beginRoleSelect.
     */
    public static void reportRoleSelect() {
        String id = "10";
        String eventId = "20901";
        Properties properties =  buildBaseProperties(id);
        GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
        properties.put("gameId", ""+(gameItem == null ? 0 : gameItem.f_gameId));
        properties.put("nickname", GlobalPrefs.getInstance().getString("nickname"));
        properties.put("eventStartTime", DateFormat.format(timeFormat, System.currentTimeMillis()));
        reportEvent(eventId, properties);
    }

    /**
     * Event 20902, with the same gameId rule as beginRoleSelect.
     */
    public static void reportRoleConfirm() {
        String id = "10";
        String eventId = "20902";
        Properties properties =  buildBaseProperties(id);
        GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
        properties.put("gameId", ""+(gameItem == null ? 0 : gameItem.f_gameId));
        properties.put("nickname", GlobalPrefs.getInstance().getString("nickname"));
        properties.put("eventStartTime", DateFormat.format(timeFormat, System.currentTimeMillis()));
        reportEvent(eventId, properties);
    }

    /**
     * Event 20903 does not override gameId, so it sends whatever buildBaseProperties stored: the
     * raw game id, or no key when there is no current game.
     */
    public static void reportRoleCancel() {
        String id = "10";
        String eventId = "20903";
        Properties properties =  buildBaseProperties(id);
        properties.put("nickname", GlobalPrefs.getInstance().getString("nickname"));
        properties.put("eventStartTime", DateFormat.format(timeFormat, System.currentTimeMillis()));
        reportEvent(eventId, properties);
    }

    /**
     * Starts module 3 timed event 20200 with the base properties and the nickname.
     */
    public static void beginPageView() {
        String id = "3";
        String eventId = "20200";
        Properties properties = buildBaseProperties(id);
        properties.put("nickname", GlobalPrefs.getInstance().getString("nickname"));
        StatService.trackCustomBeginKVEvent(GameEnv.getInstance().getContext(), eventId, properties);
        pendingEvents.put(eventId, properties);
    }

    /**
     * Ends timed event 20200 when beginPageView left an entry.
     */
    public static void endPageView() {
        String eventId = "20200";
        Properties properties = pendingEvents.remove(eventId);
        if (null != properties) {
            StatService.trackCustomEndKVEvent(GameEnv.getInstance().getContext(), eventId, properties);
        }
    }

    /**
     * Module 3 event 20203, with a fresh stamp and the nickname.
     */
    public static void reportPageShow() {
        String id = "3";
        String eventId = "20203";
        Properties properties = buildBaseProperties(id);
        properties.put("eventStartTime", DateFormat.format(timeFormat, System.currentTimeMillis()));
        properties.put("nickname", GlobalPrefs.getInstance().getString("nickname"));
        reportEvent(eventId, properties);
    }

    /**
     * Module 3 event 20204, with the same fields as reportPageShow.
     */
    public static void reportPageClick() {
        String id = "3";
        String eventId = "20204";
        Properties properties = buildBaseProperties(id);
        properties.put("eventStartTime", DateFormat.format(timeFormat, System.currentTimeMillis()));
        properties.put("nickname", GlobalPrefs.getInstance().getString("nickname"));
        reportEvent(eventId, properties);
    }

    /**
     * Module 3 event 20205, with the same fields as reportPageShow.
     */
    public static void reportPageHide() {
        String id = "3";
        String eventId = "20205";
        Properties properties = buildBaseProperties(id);
        properties.put("eventStartTime", DateFormat.format(timeFormat, System.currentTimeMillis()));
        properties.put("nickname", GlobalPrefs.getInstance().getString("nickname"));
        reportEvent(eventId, properties);
    }

    /**
     * Starts module 4 timed event 20300 with the base properties and the nickname.
     */
    public static void beginDetail() {
        String id = "4";
        String eventId = "20300";
        Properties properties = buildBaseProperties(id);
        properties.put("nickname", GlobalPrefs.getInstance().getString("nickname"));
        StatService.trackCustomBeginKVEvent(GameEnv.getInstance().getContext(), eventId, properties);
        pendingEvents.put(eventId, properties);
    }

    /**
     * Ends timed event 20300 when beginDetail left an entry.
     */
    public static void endDetail() {
        String eventId = "20300";
        Properties properties = pendingEvents.remove(eventId);
        if (null != properties) {
            StatService.trackCustomEndKVEvent(GameEnv.getInstance().getContext(), eventId, properties);
        }
    }

    /**
     * Module 4 event 20301, with a fresh stamp and the nickname.
     */
    public static void reportDetailShow() {
        String id = "4";
        String eventId = "20301";
        Properties properties = buildBaseProperties(id);
        properties.put("eventStartTime", DateFormat.format(timeFormat, System.currentTimeMillis()));
        properties.put("nickname", GlobalPrefs.getInstance().getString("nickname"));
        reportEvent(eventId, properties);
    }

    /**
     * Sent with module id 3 and event 23318, unlike the module 4 detail reports around it.
     */
    public static void reportDetailExpose() {
        String id = "3";
        String eventId = "23318";
        Properties properties = buildBaseProperties(id);
        properties.put("eventStartTime", DateFormat.format(timeFormat, System.currentTimeMillis()));
        properties.put("nickname", GlobalPrefs.getInstance().getString("nickname"));
        reportEvent(eventId, properties);
    }

    /**
     * Module 4 event 20304, with a fresh stamp and the nickname.
     */
    public static void reportDetailClick() {
        String id = "4";
        String eventId = "20304";
        Properties properties = buildBaseProperties(id);
        properties.put("eventStartTime", DateFormat.format(timeFormat, System.currentTimeMillis()));
        properties.put("nickname", GlobalPrefs.getInstance().getString("nickname"));
        reportEvent(eventId, properties);
    }

    /**
     * Module 4 event 20305 carries the stamp but no nickname.
     */
    public static void reportDetailAction() {
        String id = "4";
        String eventId = "20305";
        Properties properties =  buildBaseProperties(id);
        properties.put("eventStartTime", DateFormat.format(timeFormat, System.currentTimeMillis()));
        reportEvent(eventId, properties);
    }

    /**
     * Module 4 event 20307, with a fresh stamp and the nickname.
     */
    public static void reportDetailSubmit() {
        String id = "4";
        String eventId = "20307";
        Properties properties =  buildBaseProperties(id);
        properties.put("eventStartTime", DateFormat.format(timeFormat, System.currentTimeMillis()));
        properties.put("nickname", GlobalPrefs.getInstance().getString("nickname"));
        reportEvent(eventId, properties);
    }

    /**
     * Module 4 event 20308 carries the stamp but no nickname.
     */
    public static void reportDetailDone() {
        String id = "4";
        String eventId = "20308";
        Properties properties = buildBaseProperties(id);
        properties.put("eventStartTime", DateFormat.format(timeFormat, System.currentTimeMillis()));
        reportEvent(eventId, properties);
    }

    /**
     * Starts module 5 timed event 20400 with the game id as text; endGameSearch closes it.
     */
    public static void beginGameSearch(int gameId) {
        String id = "5";
        String eventId = "20400";
        Properties properties = buildBaseProperties(id);
        properties.put("gameId", ""+gameId);
        properties.put("nickname", GlobalPrefs.getInstance().getString("nickname"));
        StatService.trackCustomBeginKVEvent(GameEnv.getInstance().getContext(), eventId, properties);
        pendingEvents.put(eventId, properties);
    }

    /**
     * Plain module 2 event 20108; it does not open or close the 20400 search entry.
     */
    public static void reportSearchTap() {
        String id = "2";
        String eventId = "20108";
        Properties properties = buildBaseProperties(id);
        properties.put("nickname", GlobalPrefs.getInstance().getString("nickname"));
        properties.put("eventStartTime", DateFormat.format(timeFormat, System.currentTimeMillis()));
        reportEvent(eventId, properties);
    }

    /**
     * Ends timed event 20400 when beginGameSearch left an entry.
     */
    public static void endGameSearch() {
        String eventId = "20400";
        Properties properties = pendingEvents.remove(eventId);
        if (null != properties) {
            StatService.trackCustomEndKVEvent(GameEnv.getInstance().getContext(), eventId, properties);
        }
    }

    /**
     * Starts module 5 timed event 20401 with the game id as text.
     */
    public static void beginGameOpen(int gameId) {
        String id = "5";
        String eventId = "20401";
        Properties properties = buildBaseProperties(id);
        properties.put("gameId", ""+gameId);
        properties.put("nickname", GlobalPrefs.getInstance().getString("nickname"));
        StatService.trackCustomBeginKVEvent(GameEnv.getInstance().getContext(), eventId, properties);
        pendingEvents.put(eventId, properties);
    }

    /**
     * Ends timed event 20401 when beginGameOpen left an entry.
     */
    public static void endGameOpen() {
        String eventId = "20401";
        Properties properties = pendingEvents.remove(eventId);
        if (null != properties) {
            StatService.trackCustomEndKVEvent(GameEnv.getInstance().getContext(), eventId, properties);
        }
    }

    /**
     * Plain module 5 event 20405 with the game id as text, a fresh stamp and the nickname.
     */
    public static void reportGameOpen(int gameId) {
        String id = "5";
        String eventId = "20405";
        Properties properties = buildBaseProperties(id);
        properties.put("gameId", ""+gameId);
        properties.put("eventStartTime", DateFormat.format(timeFormat, System.currentTimeMillis()));
        properties.put("nickname", GlobalPrefs.getInstance().getString("nickname"));
        reportEvent(eventId, properties);
    }

    /**
     * Event 20406 with the result fields. It has no nickname; returnMsg must be non-null, and data
     * falls back to "".
     */
    public static void reportGameOpenResult(int result, int returnCode, String returnMsg, JSONObject data, int gameId) {
        String id = "5";
        String eventId = "20406";
        Properties properties = buildBaseProperties(id);
        properties.put("gameId", ""+gameId);
        properties.put("eventStartTime", DateFormat.format(timeFormat, System.currentTimeMillis()));
        properties.put("result", result);
        properties.put("returnCode", returnCode);
        properties.put("returnMsg", returnMsg);
        properties.put("data", data == null ? "" : data.toString());
        reportEvent(eventId, properties);
    }

    /**
     * Event 20407, with the same fields as reportGameOpen.
     */
    public static void reportGameClose(int gameId) {
        String id = "5";
        String eventId = "20407";
        Properties properties = buildBaseProperties(id);
        properties.put("gameId", ""+gameId);
        properties.put("eventStartTime", DateFormat.format(timeFormat, System.currentTimeMillis()));
        properties.put("nickname", GlobalPrefs.getInstance().getString("nickname"));
        reportEvent(eventId, properties);
    }

    /**
     * Event 20408. gameId comes from the current game, or "0" without one; trumpet is added only
     * when the id is non-null.
     */
    public static void reportTrumpetTap(String trumpetId) {
        String id = "5";
        String eventId = "20408";
        Properties properties = buildBaseProperties(id);
        GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
        properties.put("gameId", ""+(gameItem == null ? 0 : gameItem.f_gameId));
        properties.put("eventStartTime", DateFormat.format(timeFormat, System.currentTimeMillis()));
        properties.put("nickname", GlobalPrefs.getInstance().getString("nickname"));
        if (trumpetId != null) {
            properties.put("trumpet", trumpetId);
        }
        reportEvent(eventId, properties);
    }

    /**
     * Event 20409 combines the trumpet rule of reportTrumpetTap with the result fields. There is
     * no nickname, and returnMsg must be non-null.
     */
    public static void reportTrumpetResult(String trumpetId, int result, int returnCode, String returnMsg, JSONObject data) {
        String id = "5";
        String eventId = "20409";
        Properties properties = buildBaseProperties(id);
        GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
        properties.put("gameId", ""+(gameItem == null ? 0 : gameItem.f_gameId));
        properties.put("eventStartTime", DateFormat.format(timeFormat, System.currentTimeMillis()));
        if (trumpetId != null) {
            properties.put("trumpet", trumpetId);
        }
        properties.put("result", result);
        properties.put("returnCode", returnCode);
        properties.put("returnMsg", returnMsg);
        properties.put("data", data == null ? "" : data.toString());
        reportEvent(eventId, properties);
    }

    /**
     * Event 20410, with the same fields and trumpet rule as reportTrumpetTap.
     */
    public static void reportTrumpetShow(String trumpetId) {
        String id = "5";
        String eventId = "20410";
        Properties properties = buildBaseProperties(id);
        GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
        properties.put("gameId", ""+(gameItem == null ? 0 : gameItem.f_gameId));
        properties.put("eventStartTime", DateFormat.format(timeFormat, System.currentTimeMillis()));
        properties.put("nickname", GlobalPrefs.getInstance().getString("nickname"));
        if (trumpetId != null) {
            properties.put("trumpet", trumpetId);
        }
        reportEvent(eventId, properties);
    }

    /**
     * Event 20411 for the current game, or "0" without one.
     */
    public static void reportTrumpetExpose() {
        String id = "5";
        String eventId = "20411";
        Properties properties = buildBaseProperties(id);
        GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
        properties.put("gameId", ""+(gameItem == null ? 0 : gameItem.f_gameId));
        properties.put("eventStartTime", DateFormat.format(timeFormat, System.currentTimeMillis()));
        properties.put("nickname", GlobalPrefs.getInstance().getString("nickname"));
        reportEvent(eventId, properties);
    }

    /**
     * Same event 20411 as reportTrumpetExpose, but for the given game id instead of the current
     * game.
     */
    public static void reportTrumpetExposeForGame(int gameId) {
        String id = "5";
        String eventId = "20411";
        Properties properties = buildBaseProperties(id);
        properties.put("gameId", ""+gameId);
        properties.put("eventStartTime", DateFormat.format(timeFormat, System.currentTimeMillis()));
        properties.put("nickname", GlobalPrefs.getInstance().getString("nickname"));
        reportEvent(eventId, properties);
    }

    /**
     * Event 20412. Unlike reportTrumpetResult, a null returnMsg is sent as "", and there is no
     * trumpet key.
     */
    public static void reportTrumpetFail(int result, int returnCode, String returnMsg, JSONObject data) {
        String id = "5";
        String eventId = "20412";
        Properties properties = buildBaseProperties(id);
        GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
        properties.put("gameId", ""+(gameItem == null ? 0 : gameItem.f_gameId));
        properties.put("eventStartTime", DateFormat.format(timeFormat, System.currentTimeMillis()));
        properties.put("result", result);
        properties.put("returnCode", returnCode);
        properties.put("returnMsg", returnMsg == null ? "" : returnMsg);
        properties.put("data", data == null ? "" : data.toString());
        reportEvent(eventId, properties);
    }

    /**
     * Event 20413 for the current game, with the nickname.
     */
    public static void reportTrumpetClose() {
        String id = "5";
        String eventId = "20413";
        Properties properties = buildBaseProperties(id);
        GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
        properties.put("gameId", ""+(gameItem == null ? 0 : gameItem.f_gameId));
        properties.put("eventStartTime", DateFormat.format(timeFormat, System.currentTimeMillis()));
        properties.put("nickname", GlobalPrefs.getInstance().getString("nickname"));
        reportEvent(eventId, properties);
    }

    /**
     * Event 20414. Each role becomes a JSON object holding gameId, roleId and uin, sent as text
     * under oldLarge and newLarge; a null role gives "{}". For example, a role with game 1, role 7
     * and uin "u" gives {"gameId":1,"roleId":7,"uin":"u"}, in the key order JSONObject prints.
     */
    public static void reportRoleChange(Role fromRole, Role toRole) {
        String id = "5";
        String eventId = "20414";
        Properties properties = buildBaseProperties(id);
        GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
        properties.put("gameId", ""+(gameItem == null ? 0 : gameItem.f_gameId));
        properties.put("eventStartTime", DateFormat.format(timeFormat, System.currentTimeMillis()));
        properties.put("nickname", GlobalPrefs.getInstance().getString("nickname"));
        JSONObject fromJSON = new JSONObject();
        if (fromRole != null) {
            try {
                fromJSON.put("gameId", fromRole.f_gameId);
                fromJSON.put("roleId", fromRole.f_roleId);
                fromJSON.put("uin", fromRole.f_uin);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        JSONObject toJSON = new JSONObject();
        if (toRole != null) {
            try {
                toJSON.put("gameId", toRole.f_gameId);
                toJSON.put("roleId", toRole.f_roleId);
                toJSON.put("uin", toRole.f_uin);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        properties.put("oldLarge", fromJSON.toString());
        properties.put("newLarge", toJSON.toString());
        reportEvent(eventId, properties);
    }

    /**
     * Event 20415: the same role JSON as reportRoleChange plus the result fields, with a null
     * returnMsg sent as "". There is no nickname.
     */
    public static void reportRoleChangeResult(Role fromRole, Role toRole, int result, int returnCode, String returnMsg, JSONObject data) {
        String id = "5";
        String eventId = "20415";
        Properties properties =  buildBaseProperties(id);
        GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
        properties.put("gameId", ""+(gameItem == null ? 0 : gameItem.f_gameId));
        properties.put("eventStartTime", DateFormat.format(timeFormat, System.currentTimeMillis()));
        properties.put("result", result);
        properties.put("returnCode", returnCode);
        properties.put("returnMsg", returnMsg == null ? "" : returnMsg);
        properties.put("data", data == null ? "" : data.toString());
        JSONObject fromJSON = new JSONObject();
        if (fromRole != null) {
            try {
                fromJSON.put("gameId", fromRole.f_gameId);
                fromJSON.put("roleId", fromRole.f_roleId);
                fromJSON.put("uin", fromRole.f_uin);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        JSONObject toJSON = new JSONObject();
        if (toRole != null) {
            try {
                toJSON.put("gameId", toRole.f_gameId);
                toJSON.put("roleId", toRole.f_roleId);
                toJSON.put("uin", toRole.f_uin);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        properties.put("oldLarge", fromJSON.toString());
        properties.put("newLarge", toJSON.toString());
        reportEvent(eventId, properties);
    }

    /**
     * Event 20416, with the same fields and role JSON as reportRoleChange.
     */
    public static void reportRoleSwitch(Role fromRole, Role toRole) {
        String id = "5";
        String eventId = "20416";
        Properties properties = buildBaseProperties(id);
        GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
        properties.put("gameId", ""+(gameItem == null ? 0 : gameItem.f_gameId));
        properties.put("eventStartTime", DateFormat.format(timeFormat, System.currentTimeMillis()));
        properties.put("nickname", GlobalPrefs.getInstance().getString("nickname"));
        JSONObject fromJSON = new JSONObject();
        if (fromRole != null) {
            try {
                fromJSON.put("gameId", fromRole.f_gameId);
                fromJSON.put("roleId", fromRole.f_roleId);
                fromJSON.put("uin", fromRole.f_uin);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        JSONObject toJSON = new JSONObject();
        if (toRole != null) {
            try {
                toJSON.put("gameId", toRole.f_gameId);
                toJSON.put("roleId", toRole.f_roleId);
                toJSON.put("uin", toRole.f_uin);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        properties.put("oldLarge", fromJSON.toString());
        properties.put("newLarge", toJSON.toString());
        reportEvent(eventId, properties);
    }

    /**
     * Event 20417. The role JSON holds only gameId and uin, with no roleId.
     */
    public static void reportRoleSwitchSimple(Role fromRole, Role toRole) {
        String id = "5";
        String eventId = "20417";
        Properties properties = buildBaseProperties(id);
        GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
        properties.put("gameId", ""+(gameItem == null ? 0 : gameItem.f_gameId));
        properties.put("eventStartTime", DateFormat.format(timeFormat, System.currentTimeMillis()));
        properties.put("nickname", GlobalPrefs.getInstance().getString("nickname"));
        JSONObject fromJSON = new JSONObject();
        if (fromRole != null) {
            try {
                fromJSON.put("gameId", fromRole.f_gameId);
                fromJSON.put("uin", fromRole.f_uin);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        JSONObject toJSON = new JSONObject();
        if (toRole != null) {
            try {
                toJSON.put("gameId", toRole.f_gameId);
                toJSON.put("uin", toRole.f_uin);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        properties.put("oldLarge", fromJSON.toString());
        properties.put("newLarge", toJSON.toString());
        reportEvent(eventId, properties);
    }

    /**
     * Event 20418: the short role JSON of reportRoleSwitchSimple plus the result fields. returnMsg
     * is put as given and must be non-null.
     */
    public static void reportRoleSwitchResult(Role fromRole, Role toRole, int result, int returnCode, String returnMsg, JSONObject data) {
        String id = "5";
        String eventId = "20418";
        Properties properties = buildBaseProperties(id);
        GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
        properties.put("gameId", ""+(gameItem == null ? 0 : gameItem.f_gameId));
        properties.put("eventStartTime", DateFormat.format(timeFormat, System.currentTimeMillis()));
        properties.put("result", result);
        properties.put("returnCode", returnCode);
        properties.put("returnMsg", returnMsg);
        properties.put("data", data == null ? "" : data.toString());
        JSONObject fromJSON = new JSONObject();
        if (fromRole != null) {
            try {
                fromJSON.put("gameId", fromRole.f_gameId);
                fromJSON.put("uin", fromRole.f_uin);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        JSONObject toJSON = new JSONObject();
        if (toRole != null) {
            try {
                toJSON.put("gameId", toRole.f_gameId);
                toJSON.put("uin", toRole.f_uin);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        properties.put("oldLarge", fromJSON.toString());
        properties.put("newLarge", toJSON.toString());
        reportEvent(eventId, properties);
    }

    /**
     * Event 20419, with the same fields and short role JSON as reportRoleSwitchSimple.
     */
    public static void reportRoleReplace(Role fromRole, Role toRole) {
        String id = "5";
        String eventId = "20419";
        Properties properties = buildBaseProperties(id);
        GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
        properties.put("gameId", ""+(gameItem == null ? 0 : gameItem.f_gameId));
        properties.put("eventStartTime", DateFormat.format(timeFormat, System.currentTimeMillis()));
        properties.put("nickname", GlobalPrefs.getInstance().getString("nickname"));
        JSONObject fromJSON = new JSONObject();
        if (fromRole != null) {
            try {
                fromJSON.put("gameId", fromRole.f_gameId);
                fromJSON.put("uin", fromRole.f_uin);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        JSONObject toJSON = new JSONObject();
        if (toRole != null) {
            try {
                toJSON.put("gameId", toRole.f_gameId);
                toJSON.put("uin", toRole.f_uin);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        properties.put("oldLarge", fromJSON.toString());
        properties.put("newLarge", toJSON.toString());
        reportEvent(eventId, properties);
    }

    /**
     * Timed events passed this way go to GameEventReporter and are not tracked in pendingEvents.
     */
    public static void reportTimedEventBegin(int eventId, int gameId) {
        GameEventReporter.beginTimedEvent(eventId, gameId);
    }

    /**
     * Closes a timed event opened through reportTimedEventBegin, via GameEventReporter.
     */
    public static void reportTimedEventEnd(int eventId) {
        GameEventReporter.endTimedEvent(eventId);
    }

    /**
     * Hands the work to ThreadPool and returns at once. The base fields, current game and stamp
     * are therefore read when the task runs, not at the call.
     */
    public static void reportAsyncEvent(final int eventId, final int id) {
        ThreadPool.execute(
                new Runnable() {
                    @Override
                    public void run() {
                        // Besides the base fields, the task adds gameId as text ("0" without a
                        // game), the nickname and the int eventId.
                        Properties properties = buildBaseProperties("" + id);
                        GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
                        properties.put("gameId", "" + (gameItem == null ? 0 : gameItem.f_gameId));
                        properties.put("nickname", GlobalPrefs.getInstance().getString("nickname"));
                        properties.put("eventId", eventId);
                        // The modId entry now holds the Integer id instead of the text set by
                        // buildBaseProperties.
                        properties.put("modId", id);
                        properties.put("eventStartTime", DateFormat.format(timeFormat, System.currentTimeMillis()));
                        reportEvent("" + eventId, properties);
                    }
                });

    }

    /**
     * Runs on ThreadPool. The event id is shifted by the type of the currently selected button:
     * +99 for "home_btn", +98 for "toolbox_btn", otherwise left unchanged; for example, 30000 with
     * a toolbox button becomes 30098. The shift is tried only when the current game id is positive
     * and a menu item exists for that button. If FragmentFactory has no instance, nothing is
     * reported.
     */
    public static void reportHomePageEvent(final int eventId, final int id, final HomePageFunction function) {
        ThreadPool.execute(
                new Runnable() {
                    @Override
                    public void run() {
                        Properties properties = buildBaseProperties("" + id);
                        GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
                        // A missing current game gives 0, which skips the menu lookup below.
                        int gameId = gameItem == null ? 0 : gameItem.f_gameId;
                        if (FragmentFactory.getInstance() != null) {
                            int currentButtonId = FragmentFactory.getInstance().getCurrentButtonId();
                            int reportEventId = eventId;
                            if (gameId > 0) {
                                FunctionMenuItem menuItem = FragmentFactory.getInstance().getMenuItemByButtonId(gameId, currentButtonId);
                                if (menuItem != null) {
                                    if ("home_btn".equals(menuItem.buttonType)) {
                                        reportEventId = eventId + 99;
                                    } else if ("toolbox_btn".equals(menuItem.buttonType)) {
                                        reportEventId = eventId + 98;
                                    }
                                }
                            }
                            // The shifted id is used both as this property and as the event name
                            // passed to reportEvent.
                            properties.put("eventId", reportEventId);
                            properties.put("gameId", "" + gameId);
                            properties.put("nickname", GlobalPrefs.getInstance().getString("nickname"));
                            properties.put("modId", id);
                            properties.put("eventStartTime", DateFormat.format(timeFormat, System.currentTimeMillis()));
                            // buttonId comes from the passed function, or 0 when none is given.
                            properties.put("buttonId", function != null ? function.buttonId : 0);
                            reportEvent(""+reportEventId, properties);
                        }
                    }
                });

    }

    /**
     * Starts module 500 timed event 21300, with gameId from the current game ("0" without one).
     */
    public static void beginPanelShow() {
        String id = "500";
        String eventId = "21300";
        Properties properties = buildBaseProperties(id);
        GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
        properties.put("gameId", ""+(gameItem == null ? 0 : gameItem.f_gameId));
        properties.put("nickname", GlobalPrefs.getInstance().getString("nickname"));
        properties.put("eventStartTime", DateFormat.format(timeFormat, System.currentTimeMillis()));
        StatService.trackCustomBeginKVEvent(GameEnv.getInstance().getContext(), eventId, properties);
        pendingEvents.put(eventId, properties);
    }

    /**
     * Ends timed event 21300 when beginPanelShow left an entry.
     */
    public static void endPanelShow() {
        String eventId = "21300";
        Properties properties = pendingEvents.remove(eventId);
        if (null != properties) {
            StatService.trackCustomEndKVEvent(GameEnv.getInstance().getContext(), eventId, properties);
        }
    }

    /**
     * Module 1 event 20011 with the message as returnMsg; msg must be non-null.
     */
    public static void reportErrorMsg(String msg) {
        String id = "1";
        String eventId = "20011";
        Properties properties = buildBaseProperties(id);
        properties.put("returnMsg", msg);
        properties.put("eventStartTime", DateFormat.format(timeFormat, System.currentTimeMillis()));
        reportEvent(eventId, properties);
    }

    /**
     * Module 1 event 20012, with the same fields as reportErrorMsg.
     */
    public static void reportWarnMsg(String msg) {
        String id = "1";
        String eventId = "20012";
        Properties properties = buildBaseProperties(id);
        properties.put("returnMsg", msg);
        properties.put("eventStartTime", DateFormat.format(timeFormat, System.currentTimeMillis()));
        reportEvent(eventId, properties);
    }

    /**
     * Generic message report: both ids are turned into text, and msg must be non-null.
     */
    public static void reportEventWithMsg(int eventId, int id, String msg) {
        String eventIdValue = "" + eventId;
        Properties properties = buildBaseProperties("" + id);
        properties.put("returnMsg", msg);
        properties.put("eventStartTime", DateFormat.format(timeFormat, System.currentTimeMillis()));
        reportEvent(eventIdValue, properties);
    }

    /**
     * Module 502 event 21500. userId and token are read again from the prefs and put directly, so,
     * unlike the copy inside buildBaseProperties, a null value is not replaced by "".
     */
    public static void reportEvent21500() {
        Properties properties = buildBaseProperties("502");
        properties.put("eventStartTime", DateFormat.format(timeFormat, System.currentTimeMillis()));
        properties.put("userId",GlobalPrefs.getInstance().getString("user_id"));
        properties.put("token",GlobalPrefs.getInstance().getString("token"));
        reportEvent("21500",properties);
    }

    /**
     * Same payload as reportEvent21500, sent as event 21501.
     */
    public static void reportEvent21501() {
        Properties properties = buildBaseProperties("502");
        properties.put("eventStartTime", DateFormat.format(timeFormat, System.currentTimeMillis()));
        properties.put("userId",GlobalPrefs.getInstance().getString("user_id"));
        properties.put("token",GlobalPrefs.getInstance().getString("token"));
        reportEvent("21501",properties);
    }

    /**
     * Same payload as reportEvent21500, sent as event 21502.
     */
    public static void reportEvent21502() {
        Properties properties = buildBaseProperties("502");
        properties.put("eventStartTime", DateFormat.format(timeFormat, System.currentTimeMillis()));
        properties.put("userId",GlobalPrefs.getInstance().getString("user_id"));
        properties.put("token",GlobalPrefs.getInstance().getString("token"));
        reportEvent("21502",properties);
    }

    /**
     * The first argument is the base event number and the second is used as the module id. The
     * event sent is base+17 when enabled and base+18 otherwise; for example, (22500, 600, true)
     * sends "22517" with modId "600".
     */
    public static void reportEventByFlag(int id, int eventId, boolean enable) {
        Properties properties = buildBaseProperties("" + eventId);
        reportEvent("" + (enable ? id + 17 : id + 18), properties);
    }

    /**
     * Same payload as reportEvent21500, sent as event 21504.
     */
    public static void reportEvent21504() {
        Properties properties = buildBaseProperties("502");
        properties.put("eventStartTime", DateFormat.format(timeFormat, System.currentTimeMillis()));
        properties.put("userId",GlobalPrefs.getInstance().getString("user_id"));
        properties.put("token",GlobalPrefs.getInstance().getString("token"));
        reportEvent("21504",properties);
    }

    /**
     * Same payload as reportEvent21500, sent as event 21505.
     */
    public static void reportEvent21505() {
        Properties properties = buildBaseProperties("502");
        properties.put("eventStartTime", DateFormat.format(timeFormat, System.currentTimeMillis()));
        properties.put("userId",GlobalPrefs.getInstance().getString("user_id"));
        properties.put("token",GlobalPrefs.getInstance().getString("token"));
        reportEvent("21505",properties);
    }

    /**
     * Same payload as reportEvent21500, sent as event 21507.
     */
    public static void reportEvent21507() {
        Properties properties = buildBaseProperties("502");
        properties.put("eventStartTime", DateFormat.format(timeFormat, System.currentTimeMillis()));
        properties.put("userId",GlobalPrefs.getInstance().getString("user_id"));
        properties.put("token",GlobalPrefs.getInstance().getString("token"));
        reportEvent("21507",properties);
    }

    /**
     * Same payload as reportEvent21500, sent as event 21508.
     */
    public static void reportEvent21508() {
        Properties properties = buildBaseProperties("502");
        properties.put("eventStartTime", DateFormat.format(timeFormat, System.currentTimeMillis()));
        properties.put("userId",GlobalPrefs.getInstance().getString("user_id"));
        properties.put("token",GlobalPrefs.getInstance().getString("token"));
        reportEvent("21508",properties);
    }

    /**
     * Same payload as reportEvent21500, sent as event 21509.
     */
    public static void reportEvent21509() {
        Properties properties = buildBaseProperties("502");
        properties.put("eventStartTime", DateFormat.format(timeFormat, System.currentTimeMillis()));
        properties.put("userId",GlobalPrefs.getInstance().getString("user_id"));
        properties.put("token",GlobalPrefs.getInstance().getString("token"));
        reportEvent("21509",properties);
    }

    /**
     * Same payload as reportEvent21500, sent as event 21510.
     */
    public static void reportEvent21510() {
        Properties properties = buildBaseProperties("502");
        properties.put("eventStartTime", DateFormat.format(timeFormat, System.currentTimeMillis()));
        properties.put("userId",GlobalPrefs.getInstance().getString("user_id"));
        properties.put("token",GlobalPrefs.getInstance().getString("token"));
        reportEvent("21510",properties);
    }

    /**
     * Same payload as reportEvent21500, sent as event 21511.
     */
    public static void reportEvent21511() {
        Properties properties = buildBaseProperties("502");
        properties.put("eventStartTime", DateFormat.format(timeFormat, System.currentTimeMillis()));
        properties.put("userId",GlobalPrefs.getInstance().getString("user_id"));
        properties.put("token",GlobalPrefs.getInstance().getString("token"));
        reportEvent("21511",properties);
    }

    /**
     * Same payload as reportEvent21500, sent as event 21512.
     */
    public static void reportEvent21512() {
        Properties properties = buildBaseProperties("502");
        properties.put("eventStartTime", DateFormat.format(timeFormat, System.currentTimeMillis()));
        properties.put("userId",GlobalPrefs.getInstance().getString("user_id"));
        properties.put("token",GlobalPrefs.getInstance().getString("token"));
        reportEvent("21512",properties);
    }

    /**
     * The reportEvent21500 payload plus the game and role ids as text, sent as event 21518.
     */
    public static void reportEvent21518(int gameId,long roleId) {
        Properties properties = buildBaseProperties("502");
        properties.put("eventStartTime", DateFormat.format(timeFormat, System.currentTimeMillis()));
        properties.put("userId",GlobalPrefs.getInstance().getString("user_id"));
        properties.put("token",GlobalPrefs.getInstance().getString("token"));
        properties.put("gameId", ""+gameId);
        properties.put("roleId", ""+roleId);
        reportEvent("21518",properties);
    }

    /**
     * The reportEvent21500 payload plus the game id as text, sent as event 21519.
     */
    public static void reportEvent21519(int gameId) {
        Properties properties = buildBaseProperties("502");
        properties.put("eventStartTime", DateFormat.format(timeFormat, System.currentTimeMillis()));
        properties.put("userId",GlobalPrefs.getInstance().getString("user_id"));
        properties.put("token",GlobalPrefs.getInstance().getString("token"));
        properties.put("gameId", ""+gameId);
        reportEvent("21519",properties);
    }

    /**
     * Module 503 event 21600 with the stamp, user id, token and taUserId; taUserId must be
     * non-null.
     */
    public static void reportEvent21600(String taUserId) {
        Properties properties = buildBaseProperties("503");
        properties.put("eventStartTime", DateFormat.format(timeFormat, System.currentTimeMillis()));
        properties.put("userId",GlobalPrefs.getInstance().getString("user_id"));
        properties.put("token",GlobalPrefs.getInstance().getString("token"));
        properties.put("taUserId",taUserId);
        reportEvent("21600",properties);
    }

    /**
     * Same as reportEvent21600, sent as event 21602.
     */
    public static void reportEvent21602(String taUserId) {
        Properties properties = buildBaseProperties("503");
        properties.put("eventStartTime", DateFormat.format(timeFormat, System.currentTimeMillis()));
        properties.put("userId",GlobalPrefs.getInstance().getString("user_id"));
        properties.put("token",GlobalPrefs.getInstance().getString("token"));
        properties.put("taUserId",taUserId);
        reportEvent("21602",properties);
    }

    /**
     * Module 503 event 21605 with the game and role ids as text and a non-null taUserId.
     */
    public static void reportEvent21605(int gameId,long roleId,String taUserId) {
        Properties properties = buildBaseProperties("503");
        properties.put("eventStartTime", DateFormat.format(timeFormat, System.currentTimeMillis()));
        properties.put("userId",GlobalPrefs.getInstance().getString("user_id"));
        properties.put("token",GlobalPrefs.getInstance().getString("token"));
        properties.put("gameId", ""+gameId);
        properties.put("roleId", ""+roleId);
        properties.put("taUserId",taUserId);
        reportEvent("21605",properties);
    }

    /**
     * Module 503 event 21606 with the role id stored as a Long under otherRoleId; userId and token
     * are not re-read.
     */
    public static void reportEvent21606(long roleId) {
        Properties properties = buildBaseProperties("503");
        properties.put("eventStartTime", DateFormat.format(timeFormat, System.currentTimeMillis()));
        properties.put("otherRoleId", roleId);
        reportEvent("21606",properties);
    }

    /**
     * Forwards to AppEventReporter; nothing is built or logged here.
     */
    public static void reportInfoOpen(String title, String articleUrl, String articleId, Bundle bundle) {
        AppEventReporter.reportInfoOpenEvent(title, articleUrl, articleId, bundle);
    }

    /**
     * Module 504 event 21701. url, title and content are concatenated onto "", so a null argument
     * is sent as the text "null".
     */
    public static void reportEvent21701(String url,String title,String content) {
        Properties properties = buildBaseProperties("504");
        properties.put("eventStartTime", DateFormat.format(timeFormat, System.currentTimeMillis()));
        properties.put("userId",GlobalPrefs.getInstance().getString("user_id"));
        properties.put("token",GlobalPrefs.getInstance().getString("token"));
        properties.put("targetUrl", ""+url);
        properties.put("title", ""+title);
        properties.put("summary", ""+content);
        reportEvent("21701",properties);
    }

    /**
     * Same payload as reportEvent21701, sent as event 21702.
     */
    public static void reportEvent21702(String url,String title,String content) {
        Properties properties = buildBaseProperties("504");
        properties.put("eventStartTime", DateFormat.format(timeFormat, System.currentTimeMillis()));
        properties.put("userId",GlobalPrefs.getInstance().getString("user_id"));
        properties.put("token",GlobalPrefs.getInstance().getString("token"));
        properties.put("targetUrl", ""+url);
        properties.put("title", ""+title);
        properties.put("summary", ""+content);
        reportEvent("21702",properties);
    }

    /**
     * Same payload as reportEvent21701, sent as event 21703.
     */
    public static void reportEvent21703(String url,String title,String content) {
        Properties properties = buildBaseProperties("504");
        properties.put("eventStartTime", DateFormat.format(timeFormat, System.currentTimeMillis()));
        properties.put("userId",GlobalPrefs.getInstance().getString("user_id"));
        properties.put("token",GlobalPrefs.getInstance().getString("token"));
        properties.put("targetUrl", ""+url);
        properties.put("title", ""+title);
        properties.put("summary", ""+content);
        reportEvent("21703",properties);
    }

    /**
     * Same payload as reportEvent21701, sent as event 21704.
     */
    public static void reportEvent21704(String url,String title,String content) {
        Properties properties = buildBaseProperties("504");
        properties.put("eventStartTime", DateFormat.format(timeFormat, System.currentTimeMillis()));
        properties.put("userId",GlobalPrefs.getInstance().getString("user_id"));
        properties.put("token",GlobalPrefs.getInstance().getString("token"));
        properties.put("targetUrl", ""+url);
        properties.put("title", ""+title);
        properties.put("summary", ""+content);
        reportEvent("21704",properties);
    }

    /**
     * Same payload as reportEvent21701, sent as event 21705.
     */
    public static void reportEvent21705(String url,String title,String content) {
        Properties properties = buildBaseProperties("504");
        properties.put("eventStartTime", DateFormat.format(timeFormat, System.currentTimeMillis()));
        properties.put("userId",GlobalPrefs.getInstance().getString("user_id"));
        properties.put("token",GlobalPrefs.getInstance().getString("token"));
        properties.put("targetUrl", ""+url);
        properties.put("title", ""+title);
        properties.put("summary", ""+content);
        reportEvent("21705",properties);
    }

    /**
     * Module 1 session summary event 20013, using caller-supplied values instead of prefs or the
     * login. The raw begin and end longs replace the formatted eventStartTime, and gameId is an
     * Integer, 0 without a game. Any exception, including a null string argument rejected by
     * Properties, is caught and printed, and then nothing is sent.
     */
    public static void reportEvent20013(long begin, long end, String userId, String token, String uin, String nickName) {
        try {
            Properties properties = buildBaseProperties("1");
            if (null != properties) {
                properties.put("userId", userId);
                properties.put("token", token);
                properties.put("uin", uin);
                properties.put("nickname", nickName);
                properties.put("eventStartTime", begin);
                properties.put("eventOverTime", end);
                GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
                properties.put("gameId", gameItem == null ? 0 : gameItem.f_gameId);
                reportEvent("20013", properties);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Module 13 event 21209. When logged in, the login's accessToken, refreshToken, openId and
     * unionId are stored under userId, token, uin and nickname. gameId and messageId are stored as
     * Integers.
     */
    public static void reportEvent21209(int messageId, int gameId) {
        Properties properties = buildBaseProperties("13");
        LoginInfo loginInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        if (loginInfo != null) {
            properties.put("userId",loginInfo.accessToken);
            properties.put("token",loginInfo.refreshToken);
            properties.put("uin",loginInfo.openId);
            properties.put("nickname",loginInfo.unionId);
        }
        properties.put("gameId", gameId);
        properties.put("messageId", messageId);
        reportEvent("21209",properties);
    }

    /**
     * The same text serves as module id and event name; error must be non-null.
     */
    public static void reportBitmapLoadFailed(String error) {
        Properties properties = buildBaseProperties("homePageBitmapLoadFailed");
        properties.put("error", error);
        reportEvent("homePageBitmapLoadFailed", properties);
    }

    /**
     * Module 530 under the caller's event name, with gameId fixed to the Integer 20001 in place of
     * the base value.
     */
    public static void reportEvent530(String eventName){
        Properties properties = buildBaseProperties("530");
        properties.put("gameId", 20001);
        reportEvent(eventName, properties);
    }

    /**
     * Module 508 under the caller's event name; roleJob is added only when non-null.
     */
    public static void reportRoleJob(String eventName, String roleJob) {
        Properties properties = buildBaseProperties("508");
        if (roleJob != null) {
            properties.put("roleJob", roleJob);
        }
        reportEvent(eventName, properties);
    }

    /**
     * Module 10 under the caller's event name, with the switch value as an Integer.
     */
    public static void reportSwitches(String eventName, int switchValue) {
        Properties properties = buildBaseProperties("10");
        properties.put("switches", switchValue);
        reportEvent(eventName, properties);
    }

    /**
     * A value of -1 means no role, so the roleId key is left out; any other value is stored as a
     * Long.
     */
    public static void reportRoleEvent580(String eventName, long value) {
        Properties properties = buildBaseProperties("580");
        if (value != -1) {
            properties.put("roleId", value);
        }
        reportEvent(eventName, properties);
    }

    /**
     * Module 502 event 21520. The int passed as gameId becomes equipId, the text passed as
     * eventName becomes equipName, and define becomes type.
     */
    public static void reportEquipEvent21520(int gameId, String eventName, int define) {
        Properties properties = buildBaseProperties("502");
        properties.put("equipId", gameId);
        properties.put("type", define);
        properties.put("equipName", eventName);
        reportEvent("21520", properties);
    }

    /**
     * Module 620 event 23602, with msg under type; msg must be non-null.
     */
    public static void reportEvent23602(String msg) {
        Properties properties = buildBaseProperties("620");
        properties.put("type", msg);
        reportEvent("23602", properties);
    }

    /**
     * Module 620 event 23607, with the base properties only.
     */
    public static void reportEvent23607() {
        Properties properties = buildBaseProperties("620");
        reportEvent("23607", properties);
    }

    /**
     * Module 620 event 23608, with the base properties only.
     */
    public static void reportEvent23608() {
        Properties properties = buildBaseProperties("620");
        reportEvent("23608", properties);
    }

    /**
     * Module 620 event 23609, with the base properties only.
     */
    public static void reportEvent23609() {
        Properties properties = buildBaseProperties("620");
        reportEvent("23609", properties);
    }

    /**
     * Module 620 event 23610, with value under type; value must be non-null.
     */
    public static void reportEvent23610(String value) {
        Properties properties = buildBaseProperties("620");
        properties.put("type", value);
        reportEvent("23610", properties);
    }

    /**
     * Module 590 event 23101, with the int argument stored as heroID.
     */
    public static void reportHeroEvent(int uin) {
        Properties properties = buildBaseProperties("590");
        properties.put("heroID", uin);
        reportEvent("23101", properties);
    }

    /**
     * Module 590 event 23102, with the int argument stored as equipID.
     */
    public static void reportEquipEvent23102(int uin) {
        Properties properties = buildBaseProperties("590");
        properties.put("equipID", uin);
        reportEvent("23102", properties);
    }

    /**
     * Module 590 event 23104, with the int argument stored as isSelf.
     */
    public static void reportSelfEvent(int uin) {
        Properties properties = buildBaseProperties("590");
        properties.put("isSelf", uin);
        reportEvent("23104", properties);
    }

    /**
     * Module 590 event 23107, with the int argument stored as heroID.
     */
    public static void reportHeroEvent23107(int uin) {
        Properties properties = buildBaseProperties("590");
        properties.put("heroID", uin);
        reportEvent("23107", properties);
    }

    /**
     * Module 590 event 23108, with the base properties only.
     */
    public static void reportEvent23108() {
        Properties properties = buildBaseProperties("590");
        reportEvent("23108", properties);
    }

    /**
     * Module 550 event 22700. The long argument replaces the text userId from the base properties
     * with a Long.
     */
    public static void reportEvent22700(long uin) {
        Properties properties = buildBaseProperties("550");
        properties.put("userId", uin);
        reportEvent("22700", properties);
    }

    /**
     * Same as reportEvent22700, sent as event 22701.
     */
    public static void reportEvent22701(long uin) {
        Properties properties = buildBaseProperties("550");
        properties.put("userId", uin);
        reportEvent("22701", properties);
    }

    /**
     * Same as reportEvent22700, sent as event 22710.
     */
    public static void reportEvent22710(long uin) {
        Properties properties = buildBaseProperties("550");
        properties.put("userId", uin);
        reportEvent("22710", properties);
    }

    /**
     * Same as reportEvent22700, sent as event 22711.
     */
    public static void reportEvent22711(long uin) {
        Properties properties = buildBaseProperties("550");
        properties.put("userId", uin);
        reportEvent("22711", properties);
    }

    /**
     * Module 560 event 22807, with the base properties only.
     */
    public static void reportEvent22807() {
        Properties properties = buildBaseProperties("560");
        reportEvent("22807", properties);
    }

    /**
     * Module 560 event 22811, with the base properties only.
     */
    public static void reportEvent22811() {
        Properties properties = buildBaseProperties("560");
        reportEvent("22811", properties);
    }

    /**
     * Module 570 event 22910, with the base properties only.
     */
    public static void reportEvent22910() {
        Properties properties = buildBaseProperties("570");
        reportEvent("22910", properties);
    }

    /**
     * Builds its Properties from scratch with a few app and device fields instead of
     * buildBaseProperties, so there is no modId and the debug line shows modId:null. scheme is
     * concatenated, so a null is sent as "null"; taskInfo must be non-null.
     */
    public static void reportNewIntent(String scheme, String taskInfo) {
        Properties properties = new Properties();
        properties.put("uri", ""+scheme);
        properties.put("task", taskInfo);
        properties.put("packagename", GameEnv.getInstance().getContext().getPackageName());
        properties.put("version", DeviceInfo.getInstance().getAppVersionName());
        properties.put("versioncode",  DeviceInfo.getInstance().getAppVersionCode());
        properties.put("systemversioncode", DeviceInfo.getInstance().getSdkVersion());
        properties.put("systemversionname", DeviceInfo.getInstance().getOsVersion());
        properties.put("devicebrand", DeviceInfo.getInstance().getBrand());
        properties.put("devicemodel", DeviceInfo.getInstance().getModel());
        reportEvent("mainactivityonnewintent2", properties);
    }

    /**
     * Like reportEvent530, but the base gameId is left as buildBaseProperties set it.
     */
    public static void reportEvent530Raw(String eventName) {
        Properties properties = buildBaseProperties("530");
        reportEvent(eventName, properties);
    }

    /**
     * Module 590 event 23100 with userId and token re-read from the prefs, the title as text and
     * shareTo, which must be non-null.
     */
    public static void reportShareEvent(String title,String shareTo) {
        Properties properties = buildBaseProperties("590");
        properties.put("userId",GlobalPrefs.getInstance().getString("user_id"));
        properties.put("token",GlobalPrefs.getInstance().getString("token"));
        properties.put("title", ""+title);
        properties.put("shareTo", shareTo);
        reportEvent("23100",properties);
    }

    /**
     * The module comes first: (590, 23128) sends event "23128" with modId "590".
     */
    public static void reportEventByIds(int id, int eventId) {
        Properties properties = buildBaseProperties("" + id);
        reportEvent(""+eventId,properties);
    }

    /**
     * Module 550 event 22718, with the user id stored as a Long under taUserId and a url that must
     * be non-null.
     */
    public static void reportTaUrl(long uin,String url) {
        Properties properties = buildBaseProperties("550");
        properties.put("taUserId", uin);
        properties.put("url",url);
        reportEvent("22718",properties);
    }

    /**
     * Same as reportTaUrl, sent as event 22719.
     */
    public static void reportTaUrlAlt(long uin,String url) {
        Properties properties = buildBaseProperties("550");
        properties.put("taUserId", uin);
        properties.put("url",url);
        reportEvent("22719",properties);
    }

    /**
     * Module 590 event 23128, with the base properties only.
     */
    public static void reportEvent23128() {
        Properties properties = buildBaseProperties("590");
        reportEvent("23128",properties);
    }

    /**
     * Module 590 event 23140, with the base properties only.
     */
    public static void reportEvent23140() {
        Properties properties = buildBaseProperties("590");
        reportEvent("23140",properties);
    }

    /**
     * Module 640 event 23803, with the base properties only.
     */
    public static void reportEvent23803() {
        Properties properties = buildBaseProperties("640");
        reportEvent("23803",properties);
    }

    /**
     * Forwards to StatReporter; this class's base properties and debug log are not involved.
     */
    public static void reportStatEvent(String type, String modId) {
        StatReporter.reportEvent(type, modId);
    }

    /**
     * Forwards to StatReporter with the caller's properties unchanged.
     */
    public static void reportStatEventWithProps(String type, String modId, Properties props) {
        StatReporter.reportEvent(type, modId, props);
    }

    /**
     * Writes the timings to LogUtil and then sends them. The module id and the event name are both
     * "activityLaunchTimeCost", and the two costs are stored as Longs; activityName must be
     * non-null.
     */
    public static void reportActivityLaunch(String activityName, long activityLaunchTimeCost, long onCreateMethodTimeCost) {
        LogUtil.d("activityLaunchTimeCost", "activityName:" + activityName + ",activityLaunchTimeCost:" + activityLaunchTimeCost
                + ",onCreateMethodTimeCost:" + onCreateMethodTimeCost);
        Properties properties = buildBaseProperties("activityLaunchTimeCost");
        properties.put("activityName", activityName);
        properties.put("launchTimeCost", activityLaunchTimeCost);
        properties.put("methodTimeCost", onCreateMethodTimeCost);
        reportEvent("activityLaunchTimeCost",properties);
    }

    /**
     * Common sink for most reports. It sends through StatService.trackCustomKVEvent first and
     * writes the debug log afterwards, so the token masking in the log cannot change what was
     * sent. modId for the log is read back with getProperty, which gives null when the key is
     * missing or holds a non-String.
     */
    public static void reportEvent(String eventId, Properties properties) {
        // Screens report an event with no properties of its own as (eventId, null).
        if (properties == null) {
            properties = new Properties();
        }
        StatService.trackCustomKVEvent(GameEnv.getInstance().getContext(), eventId, properties);
        String modId = properties.getProperty("modId");
        logEventProperties(modId, eventId, properties);
    }


    // ----- reports that screens make under their own names. Where one matches an event above it
    // is sent as that event; the others are sent as events named by the report, their arguments
    // as properties arg0, arg1, ...

    private static void reportAction(String name, Object... args) {
        // The report name serves as both module id and event name. Each argument is turned into
        // text with String.valueOf, so null becomes "null", a JSONObject becomes its JSON text and
        // a List becomes its toString. For example, reportClick("a", "b") sends event
        // "reportClick" with arg0 "a" and arg1 "b"; with no arguments only the base fields are
        // sent.
        Properties properties = buildBaseProperties(name);
        for (int i = 0; i < args.length; i++) {
            properties.put("arg" + i, String.valueOf(args[i]));
        }
        reportEvent(name, properties);
    }

    /**
     * The message is sent as arg0 of event logError.
     */
    public static void logError(String a0) {
        reportAction("logError", a0);
    }

    /**
     * Module first, event second, the reverse of reportEvent(String, Properties).
     */
    public static void logEvent(String modId, String eventId) {
        reportEvent(eventId, buildBaseProperties(modId));
    }

    /**
     * extra is merged after the base fields, so its keys override base keys of the same name; a
     * null extra sends the base fields only.
     */
    public static void logEvent(String modId, String eventId, Properties extra) {
        Properties properties = buildBaseProperties(modId);
        if (extra != null) {
            properties.putAll(extra);
        }
        reportEvent(eventId, properties);
    }

    /**
     * Only writes to the TLog info log; nothing is sent to StatService.
     */
    public static void logInfo(String msg) {
        TLog.i(TAG, msg);
    }

    /**
     * The three strings become arg0 to arg2 of event logShareToQQ.
     */
    public static void logShareToQQ(String a0, String a1, String a2) {
        reportAction("logShareToQQ", a0, a1, a2);
    }

    /**
     * The three strings become arg0 to arg2 of event logShareToQZone.
     */
    public static void logShareToQZone(String a0, String a1, String a2) {
        reportAction("logShareToQZone", a0, a1, a2);
    }

    /**
     * The three strings become arg0 to arg2 of event logShareToRole.
     */
    public static void logShareToRole(String a0, String a1, String a2) {
        reportAction("logShareToRole", a0, a1, a2);
    }

    /**
     * The three strings become arg0 to arg2 of event logShareToWeChatSession.
     */
    public static void logShareToWeChatSession(String a0, String a1, String a2) {
        reportAction("logShareToWeChatSession", a0, a1, a2);
    }

    /**
     * The three strings become arg0 to arg2 of event logShareToWeChatTimeline.
     */
    public static void logShareToWeChatTimeline(String a0, String a1, String a2) {
        reportAction("logShareToWeChatTimeline", a0, a1, a2);
    }

    /**
     * Opens timed event 20004. It shares the pendingEvents entry with beginEvent20004, so either
     * onLaunchFinish or endEvent20004 closes it.
     */
    public static void onLaunchBegin() {
        beginEvent20004();
    }

    /**
     * Closes the 20004 entry opened by onLaunchBegin or beginEvent20004.
     */
    public static void onLaunchFinish() {
        endEvent20004();
    }

    /**
     * Closes only the open scan event, if there is one; other pendingEvents entries stay open.
     */
    public static void release() {
        endScan();
    }

    /**
     * The whole list is sent as one arg0 string, its toString text.
     */
    public static void report(List<?> a0) {
        reportAction("report", a0);
    }

    public static void reportAboutPage() {
        reportAction("reportAboutPage");
    }

    /**
     * Same report as reportActivityLaunch, with the same argument order.
     */
    public static void reportActivityTime(String activityName, long launchTimeCost, long onCreateTimeCost) {
        reportActivityLaunch(activityName, launchTimeCost, onCreateTimeCost);
    }

    public static void reportAddFriendSuccess() {
        reportAction("reportAddFriendSuccess");
    }

    /**
     * The int is sent as arg0 of event reportAddRole.
     */
    public static void reportAddRole(int a0) {
        reportAction("reportAddRole", a0);
    }

    /**
     * The five arguments become arg0 to arg4 in order; a null JSONObject is sent as "null".
     */
    public static void reportAddRoleFail(int a0, int a1, String a2, JSONObject a3, int a4) {
        reportAction("reportAddRoleFail", a0, a1, a2, a3, a4);
    }

    /**
     * Same arguments as reportAddRoleFail, under event reportAddRoleFailure.
     */
    public static void reportAddRoleFailure(int a0, int a1, String a2, JSONObject a3, int a4) {
        reportAction("reportAddRoleFailure", a0, a1, a2, a3, a4);
    }

    public static void reportAddRoleStart(int a0) {
        reportAction("reportAddRoleStart", a0);
    }

    public static void reportAddRoleSuccess(int a0) {
        reportAction("reportAddRoleSuccess", a0);
    }

    public static void reportAlbumUploadFailed() {
        reportAction("reportAlbumUploadFailed");
    }

    public static void reportAlbumUploadSuccess() {
        reportAction("reportAlbumUploadSuccess");
    }

    public static void reportAllRolesUploadFail() {
        reportAction("reportAllRolesUploadFail");
    }

    public static void reportAllRolesUploadSuccess() {
        reportAction("reportAllRolesUploadSuccess");
    }

    public static void reportAppExit() {
        reportAction("reportAppExit");
    }

    public static void reportAvatarChange() {
        reportAction("reportAvatarChange");
    }

    /**
     * The text is sent as arg0; a null becomes "null".
     */
    public static void reportAvatarReport(String a0) {
        reportAction("reportAvatarReport", a0);
    }

    public static void reportAvatarUploadFailed() {
        reportAction("reportAvatarUploadFailed");
    }

    public static void reportAvatarUploadSuccess() {
        reportAction("reportAvatarUploadSuccess");
    }

    public static void reportBindRoleClick(int a0) {
        reportAction("reportBindRoleClick", a0);
    }

    public static void reportCheckUpdate() {
        reportAction("reportCheckUpdate");
    }

    /**
     * The text is sent as arg0 of event reportClearLogin.
     */
    public static void reportClearLogin(String a0) {
        reportAction("reportClearLogin", a0);
    }

    /**
     * The two strings become arg0 and arg1 of event reportClick.
     */
    public static void reportClick(String a0, String a1) {
        reportAction("reportClick", a0, a1);
    }

    public static void reportCurRoleUploadFail() {
        reportAction("reportCurRoleUploadFail");
    }

    public static void reportCurRoleUploadSuccess() {
        reportAction("reportCurRoleUploadSuccess");
    }

    public static void reportDeleteAccount(String a0) {
        reportAction("reportDeleteAccount", a0);
    }

    /**
     * The five arguments become arg0 to arg4 in order, the JSONObject as its JSON text.
     */
    public static void reportDeleteAccountFailure(String a0, int a1, int a2, String a3, JSONObject a4) {
        reportAction("reportDeleteAccountFailure", a0, a1, a2, a3, a4);
    }

    public static void reportDeleteAccountSuccess(String a0) {
        reportAction("reportDeleteAccountSuccess", a0);
    }

    public static void reportDeleteAvatar() {
        reportAction("reportDeleteAvatar");
    }

    public static void reportDeleteRole() {
        reportAction("reportDeleteRole");
    }

    /**
     * The four arguments become arg0 to arg3 of event reportDeleteRoleFail.
     */
    public static void reportDeleteRoleFail(int a0, int a1, String a2, JSONObject a3) {
        reportAction("reportDeleteRoleFail", a0, a1, a2, a3);
    }

    public static void reportDeleteRoleFailure(int a0, int a1, String a2, JSONObject a3) {
        reportAction("reportDeleteRoleFailure", a0, a1, a2, a3);
    }

    public static void reportDeleteRoleStart() {
        reportAction("reportDeleteRoleStart");
    }

    public static void reportDeleteRoleSuccess() {
        reportAction("reportDeleteRoleSuccess");
    }

    /**
     * The three ints become arg0 to arg2 of an event named reportEventCount, not a numbered event.
     */
    public static void reportEventCount(int a0, int a1, int a2) {
        reportAction("reportEventCount", a0, a1, a2);
    }

    /**
     * The event eventId of module modId, e.g. ("600", "23433"). The id is taken as its text; it is
     * typed Object so that a call (eventId, null) stays the Properties form.
     */
    public static void reportEvent(String modId, Object eventId) {
        // The module comes first here, but second in reportEvent(String, Properties), whose first
        // argument is the event id. For example, ("600", 23433) boxes the id to an Integer, whose
        // text "23433" becomes the event name with modId "600".
        reportEventId(modId, String.valueOf(eventId));
    }

    /**
     * Module first: (590, 23128) sends event "23128" with modId "590", through reportEventByIds.
     */
    public static void reportEvent(int modId, int eventId) {
        reportEventByIds(modId, eventId);
    }

    /**
     * Sends the base fields of modId under event eventId, with nothing added.
     */
    public static void reportEventId(String modId, String eventId) {
        reportEvent(eventId, buildBaseProperties(modId));
    }

    /**
     * extra is merged after the base fields, so its keys override base keys; a null extra sends
     * the base fields only.
     */
    public static void reportEventWithProperties(String modId, String eventId, Properties extra) {
        Properties properties = buildBaseProperties(modId);
        if (extra != null) {
            properties.putAll(extra);
        }
        reportEvent(eventId, properties);
    }

    /**
     * Sent as module 1 event 20001 through reportResult, with its null fallbacks for returnMsg and
     * data.
     */
    public static void reportFailure(int result, int returnCode, String returnMsg, JSONObject data) {
        reportResult(result, returnCode, returnMsg, data);
    }

    public static void reportFeedbackEnter() {
        reportAction("reportFeedbackEnter");
    }

    public static void reportFeedbackExit() {
        reportAction("reportFeedbackExit");
    }

    public static void reportFeedbackShow() {
        reportAction("reportFeedbackShow");
    }

    public static void reportFeedbackSubmit() {
        reportAction("reportFeedbackSubmit");
    }

    public static void reportFirstCancel() {
        reportAction("reportFirstCancel");
    }

    public static void reportFirstConfirm() {
        reportAction("reportFirstConfirm");
    }

    public static void reportFirstStart() {
        reportAction("reportFirstStart");
    }

    /**
     * The game id is sent as arg0 of event reportGameEntered.
     */
    public static void reportGameEntered(int a0) {
        reportAction("reportGameEntered", a0);
    }

    public static void reportGameExited() {
        reportAction("reportGameExited");
    }

    public static void reportGameNotify(int a0) {
        reportAction("reportGameNotify", a0);
    }

    public static void reportHistoryItemClick() {
        reportAction("reportHistoryItemClick");
    }

    public static void reportHomeClick() {
        reportAction("reportHomeClick");
    }

    /**
     * The two ints and the message become arg0 to arg2 of event reportLoadError.
     */
    public static void reportLoadError(int a0, int a1, String a2) {
        reportAction("reportLoadError", a0, a1, a2);
    }

    public static void reportLoginDataCleared(String a0) {
        reportAction("reportLoginDataCleared", a0);
    }

    /**
     * The four arguments become arg0 to arg3 in order.
     */
    public static void reportLoginFailure(String a0, String a1, String a2, int a3) {
        reportAction("reportLoginFailure", a0, a1, a2, a3);
    }

    /**
     * The four arguments become arg0 to arg3 in order.
     */
    public static void reportLoginSuccess(String a0, String a1, int a2, int a3) {
        reportAction("reportLoginSuccess", a0, a1, a2, a3);
    }

    public static void reportLogout() {
        reportAction("reportLogout");
    }

    /**
     * The long is sent as its decimal text in arg0.
     */
    public static void reportMatchHidden(long a0) {
        reportAction("reportMatchHidden", a0);
    }

    public static void reportMatchVisible(long a0) {
        reportAction("reportMatchVisible", a0);
    }

    public static void reportMenuClosed() {
        reportAction("reportMenuClosed");
    }

    public static void reportMenuOpened() {
        reportAction("reportMenuOpened");
    }

    public static void reportMoreClick() {
        reportAction("reportMoreClick");
    }

    public static void reportMyHomePage() {
        reportAction("reportMyHomePage");
    }

    public static void reportOtherHomePage() {
        reportAction("reportOtherHomePage");
    }

    /**
     * The user id is sent as its decimal text in arg0.
     */
    public static void reportOwnHomePage(long userId) {
        reportAction("reportOwnHomePage", userId);
    }

    public static void reportStrangerHomePage(String userId) {
        reportAction("reportStrangerHomePage", userId);
    }

    public static void reportAccountManage(int type) {
        reportAction("reportAccountManage", type);
    }

    public static void reportTabSelected(long userId) {
        reportAction("reportTabSelected", userId);
    }

    /**
     * The int and the long become arg0 and arg1 as text.
     */
    public static void reportOwnRoleCardClick(int a0, long a1) {
        reportAction("reportOwnRoleCardClick", a0, a1);
    }

    public static void reportPageEnter(int a0, int a1) {
        reportAction("reportPageEnter", a0, a1);
    }

    /**
     * This int overload goes through reportAction; the Role overload reports event 20416 instead.
     */
    public static void reportRoleSwitch(int a0, int a1) {
        reportAction("reportRoleSwitch", a0, a1);
    }

    public static void reportPageEvent(int a0, String a1) {
        reportAction("reportPageEvent", a0, a1);
    }

    public static void reportPageLeave(int a0) {
        reportAction("reportPageLeave", a0);
    }

    public static void reportPageLeft() {
        reportAction("reportPageLeft");
    }

    public static void reportPageShown() {
        reportAction("reportPageShown");
    }

    public static void reportPhotoUploadFail() {
        reportAction("reportPhotoUploadFail");
    }

    public static void reportPhotoUploadSuccess() {
        reportAction("reportPhotoUploadSuccess");
    }

    public static void reportPublishClick() {
        reportAction("reportPublishClick");
    }

    public static void reportQuickSearchType(String a0) {
        reportAction("reportQuickSearchType", a0);
    }

    public static void reportResultItemClick() {
        reportAction("reportResultItemClick");
    }

    /**
     * The three arguments become arg0 to arg2 as text.
     */
    public static void reportRoleCardClick(int a0, long a1, String a2) {
        reportAction("reportRoleCardClick", a0, a1, a2);
    }

    public static void reportRoleDelete(int a0) {
        reportAction("reportRoleDelete", a0);
    }

    public static void reportRoleDeleteFailure(int a0, int a1, String a2, JSONObject a3) {
        reportAction("reportRoleDeleteFailure", a0, a1, a2, a3);
    }

    public static void reportRoleDeleteSuccess() {
        reportAction("reportRoleDeleteSuccess");
    }

    public static void reportRoleIconUploadFail() {
        reportAction("reportRoleIconUploadFail");
    }

    public static void reportRoleIconUploadSuccess() {
        reportAction("reportRoleIconUploadSuccess");
    }

    public static void reportRolePublish(int a0) {
        reportAction("reportRolePublish", a0);
    }

    /**
     * The five arguments become arg0 to arg4 in order; a null JSONObject becomes "null".
     */
    public static void reportRolePublishFailure(int a0, int a1, String a2, JSONObject a3, int a4) {
        reportAction("reportRolePublishFailure", a0, a1, a2, a3, a4);
    }

    public static void reportRolePublishSuccess(int a0) {
        reportAction("reportRolePublishSuccess", a0);
    }

    public static void reportSaveAvatar(long a0, String a1) {
        reportAction("reportSaveAvatar", a0, a1);
    }

    /**
     * Opens the same timed scan event 21101 as beginScan, so it needs endScan or release to close
     * it.
     */
    public static void reportScanStart(String scanUserAccount, String scanAppName, int gameId) {
        beginScan(scanUserAccount, scanAppName, gameId);
    }

    public static void reportScannerEntry() {
        reportAction("reportScannerEntry");
    }

    public static void reportSearchHistory(String a0) {
        reportAction("reportSearchHistory", a0);
    }

    public static void reportSearchResultClick() {
        reportAction("reportSearchResultClick");
    }

    public static void reportSecondCancel() {
        reportAction("reportSecondCancel");
    }

    public static void reportSecondConfirm() {
        reportAction("reportSecondConfirm");
    }

    /**
     * Forwards to reportEvent20013 with the same argument order, so its catch-all and raw-long
     * stamps apply.
     */
    public static void reportSession(long begin, long end, String userId, String token, String uin, String nickName) {
        reportEvent20013(begin, end, userId, token, uin, nickName);
    }

    /**
     * Each Role is sent as the text String.valueOf gives for it, or "null" for a null role.
     */
    public static void logChangeMainRole(Role a0, Role a1) {
        reportAction("logChangeMainRole", a0, a1);
    }

    public static void reportChangeMainRole(Role a0, Role a1) {
        reportAction("reportChangeMainRole", a0, a1);
    }

    public static void logChangeMainRoleSuccess(Role a0, Role a1) {
        reportAction("logChangeMainRoleSuccess", a0, a1);
    }

    public static void reportChangeMainRoleSuccess(Role a0, Role a1) {
        reportAction("reportChangeMainRoleSuccess", a0, a1);
    }

    /**
     * The two roles, the two ints, the message and the data become arg0 to arg5 as text.
     */
    public static void logChangeMainRoleFailure(Role a0, Role a1, int a2, int a3, String a4, JSONObject a5) {
        reportAction("logChangeMainRoleFailure", a0, a1, a2, a3, a4, a5);
    }

    public static void reportChangeMainRoleFailure(Role a0, Role a1, int a2, int a3, String a4, JSONObject a5) {
        reportAction("reportChangeMainRoleFailure", a0, a1, a2, a3, a4, a5);
    }

    public static void reportSetMainRoleClick(Role a0, Role a1) {
        reportAction("reportSetMainRoleClick", a0, a1);
    }

    /**
     * Same six arguments and text conversion as logChangeMainRoleFailure, under event
     * reportSetMainRoleError.
     */
    public static void reportSetMainRoleError(Role a0, Role a1, int a2, int a3, String a4, JSONObject a5) {
        reportAction("reportSetMainRoleError", a0, a1, a2, a3, a4, a5);
    }

    public static void reportSetMainRoleFailure(Role a0, Role a1, int a2, int a3, String a4, JSONObject a5) {
        reportAction("reportSetMainRoleFailure", a0, a1, a2, a3, a4, a5);
    }

    public static void reportSetMainRoleRequest(Role a0, Role a1) {
        reportAction("reportSetMainRoleRequest", a0, a1);
    }

    public static void reportSetMainRoleResult(Role a0, Role a1) {
        reportAction("reportSetMainRoleResult", a0, a1);
    }

    public static void reportSetMainRoleSuccess(Role a0, Role a1) {
        reportAction("reportSetMainRoleSuccess", a0, a1);
    }

    public static void reportSettingClose() {
        reportAction("reportSettingClose");
    }

    public static void reportSettingOpen() {
        reportAction("reportSettingOpen");
    }

    public static void reportSettingView() {
        reportAction("reportSettingView");
    }

    /**
     * The fourth argument may be of any type and is sent as its String.valueOf text.
     */
    public static void reportShare(String a0, String a1, String a2, Object a3) {
        reportAction("reportShare", a0, a1, a2, a3);
    }

    /** The role page's share of the app (url, title, summary), as the other share screens report it. */
    public static void reportShareDialog(String a0, String a1, String a2) {
        // Passes null as the fourth argument, so arg3 is sent as the text "null".
        reportShare(a0, a1, a2, null);
    }

    /**
     * The game and role ids become arg0 and arg1 as text.
     */
    public static void reportRolePageShow(int gameId, long roleId) {
        reportAction("reportRolePageShow", gameId, roleId);
    }

    public static void reportRolePageEnter(int gameId, long roleId) {
        reportAction("reportRolePageEnter", gameId, roleId);
    }

    public static void reportHomePageVisit(String userId) {
        reportAction("reportHomePageVisit", userId);
    }

    /**
     * The game and role ids become arg0 and arg1 as text.
     */
    public static void reportSendMessage(int gameId, long roleId) {
        reportAction("reportSendMessage", gameId, roleId);
    }

    public static void reportShareAvatar(long a0, String a1) {
        reportAction("reportShareAvatar", a0, a1);
    }

    public static void reportShareChannel(String a0, String a1) {
        reportAction("reportShareChannel", a0, a1);
    }

    public static void reportTabClick() {
        reportAction("reportTabClick");
    }

    /** A tap on a main-screen tab: its function's event id (offset as the caller gives it) and module. */
    public static void reportTabClick(int eventId, int modId) {
        // reportEventByIds takes the module first, so (30098, 500) sends event "30098" with modId
        // "500".
        reportEventByIds(modId, eventId);
    }

    public static void reportUin(String a0) {
        reportAction("reportUin", a0);
    }

    /**
     * The list is sent as one arg0 string, its toString text.
     */
    public static void reportUnbindAccountList(List<?> a0) {
        reportAction("reportUnbindAccountList", a0);
    }

    public static void reportUnbindClick(String a0) {
        reportAction("reportUnbindClick", a0);
    }

    /**
     * The five arguments become arg0 to arg4 in order, the JSONObject as its JSON text.
     */
    public static void reportUnbindFailure(String a0, int a1, int a2, String a3, JSONObject a4) {
        reportAction("reportUnbindFailure", a0, a1, a2, a3, a4);
    }

    public static void reportUnbindStart(String a0) {
        reportAction("reportUnbindStart", a0);
    }

    public static void reportUnbindSuccess(String a0) {
        reportAction("reportUnbindSuccess", a0);
    }

    public static void reportUpdate(String a0) {
        reportAction("reportUpdate", a0);
    }

    // keeps the login token out of the debug log
    private static Properties maskToken(Properties properties) {
        // Without a token key the same object is returned uncopied, which is enough because the
        // logger only reads it.
        if (!properties.containsKey("token")) {
            return properties;
        }
        // The mask goes on a copy so that the Properties the caller holds, already sent or still
        // stored in pendingEvents, keep their real token.
        Properties masked = new Properties();
        masked.putAll(properties);
        masked.put("token", "***");
        return masked;
    }

    // long property dumps are logged in chunks of 3072 characters
    public static final void logEventProperties(String modId, String eventId, Properties obj) {
        // Prints the modId, the event id and the token-masked properties text on one debug line,
        // or on several numbered lines when the text is long. Any exception raised while logging
        // is caught and discarded, so logging never fails a report.
        try {
            if (null != obj) {
                String log = maskToken(obj).toString();
                int length = log.length();
                // Text shorter than 3072 characters goes on one line. Text of exactly 3072 takes
                // the chunked path and prints a single section 1.
                if (length < 3072) {
                    TLog.d(TAG, "modId:" + modId + " eventId:" + eventId + " properties:" + log);
                } else {
                    int maxLength = 3072;
                    int start = 0;
                    int section = 1;
                    int end = 0;
                    String sub = null;
                    // Each pass prints the characters from start up to end and continues from end.
                    // For example, 7000 characters print as sections 1 (0-3072), 2 (3072-6144) and
                    // 3 (6144-7000).
                    for (; start < length; start = end) {
                        if (start + maxLength < length) {
                            end = start + maxLength;
                        } else {
                            end = length;
                        }
                        sub = log.substring(start, end);

                        TLog.d(TAG, "modId:" + modId + " eventId:" + eventId + " 分段" + section + ": " + sub);
                        section += 1;
                    }

                }

            } else {
                // reportEvent replaces a null with an empty Properties first, so only direct
                // callers of this method reach this branch.
                TLog.d(TAG, "modId:" + modId + " eventId:" + eventId + " properties:null");
            }
        } catch (Exception e) {

        }

    }
}
