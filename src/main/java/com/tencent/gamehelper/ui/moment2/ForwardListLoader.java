/*
 * Loads a list for a feed through LikeListScene and shows each entry as a type-11 item. Entries go
 * through the same forward-JSON parser as reposts but with no duplicate check. commentIds is
 * therefore never filled here, and a repeated entry shows twice. Paging uses lastId through
 * commitCursor and lastTime directly.
 */
package com.tencent.gamehelper.ui.moment2;

import com.tencent.gamehelper.netscene.DeprecatedNetScene;
import com.tencent.gamehelper.netscene.LikeListScene;
import com.tencent.gamehelper.ui.moment.ContextWrapper;
import com.tencent.gamehelper.ui.moment.model.CommentItem;
import com.tencent.gamehelper.ui.moment.model.FeedListItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ForwardListLoader extends BaseMomentLoader
{
    private long lastId;

    public ForwardListLoader(ContextWrapper wrapper)
    {
        super(wrapper);
    }

    @Override
    public DeprecatedNetScene createRequest()
    {
        return new LikeListScene(this.context.userId, this.context.feedId, this.cursor, this.lastTime);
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
                FeedListItem item = FeedListItem.fromComment(this.context.feedId, comment);
                item.type = 11;
                result.add(item);
            }
        }
        catch (JSONException e)
        {
            // On a JSON error, the entries parsed so far are still added and the paging values are
            // still read.
            e.printStackTrace();
        }

        // Missing keys give 0 for both values.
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
}
