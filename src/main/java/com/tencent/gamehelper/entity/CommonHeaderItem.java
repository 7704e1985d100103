/*
 * Serializable holder for everything an avatar header shows: user and role identity, avatar
 * decorations, online state and click behaviour. Builders elsewhere create it with the no-argument
 * constructor and then assign the public fields directly. The constructor reads the current game
 * from AccountMgr, so gameId starts as that game and builders may overwrite it. online and
 * noitfyOnline start at -1, and useRemark and isAvatarClickable start true. An item whose builder
 * never sets them therefore keeps those values, not 0 or false.
 */
package com.tencent.gamehelper.entity;

import com.tencent.common.util.JsonUtil;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.MedalInfo;
import com.tencent.gamehelper.utils.UriUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 通用头像数据集合
 * 包含了：头像、昵称、角色信息
 */
public class CommonHeaderItem implements Serializable {

    public static final int BUSINESS_MOMENT_RECOMMEND_USER = 1;

    public long roleId;             //角色id
    public String roleName;         //角色名称
    public String newOriginalRoleId;// 新原始角色id
    public String roleDesc;         //角色区服名称

    public long userId;             //用户id
    public String avatar;           //用户头像
    public String nickName;         //用户昵称
    public int sex;                 //用户性别
    public String userLevel;        //用户等级
    public String userExtInfo;      //用户扩展字段信息
    public ArrayList<MedalInfo> medals;   //用户勋章

    public String border;           //头像边框
    public String corner;           //角标标识

    public String vipTip;           //vip信息
    public String color;            //昵称颜色

    public int gameId;              //游戏ID

    public int vest;
    public int online = -1;     //在线状态

    public int jumpType;

    public String offlineTime;
    public int noitfyOnline = -1;
    public String fromRoleCorner;
    public int onlineColor;
    public String offlineDesc;

    public boolean isDisplayRemarkAndNickName; // 是否显示备注和昵称
    public boolean useRemark = true; //标识外部使用备注还是用户名字
    public boolean isAvatarClickable = true;
    public int businessId = -1; //业务场景

    public String extraInfo;
    public String levelUrl; //等级图标

    public int heroWeaponNumber = 0;
    public float infoScore = 0;

    public long personId = 0;
    public String toTab;    //默认跳转的tab

    /**
     * Every construction queries the AccountMgr singleton; with no current game, gameId is 0.
     */
    public CommonHeaderItem() {
        GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
        gameId = gameItem != null ? gameItem.f_gameId : 0;
    }

    public String getLevelUrl() {
        return levelUrl;
    }

    /**
     * Returns the "level" query parameter of an avatar URL, so an avatar ending in "?level=5"
     * yields "5".
     */
    public static String getUserLevelFromAvatar(String str) {
        return UriUtils.getQueryParameter(str, "level");
    }

    /**
     * Returns null for null input, unlike the builders that always return an item. Missing string
     * keys become "" through optString, and missing numbers become 0. The user id goes through
     * JsonUtil.getLong.
     */
    public static CommonHeaderItem createItem(JSONObject authorJson) {

        if (authorJson == null) {
            return null;
        } else {
            CommonHeaderItem headerItem = new CommonHeaderItem();
            headerItem.avatar = authorJson.optString("avatar");
            headerItem.border = authorJson.optString("border");
            headerItem.sex = authorJson.optInt("sex");
            headerItem.jumpType = authorJson.optInt("jumpType");
            headerItem.userId = JsonUtil.getLong(authorJson, "userId");
            headerItem.vest = authorJson.optInt("vest");
            // The vip text is read from the short key "v".
            headerItem.vipTip = authorJson.optString("v");
            headerItem.toTab = authorJson.optString("toTab");
            headerItem.nickName = authorJson.optString("nickname");
            headerItem.corner = authorJson.optString("corner");
            headerItem.userLevel = authorJson.optString("userLevel");

            // Falls back to the "toTag" key when "toTab" is empty; optString yields "" for a
            // missing key, so the empty check is what triggers the fallback.
            if(headerItem.toTab == null || headerItem.toTab.isEmpty()) {
                headerItem.toTab = authorJson.optString("toTag");
            }

            return headerItem;
        }
    }
}
