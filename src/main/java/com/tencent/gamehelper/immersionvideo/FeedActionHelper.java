package com.tencent.gamehelper.immersionvideo;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.netscene.AddFriendRequest;
import com.tencent.gamehelper.netscene.AsyncNetCallback;
import com.tencent.gamehelper.netscene.LikeMomentScene;
import com.tencent.gamehelper.netscene.SceneCenter;

import org.json.JSONObject;

/** The actions on the moment of an immersive list page: follow its author, like it or take the like back. */
class FeedActionHelper {

    /** Told on the main thread whether following the author worked. */
    interface AddFriendCallback {
        void onSuccess(FeedItem feedItem);

        void onFailure(int errCode, String errMsg);
    }

    /** Told on the main thread whether the like went through; a failure names the like type asked (1 like, 0 take back). */
    interface LikeCallback {
        void onSuccess(FeedItem feedItem);

        void onFailure(int likeType, int errCode, String errMsg);
    }

    /** Follows the moment's author; on success the moment no longer offers to follow. */
    void addFriend(final FeedItem feed, final AddFriendCallback callback) {
        if (feed == null) {
            return;
        }
        AddFriendRequest request = new AddFriendRequest(String.valueOf(feed.f_userId), -1L);
        request.setCallback(new AsyncNetCallback<Object>() {
            @Override
            protected Object parseData(int code, int subCode, String msg, JSONObject json, Object userData) {
                return null;
            }

            @Override
            protected void onDataReady(int code, int subCode, String msg, Object result, Object userData) {
                if (code == 0 && subCode == 0) {
                    feed.f_canAdd = 0;
                    callback.onSuccess(feed);
                } else {
                    callback.onFailure(subCode != 0 ? subCode : code, msg);
                }
            }
        });
        SceneCenter.getInstance().send(request);
    }

    /** Likes an unliked moment, else takes the like back; the moment's like state and count follow on success. */
    void toggleLike(final FeedItem feed, final long roleId, final String userName, final LikeCallback callback) {
        final int type = feed.f_isLike == 0 ? 1 : 0;
        final long userId = AccountMgr.getInstance().getMyselfUserId();
        LikeMomentScene scene = new LikeMomentScene(feed.f_gameId, userId, userName, roleId, feed.f_feedId, type);
        scene.setCallback(new AsyncNetCallback<Object>() {
            @Override
            protected Object parseData(int code, int subCode, String msg, JSONObject json, Object userData) {
                return null;
            }

            @Override
            protected void onDataReady(int code, int subCode, String msg, Object result, Object userData) {
                if (code == 0 && subCode == 0) {
                    feed.addOrRemoveLike(type, userId, roleId, userName);
                    callback.onSuccess(feed);
                } else {
                    callback.onFailure(type, subCode != 0 ? subCode : code, msg);
                }
            }
        });
        SceneCenter.getInstance().send(scene);
    }
}
