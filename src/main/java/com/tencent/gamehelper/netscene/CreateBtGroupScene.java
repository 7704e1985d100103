/*
 * Builds a /game/createbtgroup request from the game, role and receiver ids plus one extra
 * parameter per OpenBlackRoom selection; onNetEnd ignores the response and returns 0.
 */
package com.tencent.gamehelper.netscene;

import android.text.TextUtils;

import com.tencent.gamehelper.ui.chat.openblack.OpenBlackRoom;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CreateBtGroupScene extends DeprecatedNetScene {
    private Map<String, Object> params = new HashMap<String, Object>();

    public CreateBtGroupScene(int gameId, long roleId, List<OpenBlackRoom> blackRoomList, long receiverId, int receiverType) {
        params.put("gameId", gameId);
        params.put("roleId", roleId);
        params.put("receiverId", receiverId);
        params.put("receiverType", receiverType);
        // Each room adds its selected text under its own mParamName, and rooms with an empty name
        // are skipped. A room name equal to an earlier key, such as gameId or roleId, overwrites
        // that value, because HashMap keeps the last put.
        if (blackRoomList != null && blackRoomList.size() > 0) {
            for (int i = 0; i < blackRoomList.size(); i++) {
                OpenBlackRoom room = blackRoomList.get(i);
                if (!TextUtils.isEmpty(room.mParamName)) {
                    params.put(room.mParamName, room.getSelectedTxtValue());
                }
            }
        }
    }

    @Override
    public String getSceneCmd() {
        return "/game/createbtgroup";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int reqSeq, int errorCode, String errorMsg, JSONObject responseJSON) {
        return 0;
    }

}
