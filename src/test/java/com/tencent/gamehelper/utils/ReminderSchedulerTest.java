/*
 * Reads the scheduled alarms through Robolectric's ShadowAlarmManager after
 * AlarmClockUtils.setClock and ReminderScheduler.schedule. The first test passes a time in seconds
 * and expects the alarm in milliseconds, then cancels it. The second passes millisecond times that
 * are past or expired and expects no alarm.
 */
package com.tencent.gamehelper.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import static org.robolectric.Shadows.shadowOf;

/** The game clocks synced at login: which get an alarm, and when. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReminderSchedulerTest {

    /**
     * Looked up again on each call, from the application's alarm service.
     */
    private ShadowAlarmManager alarms() {
        Context context = RuntimeEnvironment.getApplication();
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void dueClockRingsAtItsTimeAndServerSecondsAreConverted() {
        Context context = RuntimeEnvironment.getApplication();
        // Seconds, not milliseconds; with a now of 1,000,000 s this gives 1,003,600, so the
        // expected trigger is 1,003,600,000 ms.
        long inAnHour = System.currentTimeMillis() / 1000 + 3600;
        AlarmClockUtils.setClock(context, 7, inAnHour, 0, 1, false);
        assertEquals(inAnHour * 1000, alarms().getNextScheduledAlarm().triggerAtTime);

        // Setting the clock again with cancel removes its alarm.
        AlarmClockUtils.setClock(context, 7, inAnHour, 0, 1, true);
        assertNull(alarms().getNextScheduledAlarm());
    }

    @Test
    public void pastOrExpiredClockGetsNoAlarm() {
        Context context = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis();
        // The first clock's time is a second ago. The second rings a minute ahead, but the
        // argument after its time is only a second ahead; neither gets an alarm.
        ReminderScheduler.schedule(context, 1, now - 1000, 0, 1, "t", "c", "", false);
        ReminderScheduler.schedule(context, 2, now + 60000, now + 1000, 1, "t", "c", "", false);
        assertNull(alarms().getNextScheduledAlarm());
    }
}
