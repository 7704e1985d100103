/*
 * Parses one user's club membership from a JSON object keyed by game id into one table-annotated
 * row, with cludtype set to owner (1) or member (2). Both parsers walk the keys in the object's
 * order and stop at the key whose numeric value equals the current sub-game id from AccountMgr. If
 * no key matches, the last key and value seen are kept. In an owner reply each game id maps
 * straight to a club id. In a member reply it maps to a nested object holding a club id, a status
 * and an info block of profile fields.
 */
package com.tencent.gamehelper.personcenter.club.data;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.bible.db.annotation.Column;
import com.tencent.bible.db.annotation.Id;
import com.tencent.bible.db.annotation.Table;
import com.tencent.common.util.JsonUtil;
import com.tencent.gamehelper.manager.AccountMgr;

import java.util.Iterator;

import org.json.JSONObject;

@Table(version=1)
public class ClubContactInfo {

    /**
     * Values stored in cludtype: each parser sets its own value before reading any JSON, so even
     * an early return carries the row's kind.
     */
    public static final int CLUB_OWER = 1;
    public static final int CLUB_MEMBER = 2;
    /**
     * Always taken from the caller's argument, never from the JSON.
     */
    @Id(strategy=1)
    private long userid;

    @Column
    public int cludid;

    @Column
    public int cludtype;
    @Column
    public int gameid;

    @Column
    public int status;

    @Column
    public long infoqq;

    @Column
    public int infoage;

    @Column
    public String infoextramsg;

    @Column
    public String infoweiboinfo;

    @Column
    public int infoclanid;


    @Column
    public int infoennable;

    @Column
    public String infomemberid;


    @Column
    public String infofavorweapon;

    @Column
    public String infomemberposition;

    @Column
    public String infomembername;

    @Column
    public int infoid;

    /**
     * Expects {"gameId":"clubId",...}. For example, with current game 20 and {"10":"5","20":"7"},
     * the loop stops at "20", giving gameid 20 and cludid 7. If there is no "20" key, the last
     * pair wins.
     */
    public static ClubContactInfo parseOwerInfo(String jsonString, long userid) {
        ClubContactInfo clubContactInfo = new ClubContactInfo();

        clubContactInfo.userid = userid;
        clubContactInfo.cludtype = ClubContactInfo.CLUB_OWER;
        if(jsonString != null)
        {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(jsonString);
            } catch (Exception e) {
                // Bad JSON returns a row holding only userid and the owner type.
                return clubContactInfo;
            }
            long gameid = AccountMgr.getInstance().getCurrentSubGameId();
            Iterator<String> it = jsonObject.keys();
            String mapdata = "";
            String key = "";
            // mapdata and key are assigned before the match test, so after a break they hold the
            // matched pair. Without a match they hold the last pair.
            while (it.hasNext()) {
                // 获得key
                key = it.next();
                String value = jsonObject.optString(key);
                mapdata = value;
                if (!TextUtils.isEmpty(key)) {
                    long imgGameId = JsonUtil.parseLong(key);
                    if(imgGameId == gameid){
                        break;
                    }
                }

            }

            // key stays "" for an empty object, so gameid keeps its default of 0.
            if(!TextUtils.isEmpty(key)) {
                int key1 = JsonUtil.parseInt(key);
                clubContactInfo.gameid = key1;
            }


            // The chosen value string is parsed as the club id; an empty value leaves cludid at 0.
            if(!TextUtils.isEmpty(mapdata)){
                int value = JsonUtil.parseInt(mapdata);

                clubContactInfo.cludid = value;
            }

            // The debug log prints the whole raw JSON reply alongside the chosen ids.
            Log.d("ClubContactInfo","ClubContactInfo parseOwerInfo=" + gameid + ",jsonStr=" + jsonString + ",club=" + clubContactInfo.cludid + ",gameid=" + clubContactInfo.gameid);

        }

        return clubContactInfo;
    }


    /**
     * Expects {"gameId":{"clubId":..,"status":..,"info":{...}},...} and uses the same game-id key
     * selection as the owner parser.
     */
    public static ClubContactInfo parseMemberInfo(String jsonString, long userid){
        ClubContactInfo clubMemberInfo = new ClubContactInfo();

        clubMemberInfo.userid = userid;
        clubMemberInfo.cludtype = ClubContactInfo.CLUB_MEMBER;
        if(jsonString != null)
        {
            JSONObject jsonObject ;
            try {
                jsonObject = new JSONObject(jsonString);
            } catch (Exception e) {
                return clubMemberInfo;
            }

            long gameid = AccountMgr.getInstance().getCurrentSubGameId();
            Iterator<String> it = jsonObject.keys();
            JSONObject json2 = null;
            String keystr = "";
            String mapdata = "";
            // keystr is kept apart from key because key is scoped to the loop body and is needed
            // after it.
            while (it.hasNext()) {
                // 获得key
                String key = it.next();
                String value = jsonObject.optString(key);
                keystr = key;
                mapdata = value;
                if (!TextUtils.isEmpty(key)) {
                    long imgGameId = JsonUtil.parseLong(key);
                    if(imgGameId == gameid){
                        break;
                    }
                }

            }

            if(!TextUtils.isEmpty(keystr)) {
                clubMemberInfo.gameid = JsonUtil.parseInt(keystr);
            }

            // An empty value returns a row with gameid set but club id, status and profile fields
            // at their defaults.
            if(TextUtils.isEmpty(mapdata)){
                return clubMemberInfo;
            }

            // optString turned the nested object into JSON text, so it is parsed again here. If
            // the value is not an object, the exception is swallowed, json2 stays null, and the
            // next check returns early.
            try {
                json2 = new JSONObject(mapdata);
            } catch (Exception e) {

            }

            if(json2 == null){
                return clubMemberInfo;
            }

            clubMemberInfo.cludid = json2.optInt("clubId");

            clubMemberInfo.status = json2.optInt("status");

            //info
            JSONObject jsoninfo = json2.optJSONObject("info");

            // Without an "info" object the profile fields keep their defaults: 0 for numbers and
            // null for strings.
            if(jsoninfo != null) {

                clubMemberInfo.infoqq = jsoninfo.optLong("qq");

                clubMemberInfo.infoage = jsoninfo.optInt("age");

                clubMemberInfo.infoextramsg = jsoninfo.optString("extra_msg");

                clubMemberInfo.infoweiboinfo = jsoninfo.optString("weibo_info");

                clubMemberInfo.infoclanid = jsoninfo.optInt("clan_id");

                clubMemberInfo.infoennable = jsoninfo.optInt("ennable");

                clubMemberInfo.infomemberid = jsoninfo.optString("member_id");

                clubMemberInfo.infofavorweapon = jsoninfo.optString("favor_weapon");

                clubMemberInfo.infomemberposition = jsoninfo.optString("member_position");

                clubMemberInfo.infomembername = jsoninfo.optString("member_name");

                clubMemberInfo.infoid = jsoninfo.optInt("id");
            }
        }
        return clubMemberInfo;
    }

}
