/*
 * Binds TravelFragment's widgets and click handlers each time its view is created, and drops them
 * when the view is destroyed. onCreate registers the fragment as a listener on its own
 * OnViewChangedNotifier. onCreateView keeps the root view that findViewById searches.
 * onViewCreated fires the notifier, which calls onViewChanged to look up every widget, attach four
 * click handlers and finally call onAfterViews. onBackgrounds hands the superclass work to
 * BackgroundExecutor, and FragmentBuilder_ creates instances with their arguments already set.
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

public final class TravelFragment_
    extends TravelFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listeners registered during onCreate, and onViewCreated fires it once per view
     * creation.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root of the current view hierarchy, or null before onCreateView and after onDestroyView.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped in only around init_, so registerOnViewChangedListener
        // lands on this fragment's own notifier. Restoring the previous notifier afterwards keeps
        // later registrations from landing here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Searches only the fragment's own root view, so a call made before onCreateView or after
        // onDestroyView returns null instead of failing.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Falls back to the travel layout when the superclass supplies no view. attachToRoot
            // is false because the fragment manager adds the view to the container itself.
            contentView_ = inflater.inflate(R.layout.fragment_travel, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the root and every bound widget stops the fragment from holding a dead view
        // hierarchy while it has no view. onViewChanged fills these fields again on the next view
        // creation.
        contentView_ = null;
        mToolbarImg = null;
        mText = null;
        mName = null;
        mStart = null;
        mEnd = null;
        mDay = null;
        mProject = null;
        mDescribe = null;
        mSubmit = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must follow super.onViewCreated so that onViewChanged runs once the view is in place;
        // its lookups then resolve through contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static TravelFragment_.FragmentBuilder_ builder() {
        return new TravelFragment_.FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasViews) {
        mToolbarImg = ((CircleTextImageView) hasViews.findViewById(R.id.toolbar_img));
        mText = ((AppCompatTextView) hasViews.findViewById(R.id.toolbar_tv));
        mName = ((AppCompatTextView) hasViews.findViewById(R.id.tv_travel_name));
        mStart = ((AppCompatTextView) hasViews.findViewById(R.id.tv_travel_startTime));
        mEnd = ((AppCompatTextView) hasViews.findViewById(R.id.tv_travel_endTime));
        mDay = ((AppCompatEditText) hasViews.findViewById(R.id.ed_travel_days));
        mProject = ((AppCompatEditText) hasViews.findViewById(R.id.ed_travel_project));
        mDescribe = ((AppCompatEditText) hasViews.findViewById(R.id.ed_travel_describe));
        mSubmit = ((AppCompatButton) hasViews.findViewById(R.id.btn_travel_submit));
        View view_rl_travel_startTime = hasViews.findViewById(R.id.rl_travel_startTime);
        View view_rl_travel_endTime = hasViews.findViewById(R.id.rl_travel_endTime);
        // Any lookup returns null when the layout lacks that id, so listeners are attached only to
        // views that exist.
        if (mSubmit!= null) {
            mSubmit.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TravelFragment_.this.RestSubmit();
                }

            }
            );
        }
        if (view_rl_travel_startTime!= null) {
            view_rl_travel_startTime.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TravelFragment_.this.StartTime();
                }

            }
            );
        }
        if (view_rl_travel_endTime!= null) {
            view_rl_travel_endTime.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TravelFragment_.this.EndTime();
                }

            }
            );
        }
        if (mToolbarImg!= null) {
            mToolbarImg.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TravelFragment_.this.onBackImg();
                }

            }
            );
        }
        // Runs last so that onAfterViews can rely on every field and click handler being bound.
        onAfterViews();
    }

    public void onBackgrounds() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    // The superclass work runs through BackgroundExecutor. Any Throwable it throws
                    // is passed to the default uncaught exception handler instead of being lost
                    // inside the executor.
                    TravelFragment_.super.onBackgrounds();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<TravelFragment_.FragmentBuilder_, TravelFragment>
    {


        @Override
        public TravelFragment build() {
            // Returns the subclass, so the binding above takes effect, with the arguments
            // collected by the builder attached.
            TravelFragment_ fragment_ = new TravelFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
