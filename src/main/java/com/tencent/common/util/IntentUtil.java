package com.tencent.common.util;

import android.content.Intent;

/** String extras of an Intent, also when they were put as numbers. */
public final class IntentUtil {
    private IntentUtil() {
    }

    public static String getExtra(Intent intent, String key) {
        return getStringExtra(intent, key, null);
    }

    public static String getStringExtra(Intent intent, String key, String defaultValue) {
        if (intent == null || intent.getExtras() == null) {
            return defaultValue;
        }
        Object value = intent.getExtras().get(key);
        return value == null ? defaultValue : String.valueOf(value);
    }
}
