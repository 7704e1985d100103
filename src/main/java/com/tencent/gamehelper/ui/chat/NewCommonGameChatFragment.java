/*
 * Game chat screen for a general area. The chat room comes from a JSON string in the host
 * activity's KEY_ENTET_GROUP_CHAT_DATA_JSON extra. The game item is resolved from the role given
 * by KEY_CHAT_ROLE_PRIMARY_KEY and falls back to game id 1002.
 */
package com.tencent.gamehelper.ui.chat;

import android.content.Intent;
import android.widget.TextView;

import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleFriendShip;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用分区
 */
public class NewCommonGameChatFragment extends GameChatFragment {

    @Override
    protected void enterChatRoom(RoleFriendShip item, TextView tvRight) {
        Intent intent = getActivity().getIntent();
        String chatRoomInfoJsonStr = intent.getStringExtra("KEY_ENTET_GROUP_CHAT_DATA_JSON");
        // Without the extra no room is entered. Malformed JSON is printed and otherwise ignored.
        if (chatRoomInfoJsonStr != null) {
            try {
                JSONObject data = new JSONObject(chatRoomInfoJsonStr);
                handleChatRoomInfo(data, item);
                // Runs after handleChatRoomInfo and is passed the chatRoomId, chatRoomName and
                // chatRoomType fields as they stand at that point.
                initChatRoom(data, chatRoomId, chatRoomName, chatRoomType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected GameItem currentGameItem() {
        // Side effect: sets rolePrimaryKey, or -1 when the extra is absent.
        rolePrimaryKey = getActivity().getIntent().getLongExtra("KEY_CHAT_ROLE_PRIMARY_KEY", -1);
        Role role = RoleManager.getInstance().getRoleByRoleId(rolePrimaryKey);
        GameItem gameItem = null;
        if (role != null) {
            gameItem = GameManager.getInstance().getGameItemById(role.f_gameId);
        }
        // Both an unknown role and a role whose game id has no item lead to the 1002 fallback.
        if ( gameItem == null) {
            gameItem = GameManager.getInstance().getGameItemById(1002);
        }
        return gameItem;
    }
}
