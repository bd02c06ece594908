package com.amap.api.location;

/**
 * Stand-in for the map vendor's location SDK: how AMapLocationClient locates. The app asks only for
 * high accuracy (every provider of the device) and the latest single fix, which is all this stand-in
 * does, so those two settings change nothing; needAddress asks for city and address.
 */
public class AMapLocationClientOption {

    public enum AMapLocationMode {
        Hight_Accuracy
    }

    boolean needAddress = true;

    public void setLocationMode(AMapLocationMode locationMode) {
    }

    public void setOnceLocationLatest(boolean onceLocationLatest) {
    }

    public void setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }
}
