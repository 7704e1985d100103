/*
 * Lenient number helpers. They parse longs from strings or JSON and fall back to a default instead
 * of throwing, test strings against integer regexes, and format counts in units of 万. A shared
 * Random instance is also kept here.
 */
package com.tencent.gamehelper.utils;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 数字工具类
 * */
public class NumberUtil {
    public static final Random random = new Random();

    /**
     * 从JSONObject中安全的获取long类型值，不会产生异常
     * @param jsonObject
     * @param key
     * @return long
     */
    public static long optLongFromJson(JSONObject jsonObject, String key) {
        return optLongFromJsonWithDefault(jsonObject, key, 0);
    }

    /**
     * 从JSONObject中安全的获取long类型值，不会产生异常
     * @param jsonObject
     * @param key
     * @param _default
     * @return long
     */
    public static long optLongFromJsonWithDefault(JSONObject jsonObject, String key, long _default) {
        long value = _default;
        try {
            // A missing key yields "", which Long.valueOf rejects, so the default stays; "12.5"
            // also keeps the default, and "123" gives 123; a null jsonObject is caught the same
            // way.
            value = Long.valueOf(jsonObject.optString(key, ""));
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * 安全的从String中解析出Long值，不会抛出异常
     * @param value
     * @return
     */
    public static long parseLong(String value) {
        long result = 0;
        try {
            // Null, empty, decimal and out-of-range strings all leave the result at 0.
            result = Long.valueOf(value);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 正则表达式匹配，匹配给定的数字类型
     */
    private static boolean matchesPattern(String pattern, String str){
        // Null or blank input returns false before any compiling; otherwise the pattern is
        // compiled on every call and must match the whole string.
        if(!(str == null || str.trim().equals(""))){
            Pattern pat = Pattern.compile(pattern);
            Matcher mat = pat.matcher(str);
            return mat.matches();
        }
        return false;
    }

    /**
     * 判断str是否为正整数
     * @param str
     * @return
     */
    public static boolean isPositiveInteger(String str){
        // Allows an optional leading plus and forbids a leading zero: "+12" and "7" pass, while
        // "012" and "0" fail.
        return matchesPattern("^\\+{0,1}[1-9]\\d*", str);
    }

    /**
     * 判断str是否为负整数
     * @param str
     * @return
     */
    public static boolean isNegativeInteger(String str){
        return matchesPattern("^-[1-9]\\d*", str);
    }

    /**
     * 判断str是否为整数
     * @param str
     * @return
     */
    public static boolean isInteger(String str){
        // Zero is checked on its own because both signed patterns exclude it, so "0", "+0" and
        // "-0" count as integers.
        return matchesPattern("[+-]{0,1}0", str) || isPositiveInteger(str) || isNegativeInteger(str);
    }

    /**
     * 格式化次数，达到一万则以"万+"显示
     *
     * @param itemCount
     * @return String
     */
    public static String formatCount(int itemCount) {
        String result = "";
        // Below 10000 the plain number is returned: 9999 gives "9999", 12345 gives 1.2345
        // formatted as "1.2" and so "1.2万+", and 20000 gives "2.0", trimmed to "2万+".
        if (itemCount < 10000) {
            result = "" + itemCount;
        } else {
            DecimalFormat df = new DecimalFormat("#.0");
            String countStr = df.format(itemCount * 1.0 / 10000);
            if (countStr.endsWith(".0")) {
                countStr = countStr.replace(".0", "");
            }
            result = countStr + "万+";
        }
        return result;
    }

    public static long parseDigitsLong(String str) {
        long value = 0L;
        // isDigitsOnly rejects signs, spaces and decimal points, so "-5" and "1.5" give 0 and only
        // plain digit strings are parsed.
        if (!TextUtils.isEmpty(str) && TextUtils.isDigitsOnly(str)) {
            value = Long.valueOf(str);
        }
        return value;
    }
}
