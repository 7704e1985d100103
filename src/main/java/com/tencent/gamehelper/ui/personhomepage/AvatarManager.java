package com.tencent.gamehelper.ui.personhomepage;

import com.tencent.gamehelper.netscene.AdjustAvatarScene;
import com.tencent.gamehelper.netscene.AvatarsScene;
import com.tencent.gamehelper.netscene.DelAvatarScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;

import org.json.JSONObject;

/**
 * A user's head pictures on the server: fetching them (AvatarsScene keeps them on the user's
 * contact, whose change event refreshes the views), deleting one and saving a new order.
 */
public class AvatarManager {

    private final String userId;
    private NetSceneCallback callback;

    public AvatarManager(String userId) {
        this.userId = userId;
    }

    /** Told when a fetch of the pictures ends, with or without error. */
    public void setCallback(NetSceneCallback callback) {
        this.callback = callback;
    }

    public void requestAvatars() {
        AvatarsScene scene = new AvatarsScene(userId);
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int errCode, int subCode, String errMsg, JSONObject jsonObject, Object callbackArg) {
                if (callback != null) {
                    callback.onNetEnd(errCode, subCode, errMsg, jsonObject, callbackArg);
                }
            }
        });
        SceneCenter.getInstance().send(scene);
    }

    /** Deletes the picture of this key; the list is fetched again once the server has it. */
    public void deleteAvatar(String avatarKey) {
        DelAvatarScene scene = new DelAvatarScene(userId, avatarKey);
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int errCode, int subCode, String errMsg, JSONObject jsonObject, Object callbackArg) {
                if (errCode == 0 && subCode == 0) {
                    requestAvatars();
                }
            }
        });
        SceneCenter.getInstance().send(scene);
    }

    /** Saves the pictures' order: their keys, comma separated. */
    public void submitAvatarOrder(String avatarKeys) {
        SceneCenter.getInstance().send(new AdjustAvatarScene(userId, avatarKeys));
    }
}
