/*
 * Loads hot topics. Each request sends, joined with "|", the ids of the topics already received
 * since the first page. parseItems adds every parsed topic id to that set, and a first-page
 * request (lastFeedId 0) empties it before it is sent.
 */
package com.tencent.gamehelper.ui.moment;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ListView;

import com.tencent.gamehelper.netscene.DeprecatedNetScene;
import com.tencent.gamehelper.netscene.HotTopicListScene;
import com.tencent.gamehelper.ui.moment.model.TopicItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicFeedAdapter extends TopicListAdapter {

    private Set<Long> topicIds = new HashSet<>();

    public TopicFeedAdapter(Activity activity, ListView listView, ContextWrapper wrapper) {
        super(activity, listView, wrapper);
    }


    @Override
    public DeprecatedNetScene buildRequest() {
        if (lastFeedId == 0) {
            topicIds.clear();
        }
        // The ids come from a HashSet, so duplicates appear once and the order in the joined
        // string is not fixed.
        String topicIdList = TextUtils.join("|", topicIds);
        HotTopicListScene netScene = new HotTopicListScene(contextWrapper.gameId, contextWrapper.userId, contextWrapper.friendUserId, topicIdList);
        return netScene;
    }

    @Override
    public List<TopicItem> parseItems(JSONObject data) {
        List<TopicItem> ret = new ArrayList<>();
        try {
            JSONArray list = data.getJSONArray("list");
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                TopicItem ti = new TopicItem(item);
                ret.add(ti);
                topicIds.add(ti.id);
            }
        } catch (JSONException e) {
            // A JSON error ends parsing but keeps the topics parsed before it, and their ids stay
            // in the set.
            e.printStackTrace();
        }
        return ret;
    }
}
