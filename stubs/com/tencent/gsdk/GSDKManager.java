package com.tencent.gsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Tencent game network SDK (com.tencent.gsdk). The network quality service is not rebuilt: a query answers every
 * observer with an unmeasured result (star rating 0), and there is no Wi-Fi screen.
 */
public class GSDKManager {
    private static final List<GHObserver> observers = new ArrayList<>();
    private static int userType;
    private static String userName = "";

    public static int Init(Context context, String appId, boolean debug, int zoneId, boolean report, boolean wifi) {
        return 0;
    }

    public static synchronized void SetUserName(int type, String name) {
        userType = type;
        userName = name;
    }

    public static synchronized void AddObserver(GHObserver observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public static synchronized void RemoveObserver(GHObserver observer) {
        observers.remove(observer);
    }

    public static void QueryKartin(String tag) {
        final KartinRet ret = new KartinRet();
        ret.tag = tag;
        ret.desc = "not measured";
        final List<GHObserver> copy;
        synchronized (GSDKManager.class) {
            copy = new ArrayList<>(observers);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (GHObserver o : copy) {
                    o.OnQueryKartinNotify(ret);
                }
            }
        });
    }

    /** There is no Wi-Fi screen: answers -1. */
    public static int StartWifiActivity(Activity activity) {
        return -1;
    }
}
