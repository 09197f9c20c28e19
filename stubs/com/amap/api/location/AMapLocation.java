// Stand-in for AMap's AMapLocation: a platform fix with its address, or an error code and reason.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    public static final int ERROR_CODE_FAILURE_LOCATION = 1; // no fix: permission or provider missing
    public static final int ERROR_CODE_FAILURE_LOCATION_ADDRESS = 2; // a fix without an address

    private final String address;
    private final int errorCode;
    private final String errorInfo;

    AMapLocation(Location fix, String address, int errorCode, String errorInfo) {
        super(fix);
        this.address = address;
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public String getAddress() {
        return address;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }
}
