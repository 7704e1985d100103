/*
 * Exercises DownloadDbHelper's per-range progress rows and per-URL finished mark in the database
 * set up through GameEnv.init, then runs a DownloadThread against a closed port. Progress is keyed
 * by range index and URL, so the same index under another URL stays separate. The second test
 * checks that a failed connection leaves the stored offset as it was.
 */
package com.tencent.gamehelper.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.tencent.gamehelper.global.GameEnv;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadDbHelperTest {

    @Test
    public void aRangeResumesFromItsStoredOffsetUntilTheUrlIsMarkedFinishedAndCleared() {
        GameEnv.getInstance().init(RuntimeEnvironment.getApplication());
        DownloadDbHelper db = DownloadDbHelper.getInstance();
        String url = "http://127.0.0.1/app.apk";
        String other = "http://127.0.0.1/other.apk";

        // An unknown range reads as 0, the same value that a row inserted with 0 gives.
        assertEquals(0, db.getDownloadSize(0, url));
        db.insertProgress(0, 0, url);
        db.insertProgress(1, 1000, url);
        db.insertProgress(0, 0, other);
        // Updating range 0 of url leaves range 0 of other at 0, as checked below.
        db.updateDownloadSize(0, 600, url);
        assertEquals(600, db.getDownloadSize(0, url));
        assertEquals(1000, db.getDownloadSize(1, url));
        assertEquals(0, db.getDownloadSize(0, other));
        assertFalse(db.isFinished(url));

        db.insertFinished(url, 1);
        assertTrue(db.isFinished(url));
        assertFalse(db.isFinished(other));
        // Marking the URL finished keeps its progress rows; only deleteByUrl removes them, and it
        // also clears the finished mark.
        assertEquals(600, db.getDownloadSize(0, url));

        db.deleteByUrl(url);
        assertFalse(db.isFinished(url));
        assertEquals(0, db.getDownloadSize(0, url));
    }

    @Test
    public void aResumedRangeWhoseConnectionFailsKeepsItsStoredOffset() {
        GameEnv.getInstance().init(RuntimeEnvironment.getApplication());
        DownloadDbHelper db = DownloadDbHelper.getInstance();
        // nothing listens on port 1, so the connection fails before any byte is read
        String url = "http://127.0.0.1:1/app.apk";
        // The stored offset 1600 lies inside the range 1000–1999 handed to the thread below, the
        // mid-range resume case.
        db.insertProgress(1, 1600, url);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "app.apk");

        // run() is called directly, so the thread body runs on the test thread and has finished
        // before the assertion.
        new DownloadThread(1, 1000, 1999, url, file.getPath(), new Handler(Looper.getMainLooper())).run();
        assertEquals(1600, db.getDownloadSize(1, url));
    }
}
