/*
 * Builds an anonymous AsyncLoader whose four hooks record what they were called with, starts it,
 * and polls the main looper until the expected number of calls or five seconds. The recorded list
 * shows the order of the hooks and whether the cache read ran on the main thread. A null fetch
 * result is expected to end the sequence after the fetch, with no refresh call.
 */
package com.tencent.gamehelper.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** A news tab's load: the cache is shown first, then the fresh load starts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AsyncLoaderTest {

    private static List<String> run(final Object fetched, int expectedCalls) throws InterruptedException {
        // Synchronized because loadCache adds from a thread other than main while the test thread
        // reads the size.
        final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
        // The first constructor argument is null; the two keys come back as the param of loadCache
        // and of fetchData.
        new AsyncLoader(null, "cacheKey", "fetchKey") {
            @Override
            public Object loadCache(Object param) {
                calls.add("load " + param + " on main: " + (Looper.myLooper() == Looper.getMainLooper()));
                return "cached";
            }

            @Override
            public void onCacheLoaded(Object cache) {
                calls.add("show " + cache);
            }

            @Override
            public Object fetchData(Object param) {
                calls.add("fetch " + param);
                return fetched;
            }

            @Override
            public void onDataRefreshed(Object data) {
                calls.add("refreshed " + data);
            }
        }.start();
        long deadline = System.currentTimeMillis() + 5000;
        while (calls.size() < expectedCalls && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One more idle after the loop lets any late-posted call reach the list, so an unexpected
        // extra entry shows up in the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        return calls;
    }

    @Test
    public void cacheReadOffTheMainThreadIsShownBeforeTheFetch() throws Exception {
        assertEquals(Arrays.asList("load cacheKey on main: false", "show cached", "fetch fetchKey", "refreshed fresh"),
                run("fresh", 4));
    }

    @Test
    public void fetchAnsweringLaterHandsNothingOn() throws Exception {
        // With fetched null, onDataRefreshed is expected not to run, so three calls are the whole
        // sequence.
        assertEquals(Arrays.asList("load cacheKey on main: false", "show cached", "fetch fetchKey"), run(null, 3));
    }
}
