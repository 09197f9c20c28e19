// Stand-in for AMap's AMapLocationClientOption: interval, address and once-only are used; the rest has no platform counterpart.
package com.amap.api.location;

public class AMapLocationClientOption {
    private long interval = 2000;
    private boolean needAddress = true, onceLocation;

    public enum AMapLocationMode { Hight_Accuracy, Battery_Saving, Device_Sensors }

    public enum AMapLocationProtocol { HTTP, HTTPS }

    public static void setLocationProtocol(AMapLocationProtocol p) {}

    /**
     * Setting the mode, GPS-first, HTTP timeout, protocol, sensor, Wi-Fi scan, cache and
     * latest-fix options has no effect here; in the AMap SDK these settings change how positioning
     * runs.
     */
    public void setLocationMode(AMapLocationMode mode) {}

    public void setGpsFirst(boolean on) {}

    public void setHttpTimeOut(long millis) {}

    public void setInterval(long millis) {
        interval = millis;
    }

    public void setNeedAddress(boolean on) {
        needAddress = on;
    }

    public void setOnceLocation(boolean on) {
        onceLocation = on;
    }

    public void setOnceLocationLatest(boolean on) {}

    public void setSensorEnable(boolean on) {}

    public void setWifiScan(boolean on) {}

    public void setLocationCacheEnable(boolean on) {}

    public long getInterval() {
        return interval;
    }

    public boolean isNeedAddress() {
        return needAddress;
    }

    public boolean isOnceLocation() {
        return onceLocation;
    }
}
