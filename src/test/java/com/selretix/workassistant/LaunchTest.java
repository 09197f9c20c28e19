/*
 * Tests the loading screen's launch flow. With both permissions granted, it moves on to login, or
 * to the main screen once the login flag is stored. Without them, it requests them. After a
 * denial, it shows a rationale dialog and asks again when the system wants a rationale, and
 * otherwise offers the app settings page. The helpers read back the permission requests and
 * started activities that Robolectric records on the shadow activity.
 */
package com.selretix.workassistant;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.selretix.workassistant.activity.LoadingActivity_;
import com.selretix.workassistant.activity.LoginActivity_;
import com.selretix.workassistant.activity.MainActivity_;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LaunchTest extends AppTest {

    /**
     * Requests are compared to this array element by element, so the order must match the screen's
     * request.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private static void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
    }

    private static void wantRationale(boolean want) {
        for (String permission : PERMISSIONS) {
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(permission, want);
        }
    }

    private static void assertOpens(final Activity loading, Class<?> screen) throws Exception {
        // The loading screen finishes itself when it moves on, so waiting for that avoids reading
        // the started intents too early.
        waitUntil(loading::isFinishing);
        // Permission requests are also recorded as started intents without a component, so they
        // are skipped. If no intent names an activity, next becomes null and the test fails with a
        // NullPointerException.
        Intent next = shadowOf(loading).getNextStartedActivity();
        while (next.getComponent() == null) { // the permission requests
            next = shadowOf(loading).getNextStartedActivity();
        }
        assertEquals(screen.getName(), next.getComponent().getClassName());
    }

    private static ShadowActivity.PermissionsRequest lastRequest(Activity loading) {
        // Fails unless a request was made and it asked for exactly both permissions, in order.
        ShadowActivity.PermissionsRequest request = shadowOf(loading).getLastRequestedPermission();
        assertNotNull(request);
        assertArrayEquals(PERMISSIONS, request.requestedPermissions);
        return request;
    }

    @Test
    public void withPermissionsOpensLoginOrTheMainScreen() throws Exception {
        grant();
        assertOpens(open(Robolectric.buildActivity(LoadingActivity_.class)), LoginActivity_.class);
        MyApplication_.getInstance().getUserInfoEditor().putBoolean(AppDelegate.IS_LOGIN, true).commit();
        assertOpens(open(Robolectric.buildActivity(LoadingActivity_.class)), MainActivity_.class);
    }

    @Test
    public void asksForPermissionsAndGoesOnWhenGranted() throws Exception {
        LoadingActivity_ loading = open(Robolectric.buildActivity(LoadingActivity_.class));
        ShadowActivity.PermissionsRequest request = lastRequest(loading);
        grant();
        // The grant is set in the shadow before the result is delivered by hand, so any permission
        // check the screen makes afterwards also passes.
        loading.onRequestPermissionsResult(request.requestCode, PERMISSIONS,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        waitForToast("权限申请成功");
        assertOpens(loading, LoginActivity_.class);
    }

    @Test
    public void deniedAsksAgainAfterTheRationaleThenOffersTheSettings() throws Exception {
        LoadingActivity_ loading = open(Robolectric.buildActivity(LoadingActivity_.class));
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        ShadowActivity.PermissionsRequest first = lastRequest(loading);
        wantRationale(true);
        // With the rationale flag set, a denial shows a dialog and makes no new request, so the
        // last request is still the first one. Only pressing 确定 asks again.
        loading.onRequestPermissionsResult(first.requestCode, PERMISSIONS, denied);
        idle();
        assertSame(first, lastRequest(loading));
        clickInDialog("确定");
        assertNotSame(first, lastRequest(loading));

        // Without the rationale, a further denial shows an alert dialog instead of asking again.
        wantRationale(false);
        loading.onRequestPermissionsResult(lastRequest(loading).requestCode, PERMISSIONS, denied);
        idle();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void backFromTheSettingsGoesOnWhenGranted() throws Exception {
        LoadingActivity_ loading = open(Robolectric.buildActivity(LoadingActivity_.class));
        // Robolectric's rationale flag is false by default, so this first denial goes straight to
        // the alert offering the settings.
        loading.onRequestPermissionsResult(lastRequest(loading).requestCode, PERMISSIONS,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The loop skips the recorded permission requests until it reaches the app-details
        // settings intent.
        Intent settings = shadowOf(loading).getNextStartedActivityForResult().intent;
        while (!Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(settings.getAction())) { // the permission requests
            settings = shadowOf(loading).getNextStartedActivityForResult().intent;
        }
        grant();
        // The settings screen returns RESULT_CANCELED, as on a back press. The screen still moves
        // on to login because the permissions are now granted.
        shadowOf(loading).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertOpens(loading, LoginActivity_.class);
    }
}
