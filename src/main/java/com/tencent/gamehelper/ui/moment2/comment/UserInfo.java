/*
 * A serializable holder for one user's display data (ids, nickname, avatar, description, color,
 * level, medals), filled from several JSON layouts or from a ContextWrapper. Each factory maps its
 * own key names, such as replyNickname, nickname/nickName or name, onto the same fields.
 * genJSONObject writes the key names that initFromJson reads, so a user written by it can be read
 * back by initFromJson. userExtInfo and isAdmin are not written.
 */
package com.tencent.gamehelper.ui.moment2.comment;

import android.text.TextUtils;

import com.tencent.common.util.JsonUtil;
import com.tencent.gamehelper.model.MedalInfo;
import com.tencent.gamehelper.ui.moment.ContextWrapper;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo implements Serializable{
    public long userId;
    public long roleId;

    public String nickname;
    public String avatar;
    public String desc;
    public String color;
    public String vipTips;
    public String vidUrl;
    public String level;

    public int jumpType;
    public int sex;

    public String f_userExtInfo;

    public boolean isAdmin;

    /**
     * Stays null when the JSON has no xunzhang array. It is an empty list when the array exists
     * but has no object entries.
     */
    public ArrayList<MedalInfo> medalInfos;

    /**
     * A null json gives null here, while initFromJson gives an empty UserInfo for null. Missing
     * string keys become "" through optString, and missing int keys become 0 through optInt.
     */
    public static UserInfo initFromReplyJson(JSONObject json) {
        if (json == null) {
            return null;
        }

        UserInfo user = new UserInfo();
        user.userId = JsonUtil.getLong(json, "replyUserId");
        user.roleId = JsonUtil.getLong(json, "replyRoleId");

        user.nickname = json.optString("replyNickname");
        user.avatar = json.optString("replyAvatar");
        user.desc = json.optString("replyDesc");
        user.sex = json.optInt("replySex");
        user.color = json.optString("replyColor");
        user.jumpType = json.optInt("replyJumpType");
        user.vipTips = json.optString("replyV");
        user.vidUrl = json.optString("replyVidUrl");
        user.level = json.optString("replyUserLevel");
        // Entries that are not JSON objects are skipped, so the medal count can be lower than the
        // array length.
        JSONArray array = json.optJSONArray("xunzhang");
        if(array!=null) {
            user.medalInfos = new ArrayList<>();
            for(int i=0;i<array.length();i++){
                JSONObject medal = array.optJSONObject(i);
                if (medal != null) {
                    MedalInfo medalInfo = new MedalInfo();
                    medalInfo.medalIcon = medal.optString("picURL");
                    medalInfo.medalDesc = medal.optString("desc");
                    user.medalInfos.add(medalInfo);
                }
            }
        }
        return user;
    }

    public static UserInfo initFromJson(JSONObject json) {
        UserInfo user = new UserInfo();
        if (json != null) {
            user.userId = JsonUtil.getLong(json, "userId");
            user.roleId = JsonUtil.getLong(json, "roleId");
            user.nickname = json.optString("nickname");
            // Falls back to the camel-case key when "nickname" is missing or empty.
            if (TextUtils.isEmpty(user.nickname)){
                user.nickname = json.optString("nickName");
            }
            user.avatar = json.optString("avatar");
            user.desc = json.optString("desc");
            user.sex = json.optInt("sex");
            user.color = json.optString("color");
            user.jumpType = json.optInt("jumpType");
            user.vipTips = json.optString("v");
            user.vidUrl = json.optString("vidUrl");
            user.level = json.optString("userLevel");
            user.f_userExtInfo = json.optString("userExtInfo");
            JSONArray array = json.optJSONArray("xunzhang");
            if(array!=null) {
                user.medalInfos = new ArrayList<>();
                for(int i=0;i<array.length();i++){
                    JSONObject medal = array.optJSONObject(i);
                    if (medal != null) {
                        MedalInfo medalInfo = new MedalInfo();
                        medalInfo.medalIcon = medal.optString("picURL");
                        medalInfo.medalDesc = medal.optString("desc");
                        user.medalInfos.add(medalInfo);
                    }
                }
            }
        }
        return user;
    }


    /**
     * Null String fields are left out of the output, because JSONObject.put removes the key when
     * the value is null.
     */
    public JSONObject genJSONObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("userId", userId);
            json.put("roleId", roleId);
            json.put("nickname", nickname);
            json.put("avatar", avatar);
            json.put("desc", desc);
            json.put("sex", sex);
            json.put("color", color);
            json.put("jumpType", jumpType);
            json.put("v", vipTips);
            json.put("vidUrl", vidUrl);
            json.put("userLevel", level);
            if (medalInfos != null) {
                JSONArray array = new JSONArray();
                for (int i = 0; i < medalInfos.size(); i++) {
                    JSONObject medal = new JSONObject();
                    medal.put("picURL", medalInfos.get(i).medalIcon);
                    medal.put("desc", medalInfos.get(i).medalDesc);
                    array.put(medal);
                }
                json.put("xunzhang", array);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Copies identity and display fields from the moment context. desc, sex, medalInfos and
     * f_userExtInfo keep their defaults, and jumpType is set to 0.
     */
    public static UserInfo initFromMomentContext(ContextWrapper ctx) {
        UserInfo user = new UserInfo();
        user.userId = ctx.userId;
        user.roleId = ctx.roleId;
        user.nickname = ctx.nickName;
        user.avatar = ctx.avatar;
        user.vipTips = ctx.vipTips;
        user.vidUrl = ctx.vidUrl;
        user.color = ctx.nickNameColor;
        user.level = ctx.userLevel;
        user.jumpType = 0;
        return user;
    }

    // for forward feed
    public static UserInfo initFromForwardJson(JSONObject json){
        UserInfo user = new UserInfo();
        user.userId = JsonUtil.getLong(json, "userId");
        user.roleId = JsonUtil.getLong(json, "roleId");
        user.nickname = json.optString("name");
        user.avatar = json.optString("icon");
        user.desc = json.optString("desc");
        user.sex = json.optInt("sex");
        user.color = json.optString("color");
        user.jumpType = json.optInt("jumpType");
        user.vipTips = json.optString("v");
        user.vidUrl = json.optString("vidUrl");
        user.level = json.optString("userLevel");
        user.f_userExtInfo = json.optString("userExtInfo");

        JSONArray array = json.optJSONArray("xunzhang");
        if(array!=null) {
            user.medalInfos = new ArrayList<>();
            for(int i=0;i<array.length();i++){
                JSONObject medal = array.optJSONObject(i);
                if (medal != null) {
                    MedalInfo medalInfo = new MedalInfo();
                    medalInfo.medalIcon = medal.optString("picURL");
                    medalInfo.medalDesc = medal.optString("desc");
                    user.medalInfos.add(medalInfo);
                }
            }
        }
        return user;
    }
}
