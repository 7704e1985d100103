/*
 * Fetches the button configuration for one game and parent node from /game/buttons (category 1)
 * and merges it into the stored GameItem's f_gameConfig JSON. That config maps each parentId
 * string to the data array serialized as a string. The item is saved only when the new string
 * differs from the stored one.
 */
package com.tencent.gamehelper.netscene;

import android.text.TextUtils;

import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.storage.GameStorage;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取游戏的按钮配置信息请求
 */
public class GameButtonsScene extends DeprecatedNetScene {
    private Map<String, Object> params = new HashMap<String, Object>();
    private int gameId;

    public GameButtonsScene(int gameId, int parentId) {
        // A logged-in account is a precondition: its tokens are read here without a null check.
        LoginInfo loginInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        this.gameId = gameId;
        params.put("userId", loginInfo.accessToken);
        params.put("token", loginInfo.refreshToken);
        params.put("gameId", this.gameId);
        params.put("parentId", parentId);
        params.put("category", 1);
    }

    @Override
    public String getSceneCmd() {
        return "/game/buttons";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int reqSeq, int errorCode, String errorMsg, JSONObject responseJSON) {
        if (reqSeq == 0 && errorCode == 0) {
            GameItem gameItem = GameStorage.getInstance().getItemByGameId(gameId);
            if (gameItem != null) {
                String gameButtons = null;
                try {
                    gameButtons = responseJSON.getJSONArray("data").toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The parent id is read back from params and turned into a string so it can serve
                // as a JSON key; parentId 5 becomes key "5".
                String parentId = params.get("parentId").toString();
                String gameConfig = gameItem.f_gameConfig;

                JSONObject gameObject = null;
                String originButtons = "";
                try {
                    gameObject = new JSONObject(gameConfig);
                    originButtons = gameObject.optString(parentId, "");
                } catch (Exception e) {
                    gameObject = new JSONObject();
                }

                // If data was missing, gameButtons stays null and nothing is written.
                if (!TextUtils.isEmpty(gameButtons) && !originButtons.equals(gameButtons)) {
                    try {
                        gameObject.put(parentId, gameButtons);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    gameItem.f_gameConfig = gameObject.toString();
                    GameStorage.getInstance().addOrUpdate(gameItem);
                }
            }
        }
        return 0;
    }
}
