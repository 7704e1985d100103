package com.tencent.gamehelper.ui.moment.feed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;

import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.ui.moment.callback.FeedMarker;
import com.tencent.gamehelper.ui.moment.callback.Refreshable;
import com.tencent.gamehelper.view.pagerlistview.PageListView;

/**
 * A paged list of moment rows (feeds, messages) that a ContextWrapper can refresh; the owner
 * that shows it tags itself as the list's FeedMarker.
 */
public class BasicPageListView extends PageListView implements Refreshable {
    protected FeedMarker feedMarker;

    public BasicPageListView(Context context) {
        this(context, null);
    }

    public BasicPageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFeedMarker(FeedMarker marker) {
        this.feedMarker = marker;
    }

    /** Shows the adapter and loads its first page. */
    public void setFeedAdapter(ListAdapter adapter) {
        setAdapter(adapter);
        reload();
    }

    public void setNetSceneCallback(NetSceneCallback callback) {
        setNetCallback(callback);
    }

    /** Loads the first page again. */
    @Override
    public void refresh() {
        reload();
    }
}
