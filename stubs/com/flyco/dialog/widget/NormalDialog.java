// Stand-in for FlycoDialog's NormalDialog: centred title, buttons sharing the bottom row.
package com.flyco.dialog.widget;

import android.content.Context;
import android.view.Gravity;

public class NormalDialog extends BaseAlertDialog<NormalDialog> {
    public NormalDialog(Context context) {
        super(context, true);
        mTitle.setGravity(Gravity.CENTER);
    }
}
