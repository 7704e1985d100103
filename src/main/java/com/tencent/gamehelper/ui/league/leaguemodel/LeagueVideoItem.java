package com.tencent.gamehelper.ui.league.leaguemodel;

/** A video of a match in a league's compete list (filled by the list from the match's videoInfo). */
public class LeagueVideoItem {
    public String icon;
    public String title;
    public String url;
    public int infoId = -1;
}
