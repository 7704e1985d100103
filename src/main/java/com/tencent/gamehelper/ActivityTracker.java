package com.tencent.gamehelper;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helpers for reporting which pages are opened: a page's extras as JSON.
 */
public final class ActivityTracker {

    private ActivityTracker() {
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
