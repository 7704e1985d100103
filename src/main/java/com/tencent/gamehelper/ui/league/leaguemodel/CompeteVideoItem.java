package com.tencent.gamehelper.ui.league.leaguemodel;

/** A video of a finished match in the schedule list (filled by the list from its videoJson). */
public class CompeteVideoItem {
    public String iconUrl;
    public String title;
    public String url;
    public int infoId = -1;
}
