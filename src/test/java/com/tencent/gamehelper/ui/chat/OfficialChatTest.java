/*
 * Drives the app through Robolectric against a local server to check official-account chats end to
 * end. One LocalServer is started for the class, and each test seeds its store with an account and
 * delivers messages through the push manager. Each test then waits on a fresh StartApp.Screens for
 * the notification, the chat and the settings. The first test follows the account and toggles a
 * message switch, checking both the server store and the reopened screen. The second rebinds a
 * list row to check that a recycled row drops a previous message's link.
 */
package com.tencent.gamehelper.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.android.tpush.TCloudPushMgr;
import com.tencent.gamehelper.AppSteps;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.StartApp;
import com.tencent.gamehelper.localserver.LocalServer;
import com.tencent.gamehelper.manager.AccountMgr;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * An official account from the start: the operator offers the game one, it pushes a message to the
 * user, the app syncs the account it doesn't know yet, keeps the message and notifies it; the chat
 * tab lists the account's chat, which shows the message; its settings offer the follow, after which
 * they offer the unfollow, and show the account's message switches; a switch turned off stays off.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class OfficialChatTest {
    /**
     * It is static so the one server started in startServer serves every test of the class, and
     * each test adds its own account to its store.
     */
    private static LocalServer server;
    /**
     * It is set at the start of each test, and the helpers below read it, so they must not run
     * before that.
     */
    private StartApp.Screens screens;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.start();
    }

    /** The shown notification of that title, or null. */
    private Notification notification(String title) {
        // Robolectric's shadow of the notification manager lists the notifications posted so far,
        // and the first whose title extra matches is returned.
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            if (title.equals(n.extras.getString(Notification.EXTRA_TITLE))) {
                return n;
            }
        }
        return null;
    }

    private OfficialSettingActivity openSettings() throws Exception {
        // Call this only with a chat on top, since the settings button is looked up on the top
        // screen.
        screens.top().findViewById(R.id.chat_action_set).performClick();
        screens.await("the account's settings", () -> screens.top() instanceof OfficialSettingActivity, AppSteps.SHORT);
        screens.settle();
        return (OfficialSettingActivity) screens.top();
    }

    @Test
    public void pushedOfficialMessageOpensTheChatAndItsSettingsKeepASwitch() throws Exception {
        screens = new StartApp.Screens(RuntimeEnvironment.getApplication());
        AppSteps.signIn(screens);
        String me = String.valueOf(AccountMgr.getInstance().getMyselfUserId());
        // Account 3001 starts unfollowed (follow 0) with settings enabled (hassetting 1) and one
        // switch, news, turned on (notify 1).
        server.getStore().addOfficialAccount(new JSONObject().put("accountId", 3001).put("gameId", 10002).put("name", "游戏官方")
                .put("notice", "版本公告与活动").put("follow", 0).put("hassetting", 1)
                .put("settings", new JSONArray().put(new JSONObject().put("type", "news").put("name", "活动推送").put("notify", 1))));

        // fromRoleId 3001 ties the message to the account above, and toRoleId is the signed-in
        // user's id parsed back to a number.
        JSONObject msg = new JSONObject().put("svrId", 7001).put("fromRoleId", 3001).put("toRoleId", Long.parseLong(me))
                .put("msgType", 3).put("gameId", 10002).put("content", "今晚十点停服维护").put("createTime", System.currentTimeMillis());
        // The push is an offMessage action for game 10002 whose param array holds the message.
        TCloudPushMgr.getInstance().deliver(new JSONObject().put("action", "offMessage").put("gameId", 10002).put("notify", 1)
                .put("param", new JSONArray().put(msg)).toString());
        // Waits up to AppSteps.SHORT for a notification titled with the account's name, which
        // exists only in the account seeded on the server.
        screens.await("the official message's notification", () -> notification("游戏官方") != null, AppSteps.SHORT);

        // the chat tab's message list shows the account's chat, which opens from its row
        screens.click("聊天");
        screens.settle();
        AppSteps.tapRow(screens, "游戏官方");
        screens.await("the official chat", () -> screens.top() instanceof ChatActivity, AppSteps.SHORT);
        screens.settle();
        assertTrue(screens.find("今晚十点停服维护") != null);

        // not followed yet: the settings offer the follow, which opens the chat again
        OfficialSettingActivity notFollowed = openSettings();
        assertTrue(screens.find("版本公告与活动") != null);
        notFollowed.findViewById(R.id.bt_add_follow).performClick();
        // Also waiting for the old settings screen to be destroyed keeps the next openSettings
        // from clicking on a stale top screen.
        screens.await("the chat again", () -> screens.top() instanceof ChatActivity && notFollowed.isDestroyed(), AppSteps.SHORT);
        screens.settle();

        OfficialSettingActivity settings = openSettings();
        // After the follow the settings swap the buttons: the unfollow button is shown and the
        // follow button is gone.
        assertEquals(android.view.View.VISIBLE, settings.findViewById(R.id.bt_cancel_follow).getVisibility());
        assertEquals(android.view.View.GONE, settings.findViewById(R.id.bt_add_follow).getVisibility());
        CheckBox news = settings.findViewById(R.id.item_switch);
        assertTrue(news.isChecked());
        news.performClick();
        screens.settle();
        Map<String, String> ask = new HashMap<>();
        ask.put("userId", me);
        ask.put("accountId", "3001");
        // Reads the account's settings for this user straight from the store, so the click must
        // have reached the server and set notify to 0.
        assertEquals(0, server.getStore().handle("/user/offaccsetting", ask).getJSONArray("data").getJSONObject(0).getInt("notify"));

        // Closing and reopening the settings makes the switch state come from a fresh load rather
        // than from the view that was clicked.
        settings.finish();
        screens.settle();
        CheckBox again = openSettings().findViewById(R.id.item_switch);
        assertFalse(again.isChecked());
    }

    /** A row of the official chat that showed a message's picture and summary, bound again to a plain message, shows neither. */
    @Test
    public void recycledOfficialRowDropsTheLinkOfItsLastMessage() throws Exception {
        screens = new StartApp.Screens(RuntimeEnvironment.getApplication());
        AppSteps.signIn(screens);
        long me = AccountMgr.getInstance().getMyselfUserId();
        server.getStore().addOfficialAccount(new JSONObject().put("accountId", 3002).put("gameId", 10002).put("name", "赛事官方")
                .put("notice", "赛事资讯").put("follow", 0).put("hassetting", 1)
                .put("settings", new JSONArray().put(new JSONObject().put("type", "news").put("name", "赛事推送").put("notify", 1))));
        // The link content is JSON with an icon and a summary text. It is carried as the content
        // of a type-12 tag at start 0, length 0.
        String link = new JSONObject().put("icon", "http://localhost/cover.png").put("content", "冠军赛回顾").toString();
        long now = System.currentTimeMillis();
        JSONObject linked = new JSONObject().put("svrId", 7101).put("fromRoleId", 3002).put("toRoleId", me).put("msgType", 3)
                .put("gameId", 10002).put("content", "决赛精彩集锦").put("createTime", now)
                .put("emojiLinks", new JSONArray().put(new JSONArray().put(12).put(0).put(0).put(link)).toString());
        // Its createTime is one millisecond later than the linked message's.
        JSONObject plain = new JSONObject().put("svrId", 7102).put("fromRoleId", 3002).put("toRoleId", me).put("msgType", 3)
                .put("gameId", 10002).put("content", "明日开赛").put("createTime", now + 1);
        TCloudPushMgr.getInstance().deliver(new JSONObject().put("action", "offMessage").put("gameId", 10002).put("notify", 1)
                .put("param", new JSONArray().put(linked).put(plain)).toString());
        screens.await("the official message's notification", () -> notification("赛事官方") != null, AppSteps.SHORT);

        // the user taps the notification
        screens.launch(shadowOf(notification("赛事官方").contentIntent).getSavedIntent());
        screens.await("the official chat", () -> screens.top() instanceof ChatActivity, AppSteps.SHORT);
        screens.settle();
        assertTrue(screens.find("冠军赛回顾") != null);
        View linkedRow = screens.find("决赛精彩集锦");
        View plainRow = screens.find("明日开赛");
        // Climbs from the found text view to the ListView's direct child, which is the row view
        // the adapter made.
        while (!(linkedRow.getParent() instanceof ListView)) {
            linkedRow = (View) linkedRow.getParent();
        }
        while (!(plainRow.getParent() instanceof ListView)) {
            plainRow = (View) plainRow.getParent();
        }
        ListView list = (ListView) linkedRow.getParent();

        // the list scrolls the linked row out and hands it back for the plain message
        View row = list.getAdapter().getView(list.getPositionForView(plainRow), linkedRow, list);
        assertEquals("明日开赛", ((TextView) row.findViewById(R.id.tv_msg_title)).getText().toString());
        // The plain message has no link, so the summary must be empty and the picture hidden.
        // Anything left over from the linked message fails here.
        assertEquals("", ((TextView) row.findViewById(R.id.tv_msg_summary)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.iv_msg_pic).getVisibility());
    }
}
