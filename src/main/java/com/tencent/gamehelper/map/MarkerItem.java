package com.tencent.gamehelper.map;

/**
 * Something shown at one place on a map: its latitude and longitude.
 */
public class MarkerItem {
    public double latitude;
    public double longitude;
}
