/*
 * Reports the device's network class and operator, as the upload form expects them, from the
 * application context that AppContextHolder holds.
 */
package com.tencent.bible.biz.reporterlog.upload;

import com.tencent.bible.utils.NetworkUtil;
import com.tencent.wegame.common.context.AppContextHolder;

/** The network of the device for the upload's fields: 2 for 2G, 3 for 3G and up, 4 for Wi-Fi, 0 for none. */
public class NetTools {
    private static final NetTools instance = new NetTools();

    public static NetTools getInstance() {
        return instance;
    }

    public int getNetworkType() {
        // Without an application context there is nothing to ask, so the answer is 0, as for no
        // network.
        if (AppContextHolder.getContext() == null) {
            return 0;
        }
        switch (NetworkUtil.getNetworkType(AppContextHolder.getContext())) {
            case NetworkUtil.TYPE_2G:
                return 2;
            case NetworkUtil.TYPE_3G:
            // 3G and 4G share code 3; any other NetworkUtil type falls to 0.
            case NetworkUtil.TYPE_4G:
                return 3;
            case NetworkUtil.TYPE_WIFI:
                return 4;
            default:
                return 0;
        }
    }

    public String getServiceProvider() {
        return AppContextHolder.getContext() == null ? "" : NetworkUtil.getOperator(AppContextHolder.getContext());
    }
}
