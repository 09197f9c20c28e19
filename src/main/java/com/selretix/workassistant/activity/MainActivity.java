/*
 * Hosts a navigation drawer whose menu picks which fragment fills content_frame. onAfterViews
 * shows or hides the leave-admin item from the stored master flag, installs the item listener,
 * registers a local broadcast receiver and opens the clock screen. Menu taps and the leave or
 * travel apply broadcasts all go through showFragment. showFragment builds a fresh fragment each
 * time and marks the matching menu item as checked. The receiver is unregistered in onDestroy.
 */
package com.selretix.workassistant.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;

import com.selretix.workassistant.AppDelegate;
import com.selretix.workassistant.MyApplication_;
import com.selretix.workassistant.R;
import com.selretix.workassistant.fragment.ClockFragment_;
import com.selretix.workassistant.fragment.ClockRecordFragment_;
import com.selretix.workassistant.fragment.LeaveAdminFragment_;
import com.selretix.workassistant.fragment.LeaveFragment_;
import com.selretix.workassistant.fragment.LeaveRecordFragment_;
import com.selretix.workassistant.fragment.TravelFragment_;
import com.selretix.workassistant.fragment.TravelRecordFragment_;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 主界面：侧滑菜单切换各功能界面
 */
@EActivity(R.layout.activity_main)
public class MainActivity extends BaseActivity {

    @ViewById(R.id.drawer_layout)
    DrawerLayout mDrawer;
    @ViewById(R.id.nav_view)
    NavigationView mNavigation;

    //请假、出差申请成功后跳到对应的记录界面
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        // The filter admits only the two apply actions, and any action other than LEAVE_APPLY
        // selects the travel record. For example, a TRAVEL_APPLY broadcast shows
        // nav_travel_record.
        @Override
        public void onReceive(Context context, Intent intent) {
            showFragment(AppDelegate.LEAVE_APPLY.equals(intent.getAction()) ? R.id.nav_leave_record : R.id.nav_travel_record);
        }
    };

    @Override
    public void onAfterViews() {
        // The flag defaults to false when the preferences lack it, so the admin item stays hidden
        // until true has been saved.
        boolean isMaster = MyApplication_.getInstance().getUserInfoSp().getBoolean(AppDelegate.IS_MASTER, false);
        mNavigation.getMenu().findItem(R.id.nav_leave_admin).setVisible(isMaster);
        mNavigation.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                showFragment(item.getItemId());
                mDrawer.closeDrawer(GravityCompat.START);
                // Returning true tells the NavigationView to show the tapped item as selected.
                return true;
            }
        });
        IntentFilter filter = new IntentFilter(AppDelegate.LEAVE_APPLY);
        filter.addAction(AppDelegate.TRAVEL_APPLY);
        // The receiver is registered here and unregistered in onDestroy. Because it goes through
        // LocalBroadcastManager, only broadcasts sent in-process through that manager arrive.
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, filter);
        // nav_clock has no case of its own; it reaches the clock fragment through the default
        // branch.
        showFragment(R.id.nav_clock);
        super.onAfterViews();
    }

    /**
     * Builds a new fragment on every call, so the fragment being replaced is dropped along with
     * its state.
     */
    private void showFragment(int itemId) {
        Fragment fragment;
        switch (itemId) {
            case R.id.nav_clock_record:
                fragment = ClockRecordFragment_.builder().build();
                break;
            case R.id.nav_leave:
                fragment = LeaveFragment_.builder().build();
                break;
            case R.id.nav_leave_record:
                fragment = LeaveRecordFragment_.builder().build();
                break;
            case R.id.nav_travel:
                fragment = TravelFragment_.builder().build();
                break;
            case R.id.nav_travel_record:
                fragment = TravelRecordFragment_.builder().build();
                break;
            case R.id.nav_leave_admin:
                fragment = LeaveAdminFragment_.builder().build();
                break;
            // Any unmatched id, including nav_clock, shows the clock fragment.
            default:
                fragment = ClockFragment_.builder().build();
                break;
        }
        // Checking the item by id keeps the drawer highlight in step when the switch comes from a
        // broadcast rather than a tap.
        mNavigation.setCheckedItem(itemId);
        // commit() schedules the replace to run later on the main thread; it does not happen
        // immediately.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
    }

    /**
     * 打开侧滑菜单，已打开时关闭
     */
    public void IsOpenDrawers() {
        // Only the drawer at the start edge is toggled.
        if (mDrawer.isDrawerOpen(GravityCompat.START)) {
            mDrawer.closeDrawer(GravityCompat.START);
        } else {
            mDrawer.openDrawer(GravityCompat.START);
        }
    }

    @Override
    protected void onDestroy() {
        // The receiver is unregistered before super.onDestroy, so no later broadcast can call
        // showFragment on this activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        super.onDestroy();
    }
}
