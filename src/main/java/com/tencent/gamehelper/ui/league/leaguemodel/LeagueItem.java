/*
 * Holds one league row built from server JSON, or a placeholder row built from an id and a title.
 * The JSON constructor reads each field with opt defaults. It keeps the whole object as text in
 * param and builds the league's tabs from "buttonList" as MenuInfo objects. It implements
 * Serializable and holds its tabs in a Serializable list.
 */
package com.tencent.gamehelper.ui.league.leaguemodel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A league (or a match of a league's compete list) as the league lists send it. menuList,
 * bannerList and videoInfo stay JSON text; the screens parse them. id 0 is the lists' loading row.
 */
public class LeagueItem implements Serializable {
    public long id;
    public int buttonId;
    public String title;
    public String icon;
    public int status;
    public String startTime;
    public String endTime;
    public String param;
    public String menuList;
    public String bannerList;
    /**
     * Starts empty, so it is never null, even when the JSON has no "buttonList".
     */
    public List<MenuInfo> buttonList = new ArrayList<>();
    public String process;
    public String time;
    public String teamAName;
    public String teamALogo;
    public int teamAScore;
    public boolean teamAPromoted;
    public String teamBName;
    public String teamBLogo;
    public int teamBScore;
    public String videoInfo;

    public LeagueItem() {
    }

    public LeagueItem(long id) {
        this.id = id;
    }

    public LeagueItem(long id, String title) {
        this.id = id;
        this.title = title;
    }

    public LeagueItem(JSONObject json) {
        // "eId" wins, with "id" as its fallback and 0 when both are missing. For example, {"id":7}
        // falls back to 7.
        id = json.optLong("eId", json.optLong("id"));
        buttonId = json.optInt("buttonId");
        title = json.optString("title");
        icon = json.optString("icon");
        status = json.optInt("status");
        startTime = json.optString("startTime");
        endTime = json.optString("endTime");
        // Keeps the full source object as text, including the keys this class does not read.
        param = json.toString();
        // The null fallback leaves the field null when the key is missing, so a missing list can
        // be told apart from an empty one.
        menuList = json.optString("menuList", null);
        bannerList = json.optString("bannerList", null);
        JSONArray buttons = json.optJSONArray("buttonList");
        if (buttons != null) {
            for (int i = 0; i < buttons.length(); i++) {
                JSONObject button = buttons.optJSONObject(i);
                if (button != null) {
                    // Each tab gets the object's gameId and this item's id, which is why id is
                    // read first. Its position is i + 1 and its parent position is 0, as a top
                    // tab. Non-object entries are skipped but still use up their index, so [obj,
                    // "x", obj] gives positions 1 and 3.
                    buttonList.add(new MenuInfo(button, json.optInt("gameId"), id, i + 1, 0));
                }
            }
        }
        process = json.optString("process");
        time = json.optString("time");
        teamAName = json.optString("teamAName");
        teamALogo = json.optString("teamALogo");
        teamAScore = json.optInt("teamAScore");
        // A missing key reads as false.
        teamAPromoted = json.optBoolean("teamAPromoted");
        teamBName = json.optString("teamBName");
        teamBLogo = json.optString("teamBLogo");
        teamBScore = json.optInt("teamBScore");
        videoInfo = json.optString("videoInfo", null);
    }
}
