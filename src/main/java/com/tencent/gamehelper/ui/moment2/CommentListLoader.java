/*
 * Loads a feed's top-level comments page by page and keeps the loaded list in step with local
 * edits. Each response becomes type-10 items, skipping comment ids already in commentIds, and the
 * response's lastId becomes the cursor once commitCursor runs. The next request sends that cursor,
 * the time of the matching loaded comment, and all loaded ids joined by a bar. addComment,
 * removeComment and updateLike change items and reply lists in place, so the list reflects the
 * user's own actions without a reload.
 */
package com.tencent.gamehelper.ui.moment2;

import android.text.TextUtils;

import com.tencent.common.util.JsonUtil;
import com.tencent.gamehelper.netscene.CommentListScene;
import com.tencent.gamehelper.netscene.DeprecatedNetScene;
import com.tencent.gamehelper.ui.moment.ContextWrapper;
import com.tencent.gamehelper.ui.moment.model.CommentItem;
import com.tencent.gamehelper.ui.moment.model.FeedListItem;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentListLoader extends BaseMomentLoader
{

    /**
     * lastId from the latest response. It is held here until commitCursor copies it into cursor.
     */
    private long lastId = 0L;

    public CommentListLoader(ContextWrapper wrapper)
    {
        super(wrapper);
    }

    @Override
    public DeprecatedNetScene createRequest()
    {
        // Looks the cursor id up among loaded comments. On the first page the cursor is 0, nothing
        // matches, and the time sent is 0.
        long cursorTime = this.findCommentTime(this.cursor);
        String loadedIds = null;
        synchronized (this) {
            try
            {
                // Example: ids 5, 8 and 9 become "5|8|9". If joining fails, loadedIds stays null
                // and the request is still built.
                loadedIds = TextUtils.join("|", this.commentIds);
            }
            catch (ConcurrentModificationException e)
            {
                e.printStackTrace();
            }
        }
        return new CommentListScene(this.context.gameId, this.context.userId, this.context.feedId, this.cursor, cursorTime, loadedIds, this.nextParam);
    }

    @Override
    public List<FeedListItem> parseList(JSONObject json)
    {
        List<FeedListItem> result = new ArrayList<>();
        int whiteStatus;

        try
        {
            JSONArray array = json.getJSONArray("list");
            // whiteStatus defaults to 0 when missing and is passed into every parsed comment.
            whiteStatus = json.optInt("whiteStatus", 0);

            for (int index = 0; index < array.length(); ++index) {
                CommentItem comment = CommentItem.initFromJson(array.getJSONObject(index), 0L, whiteStatus);
                // Skips comments already loaded from an earlier page or added locally through
                // addComment.
                if (!this.commentIds.contains(comment.commentId)) {
                    result.add(FeedListItem.fromComment(this.context.feedId, comment));
                    this.commentIds.add(comment.commentId);
                }
            }

            // drop the oldest ids so that at most 200 are kept
            int overflow = this.commentIds.size() - 200;
            // Example: with 205 ids, overflow is 5. The loop removes the first five entries and
            // breaks when removed reaches 5, leaving 200.
            if (overflow > 0) {
                int removed = 0;
                Iterator<Long> iterator = this.commentIds.iterator();

                while (iterator.hasNext()) {
                    if (removed++ >= overflow) {
                        break;
                    }
                    iterator.next();
                    iterator.remove();
                }
            }
        }
        catch (JSONException e)
        {
            // On a JSON error, the items parsed before it are kept and the rest of the method
            // still runs.
            e.printStackTrace();
        }
        // handlePage runs before the new lastId is read. Its cursor check therefore still sees the
        // cursor this page was requested with.
        this.handlePage(result, json);
        // optLong gives 0 and optString gives an empty string when the key is missing.
        this.lastId = json.optLong("lastId");
        this.nextParam = json.optString("nextParam");
        this.items.addAll(result);
        return result;
    }

    @Override
    public void commitCursor()
    {
        this.cursor = this.lastId;
    }

    /**
     * Walks items from the end backwards and returns the time of the first type-10 comment with
     * this id, or 0 if none is loaded.
     */
    private long findCommentTime(long commentId)
    {
        for(int index = this.items.size() - 1; index >= 0; --index) {
            FeedListItem item = this.items.get(index);
            if (item.type == 10) {
                CommentItem comment = (CommentItem)item.data;
                if (comment.commentId == commentId) {
                    return comment.time;
                }
            }
        }
        return 0L;
    }

    public void addComment(CommentItem comment) {
        // rootCommentId 0 marks a top-level comment. Any other value names the loaded comment this
        // one replies to.
        if (comment.rootCommentId == 0L) {
            // Recording the id lets parseList skip this comment if a later page returns it.
            this.commentIds.add(comment.commentId);

            for(int index = 0; index < this.items.size(); ++index) {
                FeedListItem item = this.items.get(index);
                if (item.type == 10 && item.data instanceof CommentItem) {
                    CommentItem existing = (CommentItem)item.data;
                    // Only the comment just added keeps the isNewPublish mark.
                    if (existing.isNewPublish) {
                        existing.isNewPublish = false;
                    }
                }
            }

            // Inserted at the head so the new comment shows first.
            this.items.add(0, FeedListItem.fromComment(this.context.feedId, comment));
        } else {
            // If the root comment is not among the loaded items, the reply is not stored anywhere.
            for(int index = 0; index < this.items.size(); ++index) {
                FeedListItem item = this.items.get(index);
                if (item.type == 10) {
                    CommentItem root = (CommentItem)item.data;
                    if (root.commentId == comment.rootCommentId) {

                        for (CommentItem commentItem : root.replyList) {
                            if (commentItem.isNewPublish) {
                                commentItem.isNewPublish = false;
                            }
                        }
                        root.replyList.add(0, comment);
                        // The reply count is a string and changes only when it parses as a number.
                        // For example, "4" becomes "5".
                        if (JsonUtil.isNumeric(root.replyTotal)) {
                            long replyTotal = JsonUtil.toLong(root.replyTotal) + 1L;
                            root.replyTotal = "" + replyTotal;
                        }
                        break;
                    }
                }
            }
        }
    }

    public void removeComment(CommentItem comment) {
        if (comment.rootCommentId == 0L) {
            // Long.valueOf makes this remove by value rather than by position.
            this.commentIds.remove(Long.valueOf(comment.commentId));

            Iterator<FeedListItem> iterator = this.items.iterator();
            FeedListItem item;
            // Stops at the first type-10 item with the same id and removes it through the
            // iterator. It returns without change if nothing matches.
            do {
                if (!iterator.hasNext()) {
                    return;
                }

                item = iterator.next();
            } while(item.type != 10 || ((CommentItem)item.data).commentId != comment.commentId);

            iterator.remove();
        } else {
            for(int index = 0; index < this.items.size(); ++index) {
                FeedListItem item = this.items.get(index);
                if (item.type == 10) {
                    CommentItem root = (CommentItem)item.data;
                    if (root.commentId == comment.rootCommentId) {
                        Iterator<CommentItem> iterator = root.replyList.iterator();

                        while (iterator.hasNext()) {
                            CommentItem reply = iterator.next();
                            if (reply.commentId == comment.commentId) {
                                iterator.remove();
                                // Decrements replyTotal only when it is numeric. For example, "5"
                                // becomes "4".
                                if (JsonUtil.isNumeric(root.replyTotal)) {
                                    long replyTotal = JsonUtil.toLong(root.replyTotal) - 1L;
                                    root.replyTotal = "" + replyTotal;
                                }

                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * isLike 0 means unlike and subtracts one; any other value adds one. The total is clamped at
     * 0, so "0" with an unlike stays "0". A non-numeric total is left as it is.
     */
    public void updateLike(long commentId, int isLike) {
        for(int index = 0; index < this.items.size(); ++index) {
            FeedListItem item = this.items.get(index);
            if (item.type == 10) {
                CommentItem comment = (CommentItem)item.data;
                if (comment.commentId == commentId) {
                    comment.isLike = isLike;
                    if (JsonUtil.isNumeric(comment.likeTotal)) {
                        long likeTotal = JsonUtil.toLong(comment.likeTotal) + (long)(isLike == 0 ? -1 : 1);
                        comment.likeTotal = "" + Math.max(likeTotal, 0L);
                    }
                    // A match on a top-level comment ends the whole scan.
                    break;
                }

                if (comment.replyList != null && comment.replyList.size() > 0) {
                    Iterator<CommentItem> iterator = comment.replyList.iterator();

                    while (iterator.hasNext()) {
                        CommentItem reply = iterator.next();
                        if (reply != null && reply.commentId == commentId) {
                            reply.isLike = isLike;
                            if (JsonUtil.isNumeric(reply.likeTotal)) {
                                long likeTotal = JsonUtil.toLong(reply.likeTotal) + (long)(isLike == 0 ? -1 : 1);
                                reply.likeTotal = "" + Math.max(likeTotal, 0L);
                            }
                            // This break leaves only the reply loop, so later top-level items are
                            // still scanned.
                            break;
                        }
                    }
                }
            }
        }

    }
}
