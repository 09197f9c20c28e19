// Stand-in for FlycoAnimation's base class: plays a property animation on a view.
package com.flyco.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.res.Resources;
import android.view.View;

public abstract class BaseAnimatorSet {
    private final PropertyValuesHolder[] mValues;

    protected BaseAnimatorSet(PropertyValuesHolder... values) {
        mValues = values;
    }

    public void playOn(View view, AnimatorListenerAdapter end) {
        Animator a = ObjectAnimator.ofPropertyValuesHolder(view, mValues).setDuration(400);
        if (end != null) a.addListener(end);
        a.start();
    }

    protected static PropertyValuesHolder of(String property, float... values) {
        return PropertyValuesHolder.ofFloat(property, values);
    }

    protected static float dp(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
