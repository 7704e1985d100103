/*
 * Loads the reposts of a feed as type-12 items, paging by the lastId and lastTime of each
 * response. Parsed entries whose feedId is already in commentIds are skipped, so a repost appears
 * once across pages. removeForward lets the caller drop one repost locally and forget its id, so a
 * later page can bring it back.
 */
package com.tencent.gamehelper.ui.moment2;

import com.tencent.gamehelper.netscene.DeprecatedNetScene;
import com.tencent.gamehelper.netscene.ForwardListScene;
import com.tencent.gamehelper.ui.moment.ContextWrapper;
import com.tencent.gamehelper.ui.moment.model.CommentItem;
import com.tencent.gamehelper.ui.moment.model.FeedListItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedRepostLoader extends BaseMomentLoader
{
    /**
     * lastId from the latest response, which commitCursor copies into cursor. lastTime, by
     * contrast, is stored at once and sent by the next createRequest.
     */
    private long lastId;

    public FeedRepostLoader(ContextWrapper wrapper)
    {
        super(wrapper);
    }

    @Override
    public DeprecatedNetScene createRequest()
    {
        return new ForwardListScene(this.context.userId, this.context.feedId, this.cursor, this.lastTime);
    }

    @Override
    public List<FeedListItem> parseList(JSONObject json)
    {
        List<FeedListItem> result = new ArrayList<>();

        try
        {
            JSONArray array = json.getJSONArray("list");

            for (int index = 0; index < array.length(); ++index) {
                CommentItem comment = CommentItem.initFromForwardJson(array.getJSONObject(index));
                if (!this.commentIds.contains(comment.feedId))
                {
                    FeedListItem item = FeedListItem.fromComment(this.context.feedId, comment);
                    // Type 12 marks the item as a repost. removeForward only looks at items of
                    // this type.
                    item.type = 12;
                    result.add(item);
                    // This stores the repost's feedId, which the check above also reads.
                    // removeForward also removes by feedId.
                    this.commentIds.add(comment.feedId);
                }
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        // Missing keys give 0. handlePage reads cursor, not these fields, so reading them first
        // does not change its result.
        this.lastId = json.optLong("lastId");
        this.lastTime = json.optLong("lastTime");
        this.handlePage(result, json);
        this.items.addAll(result);
        return result;
    }

    @Override
    public void commitCursor()
    {
        this.cursor = this.lastId;
    }

    public void removeForward(long feedId) {
        Iterator<FeedListItem> iterator = this.items.iterator();

        while (iterator.hasNext()) {
            FeedListItem item = iterator.next();
            // Other item types, such as the type-13 placeholder, are skipped before data is cast.
            if (item.type != 12) {
                continue;
            }

            CommentItem comment = (CommentItem)item.data;
            if (comment.feedId == feedId) {
                iterator.remove();
                this.commentIds.remove(Long.valueOf(comment.feedId));
                break;
            }
        }
    }
}
