/*
 * A moment feed adapter that reports more items only when no friend user id is set, and sets
 * f_isShowGZ to 0 on every parsed item.
 */
package com.tencent.gamehelper.ui.moment;

import android.app.Activity;
import android.widget.ListView;

import com.tencent.gamehelper.model.FeedItem;

import org.json.JSONObject;

public class NonFriendFeedList extends MomentFeedAdapter{

    public NonFriendFeedList(Activity activity, ListView listView, ContextWrapper properties) {
        super(activity, listView, properties);
    }

    @Override
    public boolean hasMoreItems() {
        if(contextWrapper != null && contextWrapper.friendUserId == 0)
            return true;
        return false;
    }

    @Override
    protected FeedItem parseFeedItem(JSONObject jsonObject) {
        // The base parser does the parsing; only this flag is changed afterwards.
        FeedItem feedItem =  super.parseFeedItem(jsonObject);
        feedItem.f_isShowGZ = 0;
        return feedItem;
    }
}
