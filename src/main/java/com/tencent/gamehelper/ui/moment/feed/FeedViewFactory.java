/*
 * Builds and fills the row views of a feed detail list, one view per list element type from 1 to
 * 7. createView inflates a layout per type; types 5 and 6 reuse the full feed item layout and hide
 * every section except the title, or the attachment and comment sections. bindView wires a view to
 * the activity, the shared message dispatcher and the wrapper, and bindDetailView then fills it
 * with feed data. Both bind methods cast by element type, so a view must be bound with the same
 * type it was created for.
 */
package com.tencent.gamehelper.ui.moment.feed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.tencent.gamehelper.guide.ResourceIds;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.ui.moment.ContextWrapper;
import com.tencent.gamehelper.ui.moment.model.FeedListItem;
import com.tencent.gamehelper.ui.moment.msgcenter.MessageDispatcher;
import com.tencent.gamehelper.ui.moment.section.ArticlePhotoView;
import com.tencent.gamehelper.ui.moment.section.ArticleTextView;
import com.tencent.gamehelper.ui.moment.section.ArticleVideoView;
import com.tencent.gamehelper.ui.moment.section.AttachSimpleView;
import com.tencent.gamehelper.ui.moment.section.CommentSimpleView;
import com.tencent.gamehelper.ui.moment.section.ContentArticleView2;
import com.tencent.gamehelper.ui.moment.section.TitleSimpleView;

public class FeedViewFactory {

	private Activity activity;
	private ContextWrapper contextWrapper;
	private LayoutInflater inflater;
	
	/**
	 * One dispatcher per factory, shared by every article content view and title view bound
	 * through it.
	 */
	private MessageDispatcher msgCenter;
	/**
	 * Pixel sizes are read once here; type 4 rows combine both into their left padding.
	 */
	private int contentPadding;
	private int shiftMargin;
	
	public FeedViewFactory(Activity activity, ContextWrapper cw) {
		this.activity = activity;
		this.contextWrapper = cw;
		
		inflater = LayoutInflater.from(activity);
		msgCenter = new MessageDispatcher();
		contentPadding = activity.getResources().getDimensionPixelSize(ResourceIds.AppResources.DimenRes.feed_content_padding);
		shiftMargin = activity.getResources().getDimensionPixelSize(ResourceIds.AppResources.DimenRes.feed_shift_ml_old);
	}
	
	public View createView(int viewType, ViewGroup parent) {
		View v;
		switch (viewType) {
		case 1:
			v = inflateView(ResourceIds.AppResources.LayoutRes.feed_article_text_elem_old, parent);
			break;
		case 2:
			v = inflateView(ResourceIds.AppResources.LayoutRes.feed_article_photo_elem_old, parent);
			break;
		case 3:
			v = inflateView(ResourceIds.AppResources.LayoutRes.feed_article_video_elem_old, parent);
			break;
		case 4:
			v = inflateView(ResourceIds.AppResources.LayoutRes.feed_article_cover_elem, parent);
			// Replaces any layout params from inflation, making the cover row fill the list width
			// and height.
			v.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
			// Example: padding 12 and shift 30 give left padding 42 and right padding 12.
			v.setPadding(contentPadding+shiftMargin, 0, contentPadding, 0);
			break;
		case 5:
			// Inflated with no parent, so the root's XML layout params are not applied to this
			// view.
			v = LayoutInflater.from(activity).inflate(ResourceIds.AppResources.LayoutRes.feed_item_view, null);
			FeedItemView titleView = (FeedItemView)v;
			//只显示标题区域
			for (int i = 0; i < titleView.getChildCount(); i++) {
				View section = titleView.getChildAt(i);
				if (section.getId() == ResourceIds.AppResources.IdRes.feed_title)
					section.setVisibility(View.VISIBLE);
				else
					section.setVisibility(View.GONE);
			}
			break;
		case 6:
			v = LayoutInflater.from(activity).inflate(ResourceIds.AppResources.LayoutRes.feed_item_view, null);
			FeedItemView commentView = (FeedItemView)v;
			// Bottom padding is zeroed so this row sits flush with the next.
			commentView.setPadding(commentView.getPaddingLeft(), commentView.getPaddingTop(), commentView.getPaddingRight(), 0);
			//只显示附件和评论区域
			for (int i = 0; i < commentView.getChildCount(); i++) {
				View section = commentView.getChildAt(i);
				int id = section.getId();
				if (id == ResourceIds.AppResources.IdRes.feed_attach
				 || id == ResourceIds.AppResources.IdRes.feed_comment) {
					section.setVisibility(View.VISIBLE);
				} else
					section.setVisibility(View.GONE);
			}
			break;
		case 7:
			v = inflateView(ResourceIds.AppResources.LayoutRes.feed_item_view, parent);
			v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), 0);
			break;
		default:
			// Unknown types get an empty View, so callers never receive null.
			v = new View(activity);
			break;
		}
		return v;
	}

	public void bindView(View v, FeedItem feed, FeedListItem feedElem) {
		// Each cast assumes the view came from createView with this same type; a mismatch throws
		// ClassCastException.
		switch (feedElem.type) {
		case 1:
			ArticleTextView textView = (ArticleTextView)v;
			textView.bind(activity, contextWrapper);
			break;
		case 2:
			ArticlePhotoView photoView = (ArticlePhotoView) v;
			photoView.bind(activity, contextWrapper);
			break;
		case 3:
			ArticleVideoView videoView = (ArticleVideoView) v;
			videoView.bind(activity, contextWrapper);
			break;
		case 4:
			ContentArticleView2 contentView = (ContentArticleView2)v;
			// setup must come first so the view has its dispatcher and wrapper before bindFeed
			// draws the feed.
			contentView.setup(activity, msgCenter, contextWrapper);
			contentView.bindFeed(feed);
			break;
		case 5:
			FeedItemView itemView = (FeedItemView)v;
			// Only the title section, the one left visible by createView, is bound.
			TitleSimpleView titleView = itemView.findViewById(ResourceIds.AppResources.IdRes.feed_title);
			titleView.bind(activity, msgCenter, contextWrapper);
			titleView.bindFeed(feed);
			break;
		case 6:
			((FeedItemView)v).bind(activity, contextWrapper);
			break;
		case 7:
			((FeedItemView)v).bind(activity, contextWrapper);
			break;
		}
	}
	
	/**
	 * Types 4 and 5 get their feed data in bindView, so this method skips them.
	 */
	public void bindDetailView(View v, FeedItem feed, FeedListItem feedElem) {
		switch (feedElem.type) {
		case 1:
			ArticleTextView textView = (ArticleTextView)v;
			textView.showFeed(feed, feedElem);
			break;
		case 2:
			ArticlePhotoView photoView = (ArticlePhotoView)v;
			photoView.showFeed(feed, feedElem);
			break;
		case 3:
			ArticleVideoView videoView = (ArticleVideoView)v;
			videoView.showFeed(feed, feedElem);
			break;
		case 6:
			FeedItemView commentView = (FeedItemView)v;
			// Both sections are looked up by the ids that createView left visible for type 6.
			AttachSimpleView attachView = commentView.findViewById(ResourceIds.AppResources.IdRes.feed_attach);
			CommentSimpleView commentSection = commentView.findViewById(ResourceIds.AppResources.IdRes.feed_comment);
			attachView.bindFeed(feed);
			commentSection.bindFeed(feed);
			break;
		case 7:
			((FeedItemView)v).setFeedItem(feed);
			break;
		}
	}
	
	private View inflateView(int layoutId, ViewGroup parent) {
		// With a parent, attachToRoot false applies the parent's layout params without adding the
		// view, leaving the list to attach it.
		return (parent == null) ? inflater.inflate(layoutId, null)
				: inflater.inflate(layoutId, parent, false);
	}

}
