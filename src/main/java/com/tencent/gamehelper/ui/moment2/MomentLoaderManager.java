/*
 * Keeps one loader per list type and forwards paging calls to the selected one. Loaders are
 * created on first selection and cached, so switching between list types keeps each list's items
 * and cursor. The paging methods act on the current loader. addComment, removeComment, updateLike
 * and removeForward instead look up the comment or repost loader by type and act on it whether or
 * not it is current. They do nothing if that loader was never created.
 */
package com.tencent.gamehelper.ui.moment2;

import com.tencent.gamehelper.netscene.DeprecatedNetScene;
import com.tencent.gamehelper.ui.moment.ContextWrapper;
import com.tencent.gamehelper.ui.moment.model.CommentItem;
import com.tencent.gamehelper.ui.moment.model.FeedListItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MomentLoaderManager
{
    private ContextWrapper context;
    private Map<Integer, BaseMomentLoader> loaderCache;
    private BaseMomentLoader currentLoader;

    public MomentLoaderManager(ContextWrapper wrapper, int type)
    {
        this.loaderCache = new HashMap<>();
        this.context = wrapper;
        // The constructor selects a loader right away. The type passed must be 10, 11 or 12 for
        // the delegating methods to have a loader to call.
        this.selectLoader(type);
    }

    public void selectLoader(int type)
    {
        this.currentLoader = this.getOrCreateLoader(type);
    }

    private BaseMomentLoader getOrCreateLoader(int type)
    {
        BaseMomentLoader loader = null;
        // For any type other than 10, 11 or 12, createLoader returns null. That null is cached and
        // made current, and each later selection of the type tries again.
        if (this.loaderCache.keySet().contains(type))
        {
            loader = loaderCache.get(type);
        }

        if (loader == null)
        {
            loader = this.createLoader(type);
            this.loaderCache.put(type, loader);
        }

        return loader;
    }

    /**
     * Unlike getOrCreateLoader, this never creates a loader. Edits aimed at a list that was never
     * opened are therefore not applied.
     */
    private BaseMomentLoader findLoader(int type)
    {
        return this.loaderCache.keySet().contains(type) ? loaderCache.get(type) : null;
    }

    private BaseMomentLoader createLoader(int type)
    {
        BaseMomentLoader loader = null;
        switch (type)
        {
            case 10:
                loader = new CommentListLoader(this.context);
                break;
            case 11:
                loader = new ForwardListLoader(this.context);
                break;
            case 12:
                loader = new FeedRepostLoader(this.context);
                break;
            default:
                break;
        }

        return loader;
    }

    /**
     * After this, selectLoader must run before any paging method, since they all dereference
     * currentLoader.
     */
    public void clearLoaders()
    {
        this.currentLoader = null;
        this.loaderCache.clear();
    }

    public void resetCurrent()
    {
        this.currentLoader.reset();
    }

    public long getCursor()
    {
        return this.currentLoader.cursor;
    }

    public boolean hasMore()
    {
        return this.currentLoader.hasMore;
    }

    public DeprecatedNetScene createRequest()
    {
        return this.currentLoader.createRequest();
    }

    /**
     * Returns the loader's own list, not a copy, so the caller sees later pages and local edits.
     */
    public List<FeedListItem> getItems()
    {
        return this.currentLoader.items;
    }

    public List<FeedListItem> parseList(JSONObject json)
    {
        return this.currentLoader.parseList(json);
    }

    public void commitCursor()
    {
        this.currentLoader.commitCursor();
    }

    public void addComment(CommentItem comment)
    {
        // 10 is the comment loader's key. The instanceof test also rules out null.
        BaseMomentLoader loader = this.findLoader(10);
        if (loader != null && loader instanceof CommentListLoader)
        {
            ((CommentListLoader)loader).addComment(comment);
        }

    }

    public void removeComment(CommentItem comment)
    {
        BaseMomentLoader loader = this.findLoader(10);
        if (loader != null && loader instanceof CommentListLoader)
        {
            ((CommentListLoader)loader).removeComment(comment);
        }

    }

    public void updateLike(long commentId, int isLike)
    {
        BaseMomentLoader loader = this.findLoader(10);
        if (loader != null && loader instanceof CommentListLoader)
        {
            ((CommentListLoader)loader).updateLike(commentId, isLike);
        }

    }

    public void removeForward(long feedId)
    {
        // 12 is the repost loader's key, matching the type createLoader uses for FeedRepostLoader.
        BaseMomentLoader loader = this.findLoader(12);
        if (loader != null && loader instanceof FeedRepostLoader)
        {
            ((FeedRepostLoader)loader).removeForward(feedId);
        }

    }

    public boolean isLoadingMore() {
        return currentLoader.isLoadingMore();
    }

    public void setLoadingMore(boolean loadingMore) {
        currentLoader.setLoadingMore(loadingMore);
    }
}
