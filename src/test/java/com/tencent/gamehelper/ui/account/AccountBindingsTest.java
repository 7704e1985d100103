/*
 * Puts a menu entry for MyAccountManageActivity into the local server once, then each test signs
 * in and opens that screen from the menu. Tests follow the accounts list through uins, which reads
 * each row's uin in order. A QQ account is added by clicking the add button and placing the chosen
 * account on the QQ login intent the click started. The first test goes on through that account's
 * games page and unbinds the account in the manage mode; the second unbinds an account whose uin
 * begins with the login uin; the third leaves the screen and posts a steam-add event.
 */
package com.tencent.gamehelper.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.DataSetObserver;
import android.widget.ListView;

import com.tencent.gamehelper.AppSteps;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.StartApp;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.localserver.LocalServer;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.ui.game.AccountGameRoleListActivity;
import com.tencent.gamehelper.ui.game.CommonAddGameActivity;
import com.tencent.gamehelper.ui.main.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import oicq.wlogin_sdk.request.WtloginHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The accounts bound to the signed-in user (a main-menu entry that the server offers opens them):
 * a second QQ account is added through the QQ login, its games page adds a game by hand, and it is
 * unbound again in the manage mode, where the login account can't be chosen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class AccountBindingsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start().getStore().addMenuEntry(10005, "已绑定账号", MyAccountManageActivity.class.getName());
    }

    @Test
    public void addedQqAccountIsListedAndUnboundAgain() throws Exception {
        StartApp.Screens screens = new StartApp.Screens(RuntimeEnvironment.getApplication());
        MyAccountManageActivity bindings = (MyAccountManageActivity) AppSteps.openFromMenu(screens, AppSteps.signIn(screens),
                MyAccountManageActivity.class);
        ListView list = bindings.findViewById(R.id.account_list);
        String loginUin = AccountMgr.getInstance().getPlatformAccountInfo().uin;
        // Waits until the list shows the login account alone before anything is added.
        screens.await("the login account", () -> uins(list).equals(List.of(loginUin)), AppSteps.SHORT);

        bindings.findViewById(R.id.tv_add_qq_btn).performClick();
        // the user signs in with another QQ account on the QQ login screen
        shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().putExtra(WtloginHelper.EXTRA_ACCOUNT, "20002");
        screens.await("the added account", () -> uins(list).equals(List.of(loginUin, "20002")), AppSteps.SHORT);
        screens.settle();

        // the added account's games: none yet, and 手动添加游戏 adds the game with the account's role
        LocalServer.start().getStore().addGameRole(new JSONObject().put("gameId", 10002).put("uin", "20002").put("areaId", 1)
                .put("areaName", "一区").put("roleId", 2001).put("roleName", "小号角色").put("level", "10"));
        // Row 1 is the added account, since the list keeps the login account first.
        list.getChildAt(1).performClick();
        screens.await("the account's empty games page", () -> screens.top() instanceof AccountGameRoleListActivity
                && screens.find("手动添加角色") != null, AppSteps.SHORT);
        // Kept so that backTo can return here and the later wait can compare the top screen with
        // it.
        Activity games = screens.top();
        screens.click("手动添加游戏");
        screens.await("the games to add", () -> screens.top() instanceof CommonAddGameActivity && screens.find("游戏") != null, AppSteps.SHORT);
        screens.click("游戏");
        AppSteps.chooseRole(screens, "小号角色");
        // Back on the games page, the wait below needs both the game label and the role name
        // shown.
        AppSteps.backTo(screens, games);
        screens.await("the added game", () -> screens.top() == games && screens.find("游戏") != null && screens.find("小号角色") != null, AppSteps.SHORT);
        // Leaving the games page returns to the accounts screen, which must be on top again before
        // the manage mode is opened.
        games.onBackPressed();
        screens.await("the accounts", () -> screens.top() == bindings, AppSteps.SHORT);
        screens.settle();

        screens.click("管理账号");
        screens.settle();
        // the login account's row takes no choice, so unbinding stays off
        list.getChildAt(0).performClick();
        // Clicking the login account's row selects nothing, so the unbind button stays disabled.
        assertFalse(bindings.findViewById(R.id.do_unbind_btn).isEnabled());
        list.getChildAt(1).performClick();
        assertTrue(bindings.findViewById(R.id.do_unbind_btn).isEnabled());
        // After the button is clicked, settling lets the confirmation appear, and clicking "确定"
        // confirms it.
        bindings.findViewById(R.id.do_unbind_btn).performClick();
        screens.settle();
        screens.click("确定");
        screens.await("the account unbound", () -> uins(list).equals(List.of(loginUin)), AppSteps.SHORT);

        String userId = String.valueOf(AccountMgr.getInstance().getMyselfUserId());
        // Asks the server store directly, so the unbind is shown to have reached the server and
        // not just the list: one uin, the login one, is left.
        JSONArray kept = LocalServer.start().getStore().handle("/user/alluin", Map.of("userId", userId)).getJSONArray("data");
        assertEquals(1, kept.length());
        assertEquals(loginUin, kept.getJSONObject(0).optString("uin"));
    }

    @Test
    public void unbindingAnAccountWhoseUinHoldsTheLoginUinKeepsTheLogin() throws Exception {
        StartApp.Screens screens = new StartApp.Screens(RuntimeEnvironment.getApplication());
        MyAccountManageActivity bindings = (MyAccountManageActivity) AppSteps.openFromMenu(screens, AppSteps.signIn(screens),
                MyAccountManageActivity.class);
        ListView list = bindings.findViewById(R.id.account_list);
        String loginUin = AccountMgr.getInstance().getPlatformAccountInfo().uin;
        // The added uin begins with the login uin, e.g. "10001" gives "100012", so a match on the
        // beginning of the text would pick both.
        String other = loginUin + "2";
        screens.await("the login account", () -> uins(list).equals(List.of(loginUin)), AppSteps.SHORT);
        bindings.findViewById(R.id.tv_add_qq_btn).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().putExtra(WtloginHelper.EXTRA_ACCOUNT, other);
        screens.await("the added account", () -> uins(list).equals(List.of(loginUin, other)), AppSteps.SHORT);
        screens.settle();

        screens.click("管理账号");
        screens.settle();
        list.getChildAt(1).performClick();
        bindings.findViewById(R.id.do_unbind_btn).performClick();
        screens.settle();
        screens.click("确定");
        screens.await("only that account unbound", () -> uins(list).equals(List.of(loginUin)), AppSteps.SHORT);
        // Unbinding the other account must leave the screen open, not close it as if the login
        // account had gone.
        assertFalse(bindings.isFinishing());
    }

    @Test
    public void aClosedBindingsScreenNoLongerAnswersASteamAdd() throws Exception {
        StartApp.Screens screens = new StartApp.Screens(RuntimeEnvironment.getApplication());
        MainActivity main = AppSteps.signIn(screens);
        MyAccountManageActivity bindings = (MyAccountManageActivity) AppSteps.openFromMenu(screens, main, MyAccountManageActivity.class);
        ListView list = bindings.findViewById(R.id.account_list);
        // Returns to the main screen, leaving the bindings screen while the test keeps a reference
        // to its list.
        AppSteps.backTo(screens, main);
        // A one-element array, because the anonymous observer can only change a captured variable
        // through an effectively final reference.
        int[] refreshes = {0};
        list.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                refreshes[0]++;
            }
        });

        // the steam page tells the app that a steam account was bound
        EventCenter.getInstance().post(EventId.ON_STG_STEAM_ADD, null);
        screens.settle();
        // No change notice may reach the adapter of the closed screen after the event has been
        // processed.
        assertEquals(0, refreshes[0]);
    }

    /**
     * Collects the uin of each adapter item in order, so comparisons with a list check the order
     * of the accounts as well as their members.
     */
    private static List<String> uins(ListView list) {
        List<String> uins = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            uins.add(((Role) list.getAdapter().getItem(i)).f_uin);
        }
        return uins;
    }
}
