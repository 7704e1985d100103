/*
 * Static helper that passes the map, key and default straight to MapParamUtil.getInt and returns
 * its result.
 */
package com.tencent.common.util.map;

import java.util.Map;

public final class MapUtils {
    private MapUtils() {
    }

    public static int getInt(Map map, String key, int defaultValue) {
        return MapParamUtil.getInt(map, key, defaultValue);
    }
}
