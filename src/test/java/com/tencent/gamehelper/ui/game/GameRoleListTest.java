package com.tencent.gamehelper.ui.game;

import static org.junit.Assert.assertTrue;

import com.tencent.gamehelper.AppSteps;
import com.tencent.gamehelper.SignedIn;
import com.tencent.gamehelper.localserver.LocalServer;
import com.tencent.gamehelper.localserver.Store;
import com.tencent.gamehelper.manager.AccountMgr;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * One account's roles in a mobile game, as the add-game screen opens them: with none found yet,
 * 手动添加角色 asks the game's server again and lists what it holds now.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class GameRoleListTest extends SignedIn {

    @Test
    public void manualAddListsTheRolesFoundThen() throws Exception {
        String uin = AccountMgr.getInstance().getPlatformAccountInfo().uin;
        GameRoleListActivity.start(main, 20005, "手游", uin, 1, 0);
        screens.await("the empty list", () -> screens.top() instanceof GameRoleListActivity
                && screens.find("手动添加角色") != null && screens.find("手动添加角色").isShown(), AppSteps.SHORT);

        // the account has a role of the game now, added from the user's other client
        Store store = LocalServer.start().getStore();
        store.addGameRole(new JSONObject().put("gameId", 20005).put("uin", uin).put("areaId", 1)
                .put("areaName", "一区").put("roleId", 2005).put("roleName", "角色2005").put("level", "10"));
        Map<String, String> add = new HashMap<>();
        add.put("userId", String.valueOf(AccountMgr.getInstance().getMyselfUserId()));
        add.put("roleId", "2005");
        add.put("add", "1");
        store.handle("/game/setroleadd", add);
        screens.click("手动添加角色");
        screens.await("the role found", () -> screens.find("角色2005") != null, AppSteps.SHORT);
        assertTrue(screens.top() instanceof GameRoleListActivity);
    }
}
