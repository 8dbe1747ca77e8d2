package com.sydato.android.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

@SuppressLint("MissingPermission")
public class LocationTracker {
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

    public void startLocationTracking() {
        if (PermissionsUtil.hasLocationPermission(context)) {
            for (String provider : locationManager.getProviders(true)) {
                locationManager.requestLocationUpdates(provider, 30000, 25, listener, Looper.getMainLooper());
            }
        }
    }

    public void stopLocationTracking() {
        locationManager.removeUpdates(listener);
    }

    public Location getLastKnownLocation() {
        if (lastLocation == null && PermissionsUtil.hasLocationPermission(context)) {
            for (String provider : locationManager.getProviders(true)) {
                if (lastLocation == null) {
                    lastLocation = locationManager.getLastKnownLocation(provider);
                }
            }
        }
        return lastLocation;
    }
}
