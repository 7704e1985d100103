package com.tencent.gamehelper.global;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The app's shared preferences: values saved under one of the helper's names are read back
 * under the others, and stored arrays survive the round trip.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrefsHelperTest {

    @Before
    public void setUp() {
        GameEnv.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void valueSavedUnderOneNameIsReadUnderTheOthers() {
        PrefsHelper prefs = PrefsHelper.getDefault();
        // A contact list's sort choice is saved with save and read with getInt3.
        prefs.save("game_friend_sort_1_2_3", 4);
        assertEquals(4, prefs.getInt3("game_friend_sort_1_2_3", 0));
        assertEquals(4, prefs.getInt2("game_friend_sort_1_2_3"));
        prefs.putLong2("CLICK_DISTANCE_TIME", 99L);
        assertEquals(99L, prefs.getLong3("CLICK_DISTANCE_TIME", 0L));
        assertEquals(0L, GlobalPrefs.getInstance().getLong("absent_key"));
    }

    @Test
    public void longArrayKeepsTheNumbersAndSkipsBrokenPieces() {
        PrefsHelper prefs = PrefsHelper.getDefault();
        prefs.putLongArray("ids", new long[]{1, 2, 3});
        assertArrayEquals(new long[]{1, 2, 3}, prefs.getLongArray("ids"));
        prefs.putString("ids", "1|x|3");
        assertArrayEquals(new long[]{1, 3}, prefs.getLongArray("ids"));
    }
}
