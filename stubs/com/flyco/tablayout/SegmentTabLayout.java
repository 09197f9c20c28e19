// Stand-in for FlycoTabLayout's SegmentTabLayout: a framed row of text tabs, the current one filled.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;

/**
 * Colours and frame are fixed here, and the attributes are only passed on to LinearLayout; the
 * library reads its own tl_ attributes from the layout for colours, sizes and the indicator.
 */
public class SegmentTabLayout extends LinearLayout {
    private int mCurrent;
    private OnTabSelectListener mListener;

    public SegmentTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable frame = new GradientDrawable();
        frame.setStroke((int) density, Color.WHITE);
        frame.setCornerRadius(4 * density);
        setBackground(frame);
        setClipToOutline(true);
    }

    public void setTabData(String[] titles) {
        removeAllViews();
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < titles.length; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(pad, pad / 3, pad, pad / 3);
            final int n = i;
            tab.setOnClickListener(v -> {
                boolean again = n == mCurrent;
                setCurrentTab(n);
                if (mListener == null) return;
                if (again) mListener.onTabReselect(n);
                else mListener.onTabSelect(n);
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        setCurrentTab(mCurrent);
    }

    public void setCurrentTab(int position) {
        mCurrent = position;
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setBackgroundColor(i == position ? Color.WHITE : Color.TRANSPARENT);
            tab.setTextColor(i == position ? Color.DKGRAY : Color.WHITE);
        }
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }
}
