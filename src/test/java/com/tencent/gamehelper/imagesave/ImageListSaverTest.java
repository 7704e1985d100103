/*
 * Runs ImageListSaver's merge task synchronously and checks the bitmaps its callback receives. Two
 * bitmaps of different shapes, a target width of 100 and a height of 0 must come back in input
 * order at the scaled sizes.
 */
package com.tencent.gamehelper.imagesave;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Loaded images are scaled in their original order; a side given as 0 follows the aspect ratio.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageListSaverTest {

    @Test
    public void scalesEachBitmapKeepingOrderAndAspect() {
        // Makes AsyncTask's background work run inline on the calling thread, so execute does that
        // work before returning.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        final List<Bitmap> got = new ArrayList<>();
        List<Bitmap> list = Arrays.asList(
                Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888),
                Bitmap.createBitmap(100, 400, Bitmap.Config.ARGB_8888));
        // Width 100 and height 0: the zero side is derived from each bitmap's own aspect ratio.
        ImageListSaver.getInstance().newMergeTask().execute(list, 100, 0, new ImageListCallback() {
            @Override
            public void onLoaded(List<Bitmap> bitmaps) {
                got.addAll(bitmaps);
            }

            @Override
            public void onFailed(String error) {
            }
        });
        // The callback's result is posted to the main looper, so it is idled before got is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, got.size());
        assertEquals(100, got.get(0).getWidth());
        // 300x200 scaled to width 100 gives a height of 200 * 100 / 300 = 66.67, which comes out
        // as 67.
        assertEquals(67, got.get(0).getHeight());
        assertEquals(100, got.get(1).getWidth());
        // 100x400 is already 100 wide, so its height stays 400.
        assertEquals(400, got.get(1).getHeight());
    }
}
