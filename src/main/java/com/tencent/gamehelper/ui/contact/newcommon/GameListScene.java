/*
 * Fetches the game list with "menu" set to 0 and updates the isPlay flag of games that GameManager
 * already knows by id. The updated items are written through GameStorage.addOrUpdateList. Ids in
 * the response with no matching local GameItem are skipped. onNetEnd returns 0 in every case.
 */
package com.tencent.gamehelper.ui.contact.newcommon;

import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.netscene.DeprecatedNetScene;
import com.tencent.gamehelper.storage.GameStorage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 游戏列表
 */
public class GameListScene extends DeprecatedNetScene {

    /**
     * Filled once in the constructor; the same map is returned for every request.
     */
    private Map<String, Object> requestParams = new HashMap<>();

    public GameListScene() {
        requestParams.put("menu", 0);
    }

    @Override
    public String getSceneCmd() {
        return "/game/games";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return requestParams;
    }

    @Override
    protected int onNetEnd(int errCode, int failType, String errMsg, JSONObject json) {
        // Both the error code and the fail type must be 0 before the body is read.
        if (errCode == 0 && failType == 0) {
            try {
                // getJSONArray throws if "data" is missing or not an array. The outer catch takes
                // that, so nothing is stored.
                JSONArray dataArray = json.getJSONArray("data");
                // An empty array skips the storage call entirely.
                if(dataArray != null && dataArray.length() > 0) {
                    List<GameItem> gameItemList = new ArrayList<>();
                    for(int i = 0; i < dataArray.length(); i++) {
                        // The per-item catch lets one malformed entry be skipped without dropping
                        // the rest.
                        try {
                            JSONObject itemData = dataArray.getJSONObject(i);
                            // optInt yields 0 for a missing id or isPlay.
                            int gameId = itemData.optInt("id");
                            int isPlay = itemData.optInt("isPlay");
                            // Sets f_isPlay on the GameItem returned for this id before adding it
                            // to the batch.
                            GameItem gameItem = GameManager.getInstance().getGameItemById(gameId);
                            if (gameItem != null) {
                                gameItem.f_isPlay = isPlay;
                                gameItemList.add(gameItem);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    GameStorage.getInstance().addOrUpdateList(gameItemList);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }
}
