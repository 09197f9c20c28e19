/*
 * Holds app-wide constants: shared-preference keys, the server root that request URLs are built
 * on, a fixed map coordinate, and a list of leave-type labels.
 */
package com.selretix.workassistant;

import com.amap.api.maps.model.LatLng;

public final class AppDelegate {

    /**
     * The loading screen reads this key to choose between the main and login screens, and a
     * successful login sets it to true.
     */
    public static final String IS_LOGIN = "isLogin";
    public static final String IS_MASTER = "isMaster";
    public static final String USER_NAME = "UserName";
    public static final String SP_USER_INFO = "User_Info";
    public static final LatLng FANGHENG = new LatLng(30.316662, 120.174761);
    public static final String BASE_URL="http://api.service.example:8888";
    public static final String USER_ID = "userId";
    public static final String TAB_BOOLEAN="tab_boolean";
    public static final String URl = "url";
    public static final String SP_CLOCK_IN = "sp_clock_in";
    public static final String SP_CLOCK_OUT = "sp_clock_out";
    public static final String FIRST_ID="first_id";
    public static final String LEAVE_APPLY="leave_apply";
    public static final String TRAVEL_APPLY="travel_apply";
    public static final String [] REST_TYPE={"事假","病假","工伤假","婚假","丧假","产假","探亲假","公假","年休假"};
}
