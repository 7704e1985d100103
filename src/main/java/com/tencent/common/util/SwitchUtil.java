package com.tencent.common.util;

import android.content.SharedPreferences;

/** Whether a server switch is on, per channel ("key_channel") or for all channels ("key"). */
public final class SwitchUtil {
    private SwitchUtil() {
    }

    public static boolean isSwitchOn(String key, String channel) {
        SharedPreferences p = ConfigUtil.prefs();
        if (p == null) {
            return false;
        }
        String value = p.getString(key + "_" + channel, p.getString(key, null));
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }
}
