/*
 * Runs a paged keyword search over articles, with one ListView switching between a
 * history-suggestion adapter and a result adapter. Each edit bumps textVersion, clears results,
 * shows matching stored keys and schedules a search one second later on a Timer, while the
 * keyboard search key or a history pick searches at once. loadSearchPage sends a SearchInfo
 * request and records the keyword; its callback runs on the UI thread, drops pages whose
 * textVersion is stale, appends results and then asks for comment counts. Those counts reach the
 * shown beans through beansByArticleId. isLoading and searchPending keep requests from
 * overlapping, and scrolling onto the footer loads the next page.
 */
package com.tencent.gamehelper.ui.information;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.common.util.LogUtil2;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.global.GlobalPrefs;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.SearchKeyManager;
import com.tencent.gamehelper.model.Channel;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.model.SearchKey;
import com.tencent.gamehelper.netscene.CommentAmountScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.netscene.SearchInfo;
import com.tencent.gamehelper.storage.InfoCacheStorage;
import com.tencent.gamehelper.storage.SearchKeyStorage;
import com.tencent.gamehelper.ui.adapter.InformationAdapter;
import com.tencent.gamehelper.ui.information.adapter.SearchHistoryAdapter;
import com.tencent.gamehelper.view.LoadingFooterView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class InformationSearchActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the delayed search; each scheduleSearch replaces it, and it is cancelled on a history
     * pick and in onDestroy.
     */
    private Timer searchTimer;
    /**
     * resultType and historyType are the two values listType takes; only switchAdapter assigns it,
     * and paging on scroll needs resultType.
     */
    public final int resultType = 1;
    public final int historyType = 2;
    private int listType;//当前显示的列表类型
    /**
     * True from scheduleSearch until a page callback finishes or the text is found empty; while
     * true the keyboard search action is ignored.
     */
    private boolean searchPending;
    /**
     * Counts text changes, so a page response for text that has since changed can be told apart.
     */
    private int textVersion;

    @BindView(R.id.et_search)
    EditText mEtSearch;
    @BindView(R.id.listview)
    ListView mListView;
    /**
     * Set just before a history pick writes the text, so the watcher skips the delayed search for
     * that one change; the watcher resets it after every change.
     */
    private boolean isAutoSearching;

    /**
     * Set when the server reports the last page; stops scroll paging until startSearch clears it.
     */
    private boolean noMoreData;

    /**
     * One-based page number sent with SearchInfo; the scroll listener raises it and a failed later
     * page lowers it again, so the same page is asked for next time.
     */
    private int pageIndex;
    private List<InformationBean> searchResults = new ArrayList<>();
    private List<SearchKey> historyKeys = new ArrayList<>();
    /**
     * Lets comment counts that arrive later be written into the same bean objects the result list
     * shows; cleared on every new search, and a repeated article id keeps only its last bean.
     */
    private Map<String, InformationBean> beansByArticleId = new HashMap<>();

    private InformationAdapter searchResultAdapter;
    private SearchHistoryAdapter historyAdapter;
    private LoadingFooterView loadingFooter; // listview的footer
    private InfoStatePanel tipsView; // 状态view

    /**
     * Runs for every edit, including setText from a history pick or the clear button.
     */
    private TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Bumped first so a page request already in flight sees, when it returns, that its
            // text is stale.
            textVersion++;
            // clear搜索结果
            searchResults.clear();
            searchResultAdapter.notifyDataSetChanged();
            tipsView.showContent();
            // 替换成搜索历史的adapter
            switchAdapter(historyAdapter);
            refreshHistory();
            LogUtil2.d("search", "isAutoSearching ? " + isAutoSearching + " keyword " + s.toString());
            // Empty text only shows history; a history pick searches directly, so it skips the
            // timer here.
            if(s.length() > 0 && !isAutoSearching) {
                scheduleSearch(); // 搜索
            }
            isAutoSearching = false;
        }
    };
    private SearchHistoryAdapter.SearchHistoryListener historyClickListener = new SearchHistoryAdapter.SearchHistoryListener() {
        @Override
        public void onKeywordSelected(String keyword) {
            if (!TextUtils.isEmpty(keyword)) {
                // Cancels a delayed search left over from typing, so it does not run a second
                // search as well.
                if (null != searchTimer) {
                    searchTimer.cancel();
                }
                // Must be set before setText, because setText calls afterTextChanged
                // synchronously.
                isAutoSearching = true;
                mEtSearch.setText(keyword);
                mEtSearch.setSelection(keyword.length());
                // A history pick searches at once instead of waiting out the one-second delay, or
                // when the page being loaded has finished.
                if (!isLoading) {
                    startSearch();
                }
            }
        }

        @Override
        public void onHistoryCleared() {
            // Shows the empty-history state once the stored keys are cleared.
            tipsView.showEmpty(getString(R.string.empty_history), true);
        }
    };
    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                // The footer sits at index getCount() after the items, so with 20 results
                // positions 0 to 19 are items and seeing position 20 means the user reached the
                // end and page 2 is asked for.
                if (view.getLastVisiblePosition() == searchResultAdapter.getCount() && listType == resultType) {
                    if (!noMoreData && !isLoading) {
                        loadingFooter.setVisibility(View.VISIBLE);
                        // Raised before loading; handleSearchFailed lowers it again if this page
                        // fails.
                        pageIndex++;
                        loadSearchPage();
                    }
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    };
    /**
     * True from sending a page request until its callback runs; blocks scroll paging, keyboard
     * search, scheduleSearch and an immediate history search.
     */
    private boolean isLoading;
    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // 键盘上的搜索键触发搜索
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                final String keyword = mEtSearch.getText().toString();
                if (!TextUtils.isEmpty(keyword) && !searchPending && !isLoading) {
                    startSearch();
                }
                // Returns true for the search action so the keyboard does not handle it further;
                // other actions fall through.
                return true;
            }
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information_search);
        // initView runs first because initData uses tipsView and the list view it sets up.
        initView();
        initData();
    }

    private void initView() {
        // Binding fills mEtSearch and mListView, which every later line here uses.
        ButterKnife.bind(this);
        if(getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        loadingFooter = new LoadingFooterView(getApplicationContext());
        loadingFooter.setVisibility(View.GONE);
        mEtSearch.addTextChangedListener(searchTextWatcher);
        mEtSearch.setOnEditorActionListener(editorActionListener);
        tipsView = new InfoStatePanel(getApplicationContext(), (LinearLayout) findViewById(R.id.tips_view), mListView);
        tipsView.showContent();
        mListView.setOnScrollListener(scrollListener);
        // The footer is added once and stays through adapter switches; only its visibility
        // changes.
        mListView.addFooterView(loadingFooter);
        findViewById(R.id.iv_cancel).setOnClickListener(this);
    }

    /**
     * Asks SearchKeyManager for stored keys similar to the current text for the current game (id 0
     * when none), then refills historyKeys in place, as it is the list given to historyAdapter,
     * and notifies it.
     */
    private void refreshHistory() {
        //获得历史数据
        String keyword = mEtSearch.getText().toString();
        historyKeys.clear();
        GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
        List<SearchKey> searchKeys = SearchKeyManager.getInstance().getSimilarKeys(keyword, 3, gameItem != null ? gameItem.f_gameId : 0);
        if (null != searchKeys && searchKeys.size() > 0) {
            historyKeys.addAll(searchKeys);
        }
        historyAdapter.notifyDataSetChanged();
    }

    /**
     * Hands searchResults to the result adapter as its items; the activity later changes that list
     * and calls notifyDataSetChanged instead of building a new adapter.
     */
    private void initData() {
        Channel channel = new Channel();
        channel.type = "text";
        channel.channelName = "";
        GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
        AdapterParams adapterParams = new AdapterParams();
        adapterParams.gameInfo = gameItem;
        adapterParams.items = searchResults;
        adapterParams.channel = channel;
        adapterParams.sceneType = 0;
        adapterParams.position = 0;
        adapterParams.searchMode = true;
        searchResultAdapter = new InformationAdapter(this, adapterParams);
        historyAdapter = new SearchHistoryAdapter(getApplicationContext(), historyKeys);
        historyAdapter.setListener(historyClickListener);
        // 显示历史
        switchAdapter(historyAdapter);
        refreshHistory();
        // With no stored keys the panel shows the empty-history message instead of a blank list.
        if (historyKeys.size() == 0) {
            tipsView.showEmpty(getString(R.string.empty_history), true);
        }
        pageIndex = 1;
    }

    /**
     * Resets paging, results and the id map, then loads page 1; used by the timer, the keyboard, a
     * history pick and the stale-page restart.
     */
    private void startSearch() {
        noMoreData = false;
        searchResults.clear();
        beansByArticleId.clear();
        searchResultAdapter.notifyDataSetChanged();
        pageIndex = 1;
        loadSearchPage();
    }

    /**
     * Reads the text at send time and captures textVersion, so the callback can tell whether the
     * text changed while the page loaded.
     */
    private void loadSearchPage() {
        String keyword = mEtSearch.getText().toString();
        if (!TextUtils.isEmpty(keyword)) {
            isLoading = true;
            final int requestTextVersion = textVersion;
            // A searching row shows in the history list while the request runs; the callback
            // removes it.
            historyAdapter.addSearchingItem();
            SearchInfo sceneSearchInfo = new SearchInfo(keyword, pageIndex);
            sceneSearchInfo.setCallback(new NetSceneCallback() {
                @Override
                public void onNetEnd(int errCode, int errSubCode, String description, JSONObject responseData, Object responseCallback) {
                    // The callback hops to the UI thread because it touches views and the fields
                    // the UI listeners read.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            historyAdapter.removeSearchingItem();
                            loadingFooter.setVisibility(View.GONE);
                            isLoading = false;
                            if (requestTextVersion != textVersion) {
                                // The text changed while this page loaded, so its results are
                                // dropped and the current text is searched instead.
                                if (!TextUtils.isEmpty(mEtSearch.getText())) {
                                    startSearch();
                                } else {
                                    // The text was cleared meanwhile, so nothing is searched and
                                    // only the pending flag is dropped.
                                    searchPending = false;
                                }
                                return;
                            }
                            // The first page of a search moves the list from history to results.
                            if (listType != resultType) {
                                switchAdapter(searchResultAdapter);
                            }

                            // Only both codes zero counts as success; anything else goes to the
                            // failure path.
                            if (errCode == 0 && errSubCode == 0) {
                                handleSearchResult(responseData);
                            } else {
                                handleSearchFailed();
                            }
                            searchPending = false;
                        }
                    });
                }
            });
            SceneCenter.getInstance().send(sceneSearchInfo);
            // Every page request, next pages included, stores the keyword with the current time
            // and game id through addOrUpdate.
            SearchKey searchKey = new SearchKey();
            searchKey.f_key = keyword;
            searchKey.f_searchTime = System.currentTimeMillis();
            GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
            searchKey.f_gameId = gameItem != null ? gameItem.f_gameId : 0;
            SearchKeyStorage.getInstance().addOrUpdate(searchKey);
        } else {
            // Empty text sends nothing and leaves isLoading as it was.
            searchPending = false;
        }
    }

    @Override
    public void onClick(View view) {
        // tv_cancel closes the screen; iv_cancel empties the text, and the watcher then runs on
        // that change too.
        int viewId = view.getId();
        if (viewId == R.id.tv_cancel) {
            finish();

        } else if (viewId == R.id.iv_cancel) {
            mEtSearch.setText("");
            searchResults.clear();
            searchResultAdapter.notifyDataSetChanged();
            refreshHistory();
        }
    }

    /**
     * Appends one page of results and ends in the content or empty state depending on whether any
     * results exist so far.
     */
    private synchronized void handleSearchResult(JSONObject jsonObject) {
        JSONObject data = jsonObject.optJSONObject("data");
        if (null != data) {
            int pages = data.optInt("totalPages", -1);
            int cPage = data.optInt("currPage", -1);
            // Missing fields default to -1, so totalPages 3 with currPage 3 marks the last page,
            // and so do both fields missing.
            if (pages == cPage) {
                noMoreData = true;
            }
            JSONArray jsonArray = data.optJSONArray("list");
            if (null != jsonArray && jsonArray.length() > 0) {
                int length = jsonArray.length();
                List<String> articles = new ArrayList<>();
                List<InformationBean> beans = new ArrayList<>();
                for (int i = 0; i < length; i++) {
                    JSONObject article = jsonArray.optJSONObject(i);
                    String articleId = article.optString("iCmtAticleId");
                    int cmtType = article.optInt("iCmtType");
                    int isRedirect = article.optInt("sIsRedirect", -1);
                    // Only items with iCmtType 1 whose sIsRedirect is not 1 (a missing value reads
                    // as -1) ask for comment counts, but every item is still shown.
                    if (cmtType == 1 && isRedirect != 1) {
                        articles.add(articleId);
                    }
                    InformationBean informationBean = new InformationBean(article);
                    beans.add(informationBean);
                    beansByArticleId.put(articleId, informationBean);
                }
                InfoCacheStorage.getInstance().updateReadStatus(beans);
                searchResults.addAll(beans);
                searchResultAdapter.notifyDataSetChanged();
                requestCommentCounts(articles);
            }
        }
        if (searchResults.size() > 0) {
            tipsView.showContent();
        } else {
            tipsView.showEmpty(getString(R.string.search_another_key), true);
        }
    }

    /**
     * With nothing shown yet, the error panel offers a retry of page 1; otherwise the current
     * results stay and pageIndex steps back so the next scroll asks for the failed page again.
     */
    private synchronized void handleSearchFailed() {
        if (searchResults.size() == 0) {
            tipsView.showError(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pageIndex = 1;
                    loadSearchPage();
                    tipsView.showLoading();
                }
            });
        } else {
            pageIndex--;
            tipsView.showContent();
        }
    }

    /**
     * Sends the article ids with the comment source and read domain from GlobalPrefs; the reply is
     * applied on the UI thread, and a failed reply is ignored.
     */
    private void requestCommentCounts(List<String> dataList) {
        if (dataList.size() >= 1) {
            int commentSource = GlobalPrefs.getInstance().getInt("comment_source_value");
            String readDomain = GlobalPrefs.getInstance().getString("comment_read_domain");
            CommentAmountScene commentAmountScene = new CommentAmountScene(dataList, commentSource, readDomain);
            commentAmountScene.setResultCallback(new NetSceneCallback() {
                @Override
                public void onNetEnd(final int errCode, final int errSubCode, String description, final JSONObject responseData, Object responseCallback) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (errCode == 0 && errSubCode == 0) {
                                handleCommentCounts(responseData);
                            }
                        }
                    });
                }
            });
            SceneCenter.getInstance().sendAsync(commentAmountScene);
        }
    }

    /**
     * Copies each returned commentnum, or -1 when absent, into the bean with that targetid; ids
     * not in the map, such as ones from a search already replaced, are skipped.
     */
    @SuppressLint("UseSparseArrays")
    private void handleCommentCounts(JSONObject jsonObject) {
        if (null == jsonObject) {
            return;
        }
        int errCode = jsonObject.optInt("errCode", -1);
        // The body's own errCode is checked too, and it reads as -1 when missing, so such a reply
        // changes nothing.
        if (0 != errCode) {
            return;
        }
        JSONArray jsonArray = jsonObject.optJSONArray("data");
        if (null != jsonArray && jsonArray.length() > 0) {
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                String articleId = jsonObject1.optString("targetid");
                int commentNum = jsonObject1.optInt("commentnum", -1);
                if (beansByArticleId.containsKey(articleId)) {
                    InformationBean informationBean = beansByArticleId.get(articleId);
                    if(informationBean != null) {
                        informationBean.f_commentNum = commentNum;
                    }
                }
            }
            searchResultAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Keeps listType in step with the adapter shown; an adapter of another type leaves listType as
     * it was.
     */
    private void switchAdapter(BaseAdapter adapter) {
        if (adapter instanceof InformationAdapter) {
            listType = resultType;
        } else if (adapter instanceof SearchHistoryAdapter) {
            listType = historyType;
        }
        mListView.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops a pending delayed search from calling startSearch after the screen is
        // gone.
        if (null != searchTimer) {
            searchTimer.cancel();
        }
        super.onDestroy();
    }

    // 输入停止1秒后再搜索
    private void scheduleSearch() {
        // While a page loads the request is dropped, since that page's callback sees the
        // textVersion change and searches the current text itself.
        searchPending = true;
        if (isLoading) {
            LogUtil2.d("search", "is loading data. request rejected");
            searchPending = false;
            return;
        }
        // Cancelling the previous timer means only the last edit in a burst fires: edits at 0.0 s
        // and 0.5 s give one search at 1.5 s.
        if(null != searchTimer) {
            searchTimer.cancel();
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
        String date = simpleDateFormat.format(new Date());
        LogUtil2.d("search", "name " + date);
        // The timer thread is named with the current time only to match the log lines.
        searchTimer = new Timer(date);
        searchTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                LogUtil2.d("search", "execute task name " + Thread.currentThread().getName());
                // The TimerTask runs on the timer's own thread, and startSearch touches views, so
                // it is posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        startSearch();
                    }
                });
            }
        }, 1000);
    }
}
