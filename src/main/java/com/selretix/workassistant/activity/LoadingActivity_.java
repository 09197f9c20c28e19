/*
 * Subclass of LoadingActivity that connects its layout to a view-change notifier and moves
 * onBackgrounds onto a background thread. onCreate runs the parent's setup, then sets
 * activity_loading. Setting the layout fires onViewChanged, which calls onAfterViews. No view
 * fields are bound here.
 */
package com.selretix.workassistant.activity;

import android.os.Bundle;
import android.view.View;

import com.selretix.workassistant.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoadingActivity_
    extends LoadingActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is swapped in only while super.onCreate runs, so listeners registered
        // during that call attach to it. The previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after super.onCreate. Its notifyViewChanged call is what triggers
        // onAfterViews once the views exist.
        setContentView(R.layout.activity_loading);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        onAfterViews();
    }

    @Override
    public void onBackgrounds() {
        // The parent's onBackgrounds runs as a task on BackgroundExecutor with no delay. This call
        // returns at once, and the body runs off the UI thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    LoadingActivity_.super.onBackgrounds();
                } catch (final Throwable e) {
                    // Anything thrown inside the task goes to the default uncaught-exception
                    // handler instead of being lost in the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
