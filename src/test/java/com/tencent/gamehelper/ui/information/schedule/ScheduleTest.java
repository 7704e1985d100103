/*
 * Seeds the local server with a menu entry for the schedule screen and two matches of one league,
 * then tests the schedule three ways. One test opens the list from the menu and a played match's
 * detail. One drives CourseTeamAdapter's team selection directly. One checks the league filter
 * panel's select-all state after cancelling.
 */
package com.tencent.gamehelper.ui.information.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.gamehelper.AppSteps;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.StartApp;
import com.tencent.gamehelper.localserver.LocalServer;
import com.tencent.gamehelper.localserver.Store;
import com.tencent.gamehelper.ui.information.schedule.data.CourseTeaminfo;
import com.tencent.gamehelper.ui.information.schedule.detail.ScheduleCourseDetailActivity;
import com.tencent.gamehelper.ui.main.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The match schedule, opened from the main menu, with the matches sent to the server, and a match. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class ScheduleTest {

    @BeforeClass
    public static void publishMatches() throws Exception {
        Store store = LocalServer.start().getStore();
        // Registers InforScheduleCourseListActivity under menu entry 10005 named 赛程, which
        // AppSteps.openFromMenu then reaches.
        store.addMenuEntry(10005, "赛程", InforScheduleCourseListActivity.class.getName());
        // Times are in seconds; the loop gives match 401 now+60 (a minute ahead) and match 402
        // now−60 (a minute ago).
        long now = System.currentTimeMillis() / 1000;
        // one match to come (status 0), one played (status 2, with its score)
        String[][] matches = {{"401", "红队", "蓝队", "0"}, {"402", "白队", "黑队", "2"}};
        // For i=0 the scores are 0:0 and for i=1 they are 3:1, so only the played match has a
        // nonzero score.
        for (int i = 0; i < matches.length; i++) {
            Map<String, String> match = new HashMap<>();
            match.put("mId", matches[i][0]);
            // Both matches share league 301, so they belong to one league in the filter.
            match.put("eId", "301");
            match.put("leagueName", "春季联赛");
            match.put("teamaName", matches[i][1]);
            match.put("teambName", matches[i][2]);
            match.put("leagueStatus", matches[i][3]);
            match.put("teamaScore", "" + (3 * i));
            match.put("teambScore", "" + i);
            match.put("stime", "" + (now + 60 - 120 * i));
            store.handle("/game/addschedule", match);
        }
    }

    @Test
    public void theMenusScheduleListsTheMatches() throws Exception {
        StartApp.Screens screens = new StartApp.Screens(RuntimeEnvironment.getApplication());
        MainActivity main = AppSteps.signIn(screens);
        AppSteps.openFromMenu(screens, main, InforScheduleCourseListActivity.class);
        // Waits for both team names, so neither match is still loading when the counts are taken.
        screens.await("the matches", () -> screens.find("白队") != null && screens.find("红队") != null, AppSteps.SHORT);
        screens.settle();
        // each match once, the played one with its score
        List<String> shown = screens.texts();
        // A frequency of exactly one per team name catches a match listed twice.
        assertEquals(1, Collections.frequency(shown, "红队"));
        assertEquals(1, Collections.frequency(shown, "白队"));
        // 已结束 is expected to label the played match 402.
        assertNotNull(screens.find("已结束"));

        // a played match opens its detail
        screens.click("白队");
        screens.await("the match", () -> screens.top() instanceof ScheduleCourseDetailActivity, AppSteps.SHORT);
        // The detail page shows the league name sent with the match.
        assertNotNull(screens.find("春季联赛"));

        // back closes the match's page
        screens.top().onBackPressed();
        screens.await("the matches again", () -> screens.top() instanceof InforScheduleCourseListActivity, AppSteps.SHORT);
    }

    @Test
    public void aTeamPickedBesideAnotherAndDroppedAgainIsNotReturned() {
        CourseTeaminfo red = new CourseTeaminfo();
        red.clubid = 1;
        red.teamname = "红队";
        CourseTeaminfo blue = new CourseTeaminfo();
        blue.clubid = 2;
        blue.teamname = "蓝队";
        // The second list holds every team and the third holds the preset choice, red only.
        CourseTeamAdapter adapter = new CourseTeamAdapter(RuntimeEnvironment.getApplication(),
                new ArrayList<>(Arrays.asList(red, blue)), new ArrayList<>(Collections.singletonList(red)));
        // The FrameLayout only serves as the parent the view holder is created under.
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        // Binds position 1, so the row's clicks act on 蓝队.
        adapter.onBindViewHolder(row, 1);
        // the user picks 蓝队 beside the preset 红队, then drops it again
        row.itemView.performClick();
        // The second click undoes the first, so the selection must go back to just the preset 红队.
        row.itemView.performClick();
        assertEquals(Collections.singletonList(red), adapter.getSelectedTeams());
    }

    @Test
    public void afterCancellingTheLeagueChoiceTheHeaderSelectsAllAgain() throws Exception {
        StartApp.Screens screens = new StartApp.Screens(RuntimeEnvironment.getApplication());
        MainActivity main = AppSteps.signIn(screens);
        AppSteps.openFromMenu(screens, main, InforScheduleCourseListActivity.class);
        screens.await("the matches", () -> screens.find("红队") != null, AppSteps.SHORT);
        screens.top().findViewById(R.id.schedule_condition_select).performClick();
        screens.settle();
        // Captured once, then its selected state is read after each header click and after cancel.
        View selectAll = screens.top().findViewById(R.id.course_schedule_select);
        screens.top().findViewById(R.id.course_select_item_header).performClick();
        assertTrue(selectAll.isSelected());

        // cancel empties the choice, and select-all shows so
        screens.top().findViewById(R.id.schedule_select_btn_cancel).performClick();
        // Cancel empties the league choice, so select-all reads unselected.
        assertFalse(selectAll.isSelected());
        screens.top().findViewById(R.id.course_select_item_header).performClick();
        // A new header click selects all again, even after the cancel.
        assertTrue(selectAll.isSelected());
    }
}
