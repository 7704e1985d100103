package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.SessionMgr;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.role.RoleParser;
import com.tencent.gamehelper.storage.MsgStorage;
import com.tencent.gamehelper.storage.RoleStorage;
import com.tencent.gamehelper.ui.chat.MsgInfoParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps what the push channel and replies hand in: chat messages pushed as {"param": [...]}, and
 * a role list that arrives as a reply ({"data": {"roles": [...], "hasMore": ...}}) or as the list
 * itself: each role is added to the stored roles, or updated.
 */
public class NetSceneRoleListCallback {

    public int onNetEnd(int errCode, int subCode, String errMsg, JSONObject jsonObject) {
        JSONArray messages = jsonObject != null ? jsonObject.optJSONArray("param") : null;
        if (errCode == 0 && subCode == 0 && messages != null) {
            // a pushed chat message: kept once, and counted as new in its session
            for (int i = 0; i < messages.length(); i++) {
                MsgInfo msg = MsgInfoParser.parseMsgInfo(messages.optJSONObject(i));
                if (msg != null && !MsgStorage.getInstance().exist(msg)) {
                    MsgStorage.getInstance().add(msg);
                    SessionMgr.getInstance().updateByMsg(msg, true);
                }
            }
            return 0;
        }
        JSONObject data = jsonObject != null ? jsonObject.optJSONObject("data") : null;
        if (errCode != 0 || subCode != 0 || data == null) {
            return -1;
        }
        JSONArray roles = data.optJSONArray("roles");
        handleList(true, roles, data.optBoolean("hasMore"), roles != null ? roles.length() : 0);
        return 0;
    }

    public void handleList(boolean result, JSONArray roles, boolean hasMore, int count) {
        if (!result || roles == null) {
            return;
        }
        List<Role> list = new ArrayList<>();
        for (int i = 0; i < roles.length(); i++) {
            JSONObject object = roles.optJSONObject(i);
            Role role = object != null ? RoleParser.parseRole(object) : null;
            if (role != null) {
                list.add(role);
            }
        }
        if (!list.isEmpty()) {
            RoleStorage.getInstance().addOrUpdateList(list);
        }
    }
}
