/*
 * Holds the shared paging state for the moment detail lists and the page-end rule that the
 * subclasses use. A caller resets the loader, builds a request with createRequest, passes the
 * response JSON to parseList, and then calls commitCursor so the next request starts after this
 * page. Subclasses call handlePage from parseList. It sets hasMore and may add a placeholder row
 * to the page before the page is appended to items.
 */
package com.tencent.gamehelper.ui.moment2;

import com.tencent.bible.utils.ListUtils;
import com.tencent.gamehelper.netscene.DeprecatedNetScene;
import com.tencent.gamehelper.ui.moment.ContextWrapper;
import com.tencent.gamehelper.ui.moment.model.FeedListItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseMomentLoader
{
    protected ContextWrapper context;
    protected int pageSize;
    protected int threshold;
    /**
     * Position sent with the next request. Zero means the first page, which handlePage checks
     * before it adds a placeholder.
     */
    protected long cursor;
    protected long lastTime;
    protected int offset;
    protected int total;
    /**
     * Paging value that some subclasses copy from a response and send back. reset sets it to empty
     * again.
     */
    protected String nextParam = "";
    protected boolean loadingMore = false;

    // set from parseHasMore: true once no further page is expected
    protected boolean hasMore;
    protected List<FeedListItem> items = new ArrayList<>();
    /**
     * Ids already loaded, which subclasses use to skip duplicates across pages. reset clears it
     * together with items.
     */
    protected List<Long> commentIds = new ArrayList<>();

    public BaseMomentLoader(ContextWrapper context)
    {
        this.context = context;
        this.pageSize = 20;
        // threshold equals the page size of 20. Without a server flag, a page shorter than 20
        // items counts as the end.
        this.threshold = this.pageSize;
    }

    public abstract DeprecatedNetScene createRequest();

    public abstract List<FeedListItem> parseList(JSONObject json);

    public abstract void commitCursor();

    /**
     * Clears paging position and loaded data only. hasMore and loadingMore keep their values until
     * the next page or setter call.
     */
    public void reset()
    {
        this.cursor = 0L;
        this.lastTime = 0L;
        this.offset = 0;
        this.total = 0;
        this.nextParam = "";
        this.commentIds.clear();
        this.items.clear();
    }


    protected void handlePage(List<FeedListItem> list, JSONObject json)
    {
        this.hasMore = this.parseHasMore(list, json);
        // The placeholder is added only on the first page (cursor 0), when the page is empty and
        // the flag came out true. For example, a first response with an empty list and hasMore 0
        // gets exactly one type-13 item.
        if ((this.cursor == 0L) && (this.hasMore) && (ListUtils.isEmpty(list)))
        {
            list.add(this.createPlaceholder());
        }

    }

    // returns true when the server flag is 0, or, without a flag, when the page is shorter than the threshold
    protected boolean parseHasMore(List<FeedListItem> list, JSONObject json)
    {
        int hasMoreFlag;
        try
        {
            // A missing key gives the sentinel -1. A value that is not an integer throws, and the
            // catch also falls back to -1.
            hasMoreFlag = json.has("hasMore") ? json.getInt("hasMore") : -1;
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            hasMoreFlag = -1;
        }

        if (hasMoreFlag == -1)
        {
            // Example with threshold 20 and no flag: a page of 7 items gives 0, so the method
            // returns true. A page of 20 items gives 1, so it returns false.
            hasMoreFlag = list.size() < this.threshold ? 0 : 1;
        }

        return hasMoreFlag == 0 ? true : false;
    }

    private FeedListItem createPlaceholder()
    {
        FeedListItem placeholder = new FeedListItem();
        placeholder.feedId = 0L;
        // Type 13 marks the placeholder. Its data is null, so any code reading data must check the
        // type first.
        placeholder.type = 13;
        placeholder.data = null;
        return placeholder;
    }

    /**
     * The loader only stores this flag. Callers set it and read it around their own requests.
     */
    public boolean isLoadingMore() {
        return loadingMore;
    }

    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
    }
}
