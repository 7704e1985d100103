/*
 * Feed item of fixed type 2 and fixed feed id -2 carrying one circle.
 */
package com.tencent.gamehelper.model;

public class RecommendCircleItem implements IMomentFeedItem {

    public RecommentCircle mCircle;

    @Override
    public int getItemType() {
        return 2;
    }

    @Override
    public long getFeedId() {
        return -2;
    }
}
