// Stand-in for FlycoDialog's DialogMenuItem: a list dialog entry (name and icon resource).
package com.flyco.dialog.entity;

public class DialogMenuItem {
    public String mOperName;
    public int mResId;

    public DialogMenuItem(String operName, int resId) {
        mOperName = operName;
        mResId = resId;
    }
}
