/*
 * Records recommended moments as read and turns them into the id string that a next-page request
 * sends, per list type. The no-argument forms use type 0. Saving, listing and clearing all key on
 * f_type, so clearing one type leaves the other types' read ids in place.
 */
package com.tencent.gamehelper.manager;

import com.tencent.gamehelper.model.RecomFeedItem;
import com.tencent.gamehelper.storage.RecommandFeedStorage;

import java.util.List;

/** The recommended moments already seen, so that a next page leaves them out. */
public class RecommandFeedManager {
    private static volatile RecommandFeedManager sInstance;

    public static RecommandFeedManager getInstance() {
        if (sInstance == null) {
            synchronized (RecommandFeedManager.class) {
                if (sInstance == null) {
                    sInstance = new RecommandFeedManager();
                }
            }
        }
        return sInstance;
    }

    public void saveRecommandFeed(RecomFeedItem item) {
        // A null item is ignored rather than stored.
        if (item != null) {
            RecommandFeedStorage.getInstance().addOrUpdate(item);
        }
    }

    public String getHasReadedFeedIds() {
        return getHasReadedFeedIds(0);
    }

    /** The seen moment ids of the list, comma separated ("" for none). */
    public String getHasReadedFeedIds(int type) {
        // The ids come in the order the storage returns them; no sort is asked for.
        List<RecomFeedItem> items = RecommandFeedStorage.getInstance().getSelectItemList("f_type = ?", new String[]{String.valueOf(type)});
        StringBuilder sb = new StringBuilder();
        for (RecomFeedItem item : items) {
            // The comma goes before every id but the first: ids 7 and 9 give "7,9".
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(item.f_feedId);
        }
        return sb.toString();
    }

    public void deleteAll() {
        deleteAll(0);
    }

    public void deleteAll(int type) {
        List<RecomFeedItem> items = RecommandFeedStorage.getInstance().getSelectItemList("f_type = ?", new String[]{String.valueOf(type)});
        // Skips the delete call when the type has nothing stored.
        if (!items.isEmpty()) {
            RecommandFeedStorage.getInstance().delList(items);
        }
    }
}
