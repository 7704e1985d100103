/*
 * Builds a PlayerView in setUp with a callback that records every URL it is handed and a URL
 * source described by ROUTES; each test then plays it and works the controls. The tests read state
 * back through the player's config, playerController and getCurrentUrl, and count the recorded
 * URLs to see how many loads happened. Two tests swap in a layout factory, so the player's
 * controls come from a feed layout or from the full-screen info layout, and their buttons are then
 * clicked by id.
 */
package com.tencent.gamehelper.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.content.Context;
import android.widget.EditText;

import com.tencent.common.util.Callback;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.ui.moment.view.UIMomentSmallVideoLayout;
import com.tencent.gamehelper.video.uicontroller.InfoUIFullLayout;
import com.tencent.gamehelper.video.uicontroller.RouteView;
import com.tencent.gamehelper.video.uicontroller.UIBaseLayout;
import com.tencent.gamehelper.video.vicontroller.ControllerConfig;

import master.flame.danmaku.ui.widget.DanmakuView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * A URL source with routes and qualities: the player plays the preferred quality of the first
 * route, and the full-screen panels switch quality and route through the player's controller,
 * going on from the same position.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayerViewTest {
    /**
     * Two routes. The first, flv, lists an sd and an hd line, each with its own URL; the second,
     * m3u8, has a single URL and no lines.
     */
    private static final String ROUTES = "[{\"ext\":\"flv\",\"playLine\":["
            + "{\"resolution\":\"sd\",\"securityUrl\":\"http://127.0.0.1/a_sd.flv\"},"
            + "{\"resolution\":\"hd\",\"securityUrl\":\"http://127.0.0.1/a_hd.flv\"}]},"
            + "{\"ext\":\"m3u8\",\"securityUrl\":\"http://127.0.0.1/a.m3u8\"}]";

    private Application app;
    private PlayerView player;
    /**
     * Every URL handed to onUrlReady, in order; its size counts the loads.
     */
    private final List<String> urls = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        GameEnv.getInstance().init(app);
        player = new PlayerView(app);
        player.setPlayUrlCallback(new PlayUrlCallback() {
            @Override
            public void onUrlReady(String url) {
                urls.add(url);
            }
        });
        // setSource returns the player, so the play-URL string is chained onto it before any test
        // calls play.
        player.setSource(ConfigVideo.VC_VIDEO_SOURCE_URL).setPlayUrl(ROUTES);
    }

    @Test
    public void playsThePreferredQualityAndSwitchesQuality() {
        player.play();
        assertTrue(player.isPlaying());
        // hd is chosen even though sd comes first in the line list.
        assertEquals("http://127.0.0.1/a_hd.flv", player.getCurrentUrl());
        assertEquals("flv", player.config.route);

        // The first element is the quality's display name from the string resources; an unknown
        // quality gives null instead of a list.
        List<Object> info = player.playerController.getQualityInfo("hd");
        assertEquals(app.getString(Resources2.StringRes.live_quality_high), info.get(0));
        assertNull(player.playerController.getQualityInfo("4k"));

        // The seek comes before the quality change, so the position check below shows that the new
        // stream goes on from 5000 ms or later.
        player.seekTo(5000);
        player.playerController.changeQuality("sd");
        assertEquals("sd", player.config.quality);
        assertEquals("http://127.0.0.1/a_sd.flv", player.getCurrentUrl());
        assertTrue(player.isPlaying());
        assertTrue(player.getCurrentPosition() >= 5000);
        // A quality the route doesn't have changes nothing.
        player.playerController.changeQuality("fhd");
        assertEquals("http://127.0.0.1/a_sd.flv", player.getCurrentUrl());

        player.pause();
        player.stop();
        assertFalse(player.isPlaying());
        assertNull(player.getCurrentUrl());
        // Two URLs in all: hd at play and sd at the quality change; the unknown fhd loaded
        // nothing.
        assertEquals(2, urls.size());
    }

    @Test
    public void routePanelSwitchesTheRoute() {
        player.play();
        View banner = View.inflate(app, com.tencent.gamehelper.R.layout.full_info_live_uicontroller_layout, null);
        // The panel is given the player's own config and controller, so a click in it changes the
        // player.
        RouteView panel = new RouteView(app, banner, 200, 0, player.config, player.playerController);
        ViewGroup items = (ViewGroup) panel.findViewById(Resources2.IdRes.live_route_content);
        // One item per route in ROUTES.
        assertEquals(2, items.getChildCount());
        TextView label = (TextView) banner.findViewById(Resources2.IdRes.live_full_route);
        // The banner's label shows the playing route by its position counted from 1, so the first
        // route reads 线路1.
        assertEquals("线路1", label.getText().toString());
        // the route already playing is not loaded again
        items.getChildAt(0).performClick();
        // urls still holds only the URL from play().
        assertEquals(1, urls.size());

        items.getChildAt(1).performClick();
        assertEquals("http://127.0.0.1/a.m3u8", player.getCurrentUrl());
        assertEquals("m3u8", player.config.route);
        assertEquals("线路2", label.getText().toString());
        // Choosing the other route both hides the panel and moves the label to 线路2.
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void feedLayoutMutesAndAsksForFullScreen() {
        // An array, so the anonymous callback can increment the count.
        final int[] fullScreens = new int[1];
        player.setLayoutFactory(new PlayerView.PlayerLayoutFactory() {
            @Override
            public UIBaseLayout createLayout(Context context, ConfigVideo config, ControllerConfig controller) {
                // The callback is set before the layout is returned, so it is already in place
                // when the player uses the layout.
                UIMomentSmallVideoLayout layout = new UIMomentSmallVideoLayout(context, config, controller);
                layout.setFullScreenCallback(new Callback() {
                    @Override
                    public void callback(Object... args) {
                        fullScreens[0]++;
                    }
                });
                return layout;
            }
        });
        player.play();
        player.findViewById(R.id.live_silence_btn).performClick();
        // Mute is read back from the config object that the layout was built with.
        assertTrue(player.getConfigVideo().mute);
        player.findViewById(R.id.live_simple_full).performClick();
        // One click gives one callback call.
        assertEquals(1, fullScreens[0]);
    }

    @Test
    public void typedDanmakuShowsOverTheFullScreenVideo() {
        player.setTitle("Live");
        player.setLayoutFactory(new PlayerView.PlayerLayoutFactory() {
            @Override
            public UIBaseLayout createLayout(Context context, ConfigVideo config, ControllerConfig controller) {
                return new InfoUIFullLayout(context, config, controller);
            }
        });
        player.play();
        // The speak button is clicked first; the edit_text and send views are then found on the
        // player.
        player.findViewById(R.id.live_full_speak).performClick();
        ((EditText) player.findViewById(R.id.edit_text)).setText("gg");
        player.findViewById(R.id.send).performClick();
        DanmakuView danmaku = (DanmakuView) player.findViewById(R.id.danmaku_view);
        // Sending puts exactly one danmaku on the view, carrying the typed text.
        assertEquals(1, danmaku.getDanmakus().size());
        assertEquals("gg", danmaku.getDanmakus().get(0).text.toString());

        // The danmaku button goes off (the config's 0) -> full screen -> half -> off.
        int screen = app.getResources().getDisplayMetrics().heightPixels;
        assertEquals(0, danmaku.getLayoutParams().height);
        View button = player.findViewById(R.id.live_full_danmu);
        button.performClick();
        // With a 640 px high display this expects 640, then 320, then 0; screen / 2 is integer
        // division, so an odd height rounds down.
        assertEquals(screen, danmaku.getLayoutParams().height);
        button.performClick();
        assertEquals(screen / 2, danmaku.getLayoutParams().height);
        button.performClick();
        assertEquals(0, danmaku.getLayoutParams().height);
        // The height and the config's danmuMode are checked together, so the button is expected to
        // change both.
        assertEquals(0, player.config.danmuMode);
    }
}
