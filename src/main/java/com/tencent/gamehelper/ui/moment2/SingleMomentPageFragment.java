/*
 * Shows one feed in a FeedSingleRecyclerView and keeps that feed in step with like, comment-add
 * and comment-delete events. onCreateView registers the four events once, and onViewCreated reads
 * the page type and context wrapper from the arguments. It then takes the feed from a
 * SingleMomentActivity host and wires up the adapter, a linear layout manager and
 * DividerDecoration. eventProc forwards each event to the adapter, while updateFeed reloads the
 * feed from FeedManager and applies the change through runSafely. onDestroy unregisters every
 * listener.
 */
package com.tencent.gamehelper.ui.moment2;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener2;
import com.tencent.gamehelper.event.EventRegistrar;
import com.tencent.gamehelper.guide.ResourceIds.AppResources.IdRes;
import com.tencent.gamehelper.guide.ResourceIds.AppResources.LayoutRes;
import com.tencent.gamehelper.manager.FeedManager;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.ui.moment.ContextWrapper;
import com.tencent.gamehelper.ui.moment.model.CommentItem;
import com.tencent.gamehelper.ui.moment2.recycler.FeedSingleAdapter;
import com.tencent.gamehelper.ui.moment2.recycler.FeedSingleRecyclerView;

import java.util.HashMap;

public class SingleMomentPageFragment extends BaseFragment implements EventListener2
{
  private FeedSingleRecyclerView recycleView;
  private FeedSingleAdapter adapter;
  private int pageType;
  private FeedItem feedItem;
  private EventRegistrar eventHandler;
  private ContextWrapper contextWrapper;

  @Nullable @Override public View onCreateView(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // The null check keeps a recreated view from registering the same events twice; the registrar
    // lives until onDestroy.
    if (eventHandler == null) {
      eventHandler = new EventRegistrar();
      eventHandler.register(EventId.ON_STG_FEED_LIKE_MOD, this);
      eventHandler.register(EventId.ON_STG_COMMENT_LIKE_MOD, this);
      eventHandler.register(EventId.ON_STG_FEED_COMMENT_ADD, this);
      eventHandler.register(EventId.ON_STG_FEED_COMMENT_DEL, this);
    }
    return LayoutInflater.from(getContext())
        .inflate(LayoutRes.activity_moment_single_page_fragment, container, false);
  }

  @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    Bundle bundle = getArguments();
    // getArguments must not be null here. A missing "type" defaults to 10.
    pageType = bundle.getInt("type", 10);
    contextWrapper = bundle.getParcelable("wrapper");
    FragmentActivity activity = getActivity();
    // The feed is taken only from a SingleMomentActivity host; otherwise it stays null until
    // showFeed is called.
    if (activity instanceof SingleMomentActivity) {
      SingleMomentActivity singleMomentActivity = (SingleMomentActivity) activity;
      feedItem = singleMomentActivity.getFeed();
    }

    recycleView =
        (FeedSingleRecyclerView) view.findViewById(IdRes.moment_recyclerview);

    adapter =
        new FeedSingleAdapter(activity, recycleView, contextWrapper, pageType);
    recycleView.init(activity);
    // DividerDecoration casts the layout manager to LinearLayoutManager, so the two must stay
    // paired.
    recycleView.setLayoutManager(new LinearLayoutManager(getContext()));
    recycleView.addItemDecoration(new DividerDecoration(getContext()));

    if (feedItem != null) {
      showFeed(feedItem);
    }
  }

  public void showFeed(FeedItem item) {
    feedItem = item;
    // The feed is bound to the adapter before the adapter is attached to the list.
    adapter.bindFeed(feedItem);
    recycleView.bindAdapter(adapter);
  }

  @Override public void eventProc(EventId id, Object param) {
    // Events that arrive before onViewCreated has built the adapter are dropped.
    if (adapter == null) {
      return;
    }
    switch (id) {

      case ON_STG_FEED_LIKE_MOD: {
        FeedItem item = (FeedItem) param;
        updateFeed(item, 2);
        adapter.onPageDataChanged(11);
      }
      break;
      case ON_STG_COMMENT_LIKE_MOD: {
        if (param != null && param instanceof HashMap) {
          @SuppressWarnings("unchecked") HashMap<String, Object> map =
              (HashMap<String, Object>) param;
          // Both values are unboxed directly, so a map missing either key throws; the keys match
          // those posted by MomentFeedAdapter.onCommentReport.
          long commentId = ((Long) map.get("commentId")).longValue();
          int likeType = ((Integer) map.get("type")).intValue();
          adapter.updateLikeState(commentId, likeType);
        }
      }
      break;
      case ON_STG_FEED_COMMENT_ADD: {
        if (param != null && param instanceof HashMap) {
          @SuppressWarnings("unchecked") HashMap<String, Object> map =
              (HashMap<String, Object>) param;
          FeedItem item = (FeedItem) map.get("feed");
          // Only events for the feed being shown are handled.
          if (item != null && feedItem != null && item.f_feedId == feedItem.f_feedId) {
            updateFeed(item, 3);
            CommentItem comment = (CommentItem) map.get("comment");
            if (adapter != null) {
              adapter.onCommentAdded(comment);
            }
            // Jumps to the top only on page type 10 and only for a top-level comment, one whose
            // rootCommentId is 0.
            if (pageType == 10 && comment.rootCommentId ==0) {
              runSafely(new Runnable() {
                @Override public void run() {
                  recycleView.scrollToPosition(0);
                }
              });
            }
          }
        }
      }
      break;
      case ON_STG_FEED_COMMENT_DEL: {
        if (param != null && param instanceof HashMap) {
          @SuppressWarnings("unchecked") HashMap<String, Object> map =
              (HashMap<String, Object>) param;
          FeedItem item = (FeedItem) map.get("feed");
          if (item != null && feedItem != null && item.f_feedId == feedItem.f_feedId) {
            updateFeed(item, 3);
            CommentItem comment = (CommentItem) map.get("comment");
            if (adapter != null) {
              adapter.onCommentRemoved(comment);
            }
          }
        }
      }
      break;

      default:
        break;
    }
  }

  /**
   * The fresh copy comes from FeedManager by id, and nothing happens if it is missing. Its data is
   * parsed before the UI work is queued. The Runnable checks the id again, because feedItem may
   * change before it runs, and only type 2 also calls onFeedRefreshed.
   */
  public void updateFeed(FeedItem item, int type) {
    if (item == null) {
      return;
    }
    final FeedItem feed =
        FeedManager.getInstance().getItemById(item.f_feedId);
    if (feed == null) {
      return;
    }
    if (feedItem != null && feed.f_feedId == feedItem.f_feedId) {
      feed.parseFeedData();
    }
    runSafely(new Runnable() {
      @Override public void run() {
        if (feedItem != null && feed.f_feedId == feedItem.f_feedId) {
          feedItem.setAlter(feed, type);
          if (adapter != null && type == 2) {
            onFeedRefreshed(feed);
          }
        }
      }
    });
  }

  /**
   * Called from updateFeed after a type 2 change; it does nothing here.
   */
  public void onFeedRefreshed(FeedItem item) {

  }

  @Override public void onDestroy() {
    super.onDestroy();
    if (eventHandler != null) {
      eventHandler.unregisterAll();
    }
  }

  public void reloadComments() {
    // Needs both adapter and feedItem to be set, so it must not run before a feed has been shown.
    adapter.onCommentSelected(feedItem.f_feedId, null);
  }

  public void onPageShown() {
  }

  /**
   * An empty list counts as being at the top. Otherwise the result is true when position 0 is the
   * first visible item and its top edge is not scrolled above the list.
   */
  public boolean isListAtTop() {
    if (recycleView.getChildCount() == 0) {
      return true;
    }
    LinearLayoutManager layoutManager =
        (LinearLayoutManager) recycleView.getLayoutManager();
    if (layoutManager.findFirstVisibleItemPosition() == 0) {
      View firstChildView = recycleView.getChildAt(0);
      if (firstChildView.getTop() >= 0) {
        return true;
      }
    }
    return false;
  }

  public void scrollToTop() {
    // Jumps straight to position 0 without a smooth scroll.
    recycleView.scrollToPosition(0);
  }
}
