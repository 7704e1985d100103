/*
 * Deletes one moment on the server. On success it removes the cached feed from storage, if
 * present, and posts ON_STG_FEED_ITEM_DEL with the moment id. The shorter constructor passes 0 as
 * cleId.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.manager.FeedManager;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.storage.FeedStorage;
import com.tencent.gamehelper.view.TGTToast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DeleteMomentScene extends DeprecatedNetScene
{
    protected Map<String, Object> params = new HashMap<String, Object>();

    public DeleteMomentScene(int gameId, long userId, long cleId, long momentId)
    {
        params.put("gameId", gameId);
        params.put("userId", userId);
        params.put("momentId", momentId);
        params.put("cleId", cleId);
    }

    public DeleteMomentScene(int gameId, long userId, long momentId)
    {
        // cleId falls back to 0, and that 0 is still sent as a request parameter.
        this(gameId, userId, 0, momentId);
    }

    @Override
    public String getSceneCmd()
    {
        return "/moment/del";
    }

    @Override
    protected Map<String, Object> getRequestParams()
    {
        return params;
    }

    @Override
    protected int onNetEnd(int taskId, int errId, String errMsg, JSONObject data)
    {
        // On failure only the message is shown; storage and listeners are left untouched.
        if (taskId != 0 || errId != 0) {
            TGTToast.showToast("" + errMsg);
            return 0;
        }
        // The cast relies on the constructor having boxed momentId as a Long.
        long momentId = (Long) params.get("momentId");
        FeedItem feed = FeedManager.getInstance().getItemById(momentId);
        if (feed != null) {
            FeedStorage.getInstance().del(feed, false);
        }
        // Posted even when no cached feed was found, so listeners that hold only the id can still
        // drop it.
        EventCenter.getInstance().post(EventId.ON_STG_FEED_ITEM_DEL, momentId);
        return 0;
    }
}
