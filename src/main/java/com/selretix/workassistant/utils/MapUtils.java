/*
 * Formats an AMap location result as a multi-line success or failure message.
 */
package com.selretix.workassistant.utils;

import com.amap.api.location.AMapLocation;

public class MapUtils {

    /** 定位结果的说明，成功时含“定位成功” */
    public static String getLocationStr(AMapLocation location) {
        // Error code 0 is success; any other code gives the failure text with code and info.
        if (location.getErrorCode() == 0) {
            return "定位成功\n经度：" + location.getLongitude() + "\n纬度：" + location.getLatitude()
                    + "\n地址：" + location.getAddress();
        }
        return "定位失败\n错误码：" + location.getErrorCode() + "\n错误信息：" + location.getErrorInfo();
    }
}
