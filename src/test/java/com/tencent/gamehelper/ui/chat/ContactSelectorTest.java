package com.tencent.gamehelper.ui.chat;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.gamehelper.AppSteps;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.StartApp;
import com.tencent.gamehelper.localserver.LocalServer;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.netscene.AddFriendRequest;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.ui.main.MainActivity;
import com.tencent.gamehelper.ui.moment.SubmitMomentActivity;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Picking friends' roles from the start: the game friends of the user's role (the roles that the
 * user's friends added in the game) are mentioned in a published moment through the "@" of its
 * input (SelectContactActivity), and made a group chat of through a friend's chat settings
 * (InvokeGroupChatActivity), which shows under 我的群组 at once, with the user as its owner, and is
 * renamed (ModifyGroupNameActivity).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class ContactSelectorTest {
    private static LocalServer server;
    private static boolean prepared;
    /** The friends' user ids by name. */
    private static final Map<String, String> friends = new HashMap<>();
    private StartApp.Screens screens;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.start();
    }

    /**
     * Another user of the server, who added a role in the game with its own client, and whom the
     * user adds as a friend; its user id.
     */
    private static String friendWithRole(String uin, String nickname, long roleId) throws Exception {
        Map<String, String> login = new HashMap<>();
        login.put("loginType", "1");
        login.put("uin", uin);
        login.put("nickname", nickname);
        String userId = server.getStore().handle("/user/login", login).getJSONObject("data").getString("userId");
        AppSteps.giveRole(server.getStore(), userId, uin, new JSONObject().put("areaId", 1)
                .put("areaName", "一区").put("roleId", roleId).put("roleName", "角色" + roleId).put("level", "10"));
        SceneCenter.getInstance().send(new AddFriendRequest(userId, 0, 0));
        return userId;
    }

    /**
     * Signs in; the first time in this process the user adds a role, and three other users with
     * roles in the game become the user's friends (the server keeps all of it for the next sign-in).
     */
    private MainActivity signInWithFriends() throws Exception {
        screens = new StartApp.Screens(RuntimeEnvironment.getApplication());
        MainActivity main = AppSteps.signIn(screens);
        if (!prepared) {
            prepared = true;
            AppSteps.addRole(screens, main, 701);
            friends.put("小刚", friendWithRole("20021", "小刚", 702));
            friends.put("小丽", friendWithRole("20022", "小丽", 703));
            friends.put("小强", friendWithRole("20023", "小强", 704));
            screens.settle();
        }
        // the friends page fetches the role's game friends
        AppSteps.openTab(screens, main, "聊天");
        screens.click("好友");
        screens.await("the game friends", () -> screens.find("0/3") != null && screens.find("小刚") != null, AppSteps.SHORT);
        return main;
    }

    @After
    public void leave() throws InterruptedException {
        AppSteps.leave(screens);
    }

    /** Ticks the picker's row that shows the text. */
    private void pick(String text) {
        View row = screens.find(text);
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        row.performClick();
    }

    @Test
    public void friendsRolesMentionedInAMoment() throws Exception {
        MainActivity main = signInWithFriends();

        // "@" typed in the publish input opens the picker
        AppSteps.openPublish(screens, main);
        EditText input = screens.top().findViewById(R.id.moment_et_content);
        input.setText("一起玩");
        input.setSelection(3);
        input.getText().insert(3, "@");
        screens.await("the picker", () -> screens.top() instanceof SelectContactActivity, AppSteps.SHORT);
        screens.settle();
        pick("小丽");
        pick("小强");
        screens.click("确定(2)");
        screens.await("the publish screen", () -> screens.top() instanceof SubmitMomentActivity, AppSteps.SHORT);
        screens.settle();
        assertEquals("一起玩@角色703 @角色704 ", input.getText().toString());

        // a role mentioned already is not mentioned twice
        input.getText().append("@");
        screens.await("the picker", () -> screens.top() instanceof SelectContactActivity, AppSteps.SHORT);
        screens.settle();
        pick("小丽");
        screens.click("确定(1)");
        screens.await("the publish screen", () -> screens.top() instanceof SubmitMomentActivity, AppSteps.SHORT);
        assertEquals("角色703已包含在@里面", ShadowToast.getTextOfLatestToast());
        assertEquals("一起玩@角色703 @角色704 @", input.getText().toString());

        // published with a picture, the moment names the mentioned users; the feed shows them
        AppSteps.galleryHolds(AppSteps.picture("team.png", Color.GREEN));
        AppSteps.publishWithPicture(screens, main, "一起玩@角色703 @角色704 @");
        JSONObject moment = server.getStore().handle("/moment/hotfeed", params("gameId", "10002")).getJSONObject("data");
        assertEquals(new HashSet<>(Arrays.asList(friends.get("小丽"), friends.get("小强"))),
                new HashSet<>(Arrays.asList(moment.getString("mentionUserIds").split(","))));
    }

    @Test
    public void groupChatBuiltFromAFriendsChatAndNamed() throws Exception {
        MainActivity main = signInWithFriends();
        AppSteps.tapRow(screens, "我的群组");
        screens.settle();

        // the friend's chat settings offer a group chat with the friend's role
        View friend = screens.find("小刚");
        while (!(friend.getParent() instanceof ListView)) {
            friend = (View) friend.getParent();
        }
        friend.findViewById(com.tencent.gamehelper.analytics.AppRes.IdRes.bt_chat).performClick();
        screens.await("the chat", () -> screens.top() instanceof ChatActivity, AppSteps.SHORT);
        screens.settle();
        screens.top().findViewById(R.id.chat_action_set).performClick();
        screens.await("the chat settings", () -> screens.top() instanceof PrivateChatSettingActivity, AppSteps.SHORT);
        screens.settle();
        screens.top().findViewById(com.tencent.gamehelper.analytics.AppRes.IdRes.iv_invoke_group).performClick();
        screens.await("the picker", () -> screens.top() instanceof InvokeGroupChatActivity, AppSteps.SHORT);
        screens.settle();
        // two more of the role's game friends; the chat's friend is in the group anyway
        pick("小丽");
        pick("小强");
        screens.click("确定(2)");
        screens.await("the chat settings", () -> screens.top() instanceof PrivateChatSettingActivity, AppSteps.SHORT);
        JSONObject group = server.getStore().handle("/game/chatroles", params("gameId", "10002")).getJSONObject("data")
                .getJSONArray("groups").getJSONObject(0).getJSONObject("info");
        assertEquals("701,702,703,704", group.getString("roleIds"));

        // back on the friends page, its open 我的群组 lists it at the end, named after its members' roles
        while (screens.top() != main) {
            screens.top().finish();
            screens.settle();
        }
        screens.await("the group", () -> atTheEnd("角色701、角色702、角色703、角色704(4)"), AppSteps.SHORT);

        // its chat's settings show the members; the group name screen renames it
        AppSteps.tapRow(screens, "角色701、角色702、角色703、角色704(4)");
        screens.await("the group chat", () -> screens.top() instanceof ChatActivity, AppSteps.SHORT);
        screens.settle();
        screens.top().findViewById(R.id.chat_action_set).performClick();
        screens.await("the group's members", () -> screens.top() instanceof ChatSettingActivity && screens.find("4人") != null, AppSteps.SHORT);
        // the user built it: its owner line names the user
        String me = server.getStore().handle("/user/getuserinfo", params("friendUserId", String.valueOf(AccountMgr.getInstance().getMyselfUserId())))
                .getJSONObject("data").getString("nickname");
        assertEquals(false, me.isEmpty());
        assertEquals("群主：" + me, ((TextView) screens.top().findViewById(com.tencent.gamehelper.analytics.AppRes.IdRes.tv_owner)).getText().toString());
        screens.click("群名称");
        screens.await("the group name screen", () -> screens.top() instanceof ModifyGroupNameActivity, AppSteps.SHORT);
        screens.settle();
        ((EditText) screens.top().findViewById(com.tencent.gamehelper.analytics.AppRes.IdRes.edit_name)).setText("开黑小队");
        screens.click("完成");
        screens.await("the group settings", () -> screens.top() instanceof ChatSettingActivity && screens.find("开黑小队") != null, AppSteps.SHORT);
        assertEquals("开黑小队", server.getStore().handle("/game/groupinfo", params("groupId", group.getString("groupId")))
                .getJSONObject("data").getJSONObject("info").getString("groupName"));
        while (screens.top() != main) {
            screens.top().finish();
            screens.settle();
        }
        screens.await("the renamed group", () -> atTheEnd("开黑小队(4)"), AppSteps.SHORT);
    }

    /** Whether the friends page, scrolled to its end, shows the text. */
    private boolean atTheEnd(String text) {
        View list = screens.find("我的群组");
        while (!(list instanceof ExpandableListView)) {
            list = (View) list.getParent();
        }
        ((ExpandableListView) list).setSelection(((ExpandableListView) list).getCount() - 1);
        return screens.find(text) != null;
    }

    private static Map<String, String> params(String... pairs) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(AccountMgr.getInstance().getMyselfUserId()));
        for (int i = 0; i < pairs.length; i += 2) {
            params.put(pairs[i], pairs[i + 1]);
        }
        return params;
    }
}
