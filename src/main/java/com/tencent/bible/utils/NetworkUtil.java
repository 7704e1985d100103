/*
 * Reads the active connection from ConnectivityManager and maps it to one of five int kinds, which
 * every other query here compares against. getNetworkType does the mapping; getNetworkInfo wraps
 * its result in an object, and the is-methods test it. Each call asks the system afresh, so two
 * calls can see different states. The operator name comes from TelephonyManager instead.
 */
package com.tencent.bible.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

/** The kind of the active network: {@link NetworkInfo#type} is 1 for 2G, 2 for 3G, 3 for 4G, 4 for Wi-Fi. */
public final class NetworkUtil {
    public static final int TYPE_NONE = 0;
    public static final int TYPE_2G = 1;
    public static final int TYPE_3G = 2;
    public static final int TYPE_4G = 3;
    public static final int TYPE_WIFI = 4;

    private NetworkUtil() {
    }

    /** A proxy to send requests through. */
    public static class ProxyInfo {
        public String host;
        public int port = -1;
    }

    public static class NetworkInfo {
        public int type;
    }

    private static android.net.NetworkInfo active(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /** The active network's kind, or null when there is none. */
    public static NetworkInfo getNetworkInfo(Context context) {
        int type = getNetworkType(context);
        // No object is built for TYPE_NONE, so a non-null result always has a type from 1 to 4.
        if (type == TYPE_NONE) {
            return null;
        }
        NetworkInfo info = new NetworkInfo();
        info.type = type;
        return info;
    }

    public static int getNetworkType(Context context) {
        android.net.NetworkInfo info = active(context);
        // A network that is listed as active but not connected still counts as none.
        if (info == null || !info.isConnected()) {
            return TYPE_NONE;
        }
        // Wi-Fi is decided by the connection type alone, before the subtype switch is reached.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return TYPE_WIFI;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return TYPE_2G;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_NR:
                return TYPE_4G;
            // Every subtype not listed above, such as UMTS, HSPA or the unknown value, lands on
            // TYPE_3G, so a connected non-Wi-Fi network never reports TYPE_NONE.
            default:
                return TYPE_3G;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        return getNetworkType(context) != TYPE_NONE;
    }

    public static boolean isWifiConnected(Context context) {
        return getNetworkType(context) == TYPE_WIFI;
    }

    public static boolean isWifi(Context context) {
        return isWifiConnected(context);
    }

    public static boolean is2G(Context context) {
        return getNetworkType(context) == TYPE_2G;
    }

    public static boolean is3G(Context context) {
        return getNetworkType(context) == TYPE_3G;
    }

    public static boolean is2GNetwork(Context context) {
        return is2G(context);
    }

    public static boolean is3GNetwork(Context context) {
        return is3G(context);
    }

    /** The mobile operator's name, "" when unknown. */
    public static String getOperator(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A missing service and a null name both yield the empty string, so callers never get
        // null.
        String name = tm == null ? null : tm.getSimOperatorName();
        return name == null ? "" : name;
    }
}
