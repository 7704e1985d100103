package com.tencent.gamehelper.ui.league.leaguemodel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** A group of a league's score table: its name (gname) and its rows (plist). */
public class ScoreNav {
    public String gname;
    public List<ScoreItem> list = new ArrayList<>();

    public ScoreNav(JSONObject json) {
        gname = json.optString("gname");
        JSONArray plist = json.optJSONArray("plist");
        if (plist != null) {
            for (int i = 0; i < plist.length(); i++) {
                JSONObject player = plist.optJSONObject(i);
                if (player != null) {
                    list.add(new ScoreItem(player));
                }
            }
        }
    }
}
