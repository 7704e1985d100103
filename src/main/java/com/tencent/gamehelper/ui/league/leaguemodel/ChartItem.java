package com.tencent.gamehelper.ui.league.leaguemodel;

import org.json.JSONObject;

/**
 * One match of a league schedule, read from the schedule lists (keys as the field names).
 * leagueStatus: 0 not started, 1 live, 2 over, 3 not started with an alarm set (set by the lists).
 */
public class ChartItem {
    public long mId;
    public long eId;
    public int subGameId;
    /** Section name the list shows above the first match of a group; "" when not shown. */
    public String sName = "";
    public String leagueName;
    public String leagueDate;
    public String leagueTime;
    public long leagueStamp;
    public long stime;
    public int leagueStatus;
    public int liveStatus;
    public String desc;
    public String teamaName;
    public String teamaLogo;
    public int teamaScore;
    public long teamauserid;
    public String teambName;
    public String teambLogo;
    public int teambScore;
    public long teambuserid;
    public long videoGroupId;
    public long imageGroupId;
    public int hasvideorecord;
    public int hastopvideo;
    public String vid;
    public String videotime;
    public String videoJson;

    /** A placeholder row (mId 0), such as the loading or empty row of a list. */
    public ChartItem(long mId, String sName) {
        this.mId = mId;
        this.sName = sName;
    }

    public ChartItem(JSONObject json) {
        this(json, "");
    }

    public ChartItem(JSONObject json, String sName) {
        this.sName = sName;
        mId = json.optLong("mId");
        eId = json.optLong("eId");
        subGameId = json.optInt("subGameId");
        leagueName = json.optString("leagueName");
        leagueDate = json.optString("leagueDate");
        leagueTime = json.optString("leagueTime");
        leagueStamp = json.optLong("leagueStamp");
        stime = json.optLong("stime");
        leagueStatus = json.optInt("leagueStatus");
        liveStatus = json.optInt("liveStatus");
        desc = json.optString("desc");
        teamaName = json.optString("teamaName");
        teamaLogo = json.optString("teamaLogo");
        teamaScore = json.optInt("teamaScore");
        teamauserid = json.optLong("teamauserid");
        teambName = json.optString("teambName");
        teambLogo = json.optString("teambLogo");
        teambScore = json.optInt("teambScore");
        teambuserid = json.optLong("teambuserid");
        videoGroupId = json.optLong("videoGroupId");
        imageGroupId = json.optLong("imageGroupId");
        hasvideorecord = json.optInt("hasvideorecord");
        hastopvideo = json.optInt("hastopvideo");
        vid = json.optString("vid");
        videotime = json.optString("videotime");
        Object video = json.opt("videoJson");
        videoJson = video == null ? null : video.toString();
    }
}
