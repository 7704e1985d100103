/*
 * Asks the location service for one fix and stops listening after the first callback, whether or
 * not it succeeded. On success the coordinates are saved as strings in GlobalPrefs and then passed
 * to the listener; on failure the listener gets the error code and reason. setListener returns
 * this, so a locator can be built, given a listener and started in one chain.
 */
package com.tencent.gamehelper.ui.region.location;

import android.content.Context;

import com.tencent.gamehelper.global.GlobalPrefs;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

/**
 * Asks the location service once for where the device is and tells its listener. A fix is also
 * kept as LAST_LOCATE_LATITUDE / LAST_LOCATE_LONGITUDE, which the region map and the net bar
 * circle read back.
 */
public class RegionLocator implements TencentLocationListener {

    private final Context context;
    private RegionLocationListener listener;

    public RegionLocator(Context context) {
        this.context = context;
    }

    public RegionLocator setListener(RegionLocationListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Same as setListener.
     */
    public RegionLocator setLocationListener(RegionLocationListener listener) {
        return setListener(listener);
    }

    public void start() {
        TencentLocationRequest request = TencentLocationRequest.create()
                .setRequestLevel(TencentLocationRequest.REQUEST_LEVEL_GEO);
        TencentLocationManager.getInstance(context).requestLocationUpdates(request, this);
    }

    public void stop() {
        // Unregisters this object, the same one start registered.
        TencentLocationManager.getInstance(context).removeUpdates(this);
    }

    @Override
    public void onLocationChanged(TencentLocation location, int error, String reason) {
        // One answer is enough.
        stop();
        // On failure the previously stored coordinates stay as they were.
        if (error == TencentLocation.ERROR_OK && location != null) {
            // Stored with String.valueOf, which RegionMapActivity reads back with
            // Double.parseDouble. Saving happens before the listener is told, so a listener that
            // reads prefs sees the new place.
            GlobalPrefs.getInstance().putString("LAST_LOCATE_LATITUDE", String.valueOf(location.getLatitude()));
            GlobalPrefs.getInstance().putString("LAST_LOCATE_LONGITUDE", String.valueOf(location.getLongitude()));
            if (listener != null) {
                listener.onLocationSuccess(location.getLatitude(), location.getLongitude());
            }
        } else if (listener != null) {
            listener.onLocationFailed(error, reason);
        }
    }

    /**
     * Status changes are ignored.
     */
    @Override
    public void onStatusUpdate(String name, int status, String desc) {
    }
}
