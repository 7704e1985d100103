/*
 * Builds and shows a club profile feed for a friend on top of the moment feed adapter.
 * createRequest issues the page request, and parseItems turns the response JSON into
 * ClubMomentItem nodes in a fixed order: top info, schedule, own moments, circle moments, then
 * articles, where some sections end in a "more" node. resolveViewType maps each node to a view
 * type, and createClubViewHolder and bindHolder build and fill the matching holder. Item type
 * numbers serve directly as view types, except article nodes, which use 100 plus the article's
 * f_type. Like toggles and feed updates find rows by feed id in the shared items list and rebind
 * the visible row on the UI thread.
 */
package com.tencent.gamehelper.personcenter.club;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Channel;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.model.IMomentFeedItem;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.ClubMainPageScene;
import com.tencent.gamehelper.netscene.DeprecatedNetScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.personcenter.club.data.ClubCircleInfo;
import com.tencent.gamehelper.personcenter.club.data.ClubMainMoreInfo;
import com.tencent.gamehelper.personcenter.club.data.ClubMomentItem;
import com.tencent.gamehelper.personcenter.club.data.ClubTopinfo;
import com.tencent.gamehelper.stat.StatReporter;
import com.tencent.gamehelper.ui.information.AdapterParams;
import com.tencent.gamehelper.ui.information.InfoItemData;
import com.tencent.gamehelper.ui.information.view.InfoItemView;
import com.tencent.gamehelper.ui.league.leaguemodel.ChartItem;
import com.tencent.gamehelper.ui.moment.ContextWrapper;
import com.tencent.gamehelper.ui.moment.feed.FeedItemView;
import com.tencent.gamehelper.ui.moment.section.ContentBaseView;
import com.tencent.gamehelper.ui.moment2.FeedViewHolder;
import com.tencent.gamehelper.ui.moment2.MomentFeedAdapter2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClubMainFeedAdapter extends MomentFeedAdapter2 {

    public ClubMainFeedAdapter(Activity activity, RecyclerView view, ContextWrapper contextWrapper) {
        super(activity, view, contextWrapper);
    }

    @Override
    public DeprecatedNetScene createRequest() {
        // Requests the club main page for the friend and club held in the shared context wrapper;
        // parseItems below reads the response.
        return new ClubMainPageScene(wrapper.friendUserId, wrapper.clubid, "0");
    }

    @Override
    public List<IMomentFeedItem> parseItems(JSONObject data, boolean isRefresh) {
        List<IMomentFeedItem> nodeList = new ArrayList<>();
        if (data != null) {
            ClubMomentItem topInfo = parseTopInfo(data);
            if (topInfo != null) {
                nodeList.add(topInfo);
            }
            ClubMomentItem scheduleItem = parseSchedule(data);
            // A schedule node is kept whenever its chart list exists, so a schedule that failed
            // partway still shows the rows read before the failure.
            if (scheduleItem != null
                    && scheduleItem.chartItems != null) {
                nodeList.add(scheduleItem);
            }
            List<ClubMomentItem> momentItems = parseMomentInfos(data);
            if (momentItems != null) {
                nodeList.addAll(momentItems);
            }
            List<ClubMomentItem> momentCirItems = parseCircleMomentInfos(data);
            if (momentCirItems != null) {
                nodeList.addAll(momentCirItems);
            }
            List<ClubMomentItem> articleItems = parseArticles(data);
            if (articleItems != null) {
                nodeList.addAll(articleItems);
            }
        }
        return nodeList;
    }

    /**
     * Wraps the topInfo object as a type 1 node, parsed with the club id from the wrapper; returns
     * null when the key is missing or is not an object.
     */
    private ClubMomentItem parseTopInfo(JSONObject data) {
        if (data != null) {
            JSONObject topInfoObj = data.optJSONObject("topInfo");
            if (topInfoObj != null) {
                ClubTopinfo topinfo = ClubTopinfo.parseInfo(topInfoObj, wrapper.clubid);
                ClubMomentItem item = new ClubMomentItem();
                item.itemType = 1;
                item.topInfo = topinfo;
                return item;
            }
        }
        return null;
    }

    private ClubMomentItem parseSchedule(JSONObject data) {
        if (data != null) {
            JSONObject scheObj = data.optJSONObject("schedule");
            if (scheObj != null) {
                ClubMomentItem momentItemN = null;
                try {
                    JSONArray sarray = scheObj.getJSONArray("list");
                    // An empty list creates no node, so null is returned and the schedule row is
                    // left out.
                    if (sarray.length() > 0) {
                        momentItemN = new ClubMomentItem();
                        momentItemN.chartItems = new ArrayList<>(0);
                        momentItemN.itemType = 2;
                        for (int i = 0; i < sarray.length(); i++) {
                            JSONObject jobj = sarray.getJSONObject(i);
                            ChartItem item = new ChartItem(jobj, "1");
                            momentItemN.chartItems.add(item);
                        }
                        return momentItemN;
                    }
                } catch (Exception ex) {
                    // keep whatever was parsed before the failure
                    return momentItemN;
                }
            }
        }
        return null;
    }

    /**
     * Turns momentInfos.list into type 3 feed nodes. When the object is present a list is always
     * returned, possibly empty; a parse error partway is swallowed, and the nodes built so far are
     * returned without the trailing more node.
     */
    private List<ClubMomentItem> parseMomentInfos(JSONObject data) {
        if (data != null) {
            JSONObject dataObj = data.optJSONObject("momentInfos");
            if (dataObj != null) {
                List<ClubMomentItem> nodeList = new ArrayList<>();
                try {
                    JSONArray viewSpotList = dataObj.getJSONArray("list");
                    // optInt gives 0 when hasMore is missing, and then no more node is appended.
                    int hasMore = dataObj.optInt("hasMore");
                    for (int i = 0; i < viewSpotList.length(); i++) {
                        JSONObject viewSpot = viewSpotList.getJSONObject(i);
                        FeedItem feedItem = FeedItem.initFromJson(viewSpot);
                        feedItem.parseFeedData();
                        ClubMomentItem feedMomentNode = new ClubMomentItem();
                        feedMomentNode.itemType = 3;
                        // Every node in the section carries the same hasMore value in index.
                        feedMomentNode.index = hasMore;//有更多
                        feedMomentNode.feedItem = feedItem;
                        nodeList.add(feedMomentNode);
                    }
                    if (hasMore > 0) {
                        // Example: hasMore 1 with two moments gives three nodes, the last being a
                        // type 8 node for more own moments with id "0".
                        nodeList.add(buildMoreItem(3, "", "0"));
                    }
                } catch (Exception ex) {

                }
                return nodeList;
            }
        }
        return null;
    }

    /**
     * Follows the same steps as parseMomentInfos for cleMomentInfos, using type 5 nodes. A
     * non-empty list is preceded by a type 4 circle header taken from the friend's contact, and
     * that header's circle name and id feed the trailing more node.
     */
    private List<ClubMomentItem> parseCircleMomentInfos(JSONObject data) {
        if (data != null) {
            JSONObject dataObj = data.optJSONObject("cleMomentInfos");
            if (dataObj != null) {
                List<ClubMomentItem> nodeList = new ArrayList<>();
                try {
                    JSONArray viewSpotList = dataObj.getJSONArray("list");
                    int hasMore = dataObj.optInt("hasMore");
                    int cid = 0;
                    String cirName = "";
                    if (viewSpotList.length() > 0) {
                        // Without a header, the more node falls back to an empty name and id "0".
                        ClubMomentItem item = findCircleHeader();
                        if (item != null) {
                            cirName = item.circleInfo.circlename;
                            cid = item.circleInfo.circleid;
                            item.index = hasMore;
                            nodeList.add(item);
                        }
                    }
                    for (int i = 0; i < viewSpotList.length(); i++) {
                        JSONObject viewSpot = viewSpotList.getJSONObject(i);
                        FeedItem feedItem = FeedItem.initFromJson(viewSpot);
                        feedItem.parseFeedData();
                        ClubMomentItem feedMomentNode = new ClubMomentItem();
                        feedMomentNode.itemType = 5;
                        feedMomentNode.index = hasMore;//有更多
                        feedMomentNode.feedItem = feedItem;
                        nodeList.add(feedMomentNode);
                    }
                    if (hasMore > 0) {
                        // Example: a header with circle id 12 gives a more node with moreid "12"
                        // and a label that contains the circle name.
                        nodeList.add(buildMoreItem(5, null == cirName ? "" : cirName, String.valueOf(cid)));
                    }
                } catch (Exception ex) {

                }
                return nodeList;
            }
        }
        return null;
    }

    /**
     * Article rows come only from a non-empty article.list; a missing object, a missing list or an
     * empty list returns null. There is no try block: optJSONObject returns null for entries that
     * are not objects, and those entries are skipped.
     */
    private List<ClubMomentItem> parseArticles(JSONObject data) {
        if (data != null) {
            JSONObject articleObj = data.optJSONObject("article");
            if (articleObj != null) {
                // isFinish sets both each node's index (0 when positive, 1 otherwise) and whether
                // a more node is appended. A missing value reads as 0, which counts as unfinished.
                int finish = articleObj.optInt("isFinish");
                JSONArray jarray = articleObj.optJSONArray("list");
                if (jarray != null && jarray.length() > 0) {
                    List<ClubMomentItem> nodeList = new ArrayList<>(0);
                    if (jarray.length() > 0) {
                        ClubMomentItem item = buildWorkTopItem();
                        if (item != null) {
                            // ClubWorkTopViewHolder passes this index to the header view.
                            item.index = finish > 0 ? 0 : 1;
                            nodeList.add(item);
                        }
                    }
                    for (int i = 0; i < jarray.length(); i++) {
                        JSONObject jobj = jarray.optJSONObject(i);
                        if (jobj != null) {
                            InformationBean bean = new InformationBean(jobj);
                            ClubMomentItem momentItem = new ClubMomentItem();
                            momentItem.itemType = 6;
                            momentItem.informationBean = bean;
                            momentItem.index = finish > 0 ? 0 : 1;
                            nodeList.add(momentItem);
                        }
                    }
                    // Example: isFinish 0 with three articles yields the header, three type 6
                    // nodes and a more node, five in all; isFinish 1 yields four.
                    if (finish < 1) {
                        nodeList.add(buildMoreItem(6, "", "0"));
                    }
                   return nodeList;
                }
            }
        }
        return null;
    }

    /**
     * Builds the type 4 circle header from the locally cached contact of the friend. It returns
     * null when there is no wrapper, no contact, or the contact's f_clubinfo is empty. The circle
     * info is parsed from f_circleinfo together with the contact's user id and avatar.
     */
    private ClubMomentItem findCircleHeader() {
        if (null != wrapper) {
            AppContact contact = AppContactManager.getInstance().getAppContact(wrapper.friendUserId);
            if (contact != null && !TextUtils.isEmpty(contact.f_clubinfo)) {
                ClubMomentItem item = new ClubMomentItem();
                item.circleInfo = ClubCircleInfo.parseCircleInfo(contact.f_circleinfo, contact.f_userId, contact.f_avatar);
                item.itemType = 4;
               return item;
            }
        }
        return null;
    }

    /**
     * Returns a bare type 7 header whose index parseArticles fills in; only a null wrapper yields
     * null.
     */
    private ClubMomentItem buildWorkTopItem() {
        if (null != wrapper) {
            ClubMomentItem item = new ClubMomentItem();
            item.itemType = 7;//作品集头
            return item;
        }
        return null;
    }

    /**
     * Creates a type 8 more node. type picks the label (6 for works, 3 for own moments, 5 for
     * circle moments with the circle name spliced in) and is stored as moretype, with id as
     * moreid. Any other type leaves moreStr unset. index is always 1.
     */
    private ClubMomentItem buildMoreItem(int type, String name, String id) {
        ClubMomentItem moreItem = new ClubMomentItem();
        ClubMainMoreInfo moreInfo = new ClubMainMoreInfo();
        if (type == 6) {
            moreInfo.moreStr = "更多TA的作品";
        } else if (type == 3) {
            moreInfo.moreStr = "更多TA的动态";
        } else if (type == 5) {
            moreInfo.moreStr = "更多" + name + "圈子的动态";
        }
        moreInfo.moreid = id;
        moreInfo.moretype = type;
        moreItem.itemType = 8;
        moreItem.moreInfo = moreInfo;
        moreItem.index = 1;
        return moreItem;
    }

    @Override
    public int resolveViewType(int position) {
        IMomentFeedItem momentItem = items.get(position);
        int viewType = 0;
        if (momentItem instanceof ClubMomentItem) {
            ClubMomentItem clubItem = (ClubMomentItem) momentItem;
            if (clubItem.getItemType() != 0) {
                viewType = clubItem.getItemType();
                if (clubItem.informationBean != null) {
                    viewType = 100 + clubItem.informationBean.f_type;//兼容information列表显示
                }

            }
        }
        return viewType;
    }

    @Override
    public void requestRefresh() {
    }

    @Override
    public void requestMore() {
        super.requestMore();
        // page is set back to 0 after the base class has handled the request.
        page = 0;
    }

    @Override
    public void onLikeClick(FeedItem feedItem) {
        // Toggles the like state: f_isLike 0 sends 1, and any other value sends 0. With no current
        // role, the role id sent is 0.
        int isLike = feedItem.f_isLike == 0 ? 1 : 0;
        Role role = AccountMgr.getInstance().getCurrentRole();
        long roleId = role == null ? 0 : role.f_roleId;
        DeprecatedNetScene sc = this.createLikeRequest(feedItem, isLike, roleId);
        // The callback reads back the roleId, momentId and type entries put into the request map
        // below, so the key names and value types put there must match the casts here.
        sc.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int errType, int errCode, String errMsg, JSONObject responseData, Object callbackData) {
                if (errType == 0 && errCode == 0) {
                    Map<String, Object> data = (Map<String, Object>) callbackData;
                    if (data != null) {
                        long roleId = (Long) data.get("roleId");
                        long momentId = (Long) data.get("momentId");
                        int isLike = (Integer) data.get("type");
                        // The row is looked up again by id when the response arrives, so the
                        // change lands on whatever node the list holds at that time; if the row is
                        // gone, nothing changes.
                        FeedItem item = findFeedItem(momentId);
                        if (item != null) {
                            item.addOrRemoveLike(isLike, wrapper.userId, roleId, wrapper.nickName);
                            // Type 2 is passed on to parseFeedData and setAlter inside
                            // updateFeedItem.
                            updateFeedItem(item, 2);
                        }
                    }
                }
            }
        });
        HashMap<String, Object> req = new HashMap<>();
        req.put("roleId", roleId);
        req.put("momentId", feedItem.getFeedId());
        req.put("type", isLike);
        // The map is attached before the scene is sent; the callback above expects a map with
        // these keys as its callbackData.
        sc.setObject(req);
        SceneCenter.getInstance().send(sc);
    }

    @Override
    protected FeedItem findFeedItem(long feedId) {
        FeedItem retItem = null;
        for (Object item : items) {
            if (item instanceof ClubMomentItem) {
                ClubMomentItem feedItem = (ClubMomentItem) item;
                if (feedItem.feedItem != null && feedItem.feedItem.getFeedId() == feedId) {
                    return feedItem.feedItem;
                }
            }
        }
        return retItem;
    }

    @Override
    public void updateFeedItem(IMomentFeedItem feedItem, int type) {
        if (feedItem instanceof FeedItem) {
            FeedItem updateItem = (FeedItem) feedItem;
            for (int i = 0; i < items.size(); i++) {
                FeedItem existItem = null;
                boolean bFound = false;
                IMomentFeedItem node = items.get(i);
                if (!(node instanceof ClubMomentItem) || ((ClubMomentItem) node).feedItem == null) {
                    continue;
                }
                existItem = ((ClubMomentItem) node).feedItem;
                bFound = updateItem.getFeedId() == existItem.getFeedId();
                if (bFound) {
                    updateItem.parseFeedData(type);
                    final FeedItem existFinalNode = existItem;
                    final FeedItem updateFinalNode = updateItem;
                    final int position = i;
                    final int updateType = type;
                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                existFinalNode.setAlter(updateFinalNode, updateType);
                                // findItemView may return null, for example for a row that is not
                                // currently shown; the altered FeedItem stays in the list for its
                                // next bind.
                                View view = findItemView(position);
                                if (view != null) {
                                    // Either feed view class may back the row, depending on which
                                    // layout createClubViewHolder inflated for the wrapper's
                                    // momentUIType.
                                    if (view instanceof FeedItemView) {
                                        ((FeedItemView) view).bindFeedItem(existFinalNode, updateType);
                                    } else if (view instanceof com.tencent.gamehelper.ui.moment2.feed.FeedItemView){
                                        ((com.tencent.gamehelper.ui.moment2.feed.FeedItemView) view).bindFeedItem(existFinalNode, updateType);
                                    }
                                }
                            }
                        });
                    }
                    return;
                }
            }
        }
    }

    @Override
    public FeedViewHolder createHolderForType(ViewGroup parent, int viewType) {
        return createClubViewHolder(parent, viewType);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return createClubViewHolder(parent, viewType);
    }

    /**
     * Maps view types from resolveViewType to holders: 0 is the loading footer, 3 and 5 are feed
     * items, 1 is top info, 2 is the schedule, 4 is the circle header, 7 is the works header, 8 is
     * the more row, and 100 and above are information items. Any other type gets a plain TextView
     * holder. Every holder receives the context wrapper before it is returned.
     */
    public ClubViewHolder createClubViewHolder(ViewGroup parent, int viewType) {
        ClubViewHolder holder;
        if (viewType == 0
                || viewType == 3
                || viewType == 5) {
            View view;
            if (viewType == 0) {
                view = LayoutInflater.from(activity).inflate(R.layout.loading_foot, parent, false);
            } else {
                // momentUIType 1 selects the second feed layout, which also reports a completion
                // stat event with a different id for circle moments (type 5) than for own moments
                // (type 3).
                if (wrapper.momentUIType == 1) {
                    view = LayoutInflater.from(activity).inflate(R.layout.feed_item_view2, parent, false);
                    ((com.tencent.gamehelper.ui.moment2.feed.FeedItemView)view).bind(activity, wrapper);
                    ((com.tencent.gamehelper.ui.moment2.feed.FeedItemView)view).setCompletionListener(new ContentBaseView.CompletionListener() {
                        @Override
                        public void onComplete() {
                            if (viewType == 5) {
                                StatReporter.reportEvent("700", "25007");
                            } else {
                                StatReporter.reportEvent("700", "25003");
                            }
                        }
                    });
                } else {
                    view = LayoutInflater.from(activity).inflate(R.layout.feed_item_view, parent, false);
                    ((FeedItemView)view).bind(activity, wrapper);
                }
            }
            holder = new ClubFeedHolder(view);
        } else if (viewType == 1) {
            ClubTopView view = new ClubTopView(activity);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new ClubTopViewHolder(view);
        } else if (viewType == 2) {
            ClubScheduleView view = new ClubScheduleView(activity);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new ClubScheduleViewHolder(view);
        } else if (viewType == 4) {
            ClubCircleTopView view = new ClubCircleTopView(activity);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ClubCircleHolder clubCircleHolder = new ClubCircleHolder(view);
            holder = clubCircleHolder;
        } else if (viewType == 8) {
            ClubMoreView view = new ClubMoreView(activity);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new ClubMoreViewHolder(view);
        } else if (viewType == 7) {
            ClubworkTopView view = new ClubworkTopView(activity);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ClubWorkTopViewHolder clubWorkTopViewHolder = new ClubWorkTopViewHolder(view);
            holder = clubWorkTopViewHolder;
        } else if (viewType >= 100) {
            // information items: view type is the article type offset by 100
            InfoItemData itemData = new InfoItemData();
            // Removes the offset added in resolveViewType, for example turning 102 back into
            // article type 2, so InfoItemData builds the matching layout.
            itemData.viewType = viewType - 100;
            InfoItemView view = InfoItemData.createItemView(activity, itemData);
            // The item view gets minimal adapter params: the current game info, an empty item list
            // and a text channel with an empty name.
            AdapterParams params = new AdapterParams();
            params.gameInfo = AccountMgr.getInstance().getCurrentGameInfo();
            params.items = new ArrayList<>();
            Channel channel = new Channel();
            channel.type = "text";
            channel.channelName = "";
            params.channel = channel;
            view.bindData(params);
            view.setClickCallback(new InfoItemView.ClickCallback() {
                @Override
                public void onClicked() {
                    StatReporter.reportEvent("700", "25010");
                }
            });
            holder = new ClubInfoViewHolder(view);
        } else {
            TextView tv = new TextView(activity);
            holder = new ClubViewHolder(tv);
        }
        // Every holder gets the wrapper here; ClubMoreViewHolder and ClubWorkTopViewHolder read
        // the friend's user id from it when binding.
        holder.setContextWrapper(wrapper);
        return holder;
    }

    @Override
    public void bindHolder(FeedViewHolder holder, int position) {
        IMomentFeedItem item = this.items.get(position);
        if (holder instanceof ClubViewHolder && item instanceof ClubMomentItem) {
            if (holder instanceof ClubInfoViewHolder) {
                ((ClubInfoViewHolder) holder).bindInfoItem((ClubMomentItem) item, position);
            } else {
                ((ClubViewHolder) holder).bind((ClubMomentItem) item);
            }
        }

    }

}
