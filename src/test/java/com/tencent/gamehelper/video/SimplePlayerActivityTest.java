/*
 * Tests the full-screen player screen under Robolectric. One test builds it from an intent whose
 * JSON playInfo asks for a seek point, expects its playerView to play from there, and on teardown
 * expects a play-state event through VideoEventDispatcher carrying a position at least as far. The
 * other test goes through the static start helper and checks that the video type reaches the
 * player's config.
 */
package com.tencent.gamehelper.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.tencent.gamehelper.global.GameEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The full-screen simple player goes on from the position the feed's player handed it, and on
 * closing hands its position back to the screen that opened it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SimplePlayerActivityTest {
    /** The dispatcher holds its listener weakly. */
    private PlayerEventListener listener;

    @Test
    public void playsFromTheHandedPositionAndHandsItBack() {
        Application app = RuntimeEnvironment.getApplication();
        GameEnv.getInstance().init(app);
        // One-element array so the anonymous listener can write to it; -1 means no play-state
        // event arrived, which makes the final position check fail.
        final long[] returned = {-1};
        // Kept in the field rather than a local, so a strong reference lasts for the whole test.
        listener = new PlayerEventListener() {
            @Override
            public void onEvent(int event, int success, Bundle bundle) {
                if (event == VideoEventDispatcher.EVENT_PLAY_STATE) {
                    // A bundle without "position" gives 0 here, which also fails the later check.
                    returned[0] = bundle.getLong("position");
                }
            }
        };
        VideoEventDispatcher.getInstance().setListener(listener);
        Intent intent = new Intent(app, SimplePlayerActivity.class);
        intent.putExtra("playInfo", "[{\"vid\":\"v1\",\"seekTo\":4000}]");
        ActivityController<SimplePlayerActivity> controller =
                Robolectric.buildActivity(SimplePlayerActivity.class, intent).setup();
        // Runs the work that setup posted to the main looper, so playback has begun before it is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        PlayerView player = controller.get().playerView;
        assertTrue(player.isPlaying());
        // Compared with >= rather than == because playback may already have moved past the 4000
        // seek point.
        assertTrue(player.getCurrentPosition() >= 4000);

        // The full pause, stop and destroy sequence is what makes the screen hand its position
        // back; the idle after it delivers anything that was posted.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(returned[0] >= 4000);
        assertFalse(player.isPlaying());
    }

    @Test
    public void theStartHelperHandsTheVideoTypeToThePlayer() {
        Application app = RuntimeEnvironment.getApplication();
        GameEnv.getInstance().init(app);
        Activity opener = Robolectric.buildActivity(Activity.class).setup().get();
        SimplePlayerActivity.start(opener, ConfigVideo.VC_VIDEO_TYPE_VOD, 0, 0, "[{\"vid\":\"v1\"}]");
        // Under Robolectric, start only records the launch; the recorded intent is then built into
        // a real screen below.
        Intent intent = shadowOf(opener).getNextStartedActivity();

        ActivityController<SimplePlayerActivity> controller =
                Robolectric.buildActivity(SimplePlayerActivity.class, intent).setup();
        assertEquals(ConfigVideo.VC_VIDEO_TYPE_VOD, controller.get().playerView.getConfigVideo().f_videoType);
        controller.pause().stop().destroy();
    }
}
