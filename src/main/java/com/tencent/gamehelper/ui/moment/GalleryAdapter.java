/*
 * Shows image posts as a list of rows of up to three square thumbnails, grouped under year-month
 * labels. Raw feeds fetched page by page land in items. buildItems turns each image post into one
 * month entry, and layoutRows merges neighbouring entries of the same month and splits them into
 * three-picture rows in displayItems, which is what the ListView reads. Two extra row kinds share
 * displayItems: a dismissible tip at the top (itemType -2) and a loading footer (itemType -1).
 * Updates and removals rebuild the rows from items on the UI thread, and tapping a thumbnail opens
 * the album at that picture.
 */
package com.tencent.gamehelper.ui.moment;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.common.util.ScreenUtil;
import com.tencent.common.util.SafeClickListener;
import com.tencent.gamehelper.guide.ResourceIds;
import com.tencent.gamehelper.guide.ResourceIds.AppResources.IdRes;
import com.tencent.gamehelper.manager.UserConfigManager;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.netscene.DeprecatedNetScene;
import com.tencent.gamehelper.netscene.ImageMomentListScene;
import com.tencent.gamehelper.router.UiRouteMethods;
import com.tencent.gamehelper.stat.StatReporter;
import com.tencent.gamehelper.ui.moment.feed.BaseFeedListAdapter;
import com.tencent.gamehelper.ui.moment.model.MediaFeedItem;
import com.tencent.gamehelper.ui.moment.model.MediaPicItem;
import com.tencent.gamehelper.ui.moment.model.MomentPageConfig;
import com.tencent.gamehelper.ui.moment.model.PhotoForm;
import com.tencent.gamehelper.utils.DefaultImageOptions;
import com.tencent.gamehelper.utils.TimeUtils;
import com.tencent.wegame.common.imageloader.ImageRequests;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GalleryAdapter extends BaseFeedListAdapter<FeedItem> {

    /**
     * Time of the last raw feed, sent with lastFeedId as the paging cursor; refreshData sets it,
     * and buildRequest resets it to 0 whenever lastFeedId is 0 so a first-page request never
     * carries an old time.
     */
    protected long lastTime;

    //图片帖间隔
    private int dividerSize;
    //图片大小
    private int imageSize;
    //顶部tip
    private String headTip;
    //展示的列表数据
    private List<MediaFeedItem> displayItems = new ArrayList<MediaFeedItem>();
    private Set<String> seenKeys = new HashSet<String>();

    /**
     * Each request asks for the configured page size. A cell's side is a third of the screen width
     * left after two dividers: a 1080 px screen with 6 px dividers gives (1080 - 12) / 3 = 356 px.
     */
    public GalleryAdapter(Activity activity, ListView listView, ContextWrapper wrapper, String headTip) {
        super(activity, listView, wrapper);
        batchSize = MomentPageConfig.getPageSize();
        totalCount = batchSize;
        dividerSize = activity.getResources().getDimensionPixelSize(ResourceIds.AppResources.DimenRes.gallery_divider);
        imageSize = (ScreenUtil.getScreenWidth(activity) - dividerSize * 2) / 3;
        this.headTip = headTip;

    }

    @Override
    public DeprecatedNetScene buildRequest() {
        if (lastFeedId == 0)
            lastTime = 0;
        return new ImageMomentListScene(contextWrapper.gameId, contextWrapper.friendUserId, lastFeedId, lastTime, totalCount, 0);
    }

    /**
     * Empty override: nothing is attached to the list here.
     */
    @Override
    public void bindListView(ListView listView) {

    }

    /**
     * Empty override: no placeholder is shown when the gallery has no rows.
     */
    @Override
    public void showEmptyView() {

    }

    @Override
    public void loadFirstPage() {
        // Appends one loading footer row instead of fetching; the check on the last row keeps
        // repeated calls from stacking footers.
        if (displayItems.size() > 0 && displayItems.get(displayItems.size() - 1).itemType == -1) {
            return;
        }
        MediaFeedItem loadmoreItem = new MediaFeedItem();
        loadmoreItem.itemType = -1;
        displayItems.add(loadmoreItem);

        notifyDataSetChanged();
    }

    @Override
    public boolean onItemsLoaded(List<FeedItem> data, JSONObject json) {
        // Returns true when there is nothing more to load. Without a hasMore field, a short page
        // means the end: with totalCount 20, a reply of 12 feeds sets hasMore to 0 and returns
        // true, while 20 feeds returns false.
        int hasMore = json.optInt("hasMore", -1);
        if (hasMore == -1) {
            if (data.size() < totalCount)
                hasMore = 0;
            else
                hasMore = 1;
        }
        return hasMore == 0;
    }

    @Override
    public void loadNextPage() {
        // Drops the loading footer if it is the last row; an empty list, or a last row of another
        // kind, is left as is.
        if (displayItems.size() == 0) {
            return;
        }
        MediaFeedItem loadmoreItem = displayItems.get(displayItems.size() - 1);
        if (loadmoreItem.itemType == -1) {
            displayItems.remove(loadmoreItem);
            notifyDataSetChanged();
        }
    }

    @Override
    public boolean hasMoreItems() {
        // Paging is reported as available only when friendUserId is 0, and never while
        // contextWrapper is null.
        return (contextWrapper != null) && (contextWrapper.friendUserId == 0);
    }

    /**
     * 计算下一次翻页请求的起始字段
     */
    @Override
    public void refreshData() {
        // The cursor comes from the last raw feed, not from displayItems, so skipped non-image
        // feeds still move paging forward. With no items both values return to 0, which
        // buildRequest and buildItems read as the first page.
        int size = items.size();
        if (size <= 0) {
            lastFeedId = 0;
            lastTime = 0;
        } else {
            FeedItem item = items.get(size - 1);
            lastFeedId = item.f_feedId;
            lastTime = item.f_time;
        }
    }

    @Override
    public List<FeedItem> parseItems(JSONObject json) {
        // Each entry of the list array becomes a FeedItem with its feed data parsed. A
        // JSONException is only printed, so a reply without a list yields an empty result, and a
        // bad entry ends the loop while keeping the feeds parsed before it.
        List<FeedItem> list = new ArrayList<FeedItem>();
        try {
            JSONArray items = json.getJSONArray("list");
            for (int i = 0; i < items.length(); i++) {
                FeedItem item = FeedItem.initFromJson(items.getJSONObject(i));
                item.parseFeedData();
                list.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    @Override
    public void clearItems() {
        // Raw feeds, rows and seenKeys are emptied together, so the next append starts a fresh
        // layout.
        items.clear();
        seenKeys.clear();
        displayItems.clear();
    }

    @Override
    public void appendItems(List<FeedItem> items) {
        // Only the new batch becomes month entries, but buildItems then lays out all of
        // displayItems again, so a month that spans two pages is merged back into one group.
        this.items.addAll(items);
        buildItems(items);
    }

    private void rebuildItems() {
        // Rebuilds every row from items after an insert, edit or removal. buildItems adds the tip
        // only while lastFeedId is 0, so once later pages have moved the cursor the tip would
        // vanish; if one was showing, it is added again here. The loading footer is not restored.
        boolean hadTip = false;
        for (MediaFeedItem displayItem : displayItems) {
            if (displayItem.itemType == -2) {
                hadTip = true;
            }
        }
        seenKeys.clear();
        displayItems.clear();
        buildItems(items);
        if (hadTip && lastFeedId != 0 && !items.isEmpty()) {
            addHeaderTip();
            // addHeaderTip appends at the end, so moving the last entry to index 0 places the tip
            // above the rows.
            displayItems.add(0, displayItems.remove(displayItems.size() - 1));
        }
    }

    @Override
    public int getCount() {
        return displayItems.size();
    }

    @Override
    public Object getItem(int position) {
        return displayItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // There are three row layouts, and getItemViewType maps them: itemType -1 is the loading
        // footer (0), -2 is the header tip (2), and any other value is a thumbnail row (1).
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        MediaFeedItem item = displayItems.get(position);
        return item.itemType == -1 ? 0 : item.itemType == -2 ? 2 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MediaFeedItem item = displayItems.get(position);
        // 加载更多
        int type = getItemViewType(position);
        if (type == 0) {
            // The footer holder stores nothing, so a recycled footer view is returned unchanged.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(ResourceIds.AppResources.LayoutRes.loading_foot, null);
                LoadingFootHolder holder = new LoadingFootHolder(convertView);
                convertView.setTag(holder);
            }
            if (convertView != null && convertView.getTag() instanceof LoadingFootHolder) {
                LoadingFootHolder holder = (LoadingFootHolder) convertView.getTag();
            }
        } else if (type == 2) {
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(ResourceIds.AppResources.LayoutRes.fragment_gallery_game_pic_header, null);
                GalleryHeaderHolder holder = new GalleryHeaderHolder(convertView);
                convertView.setTag(holder);
            }
            if (convertView != null && convertView.getTag() instanceof GalleryHeaderHolder) {
                GalleryHeaderHolder holder = (GalleryHeaderHolder) convertView.getTag();
                // The listener is set again on every bind. Closing stores a dismissed flag with
                // the current tip text, which buildItems compares against later, so the same tip
                // stays hidden on later first-page loads.
                holder.closeImage.setOnClickListener(new SafeClickListener() {
                    @Override
                    protected void onSafeClick(View v) {
                        UserConfigManager.getInstance().putBoolean("has_deleted_dynamic_head", true);
                        UserConfigManager.getInstance().putString("headTips", headTip);
                        removeHeaderTip();
                    }
                });
                holder.tipsText.setText(item.tips);
            }
        }else {
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(ResourceIds.AppResources.LayoutRes.item_gallery, null);
                GalleryItemHolder holder = new GalleryItemHolder(convertView, imageClickListener);
                convertView.setTag(holder);
                // The cell container gets height imageSize, the per-cell width computed in the
                // constructor, so thumbnails show as squares.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, imageSize);
                convertView.findViewById(ResourceIds.AppResources.IdRes.item_layout).setLayoutParams(params);
            }
            if (convertView != null && convertView.getTag() instanceof GalleryItemHolder) {
                GalleryItemHolder holder = (GalleryItemHolder) convertView.getTag();
                holder.bind(item);
            }
        }
        return convertView;
    }

    /**
     * 删除header提示
     */
    private void removeHeaderTip() {
        // Removes the tip rows from displayItems only; items is untouched. Because no tip row is
        // left, a later rebuildItems does not bring the tip back.
        if (displayItems != null) {
            for (int i = 0; i < displayItems.size(); i++) {
                MediaFeedItem item = displayItems.get(i);
                if (item.itemType == -2) {
                    displayItems.remove(i);
                }
            }
            notifyDataSetChanged();
        }
    }

    private void buildItems(List<FeedItem> data) {
        //添加顶部tip
        if (lastFeedId == 0 && data != null && !data.isEmpty() && !TextUtils.isEmpty(headTip)) {
            // If the user closed a tip before, a tip shows again only when its text differs from
            // the stored text, and the new text is stored at once. With "A" stored and headTip
            // "B", "B" is stored and the tip shows; a later first page with "B" stays hidden
            // because the dismissed flag is still set.
            if (UserConfigManager.getInstance().getBoolean("has_deleted_dynamic_head", false)) {
                if (!headTip.equals(UserConfigManager.getInstance().getString("headTips"))) {
                    UserConfigManager.getInstance().putString("headTips", headTip);
                    addHeaderTip();
                }
            }else {
                addHeaderTip();
            }
        }
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                FeedItem feedItem = data.get(i);
                if (feedItem.f_type != 2) {//只要图片动态
                    continue;
                }

                // 时间分组
                MediaFeedItem displayItem = new MediaFeedItem();
                // f_time is divided by 1000 before being formatted into a year-month label. Each
                // post becomes its own entry here, and layoutRows later merges neighbours that
                // share the label.
                displayItem.timeLabel = TimeUtils.formatTime(feedItem.f_time / 1000, "yyyy年MM月");
                displayItem.itemType = 0;

                PhotoForm form = (PhotoForm) PhotoForm.getForm(feedItem);

                // Empty thumbnails are skipped. An original URL is attached only when the original
                // list has an entry at the same position. The index set here is later overwritten
                // by layoutRows with the picture's position across the whole gallery.
                for (int j = 0; j < form.thumbnail.size(); j++) {
                    String thumb = form.thumbnail.get(j);
                    if (TextUtils.isEmpty(thumb))
                        continue;

                    MediaPicItem picItem = new MediaPicItem();
                    picItem.width = form.width;
                    picItem.height = form.height;
                    picItem.feedId = feedItem.f_feedId; // 图片对应动态
                    picItem.index = j; // 图片帖中第几个图片
                    picItem.thumbnailUrl = thumb; // 缩略图
                    if (j < form.original.size()) {
                        picItem.originalUrl = form.original.get(j); // 原图
                    }
                    if (form.text != null) {
                        picItem.text = form.text.toString();
                    }
                    displayItem.pics.add(picItem);
                }

                displayItems.add(displayItem);
            }
        }
        // The layout runs over all of displayItems, including rows built from earlier batches, not
        // just this batch.
        layoutRows(displayItems);
    }

    /**
     * 添加提示
     */
    private void addHeaderTip() {
        // Its fixed label is not a year-month label, so layoutRows keeps the tip as its own entry
        // instead of merging it into a month group.
        MediaFeedItem item = new MediaFeedItem();
        item.itemType = -2;
        item.tips = headTip;
        item.timeLabel = "1911-11-11";
        displayItems.add(item);
    }

    /**
     * 重新布局行
     */
    private void layoutRows(List<MediaFeedItem> data) {
        // 合并相同时间的
        if (data != null) {
            // Entries are walked in order. One whose label differs from the current group's label
            // starts a new group. One with the same label, or a null label, has its pics moved
            // into that group and is removed. Rows built earlier for the same month therefore fold
            // back together before being split again.
            if (!data.isEmpty()) {
                Iterator<MediaFeedItem> itr = data.iterator();
                String preTime = "";
                MediaFeedItem preItem = new MediaFeedItem();
                while (itr.hasNext()) {
                    MediaFeedItem item = itr.next();
                    if (item.timeLabel != null && item.timeLabel.equals(preTime) == false) {
                        preTime = item.timeLabel;
                        preItem = item;
                    } else {
                        preItem.pics.addAll(item.pics);
                        itr.remove();
                    }
                }
            }
            // Tip and footer entries pass through unchanged. Each month group becomes ceil(pics /
            // 3) rows: 7 pics give 7 / 3 + 1 = 3 rows holding 3, 3 and 1 pics, and a group with no
            // pics yields no row. Only the first row gets rowType 2, which makes the holder show
            // the month label.
            List<MediaFeedItem> rows = new ArrayList<MediaFeedItem>();
            if (!data.isEmpty()) {
                // counter numbers pictures across the whole gallery, so the fourth picture overall
                // gets index 3 whatever post it came from; openGallery passes this index on. Null
                // pics are skipped without taking a number.
                int counter = 0;
                for (int count = 0; count < data.size(); ++count) {
                    if(data.get(count).itemType == -2 || data.get(count).itemType == -1) {
                        rows.add(data.get(count));
                        continue;
                    }
                    MediaFeedItem item = data.get(count);
                    int itemRowCount = (item.pics.size() / 3) + ((item.pics.size() % 3 == 0) ? 0 : 1);
                    for (int i = 0; i < itemRowCount; i++) {
                        // 新建一个行对象
                        MediaFeedItem rowItem = new MediaFeedItem();
                        rowItem.itemType = item.itemType;
                        rowItem.timeLabel = item.timeLabel;
                        if (i == 0) {
                            rowItem.rowType = 2;
                        } else {
                            rowItem.rowType = 0;
                        }
                        rowItem.tips = item.tips;
                        // 一行加3张图片
                        for (int j = 0; j < 3; j++) {
                            // index不能越界
                            int index = i * 3 + j;
                            if (index < item.pics.size()) {
                                // 保存行图片对象index
                                MediaPicItem pic = item.pics.get(index);
                                if (pic == null) {
                                    continue;
                                }
                                pic.index = counter;
                                counter++;
                                rowItem.pics.add(pic);
                            }
                        }
                        rows.add(rowItem);
                    }
                }
            }

            // The list is replaced in place, so displayItems itself holds the new rows.
            data.clear();
            data.addAll(rows);
        }
    }

    /**
     * A feed with an id greater than the first raw feed's id, or any positive id when items is
     * empty, is parsed, put at the front and the rows rebuilt on the UI thread. Separately, the
     * first raw feed with the same id takes feedItem's changes through setAlter, also on the UI
     * thread. The parse for that case runs on the calling thread. Nothing is posted while activity
     * is null.
     */
    public void updateFeed(final FeedItem feedItem, final int type) {
        if (feedItem == null) {
            return;
        }
        long feedId = 0;
        if (items.size() > 0) {
            feedId = items.get(0).f_feedId;
        }
        if (feedItem.f_feedId > feedId) {
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        feedItem.parseFeedData();
                        items.add(0, feedItem);
                        rebuildItems();
                        notifyDataSetChanged();
                    }
                });
            }
        }

        for (int i = 0; i < items.size(); i++) {
            final FeedItem item = items.get(i);
            if (feedItem.f_feedId == item.f_feedId) {
                feedItem.parseFeedData(type);

                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            item.setAlter(feedItem, type);
                            rebuildItems();
                            notifyDataSetChanged();
                        }
                    });
                }
                break;
            }
        }
    }

    public void removeFeed(Long feedId) {
        // Non-positive ids are ignored. The feed is captured now, while the removal itself
        // runs later on the UI thread.
        if (feedId <= 0) {
            return;
        }

        // Only the first raw feed with a matching id is removed. The rebuild that follows closes
        // up the rest of that month's pictures and renumbers the running indexes.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).f_feedId == feedId) {
                final FeedItem target = items.get(i);
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            items.remove(target);
                            rebuildItems();
                            notifyDataSetChanged();
                        }
                    });
                }
                break;
            }
        }
    }

    /**
     * 打开相册
     */
    private View.OnClickListener imageClickListener = new SafeClickListener() {
        @Override
        protected void onSafeClick(View v) {
            // The tapped picture comes from the image_data tag that GalleryItemHolder.bind sets on
            // each thumbnail; a view without a MediaPicItem tag does nothing.
            Object obj = v.getTag(IdRes.image_data);
            if (obj instanceof MediaPicItem) {
                final MediaPicItem picItem = (MediaPicItem) obj;
                openGallery(activity, picItem);
                StatReporter.reportEvent("590", "23126");
            }
        }
    };

    /**
     * Hands the full raw feed list to GalleryFragment.DataHolder before routing, then opens album
     * detail with the picture's feed id and its running index from layoutRows. A null picture does
     * nothing.
     */
    public void openGallery(Context context, MediaPicItem data) {
        if (data == null)
            return;
        GalleryFragment.DataHolder.setData(items);
        UiRouteMethods.AlbumRouter.openAlbumDetail(context, data.feedId, data.index);
    }


    /**
     * Holds the three cells of one thumbnail row. All three images share the listener that opens
     * the album.
     */
    static class GalleryItemHolder {
        ImageView image1;
        ImageView image2;
        ImageView image3;
        TextView desc1;
        TextView desc2;
        TextView desc3;
        TextView timeText;
        ImageView gifTag1;
        ImageView gifTag2;
        ImageView gifTag3;
        RelativeLayout layout1;
        RelativeLayout layout2;
        RelativeLayout layout3;

        GalleryItemHolder(View view, View.OnClickListener itemListener) {
            if (view != null) {
                this.timeText = (TextView) view.findViewById(IdRes.image_time);

                this.image1 = (ImageView) view.findViewById(IdRes.image_one);
                this.desc1 = (TextView) view.findViewById(IdRes.text_desc1);

                this.image2 = (ImageView) view.findViewById(IdRes.image_two);
                this.desc2 = (TextView) view.findViewById(IdRes.text_desc2);

                this.image3 = (ImageView) view.findViewById(IdRes.image_three);
                this.desc3 = (TextView) view.findViewById(IdRes.text_desc3);

                this.image2.setOnClickListener(itemListener);
                this.image1.setOnClickListener(itemListener);
                this.image3.setOnClickListener(itemListener);

                //gif右下角"gif"标识
                this.gifTag1 = (ImageView) view.findViewById(IdRes.gif_tag1);
                this.gifTag2 = (ImageView) view.findViewById(IdRes.gif_tag2);
                this.gifTag3 = (ImageView) view.findViewById(IdRes.gif_tag3);
                this.layout1 = (RelativeLayout) view.findViewById(IdRes.item_layout1);
                this.layout2 = (RelativeLayout) view.findViewById(IdRes.item_layout2);
                this.layout3 = (RelativeLayout) view.findViewById(IdRes.item_layout3);

            }
        }

        public void bind(Object obj) {
            if (obj instanceof MediaFeedItem) {
                MediaFeedItem item = (MediaFeedItem) obj;
                if (!TextUtils.isEmpty(item.timeLabel)) {
                    timeText.setText(item.timeLabel);
                    // The month label shows only on a group's first row (rowType 2), so it appears
                    // once per month.
                    if (item.rowType == 2) {
                        timeText.setVisibility(View.VISIBLE);
                    } else {
                        timeText.setVisibility(View.GONE);
                    }
                } else {
                    timeText.setVisibility(View.GONE);
                }

                //设置图片数据
                if (item.pics.size() == 3) {
                    // With three pics, every cell gets a thumbnail, a MediaPicItem tag for clicks,
                    // and a GIF badge when the original URL ends in .gif in any letter case.
                    ImageRequests.loadImageWithOptions(item.pics.get(0).thumbnailUrl, image1, DefaultImageOptions.emptyImageOptions);
                    image1.setTag(IdRes.image_data, item.pics.get(0));

                    image2.setTag(IdRes.image_data, item.pics.get(1));
                    image3.setTag(IdRes.image_data, item.pics.get(2));
                    ImageRequests.loadImageWithOptions(item.pics.get(1).thumbnailUrl, image2, DefaultImageOptions.emptyImageOptions);
                    ImageRequests.loadImageWithOptions(item.pics.get(2).thumbnailUrl, image3, DefaultImageOptions.emptyImageOptions);

                    if (!TextUtils.isEmpty(item.pics.get(0).originalUrl) && item.pics.get(0).originalUrl.toLowerCase().endsWith(".gif")) {
                        gifTag1.setVisibility(View.VISIBLE);
                    } else {
                        gifTag1.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(item.pics.get(1).originalUrl) && item.pics.get(1).originalUrl.toLowerCase().endsWith(".gif")) {
                        gifTag2.setVisibility(View.VISIBLE);
                    } else {
                        gifTag2.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(item.pics.get(2).originalUrl) && item.pics.get(2).originalUrl.toLowerCase().endsWith(".gif")) {
                        gifTag3.setVisibility(View.VISIBLE);
                    } else {
                        gifTag3.setVisibility(View.GONE);
                    }

                    layout1.setVisibility(View.VISIBLE);
                    layout2.setVisibility(View.VISIBLE);
                    layout3.setVisibility(View.VISIBLE);

                } else if (item.pics.size() == 2) {
                    ImageRequests.loadImageWithOptions(item.pics.get(0).thumbnailUrl, image1, DefaultImageOptions.emptyImageOptions);
                    ImageRequests.loadImageWithOptions(item.pics.get(1).thumbnailUrl, image2, DefaultImageOptions.emptyImageOptions);

                    if (!TextUtils.isEmpty(item.pics.get(0).originalUrl) && item.pics.get(0).originalUrl.toLowerCase().endsWith(".gif")) {
                        gifTag1.setVisibility(View.VISIBLE);
                    } else {
                        gifTag1.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(item.pics.get(1).originalUrl) && item.pics.get(1).originalUrl.toLowerCase().endsWith(".gif")) {
                        gifTag2.setVisibility(View.VISIBLE);
                    } else {
                        gifTag2.setVisibility(View.GONE);
                    }

                    image1.setTag(IdRes.image_data, item.pics.get(0));
                    image2.setTag(IdRes.image_data, item.pics.get(1));
                    layout1.setVisibility(View.VISIBLE);
                    layout2.setVisibility(View.VISIBLE);
                    // Unused cells are set INVISIBLE rather than GONE, so the filled cells keep
                    // their place at the left of the row.
                    layout3.setVisibility(View.INVISIBLE);

                } else if (item.pics.size() == 1) {
                    ImageRequests.loadImageWithOptions(item.pics.get(0).thumbnailUrl, image1, DefaultImageOptions.emptyImageOptions);
                    if (!TextUtils.isEmpty(item.pics.get(0).originalUrl) && item.pics.get(0).originalUrl.toLowerCase().endsWith(".gif")) {
                        gifTag1.setVisibility(View.VISIBLE);
                    } else {
                        gifTag1.setVisibility(View.GONE);
                    }

                    image1.setTag(IdRes.image_data, item.pics.get(0));
                    layout1.setVisibility(View.VISIBLE);
                    layout2.setVisibility(View.INVISIBLE);
                    layout3.setVisibility(View.INVISIBLE);
                }
                // Descriptions are hidden on every row.
                desc1.setVisibility(View.GONE);
                desc2.setVisibility(View.GONE);
                desc3.setVisibility(View.GONE);
            }

        }
    }

    /**
     * The footer needs no binding, so its holder keeps no views.
     */
    static class LoadingFootHolder {
        LoadingFootHolder(View view) {

        }
    }

    /**
     * Holds the tip text and the close button that getView wires up to dismiss the tip.
     */
    static class GalleryHeaderHolder{

        TextView tipsText;

        ImageView closeImage;

        GalleryHeaderHolder(View view){
            closeImage = (ImageView)view.findViewById(IdRes.desc_close_image);
            tipsText = (TextView)view.findViewById(IdRes.pic_tips_text);
        }
    }
}
