/*
 * Fills the local server's store once for the whole class with a menu entry and two leagues of
 * game GAME, and the test then drives the app against it. The test signs in, adds a role of GAME
 * through the app's own scene and waits for RoleManager to report it. It then opens the league
 * list from the main menu, waits for both titles and taps the autumn league's row until a
 * LeagueActivity is on top showing that title.
 */
package com.tencent.gamehelper.ui.league;

import static org.junit.Assert.assertNotNull;

import android.widget.ListView;

import com.tencent.gamehelper.AppSteps;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.StartApp;
import com.tencent.gamehelper.localserver.LocalServer;
import com.tencent.gamehelper.localserver.Store;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.netscene.SetRoleAddScene;
import com.tencent.gamehelper.ui.league.leaguemodel.LeagueItem;
import com.tencent.gamehelper.ui.main.MainActivity;

import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The year's leagues, opened from the main menu, and a league's own screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class LeagueTest {
    /**
     * Game id shared by the league fields and the role added in the test, so the leagues and the
     * role belong to the same game.
     */
    private static final int GAME = 10002;

    @BeforeClass
    public static void publishLeagues() throws Exception {
        Store store = LocalServer.start().getStore();
        // The entry targets GameLeagueActivity by class name, the same class that
        // AppSteps.openFromMenu is asked to open in the test.
        store.addMenuEntry(10005, "赛事", GameLeagueActivity.class.getName());
        // Each pair is an id and a title; the id is used as both eId and buttonId, and both
        // leagues get the same status.
        for (String[] league : new String[][]{{"301", "春季联赛"}, {"302", "秋季联赛"}}) {
            Map<String, String> fields = new HashMap<>();
            fields.put("gameId", "" + GAME);
            fields.put("eId", league[0]);
            fields.put("buttonId", league[0]);
            fields.put("title", league[1]);
            fields.put("status", "1");
            store.handle("/game/addleague", fields);
        }
    }

    @Test
    public void theMenusLeaguesOpenEachLeaguesScreen() throws Exception {
        StartApp.Screens screens = new StartApp.Screens(RuntimeEnvironment.getApplication());
        MainActivity main = AppSteps.signIn(screens);
        // the leagues are for players with a role of the game: the app's own scene adds one
        SceneCenter.getInstance().send(new SetRoleAddScene(GAME, 7001L, "10001", "测试角色", 1, 1, 1, "30"));
        // The send only starts the request, so this polls RoleManager until the role for GAME is
        // bound, failing after AppSteps.SHORT.
        screens.await("a role", () -> RoleManager.getInstance().isGameBindRole(GAME), AppSteps.SHORT);
        AppSteps.openFromMenu(screens, main, GameLeagueActivity.class);
        // Waiting on one title is enough to know the list has loaded; the other title is then
        // asserted without waiting.
        screens.await("the leagues", () -> screens.find("秋季联赛") != null, AppSteps.SHORT);
        assertNotNull(screens.find("春季联赛"));

        // a tap on a league's row opens its screen under its title
        ListView list = screens.top().findViewById(R.id.league_info_listview);
        // Only the attached child rows are scanned, and a child's adapter position is the first
        // visible position plus its index; with the first visible position 0, child 1 is adapter
        // item 1.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((LeagueItem) list.getAdapter().getItem(list.getFirstVisiblePosition() + i)).title.equals("秋季联赛")) {
                list.performItemClick(list.getChildAt(i), list.getFirstVisiblePosition() + i, 0);
            }
        }
        screens.await("the league", () -> screens.top() instanceof LeagueActivity, AppSteps.SHORT);
        assertNotNull(screens.find("秋季联赛"));
    }
}
