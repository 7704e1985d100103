/*
 * Adds game 10003 to the local server's offer, opens the add-game screen through the app's own
 * scheme link, and taps the game, which must mark it selected in GameManager. The test then goes
 * back, opens the drawer's role management, and reads the game list's adapter, expecting the
 * signed-in game first and the new one second.
 */
package com.tencent.gamehelper.ui.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.tencent.gamehelper.AppSteps;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.SignedIn;
import com.tencent.gamehelper.localserver.LocalServer;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.ui.account.AccountManageActivity2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A game the server offers is added on the add-game screen (the app's add_game_activity link) and
 * then stands beside the first one in the main menu's role management.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class AddGameTest extends SignedIn {

    @Test
    public void addedGameIsKeptAndListedInRoleManagement() throws Exception {
        // The game is registered before the screen opens, so the list that the screen requests
        // from the server already holds it.
        LocalServer.start().getStore().addGame(new JSONObject().put("id", 10003).put("name", "游戏二").put("menu", true)
                .put("chat", true).put("role", true).put("menuInfo", "[]").put("sideInfo", "[]").put("param", "{}"));

        // The link is the scheme resource, "://", and then the add_game_activity resource, the
        // same form an outside link to the screen would take.
        screens.open(Uri.parse(main.getString(R.string.scheme) + "://" + main.getString(R.string.add_game_activity)));
        screens.await("the games on offer", () -> screens.top() instanceof AddGameActivity && screens.find("游戏二") != null, AppSteps.SHORT);
        screens.click("游戏二");
        screens.settle();
        // The tap alone selects the game; no confirm step is needed before the flag is set.
        assertTrue(GameManager.getInstance().getGameItemById(10003).f_isSelected);

        // Leaving the add-game screen returns to main, whose drawer holds the current_manager
        // entry that opens role management.
        screens.top().onBackPressed();
        screens.settle();
        main.toggleDrawer();
        screens.settle();
        main.findViewById(R.id.current_manager).performClick();
        screens.await("role management", () -> screens.top() instanceof AccountManageActivity2, AppSteps.SHORT);
        screens.settle();
        // Each adapter item is a GameItem, so its f_gameName gives the listed order: "游戏" from
        // sign-in, then "游戏二".
        ListAdapter games = ((ListView) screens.top().findViewById(R.id.game_list)).getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < games.getCount(); i++) {
            names.add(((GameItem) games.getItem(i)).f_gameName);
        }
        assertEquals(List.of("游戏", "游戏二"), names);
    }
}
