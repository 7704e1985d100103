package com.tencent.map.geolocation;

import java.util.List;

/**
 * Stand-in for the Tencent location SDK (com.tencent.map.geolocation): a location fix.
 */
public interface TencentLocation {
    int ERROR_OK = 0;
    int ERROR_NETWORK = 1;
    int ERROR_BAD_JSON = 2;
    int ERROR_WGS84 = 4;
    int ERROR_UNKNOWN = 404;

    double getLatitude();

    double getLongitude();

    String getCity();

    String getAddress();

    List<TencentPoi> getPoiList();
}
