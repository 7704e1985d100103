/*
 * Loads the feeds of one topic tag page by page. createRequest sends the cursor, the last feed
 * time and the ids of every feed loaded so far. parseItems builds FeedItems from the list array
 * and records their ids for the next request. On the first page it also saves the response's
 * totalDesc and passes it to TopicMomentActivity.
 */
package com.tencent.gamehelper.ui.moment;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.tencent.gamehelper.immersionvideo.ImmersionVideoTracker;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.model.IMomentFeedItem;
import com.tencent.gamehelper.netscene.DeprecatedNetScene;
import com.tencent.gamehelper.netscene.TopicMomentListScene;
import com.tencent.gamehelper.global.PrefsHelper;
import com.tencent.gamehelper.ui.moment2.MomentFeedAdapter2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicMomentAdapter extends MomentFeedAdapter2 {
    /**
     * Ids of feeds loaded since the last first-page request; cleared when the cursor is 0.
     */
    private Set<Long> feedIds = new HashSet<>();

    public TopicMomentAdapter(Activity activity, RecyclerView recyclerView, ContextWrapper contextWrapper) {
        super(activity, recyclerView, contextWrapper);
    }

    @Override
    public DeprecatedNetScene createRequest() {
        if (cursor == 0) {
            lastFeedTime = 0;
            feedIds.clear();
        }
        // Joined with "|", e.g. ids 101 and 205 give "101|205" or "205|101", since HashSet order
        // is not fixed.
        String ids = TextUtils.join("|", feedIds);
        return new TopicMomentListScene(wrapper.gameId, wrapper.userId, wrapper.friendUserId, cursor, lastFeedTime, ids, wrapper.tagid);
    }

    @Override
    public List<IMomentFeedItem> parseItems(JSONObject json, final boolean refresh) {
        List<IMomentFeedItem> items = new ArrayList<>();
        // A JSON error stops parsing and returns the feeds read so far; if list itself is missing,
        // the totalDesc step is skipped too.
        try {
            JSONArray jArray = json.getJSONArray("list");
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jObject = jArray.getJSONObject(i);
                FeedItem feedItem = FeedItem.initFromJson(jObject);
                feedItem.parseFeedData();
                ImmersionVideoTracker.track(4, 0L, 0L, 0L, wrapper.friendUserId, 0, 0L, feedItem);

                items.add(feedItem);
                feedIds.add(feedItem.f_feedId);
            }
            if (cursor == 0) {
                final String totalDesc = json.optString("totalDesc");
                // Stored per user and tag, even when totalDesc is empty; e.g. user 42 with tag 7
                // uses key "42_7".
                PrefsHelper.getDefault().putString2(String.format("%d_%d", AccountMgr.getInstance().getMyselfUserId(), wrapper.tagid), totalDesc);
                if (!TextUtils.isEmpty(totalDesc) && activity != null) {
                    // The fragment refresh is posted to the UI thread, and only when the text is
                    // non-empty and the activity is a TopicMomentActivity.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (activity instanceof TopicMomentActivity) {
                                ((TopicMomentActivity) activity).refreshFragment(totalDesc, wrapper.tagid);
                            }
                        }
                    });
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return items;
    }
}
