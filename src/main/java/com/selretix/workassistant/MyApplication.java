/*
 * Hands out the app's private user-info preferences and keeps a list of registered activities so
 * that exit() can finish them all at once.
 */
package com.selretix.workassistant;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;

import org.androidannotations.annotations.EApplication;

import java.util.ArrayList;
import java.util.List;

@EApplication
public class MyApplication extends Application {

    /**
     * Filled only by addActivity and emptied only by exit(), so an activity that finishes on its
     * own stays listed until exit() runs.
     */
    private List<Activity> mActivities = new ArrayList<>();

    public SharedPreferences getUserInfoSp() {
        return getSharedPreferences(AppDelegate.SP_USER_INFO, MODE_PRIVATE);
    }

    /**
     * Each call returns a new editor, and its changes are stored only after apply() or commit() is
     * called on that same editor.
     */
    public SharedPreferences.Editor getUserInfoEditor() {
        return getUserInfoSp().edit();
    }

    public void addActivity(Activity activity) {
        mActivities.add(activity);
    }

    /**
     * 关闭已打开的界面
     */
    public void exit() {
        for (Activity activity : mActivities) {
            activity.finish();
        }
        mActivities.clear();
    }
}
