// Stand-in for FlycoDialog's two-button dialog base: title, content text and a row of buttons.
package com.flyco.dialog.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;

@SuppressWarnings("unchecked")
public abstract class BaseAlertDialog<T extends BaseAlertDialog<T>> extends BaseDialog<T> {
    protected final TextView mContent;
    private final LinearLayout mBtns;
    private final boolean mFill;
    private OnBtnClickL[] mListeners = {};

    BaseAlertDialog(Context context, boolean fillButtons) {
        super(context);
        mFill = fillButtons;
        mContent = new TextView(context);
        mContent.setTextColor(Color.DKGRAY);
        mContent.setTextSize(16);
        mContent.setPadding(dp(20), dp(8), dp(20), dp(8));
        mRoot.addView(mContent);
        mBtns = new LinearLayout(context);
        mBtns.setGravity(fillButtons ? Gravity.CENTER : Gravity.END);
        mRoot.addView(mBtns);
    }

    public T content(String content) {
        mContent.setText(content);
        return (T) this;
    }

    public T contentTextSize(float size) {
        mContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        return (T) this;
    }

    public T contentGravity(int gravity) {
        mContent.setGravity(gravity);
        return (T) this;
    }

    public T contentTextColor(int color) {
        mContent.setTextColor(color);
        return (T) this;
    }

    public T btnText(String... texts) {
        mBtns.removeAllViews();
        for (int i = 0; i < texts.length; i++) {
            Button b = new Button(getContext(), null, android.R.attr.borderlessButtonStyle);
            b.setText(texts[i]);
            final int n = i;
            b.setOnClickListener(v -> {
                if (n < mListeners.length && mListeners[n] != null) mListeners[n].onBtnClick();
                else dismiss();
            });
            mBtns.addView(b, new LinearLayout.LayoutParams(mFill ? 0 : -2, -2, mFill ? 1 : 0));
        }
        return (T) this;
    }

    public void setOnBtnClickL(OnBtnClickL... listeners) {
        mListeners = listeners;
    }
}
