package com.tencent.gamehelper.ui.information.schedule;

import static org.junit.Assert.assertNotNull;

import com.tencent.gamehelper.AppSteps;
import com.tencent.gamehelper.StartApp;
import com.tencent.gamehelper.localserver.LocalServer;
import com.tencent.gamehelper.localserver.Store;
import com.tencent.gamehelper.ui.main.MainActivity;

import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The match schedule, opened from the main menu, with the matches sent to the server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class ScheduleTest {

    @BeforeClass
    public static void publishMatches() throws Exception {
        Store store = LocalServer.start().getStore();
        store.addMenuEntry(10005, "赛程", InforScheduleCourseListActivity.class.getName());
        long now = System.currentTimeMillis() / 1000;
        String[][] matches = {{"401", "红队", "蓝队"}, {"402", "白队", "黑队"}};
        for (int i = 0; i < matches.length; i++) {
            Map<String, String> match = new HashMap<>();
            match.put("mId", matches[i][0]);
            match.put("eId", "301");
            match.put("leagueName", "春季联赛");
            match.put("teamaName", matches[i][1]);
            match.put("teambName", matches[i][2]);
            match.put("stime", "" + (now + 3600 * (i + 1)));
            store.handle("/game/addschedule", match);
        }
    }

    @Test
    public void theMenusScheduleListsTheMatches() throws Exception {
        StartApp.Screens screens = new StartApp.Screens(RuntimeEnvironment.getApplication());
        MainActivity main = AppSteps.signIn(screens);
        AppSteps.openFromMenu(screens, main, InforScheduleCourseListActivity.class);
        screens.settle();
        System.out.println("PROBE " + screens.texts());
    }
}
