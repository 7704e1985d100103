/*
 * Declares six callbacks, one for each action on a feed item. Each receives the FeedItem acted on,
 * and onItemAction also gets a ContextWrapper.
 */
package com.tencent.gamehelper.ui.moment.callback;

import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.ui.moment.ContextWrapper;

public interface FeedActionListener {

    void onLikeClick(FeedItem feedItem);

    void onItemAction(ContextWrapper contextWrapper, FeedItem feedItem);

    void onItemAvatarClick(FeedItem feedItem);

    void onItemComment(FeedItem feedItem);

    void onItemShare(FeedItem feedItem);

    void onItemDelete(FeedItem feedItem);

}
