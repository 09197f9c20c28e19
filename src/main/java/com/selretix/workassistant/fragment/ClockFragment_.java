/*
 * Subclass of ClockFragment that owns its content view, binds the map, the time, address and
 * remarks fields, the floating button, the in and out buttons and the bottom sheet, and moves
 * several methods to other threads. It uses ClockFragment's onCreateView result if that is
 * non-null, and otherwise inflates fragment_clock. onViewCreated then fires onViewChanged, which
 * binds the fields, wires the clicks and calls onAfterViews. doBackgrounds, onThread and
 * onBackgrounds run on the background executor, and SetTimeText runs on the UI thread. All bound
 * fields are cleared in onDestroyView.
 */
package com.selretix.workassistant.fragment;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.amap.api.maps.TextureMapView;
import com.selretix.workassistant.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClockFragment_
    extends ClockFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier that carries view-binding events from onViewCreated to onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root of the layout; it is null before onCreateView and after onDestroyView, and findViewById
     * checks for that.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only during super.onCreate, and the previous one is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Before the view exists or after it has been destroyed, lookups return null instead of
        // throwing.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A non-null view from the parent is used as-is. Only a null one leads to inflating
        // fragment_clock.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflated without attaching to the container, because the fragment manager adds the
            // returned view itself.
            contentView_ = inflater.inflate(R.layout.fragment_clock, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the references lets the old views be collected while the fragment object lives
        // on. Any parent code that runs later, on a background thread or the UI thread, must
        // null-check these fields.
        contentView_ = null;
        mapView = null;
        mTime = null;
        mAddress = null;
        mRemarks = null;
        mFab = null;
        mBtnIn = null;
        mBtnOut = null;
        mBottomSheet = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens after onCreateView has returned, so contentView_ is set and the ids can
        // be resolved.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup goes through findViewById above, so an id missing from fragment_clock leaves
        // its field null.
        mapView = ((TextureMapView) hasViews.findViewById(R.id.mapView));
        mTime = ((AppCompatTextView) hasViews.findViewById(R.id.time_cardView));
        mAddress = ((AppCompatTextView) hasViews.findViewById(R.id.address_cardView));
        mRemarks = ((AppCompatEditText) hasViews.findViewById(R.id.note_cardView));
        mFab = ((FloatingActionButton) hasViews.findViewById(R.id.fab_btn));
        mBtnIn = ((AppCompatButton) hasViews.findViewById(R.id.btn_in));
        mBtnOut = ((AppCompatButton) hasViews.findViewById(R.id.btn_out));
        mBottomSheet = ((RelativeLayout) hasViews.findViewById(R.id.bottom_sheet));
        // A listener is attached only to a button that was found, and each click forwards to the
        // parent's handler on the UI thread.
        if (mBtnIn!= null) {
            mBtnIn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ClockFragment_.this.setBtnIn();
                }
            });
        }
        if (mBtnOut!= null) {
            mBtnOut.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ClockFragment_.this.setBtnOut();
                }
            });
        }
        if (mFab!= null) {
            mFab.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ClockFragment_.this.Floatingbtn();
                }
            });
        }
        // Called last, once every field and listener is in place.
        onAfterViews();
    }

    @Override
    public void onBackgrounds() {
        // The parent's onBackgrounds runs as a background task, and the caller does not wait for
        // it.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    ClockFragment_.super.onBackgrounds();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void doBackgrounds(final String url, final String Today, final boolean isClockIn) {
        // url, Today and isClockIn are captured as finals and handed to the parent's doBackgrounds
        // off the UI thread. The call returns immediately with no result.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    ClockFragment_.super.doBackgrounds(url, Today, isClockIn);
                } catch (final Throwable e) {
                    // Anything thrown goes to the default uncaught-exception handler instead of
                    // being swallowed by the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void onThread() {
        // Same dispatch as doBackgrounds: the parent's onThread runs on the background executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    ClockFragment_.super.onThread();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void SetTimeText() {
        // Posts the parent's SetTimeText to the main thread with no delay. It can be called from
        // any thread, including the background methods above, and its body still runs where views
        // may be touched.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ClockFragment_.super.SetTimeText();
            }
        }, 0L);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ClockFragment>
    {


        @Override
        public ClockFragment build() {
            // build() returns a ClockFragment_, so the view binding and thread dispatch above
            // apply to the result.
            ClockFragment_ fragment_ = new ClockFragment_();
            // The arguments are set right after construction, before the fragment is added to any
            // manager.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
