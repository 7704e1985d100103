/*
 * Builds a club feed page that combines three server sections into one list: personal moments,
 * circle moments and articles. The lazy setup reads tagId from the arguments, builds a
 * ContextWrapper that carries the user and club ids, and then creates the adapter and the empty
 * view. A pull-to-refresh sends a ClubMainPageScene, parses the "data" object of the reply into
 * typed ClubMomentItem rows, and swaps them into the adapter on the UI thread. Each section can
 * add a trailing "more" row (type 8) when the server reports more content, and the circle section
 * can add a header row (type 4) at its start.
 */
package com.tencent.gamehelper.personcenter.club;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.model.IMomentFeedItem;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.netscene.ClubMainPageScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.personcenter.club.data.ClubCircleInfo;
import com.tencent.gamehelper.personcenter.club.data.ClubContactInfo;
import com.tencent.gamehelper.personcenter.club.data.ClubMainMoreInfo;
import com.tencent.gamehelper.personcenter.club.data.ClubMomentItem;
import com.tencent.gamehelper.ui.main.BaseContentFragment;
import com.tencent.gamehelper.ui.moment.ContextWrapper;
import com.tencent.gamehelper.ui.moment.feed.FeedPageListView;
import com.tencent.gamehelper.ui.moment2.recycler.CatchExceptionLinearLayoutManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 战队
 */
public class ClubMainContainFragment extends BaseContentFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * The spinner is switched off only in the refresh callback on the UI thread.
     */
    private SwipeRefreshLayout swipeRefreshLayout;

    private FeedPageListView recyclerView;

    private View emptyView;

    /**
     * Created by ensureLoad during initViews; showEmptyView and the refresh callback read it, so
     * both need initViews to have run first.
     */
    private ClubFeedAdapter adapter;

    /**
     * Carries tagId, the game id, friendUserId and the resolved clubid. onRefresh reads the last
     * two for its request.
     */
    private ContextWrapper contextWrapper;

    protected long tagId;

    @Override
    protected void setupLazyView(ViewGroup parentView) {
        super.setupLazyView(parentView);
        initData(parentView);
    }

    @Override
    protected int getLayoutResId() {
        return AppResources.LayoutIds.club_main_fragment_layout;
    }

    /**
     * getArguments must be non-null here. A missing "tagId" reads as 0.
     */
    private void initData(View parent){
        tagId  = getArguments().getLong("tagId");
        initContext();
        initViews(parent);
    }

    public void initViews(View parent){

        recyclerView = (FeedPageListView) parent.findViewById(AppResources.ViewIds.moment_recyclerview);
        new CatchExceptionLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        // recyclerView is assigned above, so the adapter receives the real list view; calling
        // ensureLoad earlier would pass null.
        adapter = ensureLoad();
        recyclerView.setFeedAdapter(adapter);


        swipeRefreshLayout = (SwipeRefreshLayout) parent.findViewById(AppResources.ViewIds.swipe_container);
        swipeRefreshLayout.setOnRefreshListener(this);

        emptyView = parent.findViewById(AppResources.ViewIds.empty_view);
        // A newly created adapter is usually empty, so the page starts with the loading indicator
        // visible and the "nothing" view hidden until a refresh completes.
        if(adapter.getCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.findViewById(AppResources.ViewIds.loading).setVisibility(View.VISIBLE);
            emptyView.findViewById(AppResources.ViewIds.nothing).setVisibility(View.GONE);
        }
    }

    @Override
    public void refreshData(){

    }

    /**
     * Subclasses can override this to supply a different ClubFeedAdapter built on the same list
     * and context.
     */
    protected ClubFeedAdapter ensureLoad() {
        return new ClubFeedAdapter(getActivity(), recyclerView,contextWrapper);
    }

    private void initContext() {
        initContextWrapper();
        updateClubId();
    }

    private void initContextWrapper() {
        contextWrapper = new ContextWrapper();
        // The wrapper is built from tagId, so initData must read the arguments before calling
        // initContext.
        contextWrapper.init(tagId, 0, 8);
        contextWrapper.gameId = AccountMgr.getInstance().getCurrentGameId();
        updateClubId();
    }

    /**
     * Club type 1 parses the contact's club info as owner data and type 2 as member data. Any
     * other type leaves clubid unchanged.
     */
    private void updateClubId(){
        AppContactManager manager =  AppContactManager.getInstance();
        AppContact appContact = manager.getAppContact(contextWrapper.friendUserId);
        ClubContactInfo clubInfo = null;
        if(appContact.f_clubType == 1) {
            clubInfo = ClubContactInfo.parseOwerInfo(appContact.f_clubinfo, contextWrapper.friendUserId);
        }else if(appContact.f_clubType == 2) {
            clubInfo = ClubContactInfo.parseMemberInfo(appContact.f_clubinfo, contextWrapper.friendUserId);
        }
        if(clubInfo != null){
            contextWrapper.clubid = clubInfo.cludid;
        }
    }

    /**
     * Shows the "nothing" state only when loading is complete and the adapter has no rows; any
     * other call hides the empty view.
     */
    public void showEmptyView(boolean accomplish) {
        if (accomplish && adapter.getCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.findViewById(AppResources.ViewIds.loading).setVisibility(View.GONE);
            emptyView.findViewById(AppResources.ViewIds.nothing).setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {
        // The request always asks for the first page with the string "0", and pageContext is
        // handed to the adapter as an empty string, so each refresh replaces the list rather than
        // adding to it.
        ClubMainPageScene scene = new ClubMainPageScene(contextWrapper.friendUserId, contextWrapper.clubid,"0");
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int errCode, int errSubCode, String errMsg, JSONObject responseJsonObj, Object data) {
                // Replies that arrive after the activity is gone are dropped before any view is
                // touched.
                if(getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing()){
                    return;
                }
                JSONObject object  = responseJsonObj.optJSONObject("data");
                final ArrayList<IMomentFeedItem> feedItems = parseFeedItems(object);
                final String pageContext = "";
                ThreadPool.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        swipeRefreshLayout.setRefreshing(false);
                        adapter.setItems(pageContext,feedItems);
                        // An empty result reaches showEmptyView with true, and with no rows in the
                        // adapter the "nothing" view is shown; a non-empty result hides the empty
                        // view.
                        showEmptyView(feedItems.isEmpty());
                    }
                });
            }
        });
        SceneCenter.getInstance().send(scene);
    }

    /**
     * Sections are concatenated in a fixed order: moments, then circle moments, then articles. A
     * null section is skipped, and a null object gives an empty list.
     */
    public ArrayList<IMomentFeedItem> parseFeedItems(JSONObject object){
        ArrayList<IMomentFeedItem> feedItems = new ArrayList<>();
        if(object != null) {
            ArrayList<ClubMomentItem> momentItems = parseMomentInfos(object);
            if(momentItems != null){
                feedItems.addAll(momentItems);
            }
            ArrayList<ClubMomentItem> cleMomentItems = parseCleMomentInfos(object);
            if(cleMomentItems != null){
                feedItems.addAll(cleMomentItems);
            }
            ArrayList<ClubMomentItem> articles = parseArticles(object);
            if(articles != null){
                feedItems.addAll(articles);
            }
        }
        return feedItems;
    }

    /**
     * Returns null when "momentInfos" is absent. Each entry becomes a type 3 row whose index holds
     * the section's hasMore value. A missing "list" or a bad entry raises an exception that ends
     * the loop, and the rows already added are still returned.
     */
    private ArrayList<ClubMomentItem> parseMomentInfos(JSONObject object){

        ArrayList<ClubMomentItem> items = null;
        JSONObject momentObject =null;
        if(object != null) {
            momentObject = object.optJSONObject("momentInfos");
        }
        if(momentObject != null){
            items = new ArrayList<>();
            try {
                JSONArray momentInfos = momentObject.getJSONArray("list");
                int hasMore = momentObject.optInt("hasMore");

                for (int index = 0; index < momentInfos.length(); index++) {
                    FeedItem feedItem = FeedItem.initFromJson(momentInfos.getJSONObject(index));
                    feedItem.parseFeedData();
                    ClubMomentItem item = new ClubMomentItem();
                    item.itemType = 3;
                    item.index = hasMore;
                    item.feedItem = feedItem;
                    items.add(item);
                }
                // A positive hasMore appends one "more" row of type 3 after the last moment.
                if(hasMore > 0){
                    ClubMomentItem item = createMoreItem(3,"","0");
                    items.add(item);
                }

            }catch (Exception e){
            }
        }
        return items;
    }

    /**
     * Same shape as the moments section but with type 5 rows. When the list is non-empty, a circle
     * header row goes first if buildCircleItem can make one.
     */
    private ArrayList<ClubMomentItem> parseCleMomentInfos(JSONObject object){
        ArrayList<ClubMomentItem> items = null;
        JSONObject cleMomentObject = null;
        if(object != null) {
            cleMomentObject = object.optJSONObject("cleMomentInfos");
        }
        if(cleMomentObject != null){
            items = new ArrayList<>();
            try {
                JSONArray cleMomentInfos = cleMomentObject.getJSONArray("list");
                int hasMore = cleMomentObject.optInt("hasMore");
                if(cleMomentInfos.length() > 0){
                    ClubMomentItem circleItem = buildCircleItem();
                    if(circleItem != null) {
                        items.add(circleItem);
                    }
                }
                for (int index = 0; index < cleMomentInfos.length(); index++) {
                    FeedItem feedItem = FeedItem.initFromJson(cleMomentInfos.getJSONObject(index));
                    feedItem.parseFeedData();
                    ClubMomentItem item = new ClubMomentItem();
                    item.itemType = 5;
                    item.index = hasMore;
                    item.feedItem = feedItem;
                    items.add(item);
                }

                if(hasMore > 0){
                    ClubMomentItem item = createMoreItem(5,"","0");
                    items.add(item);
                }

            }catch (Exception e){
            }
        }
        return items;
    }

    /**
     * Unlike the other sections, this one uses optJSONArray, so a missing or empty list returns
     * null rather than throwing. Null entries in the array are skipped, and each remaining entry
     * becomes a type 6 row built from an InformationBean.
     */
    private ArrayList<ClubMomentItem> parseArticles(JSONObject object){
        if(object != null) {
            JSONObject articleObject = object.optJSONObject("article");
            if(articleObject != null){
                // The value read from "isFinish" controls the trailing "more" row: a positive
                // value appends it and is also stored in each row's index.
                int hasMore = articleObject.optInt("isFinish");
                JSONArray list = articleObject.optJSONArray("list");
                if(list != null && list.length() > 0){
                    ArrayList<ClubMomentItem> items = new ArrayList<>(0);
                    for(int index = 0; index < list.length(); index++){
                        JSONObject object1 = list.optJSONObject(index);
                        if(object1 != null){
                            InformationBean item = new InformationBean(object1);
                            ClubMomentItem momentItem = new ClubMomentItem();
                            momentItem.itemType = 6;
                            momentItem.informationBean = item;
                            momentItem.index = hasMore;
                            items.add(momentItem);
                        }
                    }
                    if(hasMore > 0){
                        ClubMomentItem item = createMoreItem(6, "", "0");
                        items.add(item);
                    }
                    return items;
                }
            }
        }
        return null;
    }

    /**
     * Returns null when there is no context wrapper, no contact, or empty club info, and the
     * caller then omits the header. The header row is type 4.
     */
    private ClubMomentItem buildCircleItem(){
        if(contextWrapper != null) {
            AppContactManager contactManager = AppContactManager.getInstance();
            AppContact appContact = contactManager.getAppContact(contextWrapper.friendUserId);
            if (appContact != null) {
                if (!TextUtils.isEmpty(appContact.f_clubinfo)) {
                    ClubMomentItem item = new ClubMomentItem();
                    item.circleInfo = ClubCircleInfo.parseCircleInfo(appContact.f_circleinfo, appContact.f_userId, appContact.f_avatar);
                    item.itemType = 4;
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Type 6, 3 and 5 each get their own label, and any other type leaves moreStr unset. Every
     * "more" row is item type 8 and records the section type and moreid so it can be told apart.
     */
    private ClubMomentItem createMoreItem(int moreType,String clubName,String moreid){
        ClubMomentItem item = new ClubMomentItem();
        ClubMainMoreInfo moreInfo = new ClubMainMoreInfo();

        if(moreType == 6){
            moreInfo.moreStr = "更多TA的作品";
        }else if(moreType == 3){
            moreInfo.moreStr = "更多TA的动态";
        }else if(moreType == 5){
            moreInfo.moreStr = "更多"+clubName +"的动态";
        }
        moreInfo.moreid = moreid;
        moreInfo.moretype = moreType;

        item.itemType = 8;
        item.moreInfo = moreInfo;
        return item;
    }
}
