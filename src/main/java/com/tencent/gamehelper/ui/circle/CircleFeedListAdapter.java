/*
 * Loads, caches and acts on the feed list of one circle, on top of the shared FeedListAdapter.
 * createFeedRequest builds a paged CircleMomentListScene, and parseFeedList turns its JSON into
 * FeedItems. For feed types 2 and 3, getView writes each shown feed into the hot-feed store on a
 * background thread, and parseFeedList prunes that store by age or empties it, depending on
 * hasMore. Comment, praise and reply requests are rebuilt with the circle id, and interactive
 * actions are refused with a toast when the user has not joined the circle. Pin and unpin go
 * through a confirm dialog that sends a CircleStickyScene.
 */
package com.tencent.gamehelper.ui.circle;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.common.log.TLog;
import com.tencent.common.util.Callback;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.immersionvideo.ImmersionVideoTracker;
import com.tencent.gamehelper.manager.CircleHotFeedManager;
import com.tencent.gamehelper.model.CircleHotFeedItem;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.netscene.AbstractSceneCallback;
import com.tencent.gamehelper.netscene.CircleCommentScene;
import com.tencent.gamehelper.netscene.CircleFeedScene;
import com.tencent.gamehelper.netscene.CircleMomentListScene;
import com.tencent.gamehelper.netscene.CircleStickyScene;
import com.tencent.gamehelper.netscene.DeprecatedNetScene;
import com.tencent.gamehelper.netscene.LikeMomentScene;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.storage.CircleHotFeedStorage;
import com.tencent.gamehelper.ui.moment.ContextWrapper;
import com.tencent.gamehelper.ui.moment.FeedListAdapter;
import com.tencent.gamehelper.ui.moment.common.FeedActionPopup;
import com.tencent.gamehelper.ui.moment.feed.FeedPageListView;
import com.tencent.gamehelper.ui.moment.model.CommentItem;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.gamehelper.view.TGTToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专门用于圈子动态列表的Adapter
 */
public class CircleFeedListAdapter extends FeedListAdapter {
    /**
     * The current list type, starting at 2. Only types 2 and 3 look up an after-feed id and write
     * shown feeds to the hot-feed store; other types skip both.
     */
    private int feedType = 2;
    /**
     * Ids already stored by getView, so later binds of the same row skip the write. The set is
     * synchronized because pool threads add to it while the UI thread reads it. It is emptied
     * together with the store when hasMore is 0.
     */
    private Set<Long> addedFeedIds = Collections.synchronizedSet(new HashSet<Long>());
    /**
     * The last hasMore value from a type-2 response, starting at 1. While it is 0, getView stops
     * writing feeds to the store.
     */
    private int hasMore = 1;
    /**
     * Popup that showActions uses in place of the parent's action handling.
     */
    private FeedActionPopup actionHelper;

    /**
     * Praise requests go through createPraiseRequest, so they carry the circle id.
     */
    @Override
    protected DeprecatedNetScene buildPraiseRequest(FeedItem feedItem, int oper, long sequence) {
        return createPraiseRequest(feedItem, oper, sequence);
    }


    public CircleFeedListAdapter(Activity activity, ListView listView, ContextWrapper contextWrapper) {
        super(activity, listView, contextWrapper);
        actionHelper = new FeedActionPopup(activity, contextWrapper);
    }


    @Override
    public DeprecatedNetScene createFeedRequest() {
        // Stays empty for types other than 2 and 3, so those requests pass no after-feed id.
        String afterFeedId = "";
        if (feedType == 2 || feedType ==3) {
            // 3600 * 24 * 1000 = 86,400,000 ms, so the cutoff is one day before now; the manager
            // derives the after-feed id from that cutoff and the type.
            long beforeSec = System.currentTimeMillis() - 3600 * 24 * 1000;
            afterFeedId = CircleHotFeedManager.getInstance().getAfterFeedId(beforeSec, feedType);
        }
        // A startFeedId of 0 means the first page, so the cursor restarts at 0; otherwise the
        // cursor from the previous page is kept.
        cursor = startFeedId != 0 ? cursor : 0;
        return new CircleMomentListScene(contextWrapper.sceneGameId, contextWrapper.circleId, startFeedId, cursor, feedType, afterFeedId);
    }

    @Override
    public List<FeedItem> parseFeedList(JSONObject jsonObject) {
        // If a JSONException occurs, the items parsed before it are still returned, so a malformed
        // entry shortens the page instead of failing it.
        List<FeedItem> feedItems = new ArrayList<FeedItem>();
        try {
            JSONArray jsonArray = jsonObject.getJSONArray("list");
            for (int i = 0; i<jsonArray.length(); i++){
                JSONObject json = jsonArray.getJSONObject(i);
                FeedItem feedItem = FeedItem.initFromJson(json);
                feedItem.parseFeedData();
                ImmersionVideoTracker.track(6, 0, 0, 0, 0, 0, contextWrapper.circleId, feedItem);
                feedItems.add(feedItem);
            }
            if (feedType == 2) {
                //移除时间点之前的动态（24小时前）
                hasMore = jsonObject.optInt("hasMore");
                if (hasMore == 0) {
                    //数据库全部清空
                    int count = CircleHotFeedManager.getInstance().deleteAll();
                    addedFeedIds.clear();
                    TLog.d("CircleFeedListAdapter", "deleted items:" + count);
                } else {
                    // When more pages exist, only entries of this type older than one day (now
                    // minus 86,400,000 ms) are pruned.
                    long beforeSec = System.currentTimeMillis() - 3600 * 24 * 1000;
                    int count = CircleHotFeedManager.getInstance().deleteBeforeTime(beforeSec, feedType);
                    TLog.d("CircleFeedListAdapter", "deleted items:" + count);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return feedItems;
    }

    public void clearAddedFeedIds() {
        if (addedFeedIds != null) {
            addedFeedIds.clear();
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final FeedItem feedItem = feedItems.get(position);
        // The feed is queued only if its id is not -1, more pages are expected, the type is 2 or
        // 3, and this id has not been stored yet.
        if (feedItem.f_feedId != -1 && hasMore != 0 && (feedType == 2 || feedType ==3) && !addedFeedIds.contains(feedItem.f_feedId)) {
            // The store write runs on the pool at HIGH priority, off the UI thread. The id is
            // recorded only when addOrUpdate returns true, so a failed write is retried on a later
            // bind.
            ThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    long updateTime = System.currentTimeMillis();
                    CircleHotFeedItem tempItem = CircleHotFeedItem.initFromObject(feedItem, updateTime, feedType);
                    boolean isAdd = CircleHotFeedStorage.getInstance().addOrUpdate(tempItem, false);
                    if (isAdd) {
                        addedFeedIds.add(feedItem.f_feedId);
                    }
                    TLog.d("CircleFeedListAdapter", feedItem.f_feedId + " added:" + isAdd);
                }
            }, ThreadPool.Priority.HIGH);
        }
        // The caching has no effect on the row itself; the parent still builds the view.
        return super.getView(position, convertView, parent);
    }

    public void setFeedType(int feedType) {
        this.feedType = feedType;
        // The cursor is reset so the next createFeedRequest for the new type starts from the first
        // page.
        this.cursor = 0;
    }

    public int getFeedType() {
        return feedType;
    }

    @Override
    protected DeprecatedNetScene createCommentRequest(long feedId, CommentItem commentItem) {
        return new CircleCommentScene(commentItem, contextWrapper.gameId, feedId, contextWrapper.circleId);
    }

    protected LikeMomentScene createPraiseRequest(FeedItem feedItem, int op, long sequence) {
        // CircleFeedScene is returned as a LikeMomentScene, so it must extend that type; the op
        // and sequence are passed through unchanged.
        return new CircleFeedScene(feedItem.f_gameId, contextWrapper.userId, contextWrapper.nickName, sequence, feedItem.f_feedId, op, contextWrapper.circleId);
    }

    @Override
    public void showFeedActions(FeedItem feedItem) {
        // Same membership gate as praiseFeed, replyComment and cancelPraise: non-members get a
        // toast and the parent method is not called.
        if (!contextWrapper.isJoint) {
            TGTToast.showToast("您不在圈子中，不能操作");
        } else {
            super.showFeedActions(feedItem);
        }
    }

    @Override
    public void praiseFeed(int position, long sequence) {
        if (!contextWrapper.isJoint) {
            TGTToast.showToast("您不在圈子中，不能操作");
        } else {
            super.praiseFeed(position, sequence);
        }
    }

    @Override
    public void onFeedDeleted(long feedId) {

    }

    @Override
    public void replyComment(long sequence, CommentItem childComment) {
        if (!contextWrapper.isJoint) {
            TGTToast.showToast("您不在圈子中，不能操作");
        } else {
            super.replyComment(sequence, childComment);
        }
    }

    @Override
    public void cancelPraise(long sequence) {
        if (!contextWrapper.isJoint) {
            TGTToast.showToast("您不在圈子中，不能操作");
        } else {
            super.cancelPraise(sequence);
        }
    }

    @Override
    public void showActions(FeedItem feedItem) {
        // Goes to FeedActionPopup instead of the parent implementation.
        actionHelper.showActions(feedItem);
    }


    /**
     * 圈子的动态，显示置顶动态的操作
     * @param feedItem
     */
    @Override
    public void showTopOption(final FeedItem feedItem) {
        // isTop is true unless the feed is already pinned. For example, f_isTop 1 gives false, so
        // the dialog asks to unpin.
        showTopConfirmDialog(activity, feedItem, feedItem.f_isTop != 1, contextWrapper, new Callback() {
            @Override
            public void callback(Object... objs) {
                // The list refreshes only when the second callback value is Boolean true and the
                // list is a FeedPageListView; a failed request leaves the list as it was.
                if (objs != null && objs.length == 2 && objs[1] instanceof Boolean && (boolean) objs[1]) {
                    if (listView != null && listView instanceof FeedPageListView) {
                        ((FeedPageListView) listView).refresh();
                    }
                }
            }
        });
    }

    /**
     * Static, so other screens can reuse it. The activity must be a BaseActivity because of the
     * cast used to show the fragment.
     */
    public static void showTopConfirmDialog(Activity activity, final FeedItem feedItem, final boolean isTop, final ContextWrapper contextWrapper, final Callback callback) {
        final CustomDialogFragment fragment = new CustomDialogFragment();
        fragment.setTitleVisibility(View.GONE);
        fragment.setRightTextColor(AppResources.ColorIds.r_btn_orange_orange);
        fragment.setMessage(isTop ? "确认置顶该动态吗？" : "确认取消置顶该动态吗？");

        final String itemName = "feed_up";
        fragment.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes before the request is sent; the outcome arrives later through
                // the scene callback.
                fragment.dismiss();
                CircleStickyScene scene = new CircleStickyScene(contextWrapper, contextWrapper.circleId, feedItem.f_feedId, contextWrapper.isCircleAdmin, isTop);
                scene.setObject(feedItem);
                scene.setCallback(new AbstractSceneCallback() {
                    @Override
                    protected void handleResult(int errorType, int errorCode, String status, JSONObject data, Object exData) {
                        if (callback != null) {
                            if (this.isSuccess()) {
                                // The callback receives (feedItem, true) on success and (feedItem,
                                // false) otherwise, which matches the two-value check in
                                // showTopOption.
                                callback.callback(feedItem, true);
                            } else {
                                callback.callback(feedItem, false);
                            }
                        }
                    }
                });
                SceneCenter.getInstance().send(scene);
            }
        });
        // "feed_up" is the fragment tag in the support fragment manager.
        fragment.show(((BaseActivity) activity).getSupportFragmentManager(), itemName);
    }
}
