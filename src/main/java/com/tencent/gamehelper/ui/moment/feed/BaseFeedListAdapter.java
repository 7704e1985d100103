/*
 * Keeps a list of feed items for a ListView and leaves request building, parsing and paging to
 * subclasses. The constructor registers the adapter as both the feed listener and the comment
 * listener on the shared ContextWrapper, so actions raised by item views land here. onItemAction
 * sends a delete request whose shared callback either refreshes a FeedPageListView or shows a
 * failure toast, both posted to the GameEnv handler. onItemDelete collects feed ids and sends them
 * in batches as a view-update request.
 */
package com.tencent.gamehelper.ui.moment.feed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.tencent.common.util.LogUtil2;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.guide.ResourceIds;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.netscene.DeprecatedNetScene;
import com.tencent.gamehelper.netscene.FeedDeleteRequest;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.netscene.UpdateVideoViewsScene;
import com.tencent.gamehelper.ui.moment.ContextWrapper;
import com.tencent.gamehelper.ui.moment.callback.FeedActionListener;
import com.tencent.gamehelper.ui.moment.common.FeedActionPopup;
import com.tencent.gamehelper.ui.moment.model.CommentItem;
import com.tencent.gamehelper.ui.moment2.comment.CommentActionListener;
import com.tencent.gamehelper.ui.moment2.comment.CommentContext;
import com.tencent.gamehelper.view.TGTToast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public abstract class BaseFeedListAdapter<T> extends BaseAdapter implements FeedActionListener, CommentActionListener {
	protected Activity activity;
	protected FeedActionPopup feedHelper;
	protected ContextWrapper contextWrapper;
	/**
	 * Read by subclasses for binding; refreshAllViews swaps this reference out and back, so code
	 * must not cache a different list object.
	 */
	protected List<T> items;
	
	public int pageNo;
	public int pageSize;
	public long lastFeedTime;
	public long lastFeedId;
	public int totalCount;
	public int batchSize;
	public boolean loading;
	public boolean hasMore;
	
	public ListView listView;
	/**
	 * Filled by onItemDelete and emptied by flushFeedIds right after each send, so it never holds
	 * ids already sent.
	 */
	private List<Long> pendingFeedIds;
	
	protected BaseFeedListAdapter(Activity activity, ListView listView, ContextWrapper context) {
		this.pendingFeedIds = new ArrayList<>();
		this.items = new ArrayList<>();
		this.batchSize = 10;
		this.loading = false;
		this.hasMore = false;
		
		this.activity = activity;
		this.listView = listView;
		contextWrapper = context;
		// These assignments overwrite whatever listeners the wrapper held before, so the last
		// adapter built on a wrapper receives its events.
		contextWrapper.adapterListener = this;
		contextWrapper.commentListener = this;
		// The popup gets the same wrapper, so actions chosen in it reach this adapter through the
		// listeners set just above.
		feedHelper = new FeedActionPopup(activity, context);
	}
	
	public void clearItems() {
		items.clear();
	}
	
	public void appendItems(List<T> more) {
		items.addAll(more); 
	}

	public void insertItem(int position, T item) {
		// Positions 0 through size are accepted, with size meaning append; anything else is
		// silently dropped, e.g. size 3 with position 4 adds nothing.
		if (position >= 0 && position <= items.size())
			items.add(position, item);
	}

	public boolean hasMoreItems() {
		return false;
	}

	public abstract DeprecatedNetScene buildRequest();
	public abstract List<T> parseItems(JSONObject response);
	public abstract void bindListView(ListView List);
	public abstract void loadFirstPage();
	public abstract void loadNextPage();
	public abstract void refreshData();
	public abstract void showEmptyView();
	
	public abstract boolean onItemsLoaded(List<T> items, JSONObject result);
	
	/**
	 * Shared by every delete request sent from onItemAction; posting to the GameEnv handler runs
	 * the UI work there whatever thread the callback ran on.
	 */
	NetSceneCallback netCallback = new NetSceneCallback() {
		@Override
		public void onNetEnd(int result, int returnCode, String error, JSONObject resultObject, Object o) {
			if(result == 0) {
				GameEnv.getInstance().getHandler().post(new Runnable() {
				@Override
				public void run() {
					// Only a FeedPageListView can reload itself; a plain ListView gets no refresh
					// after success.
					if (listView != null && listView instanceof FeedPageListView) {
						((FeedPageListView)listView).refresh();
					}
				}
				});
			} else {
				GameEnv.getInstance().getHandler().post(new Runnable() {
				@Override
				public void run() {
						TGTToast.showToast(ResourceIds.AppResources.StringIds.opreate_failed);
					}
				});
			}
		}
	};
	
	public void onPageChanged(int previousPage, int currentPage) {
	}
	
	public void onResume() {
	}
	
	public void onRequestResult(JSONObject msg, Object extra) {
		
	}
	
	public boolean checkResponse(JSONObject object) {
		return false;
	}

	// 先换成空列表再换回原数据，让列表重建全部项
	public void refreshAllViews() {
		List<T> saved = items;
		items = new ArrayList<>();
		notifyDataSetChanged();
		items = saved;
		notifyDataSetChanged();
	}

	@Override
	public void onLikeClick(FeedItem feed) {

	}

	@Override
	public void onItemAvatarClick(FeedItem feed) {
	}

	@Override
	public void onItemComment(FeedItem feed) {
		// A comment tap opens the action popup for that feed rather than going straight to a
		// comment screen.
		feedHelper.showActions(feed);
	}

	@Override
	public void onItemDelete(FeedItem feed) {
		// A null feed is ignored and duplicates are kept; at the tenth id all ten are sent and
		// cleared, and any remainder waits until flushFeedIds is called.
		if (feed != null) {
			pendingFeedIds.add(feed.f_feedId);
			if (pendingFeedIds.size() >= 10) {
				flushFeedIds();
			}
		}
	}
	
	@Override
	public void onItemShare(FeedItem feed) {
		
	}
	
	@Override
	public void onReplyAction(int action, long userId) {

	}

	@Override
	public void onCommentRemoved(long feedId) {
		
	}

	@Override
	public void onCommentReply(long feedId, CommentItem commentItem) {
		
	}

	@Override
	public void onCommentDeleted(long feedId, CommentItem commentItem) {
		
	}
	
	@Override
	public void onCommentReport(long feedId, CommentItem commentItem) {
		
	}
	
	@Override
	public void onCommentSetTop(CommentContext feedUser, CommentItem commentItem) {
		
	}
	
	@Override
	public void onCommentDelete(CommentItem commentItem) {
		
	}
	
	@Override
	public void onPraiseChanged(long feedId, int count) {
		
	}
	
	@Override
	public void onBlockUser(long userId) {
	}
	
	/**
	 * Does nothing on an empty list; otherwise ids join with "|", e.g. 11 and 12 become "11|12",
	 * and the list is cleared right after sending whether the request succeeds or not.
	 */
	public void flushFeedIds() {
		if (pendingFeedIds != null && pendingFeedIds.size() > 0) {
			String ids = TextUtils.join("|", pendingFeedIds);
			UpdateVideoViewsScene scene = new UpdateVideoViewsScene(ids);
			scene.setCallback(new NetSceneCallback() {
				@Override
				public void onNetEnd(int result, int returnCode, String errorMsg, JSONObject response, Object data) {
					// The result is only logged; failed ids are not queued again.
					LogUtil2.d("datata", "result = " + result + ", returnCode = " + returnCode);
				}
			});
			SceneCenter.getInstance().send(scene);
			pendingFeedIds.clear();
		}
	}
	
	@Override
	public void onItemAction(ContextWrapper context, FeedItem feed) {
		// Uses the user and game ids of the wrapper passed in, not of this adapter's own wrapper.
		if(context != null && feed != null) {
			FeedDeleteRequest request = new FeedDeleteRequest(context.userId, context.gameId, feed.f_feedId);
			request.setCallback(netCallback);
			SceneCenter.getInstance().send(request);
		}
	}
	
	protected View.OnClickListener itemClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		}
	};
}
