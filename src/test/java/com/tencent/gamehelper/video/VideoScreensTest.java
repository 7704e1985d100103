/*
 * Runs the signed-in app against the local server. Before the tests, three news items are
 * published whose buttons lead to the immersive list or to one of two live screens. The first test
 * opens each live screen from the news tab and goes back. It then sends three moments: another
 * user's video, the user's picture and the user's video. The immersive list must page only the two
 * videos, with the user's first and playing MOMENT_URL. The second test builds a live screen
 * directly and recreates it before teardown.
 */
package com.tencent.gamehelper.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import com.tencent.gamehelper.AppSteps;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.StartApp;
import com.tencent.gamehelper.immersionvideo.ImmersionVideoListActivity;
import com.tencent.gamehelper.localserver.LocalServer;
import com.tencent.gamehelper.localserver.Store;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.netscene.NetSceneAddComment;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.ui.main.MainActivity;

import java.util.Map;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Video screens that server-offered news items open: the two live screens (which read no source from
 * their intent) and the immersive list, which plays the video moments sent to the server, the user's and another user's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class VideoScreensTest {
    /**
     * Sent as the user's moment originalUrl, and compared with the URL the first page's player
     * reports.
     */
    private static final String MOMENT_URL = "http://127.0.0.1/video/moment.mp4";

    /**
     * Runs once before any test, so the news tab already lists the three items. Each button has
     * type 10005 and a uri: either a scheme link or a live screen's class name with an empty
     * param.
     */
    @BeforeClass
    public static void publishTheEntries() throws Exception {
        Store store = LocalServer.start().getStore();
        AppSteps.publishNews(store, 1, 701, "精彩视频", new JSONObject().put("buttonInfo",
                "{\"type\":10005,\"uri\":\"scheme://immersion_video_list\"}"));
        AppSteps.publishNews(store, 1, 702, "赛事直播", new JSONObject().put("buttonInfo",
                "{\"type\":10005,\"uri\":\"com.tencent.gamehelper.video.LiveActivity3\",\"param\":{}}"));
        AppSteps.publishNews(store, 1, 703, "主播直播", new JSONObject().put("buttonInfo",
                "{\"type\":10005,\"uri\":\"com.tencent.gamehelper.video.LiveActivity\",\"param\":{}}"));
    }

    @Test
    public void liveScreensOpenAndTheImmersiveListPlaysTheVideoMoments() throws Exception {
        StartApp.Screens screens = new StartApp.Screens(RuntimeEnvironment.getApplication());
        AppSteps.signIn(screens);
        screens.click("资讯");
        // Waits for the item before clicking, since the news list may not be filled yet.
        screens.await("the news items", () -> screens.find("赛事直播") != null, AppSteps.SHORT);

        // nothing hands the live screens a source: they open with their player and play nothing
        screens.click("赛事直播");
        screens.await("the live screen", () -> screens.top() instanceof LiveActivity3, AppSteps.SHORT);
        assertTrue(screens.top().findViewById(R.id.live_video) instanceof PlayerView);
        // Back has to return to MainActivity before the next item can be clicked.
        screens.top().onBackPressed();
        screens.await("the news list", () -> screens.top() instanceof MainActivity, AppSteps.SHORT);
        screens.click("主播直播");
        screens.await("the simple live screen", () -> screens.top() instanceof LiveActivity, AppSteps.SHORT);
        // Lets the screen's pending work finish before its views are read.
        screens.settle();
        assertTrue(screens.top().findViewById(R.id.live_video) instanceof PlayerView);
        screens.top().onBackPressed();
        screens.await("the news list", () -> screens.top() instanceof MainActivity, AppSteps.SHORT);

        // another user's video moment, as that user's publish screen sends it
        Store store = LocalServer.start().getStore();
        // Logs the second user in through the store directly, without the app, to get a userId to
        // post as.
        String hong = store.handle("/user/login", Map.of("loginType", "1", "uin", "20001", "nickname", "小红"))
                .getJSONObject("data").getString("userId");
        JSONObject hongsVideo = new JSONObject().put("thumb", "http://127.0.0.1/video/hong.jpg").put("originalUrl", "http://127.0.0.1/video/hong.mp4");
        // Uses publishType 3, with a video JSON holding only a thumb and an originalUrl.
        store.handle("/moment/addmoment", Map.of("gameId", "10002", "userId", hong, "publishType", "3", "text", "小红的视频",
                "video", hongsVideo.toString()));
        // a picture moment and a video moment of the user, as the publish screen sends them after the upload
        String userId = String.valueOf(AccountMgr.getInstance().getMyselfUserId());
        // Sent through the app's SceneCenter as the signed-in user. This moment carries no video
        // and is expected to stay out of the immersive list.
        SceneCenter.getInstance().send(new NetSceneAddComment(10002, userId, "", 0, 0, 2, "一张图", "[]", "", 0,
                new long[0], null, null, null, "", ""));
        JSONObject video = new JSONObject().put("width", 720).put("height", 1280).put("orientation", 0).put("duration", 15)
                .put("thumb", "http://127.0.0.1/video/moment.jpg").put("originalVid", "v1").put("originalUrl", MOMENT_URL);
        // The video JSON carries size, orientation, duration, a thumb and MOMENT_URL as
        // originalUrl, which is what the list is expected to play.
        SceneCenter.getInstance().send(new NetSceneAddComment(10002, userId, 0, 0, 3, "一段视频", video.toString(), "", 0,
                new long[0], null, "", ""));
        // Lets both sends complete before the list is opened, so the pager sees them.
        screens.settle();
        screens.click("精彩视频");
        screens.await("the immersive list", () -> screens.top() instanceof ImmersionVideoListActivity, AppSteps.SHORT);
        ViewPager pager = screens.top().findViewById(R.id.viewpager);
        screens.await("a video page", () -> pager.getAdapter().getCount() > 0, AppSteps.SHORT);
        // Two pages: the user's video moment and the other user's. The picture moment makes no
        // page, which the null find below also checks.
        assertEquals(2, pager.getAdapter().getCount());
        screens.await("the moment's text", () -> screens.find("一段视频") != null, AppSteps.SHORT);
        assertNull(screens.find("一张图"));
        // The first page is the user's own moment, so its player should be playing MOMENT_URL.
        PlayerView player = screens.top().findViewById(R.id.video_player);
        assertTrue(player.isPlaying());
        assertEquals(MOMENT_URL, player.getCurrentUrl());
        // Turning to the second page must show the other user's moment text.
        pager.setCurrentItem(1);
        screens.await("the other user's video", () -> screens.find("小红的视频") != null, AppSteps.SHORT);
    }

    @Test
    public void theLiveScreenStopsAfterItIsRecreated() {
        // Built without an intent, so the screen has no source to play.
        ActivityController<LiveActivity3> live = Robolectric.buildActivity(LiveActivity3.class).setup();
        // Recreate destroys and rebuilds the activity; the teardown after it must still bring the
        // new instance to destroyed.
        live.recreate();
        live.pause().stop().destroy();
        assertTrue(live.get().isDestroyed());
    }
}
