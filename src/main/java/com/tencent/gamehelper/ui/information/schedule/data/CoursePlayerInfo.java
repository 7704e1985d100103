/*
 * Holds one player's line in a match's stat table as a database row keyed by the match id.
 * parseInfo maps a JSON player object onto the fields and keeps kill, death, assist, kd and mvp as
 * the strings the server sends. It returns null for a null object. CourseDetailPlayerFragment
 * calls it once per entry of each team's array.
 */
package com.tencent.gamehelper.ui.information.schedule.data;

import com.tencent.bible.db.annotation.Column;
import com.tencent.bible.db.annotation.Id;
import com.tencent.bible.db.annotation.Table;

import org.json.JSONObject;

@Table(version = 3)
public class CoursePlayerInfo {
    @Id(strategy = 1)
    public long midid; //比赛id

    @Column
    public long userid;
    @Column
    public String headshot; //头像框url
    @Column
    public String playername; //选手名称
    @Column
    public String playerkd; //选手kda
    @Column
    public String playerkill; // 选手战绩kill
    @Column
    public String playerdeath; //选手战绩death
    @Column
    public String playerassist; // 选手战绩assist
    @Column
    public String playermvp; //选手战绩mvp
    @Column
    public String playeravatar; //选手头像 url

    @Column
    public String flag;

    public static CoursePlayerInfo parseInfo(JSONObject itemJson, long gameid) {
        CoursePlayerInfo playerInfo = null;
        if (itemJson != null) {
            playerInfo = new CoursePlayerInfo();
            // Every player of one match gets the same midid, because the id comes from the caller
            // and not from the JSON.
            playerInfo.midid = gameid;

            // optString gives an empty string, not null, for a missing key, so absent stats show
            // up as "".
            playerInfo.playername = itemJson.optString("nick");
            playerInfo.playerkd = itemJson.optString("kd");
            playerInfo.playerassist = itemJson.optString("assist");
            playerInfo.playerkill = itemJson.optString("kill");
            playerInfo.playerdeath = itemJson.optString("death");
            playerInfo.playermvp = itemJson.optString("mvp");
            playerInfo.playeravatar = itemJson.optString("avatar");
            playerInfo.flag = itemJson.optString("flag");
            playerInfo.headshot = itemJson.optString("headshot");
            // A missing "userId" yields 0.
            playerInfo.userid = itemJson.optLong("userId");
        }
        return playerInfo;
    }
}
