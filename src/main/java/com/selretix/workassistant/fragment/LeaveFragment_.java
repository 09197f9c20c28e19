/*
 * Concrete LeaveFragment that does the view lookups and click wiring declared by the annotations.
 * onCreate registers the instance with its own notifier, and onViewCreated fires that notifier.
 * onViewChanged then looks up every view, attaches the click listeners and only after that calls
 * onAfterViews. onBackgrounds is moved onto BackgroundExecutor, and onDestroyView drops all view
 * references after the base cleanup. Instances come from builder(), which passes on any arguments.
 */
package com.selretix.workassistant.fragment;

import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selretix.workassistant.R;
import com.thinkcool.circletextimageview.CircleTextImageView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LeaveFragment_
    extends LeaveFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier with only this fragment registered on it, so notifyViewChanged reaches
     * this instance alone.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The global notifier is swapped for this one while init_ registers the listener, then the
        // previous one is restored. This keeps the registration from landing on another fragment's
        // notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, which is why onViewChanged
        // checks each clickable view before binding it.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // If the base supplies no view, fragment_leave is inflated without attaching, since the
        // fragment manager adds it to the container itself.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_leave, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // The base cleanup runs first, and the view fields are cleared afterwards so the old view
        // tree is not held once it is gone.
        super.onDestroyView();
        contentView_ = null;
        mToolbarImg = null;
        mText = null;
        mName = null;
        mType = null;
        mStart = null;
        mEnd = null;
        mDay = null;
        mReason = null;
        mSubmit = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged only once the layout exists, so the lookups find real views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mToolbarImg = ((CircleTextImageView) hasViews.findViewById(R.id.toolbar_img));
        mText = ((AppCompatTextView) hasViews.findViewById(R.id.toolbar_tv));
        mName = ((AppCompatTextView) hasViews.findViewById(R.id.tv_leave_name));
        mType = ((AppCompatTextView) hasViews.findViewById(R.id.tv_leave_type));
        mStart = ((AppCompatTextView) hasViews.findViewById(R.id.tv_leave_startTime));
        mEnd = ((AppCompatTextView) hasViews.findViewById(R.id.tv_leave_endTime));
        mDay = ((AppCompatEditText) hasViews.findViewById(R.id.ed_leave_days));
        mReason = ((AppCompatEditText) hasViews.findViewById(R.id.ed_leave_reason));
        mSubmit = ((AppCompatButton) hasViews.findViewById(R.id.btn_leave_submit));
        // These three rows are only click targets, so they are held in locals rather than fields.
        View view_rl_leave_type = hasViews.findViewById(R.id.rl_leave_type);
        View view_rl_leave_startTime = hasViews.findViewById(R.id.rl_leave_startTime);
        View view_rl_leave_endTime = hasViews.findViewById(R.id.rl_leave_endTime);
        if (mSubmit!= null) {
            mSubmit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    LeaveFragment_.this.RestSubmit();
                }
            });
        }
        if (view_rl_leave_type!= null) {
            view_rl_leave_type.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    LeaveFragment_.this.leaveType();
                }
            });
        }
        if (view_rl_leave_startTime!= null) {
            view_rl_leave_startTime.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    LeaveFragment_.this.StartTime();
                }
            });
        }
        if (view_rl_leave_endTime!= null) {
            view_rl_leave_endTime.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    LeaveFragment_.this.EndTime();
                }
            });
        }
        if (mToolbarImg!= null) {
            mToolbarImg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    LeaveFragment_.this.onBackImg();
                }
            });
        }
        // Called last so that onAfterViews, which writes to mText and mName, sees every field
        // already set.
        onAfterViews();
    }

    @Override
    public void onBackgrounds() {
        // The request is built and queued off the calling thread, and Volley still delivers its
        // listeners on the main thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    LeaveFragment_.super.onBackgrounds();
                } catch (Throwable e) {
                    // Any throwable goes to the default uncaught handler instead of being lost
                    // inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, LeaveFragment>
    {


        @Override
        public LeaveFragment build() {
            // Builds the concrete subclass so that the binding above applies, and gives it the
            // builder's arguments.
            LeaveFragment_ fragment_ = new LeaveFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
