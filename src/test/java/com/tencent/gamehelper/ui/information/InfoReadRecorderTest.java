package com.tencent.gamehelper.ui.information;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;

/** The release time an information list shows: the hour today, the day this year, else the full date. */
public class InfoReadRecorderTest {

    @Test
    public void releaseTimeShortensByAge() {
        SimpleDateFormat full = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        Calendar now = Calendar.getInstance();
        now.set(Calendar.HOUR_OF_DAY, 0);
        now.set(Calendar.MINUTE, 5);
        assertEquals("00:05", InfoReadRecorder.formatTime(full.format(now.getTime())));
        assertEquals("2015-06-01", InfoReadRecorder.formatTime("2015-06-01 08:00:00"));
        assertEquals("昨天", InfoReadRecorder.formatTime("昨天"));
        assertEquals("", InfoReadRecorder.formatTime(null));
    }
}
