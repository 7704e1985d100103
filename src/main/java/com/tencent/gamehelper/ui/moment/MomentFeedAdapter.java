package com.tencent.gamehelper.ui.moment;

import android.app.Activity;
import android.widget.ListView;

import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.netscene.DeprecatedNetScene;
import com.tencent.gamehelper.netscene.FeedListRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The moments of one user (the wrapper's friendUserId: oneself or another user) in a ListView,
 * page after page from the last feed shown.
 */
public class MomentFeedAdapter extends FeedListAdapter {

    public MomentFeedAdapter(Activity activity, ListView listView, ContextWrapper contextWrapper) {
        super(activity, listView, contextWrapper);
    }

    @Override
    public DeprecatedNetScene createFeedRequest() {
        return new FeedListRequest(contextWrapper.friendUserId, String.valueOf(contextWrapper.roleId), startFeedId);
    }

    @Override
    public List<FeedItem> parseFeedList(JSONObject data) {
        List<FeedItem> items = new ArrayList<>();
        JSONArray list = data.optJSONArray("list");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject json = list.optJSONObject(i);
            if (json != null) {
                items.add(parseFeedItem(json));
            }
        }
        return items;
    }

    protected FeedItem parseFeedItem(JSONObject jsonObject) {
        FeedItem feedItem = FeedItem.initFromJson(jsonObject);
        feedItem.parseFeedData();
        return feedItem;
    }

    /** The list shows its first feed (below the list's headers). */
    public void setSelection() {
        if (listView != null) {
            listView.setSelection(listView.getHeaderViewsCount());
        }
    }

    /**
     * Someone was followed or unfollowed (userId, follow 1 or 0, showFollowedButton): the follow
     * button of that user's feeds follows it, as in the recycler feeds.
     */
    public void onFollowUserChanged(JSONObject json) {
        long userId = json.optLong("userId");
        boolean follow = json.optInt("follow") == 1;
        boolean showFollowBtn = json.optBoolean("showFollowedButton", true);
        for (FeedItem f : feedItems) {
            if (f.f_userId != userId) {
                continue;
            }
            f.f_canAdd = !follow && f.f_isShowGZ == 1 ? 1 : 0;
            f.showFollowedButton = follow && showFollowBtn;
        }
        notifyDataSetChanged();
    }

    /** What the page shows now: the source tag and the ids of the feeds in view. */
    public JSONObject buildExtraData(ListView list) {
        JSONObject extra = new JSONObject();
        JSONArray ids = new JSONArray();
        int headers = list.getHeaderViewsCount();
        for (int i = Math.max(list.getFirstVisiblePosition() - headers, 0);
             i <= list.getLastVisiblePosition() - headers && i < feedItems.size(); i++) {
            ids.put(feedItems.get(i).f_feedId);
        }
        try {
            extra.put("sourceTag", sourceTag);
            extra.put("feedIds", ids);
        } catch (JSONException e) {
            // keys are never null
        }
        return extra;
    }
}
