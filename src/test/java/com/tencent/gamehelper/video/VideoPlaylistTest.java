/*
 * Drives VideoPlaylist over a bare PlayerView. The view's start, stop and action callbacks are
 * counted in fields, so the test can trace which playlist steps start playback. It then checks
 * pause, resume, release and play-after-release on the same view.
 */
package com.tencent.gamehelper.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.tencent.gamehelper.global.GameEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The simple player's playlist: entries play one after the other on the player view and start
 * again after the last; an entry with nothing to play goes to the player's action listener (the
 * screen reports it as a play error).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoPlaylistTest {

    /**
     * The counters start at zero for each test, because JUnit makes a new instance per test
     * method.
     */
    private int starts;
    private int stops;
    private int actions;

    @Test
    public void playsInTurnAndReportsEmptyEntries() {
        Application app = RuntimeEnvironment.getApplication();
        GameEnv.getInstance().init(app);
        PlayerView player = new PlayerView(app);
        player.setPlayerStateListener(new PlayerStateListener() {
            public void onFullscreen() { }
            public void onExitFullscreen() { }
            public void onPlayComplete() { }
            public void onPlayStart() { starts++; }
            public void onPlayPause() { }
            public void onPlayStop() { stops++; }
        });
        player.setActionListener(new PlayerActionListener() {
            public void onAction() { actions++; }
        });
        VideoPlaylist playlist = new VideoPlaylist(player);
        // There are three entries: a1 seeking to 3000, one with an empty vid, and a direct URL
        // entry marked by sIsUrl.
        playlist.loadPlayList("[{\"vid\":\"a1\",\"seekTo\":3000},{\"vid\":\"\"},{\"sIsUrl\":1,\"playUrl\":\"http://127.0.0.1/v.mp4\"}]", 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, starts);
        assertTrue(player.isPlaying());
        assertTrue(player.getCurrentPosition() >= 3000);

        // This moves to the empty entry, so actions becomes 1 while starts stays 1.
        playlist.playNext();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, actions);
        // Trace: the URL entry starts (starts 2), then the list wraps back to a1 (starts 3).
        playlist.playNext();
        playlist.playNext();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, starts);

        // Pause and resume report no stop; only the release below moves stops to 1.
        player.pause();
        assertFalse(player.isPlaying());
        player.resume();
        assertTrue(player.isPlaying());
        player.release();
        assertEquals(1, stops);
        // After release, play does not bring back playback.
        player.play();
        assertFalse(player.isPlaying());
    }
}
