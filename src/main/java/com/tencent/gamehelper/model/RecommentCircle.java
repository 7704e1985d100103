/*
 * Describes a circle both as a row of the annotated table mapping and as parsed from JSON. parse
 * fills the columns from a JSON object, parseCircle copies a subset into a Circle, and
 * getFirstGameid reads the gameids list that parse appends to.
 */
package com.tencent.gamehelper.model;

import com.tencent.bible.db.annotation.Column;
import com.tencent.bible.db.annotation.Id;
import com.tencent.bible.db.annotation.Table;
import com.tencent.common.util.JsonUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

@Table(
        version = 6
)
public class RecommentCircle {

    /**
     * Used as the id column name, so the key field is stored as cirId.
     */
    public static final String CIRCLE_ID = "cirId";//主键
    /**
     * Column name given to oriMomentnum through its Column annotation.
     */
    public static final String ORI_MOMENT_NUM = "oriMomentnum";


    /**
     * 圈子id
     */
    @Id(name = CIRCLE_ID, strategy = 1)
    public long cirId;

    /**
     * 圈子类型
     */
    @Column
    public int category;

    /**
     * 是否有效
     */
    @Column
    public int isValid;

    /**
     * 游戏id
     */
    @Column
    public int gameid;

    /**
     * Starts as an empty list, so parse can append without a null check.
     */
    @Column
    public ArrayList<Long> gameids = new ArrayList<>(0);

    /**
     * 圈子名称
     */
    @Column
    public String name;

    @Column
    public int showId;

    /**
     * 圈子图标url
     */
    @Column
    public String icon;

    /**
     * 圈子历史访问量
     */
    @Column
    public int visitNum;

    /**
     * 圈子总动态数
     */
    @Column
    public String momentNum;

    /**
     * 圈子总用户数
     */
    @Column
    public String userNum;

    /**
     * 圈主id
     */
    @Column
    public long ownerId;

    /**
     * 是否需要审核
     */
    @Column
    public int isVerify;

    /**
     * 是否可以邀请
     */
    @Column
    public int isInvite;

    /**
     * 所在位置
     */
    @Column
    public int location;

    /**
     * 圈子简介
     */
    @Column
    public String desc;

    /**
     * 是否是管理员
     */
    @Column
    public int isAdmin;

    /**
     * 入圈验证类型
     */
    @Column
    public int verifyType;

    /**
     * 头像url
     */
    @Column
    public String avatars;

    /**
     * 圈子评分
     */
    @Column
    public int score;
    /**
     * 是否在圈圈里
     */
    @Column
    public int isIn;

    /**
     * 加入状态
     */
    @Column
    public int joinstatus;

    /**
     * 圈子动态信息
     */
    @Column
    public String momentInfo;

    /**
     * 原帖用户数
     */
    @Column
    public int oriUsernum;

    /**
     * 原帖总数
     */
    @Column(name = ORI_MOMENT_NUM)
    public int oriMomentnum;

    @Column
    public String latestMomentContent;

    @Column
    public String latestMomentPublishTime;

    public static RecommentCircle parse(JSONObject object) {

        if (object == null)
            return null;

        RecommentCircle recommentCircle = new RecommentCircle();

        // The id is read from the key cleId, not cirId.
        recommentCircle.cirId = JsonUtil.optLong(object, "cleId");
        recommentCircle.category = object.optInt("category");
        recommentCircle.isValid = object.optInt("isValid");
        recommentCircle.gameid = object.optInt("gameId");
        final JSONArray gameIds = object.optJSONArray("gameIds");
        // Entries are appended in JSON order; an absent or empty gameIds leaves the list empty.
        if (gameIds != null && gameIds.length() > 0) {
            for (int i = 0; i < gameIds.length(); i++) {
                recommentCircle.gameids.add(gameIds.optLong(i));
            }
        }

        recommentCircle.name = object.optString("name");
        recommentCircle.showId = object.optInt("showId");
        recommentCircle.icon = object.optString("icon");
        recommentCircle.visitNum = object.optInt("visitNum");
        recommentCircle.momentNum = object.optString("momentNum");
        recommentCircle.userNum = object.optString("userNum");
        recommentCircle.ownerId = object.optLong("ownerId");
        recommentCircle.isVerify = object.optInt("isVerify");
        recommentCircle.isInvite = object.optInt("isInvite");
        recommentCircle.location = object.optInt("location");
        recommentCircle.desc = object.optString("desc");
        recommentCircle.isAdmin = object.optInt("isAdmin");
        recommentCircle.verifyType = object.optInt("verifyType");
        recommentCircle.avatars = object.optString("avatars");
        recommentCircle.score = object.optInt("score");
        recommentCircle.isIn = object.optInt("isIn", 0);
        // momentInfo is read twice: optString keeps the raw text, which for an object value is its
        // JSON text, and the object form below supplies the latest moment's text and time
        // description.
        recommentCircle.momentInfo = object.optString("momentInfo");
        recommentCircle.oriUsernum = object.optInt("oriUserNum");
        recommentCircle.oriMomentnum = object.optInt("oriMomentNum");
        recommentCircle.joinstatus = object.optInt("joinStatus");

        JSONObject momentJson = object.optJSONObject("momentInfo");
        // If momentInfo is not an object, both latestMoment fields stay null.
        if (momentJson != null){
            recommentCircle.latestMomentContent = momentJson.optString("text");
            recommentCircle.latestMomentPublishTime = momentJson.optString("timeDesc");
        }

        return recommentCircle;
    }

    /**
     * Returns 0 when gameids is null or empty, else its first entry; gameIds [5, 9] gives 5.
     */
    public long getFirstGameid() {
        return (gameids != null && gameids.size() > 0) ? gameids.get(0) : 0l;
    }

    /**
     * Copies id, name, desc, icon, avatars, counts and gameid; group id, group type and new-moment
     * count are fixed at 0, and gameids is not carried over.
     */
    public Circle parseCircle() {
        Circle circle = new Circle();
        circle.f_circleId = cirId;
        circle.f_name = name;
        circle.f_desc = desc;
        circle.f_icon = icon;
        circle.f_groupId = 0l;
        circle.f_groupType = 0;
        circle.f_memberAvatars = avatars;
        circle.f_userNum = userNum;
        circle.f_momentNum = momentNum;
        circle.f_gameid = gameid;
        circle.f_newMomentNum = 0;

        return circle;
    }

    @Override
    public String toString() {
        return "RecommentCircle{" +
                "cirId=" + cirId +
                ", gameid=" + gameid +
                ", name='" + name + '\'' +
                ", visitNum=" + visitNum +
                ", momentNum='" + momentNum + '\'' +
                ", userNum='" + userNum + '\'' +
                ", isAdmin=" + isAdmin +
                ", isIn=" + isIn +
                '}';
    }
}
