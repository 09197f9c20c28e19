/*
 * Lets the signed-in user file a leave request: a type picked from a nine-entry list dialog, start
 * and end date-times from picker dialogs, and a typed day count and reason. onAfterViews reads the
 * user id and name from the user-info SharedPreferences and fills the type list. Each picker
 * callback writes the visible text and an epoch value into shared fields. RestSubmit checks the
 * inputs in order, shows a blocking progress dialog and calls onBackgrounds. onBackgrounds sends
 * one GET request whose listeners turn that same dialog into a success or error message, and
 * onDestroyView cancels pending requests and closes the dialog.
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
import android.widget.AdapterView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.apkfuns.logutils.LogUtils;
import com.appeaser.sublimepickerlibrary.datepicker.SelectedDate;
import com.flyco.animation.SlideEnter.SlideTopEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.entity.DialogMenuItem;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.NormalListDialog;
import com.selretix.workassistant.MyApplication_;
import com.selretix.workassistant.R;
import com.selretix.workassistant.View.SublimePickerFragment;
import com.selretix.workassistant.activity.MainActivity;
import com.selretix.workassistant.entity.BaseEntity;
import com.selretix.workassistant.utils.DateUtil;
import com.selretix.workassistant.utils.DeviceUtil;
import com.selretix.workassistant.utils.StringUtil;
import com.selretix.workassistant.utils.ToastUtil;
import com.thinkcool.circletextimageview.CircleTextImageView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

/**
 * The layout is bound through the annotation, and the view fields below are filled only once the
 * view exists. They are used from onAfterViews and the click handlers onward.
 */
@EFragment(R.layout.fragment_leave)
public class LeaveFragment extends BaseFragment {
    @ViewById(R.id.toolbar_img)
    CircleTextImageView mToolbarImg;
    @ViewById(R.id.toolbar_tv)
    AppCompatTextView mText;

    @ViewById(R.id.tv_leave_name)
    AppCompatTextView mName;
    @ViewById(R.id.tv_leave_type)
    AppCompatTextView mType;
    @ViewById(R.id.tv_leave_startTime)
    AppCompatTextView mStart;
    @ViewById(R.id.tv_leave_endTime)
    AppCompatTextView mEnd;
    @ViewById(R.id.ed_leave_days)
    AppCompatEditText mDay;
    @ViewById(R.id.ed_leave_reason)
    AppCompatEditText mReason;
    @ViewById(R.id.btn_leave_submit)
    AppCompatButton mSubmit;
    /**
     * Created in onAfterViews and stopped in onDestroyView, so a new queue is made each time the
     * view is rebuilt.
     */
    private RequestQueue mRequestQueue;
    /**
     * One dialog serves the whole submit. RestSubmit shows it as a progress spinner, the response
     * listeners switch it in place to success or error, and onDestroyView dismisses it if it is
     * still present.
     */
    private SweetAlertDialog pDialog;


    private Context mContent;

    private SharedPreferences sp_UserInfo;
    private int userId;
    private String userName;

    @Override
    public void onAfterViews() {
        mContent = getActivity();
        mRequestQueue = Volley.newRequestQueue(mContent);
        //从SharedPreferences获取保存的账户
        sp_UserInfo = MyApplication_.getInstance().getUserInfoSp();
        // With no saved account these fall back to 0 and an empty name, and both go into the
        // request unchanged.
        userId = sp_UserInfo.getInt("userId", 0);
        userName = sp_UserInfo.getString("UserName", "");

        mText.setText(getStrings(R.string.toolbar_leave));
        mName.setText(userName);
        // mMenuItems is declared further down, but as an instance field initializer it already
        // exists when this runs.
        InitMenuItem();
        super.onAfterViews();
    }


    /**
     * 初始化请假条目
     */
    private void InitMenuItem() {
        // Cleared first so that a rebuilt view does not append a second set of nine entries to the
        // list this instance keeps.
        mMenuItems.clear();
        // Order matters, because each entry's list position becomes the leaveType number sent to
        // the server: the first entry is 0 and the ninth is 8.
        mMenuItems.add(new DialogMenuItem(getStrings(R.string.leave_type_one), R.mipmap.ic_b));
        mMenuItems.add(new DialogMenuItem(getStrings(R.string.leave_type_two), R.mipmap.ic_b));
        mMenuItems.add(new DialogMenuItem(getStrings(R.string.leave_type_three), R.mipmap.ic_b));
        mMenuItems.add(new DialogMenuItem(getStrings(R.string.leave_type_four), R.mipmap.ic_b));
        mMenuItems.add(new DialogMenuItem(getStrings(R.string.leave_type_five), R.mipmap.ic_b));
        mMenuItems.add(new DialogMenuItem(getStrings(R.string.leave_type_six), R.mipmap.ic_b));
        mMenuItems.add(new DialogMenuItem(getStrings(R.string.leave_type_seven), R.mipmap.ic_b));
        mMenuItems.add(new DialogMenuItem(getStrings(R.string.leave_type_eight), R.mipmap.ic_b));
        mMenuItems.add(new DialogMenuItem(getStrings(R.string.leave_type_nine), R.mipmap.ic_b));
    }

    private String days;
    private String reason;
    /**
     * Index of the chosen menu entry, 0 by default, and set only in the leaveType dialog listener.
     */
    private int leaveType;

    @Click(R.id.btn_leave_submit)
    void RestSubmit() {
        DeviceUtil.hideSoft(mContent, mSubmit);
        days = mDay.getText().toString();
        reason = mReason.getText().toString();
        // Only the first failing check shows a toast, and nothing is sent unless all four pass.
        // The start/end check looks at the shown text, which the picker callback sets together
        // with picker_start or picker_end.
        if (TextUtils.isEmpty(mType.getText().toString())) {
            ToastUtil.showToast(mContent, "请假类型不能为空.");
        } else if (TextUtils.isEmpty(mStart.getText().toString()) || TextUtils.isEmpty(mEnd.getText().toString())) {
            ToastUtil.showToast(mContent, "请选择开始时间或者结束时间.");
        } else if (TextUtils.isEmpty(days)) {
            ToastUtil.showToast(mContent, "请假天数不可为空.");
        } else if (TextUtils.isEmpty(reason)) {
            ToastUtil.showToast(mContent, "请假理由不可为空.");
        } else {
            pDialog = new SweetAlertDialog(mContent, SweetAlertDialog.PROGRESS_TYPE);
            pDialog.setTitleText("请假中...");
            // Not cancelable, so it stays up until the response listeners change it or the view is
            // destroyed.
            pDialog.setCancelable(false);
            pDialog.show();
            onBackgrounds();
        }
    }

    @Override
    public void onBackgrounds() {
        try {
            // Reason and user name are URL-encoded because they can hold spaces, non-ASCII text or
            // '&', which would break the query. The day count, ids and epoch times are appended as
            // they are.
            String AimReason = StringUtil.URLEncoderString(reason);
            String AimUserName = StringUtil.URLEncoderString(userName);
            // Start and end are epoch milliseconds from the pickers, and leaveType is the menu
            // index.
            String url = "http://www.workassist.example:8888/leave/appLeave?userId=" + userId + "&name=" + AimUserName + "&startTime=" + picker_start + "&endTime=" + picker_end +
                    "&reason=" + AimReason + "&leaveDays=" + days + "&leaveType=" + leaveType + "&status=0";

            LogUtils.e("申请请假" + url);
            // Volley delivers both listeners on the main thread, so they may touch pDialog even
            // though onBackgrounds can run on a background executor.
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.d("ContentValues", response.toString());
                            // The reply is turned back into text and parsed by fastjson into
                            // BaseEntity. Only code 200 counts as success, and any other code
                            // shows the failure message.
                            BaseEntity mEntity = JSON.parseObject(response.toString(), BaseEntity.class);
                            if (mEntity.getCode() == 200) {
                                pDialog.setTitleText("请假申请成功")
                                        .setContentText("去请假记录界面")
                                        .setConfirmText("确定")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                // sendBroadcastSync runs every registered
                                                // "leave_apply" receiver before it returns, so their
                                                // work happens before the dialog is dismissed on the
                                                // next line.
                                                Intent mIntent = new Intent("leave_apply");
                                                LocalBroadcastManager.getInstance(mContent).sendBroadcastSync(mIntent);
                                                pDialog.dismiss();
                                            }
                                        })
                                        .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                            } else {
                                pDialog.setTitleText("请假申请失败")
                                        .setContentText("请稍后再试...")
                                        .setConfirmText("确定")
                                        .changeAlertType(SweetAlertDialog.ERROR_TYPE);
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network, timeout and HTTP errors end up here, and the progress dialog
                    // becomes an error dialog with the same retry hint as a non-200 reply.
                    LogUtils.d("申请请假 " + error.toString());
                    pDialog.setTitleText("申请失败")
                            .setContentText("请稍后再试...")
                            .setConfirmText("确定")
                            .changeAlertType(SweetAlertDialog.ERROR_TYPE);
                }
            });
            // The fragment tag lets onDestroyView cancel exactly this fragment's requests with
            // cancelAll(this).
            jsonObjectRequest.setTag(this);
            mRequestQueue.add(jsonObjectRequest);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    //Dialog菜单
    private ArrayList<DialogMenuItem> mMenuItems = new ArrayList<>();

    @Click(R.id.rl_leave_type)
    void leaveType() {
        // A new dialog is built on every tap, and each one shares the same mMenuItems list.
        final NormalListDialog dialog = new NormalListDialog(mContent, mMenuItems);
        dialog.title(getStrings(R.string.Leave_apply_seven))
                .titleTextSize_SP(16)
                .titleBgColor(getColors(R.color.colorPrimary))
                .itemPressColor(getColors(R.color.colorAccent))
                .itemTextSize(12)
                .cornerRadius(5)
                .setItemExtraPadding(0, -5, 0, -5)
                .showAnim(new SlideTopEnter())
                .dismissAnim(new SlideBottomExit())
                .show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mMenuItems directly, so the shown text and the stored leaveType
                // always refer to the same entry.
                mType.setText(mMenuItems.get(position).mOperName);
                leaveType = position;
                dialog.dismiss();
            }
        });
    }

    /**
     * Tags handed to the picker and returned in the callback, telling it whether to fill the start
     * or the end.
     */
    private static final String SublimePicker_start = "start";
    private static final String SublimePicker_end = "end";
    private String hourof;
    private String minuof;
    /**
     * Epoch milliseconds parsed back from the shown text, so they carry only minute precision.
     * They stay null until the matching picker is confirmed.
     */
    private Long picker_start;
    private Long picker_end;

    //SublimePicker
    SublimePickerFragment.Callback mFragmentCallback = new SublimePickerFragment.Callback() {

        @Override
        public void onDateTimeRecurrenceSet(SelectedDate selectedDate,
                                            int hourOfDay, int minute, View view, String tag) {
            // Only the start date of the selection is used; the time of day comes from hourOfDay
            // and minute.
            long date = selectedDate.getStartDate().getTimeInMillis();
            // Pads to two digits: hour 7 with minute 5 gives "07:05", and hour 14 with minute 30
            // gives "14:30".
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
            String dateTimeText = DateUtil.dateToStr(date) + " " + hourof + ":" + minuof;
            ((AppCompatTextView) view).setText(dateTimeText);
            // The string just shown is parsed back, so the value sent matches what the user sees.
            if (tag.equalsIgnoreCase(SublimePicker_start)) {
                picker_start = DateUtil.StrignDateToLong(dateTimeText);
            } else if (tag.equalsIgnoreCase(SublimePicker_end)) {
                picker_end = DateUtil.StrignDateToLong(dateTimeText);
            }
        }
    };

    @Click(R.id.rl_leave_startTime)
    void StartTime() {
        // Each tap builds a fresh picker, and only the target view and tag differ from EndTime.
        SublimePickerFragment SublimeDialog = new SublimePickerFragment(mContent);
        SublimeDialog.setCallback(mFragmentCallback, mStart, SublimePicker_start);
        SublimeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        SublimeDialog.show();
    }

    @Click(R.id.rl_leave_endTime)
    void EndTime() {
        SublimePickerFragment SublimeDialog = new SublimePickerFragment(mContent);
        SublimeDialog.setCallback(mFragmentCallback, mEnd, SublimePicker_end);
        SublimeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        SublimeDialog.show();
    }

    /**
     * Passes the toolbar tap to the host's IsOpenDrawers. The cast requires the fragment to sit in
     * MainActivity.
     */
    @Click(R.id.toolbar_img)
    void onBackImg() {
        ((MainActivity) mContent).IsOpenDrawers();
    }

    /**
     * Nothing to load here: data is read in onAfterViews and sent on submit.
     */
    @Override
    public void loadData() {

    }

    @Override
    public void onDestroyView() {
        // Pending requests are cancelled before the queue stops, so their listeners never fire
        // against a torn-down view. The dialog is then dismissed so its window does not outlive
        // the view.
        mRequestQueue.cancelAll(this);
        mRequestQueue.stop();
        if (pDialog != null) {
            pDialog.dismiss();
        }
        super.onDestroyView();
    }
}
