/*
 * Binds a feed row. The item is cast to FeedItem, which assumes the row holds one, and is passed
 * to setFeedItem on whichever of the two FeedItemView classes the row is. Any other view gets only
 * the base bind.
 */
package com.tencent.gamehelper.ui.moment2;

import android.view.View;

import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.model.IMomentFeedItem;
import com.tencent.gamehelper.ui.moment2.feed.FeedItemView;

public class FeedItemHolder extends FeedViewHolder
{
    public View view;
    public FeedItemHolder(View itemView)
    {
        super(itemView);
        view = itemView;
    }

    @Override
    public void bind(IMomentFeedItem item)
    {
        super.bind(item);
        FeedItem feedItem = (FeedItem)item;
        if (view instanceof FeedItemView) {
            ((FeedItemView) view).setFeedItem(feedItem);
        } else if (view instanceof com.tencent.gamehelper.ui.moment.feed.FeedItemView) {
            ((com.tencent.gamehelper.ui.moment.feed.FeedItemView) view).setFeedItem(feedItem);
        }
    }
}
