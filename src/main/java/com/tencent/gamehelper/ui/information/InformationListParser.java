/*
 * Merges extra cards from a feed response into a list of InformationBean that has already been
 * parsed. Promotion cards from "promotes" are inserted at their 1-based position. Club-follow
 * entries from "clubFollow" are grouped into one bean of type 19 that is added at the end. The
 * FromJson methods return early on null input or a missing or empty array; the add methods do the
 * work and print any exception instead of throwing it.
 */
package com.tencent.gamehelper.ui.information;

import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.ui.information.model.InfoPromotion;
import com.tencent.gamehelper.ui.information.schedule.data.FollowTeamInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class InformationListParser {

    /**
     * 添加营销卡片，按卡片位置插入到列表中
     */
    public static void addPromotesFromJson(JSONObject jsonObj, List<InformationBean> infoList) {
        if (jsonObj == null || infoList == null) {
            return;
        }
        JSONArray arrayPromotes = jsonObj.optJSONArray("promotes");

        //插入插槽到数据中
        if (arrayPromotes != null && arrayPromotes.length() > 0) {
            addPromotions(arrayPromotes, infoList);
        }
    }

    public static void addPromotions(JSONArray array, List<InformationBean> infoList) {
        try {
            if (array == null || infoList == null || array == null || array.length() <= 0) {
                return;
            }
            for (int i = 0; i < array.length(); i++) {
                JSONObject promotion = array.optJSONObject(i);
                if (promotion == null) {
                    continue;
                }
                // The view type is derived from the parsed promotion type, so each kind of
                // promotion is drawn by its own row type.
                InfoPromotion infoPromotion = InfoPromotion.parse(array.optJSONObject(i));

                InformationBean bean = new InformationBean();
                bean.f_type = InfoItemData.getPromoViewType(infoPromotion.promotionType);
                bean.f_title = infoPromotion.title;
                bean.infoPromotion = infoPromotion;
                bean.f_gameId = promotion.optInt("gameId");
                // Positions are 1-based: in a 5-item list, position 1 inserts at the front, 6
                // appends, and 0 or 7 is skipped. Promotions are inserted in array order, so each
                // position counts against the list as earlier inserts have grown it.
                int idx = infoPromotion.position - 1;
                if (idx >= 0 && idx <= infoList.size()) {
                    infoList.add(idx, bean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加战队动态卡片，追加到列表末尾
     */
    public static void addClubFollowFromJson(JSONObject jsonObj, List<InformationBean> infoList) {
        if (jsonObj == null || infoList == null) {
            return;
        }
        JSONArray array = jsonObj.optJSONArray("clubFollow");

        //插入插槽到数据中
        if (array != null && array.length() > 0) {
            addClubFollows(array, infoList);
        }
    }

    public static void addClubFollows(JSONArray array, List<InformationBean> infoList) {
        try {
            if (array == null || infoList == null || array == null || array.length() <= 0) {
                return;
            }

            // All club-follow entries share this one bean; null array elements are skipped, but
            // the bean is still added even if none of them parsed.
            InformationBean item = new InformationBean();
            item.followTeamInfos = new ArrayList<>(0);
            item.f_type = 19;
            for (int i = 0; i < array.length(); i++) {
                if (array.optJSONObject(i) != null) {
                    FollowTeamInfo followTeamInfo = FollowTeamInfo.parse(array.optJSONObject(i));
                    item.followTeamInfos.add(followTeamInfo);
                }
            }
            infoList.add(item);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
