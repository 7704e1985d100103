/*
 * Runs a search limited to one result type. The type, hint, starting keyword and game id come from
 * the launching intent. Each edit to the box reschedules searchRunnable one second later, and the
 * keyboard search key runs it at once; it clears resultList and calls search. For the "stranger"
 * type, the first page also pulls in matching local contacts. search sends a paged
 * SearchByTypeScene, and its callback hands the JSON to parseResult on the UI thread. parseResult
 * appends rows to the shared resultList and pushes them to SearchResultAdapter. page, isLoading
 * and isFinished decide whether scrolling to the bottom fetches another page, and updateEmptyView
 * chooses between the empty message and the list.
 */
package com.tencent.gamehelper.ui.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.common.log.TLog;
import com.tencent.common.util.CollectionUtils;
import com.tencent.common.util.NetworkUtil2;
import com.tencent.common.util.thread.MainHandler;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.manager.SnsFriendShipManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.SearchKey;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.netscene.SearchByTypeScene;
import com.tencent.gamehelper.statistics.StatisticsReporter;
import com.tencent.gamehelper.storage.FeedStorage;
import com.tencent.gamehelper.storage.InfoCacheStorage;
import com.tencent.gamehelper.storage.SearchKeyStorage;
import com.tencent.gamehelper.ui.information.InfoStatePanel;
import com.tencent.gamehelper.ui.skin.SkinHelper;
import com.tencent.gamehelper.utils.SoftKeyboardHelper;
import com.tencent.gamehelper.view.LoadingFooterView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * resultList is the one list shared by local lookup, network parsing and the adapter: a fresh
 * search clears it in searchRunnable, while scroll paging appends to it.
 */
public class ChildSearchActivity extends BaseActivity {
    private static final String TAG = "alexdoe|" + ChildSearchActivity.class.getSimpleName();

    /**
     * Count of pages requested for the current keyword; 0 means the next search is a first page.
     * search increments it before sending, so the first request carries page 1 and parseResult
     * sees 1 on the first response.
     */
    private int page;
    /**
     * True from sending a request until its callback runs on the UI thread; while set, scroll
     * paging and searchRunnable both do nothing.
     */
    private boolean isLoading;
    /**
     * Set when a response ends paging (error, empty list, grouped data or missing data) and
     * cleared by each text edit; scroll paging stops while it is true.
     */
    private boolean isFinished;
    private int gameId;

    private List<Object> resultList;
    private SearchResultAdapter searchAdapter;
    private LoadingFooterView footerView;
    private InfoStatePanel tipsView;

    private String searchType;
    private String searchHint;
    private String searchKey;

    /**
     * Opens the screen with no starting keyword and game id 0.
     */
    public static void start(Context ctx, String type, String key) {
        start(ctx, type, key, null);
    }

    /**
     * Same as the five-argument form with game id 0.
     */
    public static void start(Context ctx, String type, String key, String value) {
        start(ctx, type, key, value, 0);
    }

    /**
     * key becomes the box hint and value the starting keyword; a null context or type only logs
     * and returns.
     */
    public static void start(Context ctx, String type, String key, String value, int gameId) {
        if (ctx == null || type == null) {
            TLog.e(TAG, "content or type is null");
            return;
        }
        Intent intent = new Intent(ctx, ChildSearchActivity.class);
        intent.putExtra("intent_search_type", type);
        intent.putExtra("intent_search_hint", key);
        intent.putExtra("intent_search_key", value);
        intent.putExtra("game_ID", gameId);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutIds.activity_child_search);
        ButterKnife.bind(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // initArguments must run before initViews, which reads searchType, searchHint, searchKey
        // and resultList.
        initArguments();
        initViews();
    }

    @Override
    protected void onDestroy() {
        searchAdapter.unregisterEvents();
        super.onDestroy();
    }

    private void initArguments() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        }
        else {
            // Each launch starts at page 0 with an empty list; the game id defaults to 0 when the
            // extra is absent.
            page = 0;
            isFinished = false;
            resultList = new ArrayList<>();
            searchType = intent.getStringExtra("intent_search_type");
            searchHint = intent.getStringExtra("intent_search_hint");
            searchKey = intent.getStringExtra("intent_search_key");
            gameId = intent.getIntExtra("game_ID", 0);
        }
    }

    /**
     * Fields are package-private so ChildSearchActivity_ViewBinding can assign them directly.
     */
    @BindView(com.tencent.gamehelper.AppResources.ViewIds.iv_back)
    ImageView mBackView;

    @BindView(com.tencent.gamehelper.AppResources.ViewIds.et_child_search)
    EditText mChildSearchView;

    @BindView(com.tencent.gamehelper.AppResources.ViewIds.iv_child_clean)
    ImageView mChildCleanView;

    @BindView(com.tencent.gamehelper.AppResources.ViewIds.lv_child_content)
    ListView mChildContentListView;

    private void initViews() {

        if (SkinHelper.isSkinEnabled(this)) {
            View rootView = findViewById(AppResources.ViewIds.search_input_rootview);
            SkinHelper.applySkin(this, rootView, null);
            // With a skin applied, the root view is padded down by the status bar height so the
            // search bar sits below it.
            rootView.setPadding(0,SkinHelper.getStatusBarHeight(),0,0);
        }

        mChildSearchView.addTextChangedListener(textWatcher);
        mChildSearchView.setHint(searchHint);
        mChildSearchView.setOnEditorActionListener(editorActionListener);

        if(GameManager.isNewCommon())
            mChildSearchView.setTextColor(getResources().getColor(AppResources.ColorIds.C101));

        // Every later change of results reaches the adapter through updateData together with the
        // keyword it belongs to.
        searchAdapter = new SearchResultAdapter(this, SearchHistoryExAdapter.HISTORY_TYPE.HISTORY_TYPE_CHILD);
        searchAdapter.setTabType(searchType);
        mChildContentListView.setAdapter(searchAdapter);
        searchAdapter.setListView(mChildContentListView);
        searchAdapter.setItemListener(new SearchResultAdapter.ItemClickListener() {

            // Plain item clicks are ignored; only clicks carrying an extra value open another
            // screen.
            @Override
            public void onItemClick(String type, String key) {
            }

            @Override
            public void onItemClickWithExtra(String type, String key, int extra) {
                StatisticsReporter.reportSearchResultClick();
                String content = mChildSearchView.getText().toString();
                // Opens a nested instance of this screen with the clicked type, the key as hint,
                // the current box text as starting keyword and extra as game id. getBaseContext is
                // not the Activity itself, so start adds FLAG_ACTIVITY_NEW_TASK.
                ChildSearchActivity.start(getBaseContext(), type, key, content, extra);
            }

            @Override
            public void onMoreClick(String type, String key) {
                // 记录搜索历史
                if (!TextUtils.isEmpty(key)) {
                    // Saves the key with the current time and the current game's id, or 0 when no
                    // game is selected; addOrUpdate avoids a second entry for the same key.
                    StatisticsReporter.reportSearchHistory(type);
                    SearchKey searchKey = new SearchKey();
                    searchKey.f_key = key;
                    searchKey.f_searchTime = System.currentTimeMillis();
                    GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
                    searchKey.f_gameId = gameItem != null ? gameItem.f_gameId : 0;
                    SearchKeyStorage.getInstance().addOrUpdate(searchKey);
                }
            }
        });

        mChildContentListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Paging runs only when scrolling stops at the very bottom, no request is in
                // flight, paging has not finished and the box is non-empty. page is not reset
                // here, so search appends the next page to resultList, and the footer spinner
                // stays until the callback hides it.
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        if (isScrolledToBottom(view)) {
                            if (!isFinished && !isLoading) {
                                String key = mChildSearchView.getText().toString();
                                if (!TextUtils.isEmpty(key)) {
                                    footerView.setVisibility(View.VISIBLE);
                                    search(key);
                                }
                            }
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        // tipsView switches between loading, empty and content states over the list.
        tipsView = new InfoStatePanel(getApplicationContext(), (LinearLayout) findViewById(AppResources.ViewIds.tips_view), mChildContentListView);

        footerView = new LoadingFooterView(getApplicationContext());
        footerView.setVisibility(View.GONE);
        // The footer is added hidden and only shown while a further page loads.
        mChildContentListView.addFooterView(footerView);

        if (!TextUtils.isEmpty(searchKey)) {
            // Setting the text fires textWatcher, which schedules the first search one second
            // later; the caret is placed at the end.
            mChildSearchView.setText(searchKey);
            mChildSearchView.setSelection(searchKey.length());
            updateEmptyView();
        }

        if (!TextUtils.isEmpty(searchKey)) {
            // Replaces the empty hint that updateEmptyView just showed (list empty, box non-empty)
            // with a loading state until the delayed search answers.
            tipsView.showLoading();
        }

        mChildCleanView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text already empties the list through textWatcher; updateEmptyView
                // then shows the plain empty state because the box is empty.
                mChildSearchView.setText("");
                clearResults();
                searchAdapter.updateData("", resultList);
                updateEmptyView();
            }
        });

        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public boolean isScrolledToBottom(AbsListView listView) {
        // True only when the last adapter position is visible (getCount includes the footer) and
        // its bottom edge fits within the list height. Example: with 21 rows and positions 12 to
        // 20 visible, child index 8 is the bottom child checked.
        if (listView.getLastVisiblePosition() == listView.getCount() - 1) {
            final View bottomChildView = listView.getChildAt(listView.getLastVisiblePosition() - listView.getFirstVisiblePosition());
            return (listView.getHeight() >= bottomChildView.getBottom());
        }
        return false;
    }

    /**
     * 隐藏软键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each press below the search box's bottom edge, measured in window coordinates, hides the
        // keyboard if it is showing; the event still goes to super so the tap reaches its target.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            float Y = ev.getY();
            // 把操作放在用户点击的时候
            int[] p = new int[2];
            mChildSearchView.getLocationInWindow(p);
            float mEtBottom = p[1] + mChildSearchView.getHeight();
            if (Y > mEtBottom && SoftKeyboardHelper.isKeyboardVisible(mChildSearchView)) {
                SoftKeyboardHelper.hideKeyboard(mChildSearchView);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 从本地联系人，账号查找
     */
    private void loadLocalResults(String key) {

        // Appends local matches to resultList as sections in this order: game friends, platform
        // friends, groups, then community contacts. Each section is a SearchColumnBean header of
        // type "stranger" with hasMore false, followed by its items, and an empty section adds no
        // header. With no role the method returns unless the current game is a gather game, in
        // which case only the community contacts section is searched.
        Role role = AccountMgr.getInstance().getCurrentRole();

        if (role == null) {
            if (!GameManager.getInstance().isGatherGame()) {
                TLog.e(TAG, "role is null, return");
                return;
            }
        }

        // 游戏好友
        if (null != role) {
            // Each role-based lookup filters by the key.
            List qualifingItems = ContactManager.getInstance().getFriendsByRole(role, key);
            if (!CollectionUtils.isEmpty(qualifingItems)) {
                SearchColumnBean columnBean = new SearchColumnBean();
                columnBean.name = "游戏好友";
                columnBean.type = "stranger";
                columnBean.hint = "搜索想要了解的内容";
                columnBean.hasMore = false;
                resultList.add(columnBean);
                for (int i = 0; i < qualifingItems.size(); i++) {
                    resultList.add(qualifingItems.get(i));
                }
            }

            //QQ好友
            List snsFriendsList = SnsFriendShipManager.getInstance().getSnsFriendWithPlatformAccount(role, key);
            if (!CollectionUtils.isEmpty(snsFriendsList)) {
                SearchColumnBean columnBean = new SearchColumnBean();
                columnBean.name = "QQ好友";
                columnBean.type = "stranger";
                columnBean.hint = "搜索想要了解的内容";
                columnBean.hasMore = false;
                resultList.add(columnBean);
                for (int i = 0; i < snsFriendsList.size(); i++) {
                    resultList.add(snsFriendsList.get(i));
                }
            }

            //群组
            List groups = ContactManager.getInstance().getSmallGroupByRole(role, key);
            if (!CollectionUtils.isEmpty(groups)) {
                SearchColumnBean columnBean = new SearchColumnBean();
                columnBean.name = "群组";
                columnBean.type = "stranger";
                columnBean.hint = "搜索想要了解的内容";
                columnBean.hasMore = false;
                resultList.add(columnBean);
                for (int i = 0; i < groups.size(); i++) {
                    resultList.add(groups.get(i));
                }
            }

        }

        // 社区好友
        AppContact appser = AppContactManager.getInstance().getMySelfContact();
        // Community contacts are looked up by the user's own id, whether or not a role exists.
        List qualifingAppContactItems = AppContactManager.getInstance().getAppFriendsByUserId(appser.f_userId, key);
        if (!CollectionUtils.isEmpty(qualifingAppContactItems)) {
            SearchColumnBean columnBean = new SearchColumnBean();
            columnBean.name = "社区好友";
            columnBean.type = "stranger";
            columnBean.hint = "搜索想要了解的内容";
            columnBean.hasMore = false;
            resultList.add(columnBean);
            for (int i = 0; i < qualifingAppContactItems.size(); i++) {
                resultList.add(qualifingAppContactItems.get(i));
            }
        }

    }// end loadLocalResults

    /**
     * 搜索
     */
    private void search(final String key) {
        // An empty key does nothing.
        if (!TextUtils.isEmpty(key)) {

            //从本地联系人和Role搜索
            boolean isBySelected = "stranger".equals(searchType);
            // For the "stranger" type, local matches are added and shown at once on the first
            // page, ahead of the network answer; parseResult later appends remote rows after them.
            if (isBySelected && page == 0) {
                loadLocalResults(key);
                searchAdapter.updateData(key, resultList);
            }

            final String keyword = key;
            isLoading = true;
            // The box stops taking focus while the request runs, so the keyword cannot be edited
            // mid-request; the callback restores focus.
            mChildSearchView.setFocusable(false);
            mChildSearchView.setFocusableInTouchMode(false);

            // 第一次搜索,展示loading状态
            if (page == 0) {
                tipsView.showLoading();
            }
            // Incremented before building the scene: the first request sends page 1 and the next
            // scroll sends 2.
            page++;

            SearchByTypeScene searchScene = new SearchByTypeScene(page, searchType, key, gameId);
            TLog.d(TAG, "SearchGetResultByTypeScene request, page = " + page + " type=" + searchType + " key=" + key);
            searchScene.setCallback(new NetSceneCallback() {
                @Override
                public void onNetEnd(final int errType, final int errCode, final String errMsg, final JSONObject data, Object extra) {
                    // View and list work is posted to the UI thread because the callback touches
                    // views and resultList.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String content = mChildSearchView.getText().toString();
                            footerView.setVisibility(View.GONE);
                            // Loading ends whether or not the keyword still matches, so later
                            // scrolls and searches are not blocked.
                            isLoading = false;
                            mChildSearchView.setFocusable(true);
                            mChildSearchView.setFocusableInTouchMode(true);
                            mChildSearchView.requestFocus();
                            // Responses for a keyword that no longer matches the box (cleared
                            // meanwhile) end the loading, but their results never reach resultList.
                            if (keyword.equals(content)) {
                                if (errType == 0 && errCode == 0) {
                                    TLog.d(TAG, "SearchGetResultByTypeScene rsp, data = " + data.toString());
                                    parseResult(keyword, data);
                                } else {
                                    TLog.e(TAG, "SearchGetResultByTypeScene rsp error, code =" + errCode + " msg=" + errMsg);
                                    // A failed request ends paging for this keyword; the next edit
                                    // resets it.
                                    page = 0;
                                    isFinished = true;
                                }
                                // The empty or content state is refreshed only for a matching
                                // keyword.
                                updateEmptyView();
                            }
                        }
                    });
                }
            });
            SceneCenter.getInstance().send(searchScene);
        }
    }

    private void clearResults() {
        // Only empties the list; callers must still call updateData for the adapter to see it.
        resultList.clear();
    }

    /**
     * Handles three response shapes under "data". With "gameTypeInfo", each group adds a
     * SearchColumnBean header and then a news row for each entry whose "param" string parses as
     * JSON, and paging ends. A missing "data" object also ends paging. Otherwise "layout" chooses
     * how each element of "list" becomes a row: an empty list ends paging, while a non-empty one
     * leaves isFinished false so scrolling asks for the next page. Each branch finishes by handing
     * resultList to the adapter.
     */
    private synchronized void parseResult(String key, JSONObject root) {
        JSONObject dataObj = root.optJSONObject("data");
        if (dataObj != null && dataObj.has("gameTypeInfo")) {
            JSONArray gameTypeInfo = dataObj.optJSONArray("gameTypeInfo");
            // A missing gameTypeInfo array gives size 0, so only paging ends and the adapter
            // refreshes.
            int size = gameTypeInfo != null ? gameTypeInfo.length() : 0;
            for (int i = 0; i < size; i++) {
                JSONObject obj = gameTypeInfo.optJSONObject(i);
                if (obj == null) {
                    continue;
                }
                SearchColumnBean columnBean = new SearchColumnBean(obj);
                resultList.add(columnBean);
                JSONArray paramList = obj.optJSONArray("list");
                int paramSize = paramList != null ? paramList.length() : 0;
                for (int j = 0; j < paramSize; j++) {
                    JSONObject paramObj = paramList.optJSONObject(j);
                    String param = paramObj.optString("param");
                    try {
                        JSONObject paramJson = new JSONObject(param);
                        SearchInfoBean infoBean = new SearchInfoBean("news");
                        infoBean.channelType = paramJson.optString("channelType");
                        infoBean.information = new InformationBean(paramJson);
                        // Each news row is marked read from the local read cache, looked up by its
                        // info id.
                        infoBean.information.f_hasReaded = InfoCacheStorage.getInstance().isHasReaded(infoBean.information.f_infoId);
                        resultList.add(infoBean);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            page = 0;
            isFinished = true;
            searchAdapter.updateData(key, resultList);
        } else if (dataObj == null) {
            page = 0;
            isFinished = true;
            searchAdapter.updateData(key, resultList);
        } else {
            String layout = dataObj.optString("layout");
            JSONArray listObj = dataObj.optJSONArray("list");
            if (listObj == null || listObj.length() == 0) {
                page = 0;
                isFinished = true;
                searchAdapter.updateData(key, resultList);
            }
            else {
                // page is 1 only on the first response for this keyword, so the header from
                // dataObj is added once for the "stranger" type, after any local sections.
                if (page == 1) {
                    boolean isBySelected = "stranger".equals(searchType);
                    if (isBySelected) {
                        SearchColumnBean columnBean = new SearchColumnBean(dataObj);
                        resultList.add(columnBean);
                    }
                }

                if ("circle".equals(layout)) {
                    for (int i = 0; i < listObj.length(); i++) {
                        CircleItem circle = new CircleItem(listObj.optJSONObject(i), layout);
                        resultList.add(circle);
                    }
                } else if ("group".equals(layout)) {
                    for (int i = 0; i < listObj.length(); i++) {
                        SearchResultContentBean groupContent = new SearchResultContentBean(listObj.optJSONObject(i), layout);
                        resultList.add(groupContent);
                    }
                } else if ("news".equals(layout)) {
                    for (int i = 0; i < listObj.length(); i++) {
                        JSONObject newsObj = listObj.optJSONObject(i);
                        String param = newsObj.optString("param");
                        try {
                            JSONObject paramJson = new JSONObject(param);
                            SearchInfoBean infoBean = new SearchInfoBean(layout);
                            infoBean.channelType = paramJson.optString("channelType");
                            infoBean.information = new InformationBean(paramJson);
                            infoBean.information.f_hasReaded = InfoCacheStorage.getInstance().isHasReaded(infoBean.information.f_infoId);
                            resultList.add(infoBean);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else if ("button".equals(layout)) {
                    // Buttons are paired two per row. Example: 5 buttons give rows (0,1) at i=1
                    // and (2,3) at i=3, then button 4 alone through the odd-count check; a single
                    // button gets its own row.
                    if (listObj.length() == 1) { // 仅有1项时,独占占一行
                        ButtonItem btnItem = new ButtonItem(listObj.optJSONObject(0), layout);
                        resultList.add(btnItem);
                    } else {
                        for (int i = 0; i < listObj.length(); i++) {
                            if ((i + 1) % 2 == 0) {
                                ButtonItem btnItem = new ButtonItem(listObj.optJSONObject(i - 1), listObj.optJSONObject(i), layout);
                                resultList.add(btnItem);
                            }
                        }
                        // 有奇数项时,最后一项独占一行
                        if (listObj.length() % 2 == 1) {
                            ButtonItem btnItem = new ButtonItem(listObj.optJSONObject(listObj.length() - 1), layout);
                            resultList.add(btnItem);
                        }
                    }
                } else if ("stranger".equals(layout)) {

                    for (int i = 0; i < listObj.length(); i++) {
                        SearchStrangerBean stranger = new SearchStrangerBean(listObj.optJSONObject(i), layout);
                        // Remote strangers with no contact are dropped, as are users already
                        // present as a Contact or AppContact, such as those added by
                        // loadLocalResults.
                        if (stranger.contact != null && !containsUser(stranger.contact.f_userId)) {
                            resultList.add(stranger);
                        }
                    }
                } else if ("live".equals(layout)) {
                    for (int i = 0; i < listObj.length(); i++) {
                        SearchLiveBean liveItem = SearchLiveBean.parse(listObj.optJSONObject(i));
                        // parse may return null; such rows are skipped.
                        if (liveItem != null) {
                            resultList.add(liveItem);
                        }
                    }
                } else if ("moment".equals(layout)) {
                    for (int i = 0; i < listObj.length(); i++) {
                        final SearchFeedBean feedBean = new SearchFeedBean(layout);
                        feedBean.feedItem = FeedItem.initFromJson(listObj.optJSONObject(i));
                        feedBean.feedItem.parseFeedData();
                        resultList.add(feedBean);
                        // Each feed is also written to FeedStorage on a pool thread, off the UI
                        // thread; the row is added to the list without waiting for that write.
                        ThreadPool.execute(new Runnable() {

                            @Override
                            public void run() {
                                FeedStorage.getInstance().addOrUpdate(feedBean.feedItem, false);
                            }
                        });
                    }
                }
                // An unknown layout adds no rows but still refreshes the adapter.
                searchAdapter.updateData(key, resultList);
            }

        }
    }

    private boolean containsUser(long id) {
        // Id 0 never counts as a match. The whole list is scanned, comparing only entries that are
        // Contact or AppContact instances; other row types are ignored.
        if (id == 0)
            return false;

        for (int i = 0; i < resultList.size(); i++) {
            if (resultList.get(i) instanceof Contact && (((Contact) resultList.get(i)).f_userId == id)) {
                return true;
            }
            else if (resultList.get(i) instanceof AppContact && (((AppContact) resultList.get(i)).f_userId == id)) {
                return true;
            }
        }
        return false;
    }

    // 空页面
    private void updateEmptyView() {
        // An empty list with an empty box shows the default empty panel. An empty list with text
        // shows a retry hint, or a no-network hint when the network is down. Any rows show the
        // content.
        if (resultList.isEmpty()) {
            if (TextUtils.isEmpty(mChildSearchView.getText().toString())) {
                tipsView.showEmpty();
            } else {
                if (NetworkUtil2.isNetworkAvailable(ChildSearchActivity.this)) {
                    tipsView.showEmpty("换个关键字试试？");
                } else {
                    tipsView.showEmpty("无网络，请打开网络设置");
                }
            }
        } else {
            tipsView.showContent();
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Any edit restarts paging for the new text.
            page = 0;
            isFinished = false;
            // An emptied box clears results at once instead of waiting for the delayed run.
            if (s.length() == 0) {
                clearResults();
                searchAdapter.updateData("", resultList);
            } else {
                // Removing the pending runnable before posting again debounces typing: "a" then
                // "ab" within a second runs a single search, for "ab", one second after the last
                // edit.
                MainHandler.getInstance().removeCallbacks(searchRunnable);
                MainHandler.getInstance().postDelayed(searchRunnable, 1000);
            }
        }
    };

    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean handled = false;
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // The search key only triggers while the keyboard is visible; then the pending
                // delayed run is dropped and the search is posted immediately. The action is
                // reported as handled either way, so the IME takes no default action.
                boolean shouldSearch = SoftKeyboardHelper.isKeyboardVisible(mChildSearchView);
                if (shouldSearch) {
                    page = 0;
                    MainHandler.getInstance().removeCallbacks(searchRunnable);
                    MainHandler.getInstance().post(searchRunnable);
                    SoftKeyboardHelper.hideKeyboard(mChildSearchView);
                }
                handled = true;
            }
            return handled;
        }
    };

    private Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            // Skips while a request is in flight; a run arriving during loading is dropped, not
            // retried.
            if (isLoading) {
                return;
            }
            String coming = mChildSearchView.getText().toString();
            if (TextUtils.isEmpty(coming) || isLoading) {
                updateEmptyView();
            } else {
                // A fresh search clears earlier rows first; page was already reset by the watcher
                // or the editor action.
                clearResults();
                search(coming);
            }
        }
    };

}
