package com.tencent.gamehelper.manager;

import android.text.TextUtils;

import com.tencent.gamehelper.model.HotFeedItem;
import com.tencent.gamehelper.storage.HotFeedStorage;

import java.util.List;

/** The hot moments already shown, so that the next request leaves them out. */
public class HotFeedManager {
    private static volatile HotFeedManager sInstance;

    public static HotFeedManager getInstance() {
        if (sInstance == null) {
            synchronized (HotFeedManager.class) {
                if (sInstance == null) {
                    sInstance = new HotFeedManager();
                }
            }
        }
        return sInstance;
    }

    /** The ids of the moments shown after the time, joined with "|" ("" for none). */
    public String getAfterFeedId(long time) {
        List<HotFeedItem> items = HotFeedStorage.getInstance().getSelectItemList("f_saveTime > ?", new String[]{String.valueOf(time)});
        Long[] ids = new Long[items.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = items.get(i).f_feedId;
        }
        return TextUtils.join("|", ids);
    }

    public int deleteAll() {
        return HotFeedStorage.getInstance().delList(HotFeedStorage.getInstance().getAllItem(), false);
    }

    /** Removes the moments shown at or before the time. */
    public int deleteBeforeTime(long time) {
        List<HotFeedItem> items = HotFeedStorage.getInstance().getSelectItemList("f_saveTime <= ?", new String[]{String.valueOf(time)});
        return HotFeedStorage.getInstance().delList(items, false);
    }
}
