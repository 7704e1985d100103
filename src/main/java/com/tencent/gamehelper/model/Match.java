/*
 * Holds one match between two teams plus fan support counts, parsed from JSON by two static
 * helpers. parseMatch merges full match data into a new or existing object. parseMatchSupportInfo
 * builds a fresh object holding only the support numbers.
 */
package com.tencent.gamehelper.model;

import com.tencent.common.util.JsonUtil;

import org.json.JSONObject;

public class Match {

    public String mId;
    public String eId;
    public String namea;
    public String nameb;
    public String supTeamId;// 支持的队伍ID
    public String loga;
    public String logb;
    public String aid;
    public String bid;
    public int aSupNum;
    public int bSupNum;
    public String aSupNumDesc;
    public String bSupNumDesc;
    public long currentTime;

    /**
     * Without both mId and eId the json is ignored, and the given match, possibly null, is
     * returned unchanged. Other keys are copied only when present, so a partial update keeps
     * earlier values. The logoa and logob keys fill loga and logb.
     */
    public static Match parseMatch(JSONObject json, Match match) {
        if (json == null || !json.has("mId") || !json.has("eId")) {
            return match;
        }

        if (match == null) {
            match = new Match();
        }
        match.mId = json.optString("mId");
        match.eId = json.optString("eId");
        if (json.has("namea")) {
            match.namea = json.optString("namea");
        }
        if (json.has("nameb")) {
            match.nameb = json.optString("nameb");
        }
        if (json.has("logoa")) {
            match.loga = json.optString("logoa");
        }
        if (json.has("logob")) {
            match.logb = json.optString("logob");
        }
        if (json.has("aid")) {
            match.aid = json.optString("aid");
        }
        if (json.has("bid")) {
            match.bid = json.optString("bid");
        }
        if (json.has("aSupNum")) {
            match.aSupNum = json.optInt("aSupNum");
        }
        if (json.has("bSupNum")) {
            match.bSupNum = json.optInt("bSupNum");
        }
        if (json.has("supTeamId")) {
            match.supTeamId = json.optString("supTeamId");
        }
        if (json.has("currentTime")) {
            match.currentTime = JsonUtil.optLong(json,"currentTime");
        }
        return match;
    }

    /**
     * Returns null for null input. Missing keys give 0 counts and empty descriptions, and the team
     * and id fields stay null.
     */
    public static Match parseMatchSupportInfo(JSONObject json) {
        if (json == null) {
            return null;
        }
        Match match = new Match();
        match.aSupNum = json.optInt("aSupNum");
        match.bSupNum = json.optInt("bSupNum");
        match.aSupNumDesc = json.optString("aSupNumDesc");
        match.bSupNumDesc = json.optString("bSupNumDesc");
        return match;
    }
}
