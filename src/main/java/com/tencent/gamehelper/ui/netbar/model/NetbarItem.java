package com.tencent.gamehelper.ui.netbar.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A net bar: its id, the circle that belongs to it, its name, address and coordinates.
 */
public class NetbarItem implements Serializable {
    public long barId;
    public long circleId;
    public String name = "";
    public String location = "";
    public double latitude;
    public double longitude;

    public NetbarItem(long barId) {
        this.barId = barId;
    }

    /** A net bar from a server row (nearby list or detail): barId, circleId, name, location, latitude, longitude. */
    public static NetbarItem fromJson(JSONObject json) {
        NetbarItem item = new NetbarItem(json.optLong("barId"));
        item.circleId = json.optLong("circleId");
        item.name = json.optString("name");
        item.location = json.optString("location");
        item.latitude = json.optDouble("latitude");
        item.longitude = json.optDouble("longitude");
        return item;
    }
}
