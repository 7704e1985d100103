/*
 * Feeds values to the popup through updateValues and idles the main looper for 2.5 seconds, so any
 * count-up can finish before the texts are read. The last argument decides whether values are
 * shown; the second half masks right after starting a new count, so the running count must not
 * overwrite the mask.
 */
package com.tencent.gamehelper.personcenter.roleinfo.dnf;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import com.tencent.gamehelper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The property popup counts the shown values up to the numbers, and masks them when they may not
 * be shown, even while a count is still running.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PropertyPopupWindowTest {

    /**
     * Reads a TextView of the popup's content view by its id.
     */
    private static String text(PropertyPopupWindow popup, int id) {
        return ((TextView) popup.getContentView().findViewById(id)).getText().toString();
    }

    @Test
    public void valuesCountUpAndMaskingStopsTheCount() {
        PropertyPopupWindow popup = new PropertyPopupWindow(RuntimeEnvironment.getApplication());
        popup.updateValues(120, 30, 5, true);
        // 2500 ms of main looper time lets the count-up reach its end values 120, 30 and 5.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals("120", text(popup, R.id.tv_points_num));
        assertEquals("30", text(popup, R.id.tv_coins_num));
        assertEquals("5", text(popup, R.id.tv_insteadcoins_num));

        popup.updateValues(400, 50, 6, true);
        // The masking call comes straight after a count toward 400 has started; after the same 2.5
        // seconds the points and the last value must still read "****", not 400 or 6.
        popup.updateValues(400, 50, 6, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals("****", text(popup, R.id.tv_points_num));
        assertEquals("****", text(popup, R.id.tv_insteadcoins_num));
    }
}
