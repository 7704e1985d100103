package com.tencent.common.util;

import android.graphics.Color;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Random;
import java.util.regex.Pattern;

/**
 * Reads numbers, colours and strings out of JSON values and server strings. Servers send numbers
 * as numbers or as strings; every reader accepts both and falls back to a default instead of
 * throwing.
 */
public final class JsonUtil {
    public static final Random random = new Random();
    private static final Pattern NUMERIC = Pattern.compile("-?\\d+");
    private static final Pattern NUMBER = Pattern.compile("-?\\d+(\\.\\d+)?");

    private JsonUtil() {
    }

    public static long getLong(JSONObject json, String key) {
        return getLong(json, key, 0L);
    }

    public static long getLong(JSONObject json, String key, long defaultValue) {
        if (json == null || key == null || !json.has(key) || json.isNull(key)) {
            return defaultValue;
        }
        Object value = json.opt(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        return toLong(String.valueOf(value), defaultValue);
    }

    public static long optLong(JSONObject json, String key) {
        return getLong(json, key, 0L);
    }

    public static long optLong(JSONObject json, String key, long defaultValue) {
        return getLong(json, key, defaultValue);
    }

    public static int getInt(JSONObject json, String key) {
        return (int) getLong(json, key, 0L);
    }

    /** The int under key in a JSON text, 0 when the text or the key is missing. */
    public static int getInt(String json, String key) {
        return getInt(parseObject(json), key);
    }

    public static String getString(JSONObject json, String key) {
        if (json == null || key == null || json.isNull(key)) {
            return "";
        }
        return json.optString(key, "");
    }

    private static JSONObject parseObject(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }

    private static long toLong(String s, long defaultValue) {
        if (s == null) {
            return defaultValue;
        }
        s = s.trim();
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            try {
                return (long) Double.parseDouble(s);
            } catch (NumberFormatException e2) {
                return defaultValue;
            }
        }
    }

    public static long toLong(String s) {
        return toLong(s, 0L);
    }

    public static long parseLong(String s) {
        return toLong(s, 0L);
    }

    public static long toLongOrZero(String s) {
        return toLong(s, 0L);
    }

    public static long toNumber(String s) {
        return toLong(s, 0L);
    }

    public static long parseNumber(String s) {
        return toLong(s, 0L);
    }

    public static long parseId(String s) {
        return toLong(s, 0L);
    }

    public static long toUserId(String s) {
        return toLong(s, 0L);
    }

    public static int parseInt(String s) {
        return (int) toLong(s, 0L);
    }

    public static int toInt(String s) {
        return (int) toLong(s, 0L);
    }

    /** True for an optional minus and digits only. */
    public static boolean isNumeric(String s) {
        return s != null && NUMERIC.matcher(s.trim()).matches();
    }

    /** True for an integer or a decimal. */
    public static boolean isNumber(String s) {
        return s != null && NUMBER.matcher(s.trim()).matches();
    }

    /** A colour like "#RRGGBB", "#AARRGGBB" or "RRGGBB"; 0 (transparent) when it can't be read. */
    public static int parseColor(String s) {
        if (TextUtils.isEmpty(s)) {
            return 0;
        }
        s = s.trim();
        if (!s.startsWith("#")) {
            s = "#" + s;
        }
        try {
            return Color.parseColor(s);
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    public static int toColor(String s) {
        return parseColor(s);
    }

    /** "a/b" or "a:b" (any separator) as {a, b}; a missing part counts 1. */
    public static int[] toFraction(String s) {
        int[] parts = parseIntArray(s);
        return new int[]{parts.length > 0 ? parts[0] : 1, parts.length > 1 ? parts[1] : 1};
    }

    /** The integers in a text, in order, whatever separates them. */
    public static int[] parseIntArray(String s) {
        if (TextUtils.isEmpty(s)) {
            return new int[0];
        }
        String[] tokens = s.trim().split("[^0-9-]+");
        int n = 0;
        int[] out = new int[tokens.length];
        for (String t : tokens) {
            if (isNumeric(t)) {
                try {
                    out[n] = Integer.parseInt(t);
                    n++;
                } catch (NumberFormatException e) {
                    // out of int range: skip the token
                }
            }
        }
        int[] result = new int[n];
        System.arraycopy(out, 0, result, 0, n);
        return result;
    }

    /** A count for display: 12345 as "1.2万", 123456789 as "1.2亿". */
    public static String formatCount(long count) {
        if (count >= 100000000L) {
            return trimZero(count / 100000000.0) + "亿";
        }
        if (count >= 10000L) {
            return trimZero(count / 10000.0) + "万";
        }
        return String.valueOf(count);
    }

    private static String trimZero(double v) {
        String s = String.format(java.util.Locale.US, "%.1f", Math.floor(v * 10) / 10);
        return s.endsWith(".0") ? s.substring(0, s.length() - 2) : s;
    }

    /** Seconds as "mm:ss", or "h:mm:ss" from an hour up. */
    public static String formatDuration(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        long h = seconds / 3600, m = seconds % 3600 / 60, s = seconds % 60;
        return h > 0 ? String.format(java.util.Locale.US, "%d:%02d:%02d", h, m, s)
                : String.format(java.util.Locale.US, "%02d:%02d", m, s);
    }

    /** "k1=v1&k2=v2", the values URL-encoded when encode is set. */
    public static String toQueryString(Map<String, Object> params, boolean encode) {
        StringBuilder sb = new StringBuilder();
        if (params == null) {
            return "";
        }
        for (Map.Entry<String, Object> e : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            String value = e.getValue() == null ? "" : String.valueOf(e.getValue());
            sb.append(e.getKey()).append('=').append(encode ? encode(value) : value);
        }
        return sb.toString();
    }

    public static String encode(String s) {
        if (s == null) {
            return "";
        }
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    public static boolean isValidUrl(String s) {
        return s != null && (s.startsWith("http://") || s.startsWith("https://"));
    }

    public static String toJsonString(Object value) {
        if (value == null) {
            return "{}";
        }
        if (value instanceof Map) {
            return new JSONObject((Map<?, ?>) value).toString();
        }
        return value.toString();
    }

    /** The "msg" of a JSON text, or the text itself when it isn't JSON with one. */
    public static String parseJson(String json) {
        JSONObject obj = parseObject(json);
        if (obj == null) {
            return json;
        }
        return obj.optString("msg", json);
    }
}
