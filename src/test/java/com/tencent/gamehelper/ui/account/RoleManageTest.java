/*
 * The class setup puts a 大小号管理 menu entry on the server so the signed-in main menu offers this
 * page. The first test stores roles 601 and 602 on the server one at a time. For each it taps the
 * list's footer, picks 一区 in RoleServerActivity and the role in AddRoleActivity, then backs out to
 * the page. It then swaps the main role, deletes 601 through the long-press popup and reads the
 * server's kept roles back. The other two tests launch the page by intent to see how it handles no
 * current game and an unknown game. names and row find rows by their title view.
 */
package com.tencent.gamehelper.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.gamehelper.AppSteps;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.StartApp;
import com.tencent.gamehelper.localserver.LocalServer;
import com.tencent.gamehelper.localserver.Store;
import com.tencent.gamehelper.manager.AccountMgr;

import java.util.ArrayList;
import java.util.List;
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
 * The main and minor accounts page of role management (大小号管理, a main-menu entry that the
 * server offers): roles are added to the chosen account from its footer, another role is made the
 * main one, and a role that isn't the main one is deleted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class RoleManageTest {

    /**
     * Set at the start of each test and read inside the await lambdas and the back-press loop.
     */
    private StartApp.Screens screens;

    @BeforeClass
    public static void startServer() throws Exception {
        // The entry is stored before any sign-in, so the menu that AppSteps.openFromMenu taps
        // already offers it.
        LocalServer.start().getStore().addMenuEntry(10005, "大小号管理", RoleManageActivity.class.getName());
    }

    @Test
    public void addedRoleIsMadeTheMainOneAndTheOtherDeleted() throws Exception {
        screens = new StartApp.Screens(RuntimeEnvironment.getApplication());
        RoleManageActivity manage = (RoleManageActivity) AppSteps.openFromMenu(screens, AppSteps.signIn(screens), RoleManageActivity.class);
        Store store = LocalServer.start().getStore();
        // The signed-in account's uin, put on each stored role so that the role belongs to this
        // account and lists under it.
        String uin = AccountMgr.getInstance().getPlatformAccountInfo().uin;
        ListView roles = manage.findViewById(R.id.rightlist);
        for (long roleId : new long[]{601, 602}) {
            // The role goes on the server before the footer is tapped, so the area's role list can
            // offer it. gameId 10002 is the same game that is queried at the end.
            store.addGameRole(new JSONObject().put("gameId", 10002).put("uin", uin).put("areaId", 1)
                    .put("areaName", "一区").put("roleId", roleId).put("roleName", "角色" + roleId).put("level", "10"));
            // the footer of the chosen (login) account's roles
            roles.getChildAt(roles.getChildCount() - 1).performClick();
            // The footer opens the area list first; the role list comes only after an area is
            // tapped.
            screens.await("the areas", () -> screens.top() instanceof RoleServerActivity && screens.find("一区") != null, AppSteps.SHORT);
            AppSteps.tapRow(screens, "一区");
            screens.await("the area's roles", () -> screens.top() instanceof AddRoleActivity && screens.find("角色" + roleId) != null, AppSteps.SHORT);
            AppSteps.tapRow(screens, "角色" + roleId);
            screens.settle();
            // Adding a role leaves the area and role screens above the page, so back is pressed
            // until the page is on top again. Each settle lets the finishing screen go before
            // top() is checked again.
            while (screens.top() != manage) {
                screens.top().onBackPressed();
                screens.settle();
            }
        }
        // The rows must show both roles, in the order they were added.
        screens.await("both roles", () -> names(roles).equals(List.of("角色601", "角色602")), AppSteps.SHORT);
        // the first role is the main one: it offers no "设为大号"
        assertFalse(row(roles, "角色601").findViewById(R.id.opera).isShown());

        // R.id.opera is the 设为大号 action, which only a role that isn't the main one shows; 确认 below
        // confirms the switch.
        row(roles, "角色602").findViewById(R.id.opera).performClick();
        screens.settle();
        screens.click("确认");
        // The switch is done once the buttons have traded places: 602 hides its button and 601
        // shows one.
        screens.await("the new main role", () -> !row(roles, "角色602").findViewById(R.id.opera).isShown()
                && row(roles, "角色601").findViewById(R.id.opera).isShown(), AppSteps.SHORT);

        // The long press is on 601, now no longer the main role, and Robolectric's shadow
        // application gives back the popup it opened.
        row(roles, "角色601").performLongClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("删除角色", ((TextView) popup.getContentView()).getText().toString());
        // Tapping the popup's only view, the 删除角色 text, deletes the role.
        popup.getContentView().performClick();
        screens.await("the role deleted", () -> names(roles).equals(List.of("角色602")), AppSteps.SHORT);

        String userId = String.valueOf(AccountMgr.getInstance().getMyselfUserId());
        // Reads the server's state directly, through the same path and parameters the app would
        // call, rather than through the UI.
        JSONArray kept = store.handle("/game/chatroles", Map.of("userId", userId, "gameId", "10002")).getJSONObject("data").getJSONArray("roles");
        // Exactly one role is kept, 602, and it is marked as the main one.
        assertEquals(1, kept.length());
        assertEquals(602, kept.getJSONObject(0).getLong("roleId"));
        assertTrue(kept.getJSONObject(0).getBoolean("isMainRole"));
    }

    /** Opened with no game asked for while the account has no current game, the page closes instead of staying unbound. */
    @Test
    public void withNoGameThePageCloses() throws Exception {
        screens = new StartApp.Screens(RuntimeEnvironment.getApplication());
        // Game id 0 leaves the account without a current game. The launch below carries no
        // current_gameId extra, so the page has no game at all.
        AccountMgr.getInstance().setCurrentGame(0, false);
        Activity manage = screens.launch(new Intent().setClassName(RuntimeEnvironment.getApplication(), RoleManageActivity.class.getName()));
        screens.settle();
        // After one settle the page has already finished itself.
        assertTrue(manage.isFinishing());
    }

    /** Opened for a game that the app doesn't know, the page manages the account's current game. */
    @Test
    public void anUnknownGameFallsBackToTheCurrentOne() throws Exception {
        screens = new StartApp.Screens(RuntimeEnvironment.getApplication());
        AppSteps.signIn(screens);
        // 99999 is an id the app is expected not to know.
        Activity manage = screens.launch(new Intent().setClassName(RuntimeEnvironment.getApplication(), RoleManageActivity.class.getName())
                .putExtra("current_gameId", 99999));
        screens.settle();
        assertFalse(manage.isFinishing());
        // currentGameId is static, so it holds the value of the page launched just above.
        assertEquals(AccountMgr.getInstance().getCurrentGameId(), RoleManageActivity.currentGameId);
    }

    /**
     * Collects the title text of each laid-out child in list order. Children without a title view,
     * such as the footer, are skipped.
     */
    private static List<String> names(ListView roles) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < roles.getChildCount(); i++) {
            TextView title = roles.getChildAt(i).findViewById(R.id.title);
            if (title != null) {
                names.add(title.getText().toString());
            }
        }
        return names;
    }

    /**
     * Returns the first laid-out row whose title equals name. contentEquals compares the
     * CharSequence without copying it. If no row matches, the AssertionError lists the names that
     * were shown.
     */
    private static View row(ListView roles, String name) {
        for (int i = 0; i < roles.getChildCount(); i++) {
            TextView title = roles.getChildAt(i).findViewById(R.id.title);
            if (title != null && name.contentEquals(title.getText())) {
                return roles.getChildAt(i);
            }
        }
        throw new AssertionError("no role row " + name + ": " + names(roles));
    }
}
