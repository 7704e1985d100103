package com.tencent.gamehelper;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;

import com.tencent.common.log.TLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Properties;
import java.util.WeakHashMap;

/**
 * Logs which pages are seen: each time an activity leaves the screen its class, its extras and
 * how long it was shown are logged as the page record that fragments log (520 / 22401).
 */
public class ActivityTracker {

    private final WeakHashMap<Activity, Long> resumedAt = new WeakHashMap<>();

    public void onActivityResumed(Activity activity) {
        resumedAt.put(activity, SystemClock.elapsedRealtime());
    }

    public void onActivityPaused(Activity activity) {
        Long since = resumedAt.remove(activity);
        if (since == null) {
            return;
        }
        Properties properties = new Properties();
        String name = activity.getClass().getName();
        properties.put("activity", name.substring(name.lastIndexOf('.') + 1));
        Bundle extras = activity.getIntent() != null ? activity.getIntent().getExtras() : null;
        properties.put("activityExtras", extras == null ? "" : bundleToJson(extras).toString());
        properties.put("stayTime", String.valueOf(SystemClock.elapsedRealtime() - since));
        TLog.d("ActivityTracker", "modId:520 eventId:22401 properties:" + properties);
    }

    public void onActivityDestroyed(Activity activity) {
        resumedAt.remove(activity);
    }

    /**
     * The extras as a JSON object; values that are not JSON types are written as their text, a
     * null bundle gives an empty object.
     */
    public static JSONObject bundleToJson(Bundle bundle) {
        JSONObject json = new JSONObject();
        if (bundle == null) {
            return json;
        }
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            try {
                if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean) {
                    json.put(key, value);
                } else if (value instanceof Bundle) {
                    json.put(key, bundleToJson((Bundle) value));
                } else {
                    json.put(key, String.valueOf(value));
                }
            } catch (JSONException e) {
                // A key that can't be written is left out.
            }
        }
        return json;
    }
}
