/*
 * Reads the active network from ConnectivityManager on each call, with nothing cached. Every check
 * goes through active, so a null context or a missing manager reads as no network.
 */
package com.tencent.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** The state of the active network. */
public final class NetworkUtil2 {
    private NetworkUtil2() {
    }

    private static NetworkInfo active(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null result from getActiveNetworkInfo means there is no default network, which every
        // caller treats as disconnected.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = active(context);
        return info != null && info.isConnected();
    }

    /**
     * Same result as isNetworkAvailable; isWifi likewise just calls isWifiConnected.
     */
    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = active(context);
        // A Wi-Fi network that exists but is not yet connected counts as false, as does any other
        // type.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isWifi(Context context) {
        return isWifiConnected(context);
    }

    /** The type of the active network (ConnectivityManager.TYPE_*), -1 without one. */
    public static int getNetworkType(Context context) {
        NetworkInfo info = active(context);
        return info == null ? -1 : info.getType();
    }

    /** The subtype of the active network (TelephonyManager.NETWORK_TYPE_*), -1 without one. */
    public static int getNetworkSubtype(Context context) {
        NetworkInfo info = active(context);
        return info == null ? -1 : info.getSubtype();
    }
}
