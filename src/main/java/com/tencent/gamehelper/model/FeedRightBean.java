/*
 * Holds the feed permissions of the logged-in account as a database row. parse turns a server JSON
 * object's whiteList array into two forms: a raw string copy in f_whitelist and a list of integer
 * right codes in feedRightList. parseRightArray rebuilds that list from f_whitelist alone. The
 * has* queries then scan feedRightList for one code each, and hasRightBytype does the same for any
 * code the caller passes in.
 */
package com.tencent.gamehelper.model;

import android.text.TextUtils;

import com.tencent.common.util.JsonUtil;
import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.manager.AccountMgr;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedRightBean extends DBItem {

    /**
     * Stays -1 until setRowId assigns the row id.
     */
    @DBFieldAnnotation(primaryKey = 1, defValue = "")
    public long f_Id = -1;
    public long f_userid;
    public String f_whitelist;
    /**
     * Starts empty, so every has* query returns false until parse or parseRightArray adds codes.
     */
    public ArrayList<Integer> feedRightList = new ArrayList<>(0);

    /**
     * 公共常量
     */
    public static final int TYPE_PUB_MOMENT_VIDEO = 1;//视频

    public static final int TYPE_PUB_MOMENT_LONG_ARTICLE = 2;//长文

    public static final int TYPE_PUB_REPORT_SUPPER_ADMIN = 3;//举报次超管

    public static final int TYPE_PUB_REPORT_ADMIN = 4;//举报次管理员

    public static final int TYPE_PUB_MOMENT_NO_LEVEL_LIMIT = 5;//等级限制

    public static final int TYPE_PUB_MOMENT_LABEL = 6;//标签权限

    public static final int TYPE_PUB_LOTTERY_SETTING = 7;//抽奖设置

    public static final int TYPE_PUB_LOTTERY_SETTING_TOPIC = 8;//抽奖设置话题

    public static final int TYPE_PUB_DOWN_MOMENT = 16;//动态置底

    public static final int TYPE_PUB_MOMENT_INTRODUCE = 14;//推荐权限

    public static final int TYPE_PUB_MOMENT_ADMIN_AUTH = 19;//动态超管权限




    @Override
    public DBInfo getDBInfo() {
        return dbInfo;
    }

    @Override
    public void setRowId(long id) {
        this.f_Id = id;
    }

    @Override
    public long getRowId() {
        return f_Id;
    }

    public static DBInfo dbInfo = DBItem.initAutoDBInfo(FeedRightBean.class);
    /**
     * Built from dbInfo, so it must stay declared after dbInfo. Static fields initialize in
     * textual order, so after a reorder dbInfo would still be null here.
     */
    public static String CREATE_TABLE = DBItem.getCreateSql(dbInfo);

    /**
     * Gives the column name f_userid, not its value, as the key column for this row.
     */
    @Override
    public String[] getWhereArgs() {
        return new String[] {
                "f_userid"
        };
    }

    /**
     * Linear scan for code 6. For example, a list of [6, 16] returns true here and in
     * hasSetBottomRight, but false in hasRecommRight. Null entries are skipped because comparing a
     * null Integer with an int would unbox it and throw.
     */
    public boolean hasLabRight(){
        if(feedRightList == null || feedRightList.isEmpty()){
            return false;
        }
        for(Integer rightType:feedRightList){
            if(rightType!=null&&rightType==TYPE_PUB_MOMENT_LABEL){
                return true;
            }
        }
        return false;
    }

    public boolean hasSetBottomRight() {
        if (feedRightList == null || feedRightList.isEmpty()) {
            return false;
        }
        for (Integer rightType : feedRightList) {
            if (rightType != null && rightType == TYPE_PUB_DOWN_MOMENT) {
                return true;
            }
        }
        return false;
    }

    public boolean hasRecommRight() {
        if (feedRightList == null || feedRightList.isEmpty()) {
            return false;
        }
        for (Integer rightType : feedRightList) {
            if (rightType != null && rightType == TYPE_PUB_MOMENT_INTRODUCE) {
                return true;
            }
        }
        return false;
    }

    public boolean hasMomentSuperAdminRight() {
        if (feedRightList == null || feedRightList.isEmpty()) {
            return false;
        }
        for (Integer rightType : feedRightList) {
            if (rightType != null && rightType == TYPE_PUB_MOMENT_ADMIN_AUTH) {
                return true;
            }
        }
        return false;
    }

    /**
     * General form of the fixed-code checks above. It returns true if any non-null entry equals
     * rightType, and false for a null or empty list.
     */
    public boolean hasRightBytype(int rightType) {
        if (feedRightList == null || feedRightList.isEmpty()) {
            return false;
        }
        for (Integer rightT : feedRightList) {
            if (rightT != null && rightT == rightType) {
                return true;
            }
        }
        return false;
    }

    /**
     * Never returns null, and the user id is filled from the current platform account when one
     * exists. getJSONArray throws if whiteList is missing or not an array; the catch then returns
     * the bean with an empty list and a null f_whitelist. Entries are read with optString, so both
     * 6 and "6" become code 6, and empty strings are skipped.
     */
    public static FeedRightBean parse(JSONObject object) {
        FeedRightBean feedRightBean = new FeedRightBean();
        LoginInfo loginInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        if (loginInfo != null) {
            feedRightBean.f_userid = JsonUtil.parseInt(loginInfo.accessToken) ;
        }
        try {
            if (object != null) {
                JSONArray whiteListArray = object.getJSONArray("whiteList");
                if (whiteListArray != null) {
                    feedRightBean.f_whitelist = whiteListArray.toString();
                    for (int i = 0; i < whiteListArray.length(); i++) {
                        String rightItem = whiteListArray.optString(i);
                        if (!TextUtils.isEmpty(rightItem)) {
                            int rightType = JsonUtil.parseInt(rightItem);
                            feedRightBean.feedRightList.add(rightType);
                        }
                    }
                }
            }
            return feedRightBean;
        } catch (Exception e) {
            return feedRightBean;
        }

    }

    /**
     * Appends to feedRightList without clearing it, so call it once per bean when f_whitelist is
     * set but the list is still empty. A malformed f_whitelist is ignored and leaves the list as
     * it was.
     */
    public void parseRightArray(){
        if(!TextUtils.isEmpty(f_whitelist)){
            try {
                JSONArray whiteListArray = new JSONArray(f_whitelist);
                if (whiteListArray != null) {
                    for (int i = 0; i < whiteListArray.length(); i++) {
                        String rightItem = whiteListArray.optString(i);
                        if (!TextUtils.isEmpty(rightItem)) {
                            int rightType = JsonUtil.parseInt(rightItem);
                            feedRightList.add(rightType);
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    }
}
