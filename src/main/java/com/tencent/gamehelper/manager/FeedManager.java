/*
 * Looks up stored moments by feed id through one shared instance created on first use. getItemById
 * runs the query and calls parseFeedData on the first match before returning it. existItem only
 * checks whether any row matches and parses nothing.
 */
package com.tencent.gamehelper.manager;

import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.storage.FeedStorage;
import java.util.List;

/**
 * Reads moments from FeedStorage; a moment read here has its lists parsed.
 */
public class FeedManager {
    private static volatile FeedManager sInstance;

    public static FeedManager getInstance() {
        if (sInstance == null) {
            synchronized (FeedManager.class) {
                if (sInstance == null) {
                    sInstance = new FeedManager();
                }
            }
        }
        return sInstance;
    }

    /** The stored moment, lists parsed, or null. */
    public FeedItem getItemById(long feedId) {
        List<FeedItem> list = FeedStorage.getInstance().getSelectItemList("f_feedId = ?", new String[]{String.valueOf(feedId)});
        if (list.isEmpty()) {
            return null;
        }
        FeedItem item = list.get(0);
        // Parsing here means callers get the lists filled without calling parseFeedData
        // themselves.
        item.parseFeedData();
        return item;
    }

    public boolean existItem(long feedId) {
        return !FeedStorage.getInstance().getSelectItemList("f_feedId = ?", new String[]{String.valueOf(feedId)}).isEmpty();
    }
}
