/*
 * Lets the current role invite one of its friends into the team room whose id arrives as the
 * CHAT_OPEN_BLACK_GROUP_ID extra. onCreate closes with a toast when there is no current role or no
 * positive id. Otherwise it lists the role's friends by role name, and a tap invites that friend
 * and closes the screen. invite builds the chat message, stores it and then sends it.
 */
package com.tencent.gamehelper.ui.chat.openblack;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.global.PrefsHelper;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.netscene.SendMessage;
import com.tencent.gamehelper.storage.MsgStorage;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Invites a friend of the current role into the team room "CHAT_OPEN_BLACK_GROUP_ID": the
 * invitation is a chat message whose tag names the room ("battleGroupId", "isInvite" 1), which
 * the friend taps to enter it.
 */
public class ShareBattleRoomActivity extends BaseActivity {

    /**
     * Filled in the same order as the names given to the adapter, so a tapped row's position
     * indexes this list directly.
     */
    private final List<Contact> friends = new ArrayList<>();
    private long groupId;
    private Role role;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("邀请好友开黑");
        // A missing extra reads as 0, which the check below rejects.
        groupId = getIntent().getLongExtra("CHAT_OPEN_BLACK_GROUP_ID", 0);
        role = AccountMgr.getInstance().getCurrentRole();
        if (role == null || groupId <= 0) {
            showToast("房间不存在");
            finish();
            return;
        }
        // A null list leaves friends empty, and the screen then shows no rows.
        List<Contact> list = ContactManager.getInstance().getFriendsByRole(role);
        if (list != null) {
            friends.addAll(list);
        }
        List<String> names = new ArrayList<>();
        for (Contact friend : friends) {
            names.add(friend.f_roleName);
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                invite(friends.get(position));
                showToast("已邀请" + friends.get(position).f_roleName);
                finish();
            }
        });
        setContentView(listView);
    }

    private void invite(Contact friend) {
        MsgInfo msg = new MsgInfo();
        // Type 0 and status 1 match what ChatController.newMessage sets for a message that is
        // still sending.
        msg.f_msgType = 0;
        msg.f_fromRoleId = role.f_roleId;
        MsgInfo.initRoleInfoByRole(msg, role);
        msg.f_toRoleId = friend.f_roleId;
        msg.f_content = "邀请你一起开黑";
        msg.f_status = 1;
        // The value kept under long_time_stamp is added to the device clock in milliseconds, and
        // the sum divided by 1000 gives seconds.
        msg.f_createTime = (PrefsHelper.getDefault().getLong2("long_time_stamp") + System.currentTimeMillis()) / 1000;
        try {
            JSONObject room = new JSONObject().put("battleGroupId", groupId).put("isInvite", 1);
            // One link in the [type, start, length, content] shape that ChatController.linksJson
            // writes, with the room JSON as its content.
            msg.f_emojiLinks = new JSONArray().put(new JSONArray().put(12).put(0).put(0).put(room.toString())).toString();
        } catch (Exception e) {
            // When the JSON cannot be built, nothing is stored or sent.
            return;
        }
        // The message is stored first and then sent, in the order ChatController.sendMsg uses.
        MsgStorage.getInstance().add(msg);
        SceneCenter.getInstance().send(new SendMessage(msg));
    }
}
