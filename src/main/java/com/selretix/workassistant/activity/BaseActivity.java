/*
 * Base activity for the app's screens, annotated for AndroidAnnotations. It offers empty
 * onBackgrounds and onAfterViews hooks for subclasses to override, shortcuts for reading colour,
 * string, string-array and dimension resources, and helpers that set a view's visibility.
 */
package com.selretix.workassistant.activity;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;

@EActivity
public class BaseActivity extends AppCompatActivity {
    @Background
    public void onBackgrounds() {
    }

    @AfterViews
    public void onAfterViews() {
    }

    public int getColors(int colorRes) {
        return getResources().getColor(colorRes);
    }

    public String getStrings(int stringRes) {
        return getResources().getString(stringRes);
    }
    public String[] getsStrings(int strings) {
        return getResources().getStringArray(strings);
    }

    public float getDimension(int dimensRes) {
        return getResources().getDimension(dimensRes);
    }

    public void showView(View view) {
        view.setVisibility(View.VISIBLE);
    }

    /**
     * INVISIBLE keeps the view's layout space, unlike hideView, whose GONE removes the view from
     * layout.
     */
    public void InvisibleView(View view) {
        view.setVisibility(View.INVISIBLE);
    }

    public void hideView(View view) {
        view.setVisibility(View.GONE);
    }

}
