/*
 * Starts the local server once for the class, then drives the About screen in Robolectric.
 * Clicking the agreement entry must start WebViewActivity with a non-empty open_url extra.
 * Launching that activity from the captured intent must then show a toolbar and a web view whose
 * URL begins with that extra and has a host.
 */
package com.tencent.gamehelper.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.localserver.LocalServer;
import com.tencent.gamehelper.webview.WebViewActivity;
import com.tencent.smtt.sdk.WebView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;

/** The About screen's agreement entry opens the web view screen, which inflates its page at a valid URL. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    /**
     * Runs once before any test, so the server is up before the web screen loads its page.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    @Test
    public void agreementOpensTheWebViewScreen() throws Exception {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(AppResources.ViewIds.tgt_about_tv_protocal).performClick();
        // Robolectric records the intent the click asked to start instead of launching it. It is
        // null if nothing was started, and the next assertion would then throw.
        Intent opened = shadowOf(about).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getStringExtra("open_url").length() > 0);

        // Launching from the captured intent gives the web screen exactly the extras the About
        // screen set.
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, opened).setup().get();
        // Runs the work posted to the main looper during setup, so the web view's state is settled
        // before its URL is read.
        shadowOf(Looper.getMainLooper()).idle();
        WebView page = (WebView) web.findViewById(AppResources.ViewIds.tgt_id_webview);
        assertNotNull(web.findViewById(AppResources.ViewIds.toolbar_view));
        // The URL doubles as the failure message, so a mismatch shows what loaded. startsWith
        // allows text after the extra.
        assertTrue(page.getUrl(), page.getUrl().startsWith(opened.getStringExtra("open_url")));
        // A malformed URL throws MalformedURLException here, which also fails the test.
        assertTrue(page.getUrl(), new URL(page.getUrl()).getHost().length() > 0);
    }
}
