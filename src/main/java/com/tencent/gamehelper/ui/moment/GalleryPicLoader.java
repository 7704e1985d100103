package com.tencent.gamehelper.ui.moment;

import android.app.Activity;
import android.widget.ListView;

import com.tencent.gamehelper.netscene.DeprecatedNetScene;
import com.tencent.gamehelper.netscene.GameImageMomentListScene;
import com.tencent.gamehelper.ui.moment.model.MomentPageConfig;

/**
 * The game pictures of a user's gallery tab: the gallery's rows and paging, fed by the game
 * image moments (GameImageMomentListScene) of the role instead of the user's feed.
 */
public class GalleryPicLoader extends GalleryFeedAdapter {
    private final long roleId;

    public GalleryPicLoader(Activity activity, ListView listView, ContextWrapper wrapper, String headTip, long roleId) {
        super(activity, listView, wrapper, headTip, roleId);
        this.roleId = roleId;
    }

    @Override
    public DeprecatedNetScene buildRequest() {
        // A roleId of 0 means none was passed in: the wrapper's role.
        long role = roleId != 0 ? roleId : contextWrapper.roleId;
        return new GameImageMomentListScene(contextWrapper.gameId, contextWrapper.friendUserId, lastFeedId, minFeedTime,
                MomentPageConfig.getPageSize(), String.valueOf(role));
    }
}
