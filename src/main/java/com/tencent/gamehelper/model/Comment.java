/*
 * Models a comment and its replies as a database row and converts it to and from the server JSON.
 * parseComment reads every field, the medals from xunzhang and the raw reply array from
 * subComments, and toJson writes the scalar fields back under the same keys. Replies exist only as
 * JSON text in f_subCommentInfos. subCommentList is rebuilt from that text, limited to
 * showReplyNum, after every change, so the text, f_totalReplyNum and showReplyNum have to change
 * together, as they do in joinSubComment and removeSubComment.
 */
package com.tencent.gamehelper.model;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A comment on an information article. A top comment keeps its replies as a JSON array in
 * f_subCommentInfos (each reply in the form parseComment reads); a reply names its top comment
 * in f_parentCommentId.
 */
public class Comment extends DBItem implements Serializable {
    /**
     * A fixed serialVersionUID stops Java serialization from deriving one from the shape of the
     * class.
     */
    private static final long serialVersionUID = 1;

    public static DBInfo dbInfo = initAutoDBInfo(Comment.class);
    public static String CREATE_TABLE = getCreateSql(dbInfo);

    @DBFieldAnnotation(primaryKey = 1, defValue = "")
    public long f_id;
    public String f_commentId;
    public String f_parentCommentId;
    public String f_subReplyCommentId;
    public long f_iInfoId;
    public String f_targetId;
    public int f_type;
    public int f_isNew;
    public String f_content;
    public long f_commentTime;
    public String f_userId;
    public String f_userName;
    public String f_userIcon;
    public int f_sex;
    public String f_vipTips;
    public String f_color;
    public String f_border;
    public String f_userLevel;
    public String f_userExtInfo;
    public int f_online;
    public int f_jumpType;
    public int f_vest;
    public long f_roleId;
    public String f_roleName;
    public String f_roleIcon;
    public String f_roleDesc;
    public String f_roleJob;
    public String f_roleLevel;
    public String f_areaName;
    public String f_serverName;
    public int f_goodAmount;
    public boolean f_isGood;
    public boolean f_isHotComment;
    public int f_totalReplyNum;
    public int f_moreReply;
    public String f_subCommentInfos;
    public long f_replyUserId;
    public long f_replyRoleId;
    public String f_replyRoleName;
    public String f_replyNickName;
    public int f_replyVest;
    public int f_replyJumpType;
    public long f_reviewedId;
    public String f_reviewedName;
    public String f_reviewedContent;
    public String f_support;
    public int f_supportColor;

    /**
     * Passed down unchanged from parseComment to every reply it parses.
     */
    public int whiteStatus;
    /** Replies shown under the comment so far. */
    public int showReplyNum;
    /**
     * Starts as an empty list, so a newly built comment never has a null reply list.
     */
    public List<Comment> subCommentList = new ArrayList<>();
    /**
     * Null when the JSON had no xunzhang array; an empty list when the array held no objects.
     */
    public ArrayList<MedalInfo> medalInfos;
    public int heroWeaponNumb;
    public float infoScore;
    /** Set by the list that shows the comment. */
    public transient Object extra;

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

    @Override
    public String[] getWhereArgs() {
        return new String[]{"f_commentId"};
    }

    public static Comment parseComment(JSONObject json, int whiteStatus) {
        Comment c = new Comment();
        c.whiteStatus = whiteStatus;
        c.f_commentId = json.optString("commentId");
        c.f_parentCommentId = json.optString("parentCommentId");
        c.f_subReplyCommentId = json.optString("subReplyCommentId");
        c.f_iInfoId = json.optLong("iInfoId");
        c.f_targetId = json.optString("targetId");
        c.f_content = json.optString("content");
        c.f_commentTime = json.optLong("time");
        c.f_userId = json.optString("userId");
        c.f_userName = json.optString("nickname");
        c.f_userIcon = json.optString("avatar");
        c.f_sex = json.optInt("sex");
        c.f_vipTips = json.optString("v");
        c.f_color = json.optString("color");
        c.f_border = json.optString("border");
        c.f_userLevel = json.optString("userLevel");
        c.f_userExtInfo = json.optString("userExtInfo");
        c.f_online = json.optInt("online");
        c.f_jumpType = json.optInt("jumpType");
        c.f_vest = json.optInt("vest");
        c.f_roleId = json.optLong("roleId");
        c.f_roleName = json.optString("roleName");
        c.f_roleIcon = json.optString("roleIcon");
        c.f_roleDesc = json.optString("roleDesc");
        c.f_roleJob = json.optString("roleJob");
        c.f_roleLevel = json.optString("level");
        c.f_areaName = json.optString("areaName");
        c.f_serverName = json.optString("serverName");
        c.f_goodAmount = json.optInt("goodAmount");
        // The server's numeric flags become booleans: any value other than 1 reads as false, and
        // toJson writes them back as 1 or 0.
        c.f_isGood = json.optInt("isGood") == 1;
        c.f_isHotComment = json.optInt("isHot") == 1;
        c.f_totalReplyNum = json.optInt("replyNum");
        c.f_replyUserId = json.optLong("replyUserId");
        c.f_replyRoleId = json.optLong("replyRoleId");
        c.f_replyRoleName = json.optString("replyRoleName");
        c.f_replyNickName = json.optString("replyNickname");
        c.f_replyVest = json.optInt("replyVest");
        c.f_replyJumpType = json.optInt("replyJumpType");
        c.f_reviewedId = json.optLong("reviewedId");
        c.f_reviewedName = json.optString("reviewedName");
        c.f_reviewedContent = json.optString("reviewedContent");
        c.f_support = json.optString("support");
        c.f_supportColor = json.optInt("supportColor");
        c.heroWeaponNumb = json.optInt("heroWeaponNumb");
        // optDouble falls back to 0 when infoScore is absent.
        c.infoScore = (float) json.optDouble("infoScore", 0);
        // hasMore is kept as 1 or 0 in f_moreReply.
        c.f_moreReply = json.optBoolean("hasMore") ? 1 : 0;
        JSONArray medals = json.optJSONArray("xunzhang");
        if (medals != null) {
            c.medalInfos = new ArrayList<>();
            for (int i = 0; i < medals.length(); i++) {
                // Entries that are not JSON objects are skipped.
                JSONObject m = medals.optJSONObject(i);
                if (m != null) {
                    MedalInfo medal = new MedalInfo();
                    medal.medalIcon = m.optString("picURL");
                    medal.medalDesc = m.optString("desc");
                    c.medalInfos.add(medal);
                }
            }
        }
        JSONArray subs = json.optJSONArray("subComments");
        // An absent array stores an empty string, which subArray treats as no replies.
        c.f_subCommentInfos = subs == null ? "" : subs.toString();
        // The total is raised to at least the number of replies sent; for example, replyNum 2 with
        // 3 subComments gives 3.
        if (subs != null && c.f_totalReplyNum < subs.length()) {
            c.f_totalReplyNum = subs.length();
        }
        // showReplyNum is still 0 on a freshly built comment, so this list comes back empty until
        // a caller raises showReplyNum and rebuilds it.
        c.subCommentList = getSubCommentList(c);
        return c;
    }

    /** The comment in the form parseComment reads. */
    public JSONObject toJson() {
        // Medals, hasMore, subComments, heroWeaponNumb and infoScore are not written, so a comment
        // parsed back from this JSON has none of them.
        JSONObject json = new JSONObject();
        try {
            // JSONObject.put with a null value removes the key, so a null string field is absent
            // here and parseComment reads it back as an empty string.
            json.put("commentId", f_commentId);
            json.put("parentCommentId", f_parentCommentId);
            json.put("subReplyCommentId", f_subReplyCommentId);
            json.put("iInfoId", f_iInfoId);
            json.put("targetId", f_targetId);
            json.put("content", f_content);
            json.put("time", f_commentTime);
            json.put("userId", f_userId);
            json.put("nickname", f_userName);
            json.put("avatar", f_userIcon);
            json.put("sex", f_sex);
            json.put("v", f_vipTips);
            json.put("color", f_color);
            json.put("border", f_border);
            json.put("userLevel", f_userLevel);
            json.put("userExtInfo", f_userExtInfo);
            json.put("online", f_online);
            json.put("jumpType", f_jumpType);
            json.put("vest", f_vest);
            json.put("roleId", f_roleId);
            json.put("roleName", f_roleName);
            json.put("roleIcon", f_roleIcon);
            json.put("roleDesc", f_roleDesc);
            json.put("roleJob", f_roleJob);
            json.put("level", f_roleLevel);
            json.put("areaName", f_areaName);
            json.put("serverName", f_serverName);
            json.put("goodAmount", f_goodAmount);
            json.put("isGood", (f_isGood ? 1 : 0));
            json.put("isHot", (f_isHotComment ? 1 : 0));
            json.put("replyNum", f_totalReplyNum);
            json.put("replyUserId", f_replyUserId);
            json.put("replyRoleId", f_replyRoleId);
            json.put("replyRoleName", f_replyRoleName);
            json.put("replyNickname", f_replyNickName);
            json.put("replyVest", f_replyVest);
            json.put("replyJumpType", f_replyJumpType);
            json.put("reviewedId", f_reviewedId);
            json.put("reviewedName", f_reviewedName);
            json.put("reviewedContent", f_reviewedContent);
            json.put("support", f_support);
            json.put("supportColor", f_supportColor);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    private JSONArray subArray() {
        // Null, empty and unparsable text all give an empty array, so callers always get an array
        // back.
        if (!TextUtils.isEmpty(f_subCommentInfos)) {
            try {
                return new JSONArray(f_subCommentInfos);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return new JSONArray();
    }

    /** The first showReplyNum replies of the comment. */
    public static List<Comment> getSubCommentList(Comment comment) {
        List<Comment> list = new ArrayList<>();
        JSONArray subs = comment.subArray();
        // Stops at the smaller of the stored count and showReplyNum: with 5 stored and
        // showReplyNum 2, only the first 2 are read. A non-object entry is skipped but still uses
        // up a slot.
        for (int i = 0; i < subs.length() && i < comment.showReplyNum; i++) {
            JSONObject o = subs.optJSONObject(i);
            if (o != null) {
                // Each reply is parsed with the parent's whiteStatus, and its own subCommentList
                // is empty because its showReplyNum starts at 0.
                list.add(parseComment(o, comment.whiteStatus));
            }
        }
        return list;
    }

    /** Adds a reply after the held ones and shows them all, so the new reply is shown at once. */
    public void joinSubComment(Comment reply) {
        JSONArray subs = subArray();
        // The reply is appended last, in toJson form, so it keeps only the fields toJson writes.
        subs.put(reply.toJson());
        f_subCommentInfos = subs.toString();
        // The total goes up by one whatever value it held before.
        f_totalReplyNum++;
        // Showing every stored reply puts the new reply, which is last in the array, inside the
        // limit.
        showReplyNum = subs.length();
        subCommentList = getSubCommentList(this);
    }

    public void removeSubComment(String commentId) {
        JSONArray subs = subArray();
        JSONArray kept = new JSONArray();
        for (int i = 0; i < subs.length(); i++) {
            JSONObject o = subs.optJSONObject(i);
            // Every reply whose commentId matches is dropped, and so is any entry that is not a
            // JSON object.
            if (o != null && !TextUtils.equals(o.optString("commentId"), commentId)) {
                kept.put(o);
            }
        }
        int removed = subs.length() - kept.length();
        f_subCommentInfos = kept.toString();
        // Both counts fall by the number removed and stop at 0; for example, a total of 1 with 2
        // removed gives 0.
        f_totalReplyNum = Math.max(f_totalReplyNum - removed, 0);
        showReplyNum = Math.max(showReplyNum - removed, 0);
        subCommentList = getSubCommentList(this);
    }
}
