/*
 * Turns the "conferences" array of a JSON response into a list of schedule entries. Each entry
 * pairs an event id and title with the game id the caller supplies. A null input gives null, while
 * an input with no array or an empty one gives an empty list, so callers must tell those two cases
 * apart.
 */
package com.tencent.gamehelper.ui.information.schedule.data;

import com.tencent.bible.db.annotation.Column;
import com.tencent.bible.db.annotation.Id;
import com.tencent.bible.db.annotation.Table;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

@Table(version = 1)
public class CourseScheduleinfo {
    @Id(strategy = 1)
    public long gameid; //游戏id

    @Column
    public long eid;
    @Column
    public String scheduletitle;

    public static ArrayList<CourseScheduleinfo> parseInfos(JSONObject jsonObject, long gameid) {
        ArrayList<CourseScheduleinfo> scheduleinfos = null;
        if (jsonObject != null) {
            scheduleinfos = new ArrayList<>();

            JSONArray conferenceArray = jsonObject.optJSONArray("conferences");
            if (conferenceArray != null && conferenceArray.length() > 0) {
                for (int pos = 0; pos < conferenceArray.length(); pos ++) {
                    JSONObject itemJson = conferenceArray.optJSONObject(pos);
                    // Entries that are not JSON objects are skipped, so the list can be shorter
                    // than the array.
                    if (itemJson != null) {
                        CourseScheduleinfo course = new CourseScheduleinfo();
                        course.gameid = gameid;
                        // The key is "eId"; a missing one yields 0.
                        course.eid = itemJson.optLong("eId");
                        course.scheduletitle = itemJson.optString("title");
                        scheduleinfos.add(course);
                    }
                }
            }
        }

        return scheduleinfos;
    }
}
