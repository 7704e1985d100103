/*
 * Publishes one video article on the LocalServer store before any test runs. The test then drives
 * the app's screens from sign-in to the news tab, plays the video in the list and opens it full
 * screen. The same URL must reach both PlayerViews, and leaving the simple player with back must
 * stop its player. Each screen change is waited for with screens.await before the next step acts
 * on screens.top().
 */
package com.tencent.gamehelper.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tencent.gamehelper.AppSteps;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.StartApp;
import com.tencent.gamehelper.localserver.LocalServer;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A video article of the news list: it plays in the list, then full screen in the simple player. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class NewsVideoTest {
    private static final String URL = "http://127.0.0.1/video/match.mp4";

    @BeforeClass
    public static void publishVideo() throws Exception {
        // The extra fields make the article a video that carries URL as its play address.
        AppSteps.publishNews(LocalServer.start().getStore(), 1, 601, "比赛集锦", new JSONObject().put("sInfoType", "videoPic")
                .put("sIsVideo", "1").put("sIsUrl", "1").put("playUrl", URL));
    }

    @Test
    public void aVideoOfTheNewsListPlaysThenGoesFullScreenInTheSimplePlayer() throws Exception {
        StartApp.Screens screens = new StartApp.Screens(RuntimeEnvironment.getApplication());
        AppSteps.signIn(screens);
        screens.click("资讯");
        screens.await("the video article", () -> screens.find("比赛集锦") != null, AppSteps.SHORT);
        // Clicking the article's image is expected to start the inline player found below on the
        // same screen.
        screens.top().findViewById(R.id.image).performClick();
        PlayerView player = screens.top().findViewById(R.id.info_playable_video);
        assertTrue(player.isPlaying());
        assertEquals(URL, player.getCurrentUrl());

        player.findViewById(R.id.live_simple_full).performClick();
        screens.await("the simple player", () -> screens.top() instanceof SimplePlayerActivity, AppSteps.SHORT);
        // playerView is read directly as a field of the activity.
        PlayerView full = ((SimplePlayerActivity) screens.top()).playerView;
        assertTrue(full.isPlaying());
        assertEquals(URL, full.getCurrentUrl());
        screens.top().onBackPressed();
        screens.await("the news list", () -> !(screens.top() instanceof SimplePlayerActivity), AppSteps.SHORT);
        // The reference kept from before back is checked after the activity has gone, so its
        // player must be stopped, not only hidden.
        assertFalse(full.isPlaying());
    }
}
