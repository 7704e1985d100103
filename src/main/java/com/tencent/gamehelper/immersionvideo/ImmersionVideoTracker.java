package com.tencent.gamehelper.immersionvideo;

import com.tencent.gamehelper.model.FeedItem;

/**
 * Where a feed item was listed (which list, its parameters and page), kept in the feed's extra
 * under KEY when the list is parsed, so that opening its video in the immersive list can say
 * where it came from (ImmersionVideoListActivity.launch).
 */
public class ImmersionVideoTracker {
    public static final String KEY = "feedItemBizInfo";

    public int sourceType;
    public long sourceId;
    public long listType;
    public long listParam;
    public long friendUserId;
    public int pageIndex;
    public long extraInfo;

    /** Marks the feed with where it was listed; a null feed is skipped. */
    public static void track(int sourceType, long sourceId, long listType, long listParam, long friendUserId,
                             int pageIndex, long extraInfo, FeedItem feed) {
        if (feed == null) {
            return;
        }
        ImmersionVideoTracker tracker = new ImmersionVideoTracker();
        tracker.sourceType = sourceType;
        tracker.sourceId = sourceId;
        tracker.listType = listType;
        tracker.listParam = listParam;
        tracker.friendUserId = friendUserId;
        tracker.pageIndex = pageIndex;
        tracker.extraInfo = extraInfo;
        feed.extra.put(KEY, tracker);
    }
}
