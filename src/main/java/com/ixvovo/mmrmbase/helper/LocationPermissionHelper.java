package com.ixvovo.mmrmbase.helper;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import java.util.List;
import java.util.Map;

/**
 * Asks for the location permission when it is not granted yet, then gets the device's location.
 * It registers with the activity for the permission answer, so it is made while the activity is
 * being created; {@link #startCheck()} may run later.
 */
public class LocationPermissionHelper {

    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * How long the next fix is waited for before the check ends with no location, as the
     * platform's getCurrentLocation does.
     */
    private static final long LOCATION_TIMEOUT_MILLIS = 30000;

    /**
     * Told how the check ended: refused, a location, or no location to be had.
     */
    public interface LocationPermissionListener {
        void onPermissionReject();

        void onRequestLocationSuccess(Location location);

        void onRequestLocationFailure();
    }

    private final ComponentActivity activity;
    private final LocationPermissionListener listener;
    private final ActivityResultLauncher<String[]> permissionLauncher;

    private LocationPermissionHelper(ComponentActivity activity, LocationPermissionListener listener) {
        this.activity = activity;
        this.listener = listener;
        permissionLauncher = activity.registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), this::onPermissionResult);
    }

    public static LocationPermissionHelper registerHelper(ComponentActivity activity, LocationPermissionListener listener) {
        return new LocationPermissionHelper(activity, listener);
    }

    /**
     * Gets the location at once when the permission is granted, else asks for it first.
     */
    public void startCheck() {
        if (isGranted(activity)) {
            requestLocation();
        } else {
            permissionLauncher.launch(PERMISSIONS);
        }
    }

    private void onPermissionResult(Map<String, Boolean> result) {
        if (result.containsValue(true)) {
            requestLocation();
        } else {
            listener.onPermissionReject();
        }
    }

    /**
     * The latest known location of the enabled providers; without one, the next fix of the first
     * enabled provider. No enabled provider, or no fix in time, means no location.
     */
    @SuppressLint("MissingPermission")
    private void requestLocation() {
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = locationManager.getProviders(true);
        Location latest = null;
        for (String provider : providers) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (latest == null || location.getTime() > latest.getTime())) {
                latest = location;
            }
        }
        if (latest != null) {
            listener.onRequestLocationSuccess(latest);
        } else if (providers.isEmpty()) {
            listener.onRequestLocationFailure();
        } else {
            Handler timeoutHandler = new Handler(Looper.getMainLooper());
            LocationListener locationListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    timeoutHandler.removeCallbacksAndMessages(null);
                    listener.onRequestLocationSuccess(location);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };
            locationManager.requestSingleUpdate(providers.get(0), locationListener, Looper.getMainLooper());
            timeoutHandler.postDelayed(() -> {
                locationManager.removeUpdates(locationListener);
                listener.onRequestLocationFailure();
            }, LOCATION_TIMEOUT_MILLIS);
            activity.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    timeoutHandler.removeCallbacksAndMessages(null);
                    locationManager.removeUpdates(locationListener);
                }
            });
        }
    }

    private static boolean isGranted(Context context) {
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }
}
