/*
 * Sends follow, unfollow and blacklist network scenes for a user id read from a parameter map, and
 * stores contacts locally. followUser sends an AddBlacklistScene and passes the raw response back
 * as a result map. toggleFollow picks DelFriendScene or AddFriendRequest from the current
 * subscription flag, then posts a change event and shows a toast. The methods share no state, and
 * results arrive asynchronously through NetSceneCallback.onNetEnd after SceneCenter sends the
 * scene.
 */
package com.tencent.gamehelper.follow;

import com.tencent.bible.router.method.ResultCallback;
import com.tencent.common.util.map.MapParamUtil;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.analytics.AppRes;
import com.tencent.gamehelper.netscene.AddBlacklistScene;
import com.tencent.gamehelper.netscene.AddFriendRequest;
import com.tencent.gamehelper.netscene.DelFriendScene;
import com.tencent.gamehelper.netscene.DeprecatedNetScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.storage.ContactStorage;
import com.tencent.gamehelper.view.TGTToast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FollowUtil {

    public static void followUser(Map map, ResultCallback<Map> resultCallback) {
        // A missing "friendUserId" falls back to 0, and the scene is still built and sent with
        // that id.
        long followUserId = MapParamUtil.getLong(map, "friendUserId", 0L);
        AddBlacklistScene addBlacklistScene = new AddBlacklistScene(followUserId);
        addBlacklistScene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int result, int errorCode, String errorMsg, JSONObject data, Object reason) {
                // With a null callback the request is still sent, but its outcome is dropped.
                if (resultCallback != null) {
                    // The result is copied unchanged with no success check: errorCode becomes
                    // "returnCode", errorMsg becomes "returnMsg" and data becomes "respJsonData",
                    // so the caller must judge the outcome itself.
                    Map resultData = new HashMap();
                    resultData.put("result", result);
                    resultData.put("returnCode", errorCode);
                    resultData.put("returnMsg", errorMsg);
                    resultData.put("respJsonData", data);
                    resultCallback.onResult(resultData);
                }
            }
        });
        // The callback is attached before sending, so the scene already carries it when it is
        // dispatched.
        SceneCenter.getInstance().send(addBlacklistScene);
    }

    public static void saveContact(Map data) {
        // Only a Contact value is stored; a missing key or a value of another type does nothing.
        Object obj = data.get("contactObj");
        if (obj instanceof Contact) {
            ContactStorage.getInstance().addOrUpdate((Contact)obj);
        }
    }

    public static void toggleFollow(Map data) {
        long friendUserId = MapParamUtil.getLong(data, "friendUserId");
        long infoId = MapParamUtil.getLong(data, "infoId");
        // The flag is the state before the toggle, and a missing flag counts as not subscribed, so
        // the code sends a follow request.
        boolean originFollow = MapParamUtil.getBoolean(data, "isSubscribe", false);

        DeprecatedNetScene scene;
        // 取关
        if (originFollow) {
           scene = new DelFriendScene(friendUserId, 1, infoId);
        } else {
            // 关注
            scene = new AddFriendRequest("" + friendUserId, 1, infoId);
        }
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int errCode1, int errCode2, String errMsg, JSONObject jsonObj, Object op) {
                // Success needs both codes to be zero; any other pair shows the server's errMsg as
                // the toast.
                if (errCode1 == 0 && errCode2 == 0) {
                    try {
                        JSONObject data = new JSONObject();
                        // The posted value is the new state: if originFollow is true it posts 0,
                        // and if it is false it posts 1.
                        data.put("follow",
                                originFollow ? 0 : 1);
                        data.put("userId", friendUserId);
                        EventCenter.getInstance().post(EventId.ON_INFO_FOLLOW_USER_CHANGE, data);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String tipMsg;
                    // The toast text follows the direction of the toggle: the unsubscribe message
                    // when the user was followed, the subscribe message otherwise.
                    if (originFollow) {
                        tipMsg = GameEnv.getInstance().getContext().getString(AppRes.StringRes.un_subscribe_success);
                    } else {
                        tipMsg = GameEnv.getInstance().getContext().getString(AppRes.StringRes.subscribe_success);
                    }
                    TGTToast.showToast(tipMsg);
                } else {
                    TGTToast.showToast(errMsg);
                }
            }
        });
        SceneCenter.getInstance().send(scene);
    }

}
