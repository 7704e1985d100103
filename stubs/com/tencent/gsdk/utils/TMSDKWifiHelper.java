package com.tencent.gsdk.utils;

import android.content.Context;

/**
 * Stand-in for the Tencent game network SDK (com.tencent.gsdk): the Wi-Fi helper, which is not rebuilt; it never reports a successful
 * set-up.
 */
public class TMSDKWifiHelper {
    public static boolean InitSucc = false;

    public static void init(Context context, boolean enable) {
        InitSucc = false;
    }
}
