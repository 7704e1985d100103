package com.tencent.map.geolocation;

/**
 * Stand-in for the Tencent location SDK (com.tencent.map.geolocation): told of each fix.
 */
public interface TencentLocationListener {
    void onLocationChanged(TencentLocation location, int error, String reason);

    void onStatusUpdate(String name, int status, String desc);
}
