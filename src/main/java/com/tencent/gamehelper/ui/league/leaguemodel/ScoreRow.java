package com.tencent.gamehelper.ui.league.leaguemodel;

import org.json.JSONObject;

/** A row of the one-list score table: a label row (a group name, or "title" for the header) or a team's row. */
public class ScoreRow {
    public String label;
    public ScoreItem item;

    public ScoreRow(String label) {
        this.label = label;
    }

    public ScoreRow(JSONObject player) {
        this.item = new ScoreItem(player);
    }
}
