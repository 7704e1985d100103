package com.tencent.gamehelper.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.tencent.gamehelper.AppSteps;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.StartApp;
import com.tencent.gamehelper.localserver.LocalServer;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.netscene.AddFriendRequest;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.ui.account.AccountManageActivity2;
import com.tencent.gamehelper.ui.account.AddRoleActivity;
import com.tencent.gamehelper.ui.account.RoleServerActivity;
import com.tencent.gamehelper.ui.chat.pkg.PkgLicenseActivity;
import com.tencent.gamehelper.ui.chat.pkg.PkgPickActivity;
import com.tencent.gamehelper.ui.chat.pkg.PkgSingleActivity;
import com.tencent.gamehelper.ui.main.MainActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * A red packet to a friend from the start: the user's role added in role management, the
 * friend's role and the game's packet settings on the server, the chat's 红包 button, the terms,
 * the packet screen, the order the server keeps, and the pay stand-in's answer (unpaid).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class PkgTest {
    private static LocalServer server;
    private StartApp.Screens screens;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.start();
    }

    private static Map<String, String> form(String... pairs) {
        Map<String, String> form = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            form.put(pairs[i], pairs[i + 1]);
        }
        return form;
    }

    @Test
    public void packetToAFriendIsOrderedAndLeftUnpaid() throws Exception {
        screens = new StartApp.Screens(RuntimeEnvironment.getApplication());
        MainActivity main = AppSteps.signIn(screens);
        // the friend, with a role in the game that the friend's own client added
        String ming = server.getStore().handle("/user/login", form("loginType", "1", "uin", "20001", "nickname", "小明"))
                .getJSONObject("data").getString("userId");
        AppSteps.giveRole(server.getStore(), ming, "20001", new JSONObject().put("areaId", 1)
                .put("areaName", "一区").put("roleId", 701).put("roleName", "明的角色").put("level", "10"));
        SceneCenter.getInstance().send(new AddFriendRequest(ming, 0, 0));
        server.getStore().addMoneyConfig(new JSONObject().put("gameId", 10002).put("currencyName", "点券").put("currencyId", 1)
                .put("rate", 0.1).put("singleMin", 1).put("singleMax", 1000).put("totalMin", 10).put("totalMax", 1000));

        // the user's role, from role management in the main menu
        AppSteps.addRole(screens, main, 501);
        assertNotNull(AccountMgr.getInstance().getCurrentRole());

        // the friend's chat: the first visit asks for the packet settings and shows 红包 once they arrive
        openChat("小明");
        View pkg = screens.top().findViewById(R.id.ll_pkg_view);
        screens.await("红包", () -> pkg.getVisibility() == View.VISIBLE, AppSteps.SHORT);
        screens.top().findViewById(R.id.function_pkg).performClick();
        screens.await("the terms", () -> screens.top() instanceof PkgLicenseActivity, AppSteps.SHORT);
        screens.top().findViewById(R.id.cb_license_agree).performClick();
        screens.top().findViewById(R.id.btn_agree).performClick();
        screens.await("the packet screen", () -> screens.top() instanceof PkgSingleActivity, AppSteps.SHORT);
        screens.settle();
        PkgSingleActivity single = (PkgSingleActivity) screens.top();
        ((EditText) single.findViewById(R.id.et_pkg_money)).setText("100");
        ((EditText) single.findViewById(R.id.et_pkg_leave_msg)).setText("请你喝水");
        single.findViewById(R.id.cb_pkg_agree).performClick();
        single.findViewById(R.id.btn_pkg_send).performClick();
        screens.await("the pay answer", () -> ShadowToast.getTextOfLatestToast() != null, AppSteps.SHORT);
        screens.settle();

        JSONObject order = server.getStore().handle("/game/getmoneyorder", form()).getJSONObject("data");
        assertEquals(order.toString(), 100, order.getInt("currency"));
        assertEquals("请你喝水", order.getString("message"));
        assertEquals("501", order.getString("roleId"));
        assertEquals("701", order.getString("receiver"));
        assertTrue(screens.top() == single);
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast());

        // the records of packets given, from the screen's menu: the unpaid one is none of them
        single.findViewById(R.id.pkg_more_menu).performClick();
        android.app.Dialog menu = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.tv_pkg_gave).performClick();
        screens.await("the records", () -> screens.top() instanceof com.tencent.gamehelper.ui.chat.pkg.PkgRecordActivity, AppSteps.SHORT);
        screens.settle();
        screens.await("no packet given", () -> screens.top().findViewById(R.id.pkg_sent_no_record).getVisibility() == View.VISIBLE, AppSteps.SHORT);
        // once paid, the chat sends it (/game/sendmoney names the order) and the records list it
        server.getStore().handle("/game/sendmoney", form("roleId", "501", "gameId", "10002", "orderId", order.getString("orderId")));
        JSONObject sent = server.getStore().handle("/game/getmymoneylist", form("roleId", "501", "gameId", "10002", "type", "2")).getJSONObject("data");
        assertEquals(order.getString("orderId"), sent.getJSONArray("list").getJSONObject(0).getString("orderId"));

        // a packet from the friend (the friend's client orders and sends it), picked by the user through
        // the app's pick scene: the records' received page lists it, from the friend's role
        String friendOrder = server.getStore().handle("/game/createmoneyorder", form("userId", ming, "roleId", "701",
                "gameId", "10002", "currency", "50", "message", "恭喜", "receiver", "501")).getJSONObject("data").getString("orderId");
        String moneyId = server.getStore().handle("/game/sendmoney", form("userId", ming, "roleId", "701", "gameId", "10002",
                "orderId", friendOrder, "moneyId", "")).getJSONObject("data").getString("moneyId");
        SceneCenter.getInstance().send(new com.tencent.gamehelper.netscene.GrabMoneyRequest(501, 10002, moneyId));
        screens.await("the pick", () -> received() == 1, AppSteps.SHORT);
        screens.top().findViewById(R.id.rb_pkg_received).performClick();
        screens.await("the packet received", () -> screens.find("来自明的角色") != null, AppSteps.SHORT);
        // the records' pick button opens the pick page
        screens.top().findViewById(R.id.pkg_function).performClick();
        screens.await("the pick page", () -> screens.top() instanceof PkgPickActivity, AppSteps.SHORT);
    }

    /** How many packets the server lists as received by the user's role. */
    private static int received() {
        try {
            return server.getStore().handle("/game/getmymoneylist", form("roleId", "501", "gameId", "10002", "type", "1"))
                    .getJSONObject("data").getJSONArray("list").length();
        } catch (org.json.JSONException e) {
            throw new AssertionError(e);
        }
    }

    private void openChat(String name) throws Exception {
        screens.click("聊天");
        screens.settle();
        screens.click("好友");
        screens.settle();
        if (screens.find(name) == null) {
            // with a role, the game friends come first: the community friends' group is opened
            AppSteps.tapRow(screens, "社区好友");
        }
        screens.await(name, () -> screens.find(name) != null, AppSteps.SHORT);
        View row = screens.find(name);
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        row.findViewById(com.tencent.gamehelper.analytics.AppRes.IdRes.bt_chat).performClick();
        screens.await("the chat", () -> screens.top() instanceof ChatActivity, AppSteps.SHORT);
        screens.settle();
    }
}
