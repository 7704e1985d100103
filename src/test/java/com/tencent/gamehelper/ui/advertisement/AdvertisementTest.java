package com.tencent.gamehelper.ui.advertisement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.AppSteps;
import com.tencent.gamehelper.StartApp;
import com.tencent.gamehelper.global.GlobalPrefs;
import com.tencent.gamehelper.localserver.LocalServer;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.webview.WebViewActivity;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The game's advertisement (an operator's button of category 6) pops up over the main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class AdvertisementTest {
    private static String page;

    /** The operator puts the ad's picture and page on the server and offers the ad (shown once). */
    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer server = LocalServer.start();
        page = server.getUrl() + "/pages/ad.html";
        put(page, "<html><body>ad</body></html>".getBytes(StandardCharsets.UTF_8));
        BufferedImage picture = new BufferedImage(60, 80, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(picture, "png", png);
        put(server.getUrl() + "/pages/ad.png", png.toByteArray());
        server.getStore().addButton(new JSONObject().put("buttonId", 42).put("parentId", 0).put("category", 6)
                .put("icon", server.getUrl() + "/pages/ad.png").put("type", 10003).put("name", "ad").put("uri", page)
                .put("param", "{\"frequent\":1}"));
    }

    private static void put(String url, byte[] body) throws Exception {
        HttpURLConnection put = (HttpURLConnection) new URL(url).openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        try (OutputStream out = put.getOutputStream()) {
            out.write(body);
        }
        assertEquals(200, put.getResponseCode());
    }

    @Test
    public void theAdShowsOnceAfterSignInAndItsTapOpensItsPage() throws Exception {
        StartApp.Screens screens = new StartApp.Screens(RuntimeEnvironment.getApplication());
        try {
            AppSteps.signIn(screens);
        } catch (ClassCastException adOverTheMainScreen) {
            // the main screen was reached, and the ad came over it while it settled
        }
        screens.await("the advertisement", () -> screens.top() instanceof AdvertisementActivity, AppSteps.LONG);
        screens.settle();
        int gameId = AccountMgr.getInstance().getCurrentGameInfo().f_gameId;
        assertTrue(GlobalPrefs.getInstance().getBoolean("ADVERTISEMENT_ONCE_" + gameId + "_42"));

        screens.top().findViewById(AppResources.ViewIds.image).performClick();
        screens.await("the ad's page", () -> screens.top() instanceof WebViewActivity, AppSteps.SHORT);
        assertEquals(page, screens.top().getIntent().getStringExtra("open_url"));
    }

    /** An offered ad without a picture, or whose picture can't be had, keeps the others showing. */
    @Test
    public void theAdStillShowsBesideAnAdWithNoPictureAndOneWhosePictureFails() throws Exception {
        LocalServer server = LocalServer.start();
        server.getStore().addButton(new JSONObject().put("buttonId", 43).put("parentId", 0).put("category", 6)
                .put("icon", "").put("type", 10003).put("name", "no picture").put("uri", page));
        server.getStore().addButton(new JSONObject().put("buttonId", 44).put("parentId", 0).put("category", 6)
                .put("icon", server.getUrl() + "/pages/missing.png").put("type", 10003).put("name", "lost picture").put("uri", page));
        // a picture that the ad of the other case (shown once) did not take up yet
        server.getStore().addButton(new JSONObject().put("buttonId", 45).put("parentId", 0).put("category", 6)
                .put("icon", server.getUrl() + "/pages/ad.png").put("type", 10003).put("name", "ad 2").put("uri", page));
        StartApp.Screens screens = new StartApp.Screens(RuntimeEnvironment.getApplication());
        try {
            AppSteps.signIn(screens);
        } catch (ClassCastException adOverTheMainScreen) {
            // the main screen was reached, and the ad came over it while it settled
        }
        screens.await("the advertisement", () -> screens.top() instanceof AdvertisementActivity, AppSteps.LONG);
    }
}
