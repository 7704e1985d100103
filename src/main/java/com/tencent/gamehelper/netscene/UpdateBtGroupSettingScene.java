/*
 * Saves settings for one group of a role through /game/updatebtgroupsetting. It sends the game,
 * role and group ids, plus one parameter per room holding that room's selected value. The reply is
 * ignored.
 */
package com.tencent.gamehelper.netscene;

import android.text.TextUtils;

import com.tencent.gamehelper.ui.chat.openblack.OpenBlackRoom;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class UpdateBtGroupSettingScene extends DeprecatedNetScene {

    public UpdateBtGroupSettingScene(int gameId, long roleId, long groupId, List<OpenBlackRoom> rooms) {
        params.put("gameId", gameId);
        params.put("roleId", roleId);
        params.put("groupId", groupId);

        // A null or empty room list sends only the three ids.
        if (rooms != null && rooms.size() > 0) {
            for (int i=0; i<rooms.size(); i++) {
                OpenBlackRoom room = rooms.get(i);
                if (!TextUtils.isEmpty(room.mParamName)) {
                    // Rooms with an empty name are skipped. A later room with the same name
                    // overwrites the earlier value, and a name equal to gameId, roleId or groupId
                    // replaces that id.
                    params.put(room.mParamName, room.getSelectedTxtValue());
                }
            }
        }
    }

    @Override
    public String getSceneCmd() {
        return "/game/updatebtgroupsetting";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int type, int errCode, String errMsg, JSONObject data) {
        return 0;
    }

    private Map<String, Object> params = new HashMap<>();
}
