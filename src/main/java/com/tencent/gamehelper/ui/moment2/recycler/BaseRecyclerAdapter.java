/*
 * Generic RecyclerView adapter that keeps a list of items and an optional single header view at
 * adapter position 0. When a header is set, every item's adapter position is its list index plus
 * one. The final getItemViewType, onCreateViewHolder and onBindViewHolder convert adapter
 * positions to list indexes and pass them to the subclass hooks resolveViewType,
 * createItemViewHolder and bindItem. Paging state (cursor, page, pageToken, hasMore) sits beside
 * the item list, and reset clears all of it in one call.
 */
package com.tencent.gamehelper.ui.moment2.recycler;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.gamehelper.netscene.DeprecatedNetScene;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * RecyclerView Adapter 基类
 * @param <T> 数据类型
 * @param <K> ViewHolder 类型
 */
public abstract class BaseRecyclerAdapter<T, K extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<K>
{
    /**
     * Reserved view type for the header row; a subclass's resolveViewType must never return -1000,
     * or that item would be built and skipped as a header.
     */
    private static final int TYPE_HEADER_VIEW = -1000;

    protected Activity activity;
    protected RecyclerView recyclerView;
    /**
     * Null means no header; getItemCount, getItemViewType and findItemView all shift positions
     * only when this is non-null.
     */
    private View headerView;

    // 当前页面的数据
    protected List<T> items = new ArrayList<>();
    // 是否还有更多数据
    protected boolean hasMore = false;

    /**
     * Paging token that reset restores to an empty string.
     */
    protected String pageToken = "";

    protected BaseRecyclerAdapter(Activity activity, RecyclerView recyclerView) {
        this.activity = activity;
        this.recyclerView = recyclerView;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        // A full refresh is used because adding a header moves every item down one adapter
        // position.
        notifyDataSetChanged();
    }

    public void removeHeaderView() {
        if (headerView != null) {
            notifyDataSetChanged();
            headerView = null;
        }
    }
    public View getHeaderView() {
        return headerView;
    }

    protected boolean isLoadMoreEnabled() {
        return false;
    }

    /**
     * 子类必须实现下面方法
     */
    public abstract int resolveViewType(int pos);
    public abstract K createItemViewHolder(ViewGroup parent, int viewType);
    /**
     * Receives the list index, already corrected for the header, not the raw adapter position.
     */
    public abstract void bindItem(K holder, int position);
    public abstract void release();

    /**
     * 子类按需实现或复写下面各个方法
     */
    public void onExtraData(JSONObject extra, Object cursor) {}

    public abstract DeprecatedNetScene createRequest();

    public void onRangeChanged(int positionStart, int itemCount) {}

    public void onPreLoad() {}
    public void onPostLoad() {}

    public abstract void requestRefresh();
    public abstract void requestMore();

    public void onAttachRecyclerView(RecyclerView recyclerView) {}


    public void clearItems() {
        items.size();
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * 把数组插入到{@link BaseRecyclerAdapter#items}前, 不刷新列表.
     * @param prepends 准备插入的数据
     *
     */
    public void prependItems(List<T> prepends) {
        // A null list leaves items untouched; otherwise a new list is built with the prepends
        // first, e.g. prepends [a, b] and items [c] give [a, b, c]. The caller must notify the
        // adapter itself.
        if (prepends != null) {
            List<T> newList = new ArrayList<>();
            newList.addAll(prepends);
            newList.addAll(items);
            items = newList;
        }
    }

    /**
     * 把数组追加到{@link BaseRecyclerAdapter#items}后, 并刷新列表.
     * @param appends 准备插入的数据
     */
    public void appendItems(List<T> appends) {
        items.size();
        // A null list adds nothing, but the adapter is still refreshed.
        if (appends != null) {
            appends.size();
            items.addAll(appends);
        }
        notifyDataSetChanged();
    }

    public void onItemsLoaded(List<T> loaded) {
    }

    public abstract boolean handleResponse(List<T> items, JSONObject extra);

    public abstract List<T> parseItems(JSONObject data, boolean refresh);

    // 当前使用的游标
    protected long cursor;
    /**
     * Boxes the primitive cursor, so the result is never null; it is 0 after reset.
     */
    public Long getCursor() {
        return cursor;
    }

    protected int page;
    public int getPage() {
        return page;
    }

    // 是否还有更多数据
    public boolean isHasMore() {
        return hasMore;
    }
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    // 重设页面状态
    public void reset() {
        // clearItems notifies the adapter before the paging fields return to zero and an empty
        // token.
        clearItems();
        cursor = 0;
        hasMore = false;
        page = 0;
        pageToken = "";
    }

    // 适配头部后真实的position
    public View findItemView(int position) {
        // The RecyclerView must use a LinearLayoutManager or a subclass, or this cast throws
        // ClassCastException.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (headerView != null) {
            // The header occupies position 0, so list index 3 is looked up at adapter position 4.
            return layoutManager.findViewByPosition(position + 1);
        }
        return layoutManager.findViewByPosition(position);
    }

    /**
     * Plain holder that wraps the shared headerView for the header row.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public int getItemCount() {
        // With 5 items and a header the adapter reports 6 rows.
        return headerView == null ? items.size() : items.size() + 1;
    }

    @Override
    public final int getItemViewType(int position) {
        // With a header, position 0 is the header and position 3 asks resolveViewType(2); without
        // one, positions pass through unchanged.
        return !(headerView != null && position == 0) ? resolveViewType(headerView != null ? position - 1 : position) : TYPE_HEADER_VIEW;
    }

    @Override
    public final K onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header holder is cast to K without a check; subclasses never see it because
        // onBindViewHolder skips the header row.
        return viewType == TYPE_HEADER_VIEW ? (K)new HeaderViewHolder(headerView) : createItemViewHolder(parent, viewType);
    }

    @Override
    public final void onBindViewHolder(K holder, int position) {
        // The header row needs no binding, so bindItem runs only for item rows.
        if (getItemViewType(position) != TYPE_HEADER_VIEW) {
            bindItem(holder, headerView != null ? position - 1 : position);
        }
    }
}
