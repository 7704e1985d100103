/*
 * Binds the feed item carried by a club moment item into whichever of the two FeedItemView types
 * the row was built with; a view of any other type is left untouched.
 */
package com.tencent.gamehelper.personcenter.club;

import android.view.View;

import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.personcenter.club.data.ClubMomentItem;
import com.tencent.gamehelper.ui.moment2.feed.FeedItemView;

public class ClubFeedHolder extends ClubViewHolder {
    public View feedView;

    public ClubFeedHolder(View itemView) {
        super(itemView);
        feedView = itemView;
    }

    @Override
    public void bind(ClubMomentItem momentItem) {
        super.bind(momentItem);
        // Without a feed item, nothing is reset, so the view keeps whatever it last showed.
        if (momentItem.feedItem != null) {
            FeedItem item = momentItem.feedItem;
            if (feedView instanceof FeedItemView) {
                ((FeedItemView) feedView).setFeedItem(item);
            } else if (feedView instanceof com.tencent.gamehelper.ui.moment.feed.FeedItemView) {
                ((com.tencent.gamehelper.ui.moment.feed.FeedItemView) feedView).setFeedItem(item);
            }
        }
    }
}
