/*
 * Reports a game id to the server until one report succeeds for the signed-in user. A per-user
 * preference flag, which defaults to true, gates the call, and the success callback sets it to
 * false so later calls return early. A game id of 0 is never sent.
 */
package com.tencent.gamehelper.ui.moment;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.PromoteGameScene;
import com.tencent.gamehelper.netscene.SceneCenter;

import org.json.JSONObject;

public class GamePromoteHelper {

    public static void promoteGame(int gameId) {
        // The key is per user, e.g. user 42 reads "promoteGameId_42"; a missing key counts as not
        // yet reported.
        boolean bGameId = com.tencent.gamehelper.global.GlobalPrefs.getInstance().getBoolean(String.format("promoteGameId_%d", AccountMgr.getInstance().getMyselfUserId()), true);
        if (gameId == 0 || !bGameId) {
            return;
        }
        PromoteGameScene scene = new PromoteGameScene(AccountMgr.getInstance().getMyselfUserId(), gameId, 1, String.valueOf(gameId));
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int errCode, int errType, String errMsg, JSONObject responseJson, Object extraData) {
                // Only full success clears the flag; any error leaves it true, so the next call
                // sends again.
                if (errCode == 0 && errType == 0) {
                    com.tencent.gamehelper.global.GlobalPrefs.getInstance().putBoolean(String.format("promoteGameId_%d", AccountMgr.getInstance().getMyselfUserId()), false);
                }
            }
        });
        SceneCenter.getInstance().send(scene);
    }
}
