/*
 * Holds one side of a match as a database row keyed by the match id: a name, an icon and an int
 * flag in isfirst. parseInfo is a plain factory that copies its arguments, with no JSON or null
 * handling.
 */
package com.tencent.gamehelper.ui.information.schedule.data;

import com.tencent.bible.db.annotation.Column;
import com.tencent.bible.db.annotation.Id;
import com.tencent.bible.db.annotation.Table;

@Table(version = 1)
public class CoursePlayerTeamInfo {
    @Id(strategy = 1)
    public long midid; //比赛id

    @Column
    public int isfirst;
    @Column
    public String palyerteamname;
    @Column
    public String palyerteamicon;

    public static CoursePlayerTeamInfo parseInfo(String teamName, String teamIcon, long matchId, int teamId) {
        CoursePlayerTeamInfo playerTeamInfo = new CoursePlayerTeamInfo();
        playerTeamInfo.midid = matchId;
        playerTeamInfo.palyerteamname = teamName;
        playerTeamInfo.palyerteamicon = teamIcon;
        // isfirst takes the teamId argument exactly as given.
        playerTeamInfo.isfirst = teamId;

        return playerTeamInfo;
    }
}
