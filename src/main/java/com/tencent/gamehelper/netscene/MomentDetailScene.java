/*
 * Fetches one moment's detail and merges it into local storage. The parsed server item is added
 * when the moment is not cached; otherwise it replaces the cached item but keeps that item's
 * comment list. When notifyEvent is set, an ADD event follows for a new publish and a MOD event
 * otherwise; a nonzero forwardFromId also triggers a forward event. Callers set publishSource and
 * forwardFromId directly on the instance before the reply arrives.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.global.PrefsHelper;
import com.tencent.gamehelper.manager.FeedManager;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.storage.FeedStorage;
import com.tencent.gamehelper.ui.moment.model.MomentPageConfig;
import com.tencent.gamehelper.view.TGTToast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MomentDetailScene extends DeprecatedNetScene
{
    /**  转发来源，转发源动态ID */
    public long forwardFromId;

    /**
     * Copied onto the server item only on the publish path with notifyEvent set, just before
     * ON_STG_FEED_ITEM_ADD is posted.
     */
    public String publishSource;

    /**
     * When events are enabled, chooses an ADD event over a MOD event.
     */
    private boolean isPublish;

    /**
     * When false, onNetEnd still stores the item but posts neither ADD nor MOD; the forward event
     * does not depend on this flag.
     */
    private boolean notifyEvent;

    /**
     * Only decides which error toasts appear; success handling ignores it.
     */
    private boolean quiet;

    private Map<String, Object> params = new HashMap<String, Object>();

    /**
     * notifyEvent defaults to false here.
     */
    public MomentDetailScene(int gameId, long userId, long roleId, long momentId, boolean isPublished, boolean quiet)
    {
        this(gameId, userId, roleId, momentId, isPublished, quiet, false);
    }

    /**
     * isPublish, quiet and notifyEvent all default to false.
     */
    public MomentDetailScene(int gameId, long userId, long roleId, long momentId)
    {
        this(gameId, userId, roleId, momentId, false, false);
    }

    public MomentDetailScene(int gameId, long userId, long roleId, long momentId, boolean isPublish, boolean quiet, boolean notifyEvent)
    {
        params.put("gameId", gameId);
        params.put("userId", userId);
        params.put("roleId", roleId);
        params.put("momentId", momentId);
        params.put("apiVersion", PrefsHelper.getDefault().getInt2("MOMENT_UI_TYPE") == 1 ? 1 : 0);

        this.isPublish = isPublish;
        this.quiet = quiet;
        this.notifyEvent = notifyEvent;
    }

    @Override
    public String getSceneCmd()
    {
        return "/moment/detail";
    }

    @Override
    protected Map<String, Object> getRequestParams()
    {
        return params;
    }

    @Override
    protected int onNetEnd(int taskId, int errId, String errMsg, JSONObject data)
    {
        if (taskId != 0 || errId != 0) {
            // server error -31007 is only shown when quiet is set
            if (quiet || taskId != 1 || errId != -31007) {
                TGTToast.showToast("" + errMsg);
            }
            return 0;
        }
        try {
            // The feed sits under the data key. If the key is missing, a JSONException is caught
            // below, and nothing is stored or posted.
            JSONObject feedJson = data.getJSONObject("data");
            final FeedItem serverItem = FeedItem.initFromJson(feedJson);
            // Display data is derived from the two page configs before the item is stored.
            serverItem.refreshDisplayData(MomentPageConfig.getPrimaryDisplayConfig(), MomentPageConfig.getSecondaryDisplayConfig());
            final long feedId = serverItem.f_feedId;
            FeedItem item = FeedManager.getInstance().getItemById(feedId);
            if (item == null) { // 不存在这个moment
                // Any comment list parsed from the reply is dropped for a moment not yet cached.
                serverItem.f_commentList = null;
                FeedStorage.getInstance().add(serverItem, false);
            } else {
                // For a cached moment the local comment list is carried over, so the update keeps
                // comments that were already loaded.
                serverItem.f_commentList = item.f_commentList;
                FeedStorage.getInstance().update(serverItem, false);
            }
            if(notifyEvent) {
                if (isPublish) {
                    // Set after the storage call and only on the publish path, then parsed again
                    // before the ADD event is posted.
                    serverItem.isNewPublish = true;
                    serverItem.publishSource = publishSource;
                    serverItem.parseFeedData();
                    EventCenter.getInstance().post(EventId.ON_STG_FEED_ITEM_ADD, serverItem);
                } else {
                    EventCenter.getInstance().post(EventId.ON_STG_FEED_ITEM_MOD, serverItem);
                }
            }
            if (forwardFromId != 0) {
                // The payload is an Object array: the fetched feed id first, then the source id.
                EventCenter.getInstance().post(EventId.ON_MOMENT_FORWORD, new Object[]{serverItem.f_feedId, forwardFromId});
            }
        } catch(JSONException e){
            e.printStackTrace();
        }
        return 0;
    }
}
