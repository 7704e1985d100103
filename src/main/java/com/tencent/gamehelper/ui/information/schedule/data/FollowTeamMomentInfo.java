/*
 * Parses one moment of a followed team (text, links, type and time) from JSON. It returns null for
 * a null or empty object and for a moment that has neither an id nor text.
 */
package com.tencent.gamehelper.ui.information.schedule.data;

import android.text.TextUtils;

import com.tencent.bible.db.annotation.Column;
import com.tencent.bible.db.annotation.Id;
import com.tencent.bible.db.annotation.Table;

import org.json.JSONObject;

@Table(version = 1)
public class FollowTeamMomentInfo {

    @Id(strategy = 1)
    public int _id;

    @Column
    public long userid;
    @Column
    public long momentid;

    @Column
    public String text;
    @Column
    public String links;

    @Column
    public int type;

    @Column
    public long time;


    public static FollowTeamMomentInfo parse(JSONObject itemObject) {
        FollowTeamMomentInfo info = null;
        if (itemObject != null && itemObject.length() > 0) {
            info = new FollowTeamMomentInfo();
            info.userid = itemObject.optLong("userId");
            info.momentid = itemObject.optLong("momentId");
            info.text = itemObject.optString("text");
            info.links = itemObject.optString("links");
            info.type = itemObject.optInt("type");
            info.time = itemObject.optLong("time");

            // A moment is dropped only when it has no positive id and no text. For example,
            // momentId 0 with text "hi" is kept, while momentId 0 with "" becomes null.
            if (info.momentid <= 0 && TextUtils.isEmpty(info.text)) {
                info = null;
            }
        }
        return info;
    }

}
