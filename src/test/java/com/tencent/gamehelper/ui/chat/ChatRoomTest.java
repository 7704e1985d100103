package com.tencent.gamehelper.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.gamehelper.AppSteps;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.StartApp;
import com.tencent.gamehelper.localserver.LocalServer;
import com.tencent.gamehelper.ui.main.MainActivity;
import com.tencent.gamehelper.view.CustomDialogFragment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The chat tab's rooms from the start: the game's chat groups that the server offers list on the
 * 聊天室 page as a section of rooms; the section's 全部 opens the list of all its rooms, whose group
 * room opens its chat, and the hall opens from its row on the page. A message sent in each shows
 * there and is kept by the server. A team-up room of the nearby battle (type 17) opens from its row
 * there too, with the friend who entered it first as its owner; his getting ready shows in it (and
 * again when the room is entered again), though not as a row of its chat.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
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

    /**
     * The server offers a nearby battle room (type 17) with its modes; the friend's client entered it
     * first. From its row on the rooms page the user enters it too: the room shows its mode and
     * the friend as owner; a text sent there shows and is kept for the room, and the friend's
     * message to the room reaches the user over the long connection, as does his getting ready
     * (the room's status message), which turns the owner's side of the start button on and is no
     * row of the chat; entered again, the room still shows him ready. The chat tab's 消息 list then
     * shows the room with his text as its last message.
     */
    @Test
    public void nearbyBattleRoomFromTheRoomsPage() throws Exception {
        screens = new StartApp.Screens(RuntimeEnvironment.getApplication());
        MainActivity main = AppSteps.signIn(screens);
        String me = String.valueOf(com.tencent.gamehelper.manager.AccountMgr.getInstance().getMyselfUserId());
        JSONObject modes = new JSONObject().put("modeInfo", new JSONObject().put("id", "1").put("name", "排位赛"))
                .put("selModeList", new JSONArray().put(new JSONObject().put("id", "1").put("name", "排位赛"))
                        .put(new JSONObject().put("id", "2").put("name", "匹配赛")));
        JSONObject room = new JSONObject().put("groupId", 9201).put("groupName", "附近开黑").put("groupType", 17)
                .put("gameId", 10002).put("btGroupInfo", modes);
        server.getStore().addChatGroup(new JSONObject().put("gameId", 10002).put("groupId", 9002).put("groupName", "附近")
                .put("groupType", 16).put("subs", new JSONObject().put("list", new JSONArray().put(room)).put("hasMore", false)));
        String ming = server.getStore().handle("/user/login", form("loginType", "1", "uin", "20001", "nickname", "小明"))
                .getJSONObject("data").getString("userId");
        AppSteps.giveRole(server.getStore(), ming, "20001", new JSONObject().put("areaId", 1)
                .put("areaName", "一区").put("roleId", 701).put("roleName", "明的角色").put("level", "10"));
        server.getStore().handle("/game/enterblackbox", form("userId", ming, "roleId", "701", "groupId", "9201"));
        AppSteps.addRole(screens, main, 502);

        screens.click("聊天");
        screens.settle();
        screens.click("聊天室");
        screens.settle();
        openRoom("附近开黑");
        assertTrue(((ChatActivity) screens.top()).getSupportFragmentManager().getFragments().get(0) instanceof NearByBattleChatFragment);
        screens.await("the room's mode and owner", () -> screens.find("排位赛") != null && screens.find("小明") != null, AppSteps.SHORT);
        sendAndSee("等我一下");
        JSONObject kept = server.getStore().handle("/game/getmessage", new HashMap<>()).getJSONObject("data");
        assertEquals("等我一下", kept.getString("message"));
        assertEquals(9201, kept.getLong("groupId"));

        screens.await("the long connection", () -> server.getLongConnection().getOnline().containsKey(me), AppSteps.SHORT);
        post("/game/sendmessage", "userId=" + ming + "&fromRoleId=701&groupId=9201&links=%5B%5D&message="
                + URLEncoder.encode("快上车", "UTF-8"));
        screens.await("the friend's message", () -> screens.find("快上车") != null, AppSteps.SHORT);

        // the owner gets ready on his client: the room's status message turns the owner's side on
        ImageView ownerSide = screens.top().findViewById(R.id.start_btn).findViewById(R.id.left);
        assertEquals(R.drawable.nearby_battle_left, shadowOf(ownerSide.getDrawable()).getCreatedFromResId());
        post("/game/setpreparestatus", "userId=" + ming + "&groupId=9201&status=1");
        screens.await("the owner ready", () -> shadowOf(ownerSide.getDrawable()).getCreatedFromResId()
                == R.drawable.nearby_battle_left_on, AppSteps.SHORT);
        // the status message is no row of the chat
        assertEquals(Arrays.asList("等我一下", "快上车"), rows());

        // back in the room, the owner is still ready (the server's room info keeps it); the chat's
        // stored rows are its texts
        screens.top().findViewById(R.id.chat_action_back).performClick();
        screens.settle();
        openRoom("附近开黑");
        ImageView ownerAgain = screens.top().findViewById(R.id.start_btn).findViewById(R.id.left);
        screens.await("the owner still ready", () -> ownerAgain.getDrawable() != null
                && shadowOf(ownerAgain.getDrawable()).getCreatedFromResId() == R.drawable.nearby_battle_left_on, AppSteps.SHORT);
        screens.await("the room's rows", () -> rows().size() == 2, AppSteps.SHORT);
        assertEquals(Arrays.asList("等我一下", "快上车"), rows());

        // the chat tab's 消息 list shows the room with its last text, not the status message
        screens.top().findViewById(R.id.chat_action_back).performClick();
        screens.settle();
        screens.click("消息");
        screens.await("the room's session row", () -> {
            View last = screens.find("快上车");
            return last != null && ((TextView) ((ViewGroup) last.getParent()).getChildAt(0)).getText().toString().equals("附近开黑");
        }, AppSteps.SHORT);
    }

    /** The full hall's dialog, closed with 取消 while its 重试 counts down, leaves the screen as it was. */
    @Test
    public void fullHallDialogClosedDuringItsCountdown() throws Exception {
        screens = new StartApp.Screens(RuntimeEnvironment.getApplication());
        MainActivity main = AppSteps.signIn(screens);
        CustomDialogFragment dialog = new CustomDialogFragment();
        dialog.setAutoCountdown(true);
        dialog.setCountdownSeconds(60);
        dialog.setRightText("重试");
        dialog.show(main.getSupportFragmentManager(), "hall_dialog");
        screens.await("the countdown", () -> screens.find("60秒后重试") != null, AppSteps.SHORT);
        screens.click("取消");
        screens.settle();
        assertTrue(screens.top() == main);
    }

    /** A countdown dialog with no listener of its own for 重试 closes on 重试 once the countdown is over. */
    @Test
    public void countdownDialogWithoutRetryListenerClosesOnRetry() throws Exception {
        screens = new StartApp.Screens(RuntimeEnvironment.getApplication());
        MainActivity main = AppSteps.signIn(screens);
        CustomDialogFragment dialog = new CustomDialogFragment();
        dialog.setAutoCountdown(true);
        dialog.setCountdownSeconds(1);
        dialog.setRightText("重试");
        dialog.show(main.getSupportFragmentManager(), "hall_dialog");
        screens.await("the retry button", () -> screens.find("重试") != null, AppSteps.SHORT);
        screens.click("重试");
        screens.settle();
        assertTrue(screens.texts().toString(), screens.find("重试") == null);
    }

    /** The texts of the rows of the chat on top. */
    private List<String> rows() {
        List<String> texts = new ArrayList<>();
        BaseChatFragment chat = (BaseChatFragment) ((ChatActivity) screens.top()).getSupportFragmentManager().getFragments().get(0);
        for (ChatItem row : chat.listController.getChatItems()) {
            texts.add(row.msgInfo.f_content);
        }
        return texts;
    }

    /** The friend's client posts a form to the local server. */
    private static void post(String path, String form) throws Exception {
        HttpURLConnection post = (HttpURLConnection) new URL(server.getUrl() + path).openConnection();
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, post.getResponseCode());
    }

    /** The user leaves the app: its screens close, so the next sign-in's main screen shows its tabs. */
    @After
    public void leave() throws InterruptedException {
        AppSteps.leave(screens);
    }

    private static Map<String, String> form(String... pairs) {
        Map<String, String> form = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            form.put(pairs[i], pairs[i + 1]);
        }
        return form;
    }

    /** Taps the room's row on the rooms page (not its row on the 消息 page) and waits for its chat. */
    private void openRoom(String name) throws Exception {
        screens.await(name, () -> roomRow(screens.top().getWindow().getDecorView(), name, null) != null, AppSteps.SHORT);
        roomRow(screens.top().getWindow().getDecorView(), name, null).performClick();
        screens.await(name + "'s chat", () -> screens.top() instanceof ChatActivity, AppSteps.SHORT);
        screens.settle();
    }

    /** The shown row of the rooms page that names the room, or null. */
    private static View roomRow(View view, String name, View row) {
        if (!view.isShown()) {
            return null;
        }
        row = view.getId() == R.id.recommend_chat_room ? view : row;
        if (row != null && view instanceof TextView && name.contentEquals(((TextView) view).getText())) {
            return row;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = roomRow(((ViewGroup) view).getChildAt(i), name, row);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private void sendAndSee(String text) throws Exception {
        EditText input = screens.top().findViewById(R.id.chat_msg_input);
        input.setText(text);
        screens.top().findViewById(R.id.chat_action_send).performClick();
        screens.settle();
        screens.await("the message", () -> screens.find(text) != null && screens.find(text) != input, AppSteps.SHORT);
    }
}
