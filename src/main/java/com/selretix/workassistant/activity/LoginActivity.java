/*
 * Collects a user name and password, validates them, and sends a login request to the server
 * through a Volley queue. On a 200 code it stores the returned user's name, id and master flag in
 * the user-info preferences, sets the login flag, and opens the main screen. Once an id has been
 * stored, a later login is refused unless it returns that same id. Errors, non-200 codes and a
 * mismatched account each end in a toast, and the progress spinner is dismissed on every reply.
 */
package com.selretix.workassistant.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.apkfuns.logutils.LogUtils;
import com.jaeger.library.StatusBarUtil;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.selretix.workassistant.AppDelegate;
import com.selretix.workassistant.MyApplication_;
import com.selretix.workassistant.R;
import com.selretix.workassistant.entity.LoginEntity;
import com.selretix.workassistant.utils.DeviceUtil;
import com.selretix.workassistant.utils.NetUtil;
import com.selretix.workassistant.utils.ToastUtil;
import com.selretix.workassistant.utils.VolleyErrorHelper;
import com.rengwuxian.materialedittext.MaterialEditText;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

/**
 * 登陆Activity
 */
@EActivity(R.layout.activity_login)
public class LoginActivity extends BaseActivity {

    private Context mContent;
    @ViewById(R.id.btn_login)
    AppCompatButton mBtn;
    @ViewById(R.id.ed_user)
    MaterialEditText mUser;
    @ViewById(R.id.ed_pass)
    MaterialEditText mPass;
    private KProgressHUD mProgress;
    private RequestQueue mRequestQueue;
    private String name;
    private String pass;
    private LoginEntity mLoginEntity;
    private SharedPreferences sp_UserInfo;
    private LoginEntity.DataBean mDataBean;
    private SharedPreferences.Editor edit_UserInfo;
    /**
     * The id saved by the last successful login, or 0 when none is stored; it is used to reject
     * logins into a different account.
     */
    private int first_id;

    @Override
    public void onAfterViews() {
        mContent = this;
        MyApplication_.getInstance().addActivity(this);
        StatusBarUtil.setTranslucent((Activity) mContent);
        mRequestQueue = Volley.newRequestQueue(mContent);
        mProgress = new KProgressHUD(mContent)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("登陆中....")
                .setCancellable(true);
        sp_UserInfo = MyApplication_.getInstance().getUserInfoSp();
        edit_UserInfo = MyApplication_.getInstance().getUserInfoEditor();
        first_id = sp_UserInfo.getInt(AppDelegate.USER_ID, 0);
        super.onAfterViews();
    }

    @Click(R.id.btn_login)
    void OnLogin() {
        DeviceUtil.hideSoft(this, mBtn);
        // Both fields are trimmed, so input made only of spaces counts as empty and is rejected
        // before any request is sent.
        name = mUser.getText().toString().trim();
        pass = mPass.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToast(LoginActivity.this, "请输入您的用户名");
        } else if (TextUtils.isEmpty(pass)) {
            ToastUtil.showToast(LoginActivity.this, "请输入密码");
        } else {
            // With no connection, the request is never built and the spinner is never shown.
            if (NetUtil.isNetworkConnected(mContent)) {
                mProgress.show();
                onBackgrounds();
            } else {
                ToastUtil.showToast(mContent,"当前网络不可用");
            }
        }
    }

    @Override
    public void onBackgrounds() {
        // Both values are URI-encoded so that characters such as & or spaces cannot break the
        // query string.
        String url = AppDelegate.BASE_URL + "/sign/doLogin?accountName=" + Uri.encode(name) + "&password=" + Uri.encode(pass);
        // the password is left out of the log
        LogUtils.e(first_id + "登陆" + AppDelegate.BASE_URL + "/sign/doLogin?accountName=" + Uri.encode(name));
        JsonObjectRequest json = new JsonObjectRequest(Request.Method.GET, url,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The whole JSON reply is mapped onto LoginEntity, and its code and msg
                        // fields decide the outcome.
                        mLoginEntity = JSON.parseObject(response.toString(), LoginEntity.class);
                        mProgress.dismiss();
                        if (mLoginEntity.getCode() == 200) {
                            mDataBean = mLoginEntity.getData();
                            // Example: a stored id of 7 and a reply id of 9 gives the mismatch
                            // toast and nothing is saved; a stored id of 0 accepts any account.
                            if (first_id != 0 && first_id != mDataBean.getId()) {
                                ToastUtil.showToast(mContent, "与上次登录账号不符合.");
                            } else {
                                // Each put is committed on its own, and the login flag is written
                                // last, after the name, id and master flag.
                                edit_UserInfo.putString(AppDelegate.USER_NAME, mDataBean.getName()).commit();
                                edit_UserInfo.putInt(AppDelegate.USER_ID, mDataBean.getId()).commit();
                                edit_UserInfo.putBoolean(AppDelegate.IS_MASTER, mDataBean.isIsMaster()).commit();
                                edit_UserInfo.putBoolean(AppDelegate.IS_LOGIN, true).commit();
                                LogUtils.e("登陆成功");
                                MainActivity_.intent(mContent).start();
                                MyApplication_.getInstance().exit();
                                finish();
                            }
                        } else {
                            ToastUtil.showToast(mContent, mLoginEntity.getMsg());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mProgress.dismiss();
                ToastUtil.showToast(mContent, "登陆失败，服务器错误。");
                LogUtils.d(error.toString() + "登陆数据" + VolleyErrorHelper.getMessage(error, mContent));
            }
        });
        // Tagging the request with this activity lets onDestroy cancel it through cancelAll.
        json.setTag(this);
        // Sets a 30-second timeout, one retry and a backoff multiplier of 1.0, so the second
        // attempt also waits up to 30 seconds.
        json.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, 1.0f));
        mRequestQueue.add(json);
    }

    @Override
    protected void onDestroy() {
        // Cancelling pending requests keeps their listeners from touching this activity's views
        // after it is destroyed.
        mRequestQueue.cancelAll(this);
        super.onDestroy();
    }
    @Override
    public void onBackPressed() {
        // Back ends the whole process, matching the start screen.
        System.exit(0);
    }
}
