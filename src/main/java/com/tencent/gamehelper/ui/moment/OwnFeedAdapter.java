/*
 * Binds a feed only when its author id equals the user id in the context wrapper; any other item,
 * or a null item or wrapper, skips the parent's binding.
 */
package com.tencent.gamehelper.ui.moment;

import android.app.Activity;
import android.widget.ListView;

import com.tencent.gamehelper.model.FeedItem;

public class OwnFeedAdapter extends MomentFeedAdapter {

    public OwnFeedAdapter(Activity activity, ListView listView, ContextWrapper wrapper) {
        super(activity, listView , wrapper);
    }

    @Override
    public void onBindItem(FeedItem item, int position) {
        if (item != null && contextWrapper != null && item.f_userId == contextWrapper.userId) {
            super.onBindItem(item, position);
        }
    }
}
