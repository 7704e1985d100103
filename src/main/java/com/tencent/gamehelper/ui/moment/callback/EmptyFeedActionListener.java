/*
 * Implements FeedActionListener with all six callbacks left empty. A caller can pass it wherever a
 * listener is required, and every like, comment, share, delete, avatar or item action is then
 * ignored.
 */
package com.tencent.gamehelper.ui.moment.callback;

import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.ui.moment.ContextWrapper;

public class EmptyFeedActionListener implements FeedActionListener {

    @Override
    public void onLikeClick(FeedItem feedItem) {

    }

    @Override
    public void onItemAction(ContextWrapper contextWrapper, FeedItem feedItem) {

    }

    @Override
    public void onItemAvatarClick(FeedItem feedItem) {

    }

    @Override
    public void onItemComment(FeedItem feedItem) {

    }

    @Override
    public void onItemShare(FeedItem feedItem) {

    }

    @Override
    public void onItemDelete(FeedItem feedItem) {

    }

}
