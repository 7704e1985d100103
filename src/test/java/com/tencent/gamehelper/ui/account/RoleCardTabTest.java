/*
 * Signs in against the local server, opens the 我 tab and checks that its card list starts empty.
 * It then adds two roles and waits for exactly two cards. Finally it checks from the on-screen
 * texts that the first-added role is listed first and that an area-and-level line shows.
 */
package com.tencent.gamehelper.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.tencent.gamehelper.AppSteps;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.StartApp;
import com.tencent.gamehelper.localserver.LocalServer;
import com.tencent.gamehelper.ui.main.MainActivity;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The main screen's 我 tab: the role cards of the signed-in user's roles in the current game. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class RoleCardTabTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // The server has to run before any test signs in, because sign-in and every role addition
        // go through it.
        LocalServer.start();
    }

    @Test
    public void addedRolesShowAsCardsOnTheTab() throws Exception {
        StartApp.Screens screens = new StartApp.Screens(RuntimeEnvironment.getApplication());
        MainActivity main = AppSteps.signIn(screens);
        screens.click("我");
        // Lets the tab finish loading before its list is looked up and counted.
        screens.settle();
        ListView cards = main.findViewById(R.id.listview);
        // The account has no roles yet, so the tab shows no cards.
        assertEquals(0, cards.getCount());

        AppSteps.addRole(screens, main, 701);
        AppSteps.addRole(screens, main, 702);
        // The tab is picked again after the additions, and the await below polls the same ListView
        // found above, so the tab must keep reusing that view for the count to reach 2.
        screens.click("我");
        screens.await("two role cards", () -> cards.getCount() == 2, AppSteps.SHORT);
        screens.settle();
        // the main role (the first one added) comes first, each card with its area and level
        List<String> texts = screens.texts();
        // The >= 0 check matters: if 角色701 were missing, indexOf would give -1, and -1 <
        // indexOf("角色702") would pass on its own.
        assertTrue(texts.toString(), texts.indexOf("角色701") >= 0 && texts.indexOf("角色701") < texts.indexOf("角色702"));
        assertTrue(texts.toString(), texts.contains("一区 Lv.10"));
    }
}
