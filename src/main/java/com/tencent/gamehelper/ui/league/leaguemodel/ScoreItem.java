package com.tencent.gamehelper.ui.league.leaguemodel;

import org.json.JSONObject;

/** A row of a league's score table; rank below 0 marks the table's header row. */
public class ScoreItem {
    public int rank;
    public String rankIcon;
    public String teamIcon;
    public String name;
    public int win;
    public int lose;
    public int point;

    public ScoreItem(int rank) {
        this.rank = rank;
    }

    public ScoreItem(JSONObject json) {
        rank = json.optInt("rank");
        rankIcon = json.optString("rankIcon");
        teamIcon = json.optString("teamIcon");
        name = json.optString("name");
        win = json.optInt("win");
        lose = json.optInt("lose");
        point = json.optInt("point");
    }
}
