package com.tencent.gamehelper.ui.moment.model;

import com.tencent.gamehelper.model.FeedItem;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of a moment's detail list: a part of the moment (types 1-7, see FeedItemTypes), the
 * navigation bar (8), a comment (10), a like (11), a reply (12), the empty placeholder (13) or the
 * loading footer (-1). data holds what the row shows (a CommentItem, an ArticleBlock, ...).
 */
public class FeedListItem {
    public int type;
    /** The row's id within the list; article blocks are numbered from 1. */
    public long id;
    /** Place of an article block among the blocks shown. */
    public int index;
    public long feedId;
    public Object data;

    /** A comment row of the moment feedId. */
    public static FeedListItem fromComment(long feedId, CommentItem comment) {
        FeedListItem item = new FeedListItem();
        item.type = FeedItemTypes.COMMENT;
        item.feedId = feedId;
        item.id = comment.commentId;
        item.data = comment;
        return item;
    }

    /** The comment rows of the comments a (cached) moment holds, in their order. */
    public static List<FeedListItem> fromFeedItem(FeedItem feed) {
        List<FeedListItem> list = new ArrayList<>();
        if (feed.commentItems != null) {
            for (CommentItem comment : feed.commentItems) {
                list.add(fromComment(feed.f_feedId, comment));
            }
        }
        return list;
    }
}
