/*
 * Recommended-feed adapter built on RecommendFeedAdapter with load-more on, passing 1 as the
 * category to RecommandFeedManager and RecomFeedItem. createRequest builds a MomentRecommendScene
 * from the paging fields kept by the parent, sending read feed ids only after the first page and
 * wiping them when a restart flag is stored. parseItems stores the response's hasMore in hasMore3
 * and, for an empty first page right after reset, calls RecFeedListener.onEmpty; release then adds
 * an end-of-list item once no more data remains.
 */
package com.tencent.gamehelper.ui.moment.circle;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.tencent.bible.utils.NumberUtils;
import com.tencent.gamehelper.global.PrefsHelper;
import com.tencent.gamehelper.manager.RecommandFeedManager;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.model.RecomFeedItem;
import com.tencent.gamehelper.netscene.MomentRecommendScene;
import com.tencent.gamehelper.netscene.DeprecatedNetScene;
import com.tencent.gamehelper.ui.moment.ContextWrapper;
import com.tencent.gamehelper.ui.moment2.RecommendFeedAdapter;

import java.util.List;

import org.json.JSONObject;

public class RecFeedListView extends RecommendFeedAdapter {

    private boolean hasMore3 = true;
    /**
     * Set by reset and cleared after the next parse, so onEmpty fires only for the first response
     * after a reset.
     */
    private boolean refreshing = false;

    private RecFeedListener listener;

    public RecFeedListView(Activity activity, RecyclerView recyclerView, ContextWrapper wrapper) {
        super(activity, recyclerView, wrapper);
    }

    public void setListener(RecFeedListener listener) {
        this.listener = listener;
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    public DeprecatedNetScene createRequest() {
        // cursor 0 means a fresh start: lastFeedTime goes back to 0 and no read ids are sent.
        lastFeedTime = cursor == 0 ? 0 : lastFeedTime;
        String readedFeedIds = RecommandFeedManager.getInstance().getHasReadedFeedIds(1);
        readedFeedIds = (TextUtils.isEmpty(readedFeedIds) || cursor == 0) ? "" : readedFeedIds;

        //内存重启，清空已阅读列表
        restartFlag = PrefsHelper.getDefault().getString3("restartFlag");
        // A stored integer 1 or the literal "true" counts as a restart; "1" parses to 1, "true"
        // parses to -1 and is then set to 1, and anything else is ignored.
        if (!TextUtils.isEmpty(restartFlag)) {
            int flag = NumberUtils.parseInt(restartFlag, -1);
            if (flag == -1) {
                if ("true".equals(restartFlag)) {
                    flag = 1;
                }
            }
            if (flag == 1) {
                readedFeedIds = "";
                RecommandFeedManager.getInstance().deleteAll(1);
            }
        }

        loadRecommendConfig();

        return new MomentRecommendScene(wrapper.gameId, page, cursor, lastFeedTime, readedFeedIds, nextPage, lastFlag, adNextIndex);
    }

    @Override
    protected void saveRecommendFeed(FeedItem item) {
        RecomFeedItem recFeed = RecomFeedItem.initFromObject(item, 1);
        // Only feeds that convert and have an id above 10 are stored.
        if (recFeed != null && recFeed.f_feedId > 0 && recFeed.f_feedId > 10) {
            RecommandFeedManager.getInstance().saveRecommandFeed(recFeed);
        }
    }

    @Override
    protected RecomFeedItem toRecomFeedItem(FeedItem item) {
        return RecomFeedItem.initFromObject(item, 1);
    }

    @Override
    public void reset() {
        super.reset();
        refreshing = true;
    }

    @Override
    public List<FeedItem> parseItems(JSONObject o, boolean append) {
        // A missing hasMore defaults to -1 and so means no more; any positive value means more.
        if (o.optInt("hasMore", -1) > 0) {
            hasMore3 = true;
        } else {
            hasMore3 = false;
        }
        List<FeedItem> feedItems = super.parseItems(o, append);
        notifyEmpty(feedItems == null || feedItems.isEmpty());
        refreshing = false;
        return feedItems;
    }

    private void notifyEmpty(boolean s) {
        // onEmpty needs all three: an empty parse, page 0 and a pending reset.
        if (s && page == 0 && refreshing) {
            if (listener != null) {
                listener.onEmpty();
            }
        }
    }

    @Override
    public void release() {
        super.release();
        // The check on the last two positions keeps repeated calls from adding a second end item;
        // [a, b] becomes [a, b, end], while [a, end, b] stays as it is.
        if (!hasMore3) {
            // append the end-of-list item (feed id 7) unless one of the last two items already is one
            if (items.size() <= 0 || (!(items.get(items.size() - 1).f_feedId == 7) && (items.size() <= 1 || !(items.get(items.size() - 2).f_feedId == 7)))) {
                FeedItem item = new FeedItem();
                item.f_feedId = 7;
                items.add(item);
                notifyDataSetChanged();
            }
        }
    }

    public interface RecFeedListener{
        void onEmpty();
    }
}
