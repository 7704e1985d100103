package com.tencent.map.geolocation;

/**
 * Stand-in for the Tencent location SDK (com.tencent.map.geolocation): a place near a location.
 */
public class TencentPoi {
    private final String name;
    private final String address;
    private final double latitude;
    private final double longitude;

    public TencentPoi(String name, String address, double latitude, double longitude) {
        this.name = name;
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
