package com.tencent.gamehelper.ui.moment;

import android.app.Activity;
import android.widget.ListView;

import com.tencent.gamehelper.netscene.DeprecatedNetScene;
import com.tencent.gamehelper.netscene.FeedListScene;
import com.tencent.gamehelper.ui.moment.model.MomentPageConfig;

import org.json.JSONArray;

/**
 * The moments of one's friends (the wrapper's scene and game), page after page from the last
 * feed shown.
 */
public class FriendFeedAdapter extends MomentFeedAdapter {

    public FriendFeedAdapter(Activity activity, ListView listView, ContextWrapper contextWrapper) {
        super(activity, listView, contextWrapper);
    }

    @Override
    public DeprecatedNetScene createFeedRequest() {
        return new FeedListScene(contextWrapper.scene, contextWrapper.gameId, contextWrapper.roleId, cursor, startFeedId,
                new JSONArray(), MomentPageConfig.getPageSize());
    }

    /** The newest feed shown (0 for none): the friends' feed has been read up to it. */
    public long getLastMomentId() {
        return feedItems.isEmpty() ? 0 : feedItems.get(0).f_feedId;
    }
}
