/*
 * Lists the replies under one comment of a feed. Callers open it through start or startWithTotal,
 * which put the ids into extras. initViews reads those extras into a CommentListAdapter that
 * drives a FlatRecyclerView with pull-to-refresh. Comment-like, comment-add and comment-delete
 * events are forwarded into that adapter. The events are registered once in initViews and released
 * in onDestroy.
 */
package com.tencent.gamehelper.ui.moment2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener2;
import com.tencent.gamehelper.event.EventRegistrar;
import com.tencent.gamehelper.guide.ResourceIds;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.ui.moment.model.CommentItem;
import com.tencent.gamehelper.ui.moment2.recycler.FlatRecyclerView;

import java.util.HashMap;

public class ReplyActivity extends BaseActivity implements EventListener2 {
    private long commentId;
    private long feedId;
    private SwipeRefreshLayout refreshLayout;
    private CommentListAdapter controller;
    private FlatRecyclerView recyclerView;
    private EventRegistrar eventManager;

    /**
     * The extra keys used here are the ones initViews reads back. feedUserId is only handed to the
     * adapter.
     */
    public static final void start(Context context, long commentId, long feedId, long feedUserId) {
        Intent intent = new Intent(context, ReplyActivity.class);
        intent.putExtra("commentId", commentId);
        intent.putExtra("feedId", feedId);
        intent.putExtra("feedUserId", feedUserId);
        context.startActivity(intent);
    }

    /**
     * Same as start, but the total string also becomes the title prefix.
     */
    public static final void startWithTotal(Context context, long commentId, long feedId, long feedUserId, String total) {
        Intent intent = new Intent(context, ReplyActivity.class);
        intent.putExtra("commentId", commentId);
        intent.putExtra("feedId", feedId);
        intent.putExtra("feedUserId", feedUserId);
        intent.putExtra("replytotal", total);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.AppResources.LayoutRes.activity_reply);
        setTitle(ResourceIds.AppResources.StringIds.feed_comment_reply);
        initViews();

        // commentId is read inside initViews, so this check must follow that call. A zero value
        // means the extra was missing, and the screen closes.
        if (commentId == 0) {
            finish();
            return;
        }
    }

    private void initViews() {
        // Guarded so the three events are registered once.
        if (eventManager == null) {
            eventManager = new EventRegistrar();
            eventManager.register(EventId.ON_STG_COMMENT_LIKE_MOD, this);
            eventManager.register(EventId.ON_STG_FEED_COMMENT_ADD, this);
            eventManager.register(EventId.ON_STG_FEED_COMMENT_DEL, this);
        }
        refreshLayout = (SwipeRefreshLayout) findViewById(ResourceIds.AppResources.IdRes.swipe_container);
        recyclerView = (FlatRecyclerView) findViewById(ResourceIds.AppResources.IdRes.reply_recylerview);
        recyclerView.setActivity(this);
        recyclerView.addItemDecoration(new FeedDividerDecoration(this));
        controller = new CommentListAdapter(this, recyclerView);
        Intent intent = getIntent();
        commentId = intent.getLongExtra("commentId", 0L);
        feedId = intent.getLongExtra("feedId", 0L);
        long feedUserId = intent.getLongExtra("feedUserId", 0L);
        controller.setIds(commentId, feedId, feedUserId);

        recyclerView.bindAdapter(controller);
        recyclerView.setSwipeRefreshLayout(refreshLayout);

        // A total of "12" gives the title "12条回复". An empty or missing value keeps the default
        // reply title set in onCreate.
        String replyTotal = intent.getStringExtra("replytotal");
        if (!TextUtils.isEmpty(replyTotal)) {
            setTitle(replyTotal + "条回复");
        }
        // Tapping the hint view reloads the comment list through the adapter.
        findViewById(ResourceIds.AppResources.IdRes.reply_hint_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.refreshComments();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (eventManager != null) {
            eventManager.unregisterAll();
        }
        if (recyclerView != null) {
            recyclerView.attachAdapter();
        }
    }

    /**
     * Every event parameter is a map. A like change is applied whatever feed it belongs to. Adds
     * and deletes are applied only when the map's feed id matches this screen's feedId.
     */
    @Override
    public void eventProc(EventId id, Object param) {
        switch (id) {
            case ON_STG_COMMENT_LIKE_MOD: {
                HashMap<String, Object> map = (HashMap<String, Object>) param;
                long commentId = (Long) map.get("commentId");
                int opType = (Integer) map.get("type");
                controller.updateLikeState(commentId, opType);
                break;
            }
            case ON_STG_FEED_COMMENT_ADD: {
                HashMap<String, Object> hashMap = (HashMap<String, Object>) param;
                FeedItem feedItem = (FeedItem) hashMap.get("feed");
                if (feedItem.f_feedId == feedId) {
                    CommentItem comment = (CommentItem) hashMap.get("comment");
                    if (controller != null) {
                        controller.addNewComment(comment);
                    }
                    // The scroll to the first position is posted to the UI thread, since the event
                    // may arrive on another thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            recyclerView.scrollToPosition(0);
                        }
                    });
                }
                break;
            }
            case ON_STG_FEED_COMMENT_DEL: {
                HashMap<String, Object> hashMap = (HashMap<String, Object>) param;
                FeedItem feedItem = (FeedItem) hashMap.get("feed");
                if (feedItem.f_feedId == feedId) {
                    CommentItem comment = (CommentItem) hashMap.get("comment");
                    if (controller != null) {
                        controller.removeComment(comment);
                    }
                }
                break;
            }
        }
    }
}
