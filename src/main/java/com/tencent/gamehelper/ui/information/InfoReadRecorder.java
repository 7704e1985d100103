package com.tencent.gamehelper.ui.information;

import android.text.TextUtils;

import com.tencent.gamehelper.utils.TimeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * The information items read in this run (opened from a list), and the time an item list shows
 * for an item's release time.
 */
public class InfoReadRecorder {

    private static final Set<Long> readIds = Collections.synchronizedSet(new HashSet<Long>());

    public static void markRead(long infoId) {
        readIds.add(infoId);
    }

    /**
     * A release time "yyyy-MM-dd HH:mm:ss" as the lists show it: "HH:mm" today, "MM-dd" this year,
     * else "yyyy-MM-dd". Text in another form is shown as it is.
     */
    public static String formatTime(String releaseTime) {
        if (TextUtils.isEmpty(releaseTime)) {
            return "";
        }
        try {
            long millis = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(releaseTime).getTime();
            return TimeUtils.formatTime(millis);
        } catch (ParseException e) {
            return releaseTime;
        }
    }
}
