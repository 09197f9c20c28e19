// Stand-in for FlycoDialog's NormalListDialog: a title over a list of the items' names.
package com.flyco.dialog.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.dialog.entity.DialogMenuItem;
import com.flyco.dialog.listener.OnOperItemClickL;

import java.util.ArrayList;

public class NormalListDialog extends BaseDialog<NormalListDialog> {
    private final ListView mList;
    private float mItemTextSize = 15;
    private int[] mPad = new int[4];

    public NormalListDialog(Context context, ArrayList<DialogMenuItem> items) {
        super(context);
        mList = new ListView(context);
        mList.setAdapter(new ArrayAdapter<DialogMenuItem>(context, 0, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView tv = convertView != null ? (TextView) convertView : new TextView(getContext());
                DialogMenuItem item = getItem(position);
                tv.setText(item.mOperName);
                tv.setTextColor(Color.BLACK);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, mItemTextSize);
                tv.setGravity(Gravity.CENTER_VERTICAL);
                tv.setCompoundDrawablesRelativeWithIntrinsicBounds(item.mResId, 0, 0, 0);
                tv.setCompoundDrawablePadding(dp(10));
                tv.setPadding(dp(16 + mPad[0]), dp(10 + mPad[1]), dp(16 + mPad[2]), dp(10 + mPad[3]));
                return tv;
            }
        });
        mRoot.addView(mList);
    }

    public NormalListDialog itemPressColor(int color) {
        mList.setSelector(new ColorDrawable(color));
        return this;
    }

    public NormalListDialog itemTextSize(float size) {
        mItemTextSize = size;
        return this;
    }

    public NormalListDialog setItemExtraPadding(int left, int top, int right, int bottom) {
        mPad = new int[]{left, top, right, bottom};
        return this;
    }

    public void setOnOperItemClickL(OnOperItemClickL listener) {
        mList.setOnItemClickListener(listener::onOperItemClick);
    }
}
