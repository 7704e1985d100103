/*
 * Sends one moment-detail request. For a successful reply, parseData turns its data object into a
 * FeedItem; onDataReady then passes that item, or a failure, to the callback given to setCallback.
 * The callback field is read only when the reply arrives, so a callback set after loadFeed still
 * receives it; with none set, the reply is dropped.
 */
package com.tencent.gamehelper.immersionvideo;

import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.netscene.AsyncNetCallback;
import com.tencent.gamehelper.netscene.MomentDetailScene;
import com.tencent.gamehelper.netscene.SceneCenter;

import org.json.JSONObject;

/** Loads one moment (the original of a forwarded one) for a page of the immersive list. */
class FeedLoader {

    /** Told on the main thread of the loaded moment, or of the failure's code and message. */
    interface ForwardCallback {
        void onLoaded(FeedItem feedItem);

        void onFailed(int errCode, String errMsg);
    }

    private ForwardCallback callback;

    void setCallback(ForwardCallback callback) {
        this.callback = callback;
    }

    void loadFeed(long userId, long feedId, int gameId, long roleId) {
        MomentDetailScene scene = new MomentDetailScene(gameId, userId, roleId, feedId);
        scene.setCallback(new AsyncNetCallback<FeedItem>() {
            @Override
            protected FeedItem parseData(int code, int subCode, String msg, JSONObject json, Object userData) {
                if (!isSuccess()) {
                    return null;
                }
                JSONObject data = json.optJSONObject("data");
                if (data == null) {
                    return null;
                }
                FeedItem item = FeedItem.initFromJson(data);
                item.parseFeedData();
                return item;
            }

            @Override
            protected void onDataReady(int code, int subCode, String msg, FeedItem result, Object userData) {
                if (callback == null) {
                    return;
                }
                // A null result covers both a failed reply and a successful one that lacked a data
                // object.
                if (result != null) {
                    callback.onLoaded(result);
                } else {
                    // Code takes precedence over subCode: code 0 with subCode 5 reports 5, code 3
                    // reports 3, and a successful reply without data reports 0.
                    callback.onFailed(code != 0 ? code : subCode, msg);
                }
            }
        });
        SceneCenter.getInstance().send(scene);
    }
}
