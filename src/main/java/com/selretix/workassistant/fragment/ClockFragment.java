/*
 * Runs the attendance screen: it shows a live map with the user's position, a 2000 m circle around
 * a fixed target point, a ticking clock, and sign-in and sign-out buttons that send GET requests
 * through Volley. Continuous location fixes from the AMap location client update the shown address
 * and the field distance, which the two button handlers check before building a request URL. A
 * successful request stores today's date in the user-info SharedPreferences, and on the next view
 * creation Enabled uses that date to keep the same button disabled for the rest of the day. A
 * background loop refreshes the clock once a second until onDestroyView sets isShowView, which
 * also cancels pending requests and releases the map and location client.
 */
package com.selretix.workassistant.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.apkfuns.logutils.LogUtils;
import com.flyco.animation.BounceEnter.BounceEnter;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.selretix.workassistant.AppDelegate;
import com.selretix.workassistant.MyApplication_;
import com.selretix.workassistant.R;
import com.selretix.workassistant.utils.DateUtil;
import com.selretix.workassistant.utils.DeviceUtil;
import com.selretix.workassistant.utils.MapUtils;
import com.selretix.workassistant.utils.StringUtil;
import com.selretix.workassistant.utils.ToastUtil;
import com.selretix.workassistant.utils.VolleyErrorHelper;

import java.io.UnsupportedEncodingException;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EFragment(R.layout.fragment_clock)
public class ClockFragment  extends BaseFragment implements LocationSource, AMapLocationListener {
    private Context mContent;
    /**
     * Starts at 0 and is only updated on a successful fix, so before the first fix the distance
     * check passes and the non-empty address is what blocks clocking.
     */
    private float distance;//定位成功后与目的地的距离，（两个坐标点之间的距离，单位：米）
    private SharedPreferences.Editor edit_UserInfo;
    private SharedPreferences sp_UserInfo;
    private String userName;
    private int userId;
    private BottomSheetBehavior behavior;
    private KProgressHUD hud;
    private boolean isCheckFab=true;//fab的点击
    private RequestQueue mRequestQueue;
    /**
     * Stop flag for onThread: true means the view is gone; onDestroyView sets it and onAfterViews
     * resets it to false before starting the loop.
     */
    private boolean isShowView=false;//在destroyView中，更改isShowView状态，结束Background循环

    /**
     * Supplied by the map through activate and cleared by deactivate; onLocationChanged passes
     * each successful fix to it to draw the position dot.
     */
    private OnLocationChangedListener mListener;//蓝点控制
    private AMapLocationClient mlocationClient = null;//定位发起端
    private AMapLocationClientOption mLocationOption = null;//定位参数
    /**
     * Written by both button handlers and read later by the sign-out confirm callback, so the URL
     * uses the values current when the dialog is confirmed.
     */
    private String LocationUTF, RemarksUTF;//地图定位地址和备注信息的转码
    private AMap aMap;
    private MarkerOptions markerOption;
    private Marker marker;
    private Circle circle;
    private UiSettings mUiSettings;//地图控件

    @ViewById(R.id.mapView)
    TextureMapView mapView;
    @ViewById(R.id.time_cardView)
    AppCompatTextView mTime;
    @ViewById(R.id.address_cardView)
    AppCompatTextView mAddress;
    @ViewById(R.id.note_cardView)
    AppCompatEditText mRemarks;
    @ViewById(R.id.fab_btn)
    FloatingActionButton mFab;
    @ViewById(R.id.btn_in)
    AppCompatButton mBtnIn;
    @ViewById(R.id.btn_out)
    AppCompatButton mBtnOut;
    @ViewById(R.id.bottom_sheet)
    RelativeLayout mBottomSheet;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtils.e(" onActivityCreated");
        // Forwards the fragment lifecycle to the TextureMapView; onResume, onPause,
        // onSaveInstanceState and onDestroy below do the same for their events.
        mapView.onCreate(savedInstanceState);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onAfterViews() {
        mContent = getActivity();
        // Each view creation builds a new queue; onDestroyView stops it after cancelling the
        // requests tagged with this fragment.
        mRequestQueue = Volley.newRequestQueue(mContent);
        sp_UserInfo = MyApplication_.getInstance().getUserInfoSp();
        edit_UserInfo = MyApplication_.getInstance().getUserInfoEditor();
        userName = sp_UserInfo.getString("UserName", "");
        // userId falls back to 0 and userName to an empty string when nothing is stored; both go
        // unchecked into the request URLs.
        userId = sp_UserInfo.getInt("userId", 0);

        behavior = BottomSheetBehavior.from(mBottomSheet);
        behavior.setHideable(true);
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback(){


            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState== BottomSheetBehavior.STATE_COLLAPSED){
                    // Collapsing the sheet hides the keyboard the remarks field may have opened.
                    DeviceUtil.hideSoft(mContent,mFab);
                }
            }
            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });

        // The same date-string format is written to sp_clock_in and sp_clock_out on a successful
        // request, so the strings can be compared directly.
        String today = DateUtil.longDateToStrYMD(System.currentTimeMillis());
        Enabled(mBtnIn,today,sp_UserInfo.getString("sp_clock_in", ""));
        Enabled(mBtnOut,today,sp_UserInfo.getString("sp_clock_out", ""));
        isShowView = false;
        // onThread is a background method, so this call returns at once; the flag must be false
        // first or the loop would exit immediately.
        onThread();
        init();
        super.onAfterViews();
    }

    private void init() {

        // aMap is set to null in onDestroyView, so a recreated view fetches the map and its
        // UiSettings again.
        if (aMap == null) {
            aMap = mapView.getMap();
            LogUtils.e("init22" + aMap.getMaxZoomLevel());
            mUiSettings = aMap.getUiSettings();

        }
        setUpMap();
        // 往地图上添加maker
        addMarkersToMap();
    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        mUiSettings.setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        mUiSettings.setZoomControlsEnabled(false);//设置默认缩放按钮是否显示
        mUiSettings.setScaleControlsEnabled(true);//设置默认比例尺是比显示
        mUiSettings.setZoomGesturesEnabled(true);//设置地图是否可以手势缩放大小
        mUiSettings.setTiltGesturesEnabled(true);//设置地图是否可以手势倾斜
        mUiSettings.setCompassEnabled(true);//设置地图是否显示指南针
        //调整地图级别
        aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
        // zoomTo sets an absolute level at once; zoomBy then animates a relative change over 1000
        // ms.
        aMap.animateCamera(CameraUpdateFactory.zoomBy(15),1000,null);
        // Registering this fragment as the location source makes the map call activate and
        // deactivate on it once the my-location layer is enabled.
        aMap.setLocationSource(this);//设置定位监听

        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
        aMap.setMyLocationEnabled(true);// 开启了定位
        LogUtils.e("setUpMap");
    }

    /**
     * 在地图上添加marker
     */
    private void addMarkersToMap() {

        // The marker's position is the reference point onLocationChanged measures distance from,
        // so moving it moves where clocking is allowed.
        markerOption = new MarkerOptions()
                .icon(BitmapDescriptorFactory.defaultMarker(210.0f))
                .position(AppDelegate.FANGHENG)
                .title("某某企业")
                .snippet("演示地址。")
                .visible(true)
                .draggable(false);
        // Radius 2000 m matches the distance limit in setBtnIn and setBtnOut, so the shaded circle
        // shows the area where clocking is accepted.
        circle = aMap.addCircle(new CircleOptions().center(AppDelegate.FANGHENG)
                .radius(2000).strokeColor(Color.argb(50, 1, 1, 1))
                .fillColor(Color.argb(50, 1, 1, 1))
                .strokeWidth(25));
        marker = aMap.addMarker(markerOption);
        marker.showInfoWindow();//显示地图缩放显示信息窗口
        LogUtils.e("addMarkersToMap");
    }

    /**
     *上班签到按钮
     */
    @Click(R.id.btn_in)
    void setBtnIn(){

        try {
            // Requires a fix within 2000 m and a shown address; the address is cleared when a fix
            // fails, so a failed fix blocks clocking.
            if (distance <= 2000 && !TextUtils.isEmpty(mAddress.getText().toString())) {
                // userName, address and remarks are URL-encoded because they are concatenated
                // straight into the query string.
                String usernameUTF = StringUtil.URLEncoderString(userName);
                LocationUTF = StringUtil.URLEncoderString(mAddress.getText().toString());
                RemarksUTF = StringUtil.URLEncoderString(mRemarks.getText().toString());
                long time = System.currentTimeMillis();

                String ClockUrl="http://sign.example:8888/sign/signIn?userId="+userId+"&accountName="+usernameUTF+"&signInTime="+time+"&location="+LocationUTF+"&remarks="+RemarksUTF;
                showKProgressHUD();
                // Passes the date of the clock time, not of the response, so the stored date
                // matches the day the user pressed the button.
                doBackgrounds(ClockUrl, DateUtil.longDateToStrYMD(time), true);
            }else {
                ToastUtil.showToast(mContent, "定位错误或距离过大。");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     *下班签退按钮
     */
    @Click(R.id.btn_out)
    void setBtnOut(){

        try {
            if (distance <= 2000&&!TextUtils.isEmpty(mAddress.getText().toString())) {
                final String usernameUTF = StringUtil.URLEncoderString(userName);
                final String Location = mAddress.getText().toString();
                LocationUTF = StringUtil.URLEncoderString(Location);
                RemarksUTF = StringUtil.URLEncoderString(mRemarks.getText().toString());
                // The time is taken before the dialog opens, so the sign-out time sent is when the
                // button was pressed, not when it was confirmed.
                final long time = System.currentTimeMillis();

                final MaterialDialog dialog = new MaterialDialog(mContent);
                // Shows the raw float distance in metres and the plain address text so the user
                // can check them before confirming.
                dialog.content("距离公司有："+distance+"米，你所在地点为："+Location+"\n是否继续签退？")//
                        .contentTextSize(16).contentGravity(Gravity.LEFT)
                        .contentTextColor(getColors(R.color.black_one_mark_87))
                        .btnText("我手滑了", "确定")
                        .isTitleShow(true)//
                        .showAnim(new BounceEnter())//
                        .show();
                // The first listener is the left cancel button and only closes the dialog; the
                // second sends the request.
                dialog.setOnBtnClickL(new OnBtnClickL() {//response
                                          @Override
                                          public void onBtnClick() {
                                              dialog.dismiss();
                                          }
                                      },
                        new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                String ClockOutUrl="http://sign.example:8888/sign/signOut?userId="+userId+"&accountName="+usernameUTF+"&signOutTime="+time+"&location="+LocationUTF+"&remarks="+RemarksUTF;
                                showKProgressHUD();
                                doBackgrounds(ClockOutUrl, DateUtil.longDateToStrYMD(time), false);
                                dialog.dismiss();
                            }
                        });

            }else {
                ToastUtil.showToast(mContent, "定位错误或距离过大。");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 上下班打卡的网络请求（GET），在后台线程发起
     * @param url 请求的地址
     * @param Today 当日的日期
     * @param isClockIn 是上班签到还是下班签退
     */
    @Background
    void doBackgrounds(String url,final String Today,final boolean isClockIn){
        Log.d(VolleyLog.TAG, "签到签退时发送的请求: " + url);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // hud is the dialog created by the showKProgressHUD call made just before this
                // method.
                hud.dismiss();
                if (isClockIn){
                    // Saving Today here is what makes Enabled disable this button when the view is
                    // rebuilt the same day.
                    edit_UserInfo.putString("sp_clock_in", Today).commit();
                    mBtnIn.setEnabled(false);
                    ToastUtil.showToast(mContent, "恭喜你签到成功。");
                }else {
                    edit_UserInfo.putString("sp_clock_out", Today).commit();
                    mBtnOut.setEnabled(false);
                    ToastUtil.showToast(mContent, "恭喜你签退成功。");
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hud.dismiss();
                LogUtils.d("签到签退时发送的请求"+ VolleyErrorHelper.getMessage(error,mContent));
                // Any Volley error, not only a timeout, shows this same message; the detailed text
                // only goes to the log.
                ToastUtil.showToast(mContent, "请求超时");

            }
        });
        // Tagging with this lets onDestroyView cancel just this fragment's requests.
        jsonObjectRequest.setTag(this);
        // 30000 ms timeout per attempt with Volley's default retry count and backoff.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mRequestQueue.add(jsonObjectRequest);
    }

    /**
     * fab的点击事件
     */
    @Click(R.id.fab_btn)
    void Floatingbtn(){
        // isCheckFab tracks only the fab's own toggling: true means the next click expands the
        // sheet, false means it hides it.
        if (isCheckFab){
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            isCheckFab=false;
        }else {
            behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            isCheckFab=true;
            DeviceUtil.hideSoft(mContent,mFab);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.e("onPause");
        mapView.onPause();
        // Stops and destroys the location client and drops the listener when the fragment pauses,
        // so no fixes arrive while it is paused.
        deactivate();
    }

    /**
     * 定位成功后回调函数
     */
    @Override
    public void onLocationChanged(AMapLocation loc) {
        if (loc != null) {
            // Success is decided by looking for the success text inside the string MapUtils builds
            // from the fix, not by a status code.
            String result =MapUtils.getLocationStr(loc);
            LogUtils.e(" 定位成功后回调函数"+result);
            if (result.contains("定位成功")) {
                mListener.onLocationChanged(loc);// 显示系统小蓝点
                mAddress.setText(loc.getAddress());
                LatLng l=new LatLng(loc.getLatitude(),loc.getLongitude());
                // Straight-line distance in metres from the marker to the fix; for example, a fix
                // 1500 m away passes the 2000 m check and one 2500 m away fails it.
                distance= AMapUtils.calculateLineDistance(marker.getPosition(),l);
            } else {
                LogUtils.e(" 最后一次定位的位置");
                // Clearing the address makes both button handlers refuse to clock until a later
                // fix succeeds.
                mAddress.setText("");
                ToastUtil.showToast(mContent,"定位失败，查看是否定位权限没有开启");
            }
        } else {
            LogUtils.e("定位失败，loc is null");
        }
    }

    /**
     * 激活定位
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        // The listener is replaced on every call, but a new client is only built when none exists.
        mListener = listener;
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(mContent);
            mlocationClient.setLocationListener(this);
            mLocationOption = new AMapLocationClientOption();
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mLocationOption.setGpsFirst(false);
            mLocationOption.setHttpTimeOut(30000);
            // Continuous mode with a fix every 2000 ms and address lookup, so the shown address
            // and distance keep updating.
            mLocationOption.setInterval(2000);
            mLocationOption.setNeedAddress(true);
            mLocationOption.setOnceLocation(false);
            mLocationOption.setOnceLocationLatest(false);
            AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
            mLocationOption.setSensorEnable(false);
            mLocationOption.setWifiScan(true);
            mLocationOption.setLocationCacheEnable(true);
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();
            LogUtils.e("activate");
        }
    }

    @Override
    public void deactivate() {
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();//停止定位
            mlocationClient.onDestroy();//销毁发起端。
        }
        // Nulling the client lets a later activate build a fresh one.
        mlocationClient = null;//定位资源赋为null
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        LogUtils.e("onSaveInstanceState");
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 异步启动线程，提供时间。
     */
     @Background
     void onThread(){
         // Sleeps one second per pass and posts SetTimeText to the UI thread; the loop ends on the
         // first check after onDestroyView sets isShowView.
         while(!isShowView){
             try {
                 Thread.sleep(1000);
                 SetTimeText();
             } catch (InterruptedException e) {
                 e.printStackTrace();
             }
         }
     }

    @UiThread
    void SetTimeText(){
         // The loop can still post after the views are released, so the text view is checked
         // before use.
         if (mTime!=null){
             mTime.setText(DateUtil.longDateToStr(System.currentTimeMillis()));
         }
    }

    private void showKProgressHUD(){

        // A new dialog is built on each request and replaces the field; setCancellable lets the
        // user dismiss it without cancelling the request.
        hud=KProgressHUD.create(mContent)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("请求中，请等待...")
                .setCancellable(true);
        hud.show();
    }

    /**
     * Disables the view only when a saved day exists and equals NewDay; an empty saved day or a
     * different day leaves it enabled.
     */
    private void Enabled(View view,String NewDay, String saveDay){
        if (!TextUtils.isEmpty(saveDay)){
            if(NewDay.equals(saveDay)){
                view.setEnabled(false);
            }else {
                view.setEnabled(true);
            }
        }else {
            view.setEnabled(true);
        }
    }

    /**
     * 视图销毁时isShowView为true,异步循环才可以停止；视图再建时onAfterViews把它改回false
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends onThread's loop; must be set here because that loop only exits on this flag.
        isShowView=true;
        // Cancels pending clock requests so no callback touches the released views, then stops the
        // queue built in onAfterViews.
        mRequestQueue.cancelAll(this);
        mRequestQueue.stop();
        LogUtils.e("onDestroyView");
        if (null != mlocationClient) {
            mlocationClient.onDestroy();
            mlocationClient = null;
            mLocationOption = null;
        }
        mapView.onDestroy();
        // Forces init to fetch the map again from the next view.
        aMap = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
        LogUtils.e("onDestroy");
    }
}
