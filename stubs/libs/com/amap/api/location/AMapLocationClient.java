/*
 * Both ways a wait can end, a fresh fix or the timeout, call stopLocation first, which drops the
 * other pending one and the updates.
 */
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the map vendor's location SDK, working from the device alone: each startLocation gives
 * one result on the main thread. It takes the newest last known fix of the device's providers, or
 * else waits up to TIMEOUT_MS for a fresh fix from those that are enabled, and asks
 * Android's Geocoder for city and address. Without a location permission the result has error 12,
 * without a fix error 4.
 */
public class AMapLocationClient {
    private static final long TIMEOUT_MS = 30000;

    private final Context context;
    private final LocationManager locationManager;
    private final Geocoder geocoder;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();

    private final LocationListener updateListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            stopLocation();
            deliver(toResult(location));
        }
    };

    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            stopLocation();
            deliver(new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_LOCATION, "定位超时，没有取得位置"));
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.geocoder = new Geocoder(this.context);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                locate();
            }
        });
    }

    public void stopLocation() {
        handler.removeCallbacksAndMessages(null);
        locationManager.removeUpdates(updateListener);
    }

    /** Stops locating and lets go of the listener; the client gives no more results. */
    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void locate() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            deliver(new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "缺少定位权限"));
            return;
        }
        Location best = null;
        List<String> enabled = new ArrayList<>();
        for (String provider : locationManager.getAllProviders()) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
            if (locationManager.isProviderEnabled(provider)) {
                enabled.add(provider);
            }
        }
        if (best != null) {
            deliver(toResult(best));
        } else if (enabled.isEmpty()) {
            deliver(new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_LOCATION, "定位服务未开启，没有取得位置"));
        } else {
            for (String provider : enabled) {
                locationManager.requestLocationUpdates(provider, 0, 0, updateListener, Looper.getMainLooper());
            }
            handler.postDelayed(timeout, TIMEOUT_MS);
        }
    }

    private AMapLocation toResult(Location location) {
        String city = "";
        String address = "";
        if (option.needAddress) {
            try {
                List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    Address found = addresses.get(0);
                    city = found.getLocality() != null ? found.getLocality() : "";
                    address = found.getAddressLine(0) != null ? found.getAddressLine(0) : "";
                }
            } catch (IOException e) {
                // No geocoder service: the fix stands without city and address.
            }
        }
        return new AMapLocation(location.getLatitude(), location.getLongitude(), city, address);
    }

    private void deliver(AMapLocation location) {
        if (listener != null) {
            listener.onLocationChanged(location);
        }
    }
}
