package com.tencent.mid.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the Tencent device id SDK (com.tencent.mid): the id is made on first use and kept
 * in the app's own preferences, instead of being assigned by the service.
 */
public class MidService {
    private static final String PREFS = "mid_service";
    private static final String KEY = "mid";

    public static synchronized String getMid(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String mid = prefs.getString(KEY, null);
        if (mid == null) {
            mid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY, mid).apply();
        }
        return mid;
    }

    public static String getLocalMidOnly(Context context) {
        return getMid(context);
    }
}
