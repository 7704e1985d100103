/*
 * Maintains a stored list of hot circle feeds, split into two categories by f_feedtype. Callers
 * pass a type where 3 selects category 1 and any other value selects category 0. From that
 * category the manager builds a list of feed ids saved after a given time, or deletes feeds by
 * time, by category or all at once.
 */
package com.tencent.gamehelper.manager;

import android.text.TextUtils;

import com.tencent.gamehelper.model.CircleHotFeedItem;
import com.tencent.gamehelper.storage.CircleHotFeedStorage;

import java.util.List;

public class CircleHotFeedManager {
    private static volatile CircleHotFeedManager sInstance = null;
    public static CircleHotFeedManager getInstance() {
        if (sInstance == null) {
            synchronized (CircleHotFeedManager.class) {
                if (sInstance == null) {
                    sInstance = new CircleHotFeedManager();
                }
            }
        }
        return sInstance;
    }

    public String getAfterFeedId(long lastUpdateTime, int type){
        String strAfterFeedId = "";
        int categoryType;
        // Type 3 maps to category 1 and every other type to category 0; the same mapping is
        // repeated in deleteBeforeTime and deletAllBytype.
        if (type == 3){
            categoryType = 1;
        }else {
            categoryType = 0;
        }
        List<CircleHotFeedItem> circleHotFeedItemList = CircleHotFeedStorage.getInstance().getSelectItemList("f_saveTime > ? AND f_feedtype = ? ", new String[]{"" + lastUpdateTime, "" + categoryType}, null, null);
        // Ids are joined with '|', so feeds 11, 12 and 15 give "11|12|15"; no match gives an empty
        // string.
        if (circleHotFeedItemList != null && circleHotFeedItemList.size() != 0){
            Long[] array = new Long[circleHotFeedItemList.size()];
            for (int i = 0; i < circleHotFeedItemList.size();++i){
                CircleHotFeedItem circleHotFeedItem = circleHotFeedItemList.get(i);
                array[i] = circleHotFeedItem.f_feedId;
            }
            strAfterFeedId = TextUtils.join("|", array);
        }
        return strAfterFeedId;
    }

    public int deleteAll(){
        List<CircleHotFeedItem> circleHotFeedItemList = CircleHotFeedStorage.getInstance().getAllItem();
        // Returns the storage's delete count for every stored feed item.
        return CircleHotFeedStorage.getInstance().delList(circleHotFeedItemList, false);
    }

    public int deleteBeforeTime(long time, int type){
        int categoryType;
        if (type == 3){
            categoryType = 1;
        } else {
            categoryType = 0;
        }
        // Passes the already mapped category, so getFeedBeforeTime takes a category rather than a
        // caller type.
        List<CircleHotFeedItem> circleHotFeedItemList = getFeedBeforeTime(time, categoryType);
        return CircleHotFeedStorage.getInstance().delList(circleHotFeedItemList, false);
    }

    /**
     * 查询在指定时间及之前保存的指定类型帖子
     * @param time
     * @param type
     */
    private List<CircleHotFeedItem> getFeedBeforeTime(long time, int type){
        // The bound is inclusive (<=), the opposite side of getAfterFeedId's strict >, so a feed
        // saved exactly at the given time counts here but not there.
        List<CircleHotFeedItem> circleHotFeedItemList = CircleHotFeedStorage.getInstance().getSelectItemList("f_saveTime <= ? AND f_feedtype = ?", new String[]{time + "", type + ""}, null, null);
        return circleHotFeedItemList;
    }

    public int deletAllBytype(int type) {
        int categoryType;
        if (type == 3) {
            categoryType = 1;
        } else {
            categoryType = 0;
        }
        List<CircleHotFeedItem> circleHotFeedItemList = CircleHotFeedStorage.getInstance().getSelectItemList("f_feedtype = ?" , new String[]{categoryType + ""}, null, null);
        return CircleHotFeedStorage.getInstance().delList(circleHotFeedItemList, false);
    }
}
