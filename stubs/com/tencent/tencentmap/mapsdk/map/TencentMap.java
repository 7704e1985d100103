package com.tencent.tencentmap.mapsdk.map;

import com.tencent.mapsdk.raster.model.LatLng;

/**
 * Stand-in for the Tencent map SDK (com.tencent.tencentmap): a map renderer is not rebuilt, so
 * the map only keeps the centre and zoom that the app sets and answers them back.
 */
public class TencentMap {
    private LatLng center = new LatLng(0, 0);
    private int zoom = 10;

    public void setCenter(LatLng center) {
        this.center = center;
    }

    public LatLng getMapCenter() {
        return center;
    }

    public void setZoom(int zoom) {
        this.zoom = zoom;
    }

    public int getZoomLevel() {
        return zoom;
    }
}
