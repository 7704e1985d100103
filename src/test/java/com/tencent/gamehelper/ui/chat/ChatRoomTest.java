package com.tencent.gamehelper.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.tencent.gamehelper.AppSteps;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.StartApp;
import com.tencent.gamehelper.localserver.LocalServer;
import com.tencent.gamehelper.ui.main.MainActivity;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The chat tab's rooms from the start: the game's chat groups that the server offers list on the
 * 聊天室 page as a section of rooms; the section's 全部 opens the list of all its rooms, whose group
 * room opens its chat, and the hall opens from its row on the page. A message sent in each shows
 * there and is kept by the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class ChatRoomTest {
    private static LocalServer server;
    private StartApp.Screens screens;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.start();
    }

    @Test
    public void groupAndHallFromTheRoomsPage() throws Exception {
        screens = new StartApp.Screens(RuntimeEnvironment.getApplication());
        MainActivity main = AppSteps.signIn(screens);
        // the game's rooms: a section with a group room and the hall
        JSONArray rooms = new JSONArray()
                .put(new JSONObject().put("groupId", 9101).put("groupName", "开黑一群").put("groupType", 16).put("gameId", 10002))
                .put(new JSONObject().put("groupId", 9102).put("groupName", "游戏大厅").put("groupType", 11).put("gameId", 10002));
        server.getStore().addChatGroup(new JSONObject().put("gameId", 10002).put("groupId", 9001)
                .put("groupName", "综合").put("groupType", 16).put("subs", new JSONObject().put("list", rooms).put("hasMore", true)));
        AppSteps.addRole(screens, main, 501);

        screens.click("聊天");
        screens.settle();
        screens.click("聊天室");
        screens.settle();
        // the section's full list of rooms (全部), and from it the group room: a message sent there
        // shows in it and the server keeps it for the group
        screens.await("the section", () -> screens.find("全部") != null, AppSteps.SHORT);
        screens.click("全部");
        screens.await("all rooms", () -> screens.top() instanceof com.tencent.gamehelper.ui.contact.ChatRoomActivity
                && screens.find("开黑一群") != null && screens.find("游戏大厅") != null, AppSteps.SHORT);
        View groupRoom = screens.find("开黑一群");
        while (groupRoom.getId() != R.id.left_chat_room_layout) {
            groupRoom = (View) groupRoom.getParent();
        }
        groupRoom.performClick();
        screens.await("the group's chat", () -> screens.top() instanceof ChatActivity, AppSteps.SHORT);
        screens.settle();
        sendAndSee("今晚开黑");
        JSONObject kept = server.getStore().handle("/game/getmessage", new HashMap<>()).getJSONObject("data");
        assertEquals("今晚开黑", kept.getString("message"));
        assertEquals(9101, kept.getLong("groupId"));
        screens.top().finish();
        screens.settle();
        screens.top().finish();
        screens.settle();
        // the hall, from its row on the rooms page
        openRoom("游戏大厅");
        assertTrue(((ChatActivity) screens.top()).getSupportFragmentManager().getFragments().get(0) instanceof HallChatFragment);
        sendAndSee("大家好");
        assertEquals("大家好", server.getStore().handle("/game/getmessage", new HashMap<>()).getJSONObject("data").getString("message"));
    }

    /** Taps the room's row on the rooms page and waits for its chat. */
    private void openRoom(String name) throws Exception {
        screens.await(name, () -> screens.find(name) != null, AppSteps.SHORT);
        View room = screens.find(name);
        while (room.getId() != R.id.recommend_chat_room) {
            room = (View) room.getParent();
        }
        room.performClick();
        screens.await(name + "'s chat", () -> screens.top() instanceof ChatActivity, AppSteps.SHORT);
        screens.settle();
    }

    private void sendAndSee(String text) throws Exception {
        EditText input = screens.top().findViewById(R.id.chat_msg_input);
        input.setText(text);
        screens.top().findViewById(R.id.chat_action_send).performClick();
        screens.settle();
        screens.await("the message", () -> screens.find(text) != null && screens.find(text) != input, AppSteps.SHORT);
    }
}
