package com.sydato.android.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

/**
 * Follows the device's location while tracking, from every enabled provider.
 */
public class LocationTracker {
    private static final long MIN_TIME_MS = 30000;
    private static final float MIN_DISTANCE_M = 25;

    private final Context context;
    private final LocationManager locationManager;
    private Location lastLocation;

    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            lastLocation = location;
        }
    };

    public LocationTracker(Context context) {
        this.context = context;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    @SuppressLint("MissingPermission")
    public void startLocationTracking() {
        if (locationManager == null || !PermissionsUtil.hasLocationPermission(context)) return;
        locationManager.removeUpdates(listener);
        for (String provider : locationManager.getProviders(true)) {
            locationManager.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M, listener, Looper.getMainLooper());
        }
    }

    public void stopLocationTracking() {
        if (locationManager != null) locationManager.removeUpdates(listener);
    }

    /**
     * The newest fix tracked, or else the newest any provider knows; null when none is known.
     */
    @SuppressLint("MissingPermission")
    public Location getLastKnownLocation() {
        if (lastLocation == null && locationManager != null && PermissionsUtil.hasLocationPermission(context)) {
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (lastLocation == null || location.getTime() > lastLocation.getTime())) {
                    lastLocation = location;
                }
            }
        }
        return lastLocation;
    }
}
