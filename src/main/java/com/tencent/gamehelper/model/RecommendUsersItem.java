/*
 * Feed item of fixed type 3 and feed id -3 listing recommended users parsed from JSON.
 */
package com.tencent.gamehelper.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecommendUsersItem implements IMomentFeedItem {

    public String allUserJumpInfo;
    public List<AppContact> users;

    @Override
    public int getItemType() {
        return 3;
    }

    @Override
    public long getFeedId() {
        return -3;
    }

    /**
     * Reads everything under the nested data object: button becomes allUserJumpInfo and each list
     * entry an AppContact, with color mapped to f_nickNameColor. A missing data object or list, or
     * any list entry that is not an object, throws inside the try, so the whole parse returns null
     * rather than a partial item.
     */
    public static final RecommendUsersItem parse(JSONObject object) {
        if (object == null) {
            return null;
        }

        try {
            RecommendUsersItem result = new RecommendUsersItem();

            object = object.optJSONObject("data");

            result.allUserJumpInfo = object.optString("button");

            result.users = new ArrayList<>();
            JSONArray array = object.optJSONArray("list");
            int length = array.length();
            for (int i = 0; i < length; i++) {
                JSONObject obj = array.optJSONObject(i);
                AppContact user = new AppContact();
                user.f_userId = obj.optLong("userId");
                user.f_nickname = obj.optString("nickname");
                user.f_avatar = obj.optString("avatar");
                user.f_userLevel = obj.optString("userLevel");
                user.f_sex = obj.optInt("sex");
                user.f_nickNameColor = obj.optString("color");
                user.f_introduction = obj.optString("introduction");
                result.users.add(user);
            }

            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
