/*
 * Holds one player shown as a map marker, plus the richer profile data of a user card. The JSON
 * constructor reads position and basic identity. optUserCardInfo then overwrites most identity
 * fields and rebuilds the hero, history and picture lists from a user-info object, creating the
 * item first when none is given.
 */
package com.tencent.gamehelper.ui.region.model;

import com.tencent.common.util.JsonUtil;
import com.tencent.gamehelper.map.MarkerItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayerItem extends MarkerItem {

    /**
     * Values for the type field. Neither constructor nor optUserCardInfo sets type, so it stays 0,
     * equal to TYPE_PLAYER, unless a caller assigns it.
     */
    public static final int TYPE_SELF_LOCATION = 1;
    public static final int TYPE_PLAYER = 0;

    public long userId;
    public long roleId;
    public String userName;
    public String roleName;
    public String avatar;
    public String openId;
    public int sex;
    public String rankNo;
    public String distance;

    public int onlineStatus;
    public int selected;
    public int type;
    public String border;
    public String winRate;
    public String killTotal;
    public String likeTotal;
    public JSONArray roleDescArray;
    // 数据中是否带有 online 字段
    public boolean haveOnline;
    /**
     * Read with an explicit default of 0 in optUserCardInfo.
     */
    public int activeState;

    /**
     * Starts as an empty list; optUserCardInfo replaces the list each time it runs.
     */
    public List<HeroInfo> heroList = new ArrayList<>();

    public List<HistoryItem> hisList = new ArrayList<>();

    public List<PicItem> picList = new ArrayList<>();

    /**
     * The fields are read in order inside one try block. getDouble throws JSONException when
     * "latitude" or "longitude" is missing or not a number, and the catch then leaves every later
     * field at its default: for example no latitude means userId stays 0 and avatar stays null.
     */
    public PlayerItem(JSONObject obj) {
        try {
            this.latitude = obj.getDouble("latitude");
            this.longitude = obj.getDouble("longitude");
            this.userId = JsonUtil.getLong(obj, "userId");
            this.roleId = JsonUtil.getLong(obj, "roleId");
            this.roleName = obj.optString("roleName");
            this.openId = obj.optString("openId");
            this.sex = obj.optInt("sex");
            this.avatar = obj.optString("avatar");
            this.distance = obj.optString("distance");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Leaves every field at its default; used when fields are filled by hand.
     */
    public PlayerItem() {

    }

    /**
     * Merges a user-info object into player and returns it. userInfo must be non-null because it
     * is read without a check.
     */
    public static PlayerItem optUserCardInfo(PlayerItem player, JSONObject userInfo) {
        if (player == null) {
            // With no player given, the position fields also come from userInfo through the JSON
            // constructor.
            player = new PlayerItem(userInfo);
        }
        // avatar is the only field kept when its key is absent. Every other field below is
        // overwritten, with an empty string or 0 for missing keys.
        if (userInfo.has("avatar")) {
            player.avatar = userInfo.optString("avatar");
        }

        // roleId is assigned twice from the same key; the second assignment gives the same value.
        player.roleId = JsonUtil.getLong(userInfo, "roleId");
        player.roleDescArray = userInfo.optJSONArray("roleDesc");

        player.userId = JsonUtil.getLong(userInfo, "userId");
        player.roleId = JsonUtil.getLong(userInfo, "roleId");
        player.openId = userInfo.optString("openId");
        player.userName = userInfo.optString("nickname");
        player.roleName = userInfo.optString("roleName");
        player.border = userInfo.optString("border");
        // Tells a missing "online" key apart from a real 0, since optInt returns 0 in both cases.
        player.haveOnline = userInfo.has("online");
        player.onlineStatus = userInfo.optInt("online");
        player.winRate = userInfo.optString("winRate");
        player.likeTotal = userInfo.optString("likeTotal");
        // killTotal is read from the "btTotal" key.
        player.killTotal = userInfo.optString("btTotal");
        player.rankNo = userInfo.optString("rankNo");

        // Each list is replaced rather than appended to, so entries from an earlier merge are
        // dropped. Array elements that are not objects are skipped.
        player.heroList = new ArrayList<>();
        JSONArray heroList = userInfo.optJSONArray("heroList");
        if(heroList != null){
            for(int i = 0; i < heroList.length(); i ++){
                JSONObject jsonObject = heroList.optJSONObject(i);
                if(jsonObject != null){
                    HeroInfo info = new HeroInfo();
                    info.heroName = jsonObject.optString("heroName");
                    info.icon = jsonObject.optString("icon");
                    info.winRate = jsonObject.optString("winRate");
                    info.button = jsonObject.optJSONObject("button");
                    player.heroList.add(info);
                }
            }
        }

        player.hisList = new ArrayList<>();
        JSONArray histList = userInfo.optJSONArray("histList");
        if(histList != null){
            for(int i = 0; i < histList.length(); i ++){
                JSONObject jsonObject = histList.optJSONObject(i);
                if(jsonObject != null){
                    HistoryItem info = new HistoryItem();
                    info.nickname = jsonObject.optString("nickname");
                    info.avatar = jsonObject.optString("avatar");
                    info.sex = jsonObject.optInt("sex");
                    info.result = jsonObject.optInt("result");
                    info.button = jsonObject.optJSONObject("button");
                    player.hisList.add(info);
                }
            }
        }
        // Pictures keep the index and lock values sent by the server; list order follows the
        // array, not index.
        player.picList = new ArrayList<>();
        JSONArray imageList = userInfo.optJSONArray("imageList");
        if(imageList != null){
            for(int i = 0; i < imageList.length(); i ++){
                JSONObject jsonObject = imageList.optJSONObject(i);
                if(jsonObject != null){
                    PicItem info = new PicItem();
                    info.url = jsonObject.optString("url");
                    info.index = jsonObject.optInt("index");
                    info.lock = jsonObject.optInt("lock");
                    player.picList.add(info);
                }
            }
        }
        player.activeState = userInfo.optInt("activeState",0);
        return player;
    }
}
