package com.amap.api.location;

/**
 * Stand-in for the map vendor's location SDK: receives each location result, on the main thread.
 */
public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
