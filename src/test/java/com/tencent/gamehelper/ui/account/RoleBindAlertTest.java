/*
 * Signs in and taps a menu entry that points at a page on the local server, twice. The first time
 * there is no role, so RoleBindAlertActivity must appear, and its button leads to
 * AccountManageActivity2. There a role is put into the local store and added through
 * RoleServerActivity and AddRoleActivity. After backing out to the main screen, the second tap
 * must open WebViewActivity, and only one prompt is opened in total. openMenuEntry opens the
 * drawer and clicks the row whose HomePageFunction name matches.
 */
package com.tencent.gamehelper.ui.account;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.tencent.gamehelper.AppSteps;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.StartApp;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.localserver.LocalServer;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.ui.main.MainActivity;
import com.tencent.gamehelper.ui.role.RoleBindAlertActivity;
import com.tencent.gamehelper.webview.WebViewActivity;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A main-menu page that needs a role of the game (a server-offered entry of the role-checked web
 * type): without a role the app asks to bind one, and its "马上绑定角色" leads to role management;
 * with the role added there the entry opens its page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class RoleBindAlertTest {

    /**
     * Runs once for the class, before the test signs in, so the entry is already in the store at
     * sign-in.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer server = LocalServer.start();
        server.getStore().addMenuEntry(10004, "战绩", server.getUrl() + "/pages/record.html");
    }

    @Test
    public void pageThatNeedsARoleAsksToBindOneAndOpensOnceItIsAdded() throws Exception {
        StartApp.Screens screens = new StartApp.Screens(RuntimeEnvironment.getApplication());
        MainActivity main = AppSteps.signIn(screens);
        // First tap, made while the account has no role of the game.
        openMenuEntry(screens, main, "战绩");
        // Waits for both the screen type and the button text, because the prompt's button is what
        // the next step clicks.
        screens.await("the bind prompt", () -> screens.top() instanceof RoleBindAlertActivity && screens.find("马上绑定角色") != null,
                AppSteps.SHORT);
        screens.click("马上绑定角色");
        screens.await("role management", () -> screens.top() instanceof AccountManageActivity2, AppSteps.SHORT);
        screens.settle();

        // The role is stored under the signed-in account's platform uin. Its area id and name are
        // the ones tapped in the area list below.
        String uin = AccountMgr.getInstance().getPlatformAccountInfo().uin;
        // The role is added only after role management is open, so the first tap above saw no
        // role.
        LocalServer.start().getStore().addGameRole(new JSONObject().put("gameId", 10002).put("uin", uin).put("areaId", 1)
                .put("areaName", "一区").put("roleId", 601).put("roleName", "角色601").put("level", "10"));
        screens.click("添加角色");
        screens.await("the areas", () -> screens.top() instanceof RoleServerActivity && screens.find("一区") != null, AppSteps.SHORT);
        AppSteps.tapRow(screens, "一区");
        screens.await("the area's roles", () -> screens.top() instanceof AddRoleActivity && screens.find("角色601") != null, AppSteps.SHORT);
        AppSteps.tapRow(screens, "角色601");
        screens.settle();
        // Presses back until main is on top again. Settling after each press lets it take effect
        // before top is read once more.
        while (screens.top() != main) {
            screens.top().onBackPressed();
            screens.settle();
        }

        // Second tap, now with the role bound.
        openMenuEntry(screens, main, "战绩");
        screens.await("the page", () -> screens.top() instanceof WebViewActivity, AppSteps.SHORT);
        // the prompt came only the first time
        assertEquals(1, screens.opened().stream().filter(RoleBindAlertActivity.class::isInstance).count());
    }

    private static void openMenuEntry(StartApp.Screens screens, MainActivity main, String name) throws InterruptedException {
        main.toggleDrawer();
        screens.settle();
        ListView menu = main.findViewById(R.id.lv_slider_menu);
        // Every item is compared, so a name that appears twice gets clicked twice.
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (name.equals(((HomePageFunction) menu.getAdapter().getItem(i)).name)) {
                // The clicked view is the child at the row's place among the visible rows. For
                // example, with the first visible position 0 and the entry at 3, that is
                // getChildAt(3); for a row off screen, getChildAt gives null.
                menu.performItemClick(menu.getChildAt(i - menu.getFirstVisiblePosition()), i, menu.getAdapter().getItemId(i));
            }
        }
        // Settles once after the scan, so whatever the click opened is in place before the caller
        // awaits it.
        screens.settle();
    }
}
