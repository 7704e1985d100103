/*
 * A feed list row that arranges section views (label, title, attachment, content, operate bar,
 * comments, circle label) around one FeedItem and keeps them in step with it. bind must run first:
 * it finds the child sections and gives each one the shared activity, MessageDispatcher and
 * ContextWrapper, and only after that can setFeedItem or bindFeed push data into them. The content
 * section comes from FeedContentFactory and sits at child index 2. Event-bus callbacks for feed
 * state and forward counts update the held FeedItem on the UI thread and rebind the row.
 */
package com.tencent.gamehelper.ui.moment2.feed;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.bible.utils.NumberParser;
import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.common.log.TLog;
import com.tencent.common.util.ScreenUtil;
import com.tencent.gamehelper.guide.AppResources;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener2;
import com.tencent.gamehelper.event.EventObserver;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.stat.app.AppActionType;
import com.tencent.gamehelper.ui.moment.ContextWrapper;
import com.tencent.gamehelper.ui.moment.feed.FeedContentFactory;
import com.tencent.gamehelper.ui.moment.msgcenter.MessageDispatcher;
import com.tencent.gamehelper.ui.moment.section.CircleLabelView;
import com.tencent.gamehelper.ui.moment.section.ContentBaseView;
import com.tencent.gamehelper.ui.moment.section.LabelSimpleView;
import com.tencent.gamehelper.ui.moment.section.TitleSimpleView;
import com.tencent.gamehelper.ui.moment2.FeedBehaviorReporter;
import com.tencent.gamehelper.ui.moment2.SingleMomentActivity;
import com.tencent.gamehelper.ui.moment2.section.AttachSimpleView;
import com.tencent.gamehelper.ui.moment2.section.CommentSimpleView;
import com.tencent.gamehelper.ui.moment2.section.ContentPhotoView;
import com.tencent.gamehelper.ui.moment2.section.ContentVideoView;
import com.tencent.gamehelper.ui.moment2.section.OperateSimpleView;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedItemView extends LinearLayout implements EventListener2 {
    private FeedItem feedItem;
    private LabelSimpleView labelView;
    private TitleSimpleView titleView;
    private AttachSimpleView attachView;
    private CommentSimpleView commentView;
    private OperateSimpleView operateView;
    private CircleLabelView circleLabelView;

    private ContentBaseView contentView;
    private MessageDispatcher msgCenter;
    private Activity activity;
    private ContextWrapper contextWrapper;
    private FeedContentFactory contentViewFactory;
    /**
     * Read once at construction; computeCenterOffset treats it as the height of the visible
     * viewport.
     */
    private int screenHeight;
    /**
     * A tap on the row opens the single-moment page with feedSquareTab 0.
     */
    private OnClickListener itemClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            openMoment(activity, feedItem, contextWrapper, 0);
        }
    };

    /**
     * Kept so that content views created later in bindFeed get the same listener.
     */
    private ContentBaseView.CompletionListener completionListener;

    public FeedItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        screenHeight = ScreenUtil.getScreenHeight(context);
        msgCenter = new MessageDispatcher();
        contentViewFactory = new FeedContentFactory(context);
        // Registered in the constructor, before bind, so the handlers check for a null activity
        // and a null feedItem.
        EventCenter.register(EventId.ON_FEED_STATE_CHANGED, (EventObserver) this);
        EventCenter.register(EventId.ON_MOMENT_FORWORD, (EventObserver) this);
    }

    public void bind(Activity context, ContextWrapper contextWrapper) {
        activity = context;
        this.contextWrapper = contextWrapper;
        labelView = findViewById(AppResources.IdRes.feed_label);
        titleView = findViewById(AppResources.IdRes.feed_title);
        attachView = findViewById(AppResources.IdRes.feed_attach);
        commentView = findViewById(AppResources.IdRes.feed_comment);
        operateView = findViewById(AppResources.IdRes.feed_operate);
        circleLabelView = findViewById(AppResources.IdRes.feed_circle_label);
        labelView.bind(context, msgCenter, contextWrapper);
        titleView.bind(context, msgCenter, contextWrapper);
        attachView.setUp(context, msgCenter, contextWrapper);
        operateView.bind(context, msgCenter, contextWrapper);
        commentView.setUp(context, msgCenter, contextWrapper);
        circleLabelView.bind(context, msgCenter, contextWrapper);
        // Rows with source type 3 get no tap-through to the detail page.
        if (contextWrapper.sourceType != 3) {
            this.setOnClickListener(itemClickListener);
        }
    }

    /**
     * Full bind plus a view report; the feed-state event calls this again, which sends another
     * view report.
     */
    public void setFeedItem(FeedItem feedItem){
        bindFeed(feedItem, true);
        FeedBehaviorReporter.getInstance().report(contextWrapper.gameId, this.feedItem, AppActionType.action_type_view);
    }

    /**
     * When fullBind is false, the comment and operate sections are hidden.
     */
    public void bindFeed(FeedItem feedItem, boolean fullBind) {
        labelView.bindFeed(feedItem);
        titleView.bindFeed(feedItem);
        attachView.bindFeed(feedItem);
        operateView.bindFeed(feedItem);
        circleLabelView.bindFeed(feedItem);

        if (fullBind) {
            // commentItems must be non-null here.
            if (feedItem.commentItems.size() > 0) {
                commentView.setVisibility(VISIBLE);
                commentView.bindFeed(feedItem);
            } else {
                commentView.setVisibility(GONE);
            }

            operateView.bindFeed(feedItem);
        } else {
            commentView.setVisibility(GONE);
            operateView.setVisibility(GONE);
        }
        // The child at index 2 is the content slot; it is removed before the new content view is
        // inserted at the same position.
        if (shouldAddContentView(feedItem)) {
            removeContentViewAt(2);
            contentView = contentViewFactory.createContentView(feedItem);
            contentView.setup(this.activity, this.msgCenter, contextWrapper);
            contentView.setCompletionListener(this.completionListener);
            addView(contentView, 2);
        }
        // On the first call this.feedItem is null, so shouldAddContentView returns true and
        // contentView is created before this line runs.
        contentView.bindFeed(feedItem);
        // Stored last so that shouldAddContentView compares against the previously bound feed.
        this.feedItem = feedItem;
    }

    public void onTextAction(int action, String movement) {
        if (contentView != null) {
            contentView.onTextAction(action, movement);
        }
    }

    public void setCompletionListener(ContentBaseView.CompletionListener completionListener) {
        if (contentView != null) {
            contentView.setCompletionListener(completionListener);
        }
        this.completionListener = completionListener;
    }

    private boolean shouldAddContentView(FeedItem feedItem) {
        boolean shouldAdd = true;
        // The existing content view is reused only when old and new feeds share a type and both
        // have forwardFeeds of the same type. Example: two forwards whose inner feeds are both
        // type 2 keep the view; if either has no forwardFeed, a new view is built even when the
        // types match.
        if (this.feedItem != null && (this.feedItem.f_type == feedItem.f_type)) {
            FeedItem src = this.feedItem.forwardFeed;
            FeedItem dest = feedItem.forwardFeed;
            if (src != null && dest != null && src.f_type == dest.f_type) {
                shouldAdd = false;
            }
        }
        return shouldAdd;
    }

    /**
     * Lighter rebind of just the operate and comment sections for a given square tab.
     */
    public void bindFeedItem(FeedItem feedItem, int feedSquareTab) {
        operateView.bindFeed(feedItem, feedSquareTab);
        if (feedItem.commentItems.size() > 0) {
            commentView.bindFeed(feedItem, feedSquareTab);
            commentView.setVisibility(VISIBLE);
        } else {
            commentView.setVisibility(GONE);
        }
    }

    private void removeContentViewAt(int index) {
        final View child = getChildAt(index);
        if (child != null && child instanceof ContentBaseView) {
        }
        removeViewAt(index);
    }

    /**
     * Returns the px distance between the content's center and the screen's vertical middle, or -1
     * when there is no content or it is not fully on screen. Example: screenHeight 2000, row top
     * 400, content top 100, height 600 gives top 500, center 800, offset 200.
     */
    public int computeCenterOffset() {
        int centerOffset = -1;
        if (contentView == null) {
            return centerOffset;
        }
        int top = getTop() + contentView.getTop();
        int bottom = top + contentView.getHeight();
        if (top < 0 || bottom > screenHeight) {
            return centerOffset;
        }

        int center = top + contentView.getHeight() / 2;
        centerOffset = Math.abs(screenHeight / 2 - center);
        return centerOffset;
    }

    public void onVisibilityChanged(boolean isVisible) {
        // When the row becomes visible, type 3 feeds resume video playback and type 2 feeds tagged
        // as GIF register their image group again; feedItem must already be bound.
        if (feedItem.f_type == 3 && isVisible && contentView != null && contentView instanceof ContentVideoView) {
            ContentVideoView view = (ContentVideoView) contentView;
            view.resumeIfVisible();
        }
        if (feedItem.f_type == 2 && isVisible && contentView != null && contentView instanceof ContentPhotoView) {
            Object isGif = contentView.getTag(AppResources.IdRes.gif_tag);
            if (Boolean.TRUE.equals(isGif)) {
                ContentPhotoView photoView = (ContentPhotoView) contentView;
                photoView.registerImageGroup();
            }
        }
    }

    /**
     * Static, so the row's click listener and other callers can open a feed's detail page.
     */
    public static void openMoment(Activity context, FeedItem feedItem, ContextWrapper contextWrapper, int feedSquareTab) {
        int gameId = contextWrapper.gameId;
        // 聚合游戏下按动态所属圈子找出实际游戏id，找不到时用当前gameId
        if ( GameManager.getInstance().isCFTypeGatherGame(gameId) && feedItem.f_feedCircles != null) {
            String feedCircles = feedItem.f_feedCircles;
            try {
                JSONArray circleListJson = new JSONArray(feedCircles);
                for(int i = 0; i < circleListJson.length(); i++){
                    JSONObject circleJson = circleListJson.optJSONObject(i);
                    int circleGameId = circleJson.optInt("gameId");
                    if (circleGameId != (GameManager.isDNFIP() ? 1006 : (GameManager.isCFIP() ? 1001 : 0))) {
                        gameId = circleGameId;
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        SingleMomentActivity.launch(context, contextWrapper.scene, gameId, feedItem.f_feedId, feedSquareTab, contextWrapper);
        // The click is reported under the context's gameId, not the one resolved above.
        FeedBehaviorReporter.getInstance().report(contextWrapper.gameId, feedItem, AppActionType.action_type_click);
    }

    public void onScroll(int scrollX, int scrollY) {
        if (contentView != null) {
            contentView.onScroll(scrollX, scrollY);
        }
    }

    @Override
    protected void finalize() throws Throwable {
        // Removing the listeners here ties unregistration to garbage collection of the row.
        EventCenter.unregister(EventId.ON_FEED_STATE_CHANGED, (EventObserver) this);
        EventCenter.unregister(EventId.ON_MOMENT_FORWORD, (EventObserver) this);
        TLog.d("FeedItemView", "finalize");
        super.finalize();
    }

    @Override
    public void eventProc(EventId id, final Object data) {
        switch(id) {
            case ON_FEED_STATE_CHANGED: {
                // Events can arrive on any thread, so the work is posted to the UI thread and
                // dropped if the activity is destroyed or no feed is bound.
                ThreadPool.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (activity == null || activity.isDestroyed())
                            return;
                        if (feedItem == null)
                            return;
                        if (!(data instanceof Map))
                            return;
                        Map map = (Map) data;
                        // Only the row whose feed id matches reacts; feedId must be a boxed Long
                        // for the cast.
                        if (map.get("feedId") == null || (long) map.get("feedId") != feedItem.f_feedId)
                            return;
                        // Only keys present in the map overwrite the flags, and then the whole row
                        // is bound again.
                        if (map.containsKey("recommand")) {
                            feedItem.f_recommand = (Integer) map.get("recommand");
                        }
                        if (map.containsKey("refinement")) {
                            feedItem.f_refinement = (Integer) map.get("refinement");
                        }
                        setFeedItem(feedItem);
                    }
                });
                break;
            }
            case ON_MOMENT_FORWORD: {
                ThreadPool.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (activity == null || activity.isDestroyed())
                            return;
                        if (feedItem == null)
                            return;
                        if (!(data instanceof Object[]))
                            return;
                        Object[] dataArray = (Object[]) data;
                        if (dataArray.length < 2)
                            return;
                        ((Long) dataArray[0]).longValue();
                        // The second array element holds the id of the forwarded feed.
                        long momId = (long) dataArray[1];
                        if (momId != feedItem.f_feedId)
                            return;
                        // A forward total that cannot be parsed becomes -1 and is left as it is;
                        // otherwise it goes up by one, e.g. "12" becomes "13", and only the
                        // operate bar is bound again.
                        int forword = NumberParser.parseInt(feedItem.f_forwardTotal, -1);
                        if (forword == -1)
                            return;
                        forword += 1;
                        feedItem.f_forwardTotal = String.valueOf(forword);
                        operateView.bindFeed(feedItem);
                    }
                });
                break;
            }
            default:break;
        }
    }
}
