/*
 * Abstract base for fragments. Subclasses must supply loadData, may override the empty
 * onBackgrounds and onAfterViews hooks, and get shortcuts for resources and view visibility.
 */
package com.selretix.workassistant.fragment;

import android.support.v4.app.Fragment;
import android.view.View;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;

@EFragment
public abstract class BaseFragment extends Fragment {

    public abstract void loadData();

    /**
     * Subclasses such as ClockFragment_ dispatch this hook to BackgroundExecutor, so an override
     * must not touch views.
     */
    @Background
    public void onBackgrounds() {
    }

    /**
     * Subclasses such as ClockFragment_ call this from onViewChanged, after the views have been
     * bound.
     */
    @AfterViews
    public void onAfterViews() {
    }

    /**
     * getResources() throws IllegalStateException if the fragment is not attached, and so do the
     * next two helpers.
     */
    public int getColors(int colorRes) {
        return getResources().getColor(colorRes);
    }

    public String getStrings(int stringRes) {
        return getResources().getString(stringRes);
    }

    public String[] getsStrings(int strings) {
        return getResources().getStringArray(strings);
    }

    public void showView(View view) {
        view.setVisibility(View.VISIBLE);
    }

    /**
     * GONE also frees the view's space in the layout, unlike INVISIBLE.
     */
    public void hideView(View view) {
        view.setVisibility(View.GONE);
    }
}
