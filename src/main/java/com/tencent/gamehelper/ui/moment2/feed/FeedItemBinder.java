/*
 * Maps each row type of a moment's detail list to a view and fills it in two passes. Types 1 to 4
 * are built as dedicated section views. Types 5 to 7 all inflate the same feed_item_view2 row, and
 * 5 and 6 then hide all but the sections they need. One MessageDispatcher belongs to the binder
 * and is handed to every content and title view it binds, so those views share it. Types 4 and 5
 * receive their feed in bindView and have no case in bindDetailView. The others get their data
 * only in bindDetailView.
 */
package com.tencent.gamehelper.ui.moment2.feed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.gamehelper.guide.AppResources;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.ui.moment.ContextWrapper;
import com.tencent.gamehelper.ui.moment.model.FeedListItem;
import com.tencent.gamehelper.ui.moment.msgcenter.MessageDispatcher;
import com.tencent.gamehelper.ui.moment.section.ContentArticleView2;
import com.tencent.gamehelper.ui.moment.section.TitleSimpleView;
import com.tencent.gamehelper.ui.moment2.section.ArticlePhotoView;
import com.tencent.gamehelper.ui.moment2.section.ArticleTextView;
import com.tencent.gamehelper.ui.moment2.section.ArticleVideoView;
import com.tencent.gamehelper.ui.moment2.section.AttachSimpleView;
import com.tencent.gamehelper.ui.moment2.section.CommentSimpleView;

/**
 * The moment2 twin of FeedViewFactory: builds and binds the rows of a moment's detail by
 * FeedListItem type (1 article text, 2 article photo, 3 article video, 4 article cover, 5 title
 * only, 6 attachments and comments, 7 the whole feed row). bindView hands each view its context,
 * bindDetailView then shows the item; both cast the view to what createView built for the type.
 */
public class FeedItemBinder {
    private final Activity activity;
    private final ContextWrapper contextWrapper;
    private final MessageDispatcher msgCenter = new MessageDispatcher();
    private final int contentPadding;
    private final int shiftMargin;

    public FeedItemBinder(Activity activity, ContextWrapper contextWrapper) {
        this.activity = activity;
        this.contextWrapper = contextWrapper;
        // Both paddings are read once, as pixels, and are used only for type 4.
        contentPadding = activity.getResources().getDimensionPixelSize(AppResources.DimenRes.feed_content_padding);
        shiftMargin = activity.getResources().getDimensionPixelSize(AppResources.DimenRes.feed_shift_ml);
    }

    /** Any other type gets an empty plain View, which neither bind method touches. */
    public View createView(int viewType, ViewGroup parent) {
        View v;
        switch (viewType) {
            case 1:
                v = new ArticleTextView(activity, null);
                break;
            case 2:
                v = new ArticlePhotoView(activity, null);
                break;
            case 3:
                v = new ArticleVideoView(activity, null);
                break;
            case 4:
                v = new ContentArticleView2(activity);
                // With a content padding of 12 px and a shift of 8 px, the left padding is 20 px
                // and the right 12 px.
                v.setPadding(contentPadding + shiftMargin, 0, contentPadding, 0);
                break;
            case 5:
                v = inflateFeedRow();
                // Only the title section remains visible, because no section's id matches 0.
                showOnly(v, AppResources.IdRes.feed_title, 0);
                break;
            case 6:
                v = inflateFeedRow();
                // Rows of types 6 and 7 keep the inflated side and top padding but lose the bottom
                // padding.
                v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), 0);
                // The attachment and comment sections stay, and bindDetailView later fills exactly
                // these two.
                showOnly(v, AppResources.IdRes.feed_attach, AppResources.IdRes.feed_comment);
                break;
            case 7:
                v = inflateFeedRow();
                v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), 0);
                break;
            default:
                v = new View(activity);
                break;
        }
        return v;
    }

    public void bindView(View v, FeedItem feed, FeedListItem item) {
        // The branch comes from item.type, not from the view's class, so a view built for another
        // type fails with a ClassCastException.
        switch (item.type) {
            case 1:
                ((ArticleTextView) v).bind(activity, contextWrapper);
                break;
            case 2:
                ((ArticlePhotoView) v).bind(activity, contextWrapper);
                break;
            case 3:
                ((ArticleVideoView) v).bind(activity, contextWrapper);
                break;
            case 4:
                // This is the only place a type 4 row receives its feed.
                ContentArticleView2 contentView = (ContentArticleView2) v;
                contentView.setup(activity, msgCenter, contextWrapper);
                contentView.bindFeed(feed);
                break;
            case 5:
                // Type 5 binds just the title section found inside the inflated row, not the row
                // itself.
                TitleSimpleView titleView = v.findViewById(AppResources.IdRes.feed_title);
                titleView.bind(activity, msgCenter, contextWrapper);
                titleView.bindFeed(feed);
                break;
            case 6:
            // The cast means the root of feed_item_view2 has to be a FeedItemView for both types.
            case 7:
                ((FeedItemView) v).bind(activity, contextWrapper);
                break;
        }
    }

    public void bindDetailView(View v, FeedItem feed, FeedListItem item) {
        switch (item.type) {
            case 1:
                ((ArticleTextView) v).bindData(feed, item);
                break;
            case 2:
                ((ArticlePhotoView) v).bindData(feed, item);
                break;
            case 3:
                ((ArticleVideoView) v).bindData(feed, item);
                break;
            // Type 6 fills its two visible sections directly, each with the whole feed.
            case 6:
                AttachSimpleView attachView = v.findViewById(AppResources.IdRes.feed_attach);
                CommentSimpleView commentView = v.findViewById(AppResources.IdRes.feed_comment);
                attachView.bindFeed(feed);
                commentView.bindFeed(feed);
                break;
            // Type 7 gives the whole feed to the row, which shows all its sections.
            case 7:
                ((FeedItemView) v).setFeedItem(feed);
                break;
        }
    }

    private View inflateFeedRow() {
        // With no parent given, the layout_ attributes of the XML root are not applied here.
        return LayoutInflater.from(activity).inflate(com.tencent.gamehelper.R.layout.feed_item_view2, null);
    }

    /** Hides every section of the row but the ones with the given ids. */
    private static void showOnly(View row, int id1, int id2) {
        ViewGroup group = (ViewGroup) row;
        // Only direct children count as sections, so a section nested deeper is never hidden.
        for (int i = 0; i < group.getChildCount(); i++) {
            View section = group.getChildAt(i);
            int id = section.getId();
            section.setVisibility(id == id1 || id == id2 ? View.VISIBLE : View.GONE);
        }
    }
}
