/*
 * Forwards long parsing to JsonUtil's methods of the same names, with the arguments unchanged.
 */
package com.tencent.common.util;

import org.json.JSONObject;

public final class DataUtil {
    private DataUtil() {
    }

    public static long parseLong(String s) {
        return JsonUtil.parseLong(s);
    }

    public static long optLong(JSONObject json, String key) {
        return JsonUtil.optLong(json, key);
    }
}
