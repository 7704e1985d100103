/*
 * Holds a recommended-circle row. It binds by casting the item to RecommendCircleItem and the view
 * to FeedRecommendCircleView; createHolderForType pairs this holder with that view for view type
 * 2.
 */
package com.tencent.gamehelper.ui.moment2;

import android.view.View;

import com.tencent.gamehelper.model.IMomentFeedItem;
import com.tencent.gamehelper.model.RecommendCircleItem;
import com.tencent.gamehelper.ui.moment2.feed.FeedRecommendCircleView;

public class RecommendCircleHolder extends FeedViewHolder
{
    public View view;
    public RecommendCircleHolder(View itemView) {
        super(itemView);
        view = itemView;
    }

    @Override
    public void bind(IMomentFeedItem item) {
        super.bind(item);
        RecommendCircleItem circleItem = (RecommendCircleItem) item;
        ((FeedRecommendCircleView) view).bindCircle(circleItem);
    }
}
