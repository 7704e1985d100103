/*
 * Binds a FeedItem to one feed row. bind must run first, since it stores the activity and
 * ContextWrapper, finds the sections and connects them through a dispatcher shared by the whole
 * row. setFeedItem then fills every section and reuses the content view while the item type stays
 * the same. bindFeedItem refreshes only the attachment and comment parts. A list can use
 * computeCenterOffset to pick the row nearest the screen centre, and it forwards scroll and
 * visibility events to the content.
 */
package com.tencent.gamehelper.ui.moment.feed;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.common.util.ScreenUtil;
import com.tencent.gamehelper.guide.AppResources;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.ui.moment.ContextWrapper;
import com.tencent.gamehelper.ui.moment.msgcenter.MessageDispatcher;
import com.tencent.gamehelper.ui.moment.section.AttachSimpleView;
import com.tencent.gamehelper.ui.moment.section.CircleLabelView;
import com.tencent.gamehelper.ui.moment.section.CommentSimpleView;
import com.tencent.gamehelper.ui.moment.section.ContentBaseView;
import com.tencent.gamehelper.ui.moment.section.TitleSimpleView;
import com.tencent.gamehelper.ui.moment2.section.ContentVideoView;

/**
 * The feed row of the first moment layout (feed_item_view, momentUIType 0): title, content,
 * attachments, comments and circle label sections of ui.moment.section. The content section is
 * built by FeedContentFactory at child index 1 for the item's type.
 */
public class FeedItemView extends LinearLayout {
    /**
     * The content goes right after the first child of the layout.
     */
    private static final int CONTENT_INDEX = 1;

    private FeedItem feedItem;
    private TitleSimpleView titleView;
    private AttachSimpleView attachView;
    private CommentSimpleView commentView;
    private CircleLabelView circleLabelView;
    private ContentBaseView contentView;

    /**
     * Each row has one dispatcher, shared by all its sections and the content view, so a message
     * from one section reaches the others in the same row.
     */
    private final MessageDispatcher msgCenter = new MessageDispatcher();
    private final FeedContentFactory contentFactory;
    /**
     * The screen height is read once at construction and is later used to judge whether the
     * content is on screen.
     */
    private final int screenHeight;
    private Activity activity;
    private ContextWrapper contextWrapper;

    /**
     * A tap opens the moment of whichever item is bound at that moment; before the first
     * setFeedItem the tap does nothing.
     */
    private OnClickListener itemClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (feedItem != null) {
                com.tencent.gamehelper.ui.moment2.feed.FeedItemView.openMoment(activity, feedItem, contextWrapper, 0);
            }
        }
    };

    public FeedItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        screenHeight = ScreenUtil.getScreenHeight(context);
        contentFactory = new FeedContentFactory(context);
    }

    /** Must run before any bind; looks up the sections that the layout holds. */
    public void bind(Activity activity, ContextWrapper contextWrapper) {
        this.activity = activity;
        this.contextWrapper = contextWrapper;
        // A section missing from the layout stays null, and every later call skips it.
        titleView = findViewById(AppResources.IdRes.feed_title);
        attachView = findViewById(AppResources.IdRes.feed_attach);
        commentView = findViewById(AppResources.IdRes.feed_comment);
        circleLabelView = findViewById(AppResources.IdRes.feed_circle_label);
        if (titleView != null) titleView.bind(activity, msgCenter, contextWrapper);
        if (attachView != null) attachView.bind(activity, msgCenter, contextWrapper);
        if (commentView != null) commentView.bind(activity, msgCenter, contextWrapper);
        if (circleLabelView != null) circleLabelView.bind(activity, msgCenter, contextWrapper);
        // Rows whose source type is 3 get no click on the whole row.
        if (contextWrapper.sourceType != 3) {
            setOnClickListener(itemClickListener);
        }
    }

    public void setFeedItem(FeedItem feedItem) {
        if (titleView != null) titleView.bindFeed(feedItem);
        if (attachView != null) attachView.bindFeed(feedItem);
        if (circleLabelView != null) circleLabelView.bindFeed(feedItem);
        if (commentView != null) {
            // commentItems must not be null; an empty list hides the comment section.
            if (feedItem.commentItems.size() > 0) {
                commentView.setVisibility(VISIBLE);
                commentView.bindFeed(feedItem);
            } else {
                commentView.setVisibility(GONE);
            }
        }
        // The content view is rebuilt when there is none yet, when no item was bound before, or
        // when the type changes; type 7 is always rebuilt. For example, a type 1 item after a type
        // 1 item reuses the view, while type 2 after type 1 replaces it.
        if (contentView == null || this.feedItem == null || this.feedItem.f_type != feedItem.f_type || feedItem.f_type == 7) {
            if (contentView != null) {
                removeView(contentView);
            }
            contentView = contentFactory.createContentView(feedItem);
            contentView.setup(activity, msgCenter, contextWrapper);
            // With no children the index becomes 0 instead of 1, which would otherwise be out of
            // range.
            addView(contentView, Math.min(CONTENT_INDEX, getChildCount()));
        }
        contentView.bindFeed(feedItem);
        // The item is stored only after binding, so the next call compares its type with this one.
        this.feedItem = feedItem;
    }

    /** Binds the given part again (the like/comment parts after a change). */
    public void bindFeedItem(FeedItem feedItem, int part) {
        if (attachView != null) attachView.bindFeed(feedItem, part);
        if (commentView != null) {
            if (feedItem.commentItems.size() > 0) {
                commentView.bindFeed(feedItem, part);
                commentView.setVisibility(VISIBLE);
            } else {
                commentView.setVisibility(GONE);
            }
        }
    }

    /** Distance of the content's center from the screen's center, -1 when it is off screen. */
    public int computeCenterOffset() {
        if (contentView == null) {
            return -1;
        }
        // The row's top within its parent plus the content's top within the row gives the
        // content's top. For example, 300 + 100 = 400, with a height of 400 the bottom is 800; on
        // a 1920 px screen the centre is 600, so the offset is |960 − 600| = 360.
        int top = getTop() + contentView.getTop();
        int bottom = top + contentView.getHeight();
        // Content that is even partly outside the screen counts as off screen.
        if (top < 0 || bottom > screenHeight) {
            return -1;
        }
        int center = top + contentView.getHeight() / 2;
        return Math.abs(screenHeight / 2 - center);
    }

    public void onVisibilityChanged(boolean isVisible) {
        // Only video content reacts, and only when the row becomes visible.
        if (isVisible && contentView instanceof ContentVideoView) {
            ((ContentVideoView) contentView).resumeIfVisible();
        }
    }

    public void onScroll(int scrollX, int scrollY) {
        if (contentView != null) {
            contentView.onScroll(scrollX, scrollY);
        }
    }
}
