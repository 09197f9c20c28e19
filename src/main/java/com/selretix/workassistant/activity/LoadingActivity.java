/*
 * Shows the start screen and makes sure coarse location and external-storage write permissions are
 * granted. After a one-second pause it opens either the main screen or the login screen, depending
 * on the stored login flag. onAfterViews calls checkPermission; if permissions are missing, the
 * AndPermission request flows through onRequestPermissionsResult to mListener. On success
 * mListener proceeds, on an ordinary denial it requests again, and on a permanent denial it opens
 * the system settings dialog. Returning from settings lands in onActivityResult, which checks
 * again, so the loop repeats until both permissions are granted or the user backs out.
 */
package com.selretix.workassistant.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.apkfuns.logutils.LogUtils;
import com.flyco.animation.ZoomEnter.ZoomInEnter;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.jaeger.library.StatusBarUtil;
import com.selretix.workassistant.AppDelegate;
import com.selretix.workassistant.MyApplication_;
import com.selretix.workassistant.R;
import com.selretix.workassistant.utils.ToastUtil;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.util.List;

import org.androidannotations.annotations.EActivity;

/**
 * 欢迎界面
 */
@EActivity(R.layout.activity_loading)
public class LoadingActivity extends BaseActivity {

    private SharedPreferences sp_UserInfo;
    private Context mContent;
    private static final int REQUEST_CODE_PERMISSION_OTHER = 101;
    private static final int REQUEST_CODE_SETTING = 300;

    @Override
    public void onAfterViews() {
        // The user-info preferences are read here so that onBackgrounds can check the login flag
        // later.
        sp_UserInfo = MyApplication_.getInstance().getUserInfoSp();
        mContent = this;
        //状态栏透明
        StatusBarUtil.setTransparent(this);
        MyApplication_.getInstance().addActivity(this);
        checkPermission();
        super.onAfterViews();
    }

    /**
     * 已有权限就进入下一界面，否则申请权限
     */
    private void checkPermission() {
        // Both permissions must be held; if either one is missing, the request for both is sent
        // again.
        if (AndPermission.hasPermission(mContent
                , Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            onBackgrounds();
        } else { //申请权限
            GetPermission();
        }
    }

    public void GetPermission() {
        // 申请定位权限/存储权限，这里可以申请多个权限。
        AndPermission.with(this)
                .requestCode(REQUEST_CODE_PERMISSION_OTHER)
                .permission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .rationale(mRationaleListener)
                .send();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 分发权限申请结果，并且回调权限申请监听器
        AndPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, mListener);

    }

    PermissionListener mListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
            if (requestCode == REQUEST_CODE_PERMISSION_OTHER) {
                LogUtils.e("getCalendarYes: "+grantPermissions.toString());
                ToastUtil.showToast(mContent,"权限申请成功");
                onBackgrounds();
            }
        }
        @Override
        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
            LogUtils.e("getPeermissNo: "+deniedPermissions.toString());
            if (requestCode == REQUEST_CODE_PERMISSION_OTHER) {
                // An always-denied permission means the system will no longer show the prompt, so
                // only the app settings screen can grant it. Otherwise the request is repeated
                // immediately.
                if(AndPermission.hasAlwaysDeniedPermission((Activity) mContent, deniedPermissions)){
                    AndPermission.defaultSettingDialog((Activity) mContent,REQUEST_CODE_SETTING).show();
                }else{
                    GetPermission();
                }
            }
        }
    };

    RationaleListener mRationaleListener = new RationaleListener() {
        @Override
        public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
            AgainPermissionDialog(rationale,"您已拒绝过定位权限或者储存权限，没有权限无法为您推荐附近妹子，请把定位权限赐给我吧");
        }
    };

    /**
     * Cancel backs out, which ends the process through onBackPressed. Confirm resumes the paused
     * request so the system prompt appears.
     */
    private void AgainPermissionDialog(final Rationale rationale , String content) {
        final MaterialDialog dialog = new MaterialDialog(mContent);
        dialog.content(content).btnText("取消", "确定").showAnim(new ZoomInEnter()).show();
        dialog.setOnBtnClickL(
                new OnBtnClickL() {//取消按钮被点击了的监听器
                    @Override
                    public void onBtnClick() {
                        onBackPressed();
                        dialog.dismiss();
                    }
                }, new OnBtnClickL() {//确定按钮被点击了的监听器
                    @Override
                    public void onBtnClick() {
                        rationale.resume();
                        dialog.dismiss();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch(requestCode) {
            case REQUEST_CODE_SETTING: {
                // Permissions are checked again whatever the result code, since the user may or
                // may not have granted them in settings.
                ToastUtil.showToast(mContent,"返回");
                LogUtils.e(resultCode+":");
                checkPermission();
                break;
            }
        }
    }

    @Override
    public void onBackgrounds() {
        try {
            // Keeps the start screen visible for about one second before routing.
            Thread.sleep(1000);
            // The flag defaults to false, so a first launch with no stored flag goes to login.
            // Either way, finish removes this screen from the back stack.
            if (sp_UserInfo.getBoolean(AppDelegate.IS_LOGIN,false)){
                MainActivity_.intent(LoadingActivity.this).start();
                finish();
            }else {
                LoginActivity_.intent(LoadingActivity.this).start();
                finish();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        super.onBackgrounds();
    }

    @Override
    public void onBackPressed() {
        // Ends the whole process rather than just this activity.
        System.exit(0);
    }
}
