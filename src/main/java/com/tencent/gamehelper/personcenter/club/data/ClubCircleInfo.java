/*
 * Builds a table-annotated circle record for one user from a JSON string. The user id is always
 * set. The name, description, id and icon fields are filled only when the string parses as a JSON
 * object.
 */
package com.tencent.gamehelper.personcenter.club.data;

import com.tencent.bible.db.annotation.Column;
import com.tencent.bible.db.annotation.Id;
import com.tencent.bible.db.annotation.Table;

import org.json.JSONObject;

/**
 * 圈子信息
 */

@Table(version=1)
public class ClubCircleInfo {
    @Id(strategy=1)
    private long userid;
    @Column
    public String circlename;// 名字
    @Column
    public String circledes;//次内容
    @Column
    public int circleid;//cleId
    @Column()
    public String circleicon;//icon; ==圈子的头像


    /**
     * Never returns null. A null or unparsable string gives an object with only userid set, and
     * missing keys fall back to optString and optInt defaults.
     */
    public static ClubCircleInfo parseCircleInfo(String jsonString, long userid,String httpurl){
        ClubCircleInfo circleinfo = new ClubCircleInfo();
        circleinfo.userid = userid;
        if(jsonString != null){
            JSONObject jsonObject ;
            try {
                jsonObject = new JSONObject(jsonString);

                if(jsonObject == null){
                    return circleinfo;
                }

                circleinfo.circlename = jsonObject.optString("name");
                // The description field takes the "userNum" key's value, not a description key.
                circleinfo.circledes = jsonObject.optString("userNum");
                circleinfo.circleid = jsonObject.optInt("cleId");
                circleinfo.circleicon = jsonObject.optString("icon");

            } catch (Exception e) {
                return circleinfo;
            }
        }
        return circleinfo;
    }

}
