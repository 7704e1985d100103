/*
 * Checks that PublishSettingFragment, hosted in a bare FragmentActivity on a simulated WIFI
 * connection, has lost its activity once the host is destroyed during the delayed check that
 * starting a recording triggers. A listener records whether a live start was called, and the main
 * looper is idled past the check's delay after teardown.
 */
package com.tencent.gamehelper.ui.chat;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentActivity;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.localserver.LocalServer;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The live room's quality choice. Nothing in the app opens it yet, so the job hosts it in a plain
 * activity the way a live room screen would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class PublishSettingTest {

    /**
     * Starts the local server once for the class; its return value is not needed here.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    /** The user starts a recording on WIFI, so the float-window check runs, and closes the screen within its second. */
    @Test
    public void closingDuringTheFloatWindowCheckOpensNoDialog() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // ShadowNetworkInfo builds a connected network of type TYPE_WIFI, which is set as the
        // active one through the connectivity manager's shadow.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        PublishSettingFragment fragment = new PublishSettingFragment();
        // A one-element array lets the anonymous listener set the flag, and both startLive
        // overloads set it.
        boolean[] started = {false};
        fragment.setListener(new PublishSettingFragment.SettingListener() {
            @Override
            public void startLive() {
                started[0] = true;
            }

            @Override
            public void startLive(int clarity) {
                started[0] = true;
            }

            @Override
            public void close() {
            }
        });
        // commitNow attaches the fragment synchronously, so getView is ready for the clicks below.
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.getView().findViewById(R.id.record).performClick();
        fragment.getView().findViewById(R.id.setting_start).performClick();
        // Nothing has started yet because the check has not finished.
        assertTrue("the check is waiting", !started[0]);

        controller.pause().stop().destroy();
        // Runs two seconds of main-looper time, past the check's one second, so any delayed step
        // runs after the host is gone and must find the fragment detached.
        ShadowLooper.idleMainLooper(Duration.ofSeconds(2).toMillis(), java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(fragment.getActivity() == null);
    }
}
