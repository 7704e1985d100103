/*
 * Carries one notification about a moment between the server's JSON and the views. parseJson reads
 * a reply object into the f_ fields, and toJSON writes those same fields back under the same keys,
 * so a message can be kept as JSON text and rebuilt. The fields type and contentForm are outside
 * both methods, so a rebuilt message has them at 0 and null.
 */
package com.tencent.gamehelper.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A message about one of the user's moments: f_type 1 a like, other types comments, replies and
 * forwards. Its JSON (parseJson / toJSON) uses the keys of a comment's user and reply user.
 */
public class FeedMsg {
    public long f_feedId;
    public long f_gameId;
    public int f_type;
    public long f_commentId;
    public long f_rootCommentId;
    public long f_userId;
    public long f_roleId;
    public String f_name;
    public String f_roleIcon;
    public String f_desc;
    public int f_sex;
    public String f_nickNameColor;
    public int f_jumpType;
    public String f_vipTips;
    public String f_userLevel;
    public long f_replyUserId;
    public long f_replyRoleId;
    public String f_replyName;
    public String f_text;
    public String f_links;
    public long f_time;
    public String f_timeDesc;
    /** The moment's own text and first picture. */
    public String f_momentText;
    public String f_thumbnail;

    /** The moment's type. */
    public int type;
    /** Built by the views from the moment, like a FeedItem's. */
    public Object contentForm;

    /**
     * Reads each key with an opt call, so a missing key never throws: it leaves 0 in a number
     * field and an empty string in a text field. Several keys differ from the field names
     * (nickname, avatar, color, v, replyNickname), so a new field needs the same key here and in
     * toJSON.
     */
    public static FeedMsg parseJson(JSONObject json) {
        FeedMsg m = new FeedMsg();
        m.f_feedId = json.optLong("feedId");
        m.f_gameId = json.optLong("gameId");
        m.f_type = json.optInt("type");
        m.f_commentId = json.optLong("commentId");
        m.f_rootCommentId = json.optLong("rootCommentId");
        m.f_userId = json.optLong("userId");
        m.f_roleId = json.optLong("roleId");
        m.f_name = json.optString("nickname");
        m.f_roleIcon = json.optString("avatar");
        m.f_desc = json.optString("desc");
        m.f_sex = json.optInt("sex");
        m.f_nickNameColor = json.optString("color");
        m.f_jumpType = json.optInt("jumpType");
        m.f_vipTips = json.optString("v");
        m.f_userLevel = json.optString("userLevel");
        m.f_replyUserId = json.optLong("replyUserId");
        m.f_replyRoleId = json.optLong("replyRoleId");
        m.f_replyName = json.optString("replyNickname");
        m.f_text = json.optString("text");
        m.f_links = json.optString("links");
        m.f_time = json.optLong("time");
        m.f_timeDesc = json.optString("timeDesc");
        m.f_momentText = json.optString("momentText");
        m.f_thumbnail = json.optString("thumbnail");
        return m;
    }

    /**
     * Mirrors parseJson key for key. A null text field is left out of the object, since put with a
     * null value removes the key, and parseJson then reads it back as an empty string; for
     * example, f_replyName null comes back as "".
     */
    public static JSONObject toJSON(FeedMsg m) {
        JSONObject json = new JSONObject();
        try {
            json.put("feedId", m.f_feedId);
            json.put("gameId", m.f_gameId);
            json.put("type", m.f_type);
            json.put("commentId", m.f_commentId);
            json.put("rootCommentId", m.f_rootCommentId);
            json.put("userId", m.f_userId);
            json.put("roleId", m.f_roleId);
            json.put("nickname", m.f_name);
            json.put("avatar", m.f_roleIcon);
            json.put("desc", m.f_desc);
            json.put("sex", m.f_sex);
            json.put("color", m.f_nickNameColor);
            json.put("jumpType", m.f_jumpType);
            json.put("v", m.f_vipTips);
            json.put("userLevel", m.f_userLevel);
            json.put("replyUserId", m.f_replyUserId);
            json.put("replyRoleId", m.f_replyRoleId);
            json.put("replyNickname", m.f_replyName);
            json.put("text", m.f_text);
            json.put("links", m.f_links);
            json.put("time", m.f_time);
            json.put("timeDesc", m.f_timeDesc);
            json.put("momentText", m.f_momentText);
            json.put("thumbnail", m.f_thumbnail);
        } catch (JSONException e) {
            // Every key is a fixed name, so the catch is there because put declares the checked
            // exception; if it ran, the object would be returned holding only the keys put so far.
            e.printStackTrace();
        }
        return json;
    }
}
