/*
 * Loads the hot feed list page by page and keeps local records of it. Each request sends the page
 * cursor, the last feed time and an id that HotFeedManager returns for the past 24 hours. Each
 * parsed page is tracked, written to FeedStorage, and used to prune the hot-feed records by the
 * hasMore flag. While more pages remain, binding a feed records it once, with the bind time, in
 * HotFeedStorage; shownFeedIds stops repeat records within this adapter's life.
 */
package com.tencent.gamehelper.ui.moment;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.tencent.gamehelper.immersionvideo.ImmersionVideoTracker;
import com.tencent.gamehelper.manager.HotFeedManager;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.model.HotFeedItem;
import com.tencent.gamehelper.model.IMomentFeedItem;
import com.tencent.gamehelper.netscene.DeprecatedNetScene;
import com.tencent.gamehelper.netscene.HotFeedRequest;
import com.tencent.gamehelper.storage.FeedStorage;
import com.tencent.gamehelper.storage.HotFeedStorage;
import com.tencent.gamehelper.ui.moment2.FeedViewHolder;
import com.tencent.gamehelper.ui.moment2.MomentFeedAdapter2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotFeedAdapter extends MomentFeedAdapter2 {

    private Set<Long> shownFeedIds = new HashSet<>();
    protected int hasMore2 = 1;

    public HotFeedAdapter(Activity activity, RecyclerView recyclerView, ContextWrapper wrapper) {
        super(activity, recyclerView, wrapper);
    }

    @Override
    public DeprecatedNetScene createRequest() {
        // 1000 * 60 * 60 * 24 is 86,400,000 ms, one day, which still fits in an int before it is
        // subtracted from the long time.
        long oneDayAgo = System.currentTimeMillis() - 1000 * 60 * 60 * 24;
        String newFeedId = HotFeedManager.getInstance().getAfterFeedId(oneDayAgo);
        // A cursor of 0 marks the first page, so the time cursor restarts at 0 as well.
        lastFeedTime = cursor == 0 ? 0 : lastFeedTime;
        return new HotFeedRequest(wrapper.gameId, wrapper.friendUserId, cursor, lastFeedTime, newFeedId);
    }

    @Override
    public List<IMomentFeedItem> parseItems(JSONObject data, boolean isHead) {
        List<IMomentFeedItem> ret = new ArrayList<>();
        List<FeedItem> storageList = new ArrayList<>();
        try {
            JSONArray list = data.getJSONArray("list");
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                FeedItem fm = FeedItem.initFromJson(item);
                fm.parseFeedData();
                ImmersionVideoTracker.track(1, wrapper.friendUserId, 0L, 0L, 0L, 0, 0L, fm);
                ret.add(fm);
                storageList.add(fm);
            }
            // A missing hasMore reads as 0 and is treated the same as "no more pages".
            hasMore2 = data.optInt("hasMore");
            if (hasMore2 == 0) {
                // At the end of the list all hot-feed records and the shown-id set are cleared;
                // otherwise only records older than a day are pruned.
                HotFeedManager.getInstance().deleteAll();
                shownFeedIds.clear();
            } else {
                long before = System.currentTimeMillis() - 1000 * 60 * 60 * 24;
                HotFeedManager.getInstance().deleteBeforeTime(before);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        FeedStorage.getInstance().addOrUpdateList(storageList, false);
        return ret;
    }

    @Override
    public void bindHolder(FeedViewHolder holder, int position) {
        IMomentFeedItem feed = items.get(position);
        if (feed instanceof FeedItem) {
            FeedItem ft = (FeedItem) feed;
            if (ft.f_feedId == -1) {
            } else {
                // Feeds with id -1 and feeds already recorded are skipped, and nothing is recorded
                // once the last page has arrived.
                if (hasMore2 == 0 || shownFeedIds.contains(ft.f_feedId)) {

                } else {
                    HotFeedItem hotFeedItem = HotFeedItem.initFromObject(ft, System.currentTimeMillis());
                    HotFeedStorage.getInstance().addOrUpdate(hotFeedItem, false);
                    shownFeedIds.add(ft.f_feedId);
                }
            }
        }
        super.bindHolder(holder, position);
    }
}
