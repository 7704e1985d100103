/*
 * Turns the "teams" array of a JSON response into a list of team rows, each with club id, name and
 * avatar, stamped with the caller's game id. A null input gives null, while a missing or empty
 * array gives an empty list, so callers must tell those apart.
 */
package com.tencent.gamehelper.ui.information.schedule.data;

import com.tencent.bible.db.annotation.Column;
import com.tencent.bible.db.annotation.Id;
import com.tencent.bible.db.annotation.Table;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

@Table(version = 1)
public class CourseTeaminfo {

    @Id(strategy = 1)
    public long gameid; //游戏id

    @Column
    public long clubid;
    @Column
    public String teamname;
    @Column
    public String teamavatar;

    public static ArrayList<CourseTeaminfo> parseInfos(JSONObject jsonObject, long gameid) {
        ArrayList<CourseTeaminfo> teamsinfos = null;
        if (jsonObject != null) {
            teamsinfos = new ArrayList<>();

            // Despite its local name, conferenceArray holds the "teams" array here.
            JSONArray conferenceArray = jsonObject.optJSONArray("teams");
            if (conferenceArray != null && conferenceArray.length() > 0) {
                for (int pos = 0; pos < conferenceArray.length(); pos ++) {
                    JSONObject itemJson = conferenceArray.optJSONObject(pos);
                    // Entries that are not JSON objects are skipped, so the list can be shorter
                    // than the array.
                    if (itemJson != null) {
                        CourseTeaminfo teaminfo = new CourseTeaminfo();
                        teaminfo.gameid = gameid;
                        // A missing "clubId" yields 0.
                        teaminfo.clubid = itemJson.optLong("clubId");
                        teaminfo.teamname = itemJson.optString("name");
                        teaminfo.teamavatar = itemJson.optString("avatar");
                        teamsinfos.add(teaminfo);
                    }
                }
            }
        }

        return teamsinfos;
    }
}
