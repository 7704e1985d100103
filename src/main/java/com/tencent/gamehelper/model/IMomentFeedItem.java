/*
 * Contract for home feed rows: each one reports an ITEM_TYPE code and a feed id.
 */
package com.tencent.gamehelper.model;

/**
 * 圈子首页feed类型
 */
public interface IMomentFeedItem {
    int ITEM_TYPE_MOMENT=1;//动态
    int ITEM_TYPE_RECOMMEND_CIRCLE=2;//推荐的圈子
    int ITEM_TYPE_RECOMMEND_USER=3;

    int getItemType();

    long getFeedId();
}
