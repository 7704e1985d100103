/*
 * Shows a paged list of topics in a ListView and opens TopicMomentActivity when a real topic is
 * tapped. buildRequest sends lastFeedId and lastTopicId to a TopicListScene. refreshData either
 * resets both to zero for an empty list or advances lastFeedId by one. parseItems reads
 * "topicInfo" and, after the first page, drops topics already loaded; onItemsLoaded then reports
 * whether paging is finished. As in the comment list, an item with id -1 stands for the loading
 * footer, and the first three rows get their own ranking icons.
 */
package com.tencent.gamehelper.ui.moment2;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.gamehelper.guide.AppResources;
import com.tencent.gamehelper.netscene.DeprecatedNetScene;
import com.tencent.gamehelper.netscene.TopicListScene;
import com.tencent.gamehelper.stat.StatReporter;
import com.tencent.gamehelper.ui.moment.ContextWrapper;
import com.tencent.gamehelper.ui.moment.TopicMomentActivity;
import com.tencent.gamehelper.ui.moment.feed.BaseFeedListAdapter;
import com.tencent.gamehelper.ui.moment.model.TopicItem;
import com.tencent.gamehelper.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicListAdapter extends BaseFeedListAdapter<TopicItem> {

    private long lastTopicId;

    public TopicListAdapter(Activity activity, ListView adapter, ContextWrapper contextWrapper) {
        super(activity, adapter, contextWrapper);

        // Row taps go to topicClickListener, which ignores the footer placeholder.
        adapter.setOnItemClickListener(topicClickListener);
    }

    @Override
    public DeprecatedNetScene buildRequest() {
        // On the first page (lastFeedId 0), the topic id is sent as 0.
        lastTopicId = (lastFeedId != 0) ? lastTopicId : 0;
        return new TopicListScene(contextWrapper.gameId, contextWrapper.userId,
                contextWrapper.friendUserId, lastFeedId, lastTopicId);
    }

    @Override
    public void loadFirstPage() {
        // Appends the footer only when the list is empty or does not already end with one.
        if (items.size() <= 0 || items.get(items.size() - 1).id != -1) {
            TopicItem item = new TopicItem();
            item.id = -1;
            items.add(item);
            notifyDataSetChanged();
        }
    }

    @Override
    public void loadNextPage() {
        // Removes the footer only if it is the last item.
        if (items.size() != 0) {
            TopicItem item = items.get(items.size() - 1);

            if (item.id == -1) {
                items.remove(item);
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public List<TopicItem> parseItems(JSONObject response) {
        List<TopicItem> list = new ArrayList<>();
        try {
            JSONArray jsonArray = response.getJSONArray("topicInfo");
            // A missing "topicInfo" throws and is caught below, which yields an empty list.
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject o = jsonArray.getJSONObject(i);
                    TopicItem item = new TopicItem(o);
                    list.add(item);
                }
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        // On later pages, any new topic whose id is already loaded is removed; the first page is
        // not filtered.
        if (lastFeedId != 0) {
            removeDuplicates(items, list);
        }
        return list;
    }

    @Override
    public boolean onItemsLoaded(List<TopicItem> data, JSONObject response) {
        // Without a hasMore value, it is derived from totalCount. For example, with totalCount 20,
        // a page of 5 gives 0 and the method returns true (finished), while a page of 20 gives 1
        // and returns false.
        int hasMore = response.optInt("hasMore", -1);
        if (hasMore == -1) {
            hasMore = data.size() < totalCount? 0 : 1;
        }
        return !(hasMore != 0);
    }

    @Override
    public void refreshData() {
        // An empty list restarts paging from zero; otherwise lastFeedId goes up by one per call,
        // for example from 0 to 1.
        if (items.size() <= 0) {
            lastFeedId = 0;
            lastTopicId = 0;
        } else {
            lastFeedId++;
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
        // The row position doubles as the item id.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two types, the loading footer and the topic row, so ListView only recycles a view into a
        // row of the same kind.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return (items.get(position).id == -1) ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TopicItem item = items.get(position);
        int type = getItemViewType(position);
        View view = convertView;

        // A new view is inflated only when there is no recycled one, chosen by whether the item is
        // the footer.
        if (view == null) {
            if (item.id == -1) {
                view = LayoutInflater.from(activity).inflate(AppResources.LayoutRes.loading_foot, null);
            } else {
                view = LayoutInflater.from(activity).inflate(AppResources.LayoutRes.topic_item_view, null);
            }
        }

        if (type > 0) {
            // findViewCached looks up the row's child views.
            TextView name = (TextView) ViewUtils.findViewCached(view, AppResources.IdRes.name);
            TextView desc = (TextView) ViewUtils.findViewCached(view, AppResources.IdRes.desc);
            ImageView icon = (ImageView) ViewUtils.findViewCached(view, AppResources.IdRes.icon);

            name.setText(item.name);
            desc.setText(item.desc);

            // Positions 0, 1 and 2 get their own ranking icons, and all later rows share one icon.
            if (position == 0) {
                icon.setImageResource(AppResources.DrawableRes.moment_topic_big_first_icon);
            } else if (position == 1) {
                icon.setImageResource(AppResources.DrawableRes.moment_topic_big_second_icon);
            } else if (position == 2) {
                icon.setImageResource(AppResources.DrawableRes.moment_topic_big_third_icon);
            } else {
                icon.setImageResource(AppResources.DrawableRes.moment_topic_big_other_icon);
            }
        }

        return view;
    }

    @Override
    public void bindListView(final ListView listView) {

    }

    @Override
    public void showEmptyView() {

    }

    /**
     * Removes from newList every item whose id matches any item in oldList. For example, old ids
     * {3, 5} and new ids {5, 6} leave only 6. Each new item is compared against the whole old
     * list.
     */
    public void removeDuplicates(List<TopicItem> oldList, List<TopicItem> newList) {
        if (oldList == null || newList == null) {
            return;
        }
        Iterator<TopicItem> iterator = newList.iterator();
        while (iterator.hasNext()) {
            TopicItem itemB = iterator.next();
            for (int i = 0; i < oldList.size(); i++) {
                TopicItem itemA = oldList.get(i);
                if (itemA.id == itemB.id) {
                    iterator.remove();
                    break;
                }
            }
        }
    }

    private AdapterView.OnItemClickListener topicClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Ignores positions outside items and the footer placeholder; a real topic opens its
            // moment screen and reports a click statistic.
            if (position < items.size()) {
                TopicItem item = items.get(position);
                if (item != null && item.id != -1) {
                    TopicMomentActivity.start(activity, item);
                    StatReporter.reportEvent("600", "23436");
                }
            }

        }
    };
}
