/*
 * Runs RegionLocator twice against Robolectric's location service. The first run has no last known
 * location and expects one failure call. The second sets a GPS fix on the shadow LocationManager
 * and expects its coordinates in onLocated and stored as strings in GlobalPrefs. The listener
 * writes into arrays that the test reads back. The locate helper polls those arrays while it pumps
 * the main looper, so callbacks posted there get delivered.
 */
package com.tencent.gamehelper.ui.region;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.global.GlobalPrefs;
import com.tencent.gamehelper.ui.region.location.RegionLocationListener;
import com.tencent.gamehelper.ui.region.location.RegionLocator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The region map's locating: a fix reaches the listener and is kept for the map and the net bar
 * circle to read back; without a fix the listener hears of the failure.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RegionLocatorTest {

    /**
     * Holds the latitude and longitude from the last onLocated. The wait loop reads a latitude of
     * 0 as no fix yet.
     */
    private final double[] fix = new double[2];
    /**
     * Counts onLocationFailed calls. A one-element array lets the anonymous listener change it.
     */
    private final int[] failures = new int[1];

    private final RegionLocationListener listener = new RegionLocationListener() {
        @Override
        public void onLocated(double latitude, double longitude) {
            fix[0] = latitude;
            fix[1] = longitude;
        }

        @Override
        public void onLocationFailed(int errCode, String errMsg) {
            failures[0]++;
        }
    };

    @Before
    public void setUp() {
        // GameEnv gets the test application before each test, ahead of any use of RegionLocator or
        // GlobalPrefs.
        GameEnv.getInstance().init(RuntimeEnvironment.getApplication());
    }

    private void locate() throws InterruptedException {
        new RegionLocator(RuntimeEnvironment.getApplication()).setListener(listener).start();
        // Waits at most 50 rounds of 20 ms, about one second, and stops as soon as either callback
        // has fired. Each round runs the pending main looper tasks.
        for (int i = 0; i < 50 && fix[0] == 0 && failures[0] == 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void aFixIsToldAndKeptAndNoFixIsAFailure() throws Exception {
        locate();
        // With no last known location set, exactly one failure and no fix are expected.
        assertEquals(1, failures[0]);
        assertEquals(0, fix[0], 0);

        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(22.5);
        location.setLongitude(113.9);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        // Reset so the second run is judged on its own. fix is still 0 from the first run, so the
        // loop waits for the new fix.
        failures[0] = 0;

        locate();
        assertEquals(0, failures[0]);
        assertEquals(22.5, fix[0], 1e-9);
        assertEquals(113.9, fix[1], 1e-9);
        // The kept fix is read back as text under LAST_LOCATE_LATITUDE and LAST_LOCATE_LONGITUDE,
        // hence the parse before comparing.
        assertEquals(22.5, Double.parseDouble(GlobalPrefs.getInstance().getString("LAST_LOCATE_LATITUDE")), 1e-9);
        assertEquals(113.9, Double.parseDouble(GlobalPrefs.getInstance().getString("LAST_LOCATE_LONGITUDE")), 1e-9);
    }
}
