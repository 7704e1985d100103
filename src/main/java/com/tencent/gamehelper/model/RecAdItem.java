/*
 * Parses a feed advertisement entry from JSON into a RecAdItem whose f_type is 1000 plus the
 * adType value. Only types 1001 and 1002 produce an item: 1001 wraps adInfo in a HomePageFunction,
 * and 1002 builds a list of RecUserInfo from adInfo's userList.
 */
package com.tencent.gamehelper.model;

import com.tencent.gamehelper.entity.HomePageFunction;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecAdItem extends FeedItem {

    public static final int REC_EMPTY_TYPE = 100;
    /**
     * Offset added to adType, so adType 1, 2 and 3 map to the three constants below.
     */
    public static final int REC_AD_FEED_INDEX = 1000;

    public static final int REC_AD_FEED_BUTTON = REC_AD_FEED_INDEX + 1;
    public static final int REC_AD_FEED_USER = REC_AD_FEED_INDEX + 2;
    public static final int CIRCLE_NO_MORE = REC_AD_FEED_INDEX + 3;

    public int showIndex;
    public ArrayList<RecUserInfo> recUserInfos;
    public HomePageFunction homePageFunction;

    public static RecAdItem initFromJson(JSONObject object) {
        if (object == null) {
            return null;
        }
        RecAdItem recAdItem = new RecAdItem();
        JSONObject adInfoObject = object.optJSONObject("adInfo");
        if (adInfoObject != null) {
            // adType and showIndex come from the outer object, not from adInfo; a missing adType
            // gives 1000, which reaches the final else and returns null, as does 1003.
            recAdItem.f_type = REC_AD_FEED_INDEX + object.optInt("adType", 0);
            recAdItem.showIndex = object.optInt("showIndex");
            if (recAdItem.f_type == REC_AD_FEED_BUTTON){
                recAdItem.homePageFunction = new HomePageFunction(adInfoObject);
            } else if (recAdItem.f_type == REC_AD_FEED_USER) {
                JSONArray userArray = adInfoObject.optJSONArray("userList");
                // An absent or empty userList rejects the whole item; entries that are not objects
                // are skipped, so the list can still end up empty.
                if (userArray != null && userArray.length() > 0) {
                    recAdItem.recUserInfos = new ArrayList<>();
                    for (int i = 0; i < userArray.length(); i++) {
                        RecUserInfo recUserInfo = RecUserInfo.initFromJson(userArray.optJSONObject(i));
                        if (recUserInfo != null) {
                            recAdItem.recUserInfos.add(recUserInfo);
                        }
                    }
                } else {
                    return null;
                }
            } else {
                return null;
            }
            return recAdItem;
        } else {
            return null;
        }
    }

    public static class RecUserInfo {

        public long userId;
        public String nickName;
        public String avatar;

        public int sex;

        public int userLever;

        public int onlineState;

        public String desc;

        public long roleId;

        public boolean isFollowed;

        /**
         * Returns null only for a null object; missing keys fall back to opt defaults, and
         * isFollowed is true only when the value is exactly 1. The JSON key userLevel lands in
         * userLever.
         */
        public static RecUserInfo initFromJson(JSONObject object) {
            if (object != null) {
                RecUserInfo recUserInfo = new RecUserInfo();
                recUserInfo.userId = object.optLong("userId");
                recUserInfo.nickName = object.optString("nickname");
                recUserInfo.avatar = object.optString("avatar");
                recUserInfo.userLever = object.optInt("userLevel");
                recUserInfo.sex = object.optInt("sex");
                recUserInfo.onlineState = object.optInt("online");
                recUserInfo.desc = object.optString("desc");
                recUserInfo.roleId = object.optLong("roleId");
                recUserInfo.isFollowed = object.optInt("isFollowed") == 1;
                return recUserInfo;
            }
            return null;
        }
    }
}
