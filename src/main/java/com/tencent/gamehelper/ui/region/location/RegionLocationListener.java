package com.tencent.gamehelper.ui.region.location;

import com.tencent.common.log.TLog;

/**
 * Told by a RegionLocator of its fix. A fix reaches onLocationSuccess, which hands it on to
 * onLocated; a listener overrides the one it needs.
 */
public abstract class RegionLocationListener {

    public void onLocationSuccess(double lat, double lng) {
        onLocated(lat, lng);
    }

    public void onLocated(double latitude, double longitude) {
    }

    public void onLocationFailed(int errCode, String errMsg) {
        TLog.w("RegionLocator", "location failed: " + errCode + " " + errMsg);
    }
}
