/*
 * Deletes several moments in one request. The ids are serialized into a single JSON array string
 * for /moment/delmoment. On success each id is removed from storage if it is cached and announced
 * with its own ON_STG_FEED_ITEM_DEL event.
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

import org.json.JSONArray;
import org.json.JSONObject;

public class DeleteMomentsScene extends DeprecatedNetScene
{
    protected Map<String, Object> params = new HashMap<String, Object>();
    /**
     * The raw ids are kept for the success path, since params holds only their JSON text.
     */
    private long[] momentIds;

    public DeleteMomentsScene(int gameId, long... momentIds)
    {
        // For ids 5 and 7 the loop builds the string [5,7]. A null array leaves this null, and the
        // momentIds parameter is then sent as null.
        String momentIdsArray = null;
        if (momentIds != null) {
            JSONArray ids = new JSONArray();
            for (int i = 0; i < momentIds.length; i++) {
                ids.put(momentIds[i]);
            }
            momentIdsArray = ids.toString();
        }
        this.momentIds = momentIds;
        params.put("gameId", gameId);
        params.put("momentIds", momentIdsArray);
    }

    @Override
    public String getSceneCmd()
    {
        return "/moment/delmoment";
    }

    @Override
    protected Map<String, Object> getRequestParams()
    {
        return params;
    }

    @Override
    protected int onNetEnd(int taskId, int errId, String errMsg, JSONObject data)
    {
        // A null id array also takes this branch, so even a successful reply then only shows the
        // message.
        if (taskId != 0 || errId != 0 || momentIds == null) {
            TGTToast.showToast("" + errMsg);
            return 0;
        }
        long momentId;
        for (int i = 0; i < momentIds.length; i++) {
            momentId = momentIds[i];
            FeedItem feed = FeedManager.getInstance().getItemById(momentId);
            if (feed != null) {
                FeedStorage.getInstance().del(feed, false);
            }
            // One event is posted per id, whether or not a cached feed existed for it.
            EventCenter.getInstance().post(EventId.ON_STG_FEED_ITEM_DEL, momentId);
        }
        return 0;
    }
}
