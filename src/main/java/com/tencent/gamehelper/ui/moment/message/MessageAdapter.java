/*
 * Feeds a paged list of unread moment messages. createNetScene builds each page request, parseList
 * turns a response into FeedMsg rows joined with their moments, isLastPage reads the hasMore flag,
 * and getView renders the rows. A FeedMsg whose f_feedId is -1 acts as the loading footer: it is
 * added only when the last row is not already one, and it is removed only from last place. The
 * request cursor, the view types and the click handling all treat that footer apart from real
 * rows. The refreshing flag is set from outside around a pull-to-refresh, and lastReadTime is
 * refilled from the first response after a reset; together they shape the next request.
 */
package com.tencent.gamehelper.ui.moment.message;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.common.util.JsonUtil;
import com.tencent.gamehelper.guide.AppResources;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.model.FeedMsg;
import com.tencent.gamehelper.netscene.DeprecatedNetScene;
import com.tencent.gamehelper.netscene.UnreadMsgListScene;
import com.tencent.gamehelper.ui.moment.ContextWrapper;
import com.tencent.gamehelper.ui.moment.feed.FeedContentFactory;
import com.tencent.gamehelper.ui.moment.feed.PagerFeedAdapter;
import com.tencent.gamehelper.ui.moment2.SingleMomentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageAdapter extends PagerFeedAdapter<FeedMsg> {
    private Activity activity;

    /**
     * Filter sent with every request; MessageMomentActivity passes 0 for all messages or 2 for
     * comments only.
     */
    private int sceneType;
    /**
     * 0 means not yet known: parseList then takes it from data.lastReadTime, and each later page
     * request sends the stored value until a refresh clears it.
     */
    private long lastReadTime;
    /**
     * While true, createNetScene sends a cursor of 0 and clears lastReadTime instead of paging on
     * from the last row.
     */
    private boolean refreshing;

    public MessageAdapter(Activity activity, ContextWrapper contextWrapper) {
        super(activity, contextWrapper);
        this.activity = activity;
        this.contextWrapper = contextWrapper;
        sceneType = 0;
        lastReadTime = 0;
    }

    @Override
    public DeprecatedNetScene createNetScene() {
        // Holds an f_time cursor despite its name; it stays 0 when refreshing or when the list has
        // no real message.
        long momentId = 0;
        if(!refreshing){
            int size = dataList.size();
            if (size > 0) {
                // With rows [A time 300, B time 200, footer], size is 3 and the last row is the
                // footer, so the cursor comes from B and is 200; with only [footer], size is 1 and
                // the cursor stays 0.
                FeedMsg feedMsg = dataList.get(size - 1);
                // 非loading foot
                if (feedMsg.f_feedId != -1) {
                    momentId = feedMsg.f_time;
                }else if(size > 1){
                    momentId = dataList.get(size - 2).f_time;
                }
            }
        }else {
            // Clearing it makes parseList read lastReadTime again from the refresh response.
            lastReadTime = 0;
        }

        return new UnreadMsgListScene(sceneType, momentId, lastReadTime);
    }

    @Override
    public void appendLoadingFoot() {
        // Only the last row is checked, so a new footer goes in unless one already ends the list;
        // notifyDataSetChanged redraws the list with it.
        if (dataList.size() > 0 && dataList.get(dataList.size() - 1).f_feedId == -1) {
            // 已有loading foot
        } else {
            FeedMsg feedMsg = new FeedMsg();
            feedMsg.f_feedId = -1;
            dataList.add(feedMsg);
            notifyDataSetChanged();
        }
    }

    @Override
    public void removeLoadingFoot() {
        // An empty list returns here, since get(size - 1) would throw.
        if (dataList.size() == 0) return;
        FeedMsg feedMsg = dataList.get(dataList.size() - 1);
        // Only a footer in last place is removed; a real last row is left alone.
        if (feedMsg.f_feedId == -1) {
            dataList.remove(feedMsg);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadFinished() {

    }

    @Override
    public List<FeedMsg> parseList(JSONObject jSONObject) {
        List<FeedMsg> retList = new ArrayList<>();
        if(jSONObject != null) {
            JSONObject data = jSONObject.optJSONObject("data");
            if (data == null) return retList;
            // Only the first response after a reset sets lastReadTime, so later pages keep the
            // value that the first page returned.
            if(lastReadTime == 0) {
                lastReadTime = JsonUtil.optLong(data, "lastReadTime");
            }

            // 动态列表
            FeedItem fItem;
            // Moments are indexed by f_feedId so each message can find its moment in one lookup; a
            // repeated id keeps the later moment.
            Map<Long, FeedItem> feedItemHashMap = new HashMap<>();
            JSONArray tempArray = data.optJSONArray("momentList");
            if(tempArray != null && tempArray.length()>0){
                for(int i=0;i<tempArray.length(); i++){
                    fItem = FeedItem.initFromJson(tempArray.optJSONObject(i));
                    // The content form is built once per moment, and the same object is assigned
                    // to every message on that moment further down.
                    fItem.contentForm = FeedContentFactory.buildContentForm(fItem);
                    feedItemHashMap.put(fItem.f_feedId, fItem);
                }
            }

            // 消息列表
            long momentId;
            FeedMsg baseFeed;
            tempArray = data.optJSONArray("list");
            if(tempArray != null && tempArray.length() > 0){
                for(int i=0; i<tempArray.length(); i++){
                    JSONObject msgJson = tempArray.optJSONObject(i);
                    momentId = JsonUtil.optLong(msgJson, "momentId");
                    // A message whose momentId has no entry in momentList is dropped. For example,
                    // 5 messages where one points at moment 12 and momentList holds only 10 and 11
                    // give 4 rows.
                    fItem = feedItemHashMap.get(momentId);
                    if(fItem != null) {
                        String thumbnail="";
                        try {
                            // f_content is read as a JSON array and the first element's thumb
                            // becomes the thumbnail; any parse or lookup failure is caught, leaves
                            // the thumbnail empty, and the message is still added.
                            JSONArray array = new JSONArray(fItem.f_content);
                            if (array.length() > 0) {
                                JSONObject item = array.optJSONObject(0);
                                thumbnail = item.optString("thumb");
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        baseFeed = FeedMsg.parseJson(msgJson);
                        baseFeed.f_thumbnail = thumbnail;
                        baseFeed.f_momentText = fItem.f_text;
                        // type takes the moment's f_type, which MessageContentView uses to pick
                        // the video layout; it is separate from the message's own f_type.
                        baseFeed.type = fItem.f_type;
                        baseFeed.contentForm = fItem.contentForm;
                        retList.add(baseFeed);
                    }
                }
            }
        }
        return retList;
    }

    @Override
    public boolean isLastPage(JSONObject jSONObject) {
        boolean retValue = false;
        try {
            // optInt also yields 0 for a missing hasMore, so that counts as the last page. A null
            // response or a missing data object throws inside the try, so the method returns false
            // and paging goes on.
            if (jSONObject.getJSONObject("data").optInt("hasMore") == 0) {
                retValue = true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return retValue;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Rows have no stable id, so the position serves as the id.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types, 0 for the footer and 1 for a message, make ListView hand getView only a
        // recycled view of the same kind, which the MessageItemView casts rely on.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return dataList.get(position).f_feedId == -1 ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        FeedMsg baseFeed = dataList.get(position);
        View view = null;
        if (convertView == null) {
            if (baseFeed.f_feedId == -1) {
                view = LayoutInflater.from(this.context).inflate(AppResources.LayoutRes.loading_foot, null);
                view.setTag(null);
                view.setOnClickListener(null);
            } else {
                view = LayoutInflater.from(this.context).inflate(AppResources.LayoutRes.message_item_view, null);
                MessageItemView itemView = (MessageItemView) view;
                // initViews has to run before setMessage because it looks up the title and content
                // children that setMessage fills.
                itemView.initViews(activity, contextWrapper);
                itemView.setMessage(baseFeed);
                view.setTag(baseFeed);
                // The message is stored as the tag so itemClickListener can read it; footer rows
                // keep a null tag and no listener.
                view.setOnClickListener(itemClickListener);
            }
        } else {
            view = convertView;
        }

        // Recycled message rows are rebound to the current position's data here.
        if(type > 0){
            MessageItemView itemView = (MessageItemView) view;
            itemView.setMessage(baseFeed);
            view.setTag(baseFeed);
        }

        return view;
    }

    /** Pages loaded since the last refresh: 1 once the first page is in. */
    public int getPageIndex() {
        return currentPage;
    }

    /**
     * Stores the filter, then calls refresh() so the list reloads with it.
     */
    public void setSceneType(int sceneType){
        this.sceneType = sceneType;
        refresh();
    }

    /**
     * MessageMomentActivity sets this to true before a pull-to-refresh reload and back to false
     * when it finishes; while it stays true, every page request sends cursor 0.
     */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            // A tag that is not a FeedMsg, as on footer rows, makes the click do nothing; the game
            // id is narrowed to int for the launch.
            if (tag != null && tag instanceof FeedMsg) {
                FeedMsg baseFeed = (FeedMsg) v.getTag();
                if (context != null) {
                    // open single moment activity
                    SingleMomentActivity.launch(context, contextWrapper.scene,
                            (int) baseFeed.f_gameId, baseFeed.f_feedId);
                }
            }
        }
    };
}
