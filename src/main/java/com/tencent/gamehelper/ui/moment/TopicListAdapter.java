/*
 * Lists topics page by page, using an item with id -1 as a loading-footer row at the end of the
 * list. refreshData takes the id and time of the last item as the paging position, buildRequest
 * sends them, and parseItems turns the response's list array into TopicItems. Rows use three view
 * types: footer, topic without background, and topic with a background image. Tapping a real topic
 * opens TopicMomentActivity.
 */
package com.tencent.gamehelper.ui.moment;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.bible.ui.widget.image.AsyncImageView;
import com.tencent.bible.vangogh.ImageOptions;
import com.tencent.wegame.common.imageloader.ImageRequests;
import com.tencent.common.util.DisplayUtil;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.guide.AppResources;
import com.tencent.gamehelper.netscene.DeprecatedNetScene;
import com.tencent.gamehelper.netscene.TopicListByTimeScene;
import com.tencent.gamehelper.stat.StatReporter;
import com.tencent.gamehelper.ui.moment.feed.BaseFeedListAdapter;
import com.tencent.gamehelper.ui.moment.model.TopicItem;
import com.tencent.gamehelper.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicListAdapter extends BaseFeedListAdapter<TopicItem> {

    /**
     * Time of the last loaded topic, sent with lastFeedId as the paging position.
     */
    private long lastTime;

    public TopicListAdapter(Activity activity, ListView listView, ContextWrapper contextWrapper) {
        super(activity, listView, contextWrapper);
        listView.setOnItemClickListener(topicClickListener);
    }

    @Override
    public DeprecatedNetScene buildRequest() {
        // A zero lastFeedId means paging starts over, so the time position is reset along with it.
        if (lastFeedId == 0) {
            lastTime = 0;
        }
        return new TopicListByTimeScene(contextWrapper.gameId, contextWrapper.userId, contextWrapper.friendUserId, lastFeedId, lastTime);
    }

    @Override
    public void loadFirstPage() {
        // Appends the footer only when the list is empty or does not already end with one, so
        // repeated calls leave a single footer.
        if (items.size() <= 0 || items.get(items.size() - 1).id != -1) {
            TopicItem item = new TopicItem();
            item.id = -1;
            items.add(item);
            notifyDataSetChanged();
        }
    }

    @Override
    public void loadNextPage() {
        if (items.size() == 0) {
            return;
        }
        TopicItem item = items.get(items.size() - 1);
        // Only a trailing footer is removed; a real topic at the end stays.
        if (item.id == -1) {
            items.remove(item);
            notifyDataSetChanged();
        }
    }

    @Override
    public List<TopicItem> parseItems(JSONObject json) {
        List<TopicItem> items = new ArrayList<>();
        // A JSON error stops the loop and returns the topics parsed so far, or an empty list when
        // list is missing.
        try {
            JSONArray jArray = json.getJSONArray("list");
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jObject = jArray.getJSONObject(i);
                items.add(new TopicItem(jObject));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return items;
    }


    @Override
    public void refreshData() {
        // An empty list resets both positions to 0. Otherwise the last item supplies them, e.g. a
        // last topic with id 88 sets lastFeedId to 88 and lastTime to that topic's time.
        int count = items.size();
        if (count <= 0) {
            lastFeedId = 0;
            lastTime = 0;
        } else {
            TopicItem item = items.get(count - 1);
            lastFeedId = item.id;
            lastTime = item.time;
        }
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
        // Must match the three values getItemViewType returns, so ListView recycles views only
        // among rows of the same type.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        TopicItem item = items.get(position);
        if (item.id == -1) {
            return 0;
        } else if (TextUtils.isEmpty(item.background)) {
            return 1;
        }
        return 2;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TopicItem item = items.get(position);
        int type = getItemViewType(position);
        // Views are inflated only when none is recycled; type-matched recycling keeps a reused
        // view's layout right for its row. Footer rows get no binding.
        if (convertView == null) {
            if (item.id == -1) {
                convertView = LayoutInflater.from(activity).inflate(AppResources.LayoutRes.loading_foot, null);
            } else if (type == 1) {
                convertView = LayoutInflater.from(activity).inflate(AppResources.LayoutRes.topic_item_view, null);
            } else {
                convertView = LayoutInflater.from(activity).inflate(AppResources.LayoutRes.topic_item_view_with_bg, null);
            }
        }
        if (type == 1) {
            TextView name = (TextView) ViewUtils.findViewCached(convertView, AppResources.IdRes.name);
            TextView desc = (TextView) ViewUtils.findViewCached(convertView, AppResources.IdRes.desc);
            ImageView icon = (ImageView) ViewUtils.findViewCached(convertView, AppResources.IdRes.icon);
            name.setText(item.name);
            desc.setText(item.desc);
            // Plain topics get a rank icon by position: the first three rows get the first, second
            // and third icons, and every later row gets the shared one.
            if (position == 0) {
                icon.setImageResource(AppResources.DrawableRes2.moment_topic_big_first_icon);
            } else if (position == 1) {
                icon.setImageResource(AppResources.DrawableRes2.moment_topic_big_second_icon);
            } else if (position == 2) {
                icon.setImageResource(AppResources.DrawableRes2.moment_topic_big_third_icon);
            }else {
                icon.setImageResource(AppResources.DrawableRes2.moment_topic_big_other_icon);
            }
        } else if (type == 2) {
            TextView name = (TextView) ViewUtils.findViewCached(convertView, AppResources.IdRes.name);
            TextView desc = (TextView) ViewUtils.findViewCached(convertView, AppResources.IdRes.desc);
            AsyncImageView icon = (AsyncImageView) ViewUtils.findViewCached(convertView, AppResources.IdRes.icon);
            name.setText(item.name);
            desc.setText(item.desc);
            // A corner radius of 5 dp, converted to pixels for the current screen density.
            float radius = DisplayUtil.dp2px(GameEnv.getInstance().getContext(), 5.0f);
            ImageOptions options = new ImageOptions().placeholder(AppResources.DrawableRes2.default_topic_bg_cf).cornerRadius(radius);
            ImageRequests.loadImage(item.background, icon, options, null);
        }
        return convertView;
    }

    private AdapterView.OnItemClickListener topicClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
            // The range check and the id test ignore taps outside the item list and taps on the
            // footer.
            if (pos < items.size()) {
                TopicItem item = items.get(pos);
                if (item != null && item.id != -1) {
                    TopicMomentActivity.start(activity, item);
                    StatReporter.reportEvent("600", "23436");
                }
            }
        }
    };

    @Override
    public boolean onItemsLoaded(List<TopicItem> items, JSONObject json) {
        // A missing hasMore falls back to comparing this page's item count (the parameter, not the
        // field) with totalCount: 10 items of 25 gives 0 and returns true, while 25 of 25 gives 1
        // and returns false.
        int hasMore = json.optInt("hasMore", -1);
        if (hasMore == -1) {
            hasMore = items.size() < totalCount ? 0 : 1;
        }
        return hasMore == 0;
    }

    @Override
    public void bindListView(ListView listView) {

    }

    @Override
    public void showEmptyView() {

    }
}
