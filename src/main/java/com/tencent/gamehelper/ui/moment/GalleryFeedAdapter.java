/*
 * Shows a user's gallery of pictures as a list in which each row holds up to three square-ish
 * cells, grouped under month titles. parseItems turns each JSON entry into a one-cell group, keeps
 * the raw CachedItem in feedList and merges adjacent groups that share a month title. appendItems
 * then merges the new groups into the existing rows, cuts every month group back into rows of
 * three, and puts an optional head tip row first. refreshData derives the paging cursor from the
 * oldest cell time, and buildRequest sends that cursor. A click on a cell looks up its CachedItem
 * in feedList and opens the detail page.
 */
package com.tencent.gamehelper.ui.moment;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.tencent.common.util.ScreenUtil;
import com.tencent.common.util.SafeClickListener;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.guide.ResourceIds;
import com.tencent.gamehelper.manager.UserConfigManager;
import com.tencent.gamehelper.moment.router.MomentRouters;
import com.tencent.gamehelper.netscene.DeprecatedNetScene;
import com.tencent.gamehelper.netscene.FeedListRequest;
import com.tencent.gamehelper.stat.StatReporter;
import com.tencent.gamehelper.ui.moment.feed.BaseFeedListAdapter;
import com.tencent.gamehelper.ui.moment.GalleryAdapter.LoadingFootHolder;
import com.tencent.gamehelper.ui.moment.holder.MomentItemHolder;
import com.tencent.gamehelper.ui.moment.holder.PicTipsHolder;
import com.tencent.gamehelper.ui.moment.model.CachedItem;
import com.tencent.gamehelper.ui.moment.model.FeedCell;
import com.tencent.gamehelper.ui.moment.model.FeedGroup;
import com.tencent.gamehelper.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GalleryFeedAdapter extends BaseFeedListAdapter<FeedGroup> {

    private int pageIndex = 1;
    /**
     * Oldest publishTime among all cells held, or -1 when there are none; refreshData computes it
     * and copies it into lastFeedId.
     */
    protected long minFeedTime;

    private Context context;
    private int dividerSize;
    private int itemWidth;
    private String headTip;
    private long roleId;
    /**
     * Raw entries from every parsed page, in arrival order; openFeedDetail searches it by match
     * key to find the item a clicked cell came from.
     */
    private List<CachedItem> feedList = new ArrayList<>();

    public GalleryFeedAdapter(Activity activity, ListView listView, ContextWrapper wrapper, String headTip, long roleId) {
        super(activity, listView, wrapper);
        this.context = activity;
        dividerSize = this.activity.getResources().getDimensionPixelSize(ResourceIds.AppResources.DimenRes.gallery_divider);
        // Width of one of the three cells: screen width minus the two gaps between cells, divided
        // by three. For example, a 1080 px screen with a 6 px divider gives (1080 - 12) / 3 = 356
        // px.
        itemWidth = (int)((ScreenUtil.getScreenWidth(activity) - (dividerSize * 2)) / 3.0d);
        this.headTip = headTip;
        this.roleId = roleId;
    }

    @Override
    public void bindListView(ListView listView) {
    }

    @Override
    public void showEmptyView() {
    }

    @Override
    public DeprecatedNetScene buildRequest() {
        // A role id of 0 falls back to the one in the context wrapper, and the fallback is kept,
        // so later requests reuse it.
        if (roleId == 0){
            roleId = contextWrapper.roleId;
        }
        return new FeedListRequest(contextWrapper.friendUserId, String.valueOf(roleId), lastFeedId);
    }

    public void setRoleId(long roleId) {
        this.roleId = roleId;
    }

    @Override
    public void loadFirstPage() {
        // 没有节点或最后一个节点不是loading 补加在列表底部
        if (items.size() <= 0 || (items.get(items.size()-1).type != -1)) {
            // Type -1 marks the loading footer row, which getItemViewType maps to view type 0.
            FeedGroup feed = new FeedGroup();
            feed.type = -1;
            items.add(feed);
            notifyDataSetChanged();
        }
    }

    @Override
    public void loadNextPage() {
        if (items.size() == 0) {
            return;
        }
        FeedGroup feed = items.get(items.size()-1);
        // Only a trailing loading footer is removed; any other last row stays.
        if (feed.type == -1) {
            items.remove(feed);
            notifyDataSetChanged();
        }
    }


    @Override
    public boolean onItemsLoaded(List<FeedGroup> data, JSONObject result) {
        int currentPageNo = result.optInt("currPage", 0);
        int totalPageNo = result.optInt("totalPages", 0);
        // Returns true once the current page reaches the total. Both fields default to 0 when
        // absent, so a reply without them also gives true.
        if (currentPageNo >= totalPageNo) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void refreshData() {
        if (items.size() > 0) {
            // Starts at Long.MAX_VALUE so that the first cell's time always becomes the minimum;
            // null groups are skipped.
            minFeedTime = Long.MAX_VALUE;
            for (FeedGroup feed: items) {
                if (feed != null) {
                    for (FeedCell feedCell: feed.cells){
                        minFeedTime = Math.min(minFeedTime, feedCell.publishTime);
                    }
                }
            }
        } else {
            minFeedTime = -1;
        }
        // The oldest time becomes the cursor that buildRequest sends for the next page.
        lastFeedId = minFeedTime;
    }

    @Override
    public List<FeedGroup> parseItems(JSONObject data) {
        List<FeedGroup> ret = new ArrayList<>();
        try {
            JSONArray arr = data.getJSONArray("list");
            for (int i = 0; i < arr.length(); i++) {
                JSONObject item = null;
                try {
                    // A bad entry is only logged and then skipped, so one malformed element does
                    // not drop the rest of the page.
                    item = arr.getJSONObject(i);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (item != null) {
                    CachedItem cacheItem = new CachedItem(item);
                    feedList.add(cacheItem);
                    FeedGroup feed = new FeedGroup();
                    // The month title is also the key that mergeSameDateGroups and appendItems use
                    // to join cells into one group.
                    feed.dateTitle = TimeUtils.formatTime(cacheItem.publishTime, "yyyy\u5e74MM\u6708");
                    feed.time = cacheItem.publishTime;
                    FeedCell cell = new FeedCell();
                    cell.sourceId = cacheItem.sourceId;
                    cell.imageUrl = cacheItem.imageUrl;
                    cell.publishTime = cacheItem.publishTime;
                    // The thumbnail uses the full image URL, since the entry offers no separate
                    // thumbnail field here.
                    cell.thumbUrl = cacheItem.imageUrl;
                    cell.matchKey = cacheItem.matchKey;
                    cell.altMatchKey = cacheItem.altMatchKey;
                    cell.category = cacheItem.category;
                    feed.cells.add(cell);
                    ret.add(feed);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only neighbouring groups are merged, so entries from the same month are combined only
        // when the list delivers them next to each other.
        mergeSameDateGroups(ret);
        return ret;
    }

    /**
     * Walks the list once and folds each group into the last group that started a new title,
     * removing it from the list. For titles A, A, B, A the result is A(2 cells), B, A. A group
     * with a null title is also folded into the group before it.
     */
    private void mergeSameDateGroups(List<FeedGroup> data) {
        if (data == null || data.isEmpty()) return;
        String lastDate = "";
        FeedGroup item = new FeedGroup();
        Iterator<FeedGroup> itr = data.iterator();
        while (itr.hasNext()) {
            FeedGroup group = itr.next();
            // A title different from the previous one starts a new target group, which stays in
            // the list.
            if (group.dateTitle != null && (!group.dateTitle.equals(lastDate))) {
                lastDate = group.dateTitle;
                item = group;
                continue;
            }
            item.cells.addAll(group.cells);
            itr.remove();
        }
    }

    @Override
    public void clearItems() {
        items.clear();
    }

    @Override
    public void appendItems(List<FeedGroup> data) {
        // A cursor of 0 means a first page, so the old rows are dropped and the head tip is
        // decided again.
        if (lastFeedId == 0) {
            items.clear();
            if (data != null && !data.isEmpty() && !TextUtils.isEmpty(headTip)) {
                // The tip is shown if the user never closed it, or if they closed it but its text
                // has since changed; in that case the new text is stored, so closing it again
                // hides it until the next change.
                boolean delete_headTip = UserConfigManager.getInstance().getBoolean("has_deleted_video_head", false);
                if (delete_headTip) {
                    String local_headTip = UserConfigManager.getInstance().getString("headTips");
                    if (!headTip.equals(local_headTip)) {
                        UserConfigManager.getInstance().putString("headTips", headTip);
                        addHeadTip();
                    }
                } else {
                    addHeadTip();
                }
            }
        }
        // The existing items are already split into rows, so merging again joins the old rows of a
        // month with the new cells before the whole list is split afresh.
        items.addAll(data);
        mergeSameDateGroups(items);

        // split each date group into rows of three cells
        List<FeedGroup> galleryFeeds = new ArrayList<>();
        if (items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                // Head tip (-2) and loading footer (-1) rows pass through unchanged.
                if (items.get(i).type == -2
                        || items.get(i).type == -1) {
                    galleryFeeds.add(items.get(i));
                    continue;
                }
                FeedGroup feed = items.get(i);
                // Row count is the cell count divided by three, rounded up. For example, 7 cells
                // give 2 + 1 = 3 rows holding 3, 3 and 1 cells.
                int partNum = feed.cells.size() / 3 + ((feed.cells.size() % 3) == 0 ? 0 : 1);
                for (int j = 0; j < partNum; j++) {
                    FeedGroup item = new FeedGroup();
                    item.type = feed.type;
                    item.dateTitle = feed.dateTitle;
                    item.time = feed.time;
                    // Only the first row of a month gets rowType 2; the rows that follow get 0.
                    if (j == 0) {
                        item.rowType = 2;
                    } else {
                        item.rowType = 0;
                    }
                    item.tips = feed.tips;
                    for (int k = 0; k < 3; k++) {
                        int pos = j * 3 + k;
                        if (pos < feed.cells.size()) {
                            item.cells.add(feed.cells.get(pos));
                        }
                    }
                    galleryFeeds.add(item);
                }
            }
        }

        // The split rows replace the merged groups, so items always holds display rows after an
        // append.
        items.clear();
        items.addAll(galleryFeeds);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the three values that getItemViewType returns, so that the ListView recycles
        // each kind of row separately.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        FeedGroup feed = items.get(position);
        // Maps -1 to 0 (loading footer), -2 to 2 (head tip) and every other type to 1 (gallery
        // row).
        return feed.type == -1 ? 0 : (feed.type == -2 ? 2 : 1);
    }

    private View.OnClickListener cellClickListener = new SafeClickListener() {
        @Override
        protected void onSafeClick(View v) {
            // Expects the clicked cell view to carry its FeedCell as the tag.
            FeedCell childFeed = (FeedCell) v.getTag();
            openFeedDetail(childFeed);
            StatReporter.reportEvent("590", "23125");
        }
    };

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FeedGroup feed = items.get(position);
        int type = getItemViewType(position);
        View view = convertView;
        // convertView is only handed back for the same view type, so a reused view already has the
        // matching holder in its tag.
        if (type == 0) {
            if (convertView == null) {
                view = LayoutInflater.from(activity).inflate(ResourceIds.AppResources.LayoutRes.loading_foot, null);
                LoadingFootHolder holder = new LoadingFootHolder(view);
                view.setTag(holder);
            }
            if (view != null && view.getTag() instanceof LoadingFootHolder) {
                LoadingFootHolder holder = (LoadingFootHolder) view.getTag();
            }
        } else if (type == 2) {
            if (convertView == null) {
                view = LayoutInflater.from(activity).inflate(ResourceIds.AppResources.LayoutRes.fragment_gallery_game_pic_header, null);
                PicTipsHolder holder = new PicTipsHolder(view);
                view.setTag(holder);
            }
            if (view != null && view.getTag() instanceof PicTipsHolder) {
                PicTipsHolder holder = (PicTipsHolder) view.getTag();
                holder.picTipsText.setText(feed.tips);
                // Closing stores both the closed flag and the current tip text, which appendItems
                // checks on the next first page.
                holder.closeImage.setOnClickListener(new SafeClickListener() {
                    @Override
                    protected void onSafeClick(View v) {
                        UserConfigManager.getInstance().putBoolean("has_deleted_video_head", true);
                        UserConfigManager.getInstance().putString("headTips", headTip);
                        removeHeadTip();
                    }
                });
            }
        } else {
            if (convertView == null) {
                view = LayoutInflater.from(activity).inflate(ResourceIds.AppResources.LayoutRes.item_gallery, null);
                MomentItemHolder holder = new MomentItemHolder(view, cellClickListener);
                view.setTag(holder);
                // Sets the row height to one cell width, so the cells come out about square. This
                // is done only when the view is first inflated, and recycled views keep it.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemWidth);
                View item = view.findViewById(ResourceIds.AppResources.IdRes.item_layout);
                item.setLayoutParams(params);
            }
            if (view != null && view.getTag() instanceof MomentItemHolder) {
                MomentItemHolder holder = (MomentItemHolder) view.getTag();
                holder.bind(feed);
            }
        }
        return view;
    }


    /**
     * Drops every head tip row and redraws the list.
     */
    private void removeHeadTip() {
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).type == -2) {
                    items.remove(i);
                }
            }
            notifyDataSetChanged();
        }
    }

    private void addHeadTip() {
        FeedGroup headerFeed = new FeedGroup();
        headerFeed.type = -2;
        headerFeed.tips = headTip;
        // This fixed title is not a month title, so the merge never joins the tip with a month
        // group.
        headerFeed.dateTitle = "1970-11-11";
        items.add(headerFeed);
    }

    /**
     * The match on matchKey is tried first; a match on altMatchKey, if one is found, replaces it.
     * Within each pass the last matching entry in feedList wins.
     */
    private void openFeedDetail(FeedCell feed) {
        if (feed == null) {
            return;
        }
        CachedItem item = null;
        if (!TextUtils.isEmpty(feed.matchKey)) {
            for (int i = 0; i < feedList.size(); i++) {
                if (feed.matchKey.equals(feedList.get(i).matchKey)) item = feedList.get(i);
            }
        }
        if (!TextUtils.isEmpty(feed.altMatchKey)) {
            for (int i = 0; i < feedList.size(); i++) {
                if (feed.altMatchKey.equals(feedList.get(i).altMatchKey)) item = feedList.get(i);
            }
        }
        if (item != null) {
            // The close event is posted before the new detail page is opened.
            EventCenter.getInstance().post(EventId.ON_CLOSE_INFORMATION_DETAIL, (Object) null);
            MomentRouters.InformationDetailRouter.openInformationDetail(context, item.getInfoId(), -2L, item.detailType, item.detailUrl, item.category);
        }
    }
}
