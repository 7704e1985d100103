/*
 * Walks through RoleAttributeActivity against the local server. It covers the page without a role,
 * the own role's page, another user's role page with its link to that user's home page, and the
 * unblock offered for a blocked user's role. Each step starts the page through startRoleAttribute
 * and waits for its texts, finishing each page before opening the next. The last step checks the
 * blacklist in both the app's friendship manager and the server store.
 */
package com.tencent.gamehelper.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.gamehelper.AppSteps;
import com.tencent.gamehelper.StartApp;
import com.tencent.gamehelper.localserver.LocalServer;
import com.tencent.gamehelper.localserver.Store;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppFriendShipManager;
import com.tencent.gamehelper.ui.main.MainActivity;
import com.tencent.gamehelper.ui.moment.MomentNavigator;
import com.tencent.gamehelper.ui.personhomepage.HomePageActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The role page of a role. Nothing in the app opens it (the button handler and the router send
 * its name to the person page), so the test opens it with its own starter.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class RoleAttributeTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Starts the local server before the test. The test below calls start again to reach its
        // store.
        LocalServer.start();
    }

    @Test
    public void rolePagesShowTheServersRoleAndOpenTheirUsersPage() throws Exception {
        // another user has added role 702 of the game
        Store store = LocalServer.start().getStore();
        // Gives user 9702 role 702 at level 20, which the other role's page shows as Lv20 and
        // links back to that user.
        AppSteps.giveRole(store, "9702", "other", new JSONObject().put("areaId", 2).put("areaName", "二区")
                .put("roleId", 702).put("roleName", "角色702").put("level", "20"));

        StartApp.Screens screens = new StartApp.Screens(RuntimeEnvironment.getApplication());
        MainActivity main = AppSteps.signIn(screens);
        // without a role, the own page (no contact) shows the view that asks for one
        RoleAttributeActivity.startRoleAttribute(main, -1);
        screens.await("the page without a role", () -> screens.top() instanceof RoleAttributeActivity
                && screens.find("绑定角色") != null, AppSteps.SHORT);
        screens.top().finish();
        screens.settle();

        // Adds role 701 for the signed-in user through role management, so the own role page has
        // data.
        AppSteps.addRole(screens, main, 701);

        RoleAttributeActivity.startRoleAttribute(main, 701);
        screens.await("the role page", () -> screens.top() instanceof RoleAttributeActivity, AppSteps.SHORT);
        // The page's info arrives after it opens, so the test waits for the level text before
        // reading the name.
        screens.await("the role's info", () -> screens.find("Lv10") != null, AppSteps.SHORT);
        assertTrue(screens.texts().toString(), screens.texts().contains("角色701"));

        screens.click("我的主页");
        screens.await("the person page", () -> screens.top() instanceof HomePageActivity, AppSteps.SHORT);
        screens.top().finish();
        screens.settle();

        RoleAttributeActivity.startRoleAttribute(main, 702);
        screens.await("the other role's page", () -> screens.top() instanceof RoleAttributeActivity
                && screens.find("Lv20") != null, AppSteps.SHORT);
        assertTrue(screens.texts().toString(), screens.texts().contains("角色702"));
        screens.click("Ta的主页");
        screens.await("the other user's page", () -> screens.top() instanceof HomePageActivity, AppSteps.SHORT);
        // The home page is opened for the owner of role 702, user 9702, who is passed as the
        // TO_USER_ID extra.
        assertEquals(9702L, screens.top().getIntent().getLongExtra("TO_USER_ID", 0));
        screens.top().finish();
        screens.settle();

        // the page of a blocked user's role offers to unblock the user, on the server and here
        long self = Long.parseLong(AccountMgr.getInstance().getPlatformAccountInfo().userId);
        MomentNavigator.addToBlacklist(9702);
        // Waits until the friendship manager reports the block before opening the page, so the
        // page sees it.
        screens.await("the block", () -> AppFriendShipManager.getInstance().isAppBlacklist(9702, self), AppSteps.SHORT);
        RoleAttributeActivity.startRoleAttribute(main, 702);
        screens.await("the unblock button", () -> screens.top() instanceof RoleAttributeActivity
                && screens.find("Lv20") != null && screens.find("解除黑名单") != null, AppSteps.SHORT);
        screens.click("解除黑名单");
        // The unblock must both clear the manager's state and remove the button from the page.
        screens.await("the unblock", () -> !AppFriendShipManager.getInstance().isAppBlacklist(9702, self)
                && screens.find("解除黑名单") == null, AppSteps.SHORT);
        Map<String, String> blacklist = new HashMap<>();
        blacklist.put("userId", String.valueOf(self));
        // The store's blacklist for the user must be empty again, with a total of 0.
        assertEquals(0, store.handle("/user/getblacklist", blacklist).getJSONObject("data").getInt("total"));
    }
}
