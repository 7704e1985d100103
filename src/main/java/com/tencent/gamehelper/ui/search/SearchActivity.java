/*
 * Runs a combined search screen. Typing, the keyboard search action, a history tap or a launch
 * keyword all go through one shared SearchRunnable posted on the main handler, so only the newest
 * query runs. doSearch first puts local friend suggestions into pendingList, then sends a
 * SearchScene. Its callback keeps only a reply whose keyword still matches the input text, parses
 * the JSON into typed row objects in resultList, merges pendingList at a position chosen by
 * enterFrom, and hands the list to SearchResultAdapter. For CF-type gather games with no fixed
 * game id, one extra request goes out to each other sub-game, and each of those adds a "more"
 * entry.
 */
package com.tencent.gamehelper.ui.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.bible.utils.NetworkUtil;
import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.common.log.TLog;
import com.tencent.common.util.CollectionUtils;
import com.tencent.common.util.ThreadUtils;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.manager.SearchKeyManager;
import com.tencent.gamehelper.manager.SnsFriendShipManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.SearchKey;
import com.tencent.gamehelper.netscene.AbstractSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.netscene.SearchScene;
import com.tencent.gamehelper.statistics.StatisticsReporter;
import com.tencent.gamehelper.storage.FeedStorage;
import com.tencent.gamehelper.storage.InfoCacheStorage;
import com.tencent.gamehelper.storage.SearchKeyStorage;
import com.tencent.gamehelper.ui.information.InfoStatePanel;
import com.tencent.gamehelper.ui.skin.SkinHelper;
import com.tencent.gamehelper.utils.SoftKeyboardHelper;
import com.tencent.gamehelper.view.LoadingFooterView;
import com.tencent.skin.SkinThemeManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends BaseActivity {

    private static final String TAG = "userdemo|" + SearchActivity.class.getSimpleName();

    /**
     * Mixed row objects: column headers, beans, contacts and MoreTextProvider entries. Each new
     * search clears it and the result adapter receives it whole.
     */
    private List<Object> resultList;//列表数据
    /**
     * Friend and group suggestions found on the device by collectFriendSuggestions before the
     * request is sent. appendPendingResults merges them into resultList only after the server
     * reply is parsed.
     */
    private List<Object> pendingList;
    /**
     * Defaults to 1 when the intent lacks it. It selects the request category (1 or 3 give "news",
     * anything else gives "stranger") and where pending friends and moments are placed in the
     * results.
     */
    private int enterFrom;
    /**
     * Set to true in doSearch and cleared by every response callback, whether from the main
     * request or a sub-game request.
     */
    private boolean isSearching;
    private InfoStatePanel tipsView;
    private LoadingFooterView loadingFooter;

    @BindView(com.tencent.gamehelper.AppResources.ViewIds.middle_frame)
    View mMiddleFrame;

    @BindView(com.tencent.gamehelper.AppResources.ViewIds.iv_clean)
    ImageView mCleanView;

    @BindView(com.tencent.gamehelper.AppResources.ViewIds.tv_finish)
    TextView mFinishView;

    @BindView(com.tencent.gamehelper.AppResources.ViewIds.et_search)
    EditText mEtSearchView;

    @BindView(com.tencent.gamehelper.AppResources.ViewIds.history_list_view)
    ListView mHistoryListView;//搜索历史列表

    @BindView(com.tencent.gamehelper.AppResources.ViewIds.content_list_view)
    ListView mContentListView;//内容列表

    private List<SearchKey> similarKeys = new ArrayList<>();
    private SearchHistoryExAdapter historyAdapter;
    private SearchResultAdapter resultAdapter;
    private QuickSearchFooterView quickSearchFooter;

    /**
     * -1 means no game was given. Values above 0 enable the game entrance header and the launch
     * auto-search. Negative values make the code fall back to the current sub-game and fan out
     * sub-game requests.
     */
    private int gameId = -1;
    /**
     * May be null when the intent has no keyword extra. TextUtils.isEmpty treats null as empty.
     */
    private String keyword = "";

    /**
     * 进入此activity的入口
     */
    public static void start(Context context, int enterFrom, int gameId, String keyword) {
        // A null context is ignored silently. Android requires FLAG_ACTIVITY_NEW_TASK when
        // startActivity is called from a context that is not an Activity, such as a service or the
        // application context.
        if (context != null) {
            TLog.d(TAG, "enterFrom =" + enterFrom);
            Intent intent = new Intent(context, SearchActivity.class);
            intent.putExtra("intent_enter_from", enterFrom);
            intent.putExtra("intent_search_gameid", gameId);
            intent.putExtra("intent_search_keystr", keyword);

            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }


    /**
     * Order matters here. Views must be bound before initViews uses them. Intent data must be read
     * before initViews checks keyword and gameId for the auto-search. refreshSimilarKeys must run
     * after initViews because it notifies historyAdapter, which initViews creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(AppResources.LayoutIds.activity_search);

        ButterKnife.bind(this);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        initIntentData();
        initViews();
        refreshSimilarKeys();
    }

    @Override
    protected void onDestroy() {
        // Releases the event registrations held by the result adapter before the activity is torn
        // down.
        resultAdapter.unregisterEvents();
        super.onDestroy();
    }

    /**
     * Copies the launch extras into fields and creates the two result lists that the search and
     * parse methods fill.
     */
    private void initIntentData() {
        if (getIntent() == null) {
            finish();
        } else {
            enterFrom = getIntent().getIntExtra("intent_enter_from", 1);
            gameId = getIntent().getIntExtra("intent_search_gameid", -1);
            keyword = getIntent().getStringExtra("intent_search_keystr");
            resultList = new ArrayList<>();//列表数据
            pendingList = new ArrayList<>();
        }
    }

    private void initViews() {
        // With skinning on, the input root is padded down by the status bar height so the search
        // box is drawn below the status bar.
        if (SkinHelper.isSkinEnabled(this)) {
            View statusBar = findViewById(AppResources.ViewIds.search_input_rootview);//InputRoot
            SkinHelper.applySkin(this, statusBar, null);
            statusBar.setPadding(0, SkinHelper.getStatusBarHeight(), 0, 0);
        }

        mEtSearchView.addTextChangedListener(textWatcher);
        mEtSearchView.setOnEditorActionListener(editorActionListener);

        if (GameManager.isNewCommon()) {
            mEtSearchView.setTextColor(getResources().getColor(AppResources.ColorIds.C101));
        }

        // The quick-search footer and the loading footer are added before setAdapter is called on
        // each list. Older Android versions require this order for ListView footers.
        quickSearchFooter = new QuickSearchFooterView(getBaseContext());
        quickSearchFooter.setOnTypeClickListener(footerClickListener);
        mHistoryListView.addFooterView(quickSearchFooter);
        // similarKeys is given to the history adapter here. refreshSimilarKeys refills this same
        // list instance in place and then notifies the adapter.
        historyAdapter = new SearchHistoryExAdapter(getApplicationContext(), SearchHistoryExAdapter.HISTORY_TYPE.HISTORY_TYPE_ALL, similarKeys);
        historyAdapter.setOnHistoryActionListener(historyClickListener);
        mHistoryListView.setAdapter(historyAdapter);

        tipsView = new InfoStatePanel(getApplicationContext(), (LinearLayout) findViewById(AppResources.ViewIds.tips_view), mMiddleFrame);
        loadingFooter = new LoadingFooterView(getApplicationContext());
        loadingFooter.setVisibility(View.GONE);
        mContentListView.addFooterView(loadingFooter);

        resultAdapter = new SearchResultAdapter(this, SearchHistoryExAdapter.HISTORY_TYPE.HISTORY_TYPE_ALL);
        mContentListView.setAdapter(resultAdapter);
        resultAdapter.setListView(mContentListView);
        // Result rows open ChildSearchActivity with the current input text as the key. The
        // position variant also passes the row index of the tapped item.
        resultAdapter.setItemListener(new SearchResultAdapter.ItemClickListener() {
            @Override
            public void onItemClick(String lable, String title) {
                StatisticsReporter.reportResultItemClick();
                String key = mEtSearchView.getText().toString();
                ChildSearchActivity.start(getBaseContext(), lable, title, key);
            }

            @Override
            public void onItemClickWithExtra(String lable, String title, int position) {
                StatisticsReporter.reportResultItemClick();
                String key = mEtSearchView.getText().toString();
                ChildSearchActivity.start(getBaseContext(), lable, title, key, position);
            }

            @Override
            public void onMoreClick(String lable, String key) {
                if (!TextUtils.isEmpty(key)) {
                    StatisticsReporter.reportMoreClick();
                    SearchKey sKey = new SearchKey();
                    sKey.f_key = key;
                    sKey.f_searchTime = System.currentTimeMillis();
                    GameItem gameInfo = AccountMgr.getInstance().getCurrentGameInfo();
                    sKey.f_gameId = gameInfo != null ? gameInfo.f_gameId : 0;
                    SearchKeyStorage.getInstance().addOrUpdate(sKey);
                }
            }
        });

        mCleanView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setText("") triggers afterTextChanged first, which refreshes the suggestions and
                // shows the history list. The results are then cleared and the empty list is
                // pushed to the adapter, so stale rows cannot reappear when the result list is
                // shown again.
                mEtSearchView.setText("");
                clearResults();
                resultAdapter.updateData("", resultList);
                refreshSimilarKeys();
                showHistoryList();
                updateEmptyTips();
            }
        });

        mFinishView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Launch auto-search. setText queues the normal 1000 ms search through the text watcher.
        // removeCallbacks cancels it, and a forced search with the loading panel runs after 300 ms
        // instead.
        if (!TextUtils.isEmpty(keyword) && gameId > 0) {
            mEtSearchView.setText(keyword);
            ThreadUtils.MainHandler.getHandler().removeCallbacks(searchRunnable);
            ThreadUtils.MainHandler.getHandler().postDelayed(searchRunnable.setForceSearch(true), 300);
        }
    }


    /**
     * 搜索跳转进来的加游戏入口
     */
    private void addGameEntranceHeader() {
        // showResultList calls this on every successful reply. The header-count check means the
        // entrance header is inflated and added at most once.
        if (GameManager.isCFTypeGatherGame() && gameId > 0 && mContentListView.getHeaderViewsCount() == 0) {
            View headerView = LayoutInflater.from(this).inflate(AppResources.LayoutIds.layout_search_game_entrance_item, null);
            setSearchTitle((TextView) headerView.findViewById(AppResources.ViewIds.search_ent_game_name));
            View more = headerView.findViewById(AppResources.ViewIds.tv_right_more);
            more.setVisibility(View.GONE);
            mContentListView.addHeaderView(headerView);
        }
    }

    /**
     * Example: gameId 20003 gives the prefix "CFM专区" (5 chars) and the title "CFM专区搜索结果:". The
     * prefix sits at index 0, so the theme colour span covers [0, 5). Any other id keeps the bare
     * "专区" prefix.
     */
    private void setSearchTitle(TextView headTitle) {
        String prefix = "专区";
        if (gameId == 10011) {
            prefix = "CF" + prefix;
        } else if (gameId == 20003) {
            prefix = "CFM" + prefix;
        } else if (gameId == 10038) {
            prefix = "CFHD" + prefix;
        }
        String titleString = prefix + "搜索结果:";
        SpannableStringBuilder builder = new SpannableStringBuilder(titleString);
        int index = titleString.toLowerCase().indexOf(prefix.toLowerCase());
        if (index != -1) {
            builder.setSpan(
                    new ForegroundColorSpan(SkinThemeManager.getInstance().getThemeColor(this, AppResources.StyleIds.SkinTheme_search_key_color)),
                    index,
                    index + prefix.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            headTitle.setText(builder);
        }
    }

    /**
     * INVISIBLE is used rather than GONE, so the hidden list keeps its layout. The checks skip
     * redundant setVisibility calls.
     */
    private void showHistoryList() {
        if (mContentListView.getVisibility() != View.INVISIBLE) {
            mContentListView.setVisibility(View.INVISIBLE);
        }
        if (mHistoryListView.getVisibility() != View.VISIBLE) {
            mHistoryListView.setVisibility(View.VISIBLE);
        }
    }

    private void showResultList() {
        if (mContentListView.getVisibility() != View.VISIBLE) {
            mContentListView.setVisibility(View.VISIBLE);
        }
        if (mHistoryListView.getVisibility() != View.INVISIBLE) {
            mHistoryListView.setVisibility(View.INVISIBLE);
        }
        // 加游戏入口
        addGameEntranceHeader();
    }

    /**
     * Looks up at most 3 saved keys similar to the current input, scoped to the current game id or
     * 0. When the lookup returns null or nothing, the list is left empty and the adapter still
     * refreshes.
     */
    private void refreshSimilarKeys() {
        similarKeys.clear();
        String key = mEtSearchView.getText().toString();
        GameItem gameInfo = AccountMgr.getInstance().getCurrentGameInfo();
        List<SearchKey> searchKeys = SearchKeyManager.getInstance().getSimilarKeys(key, 3, gameInfo != null ? gameInfo.f_gameId : 0);
        if (searchKeys != null && searchKeys.size() > 0) {
            similarKeys.addAll(searchKeys);
        }
        historyAdapter.notifyDataSetChanged();
    }

    /**
     * 点击输入框以下区域时收起键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is checked. A touch whose window y lies below the bottom edge of the
        // input box closes a visible keyboard. The event is always passed on to super, so the
        // touch still reaches the view under it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            float y = event.getY();
            int[] location = new int[2];
            mEtSearchView.getLocationInWindow(location);

            if ((y > location[1] + mEtSearchView.getHeight()) && SoftKeyboardHelper.isKeyboardVisible(mEtSearchView)) {
                SoftKeyboardHelper.hideKeyboard(mEtSearchView);
            }
        }

        return super.dispatchTouchEvent(event);
    }

    /**
     * A single instance is shared by every trigger. The flag set through setForceSearch stays on
     * the object, so a later re-post without the setter reuses the last value.
     */
    private class SearchRunnable implements Runnable {
        public boolean forceSearch = false;

        /**
         * Returns itself so the caller can set the flag and hand the runnable to post or
         * postDelayed in one expression.
         */
        public Runnable setForceSearch(boolean forceSearch) {
            this.forceSearch = forceSearch;
            return this;
        }

        @Override
        public void run() {
            // While isSearching is true, the run is skipped outright. A reply for a stale keyword
            // queues it again so the current text is searched.
            if (!isSearching) {
                // The text is read when the runnable runs, not when it was posted, so the newest
                // input is the one searched.
                String key = mEtSearchView.getText().toString();
                if (TextUtils.isEmpty(key)) {
                    updateEmptyTips();//空页面 展现
                } else {
                    doSearch(key, forceSearch);
                }
            }
        }
    }


    //########## 监听区 ###########

    private TextWatcher textWatcher = new TextWatcher() {

        // Only afterTextChanged does any work. The other two callbacks are required by the
        // TextWatcher interface.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The history suggestions are re-filtered on every edit, including when the input is
            // cleared.
            refreshSimilarKeys();

            // Clearing the text only swaps to the history list and leaves any queued search in
            // place. That runnable then sees empty text and only updates the tips.
            if (s.length() == 0) {
                //空
                showHistoryList();
            } else {
                //有字符
                ThreadUtils.MainHandler.getHandler().removeCallbacks(searchRunnable);
                // Debounce: each edit cancels the queued run and reschedules it. Typing "a", "b",
                // "c" within a second therefore searches "abc" once, 1000 ms after the last key.
                ThreadUtils.MainHandler.getHandler().postDelayed(searchRunnable.setForceSearch(false), 1000);
            }
        }

    };

    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // The search key is always consumed. A forced search runs immediately only while the
            // keyboard is showing; if the keyboard is already hidden, pressing search does
            // nothing.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {//按搜索按钮
                if (SoftKeyboardHelper.isKeyboardVisible(mEtSearchView)) {
                    //关闭键盘
                    SoftKeyboardHelper.hideKeyboard(mEtSearchView);
                    ThreadUtils.MainHandler.getHandler().removeCallbacks(searchRunnable);
                    ThreadUtils.MainHandler.getHandler().post(searchRunnable.setForceSearch(true));
                }
                return true;
            }
            return false;
        }
    };

    private SearchHistoryExAdapter.OnHistoryActionListener historyClickListener = new SearchHistoryExAdapter.OnHistoryActionListener() {

        @Override
        public void onKeyClick(String key) {
            // Putting the key into the input starts a debounced search through the text watcher.
            // The cursor is moved to the end, and the result list is shown at once while the reply
            // is pending.
            if (!TextUtils.isEmpty(key)) {
                StatisticsReporter.reportHistoryItemClick();
                mEtSearchView.setText(key);
                mEtSearchView.setSelection(key.length());
                showResultList();
            }
        }

        @Override
        public void onClear() {
            refreshSimilarKeys();
            showHistoryList();
        }
    };

    private QuickSearchFooterView.OnTypeClickListener footerClickListener = new QuickSearchFooterView.OnTypeClickListener() {
        @Override
        public void onTypeClick(String type, String title) {
            // Opens a child search for the chosen type with no keyword.
            StatisticsReporter.reportQuickSearchType(type);
            ChildSearchActivity.start(getBaseContext(), type, title);
        }
    };
    /**
     * Declared after the listeners that use it. They only read the field when they run, by which
     * point it is already set.
     */
    private SearchRunnable searchRunnable = new SearchRunnable();


    /**
     * 搜索动作
     *
     * @param key        搜索key
     * @param forceSearch 顶部显示loading
     */
    private void doSearch(String key, boolean forceSearch) {
        // Clearing first means pendingList holds only this query's friend matches, built
        // synchronously before the network request.
        clearResults();
        collectFriendSuggestions(key);
        isSearching = true;
        //添加搜索中的footer
        historyAdapter.addSearchingPlaceholder();
        if (forceSearch) {
            //顶部过度loading
            tipsView.showLoading();
        }
        // enterFrom 1 or 3 sends category "news". Any other value, for example 2, sends
        // "stranger".
        String category = (enterFrom == 1 || enterFrom == 3) ? "news" : "stranger";
        requestSearch(key, category);
    }


    /**
     * 好友建议
     */
    private void collectFriendSuggestions(String key) {
        // Without a role, only gather games continue, and then only app-level friends are
        // searched. The role-based sources below are skipped.
        Role currentRole = AccountMgr.getInstance().getCurrentRole();//当前角色
        if (currentRole == null) {
            if (!GameManager.getInstance().isGatherGame()) {
                TLog.e(TAG, "role is null, return");
                return;
            }
        }
        List<Object> objects = new ArrayList<>();
        // At most 3 suggestions are collected, taken in priority order from app friends, role
        // friends, social-platform friends and small groups. totalCount adds up every match from
        // the sources consulted, so hasMore is true when more than 3 were found.
        int maxCount = 3;
        int totalCount = 0;

        int remainCount = maxCount - objects.size();
        AppContact mySelf = AppContactManager.getInstance().getMySelfContact();
        List<AppContact> appContacts = mySelf == null ? null : AppContactManager.getInstance().getAppFriendsByUserId(mySelf.f_userId, key);
        if (!CollectionUtils.isEmpty(appContacts)) {
            totalCount += appContacts.size();
            for (int _i = 0; _i < appContacts.size() && _i < remainCount; _i++) {
                objects.add(appContacts.get(_i));
            }
        }
        // Example: 2 app friends and 5 role friends take 2 + 1 = 3 items with totalCount 7, so
        // hasMore is true and the later sources are never queried. If exactly 3 app friends match,
        // totalCount is 3 and hasMore is false.
        if (objects.size() == maxCount) {
            SearchColumnBean columnBean = new SearchColumnBean();
            columnBean.name = "好友/群";
            columnBean.type = "stranger";
            columnBean.hint = "搜索想要了解的内容";
            columnBean.hasMore = totalCount > maxCount;
            pendingList.add(columnBean);
            pendingList.addAll(objects);
            return;
        }
        if (currentRole != null) {
            // 好友 和 群
            List<Contact> contacts = ContactManager.getInstance().getFriendsByRole(currentRole, key);
            remainCount = maxCount - objects.size();
            if (!CollectionUtils.isEmpty(contacts)) {
                totalCount += contacts.size();
                for (int _i = 0; _i < contacts.size() && _i < remainCount; _i++) {
                    objects.add(contacts.get(_i));
                }
            }
            if (objects.size() == maxCount) {
                SearchColumnBean columnBean = new SearchColumnBean();
                columnBean.name = "好友/群";
                columnBean.type = "stranger";
                columnBean.hint = "搜索想要了解的内容";
                columnBean.hasMore = totalCount > maxCount;
                pendingList.add(columnBean);
                pendingList.addAll(objects);
                return;
            }
            // 社交关系好友
            List<?> friendShips = SnsFriendShipManager.getInstance().getSnsFriendWithPlatformAccount(currentRole, key);
            remainCount = maxCount - objects.size();
            if (!CollectionUtils.isEmpty(friendShips)) {
                totalCount += friendShips.size();
                for (int _i = 0; _i < friendShips.size() && _i < remainCount; _i++) {
                    objects.add(friendShips.get(_i));
                }
            }
            if (objects.size() == maxCount) {
                SearchColumnBean columnBean = new SearchColumnBean();
                columnBean.name = "好友/群";
                columnBean.type = "stranger";
                columnBean.hint = "搜索想要了解的内容";
                columnBean.hasMore = totalCount > maxCount;
                pendingList.add(columnBean);
                pendingList.addAll(objects);
                return;
            }
            // 小群
            remainCount = maxCount - objects.size();
            List<?> snsGroups = ContactManager.getInstance().getSmallGroupByRole(currentRole, key);
            if (!CollectionUtils.isEmpty(snsGroups)) {
                totalCount += snsGroups.size();
                for (int _i = 0; _i < snsGroups.size() && _i < remainCount; _i++) {
                    objects.add(snsGroups.get(_i));
                }
            }
        }
        // Adds nothing when no source matched. Otherwise a "好友/群" column header with the stranger
        // type goes into pendingList, followed by up to 3 items.
        if (objects.isEmpty()) return;
        SearchColumnBean columnBean = new SearchColumnBean();
        columnBean.name = "好友/群";
        columnBean.type = "stranger";
        columnBean.hint = "搜索想要了解的内容";
        columnBean.hasMore = totalCount > maxCount;
        pendingList.add(columnBean);
        pendingList.addAll(objects);
    }

    /**
     * For CF-type gather games the request targets a game id: the fixed gameId if one was given,
     * else the current sub-game, else 1001 or 1006 depending on GameManager.isCFIP.
     */
    private void requestSearch(final String keyword, final String type) {
        SearchScene scene;
        if (GameManager.isCFTypeGatherGame()) {
            int gameId = this.gameId;
            if (this.gameId < 0) {
                GameItem gameItem = AccountMgr.getInstance().getCurrentSubGame();
                gameId = GameManager.isCFIP() ? 1001 : 1006;
                if (gameItem != null) {
                    gameId = gameItem.f_gameId;
                }
            }
            scene = new SearchScene(keyword, type, gameId);

        } else {
            scene = new SearchScene(keyword, type);
        }
        TLog.d(TAG, "SearchGetResultScene request, key = " + keyword);
        scene.setCallback(new AbstractSceneCallback() {
            @Override
            public void handleResult(int errorCode, final int status, String msg, final JSONObject data, Object extra) {
                // isSearching is cleared for every reply. Only a reply whose keyword equals the
                // current text is shown.
                final String curKey = mEtSearchView.getText().toString();
                isSearching = false;

                if (keyword.equals(curKey)) {
                    // These steps undo what doSearch set up: the searching placeholder and the
                    // loading footer. The result list is shown even for a failed reply, so
                    // updateEmptyTips can show the empty message there.
                    historyAdapter.removeSearchingPlaceholder();
                    loadingFooter.setVisibility(View.GONE);
                    showResultList();

                    if(errorCode == 0 && status == 0){
                        TLog.d(TAG, "SearchGetResultScene rsp, data = " + data.toString());
                        parseSearchResult(keyword, data);
                    } else {
                        TLog.e(TAG, "SearchGetResultScene rsp error, code =" + status + " msg=" + msg);
                    }
                    updateEmptyTips();

                    // Sub-game requests are sent only after the main reply has been parsed, so
                    // their "more" entries are ordered against a populated resultList.
                    if (GameManager.isCFTypeGatherGame() && SearchActivity.this.gameId < 0) {
                        requestSubGameSearch(keyword, type);
                    }
                } else {
                    // A reply for an old keyword is discarded. The shared runnable is posted again
                    // at once, keeping its last forceSearch flag, so the current text gets
                    // searched.
                    historyAdapter.removeSearchingPlaceholder();
                    ThreadUtils.MainHandler.getHandler().removeCallbacks(searchRunnable);
                    ThreadUtils.MainHandler.getHandler().post(searchRunnable);
                }
            }
        });
        SceneCenter.getInstance().send(scene);
    }


    /**
     * 向其他子游戏发起搜索请求
     */
    private void requestSubGameSearch(final String keyword, final String type) {
        //获取所有子游戏
        List<GameItem> gameItems = GameManager.getInstance().getGatherSubGameItems();
        //当前游戏
        GameItem curGameItem = AccountMgr.getInstance().getCurrentSubGame();

        // Needs both the current sub-game and the sub-game list. Without either, no extra requests
        // are sent.
        if (curGameItem == null || gameItems == null || gameItems.isEmpty()) {
            return;
        }

        //向当前游戏以外的子游戏发起请求
        for (GameItem gameItem : gameItems) {
            // One request per sub-game other than the current one. Each reply is handled on its
            // own, in whatever order replies arrive.
            if (gameItem != null && gameItem.f_gameId != curGameItem.f_gameId) {
                requestSearchForGame(keyword, type, gameItem.f_gameId);
            }
        }
    }

    /**
     * 向指定游戏发送搜索请求
     */
    private void requestSearchForGame(final String keyword, final String type, final int gameId) {
        // Unlike the main request, a reply for an old keyword is dropped here without a re-search.
        SearchScene scene = new SearchScene(keyword, type, gameId);
        scene.setCallback(new AbstractSceneCallback() {
            @Override
            public void handleResult(int errorCode, final int status, String msg, final JSONObject data, Object extra) {
                final String curKey = mEtSearchView.getText().toString();
                isSearching = false;
                if (keyword.equals(curKey)) {
                    historyAdapter.removeSearchingPlaceholder();
                    loadingFooter.setVisibility(View.GONE);
                    showResultList();
                    // Results are applied only when both errorCode and status are 0. Otherwise the
                    // failure is logged and only the empty tips are refreshed.
                    if (errorCode == 0 && status == 0) {
                        TLog.d(TAG, "SearchGetResultScene rsp, data = " + data.toString());
                        parseGameSearchResult(keyword, data, gameId);
                    } else {
                        TLog.e(TAG, "SearchGetResultScene rsp error, code =" + status + " msg=" + msg);
                    }
                    updateEmptyTips();
                }
            }
        });

        SceneCenter.getInstance().send(scene);
    }


    /**
     * 解析子游戏的搜索结果
     */
    private void parseGameSearchResult(final String keyword, final JSONObject data, int gameId) {
        // Only "news" and "moment" layouts are read. A game whose response yields at least one
        // such item gets a MoreTextProvider entry in resultList.
        List<Object> list = new ArrayList<>(0);
        JSONArray array = data.optJSONArray("data");
        if(array != null) {
            for (int _i = 0; _i < array.length(); _i++) {
                JSONObject object = array.optJSONObject(_i);
                String layout = object.optString("layout");
                JSONArray subArray = object.optJSONArray("list");
                if ("news".equals(layout)) {
                    // 如果是资讯
                    if (subArray != null) {
                        for (int _j = 0; _j < subArray.length(); _j++) {
                            JSONObject subObject = subArray.optJSONObject(_j);
                            String paramString = subObject.optString("param");
                            try {
                                JSONObject paramObject = new JSONObject(paramString);
                                SearchInfoBean infoBean = new SearchInfoBean(layout);
                                infoBean.channelType = paramObject.optString("channelType");
                                infoBean.information = new InformationBean(paramObject);
                                infoBean.information.f_hasReaded = InfoCacheStorage.getInstance().isHasReaded(infoBean.information.f_infoId);
                                list.add(infoBean);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else if ("moment".equals(layout)) {
                    // 如果是动态
                    if (subArray.length() > 0) {
                        for (int _j = 0; _j < subArray.length(); _j++) {
                            SearchFeedBean feedBean = new SearchFeedBean(layout);
                            feedBean.feedItem = FeedItem.initFromJson(subArray.optJSONObject(_j));
                            feedBean.feedItem.parseFeedData();
                            list.add(feedBean);
                        }
                    }
                }
            }
        }
        // 更多
        if(list.size() > 0) {
            // Placement keeps any 10038 provider last. 10038 itself is appended at the end. Any
            // other game goes before the last entry when that entry is the 10038 provider, and at
            // the end otherwise. Example: [..., P(10038)] plus P(1001) gives [..., P(1001),
            // P(10038)].
            SearchMoreUtils.MoreTextProvider newProvider = new SearchMoreUtils.MoreTextProvider(gameId);
            boolean canBeFront = false;
            if(resultList != null && !resultList.isEmpty()) {
                if(newProvider.gameId == 10038) {
                    // 游戏id为10038时放在末尾
                    canBeFront = false;
                } else {
                    Object lastObject = resultList.get(resultList.size() - 1);
                    if(lastObject instanceof SearchMoreUtils.MoreTextProvider) {
                        SearchMoreUtils.MoreTextProvider provider = (SearchMoreUtils.MoreTextProvider)lastObject;
                        canBeFront = provider.gameId == 10038;
                    }
                }
            }
            if(canBeFront) {
                // 放置在游戏id为10038的项前面
                if(resultList != null && !resultList.isEmpty()) {
                    resultList.add(resultList.size() - 1, newProvider);
                }
            } else {
                // 放置在末尾
                if(resultList != null) {
                    resultList.add(newProvider);
                }
            }
            // The adapter is refreshed with the whole list each time a sub-game adds an entry.
            resultAdapter.updateData(keyword, resultList);
        }
    }

    /**
     * Both lists are reset together, so one search's friend suggestions never merge into another's
     * results.
     */
    private void clearResults() {
        resultList.clear();
        pendingList.clear();
    }

    private void appendPendingResults() {
        // enterFrom 1 appends friends after the server results. For 2 or 3, the loop inserts at
        // index 0 from last to first, so pending [H, A, B] stays in order at the front. For any
        // other value, the pending items are not merged.
        if (enterFrom == 1) {
            resultList.addAll(pendingList);
        } else if (enterFrom == 2 || enterFrom == 3) {
            for (int _i = pendingList.size() - 1; _i >= 0; --_i) {
                resultList.add(0, pendingList.get(_i));
            }
        }
    }

    /**
     * Walks the "data" array in server order. Each entry's layout decides which bean types are
     * appended to resultList. Moments may be held in tempResultList and merged later, depending on
     * enterFrom.
     */
    private synchronized void parseSearchResult(final String keyword, final JSONObject data) {
        List<Object> tempResultList = new ArrayList<>(0);
        JSONArray array = data.optJSONArray("data");

        // The game id given to column headers is 0 outside CF-type gather games. Inside them it is
        // the fixed gameId, else the current sub-game id, else 0.
        int gameId = 0;
        if (GameManager.isCFTypeGatherGame()) {
            gameId = this.gameId;

            if (gameId < 0) {
                GameItem gameItem = AccountMgr.getInstance().getCurrentSubGame();
                gameId = gameItem == null ? 0 : gameItem.f_gameId;
            }
        }
        if (array != null) {
            for (int _i = 0; _i < array.length(); _i++) {
                JSONObject object = array.optJSONObject(_i);
                String layout = object.optString("layout");
                JSONArray subArray = object.optJSONArray("list");
                boolean hasGame = object.has("gameTypeInfo");

                // Every layout gets a column header from its entry here, except "news", and
                // "moment" when enterFrom is 3. Those two add their headers in their own branches.
                if ("news".equals(layout)
                        || (enterFrom == 3 && "moment".equals(layout))) {
                    // 资讯和动态的栏目头在下面单独添加
                } else {
                    SearchColumnBean columnBean = new SearchColumnBean(object, gameId);
                    resultList.add(columnBean);
                }

                if ("circle".equals(layout)) {
                    // 游戏圈
                    for (int _j = 0; _j < subArray.length(); _j++) {
                        // A circle entry with no "list" array is not guarded here.
                        CircleItem circleItem = new CircleItem(subArray.optJSONObject(_j), layout);
                        resultList.add(circleItem);
                    }
                } else if ("group".equals(layout)) {
                    // 群
                    if (subArray != null) {
                        for (int _j = 0; _j < subArray.length(); _j++) {
                            SearchResultContentBean contentBean = new SearchResultContentBean(subArray.optJSONObject(_j), layout);
                            resultList.add(contentBean);
                        }
                    }
                } else if ("news".equals(layout)) {
                    // 如果是资讯
                    if (hasGame) {
                        // When "gameTypeInfo" is present, each game type gets its own header
                        // followed by its news items. A missing list contributes a header with no
                        // items.
                        JSONArray gameTypeInfo = object.optJSONArray("gameTypeInfo");
                        int typeLenth = gameTypeInfo != null ? gameTypeInfo.length() : 0;
                        for (int _m = 0; _m < typeLenth; ++_m) {
                            JSONObject sobject = gameTypeInfo.optJSONObject(_m);
                            SearchColumnBean columnBean = new SearchColumnBean(sobject, gameId);
                            resultList.add(columnBean);
                            JSONArray sarray = sobject.optJSONArray("list");
                            int sublength = sarray != null ? sarray.length() : 0;
                            for (int _j = 0; _j < sublength; _j++) {
                                JSONObject subObject = sarray.optJSONObject(_j);
                                String paramString = subObject.optString("param");
                                try {
                                    // Each news item keeps its fields in a JSON string under
                                    // "param". An item that fails to parse is logged and skipped,
                                    // and the rest continue.
                                    JSONObject paramObject = new JSONObject(paramString);
                                    SearchInfoBean infoBean = new SearchInfoBean(layout);
                                    infoBean.channelType = paramObject.optString("channelType");
                                    infoBean.information = new InformationBean(paramObject);
                                    infoBean.information.f_hasReaded = InfoCacheStorage.getInstance().isHasReaded(infoBean.information.f_infoId);
                                    resultList.add(infoBean);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else {
                        if (subArray != null) {
                            // Without game types, the news header is added only when the list has
                            // items. This is why the generic header step skipped news.
                            if (subArray.length() > 0) {
                                SearchColumnBean columnBean = new SearchColumnBean(object, gameId);
                                resultList.add(columnBean);
                            }
                            for (int _j = 0; _j < subArray.length(); _j++) {
                                JSONObject subObject = subArray.optJSONObject(_j);
                                String paramString = subObject.optString("param");
                                try {
                                    JSONObject paramObject = new JSONObject(paramString);
                                    SearchInfoBean infoBean = new SearchInfoBean(layout);
                                    infoBean.channelType = paramObject.optString("channelType");
                                    infoBean.information = new InformationBean(paramObject);
                                    infoBean.information.f_hasReaded = InfoCacheStorage.getInstance().isHasReaded(infoBean.information.f_infoId);
                                    resultList.add(infoBean);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                } else if ("button".equals(layout)) {
                    if (subArray != null) {
                        // Buttons are packed two to a row. Example with 5 items: rows (0,1),
                        // (2,3), then (4) alone from the odd-length tail. A single item makes one
                        // one-button row.
                        if (subArray.length() == 1) {
                            ButtonItem buttonItem = new ButtonItem(subArray.optJSONObject(0), layout);
                            resultList.add(buttonItem);
                        } else {
                            for (int _j = 0; _j < subArray.length(); _j++) {
                                if ((_j + 1) % 2 == 0) {
                                    ButtonItem buttonItem = new ButtonItem(subArray.optJSONObject(_j - 1), subArray.optJSONObject(_j), layout);
                                    resultList.add(buttonItem);
                                }
                            }
                            if (subArray.length() % 2 == 1) {
                                ButtonItem buttonItem = new ButtonItem(subArray.optJSONObject(subArray.length() - 1), layout);
                                resultList.add(buttonItem);
                            }
                        }
                    }
                } else if ("stranger".equals(layout)) {
                    if (subArray != null) {
                        for (int _j = 0; _j < subArray.length(); _j++) {
                            SearchStrangerBean strangerBean = new SearchStrangerBean(subArray.optJSONObject(_j), layout);
                            // Skips a stranger whose contact is null or whose user id matches a
                            // Contact or AppContact already in resultList.
                            if (strangerBean.contact != null && !containsUser(strangerBean.contact.f_userId)) {
                                resultList.add(strangerBean);
                            }
                        }
                    }
                } else if ("live".equals(layout)) {
                    if (subArray != null) {
                        for (int _j = 0; _j < subArray.length(); _j++) {
                            // Entries that SearchLiveBean.parse returns null for are left out.
                            SearchLiveBean searchLiveBean = SearchLiveBean.parse(subArray.optJSONObject(_j));
                            if (searchLiveBean != null) {
                                resultList.add(searchLiveBean);
                            }
                        }
                    }
                } else if ("moment".equals(layout)) {
                    if (subArray.length() > 0) {
                        // When enterFrom is 3, moments and their header are kept in tempResultList
                        // and moved to the very front after the friend merge. Otherwise they are
                        // appended in place.
                        if (enterFrom == 3) {
                            SearchColumnBean columnBean = new SearchColumnBean(object, gameId);
                            tempResultList.add(columnBean);
                        }
                        for (int _j = 0; _j < subArray.length(); _j++) {
                            final SearchFeedBean feedBean = new SearchFeedBean(layout);
                            feedBean.feedItem = FeedItem.initFromJson(subArray.optJSONObject(_j));
                            feedBean.feedItem.parseFeedData();
                            tempResultList.add(feedBean);
                            // Each feed item is written to FeedStorage on a pool thread, so the UI
                            // thread does not wait on storage. The bean already holds the parsed
                            // item.
                            ThreadPool.execute(new Runnable() {
                                @Override
                                public void run() {
                                    //更新动态表
                                    FeedStorage.getInstance().addOrUpdate(feedBean.feedItem, false);
                                }
                            });
                        }
                        if (enterFrom != 3)
                            resultList.addAll(tempResultList);
                    }
                } else {
                    // An unknown layout has already received a column header above, but no rows.
                    TLog.e(TAG, "server give wrong layout, layout=" + layout);
                }
            }
        }
        // Final order by enterFrom: 1 gives [server results, friends]; 2 gives [friends, server
        // results]; 3 gives [moments, friends, other server results].
        appendPendingResults();
        if (tempResultList.size() > 0) {
            if (enterFrom == 3) {
                resultList.addAll(0, tempResultList);
            }
        }
        resultAdapter.updateData(keyword, resultList);
    }


    /**
     * User id 0 never counts as a duplicate. Otherwise this is a linear scan of resultList for a
     * Contact or AppContact with the same id.
     */
    private boolean containsUser(long f_userId) {
        if (f_userId == 0) return false;
        boolean contains = false;
        for (int _i = 0; _i < resultList.size(); _i++) {
            if (resultList.get(_i) instanceof Contact && ((Contact) resultList.get(_i)).f_userId == f_userId) {
                contains = true;
                break;
            } else if (resultList.get(_i) instanceof AppContact
                    && ((AppContact) resultList.get(_i)).f_userId == f_userId) {
                contains = true;
                break;
            }
        }
        return contains;
    }


    /**
     * With no results and an empty input, the content panel is shown, since nothing has been
     * searched. With a keyword, the empty message depends on whether the network is available.
     */
    private void updateEmptyTips() {
        if (resultList.isEmpty()) {
            if (TextUtils.isEmpty(mEtSearchView.getText().toString())) {
                tipsView.showContent();
            } else {
                //根据有无网络切换文案
                if (NetworkUtil.isNetworkAvailable(this)) {
                    tipsView.showEmpty("换个关键字试试？");
                } else {
                    tipsView.showEmpty("无网络，请打开网络设置");
                }
            }
        } else {
            tipsView.showContent();
        }
    }
}
