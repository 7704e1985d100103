/*
 * Holds a recommended-users row. It binds by casting the item to RecommendUsersItem and the view
 * to FeedRecommendUsersView; createHolderForType pairs this holder with that view for view type 3.
 */
package com.tencent.gamehelper.ui.moment2;

import android.view.View;

import com.tencent.gamehelper.model.IMomentFeedItem;
import com.tencent.gamehelper.model.RecommendUsersItem;
import com.tencent.gamehelper.ui.moment2.feed.FeedRecommendUsersView;

public class RecommendUsersHolder extends FeedViewHolder
{
    public View view;
    public RecommendUsersHolder(View itemView) {
        super(itemView);
        view = itemView;
    }

    @Override
    public void bind(IMomentFeedItem item) {
        super.bind(item);
        RecommendUsersItem usersItem = (RecommendUsersItem)item;
        ((FeedRecommendUsersView) view).bindUsers(usersItem);
    }
}
