/*
 * Holds a search keyword and the feed item matched for it. The constructor leaves feedItem null.
 */
package com.tencent.gamehelper.ui.search;

import com.tencent.gamehelper.model.FeedItem;

/**
 * 动态数据结构定义
 */
public class SearchFeedBean {
    // 关键词
    public String keyword;
    // 动态
    public FeedItem feedItem;

    public SearchFeedBean(String keyword) {
        this.keyword = keyword;
    }

}
