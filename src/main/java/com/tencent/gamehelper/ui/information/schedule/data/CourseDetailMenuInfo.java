/*
 * Holds one tab of a match detail page as a database row. parseInfo copies the tab's type, label
 * and link from a JSON item, stamps it with the match id the caller passes, and returns null for a
 * null item.
 */
package com.tencent.gamehelper.ui.information.schedule.data;

import com.tencent.bible.db.annotation.Column;
import com.tencent.bible.db.annotation.Id;
import com.tencent.bible.db.annotation.Table;

import org.json.JSONObject;

@Table(version = 1)
public class CourseDetailMenuInfo {
    public static final int TYPE_INFO = 2;
    public static final int TYPE_TEAM = 1;
    public static final int TYPE_VIDEO = 3;
    @Id(strategy = 1)
    public long midid; //比赛id
    @Column
    public int menutype = TYPE_TEAM; //1 队伍 2 数据 3 视频 / 直播

    @Column
    public String menuname; //tab显示的名称
    @Column
    public String muneinfo; //该tab跳转链接

    public static CourseDetailMenuInfo parseInfo(JSONObject itemjson, long gameid) {
        CourseDetailMenuInfo menuInfo = null;
        if (itemjson != null) {
            menuInfo = new CourseDetailMenuInfo();
            menuInfo.midid = gameid;

            menuInfo.menutype = itemjson.optInt("type");
            menuInfo.menuname = itemjson.optString("name");
            menuInfo.muneinfo = itemjson.optString("ext");
        }

        return menuInfo;
    }
}
