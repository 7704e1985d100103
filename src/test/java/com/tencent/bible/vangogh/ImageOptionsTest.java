/*
 * Plain JUnit checks, without an Android runtime, of image options and of the callback classes
 * that route load events.
 */
package com.tencent.bible.vangogh;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class ImageOptionsTest {

    @Test
    public void aDefaultImageIsPlaceholderAndErrorAndCornersBecomeRoundingRadii() {
        // Each corner's radius becomes an x and y pair, so corners (4, 0, 0, 8) become radii
        // 4,4,0,0,0,0,8,8.
        ImageOptions options = new ImageOptions().defaultImage(7).setCorners(4, 0, 0, 8);

        assertEquals(7, options.getPlaceholderResId());
        assertEquals(7, options.getErrorResId());
        assertArrayEquals(new float[]{4, 4, 0, 0, 0, 0, 8, 8}, options.getRoundingOptions().getRadii(), 0f);

        ImageOptions uncached = new ImageOptions().setCacheable(false);
        // Turning caching off is expected to record that a cache option was set and to disable
        // both the memory cache and the disk cache.
        assertTrue(uncached.hasCacheOption());
        assertFalse(uncached.isMemoryCacheEnabled());
        assertFalse(uncached.isDiskCacheEnabled());
    }

    @Test
    public void eachLoadEventReachesTheNameTheCallbackImplements() {
        final List<String> seen = new ArrayList<>();
        // Only three methods are implemented, and the other event names called below must reach
        // them.
        ImageLoadCallback<String> callback = new ImageLoadCallback<String>() {
            @Override
            public void onLoadingStarted(String url) {
                seen.add("start " + url);
            }

            @Override
            public void onSuccess(String url, String resource) {
                seen.add("success " + resource);
            }

            @Override
            public void onFailure(String url, Exception e) {
                seen.add("failure " + e.getMessage());
            }
        };
        // Expected routing: onStart goes to onLoadingStarted, onResult and onLoadSuccess go to
        // onSuccess, and onLoadFailed goes to onFailure. onProgress must add nothing.
        callback.onStart("u");
        callback.onResult("u", "r1");
        callback.onLoadSuccess("u", "r2");
        callback.onLoadFailed("u", new Exception("boom"));
        callback.onProgress("u", 0.5f);

        EmptyCallback<String> derived = new EmptyCallback<String>() {
            @Override
            public void onResourceReady(String url, String resource) {
                seen.add("ready " + resource);
            }
        };
        // onLoaded on an EmptyCallback is expected to reach onResourceReady.
        derived.onLoaded("u", "r3");

        // Comparing the joined list checks both where each event went and the order of the calls.
        assertEquals("[start u, success r1, success r2, failure boom, ready r3]", seen.toString());
    }
}
