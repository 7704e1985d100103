/*
 * Computes the network code afresh from the system's connectivity and telephony services on each
 * call, so no cached state can go stale. The enum type, the Wi-Fi check, the SSID and the BSSID
 * are all derived from that code. One singleton keeps the listener list, and after init a single
 * connectivity receiver recomputes the enum type and tells each listener. Before init, lookups
 * fall back to the context from GameEnv.
 */
package com.tencent.gamehelper.global;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The device's network: its type as a code (0 none, 1 and 2 for 2G, 3 for 3G, 4 for 4G, 10 for
 * Wi-Fi), the operator and the Wi-Fi, and listeners told when the network changes. init
 * registers for the system's connectivity broadcasts.
 */
public class NetTools {

    /**
     * TYPE_NONE is returned for no connection and for any network that is neither Wi-Fi nor
     * mobile.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_WIFI = 10;

    /**
     * A coarse view of the numeric code: 10 maps to WIFI, 0 to NONE, and 1 to 4 to MOBILE.
     */
    public enum NetworkType {
        NONE, MOBILE, WIFI
    }

    public interface NetworkChangeListener {
        void onNetworkChanged(NetworkType type);
    }

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile NetTools instance;
    /**
     * Copy-on-write, so the receiver can iterate while listeners are added or removed on other
     * threads.
     */
    private final List<NetworkChangeListener> listeners = new CopyOnWriteArrayList<>();
    private Context context;
    private boolean registered;

    public static NetTools getInstance() {
        if (instance == null) {
            synchronized (NetTools.class) {
                if (instance == null) {
                    instance = new NetTools();
                }
            }
        }
        return instance;
    }

    private NetTools() {
    }

    /**
     * Synchronized, and registered guards the receiver, so repeated calls register it only once.
     * Later calls only replace the stored application context.
     */
    public synchronized void init(Context context) {
        this.context = context.getApplicationContext();
        if (!registered) {
            registered = true;
            this.context.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // The type is recomputed when the broadcast arrives, so listeners get the
                    // state at delivery time, not what the intent carried.
                    NetworkType type = getType();
                    for (NetworkChangeListener listener : listeners) {
                        listener.onNetworkChanged(type);
                    }
                }
            }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    private Context context() {
        return context != null ? context : GameEnv.getInstance().getContext();
    }

    private NetworkInfo activeNetwork() {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /** The code of the current network: 0, 1 to 4, or 10. */
    public int getNetworkType() {
        NetworkInfo info = activeNetwork();
        // No active network, or one that is not connected, gives 0.
        if (info == null || !info.isConnected()) {
            return TYPE_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return TYPE_WIFI;
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return TYPE_NONE;
        }
        // For example, GPRS gives 1, EDGE gives 2 and LTE gives 4. Every other subtype, such as
        // UMTS, HSPA or an unknown value, falls to the default of 3.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return 1;
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return 2;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return 4;
            default:
                return 3;
        }
    }

    public int getNetType() {
        return getNetworkType();
    }

    public int getNetworkState() {
        return getNetworkType();
    }

    public NetworkType getType() {
        int code = getNetworkType();
        return code == TYPE_WIFI ? NetworkType.WIFI : code == TYPE_NONE ? NetworkType.NONE : NetworkType.MOBILE;
    }

    public boolean isWifi() {
        return getNetworkType() == TYPE_WIFI;
    }

    /** The mobile operator's name, "" when unknown. */
    public String getOperatorName() {
        TelephonyManager tm = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm == null ? null : tm.getNetworkOperatorName();
        return name == null ? "" : name;
    }

    public String getServiceProvider() {
        return getOperatorName();
    }

    private WifiInfo wifiInfo() {
        // Asks the application context for the Wi-Fi service.
        WifiManager wm = (WifiManager) context().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        try {
            return wm == null ? null : wm.getConnectionInfo();
        } catch (SecurityException e) {
            return null;
        }
    }

    public String getWifiSsid() {
        // Read only while on Wi-Fi; otherwise the result is "". The SSID is as the system gives
        // it, which may be wrapped in double quotes.
        WifiInfo info = isWifi() ? wifiInfo() : null;
        return info == null || info.getSSID() == null ? "" : info.getSSID();
    }

    public String getWifiMac() {
        WifiInfo info = isWifi() ? wifiInfo() : null;
        return info == null || info.getBSSID() == null ? "" : info.getBSSID();
    }

    public void registerListener(NetworkChangeListener listener) {
        // Null and already registered listeners are ignored, so a listener is told once per change
        // no matter how many add methods it went through.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void addListener(NetworkChangeListener listener) {
        registerListener(listener);
    }

    public void addNetworkListener(NetworkChangeListener listener) {
        registerListener(listener);
    }

    public void removeListener(NetworkChangeListener listener) {
        listeners.remove(listener);
    }
}
