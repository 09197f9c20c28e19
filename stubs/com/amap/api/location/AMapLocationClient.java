// Stand-in for AMap's AMapLocationClient: fixes from the platform's network provider, addresses from Geocoder.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

public class AMapLocationClient implements LocationListener {
    private static final String PROVIDER = LocationManager.NETWORK_PROVIDER;
    private final LocationManager manager;
    private final Geocoder geocoder;
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();

    public AMapLocationClient(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        geocoder = new Geocoder(context);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        try {
            if (option.isOnceLocation()) {
                // Fixes come only from the platform's network provider here, whatever mode or
                // GPS-first setting is chosen, and addresses come from the platform Geocoder; the
                // AMap SDK does its own positioning and reverse geocoding.
                manager.requestSingleUpdate(PROVIDER, this, Looper.getMainLooper());
            } else {
                manager.requestLocationUpdates(PROVIDER, option.getInterval(), 0, this, Looper.getMainLooper());
            }
        } catch (SecurityException | IllegalArgumentException e) {
            // no permission or no network provider: a failure without a fix
            listener.onLocationChanged(new AMapLocation(new Location(PROVIDER), "",
                    AMapLocation.ERROR_CODE_FAILURE_LOCATION, "定位失败: " + e.getMessage()));
        }
    }

    public void stopLocation() {
        manager.removeUpdates(this);
    }

    public void onDestroy() {
        stopLocation();
    }

    @Override
    public void onLocationChanged(Location fix) {
        String address = "", reason = "地址解析服务不可用";
        if (option.isNeedAddress() && Geocoder.isPresent()) {
            try {
                reason = "未找到该位置的地址";
                for (Address a : geocoder.getFromLocation(fix.getLatitude(), fix.getLongitude(), 1)) {
                    for (int i = 0; i <= a.getMaxAddressLineIndex(); i++) {
                        address += a.getAddressLine(i);
                    }
                }
            } catch (Exception e) {
                reason = "地址解析失败: " + e;
            }
        }
        boolean ok = !option.isNeedAddress() || !address.isEmpty();
        listener.onLocationChanged(new AMapLocation(fix, address, ok ? 0 : AMapLocation.ERROR_CODE_FAILURE_LOCATION_ADDRESS,
                ok ? "success" : reason));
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
}
