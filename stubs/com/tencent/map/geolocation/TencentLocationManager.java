/*
 * Each request runs on its own thread, which takes the newest last-known fix across all providers,
 * geocodes it, and posts the answer on the main thread; a listener removed before then gets
 * nothing.
 */
package com.tencent.map.geolocation;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the Tencent location SDK (com.tencent.map.geolocation). The location service is not rebuilt: a request is answered once from
 * android's LocationManager (its last known fix of any provider, which the device or a test sets),
 * with city, address and, for the POI level, nearby places from android's Geocoder. Without a fix
 * it answers ERROR_NETWORK.
 */
public class TencentLocationManager {
    private static TencentLocationManager instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<TencentLocationListener> listeners = new ArrayList<>();

    private TencentLocationManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized TencentLocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new TencentLocationManager(context);
        }
        return instance;
    }

    public int requestLocationUpdates(final TencentLocationRequest request, final TencentLocationListener listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Location fix = lastKnown();
                final Fix result = fix == null ? null : describe(fix, request.getRequestLevel());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (listeners) {
                            if (!listeners.contains(listener)) {
                                return;
                            }
                        }
                        if (result == null) {
                            listener.onLocationChanged(null, TencentLocation.ERROR_NETWORK, "no location");
                        } else {
                            listener.onLocationChanged(result, TencentLocation.ERROR_OK, "OK");
                        }
                    }
                });
            }
        }, "TencentLocation").start();
        return 0;
    }

    public void removeUpdates(TencentLocationListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    private Location lastKnown() {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return null;
        }
        Location best = null;
        try {
            for (String provider : lm.getAllProviders()) {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        return best;
    }

    private Fix describe(Location location, int level) {
        Fix fix = new Fix(location.getLatitude(), location.getLongitude());
        try {
            List<Address> addresses = new Geocoder(context, Locale.getDefault())
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 10);
            if (addresses != null && !addresses.isEmpty()) {
                Address first = addresses.get(0);
                fix.city = first.getLocality() == null ? "" : first.getLocality();
                fix.address = first.getMaxAddressLineIndex() >= 0 ? first.getAddressLine(0) : "";
                if (level == TencentLocationRequest.REQUEST_LEVEL_POI) {
                    for (Address a : addresses) {
                        String name = a.getFeatureName() != null ? a.getFeatureName() : a.getThoroughfare();
                        fix.pois.add(new TencentPoi(name, a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : "",
                                a.hasLatitude() ? a.getLatitude() : location.getLatitude(),
                                a.hasLongitude() ? a.getLongitude() : location.getLongitude()));
                    }
                }
            }
        } catch (Exception e) {
            // no geocoder answer: the fix keeps its coordinates only
        }
        return fix;
    }

    private static final class Fix implements TencentLocation {
        final double latitude;
        final double longitude;
        String city = "";
        String address = "";
        final List<TencentPoi> pois = new ArrayList<>();

        Fix(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }

        @Override
        public double getLatitude() {
            return latitude;
        }

        @Override
        public double getLongitude() {
            return longitude;
        }

        @Override
        public String getCity() {
            return city;
        }

        @Override
        public String getAddress() {
            return address;
        }

        @Override
        public List<TencentPoi> getPoiList() {
            return Collections.unmodifiableList(pois);
        }
    }
}
