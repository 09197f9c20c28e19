/*
 * Collects a business-trip request (start and end times from a date-time picker, day count,
 * project and description) and submits it as one GET with the values in the query string.
 * onAfterViews loads the user id and name from the user-info preferences. The submit click
 * validates the inputs, shows a progress dialog the user cannot cancel, and calls onBackgrounds,
 * whose Volley listeners turn that same dialog into a success or error message. Both time fields
 * share one picker callback that writes the formatted text into the tapped field and stores the
 * parsed millisecond value for the request. On success, confirming the dialog sends a local
 * "travel_apply" broadcast.
 */
package com.selretix.workassistant.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.apkfuns.logutils.LogUtils;
import com.appeaser.sublimepickerlibrary.datepicker.SelectedDate;
import com.selretix.workassistant.MyApplication_;
import com.selretix.workassistant.R;
import com.selretix.workassistant.View.SublimePickerFragment;
import com.selretix.workassistant.activity.MainActivity;
import com.selretix.workassistant.entity.BaseEntity;
import com.selretix.workassistant.utils.DateUtil;
import com.selretix.workassistant.utils.DeviceUtil;
import com.selretix.workassistant.utils.StringUtil;
import com.selretix.workassistant.utils.ToastUtil;
import com.selretix.workassistant.utils.VolleyErrorHelper;
import com.thinkcool.circletextimageview.CircleTextImageView;

import java.io.UnsupportedEncodingException;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EFragment(R.layout.fragment_travel)
public class TravelFragment extends BaseFragment {


    /**
     * Host activity, used as context for the queue, toasts, pickers and dialogs.
     */
    private Context mContent;
    private RequestQueue mRequestQueue;

    @ViewById(R.id.tv_travel_name)
    AppCompatTextView mName;
    @ViewById(R.id.tv_travel_endTime)
    AppCompatTextView mEnd;
    @ViewById(R.id.tv_travel_startTime)
    AppCompatTextView mStart;
    @ViewById(R.id.ed_travel_days)
    AppCompatEditText mDay;
    @ViewById(R.id.ed_travel_project)
    AppCompatEditText mProject;
    @ViewById(R.id.ed_travel_describe)
    AppCompatEditText mDescribe;
    @ViewById(R.id.btn_travel_submit)
    AppCompatButton mSubmit;
    @ViewById(R.id.toolbar_img)
    CircleTextImageView mToolbarImg;
    @ViewById(R.id.toolbar_tv)
    AppCompatTextView mText;


    private static final String SublimePicker_start = "start";
    private static final String SublimePicker_end = "end";

    /**
     * Start time in milliseconds, parsed from the text shown in the start field; null until a
     * start time is picked.
     */
    private Long picker_start;

    /**
     * End time in milliseconds, set the same way from the end field.
     */
    private Long picker_end;

    private String days;

    private String project;

    private String describe;

    /**
     * Created on each submit and reused by the response listeners to show the result; dismissed in
     * onDestroyView if one exists.
     */
    private SweetAlertDialog pDialog;

    private SharedPreferences sp_UserInfo;

    private int userId;

    private String userName;

    /**
     * Two-digit hour and minute strings from the most recent pick.
     */
    private String hourof;

    private String minuof;


    @Override
    public void onAfterViews() {
        mContent = getActivity();
        mRequestQueue = Volley.newRequestQueue(mContent);
        // Falls back to userId 0 and an empty name when the preferences hold no user.
        sp_UserInfo = MyApplication_.getInstance().getUserInfoSp();
        userId = sp_UserInfo.getInt("userId", 0);
        userName = sp_UserInfo.getString("UserName", "");
        mText.setText(getStrings(R.string.toolbar_Travel));
        mName.setText(userName);
        super.onAfterViews();

    }

    @Override
    public void loadData() {


    }

    /**
     * Checks run in order and stop at the first failure: both times chosen (judged by the fields'
     * text), then days, then project. The description may be empty. Only when every check passes
     * is the dialog shown and the request sent.
     */
    @Click(R.id.btn_travel_submit)
    void RestSubmit() {
        DeviceUtil.hideSoft(mContent, mSubmit);
        days = mDay.getText().toString();
        project = mProject.getText().toString();
        describe = mDescribe.getText().toString();
        if (!TextUtils.isEmpty(mStart.getText().toString()) && !TextUtils.isEmpty(mEnd.getText().toString())) {
            if (TextUtils.isEmpty(days)) {
                ToastUtil.showToast(mContent, "请假天数不可为空.");
            } else if (TextUtils.isEmpty(project)) {
                ToastUtil.showToast(mContent, "出差的项目不能为空");

            } else {
                // Not cancelable, so it stays up until a listener turns it into a result dialog.
                pDialog = new SweetAlertDialog(mContent, SweetAlertDialog.PROGRESS_TYPE).setTitleText("请求中...");
                pDialog.setCancelable(false);
                pDialog.show();
                onBackgrounds();
            }
        } else {
            ToastUtil.showToast(mContent, "请选择开始时间或者结束时间.");
        }

    }

    @Override
    public void onBackgrounds() {

        try {
            // Project, user name and description are URL-encoded before being joined into the
            // query; the times are appended as plain numbers and days as typed.
            String projectUTF = StringUtil.URLEncoderString(project);
            String userNameUTF = StringUtil.URLEncoderString(userName);
            String describeUTF = StringUtil.URLEncoderString(describe);
            String url = "http://server.example:8888/businessTravel/business" + "?userId=" + userId + "&userName=" + userNameUTF + "&startTime=" + picker_start + "&endTime=" + picker_end + "&totalDay=" + days + "&project=" + projectUTF + "&describe=" + describeUTF + "&status=0";
            LogUtils.e("申请出差" + url);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    Log.d(VolleyLog.TAG, response.toString());
                    BaseEntity baseEntity = JSON.parseObject(response.toString(), BaseEntity.class);
                    // Only code 200 counts as success; any other code turns the dialog into an
                    // error.
                    if (baseEntity.getCode() == 200) {
                        pDialog.setTitleText("出差申请成功").setContentText("去出差记录界面").setConfirmText("确定")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        Intent intent = new Intent("travel_apply");
                                        // sendBroadcastSync runs any registered receivers before
                                        // returning, so they finish before the dialog is
                                        // dismissed.
                                        LocalBroadcastManager.getInstance(mContent).sendBroadcastSync(intent);
                                        pDialog.dismiss();
                                    }
                                }).changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                    } else {
                        pDialog.setTitleText("出差申请失败").setContentText("请稍后再试...").setConfirmText("确定").changeAlertType(SweetAlertDialog.ERROR_TYPE);
                    }

                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    LogUtils.d("申请请假 " + VolleyErrorHelper.getMessage(error, mContent));
                    // A network failure puts the error message into the dialog title.
                    pDialog.setTitleText(VolleyErrorHelper.getMessage(error, mContent) + ",申请失败").setContentText("请稍后再试...").setConfirmText("确定").changeAlertType(SweetAlertDialog.ERROR_TYPE);
                }
            });
            // Adding request to request queue
            jsonObjectRequest.setTag(this);
            // Tagged with this fragment so onDestroyView can cancel it by the same tag.
            mRequestQueue.add(jsonObjectRequest);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }


    /**
     * Opens the picker bound to the start field with the start flag.
     */
    @Click(R.id.tv_travel_startTime)
    void StartTime() {
        SublimePickerFragment SublimeDialog = new SublimePickerFragment(mContent);
        SublimeDialog.setCallback(mFragmentCallback, mStart, SublimePicker_start);
        SublimeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        SublimeDialog.show();

    }

    /**
     * Serves both pickers; the view and flag given to setCallback decide which field is filled.
     * Example: 9:05 gives hourof "09" and minuof "05", so the text is the dateToStr date followed
     * by " 09:05"; 14:30 stays "14:30".
     */
    SublimePickerFragment.Callback mFragmentCallback = new SublimePickerFragment.Callback() {
        @Override
        public void onDateTimeRecurrenceSet(SelectedDate selectedDate, int hourOfDay, int minute, View view, String flag) {
            long time = selectedDate.getStartDate().getTimeInMillis();
            // Values 0 to 9 get a leading zero so the time is always two digits each.
            if (hourOfDay > 9) {
                hourof = hourOfDay + "";
            } else {
                hourof = "0" + hourOfDay;
            }
            if (minute > 9) {
                minuof = minute + "";
            } else {
                minuof = "0" + minute;
            }
            String dateTimeText = DateUtil.dateToStr(time) + " " + hourof + ":" + minuof;
            ((AppCompatTextView) view).setText(dateTimeText);
            // The flag is compared ignoring case; the stored value is parsed from the same text
            // just shown, so field and request always agree.
            if (flag.equalsIgnoreCase(SublimePicker_start)) {
                picker_start = DateUtil.StrignDateToLong(dateTimeText);
            } else if (flag.equalsIgnoreCase(SublimePicker_end)) {
                picker_end = DateUtil.StrignDateToLong(dateTimeText);
            }
        }
    };

    @Click(R.id.tv_travel_endTime)
    void EndTime() {
        // Opens the picker bound to the end field with the end flag.
        SublimePickerFragment SublimeDialog = new SublimePickerFragment(mContent);
        SublimeDialog.setCallback(mFragmentCallback, mEnd, SublimePicker_end);
        SublimeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        SublimeDialog.show();
    }

    /**
     * Assumes the host activity is MainActivity; the cast throws otherwise.
     */
    @Click(R.id.toolbar_img)
    void onBackImg() {
        ((MainActivity) mContent).IsOpenDrawers();
    }


    @Override
    public void onDestroyView() {
        // Cancels requests tagged with this fragment and stops the queue, then dismisses any open
        // dialog so it is not left showing after the view is gone.
        mRequestQueue.cancelAll(this);
        mRequestQueue.stop();
        if (pDialog != null) {
            pDialog.dismiss();
        }
        super.onDestroyView();
    }
}
