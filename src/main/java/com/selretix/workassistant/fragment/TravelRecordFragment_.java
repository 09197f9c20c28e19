/*
 * Subclass of TravelRecordFragment that supplies the fragment_clock_record layout and binds the
 * toolbar image, view pager and segment tab bar by id. onCreate registers this object with its
 * private notifier, and onViewCreated fires it. That calls onViewChanged, which sets the fields,
 * hooks the toolbar click to onBackImg and calls onAfterViews. onDestroyView clears the fields.
 * onBackgrounds runs the parent's body on a BackgroundExecutor thread. FragmentBuilder_ yields
 * instances of this subclass with an arguments bundle.
 */
package com.selretix.workassistant.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.flyco.tablayout.SegmentTabLayout;
import com.selretix.workassistant.R;
import com.thinkcool.circletextimageview.CircleTextImageView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TravelRecordFragment_
    extends TravelRecordFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Private notifier whose only listener is this fragment, registered in onCreate.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view for lookups; null before onCreateView and after onDestroyView.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The current notifier is replaced only while init_ and super.onCreate run, so the
        // registration lands here; the old notifier is put back after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null while no view exists.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Used only when the parent's onCreateView returns null; the fragment manager attaches
            // the view.
            contentView_ = inflater.inflate(R.layout.fragment_clock_record, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Drops references into the old view tree; onViewChanged sets them again later.
        mToolbarImg = null;
        mViewpager = null;
        mSegment = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding waits for the parent's onViewCreated to finish.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Creates a builder; arguments go on it before build.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mToolbarImg = ((CircleTextImageView) hasViews.findViewById(R.id.toolbar_img));
        mViewpager = ((ViewPager) hasViews.findViewById(R.id.viewpager));
        // Each cast throws ClassCastException on a view of the wrong type; a missing id leaves
        // null.
        mSegment = ((SegmentTabLayout) hasViews.findViewById(R.id.segment_tab));
        // The listener is attached only if the image exists.
        if (mToolbarImg!= null) {
            mToolbarImg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    TravelRecordFragment_.this.onBackImg();
                }
            });
        }
        // Runs once the fields and the click handler are set.
        onAfterViews();
    }

    @Override
    public void onBackgrounds() {
        // Returns before the parent's work has run.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    TravelRecordFragment_.super.onBackgrounds();
                } catch (final Throwable e) {
                    // Failures go to the default uncaught exception handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, TravelRecordFragment>
    {


        @Override
        public TravelRecordFragment build() {
            // The subclass is built so view binding and background dispatch apply; the builder's
            // bundle becomes its arguments.
            TravelRecordFragment_ fragment_ = new TravelRecordFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
