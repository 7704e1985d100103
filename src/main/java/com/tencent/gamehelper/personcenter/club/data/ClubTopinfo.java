/*
 * Collects a club's top entries from a JSON object into one ordered list. All objects in the
 * "info" array come first, tagged type 0, followed by all objects in the "moment" array, tagged
 * type 1. Array elements that are not objects are skipped. The list is stored with the club id as
 * the row key, and getTopSize reports its length.
 */
package com.tencent.gamehelper.personcenter.club.data;

import com.tencent.bible.db.annotation.Column;
import com.tencent.bible.db.annotation.Id;
import com.tencent.bible.db.annotation.Table;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

@Table(version=1)
public class ClubTopinfo {

    public static final int CLUB_TOP_CONTENT_TYPE_INFO = 0;// 来自 info 信息
    public static final int CLUB_TOP_CONTENT_TYPE_MOMENT = 1;// 来自 moment 动态

    /**
     * With a null object, tops stays null and only clubid is set. A non-null object always gets a
     * list, which may be empty. For example, an info array of 2 objects and a moment array of 1
     * gives tops [info, info, moment] with size 3.
     */
    public static ClubTopinfo parseInfo(JSONObject jsonObject, long clubid){

        ClubTopinfo topinfo = new ClubTopinfo();
        if (jsonObject != null) {
            topinfo.tops = new ArrayList<ClubTopContentinfo>();
            JSONArray jsonArray = jsonObject.optJSONArray("info");// 先截取info段信息，并加入一级序列
            if (jsonArray != null && jsonArray.length() > 0) {
                int length = jsonArray.length();
                for (int i = 0; i < length; i++) {//循环取 info信息
                    JSONObject obj = jsonArray.optJSONObject(i);
                    if (obj != null) {
                        ClubTopContentinfo info = ClubTopContentinfo.parseInfo(obj, CLUB_TOP_CONTENT_TYPE_INFO);
                        topinfo.tops.add(info);
                    }
                }
            }


            JSONArray jsonArray2 = jsonObject.optJSONArray("moment");// 再截取moment段信息，并加入一级序列
            if (jsonArray2 != null && jsonArray2.length() > 0) {
                if (jsonArray2 != null && jsonArray2.length() > 0) {
                    int length = jsonArray2.length();
                    for (int i = 0; i < length; i++) {//循环取 moment信息
                        JSONObject obj = jsonArray2.optJSONObject(i);
                        if (obj != null) {
                            ClubTopContentinfo info = ClubTopContentinfo.parseInfo(obj, CLUB_TOP_CONTENT_TYPE_MOMENT);
                            topinfo.tops.add(info);
                        }
                    }
                }
            }
        }

        // The club id comes from the caller, not the JSON, and is set even when the object is
        // null.
        topinfo.clubid = clubid;

        return topinfo;
    }

    @Id(strategy=1)
    public long clubid;

    /**
     * The whole list is stored as one column of the club's row.
     */
    @Column
    public ArrayList<ClubTopContentinfo> tops;

    /**
     * Returns 0 when tops is null, which happens after parseInfo received a null object.
     */
    public int getTopSize(){
        int size = 0;
        if(tops != null){
            size += tops.size();
        }
        return size;
    }
}
