/*
 * Holds a user's personal page profile as a database row matched on f_userId. initFromJson builds
 * it from a server JSON object, taking the user id from the caller because it is not read from the
 * JSON.
 */
package com.tencent.gamehelper.model;

import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * 个人主页数据
 */
public class MomentPersonalData extends DBItem {

    public static DBInfo dbInfo = DBItem.initAutoDBInfo(MomentPersonalData.class);
    /**
     * Built from dbInfo just above; static fields initialize in textual order, so keep this line
     * after it.
     */
    public static String CREATE_TABLE = DBItem.getCreateSql(dbInfo);

    @Override
    public DBInfo getDBInfo() {
        return dbInfo;
    }
    @DBFieldAnnotation(primaryKey = 1, defValue = "")
    public long f_id;

    public String f_userId;
    /**
     * 昵称
     */
    public String f_name;
    /**
     * 头像
     */
    public String f_avatar;
    /**
     * 背景图片
     */
    public String f_background;
    /**
     * 介绍
     */
    public String f_describe;
    /**
     * 用户等级
     */
    public String f_userLevel;
    /**
     * 边框
     */
    public String f_border;
    /**
     * 昵称颜色
     */
    public String f_nickNameColor;
    /**
     * 性别
     */
    public int f_sex;
    /**
     * vip提示
     */
    public String f_vipTips;
    /**
     * 访客数
     */
    public int f_visitCount;

    public int f_cleSyncNum;
    /**
     * 加好友提示
     */
    public String f_canAddTip;

    public int f_canAdd;
    /**
     * 动态设置选项
     */
    public String f_publishOption;

    public int f_jumpType;

    @Override
    public void setRowId(long id) {
        this.f_id = id;
    }

    @Override
    public long getRowId() {
        return f_id;
    }

    @Override
    public String[] getWhereArgs() {
        return new String[] {
                "f_userId"
        };
    }

    /**
     * Returns null for null json. Missing strings become empty and missing ints become 0, except
     * cleSyncNum, which defaults to 1. The option object is stored as its JSON text, or as an
     * empty string when absent. f_visitCount and f_id are not filled here.
     */
    public static MomentPersonalData initFromJson(JSONObject json, String userId) {
        if (json == null) {
            return null;
        }
        MomentPersonalData profile = new MomentPersonalData();
        profile.f_userId = userId;
        profile.f_name = json.optString("nickname");
        profile.f_avatar = json.optString("avatar");
        profile.f_describe = json.optString("desc");
        profile.f_background = json.optString("bgPic");
        profile.f_userLevel = json.optString("userLevel");
        profile.f_border = json.optString("border");
        profile.f_sex = json.optInt("sex");
        profile.f_vipTips = json.optString("v");
        profile.f_nickNameColor = json.optString("color");
        profile.f_jumpType = json.optInt("jumpType");
        profile.f_canAdd = json.optInt("canAdd");
        profile.f_canAddTip = json.optString("canAddTip");
        profile.f_cleSyncNum = json.optInt("cleSyncNum", 1);
        profile.f_publishOption = json.optJSONObject("option") == null ? "" : json.optJSONObject("option").toString();

        return profile;
    }

    /**
     * Dumps every instance field through Gson.
     */
    @Override
    public String toString() {
        return ""+new Gson().toJson(this);
    }
}
