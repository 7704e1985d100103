package com.tencent.gamehelper.view.pagerlistview;

import android.app.Activity;
import android.content.Context;
import android.widget.BaseAdapter;

import com.tencent.gamehelper.netscene.base.NetScene;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter of a PageListView: it builds the request of the next page, reads each answered
 * page into dataList and says when the last page has come. currentPage counts the pages loaded
 * since the last refresh, so the first request asks for page 0.
 * Subclasses override one name of each group; the others hand on to it:
 * - request of the next page: createRequest, createScene, createNetScene, createLoadRequest,
 *   createLoadMoreScene
 * - items of a page: parseItems, parseList, parseContactRows, parseCommentList, parseLoadMoreItems
 * - loading footer: showLoadingFooter, appendLoadingFoot / hideLoadingFooter, removeLoadingFoot,
 *   removeLoadingFooter
 * - cache: loadCachedData, loadCache / saveData, saveCache
 * - back to the start: refresh, clearData, clearAll
 */
public abstract class PagerListAdapter<T> extends BaseAdapter {

    protected Context context;
    /** The context when it is an activity, else null. */
    protected Activity activity;
    protected List<T> dataList = new ArrayList<>();
    /** dataList under the name some adapters use: the same list. */
    protected final List<T> items = dataList;
    /** Pages loaded since the last refresh. */
    protected int currentPage = 0;
    /** The page a TwinPageListView asks for when it loads newer items. */
    protected int refreshPage = 0;
    public boolean lastPage = false;
    public boolean loading = false;
    public int page = 1;

    public PagerListAdapter(Context context) {
        this.context = context;
        this.activity = context instanceof Activity ? (Activity) context : null;
    }

    public NetScene createRequest() {
        return createScene();
    }

    public NetScene createScene() {
        return createNetScene();
    }

    public NetScene createNetScene() {
        return createLoadRequest();
    }

    public NetScene createLoadRequest() {
        return createLoadMoreScene();
    }

    public NetScene createLoadMoreScene() {
        return null;
    }

    /** The request of newer items, for a TwinPageListView; null when there is none. */
    public NetScene createRefreshScene() {
        return null;
    }

    public List<T> parseItems(JSONObject response) {
        return parseList(response);
    }

    public List<T> parseList(JSONObject response) {
        return parseContactRows(response);
    }

    public List<T> parseContactRows(JSONObject response) {
        return parseCommentList(response);
    }

    public List<T> parseCommentList(JSONObject response) {
        return parseLoadMoreItems(response);
    }

    public List<T> parseLoadMoreItems(JSONObject response) {
        return new ArrayList<>();
    }

    public List<T> parseRefreshItems(JSONObject response) {
        return new ArrayList<>();
    }

    public boolean isLastPage(JSONObject response) {
        return !hasMoreData(response);
    }

    public boolean hasMoreData(JSONObject response) {
        return true;
    }

    /** Whether a TwinPageListView has loaded every newer item. */
    public boolean isRefreshFinished(JSONObject response) {
        return true;
    }

    public void showLoadingFooter() {
        appendLoadingFoot();
    }

    public void appendLoadingFoot() {
    }

    public void hideLoadingFooter() {
        removeLoadingFoot();
    }

    public void removeLoadingFoot() {
        removeLoadingFooter();
    }

    public void removeLoadingFooter() {
    }

    public void loadCachedData() {
        loadCache();
    }

    public void loadCache() {
    }

    public void saveData(JSONObject response, Object extra) {
        saveCache(response, extra);
    }

    public void saveCache(JSONObject response, Object extra) {
    }

    /** Starts again from the first page. */
    public void refresh() {
        currentPage = 0;
        refreshPage = 0;
        lastPage = false;
        clearData();
    }

    public void clearData() {
        clearAll();
    }

    public void clearAll() {
        dataList.clear();
        notifyDataSetChanged();
    }

    /**
     * Takes in one answered page: the first page replaces the list, later ones are appended.
     * extra is the object the request carried, handed on to saveData.
     */
    public void onResponse(JSONObject response, Object extra) {
        List<T> page = parseItems(response);
        hideLoadingFooter();
        if (currentPage == 0) {
            dataList.clear();
        }
        if (page != null) {
            dataList.addAll(page);
        }
        currentPage++;
        lastPage = isLastPage(response);
        if (currentPage == 1) {
            saveData(response, extra);
        }
        notifyDataSetChanged();
    }

    /** Takes in a page of newer items for a TwinPageListView. */
    public void onRefreshResponse(JSONObject response, Object extra) {
        List<T> items = parseRefreshItems(response);
        if (items != null && !items.isEmpty()) {
            prependItems(items);
        }
        refreshPage++;
        notifyDataSetChanged();
    }

    public void prependItems(List<T> items) {
        dataList.addAll(0, items);
    }

    /** A load has ended, whatever its result. */
    public void onLoadFinished() {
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
        return position;
    }
}
