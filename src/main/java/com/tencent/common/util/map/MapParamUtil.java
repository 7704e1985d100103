/*
 * Each reader looks the key up, checks the value's runtime type, and falls back to the default for
 * null maps, missing keys and types it cannot use. getMap and getList check only the container
 * type, so a wrong element type shows up later at the caller. format renders a map recursively for
 * logs.
 */
package com.tencent.common.util.map;

import java.util.List;
import java.util.Map;

/** Typed reads from the maps that parsed JSON replies are made of; a missing or wrong value gives the default. */
public class MapParamUtil {
    protected MapParamUtil() {
    }

    public static long getLong(Map map, String key) {
        return getLong(map, key, 0L);
    }

    public static long getLong(Map map, String key, long defaultValue) {
        Object v = map == null ? null : map.get(key);
        if (v instanceof Number) {
            return ((Number) v).longValue();
        }
        if (v instanceof String) {
            try {
                // Strings go through Double, so "12.9" gives 12 and "1e3" gives 1000; values
                // beyond long range saturate.
                return (long) Double.parseDouble(((String) v).trim());
            } catch (NumberFormatException ignored) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public static int getInt(Map map, String key) {
        return getInt(map, key, 0);
    }

    public static int getInt(Map map, String key, int defaultValue) {
        // The long is cast down, so out-of-range values wrap: 4294967297 becomes 1.
        return (int) getLong(map, key, defaultValue);
    }

    public static String getString(Map map, String key) {
        return getString(map, key, "");
    }

    public static String getString(Map map, String key, String defaultValue) {
        Object v = map == null ? null : map.get(key);
        return v == null ? defaultValue : String.valueOf(v);
    }

    public static boolean getBoolean(Map map, String key) {
        return getBoolean(map, key, false);
    }

    public static boolean getBoolean(Map map, String key, boolean defaultValue) {
        Object v = map == null ? null : map.get(key);
        if (v instanceof Boolean) {
            return (Boolean) v;
        }
        if (v instanceof Number) {
            // A number reads true when its int part is nonzero, so 0.5 truncates to 0 and reads
            // false.
            return ((Number) v).intValue() != 0;
        }
        if (v instanceof String) {
            String s = ((String) v).trim();
            if ("true".equalsIgnoreCase(s) || "1".equals(s)) {
                return true;
            }
            if ("false".equalsIgnoreCase(s) || "0".equals(s)) {
                return false;
            }
            // Text other than true, false, 1 or 0, such as "yes", gives the default.
            return defaultValue;
        }
        return defaultValue;
    }

    @SuppressWarnings("unchecked")
    public static Map<String, Object> getMap(Map map, String key) {
        Object v = map == null ? null : map.get(key);
        return v instanceof Map ? (Map<String, Object>) v : null;
    }

    @SuppressWarnings("unchecked")
    public static <T> List<T> getList(Map map, String key) {
        Object v = map == null ? null : map.get(key);
        return v instanceof List ? (List<T>) v : null;
    }

    /** The map as "{k=v, ...}" with nested maps indented, for logs; prefix starts each line. */
    public static String format(Map map, String prefix) {
        if (map == null) {
            return "null";
        }
        String indent = prefix == null ? "" : prefix;
        StringBuilder sb = new StringBuilder("{\n");
        for (Object o : map.entrySet()) {
            Map.Entry e = (Map.Entry) o;
            sb.append(indent).append("  ").append(e.getKey()).append(" = ");
            if (e.getValue() instanceof Map) {
                // Nested maps get the prefix plus two spaces. At top level, a nested map's entries
                // print with four spaces and its closing brace with two, under its key line. Lists
                // and other values print through their toString.
                sb.append(format((Map) e.getValue(), indent + "  "));
            } else {
                sb.append(e.getValue());
            }
            sb.append('\n');
        }
        return sb.append(indent).append('}').toString();
    }
}
