/*
 * Fakes the media store with a provider that answers every query with at most one row holding a
 * path and a time in seconds. ShareHelper is then driven by changing that row and notifying the
 * images URI. newImage sets the static fields, notifies, then drains the main looper, so the
 * helper's observer has run before the next assertion. The test checks three cases: a camera path
 * leaves getSharePath null, a Screenshots path is taken up, and after release a further screenshot
 * reaches no callback.
 */
package com.tencent.gamehelper.ui.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayList;
import java.util.List;

/**
 * A screenshot taken while the home page shows reaches the page's callback; other new pictures and
 * pictures seen after release do not.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareHelperTest {
    /** The media store: its newest image. */
    public static class Images extends ContentProvider {
        /**
         * Static, so newImage can change what the registered instance returns; null makes the
         * store answer with no rows.
         */
        static String path;
        /**
         * Seconds since the epoch, matching newImage's millis / 1000.
         */
        static long added;

        @Override public boolean onCreate() { return true; }
        /**
         * The row is filled into whatever columns the caller asked for, path first and date
         * second. addRow needs exactly as many values as there are columns, so the projection must
         * name two columns in that order.
         */
        @Override public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(columns);
            if (path != null) {
                cursor.addRow(new Object[]{path, added});
            }
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private static void newImage(Activity activity, String path) {
        Images.path = path;
        Images.added = System.currentTimeMillis() / 1000;
        // Notifies the external images URI; the null observer argument excludes no observer from
        // the notification.
        activity.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        // Idling the main looper runs the queued change callback, so the helper has reacted before
        // newImage returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void screenshotReachesThePage() {
        // Registered under the media store authority before the activity and helper exist, so
        // every media query in this test reaches Images.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new Images());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> heard = new ArrayList<>();
        ShareHelper helper = new ShareHelper(activity);
        helper.setCallback(new ShareHelper.ShareCallback() {
            @Override
            public void onShareComplete(String path) {
                heard.add(path);
            }
        });

        newImage(activity, "/sdcard/DCIM/Camera/IMG_1.jpg");
        // A camera picture is new but is not a screenshot, so no share path is recorded.
        assertNull(helper.getSharePath());
        newImage(activity, "/sdcard/Pictures/Screenshots/Screenshot_1.png");
        assertEquals("/sdcard/Pictures/Screenshots/Screenshot_1.png", helper.getSharePath());

        helper.release();
        newImage(activity, "/sdcard/Pictures/Screenshots/Screenshot_2.png");
        // heard holding only the first screenshot shows two things: it was delivered exactly once,
        // and the one seen after release was not.
        assertEquals("[/sdcard/Pictures/Screenshots/Screenshot_1.png]", heard.toString());
    }
}
