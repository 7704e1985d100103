/*
 * Checks that CrashReporter, once StorageConfig is given the test Application, reports no logs at
 * first, then, after four crashes are saved, returns only the three newest, one per line.
 */
package com.tencent.gamehelper;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.tencent.common.util.StorageConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The crash logs that the feedback form sends: the last three, newest first. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CrashReporterTest {

    @Test
    public void keepsTheLastCrashesNewestFirst() throws Exception {
        StorageConfig.init(RuntimeEnvironment.getApplication());
        assertEquals("", CrashReporter.readRecentCrashLogs());
        for (int i = 1; i <= 4; i++) {
            CrashReporter.saveCrashLog("crash" + i);
            // Pauses between saves so no two logs are written in the same millisecond, which keeps
            // their newest-first order distinct.
            Thread.sleep(2);
        }
        // Of crash1 to crash4, crash1 is dropped, and the other three come newest first.
        assertEquals("crash4\ncrash3\ncrash2", CrashReporter.readRecentCrashLogs());
    }
}
