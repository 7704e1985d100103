package com.tencent.gamehelper.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.tencent.gamehelper.AppSteps;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.StartApp;
import com.tencent.gamehelper.localserver.LocalServer;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.netscene.AddFriendRequest;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.storage.MsgStorage;
import com.tencent.im.IMClient;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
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
 * The chat tab from the start: the friends the account added on the server, a chat with one of
 * them (text, emoji, an empty message), the friend's replies arriving over the push channel into
 * the open chat and into the message list's unread count (read again in the chat, the user's
 * answer listed after them), another friend's chat settings (mute, blacklist), a remark for a
 * friend from the friends list, and deleting that friend in the chat's settings; the friends page
 * follows the blacklist and the deletion while shown. With a role of the game, a friend's role
 * answers the user's role in the open chat. A chat photo's upload that fails, or could not start,
 * leaves the photo as the user can send it again (the photo that uploads runs last, after the chat
 * that counts the messages the server kept).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ChatTabTest {
    private static LocalServer server;
    private StartApp.Screens screens;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.start();
    }

    /** Another user of the server, signed in there under a name; its user id. */
    private static String otherUser(String uin, String nickname) throws Exception {
        Map<String, String> login = new HashMap<>();
        login.put("loginType", "1");
        login.put("uin", uin);
        login.put("nickname", nickname);
        return server.getStore().handle("/user/login", login).getJSONObject("data").getString("userId");
    }

    /** What the server kept of the messages the users sent. */
    private static JSONArray sentMessages() throws Exception {
        return server.getStore().handle("/game/getmessage", new HashMap<>()).getJSONObject("data").getJSONArray("list");
    }

    /** The other user's own client sends a text message to the addressee, "toUserId=..." (a plain form post). */
    private static void sendAs(String userId, String to, String text) throws Exception {
        HttpURLConnection post = (HttpURLConnection) new URL(server.getUrl() + "/game/sendmessage").openConnection();
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write(("userId=" + userId + "&" + to + "&links=%5B%5D&message="
                    + URLEncoder.encode(text, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, post.getResponseCode());
    }

    private ListView messageList() {
        return screens.top().findViewById(R.id.listview);
    }

    private boolean listShows(String text) {
        return screens.find(text) != null;
    }

    /** The chat tab's friends page. */
    private void openFriends() throws Exception {
        screens.click("聊天");
        screens.settle();
        screens.click("好友");
        screens.settle();
    }

    /** The list row that shows the text. */
    private android.view.View row(String text) {
        android.view.View row = screens.find(text);
        while (!(row.getParent() instanceof ListView)) {
            row = (android.view.View) row.getParent();
        }
        return row;
    }

    /** The friend's chat, opened from the chat button of the friend's row. */
    private void openChat(String name) throws Exception {
        screens.await(name, () -> listShows(name), AppSteps.SHORT);
        row(name).findViewById(com.tencent.gamehelper.analytics.AppRes.IdRes.bt_chat).performClick();
        screens.await("the chat", () -> screens.top() instanceof ChatActivity, AppSteps.SHORT);
        screens.settle();
    }

    private PrivateChatSettingActivity openSettings() throws Exception {
        screens.top().findViewById(R.id.chat_action_set).performClick();
        screens.await("the chat settings", () -> screens.top() instanceof PrivateChatSettingActivity, AppSteps.SHORT);
        screens.settle();
        return (PrivateChatSettingActivity) screens.top();
    }

    @Test
    public void friendsChatRepliesOverTheLongConnectionAndChatSettings() throws Exception {
        screens = new StartApp.Screens(RuntimeEnvironment.getApplication());
        com.tencent.gamehelper.ui.main.MainActivity main = AppSteps.signIn(screens);
        String me = String.valueOf(com.tencent.gamehelper.manager.AccountMgr.getInstance().getMyselfUserId());
        String ming = otherUser("20001", "小明");
        SceneCenter.getInstance().send(new AddFriendRequest(ming, 0, 0));
        String hong = otherUser("20002", "小红");
        SceneCenter.getInstance().send(new AddFriendRequest(hong, 0, 0));
        screens.settle();

        openFriends();
        screens.await("both friends", () -> listShows("小明") && listShows("小红"), AppSteps.SHORT);
        openChat("小明");

        // an empty message is not sent
        screens.click("发送");
        screens.settle();
        assertEquals(0, sentMessages().length());

        // text with an emoji from the panel
        EditText input = screens.top().findViewById(R.id.chat_msg_input);
        input.setText("你好");
        input.setSelection(2);
        screens.click("表情");
        screens.settle();
        ViewPager pager = screens.top().findViewById(R.id.tgt_chat_emoji_viewpager);
        GridView emojis = (GridView) pager.getChildAt(0);
        emojis.performItemClick(emojis.getChildAt(0), 0, 0);
        assertTrue(input.getText().length() > 2);
        String typed = input.getText().toString();
        screens.click("发送");
        screens.settle();
        assertEquals("", input.getText().toString());
        JSONObject kept = sentMessages().getJSONObject(0);
        assertEquals(typed, kept.getString("message"));
        assertEquals(ming, kept.getString("toUserId"));
        assertEquals(1, new JSONArray(kept.getString("links")).length());

        // the friend answers: the long connection is open, so the reply shows at once
        screens.await("the long connection", () -> server.getLongConnection().getOnline().containsKey(me), AppSteps.SHORT);
        sendAs(ming, "toUserId=" + me, "在的");
        screens.await("the reply", () -> listShows("在的"), AppSteps.SHORT);

        // back in the message list: the chat with its last message, then a new one counts as unread
        screens.top().finish();
        screens.settle();
        screens.click("消息");
        screens.settle();
        assertNotNull(screens.find("小明"));
        assertNotNull(screens.find("在的"));
        sendAs(ming, "toUserId=" + me, "晚上开黑吗");
        screens.await("the unread count", () -> listShows("晚上开黑吗") && listShows("1"), AppSteps.SHORT);
        // the session opens its chat, which reads the new message there
        android.view.View sessionRow = row("晚上开黑吗");
        ListView sessions = (ListView) sessionRow.getParent();
        sessions.performItemClick(sessionRow, sessions.getPositionForView(sessionRow), 0);
        screens.await("the chat", () -> screens.top() instanceof ChatActivity && listShows("晚上开黑吗"), AppSteps.SHORT);
        // the user's answer lists after the friend's message when the chat is read again
        EditText answer = screens.top().findViewById(R.id.chat_msg_input);
        answer.setText("好的");
        screens.click("发送");
        screens.await("the answer sent", () -> com.tencent.gamehelper.storage.MsgStorage.getInstance()
                .getSelectItemList("f_content = ? AND f_status = 0", new String[]{"好的"}, null, null).size() == 1, AppSteps.SHORT);
        screens.top().finish();
        screens.settle();
        screens.await("the answer's session", () -> listShows("好的"), AppSteps.SHORT);
        AppSteps.tapRow(screens, "好的");
        screens.await("the chat read again in the order sent", () -> screens.top() instanceof ChatActivity && listShows("好的") && listShows("晚上开黑吗")
                && ((ListView) row("晚上开黑吗").getParent()).getPositionForView(row("晚上开黑吗")) < ((ListView) row("好的").getParent()).getPositionForView(row("好的")), AppSteps.SHORT);
        screens.top().finish();
        screens.settle();
        assertEquals(0, com.tencent.gamehelper.manager.SessionMgr.getInstance().getSession(1, Long.parseLong(ming), Long.parseLong(me)).f_newMsg);
        assertTrue(screens.find("1") == null);

        // the other friend's chat settings: mute, then the blacklist, which closes the chat
        screens.click("好友");
        screens.settle();
        openChat("小红");
        PrivateChatSettingActivity settings = openSettings();
        screens.click("消息免打扰");
        screens.settle();
        assertEquals(1, server.getStore().handle("/user/getshield", new HashMap<>()).getJSONObject("data").getInt("shield"));
        screens.click("加入黑名单");
        screens.settle();
        screens.click("确认");
        screens.await("the blacklist", () -> screens.find("取消黑名单") != null, AppSteps.SHORT);
        assertEquals(hong, server.getStore().handle("/user/getblacklist", new HashMap<>())
                .getJSONObject("data").getJSONArray("list").getJSONObject(0).getString("userId"));
        settings.finish();
        screens.await("the friends page", () -> screens.top() instanceof com.tencent.gamehelper.ui.main.MainActivity, AppSteps.SHORT);
        assertEquals("黑名单添加成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // the friends page, still shown, lists her on the blacklist
        screens.await("the blacklist count", () -> listShows("1人") && listShows("1/100"), AppSteps.SHORT);

        // a remark for the first friend, from the long-press menu of the friend's row
        screens.await("the friend", () -> listShows("小明"), AppSteps.SHORT);
        android.widget.ExpandableListView friends = screens.top().findViewById(com.tencent.gamehelper.analytics.AppRes.IdRes.contact_target_single_list);
        android.view.View friendRow = findText(friends, "小明");
        while (friendRow.getParent() != friends) {
            friendRow = (android.view.View) friendRow.getParent();
        }
        int position = friends.getPositionForView(friendRow);
        friends.getOnItemLongClickListener().onItemLongClick(friends, friendRow, position, friends.getItemIdAtPosition(position));
        android.widget.PopupWindow menu = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        clickText(menu.getContentView(), "备注");
        screens.await("the remark screen", () -> screens.top() instanceof com.tencent.gamehelper.ui.personhomepage.RemarkActivity, AppSteps.SHORT);
        screens.settle();
        ((EditText) screens.top().findViewById(com.tencent.gamehelper.AppResources.ViewIds.remark_edit)).setText("发小");
        screens.click("保存");
        screens.await("the friends page", () -> screens.top() instanceof com.tencent.gamehelper.ui.main.MainActivity, AppSteps.SHORT);
        // the user's remarks, in the shape RemarksScene reads: {friend's userId: text}
        HashMap<String, String> owner = new HashMap<>();
        owner.put("userId", me);
        JSONObject remarks = server.getStore().handle("/user/getremarks", owner).getJSONObject("data");
        assertEquals("发小", remarks.getJSONObject("userRemarks").getString(ming));
        // the friend's row shows the remark in place of the name
        screens.await("the remark on the row", () -> findText(friends, "发小") != null && findText(friends, "小明") == null, AppSteps.SHORT);

        // deleting the friend in the chat's settings: the friends page, still shown, drops the friend
        openChat("发小");
        openSettings();
        screens.click("删除好友");
        screens.settle();
        screens.click("确认");
        screens.await("the friends page", () -> screens.top() instanceof com.tencent.gamehelper.ui.main.MainActivity, AppSteps.SHORT);
        assertEquals("好友删除成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        screens.await("no friend", () -> findText(friends, "发小") == null && listShows("0/100"), AppSteps.SHORT);

        // with a role of the game, a chat with a friend who has one is role to role: the friend's
        // role answers the user's role, and the reply shows in the open chat
        String gang = otherUser("20003", "小刚");
        AppSteps.giveRole(server.getStore(), gang, "20003", new JSONObject().put("areaId", 1)
                .put("areaName", "一区").put("roleId", 701).put("roleName", "刚的角色").put("level", "10"));
        SceneCenter.getInstance().send(new AddFriendRequest(gang, 0, 0));
        AppSteps.addRole(screens, main, 501);
        screens.click("好友");
        screens.settle();
        openChat("小刚");
        EditText toRole = screens.top().findViewById(R.id.chat_msg_input);
        toRole.setText("在吗");
        screens.click("发送");
        screens.await("the message sent", () -> com.tencent.gamehelper.storage.MsgStorage.getInstance()
                .getSelectItemList("f_content = ? AND f_status = 0", new String[]{"在吗"}, null, null).size() == 1, AppSteps.SHORT);
        JSONObject roleMessage = sentMessages().getJSONObject(sentMessages().length() - 1);
        assertEquals("701", roleMessage.getString("toRoleId"));
        assertTrue(!roleMessage.has("toUserId"));
        sendAs(gang, "fromRoleId=701&toRoleId=501", "我在");
        screens.await("the role's reply", () -> listShows("我在"), AppSteps.SHORT);
    }

    /** A photo whose upload fails (its picture is gone) stays failed, with no progress written back after the failure. */
    @Test
    public void failedPhotoUploadKeepsNoProgress() throws Exception {
        screens = new StartApp.Screens(RuntimeEnvironment.getApplication());
        AppSteps.signIn(screens);
        String path = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.png").getPath();
        MsgInfo msg = photo(path);
        ChatImageUploader.uploadChatImage(msg, path);
        screens.await("the failed upload", () -> MsgStorage.getInstance().getItemById(msg.f_msgId).f_status == 2, AppSteps.SHORT);
        Thread.sleep(1000);
        assertNull(MsgInfo.getLink12JSONObject(MsgStorage.getInstance().getItemById(msg.f_msgId)).opt("progress"));
    }

    /** A photo whose upload could not start (the chat service not registered) uploads when its row asks again. */
    @Test
    public void photoUploadNotStartedIsTriedAgain() throws Exception {
        screens = new StartApp.Screens(RuntimeEnvironment.getApplication());
        AppSteps.signIn(screens);
        String path = AppSteps.picture("photo.png", Color.BLUE).getPath();
        MsgInfo msg = photo(path);
        IMClient.getInstance().forceUnregister();
        ChatImageUploader.uploadChatImage(msg, path);
        screens.settle();
        ChatImageUploader.uploadChatImage(msg, path);
        screens.await("the uploaded photo",
                () -> MsgInfo.getLink12JSONObject(MsgStorage.getInstance().getItemById(msg.f_msgId)).has("origin"), AppSteps.SHORT);
    }

    /** A photo message as the chat stores it before its upload: sending, with the picture's local path. */
    private static MsgInfo photo(String path) throws Exception {
        MsgInfo msg = new MsgInfo();
        msg.f_status = 1;
        msg.f_emojiLinks = new JSONArray().put(new JSONArray().put(12).put(0).put(0)
                .put(new JSONObject().put("local", path).put("progress", 0).toString())).toString();
        MsgStorage.getInstance().add(msg);
        return msg;
    }

    /** The user leaves the app: its screens close, so the next sign-in's main screen shows its tabs. */
    @After
    public void leave() throws InterruptedException {
        AppSteps.leave(screens);
    }

    private static android.view.View findText(android.view.View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.view.View found = findText(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void clickText(android.view.View root, String text) {
        android.view.View target = findText(root, text);
        while (!target.isClickable() && target.getParent() instanceof android.view.View) {
            target = (android.view.View) target.getParent();
        }
        target.performClick();
    }
}
