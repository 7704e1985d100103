/*
 * Base for feed lists backed by PagerListAdapter. Its constructor points the shared wrapper's feed
 * and comment listeners at this adapter, so events raised by item views reach whichever subclass
 * is built last on that wrapper. Every callback is empty, so a subclass overrides only the events
 * it needs.
 */
package com.tencent.gamehelper.ui.moment.feed;

import android.content.Context;

import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.ui.moment.ContextWrapper;
import com.tencent.gamehelper.ui.moment.callback.FeedActionListener;
import com.tencent.gamehelper.ui.moment.model.CommentItem;
import com.tencent.gamehelper.ui.moment2.comment.CommentActionListener;
import com.tencent.gamehelper.ui.moment2.comment.CommentContext;
import com.tencent.gamehelper.view.pagerlistview.PagerListAdapter;

/**
 * 分页列表适配器，注册为动态和评论的操作回调，并提供空的默认实现
 */
public abstract class PagerFeedAdapter<T> extends PagerListAdapter<T> 
										  implements FeedActionListener, CommentActionListener {

	/**
	 * Shared with the item views, which raise feed and comment events through its listener fields.
	 */
	protected ContextWrapper contextWrapper;
	
	protected PagerFeedAdapter(Context context, ContextWrapper cw) {
		super(context);
		this.contextWrapper = cw;
		// Overwrites any earlier listener, so another adapter built on the same wrapper stops
		// receiving events.
		contextWrapper.adapterListener = this;
		contextWrapper.commentListener = this;
	}

	
	@Override
	public void onLikeClick(FeedItem feed) {
		
	}
	
	@Override
	public void onItemAvatarClick(FeedItem feed) {
	}

	@Override
	public void onItemComment(FeedItem feed) {
	}
	
	/**
	 * Unlike BaseFeedListAdapter, deletes, comment taps and item actions do nothing here unless a
	 * subclass overrides them.
	 */
	@Override
	public void onItemDelete(FeedItem feed) {
	}

	@Override
	public void onItemShare(FeedItem feed) {
		
	}

	@Override
	public void onReplyAction(int action, long userId) {
		
	}
	
	@Override
	public void onCommentRemoved(long commentId) {
		
	}
	
	@Override
	public void onPraiseChanged(long commentId, int count) {
		
	}
	
	@Override
	public void onBlockUser(long userId) {
	}
	

	//======评论事件==================
	@Override
	public void onCommentReply(long feedId, CommentItem comment) {
	}

	@Override
	public void onCommentDeleted(long feedId, CommentItem comment) {
		
	}
	
	@Override
	public void onCommentReport(long feedId, CommentItem comment) {
		
	}
	
	@Override
	public void onCommentSetTop(CommentContext userFeed, CommentItem comment) {
		
	}
	
	@Override
	public void onCommentDelete(CommentItem comment) {
		
	}
	
	//=============以上为评论事件========================
	
	@Override
	public void onItemAction(ContextWrapper context, FeedItem feed) {
	}
}
