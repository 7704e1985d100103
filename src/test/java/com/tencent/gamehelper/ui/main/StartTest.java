package com.tencent.gamehelper.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.tencent.gamehelper.AppSteps;
import com.tencent.gamehelper.StartApp;
import com.tencent.gamehelper.localserver.LocalServer;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.ui.game.GameSelectActivity;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The start: launcher, welcome, privacy, login, game select, main screen with its tabs, as the app joins itself. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class StartTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    @Test
    public void startLeadsThroughLoginToTheMainScreenWhoseTabsEachOpen() throws Exception {
        StartApp.Screens screens = new StartApp.Screens(RuntimeEnvironment.getApplication());
        MainActivity main = AppSteps.signIn(screens);
        // a new user has no game yet: the game-select screen takes the app's game, which the server keeps
        assertTrue(screens.opened().stream().anyMatch(screen -> screen instanceof GameSelectActivity));
        String userId = AccountMgr.getInstance().getPlatformAccountInfo().accessToken;
        assertEquals("[10002]", LocalServer.start().getStore().handle("/game/setting", Map.of("userId", userId))
                .getJSONObject("data").getJSONArray("myGameIds").toString());
        assertEquals(10002, GameManager.getInstance().getSelectedGameList().get(0).f_gameId);
        // the sign-in's log report reaches the server with the log folder, packed
        screens.await("the log report kept", () -> logReports().length() > 0, AppSteps.SHORT);
        URL file = new URL(logReports().getJSONObject(0).getString("file"));
        try (InputStream in = file.openStream()) {
            assertEquals("PK", new String(in.readNBytes(2), StandardCharsets.ISO_8859_1));
        }
        // the first tab shows the function buttons that the server offers for it
        assertNotNull(screens.find("资料库"));

        RadioGroup tabs = main.getTabGroup();
        assertEquals(View.VISIBLE, tabs.getVisibility());
        List<RadioButton> buttons = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (tabs.getChildAt(i) instanceof RadioButton && tabs.getChildAt(i).getVisibility() == View.VISIBLE) {
                buttons.add((RadioButton) tabs.getChildAt(i));
            }
        }
        assertFalse("no tabs", buttons.isEmpty());
        for (RadioButton button : buttons) {
            button.performClick();
            screens.settle();
            assertTrue(button.isChecked());
            // the tab's fragment is the one shown: its page index is the button id the tab carries
            List<Integer> shown = new ArrayList<>();
            for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof BaseContentFragment && fragment.isAdded() && !fragment.isHidden()) {
                    shown.add(((BaseContentFragment) fragment).pageIndex);
                }
            }
            assertTrue("tab " + button.getText() + " shows " + shown, shown.contains((Integer) button.getTag()));
        }
    }

    private static JSONArray logReports() {
        try {
            return LocalServer.start().getStore().handle("/report/getclientlog", Map.of()).getJSONObject("data").getJSONArray("list");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
