// Stand-in for FlycoDialog's common dialog base: a rounded panel with a title, show/dismiss animations.
package com.flyco.dialog.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.animation.BaseAnimatorSet;

@SuppressWarnings("unchecked")
public abstract class BaseDialog<T extends BaseDialog<T>> extends Dialog {
    protected final LinearLayout mRoot;
    protected final TextView mTitle;
    private final GradientDrawable mBg = new GradientDrawable();
    private BaseAnimatorSet mShowAnim, mDismissAnim;
    private boolean mTitleShow = true;

    public BaseDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mRoot = new LinearLayout(context);
        mRoot.setOrientation(LinearLayout.VERTICAL);
        mBg.setColor(Color.WHITE);
        mBg.setCornerRadius(dp(3));
        mRoot.setBackground(mBg);
        mRoot.setClipToOutline(true);
        mTitle = new TextView(context);
        mTitle.setTextSize(20);
        mTitle.setTextColor(Color.BLACK);
        mTitle.setPadding(dp(20), dp(16), dp(20), dp(8));
        mRoot.addView(mTitle);
        setContentView(mRoot, new ViewGroup.LayoutParams(
                (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85), -2));
    }

    protected int dp(float dp) {
        return (int) (dp * getContext().getResources().getDisplayMetrics().density);
    }

    public T title(String title) {
        mTitle.setText(title);
        return (T) this;
    }

    public T isTitleShow(boolean show) {
        mTitleShow = show;
        return (T) this;
    }

    public T titleTextSize_SP(float size) {
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        return (T) this;
    }

    public T titleBgColor(int color) {
        mTitle.setBackgroundColor(color);
        return (T) this;
    }

    public T cornerRadius(float dp) {
        mBg.setCornerRadius(dp(dp));
        return (T) this;
    }

    public T showAnim(BaseAnimatorSet anim) {
        mShowAnim = anim;
        return (T) this;
    }

    public T dismissAnim(BaseAnimatorSet anim) {
        mDismissAnim = anim;
        return (T) this;
    }

    @Override
    public void show() {
        mTitle.setVisibility(mTitleShow && mTitle.length() > 0 ? View.VISIBLE : View.GONE);
        super.show();
        if (mShowAnim != null) mShowAnim.playOn(mRoot, null);
    }

    @Override
    public void dismiss() {
        if (mDismissAnim == null) super.dismiss();
        else mDismissAnim.playOn(mRoot, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                BaseDialog.super.dismiss();
            }
        });
    }
}
