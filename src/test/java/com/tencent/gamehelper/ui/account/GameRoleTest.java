package com.tencent.gamehelper.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.tencent.gamehelper.AppSteps;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.SignedIn;
import com.tencent.gamehelper.localserver.LocalServer;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.ui.main.SetActivity;
import com.tencent.gamehelper.ui.personhomepage.HomePageActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The roles of the signed-in account: the main menu's role management adds them from the game's
 * areas, lists them, shows them in the menu's role list and on the person page, makes one the main
 * one (设为大号, as the app started again still shows it) and removes them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class GameRoleTest extends SignedIn {

    @Test
    public void addedRolesShowInTheListsAndOnThePersonPage() throws Exception {
        AccountManageActivity2 manage = addRoles(false, 1, "一区", 501, 502);
        assertTrue(screens.texts().containsAll(List.of("角色501", "角色502")));
        row(screens.find("角色502")).findViewById(R.id.set_main).performClick();
        screens.settle();
        screens.click("确认");
        screens.await("the answer", () -> "已设为大号，则为默认显示的帐号".equals(ShadowToast.getTextOfLatestToast()), AppSteps.SHORT);

        manage.onBackPressed();
        screens.settle();
        main.toggleDrawer();
        screens.settle();
        ListAdapter menuRoles = ((ListView) main.findViewById(R.id.lv_slider_role)).getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < menuRoles.getCount(); i++) {
            names.add(((Role) menuRoles.getItem(i)).f_roleName);
        }
        assertTrue(names.toString(), names.containsAll(List.of("角色501", "角色502")));

        main.findViewById(R.id.slide_left_avatar).performClick();
        screens.await("the person page", () -> screens.top() instanceof HomePageActivity, AppSteps.SHORT);
        screens.settle();
        // the page's header names the game's first role
        assertTrue(screens.texts().toString(), screens.texts().stream().anyMatch(t -> t.startsWith(names.get(0) + " |")));

        // the app started again reads the roles from the server: role management lists the role made main first
        for (Activity screen : screens.opened()) {
            screen.finish();
        }
        screens.settle();
        main = AppSteps.signIn(screens);
        main.toggleDrawer();
        screens.settle();
        main.findViewById(R.id.current_manager).performClick();
        screens.await("the main role first", () -> screens.top() instanceof AccountManageActivity2
                && "角色502".equals(screens.texts().stream().filter(t -> t.matches("角色\\d+")).findFirst().orElse("")), AppSteps.SHORT);
    }

    @Test
    public void removedRoleLeavesTheListOfTheSettingsAccountEntryAndIsRecovered() throws Exception {
        AccountManageActivity2 manage = addRoles(true, 2, "二区", 601, 602);

        deleteRow(screens.find("角色602"));
        screens.click("确认");
        screens.settle();

        assertEquals("已删除角色", ShadowToast.getTextOfLatestToast());
        assertNull(screens.find("角色602"));
        assertTrue(screens.texts().contains("角色601"));
        assertTrue(screens.top() == manage);

        // the account the user signed in with stays
        deleteRow(screens.find(AccountMgr.getInstance().getPlatformAccountInfo().uin));
        assertEquals("当前帐号是登录号，无法删除", ShadowToast.getTextOfLatestToast());

        // the removed role is offered for recovery, and recovering it lists it again
        screens.click("角色恢复");
        screens.await("the removed roles", () -> screens.top() instanceof RemovedRoleActivity && screens.find("角色602") != null, AppSteps.SHORT);
        assertNull(screens.find("角色601"));
        screens.click("恢复");
        screens.settle();
        screens.click("确认");
        screens.await("an empty list", () -> screens.find("角色602") == null, AppSteps.SHORT);
        screens.top().onBackPressed();
        screens.await("role management", () -> screens.top() == manage && screens.find("角色602") != null, AppSteps.SHORT);
    }

    /** Long-presses the list row that holds the view and taps the popup's "删除". */
    private void deleteRow(View view) throws InterruptedException {
        row(view).performLongClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        clickText(popup.getContentView(), "删除");
        screens.settle();
    }

    /** The list row that holds the view. */
    private static View row(View view) {
        View row = view;
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /**
     * Offers the account roles in an area of the game's server, then adds them the way role
     * management (from the main menu, or from the settings' account entry) does: account row,
     * area, each role.
     */
    private AccountManageActivity2 addRoles(boolean fromSettings, int areaId, String area, long... roleIds) throws Exception {
        String uin = AccountMgr.getInstance().getPlatformAccountInfo().uin;
        for (long roleId : roleIds) {
            LocalServer.start().getStore().addGameRole(new JSONObject().put("gameId", 10002).put("uin", uin).put("areaId", areaId)
                    .put("areaName", area).put("roleId", roleId).put("roleName", "角色" + roleId).put("level", "10"));
        }
        if (fromSettings) {
            AppSteps.openFromMenu(screens, main, SetActivity.class).findViewById(R.id.account_manage).performClick();
        } else {
            main.toggleDrawer();
            screens.settle();
            main.findViewById(R.id.current_manager).performClick();
        }
        screens.await("role management", () -> screens.top() instanceof AccountManageActivity2, AppSteps.SHORT);
        AccountManageActivity2 manage = (AccountManageActivity2) screens.top();
        screens.settle();
        screens.click("添加角色");
        screens.await("the areas", () -> screens.top() instanceof RoleServerActivity && screens.find(area) != null, AppSteps.SHORT);
        AppSteps.tapRow(screens, area);
        screens.await("the area's roles", () -> screens.top() instanceof AddRoleActivity && screens.find("角色" + roleIds[0]) != null, AppSteps.SHORT);
        for (long roleId : roleIds) {
            AppSteps.tapRow(screens, "角色" + roleId);
            screens.settle();
        }
        screens.top().onBackPressed();
        screens.settle();
        screens.top().onBackPressed();
        screens.await("role management", () -> screens.top() == manage, AppSteps.SHORT);
        screens.settle();
        return manage;
    }

    private static void clickText(View root, String text) {
        if (root instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) root).getText())) {
            View target = root;
            while (!target.isClickable() && target.getParent() instanceof View) {
                target = (View) target.getParent();
            }
            target.performClick();
            return;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                clickText(((android.view.ViewGroup) root).getChildAt(i), text);
            }
        }
    }
}
