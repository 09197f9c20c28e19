/*
 * Subclass of LeaveAdminItemFragment that supplies its root view and binds the list, refresh
 * layout and empty-text view once the view is created. onCreate registers this object with its
 * private notifier, and onViewCreated fires it. That calls onViewChanged, which sets the fields
 * and calls onAfterViews. onBackgrounds and doApproval each hand the parent's implementation to a
 * BackgroundExecutor thread, so the parent's code for them never runs on the calling thread.
 */
package com.selretix.workassistant.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selretix.workassistant.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LeaveAdminItemFragment_
    extends LeaveAdminItemFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view that findViewById searches; null before onCreateView and after onDestroyView.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The current notifier is swapped only for the length of init_ and super.onCreate, so the
        // registration reaches this instance alone.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null while there is no view.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Falls back to the fragment_clock_record_item layout when the parent builds none;
            // attachToRoot is false because the fragment manager attaches it.
            contentView_ = inflater.inflate(R.layout.fragment_clock_record_item, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Fields pointing into the old view are cleared; onViewChanged assigns them again.
        mRecyclerView = null;
        mSwipeRefreshLayout = null;
        tv_no_data = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the parent's onViewCreated, so binding sees the finished view tree.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id gives a null field; a different view type throws ClassCastException.
        mRecyclerView = ((RecyclerView) hasViews.findViewById(R.id.recyclerView));
        mSwipeRefreshLayout = ((SwipeRefreshLayout) hasViews.findViewById(R.id.swipe_refresh_layout));
        tv_no_data = ((AppCompatTextView) hasViews.findViewById(R.id.tv_no_data));
        // Called once every field is set.
        onAfterViews();
    }

    @Override
    public void onBackgrounds() {
        // Returns immediately, before the parent's work has run.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    LeaveAdminItemFragment_.super.onBackgrounds();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void doApproval(final String url) {
        // The parent's doApproval runs with the same url on a worker thread; the caller returns
        // first, so results must be handled inside the parent's code.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    LeaveAdminItemFragment_.super.doApproval(url);
                } catch (final Throwable e) {
                    // Throwables from the request are given to the default uncaught exception
                    // handler of the worker thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
