/*
 * Table-annotated row for one pinned top entry, built from a JSON object's id, title and time
 * strings plus a type tag recording which section it came from.
 */
package com.tencent.gamehelper.personcenter.club.data;

import com.tencent.bible.db.annotation.Column;
import com.tencent.bible.db.annotation.Id;
import com.tencent.bible.db.annotation.Table;

import org.json.JSONObject;

@Table(version=1)
public class ClubTopContentinfo {

    /**
     * A null object still yields an entry with only toptype set. Missing keys become empty strings
     * through optString.
     */
    public static ClubTopContentinfo parseInfo(JSONObject jsonObject, int topContentType){
        ClubTopContentinfo info = new ClubTopContentinfo();
        if (jsonObject != null){
            info.topid = jsonObject.optString("id");
            info.toptitle = jsonObject.optString("title");
            info.toptime = jsonObject.optString("time");
        }
        info.toptype = topContentType;
        return info;
    }

    @Id(strategy = 3)
    public long _id;

    @Column
    public String topid;
    @Column
    public String toptitle;
    @Column
    public String toptime;
    @Column
    public int toptype;
}
